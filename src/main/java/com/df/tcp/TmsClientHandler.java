package com.df.tcp;

import org.apache.mina.core.service.IoHandlerAdapter;

final class TmsClientHandler extends IoHandlerAdapter
{
	final TmsClient owner;
	
	private TmsClientHandler(TmsClient parent)
	{
		super();
		this.owner = parent;
	}

	/**
	 * The byte argument is ignored; this only forwards to the private constructor.
	 */
	TmsClientHandler(TmsClient client, byte byte0)
	{
		this(client);
	}
	
}
