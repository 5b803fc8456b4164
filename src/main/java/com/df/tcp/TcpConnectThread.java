/*
 * Runs TcpClient.connect once on its own thread, then ends.
 */
package com.df.tcp;

public final class TcpConnectThread extends Thread
{

	final TcpClient client;	
	protected TcpConnectThread(TcpClient client)
	{
		super();
		this.client = client;
	}

	public void run()
	{
		client.connect();
	}
		
}
