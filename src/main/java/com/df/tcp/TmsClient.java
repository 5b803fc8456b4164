/*
 * Opens a MINA socket session to a fixed host and port, with CRLF line encoding and decoding in
 * both directions. connect blocks until the attempt ends or 5000 ms pass, and stores the session
 * only on success; disconnect closes the session and disposes the connector. TmsClientHandler
 * overrides no events, so server data reaches only the adapter's defaults.
 */
package com.df.tcp;

import com.df.business.common.DebugLog;
import com.df.tcp.dofun.codec.CodecFactory;

import java.net.InetSocketAddress;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineDecoder;
import org.apache.mina.filter.codec.textline.TextLineEncoder;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public final class TmsClient
{	
	private TmsClientHandler handler;
	private IoConnector connector;
	private IoSession session;
	private String host = "192.168.88.75";
	private int port = 24536;
	
	public final void disconnect()
	{
		if (isConnected())
		{
			session.close(true);
		}	
		if (connector != null && !connector.isDisposed())
		{
			connector.dispose(true);
		}
	}
	
	public final synchronized void connect()
	{
		DebugLog.logVerbose("Start tms client new socket");
		// A connected session makes this a no-op; failures are logged to file and leave session
		// unchanged.
		if (!isConnected())
		{
			// The connector of a failed or closed attempt is disposed before a new one is built.
			if (connector != null && !connector.isDisposed())
			{
				connector.dispose(true);
			}
			connector = new NioSocketConnector(); 
			connector.setConnectTimeoutMillis(5000L);
					
			connector.getFilterChain().addLast("codec",
					new ProtocolCodecFilter(new CodecFactory(new TextLineDecoder("\r\n"), new TextLineEncoder("\r\n"))));
			DebugLog.logVerbose("start tms client new Handle");
			handler = new TmsClientHandler(this);
			connector.setHandler(handler);
			
			try
			{
				ConnectFuture connFuture = connector.connect(new InetSocketAddress(host, port));
				if (connFuture.awaitUninterruptibly().isConnected())
				{
					session = connFuture.getSession();
				}
			
			}
			catch (Exception ex)
			{
				DebugLog.writeToFile(ex.getMessage());
			}
			
		}
	}
	
	private TmsConnectThread connectThread;
	
	public TmsClient()
	{
		session = null;
		connectThread = null;
	}

	/**
	 * A closed session counts as not connected, so connect can replace it.
	 */
	private boolean isConnected()
	{
		return session != null && session.isConnected();
	}
}
