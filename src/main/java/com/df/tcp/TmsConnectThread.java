/*
 * Runs client.connect on its own thread; client must be set before start.
 */
package com.df.tcp;

final class TmsConnectThread extends Thread
{

	TmsClient client;
	
	public void run()
	{
		client.connect();
		super.run();
	}
}
