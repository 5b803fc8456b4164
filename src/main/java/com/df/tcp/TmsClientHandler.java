/*
 * Keeps a reference to its owning TmsClient and overrides no IoHandlerAdapter events.
 */
package com.df.tcp;

import org.apache.mina.core.service.IoHandlerAdapter;

final class TmsClientHandler extends IoHandlerAdapter
{
	final TmsClient owner;
	
	TmsClientHandler(TmsClient parent)
	{
		super();
		this.owner = parent;
	}
	
}
