/*
 * Keeps one Apache MINA socket session to the GPS server and writes GpsMessage objects over it.
 * startConnectThread runs connect on a TcpConnectThread, because connect blocks until the attempt
 * finishes or the 5000 ms timeout ends. Each connect builds a fresh connector with a CRLF line
 * decoder, the packageEncoder_dofun encoder and a new TcpHandler that gets the current listener.
 * The session field is the shared state: sendLocation and startConnectThread read it, connect sets
 * it only on success, and disconnect closes it.
 */
package com.df.tcp;

import com.baidu.location.BDLocation;
import com.df.business.common.AppConfig;
import com.df.business.common.DebugLog;
import com.df.tcp.dofun.codec.CodecFactory;
import com.df.tcp.dofun.codec.packageEncoder_dofun;
import com.df.tcp.dofun.message.types.GpsMessage;

import java.net.InetSocketAddress;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineDecoder;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public final class TcpClient {
	private TcpHandler handler = null;
	private IoConnector connector = null;
	private IoSession session = null;
	private MessageListener listener;

	/**
	 * These are defaults only; connect replaces host and port with AppConfig values before each
	 * attempt.
	 */
	private String host = "gps-server.example";
	private int port = 9123;
	private TcpConnectThread connectThread = null;

	public TcpClient() {
		session = null;
		connectThread = null;
	}

	private synchronized boolean isConnected() {
		return session != null && session.isConnected();
	}

	/**
	 * Returns 1 or 0. isWritten is read right after write without waiting, so 1 means the write
	 * had already completed; 0 covers both a missing or closed session and a write that is still
	 * pending.
	 */
	public int sendLocation(BDLocation location) {
		boolean sendOk = false;
		if (session != null && session.isConnected()) {
			GpsMessage gpsMessage = new GpsMessage(location.b(),
					location.c(), location.d());
			/**
			 * write 方法调用后，将触发过滤器链中的 filterWrite
			 *            事件。在过滤器链的末端是一个 IoFilter，这个 IoFilter
			 *            将把所有要写入的数据放入到 Session 的写队列中。
			 * 
			 */
			WriteFuture future = session.write(gpsMessage);
			if (future.isWritten()) {
				sendOk = true;
			}
		}
		return sendOk ? 1 : 0;
	}

	/**
	 * 客户端连接服务器--doFun
	 */
	public synchronized void connect() {
		DebugLog.logVerbose("Start Tcp new socket");
		// A connected session makes this call a no-op. After a failure, session keeps its earlier
		// value and the exception message goes to the log file.
		if (!isConnected()) {
			// The connector of a failed or closed attempt is disposed before a new one is built.
			if (connector != null && !connector.isDisposed()) {
				connector.dispose(true);
			}
			connector = new NioSocketConnector();
			connector.setConnectTimeoutMillis(5000L);
			connector.getFilterChain().addLast(
					"codec",
					new ProtocolCodecFilter(new CodecFactory(new TextLineDecoder("\r\n"),
							new packageEncoder_dofun())));
			DebugLog.logVerbose("Start Tcp new Handle");
			handler = new TcpHandler();
			// The listener is copied into each new handler, so a listener set earlier still
			// receives messages after a reconnect.
			handler.setListener(listener);
			connector.setHandler(handler);

			host = AppConfig.getServerIp();
			port = AppConfig.getServerPort();
			try {
				ConnectFuture connFuture = connector
						.connect(new InetSocketAddress(host, port));
				// The handler's sessionOpened sends the DoFun login.
				if (connFuture.awaitUninterruptibly().isConnected()) {
					session = connFuture.getSession();
				}
			} catch (Exception ex) {
				DebugLog.writeToFile(ex.getMessage());
			}
			DebugLog.logVerbose("Tcp Thead Finish ");
		}
	}

	/**
	 * Updates both the stored listener and the current handler, so it may be called before or
	 * after connect.
	 */
	public void setListener(MessageListener listener)
	{
		this.listener = listener;
		if (handler != null)
		{
			handler.setListener(listener);
		}
	}

	/**
	 * Starts at most one live connect thread at a time, and none while a session is connected.
	 */
	public synchronized void startConnectThread()
	{
		DebugLog.logVerbose("Start Tcp");
		if (session == null || !session.isConnected())
		{
			if (connectThread != null)
			{
				DebugLog.logVerbose((new StringBuilder("mThread.isAlive() ")).append(connectThread.isAlive() ? "True" : "False").toString());
			}
			if (connectThread == null || !connectThread.isAlive())
			{
				connectThread = new TcpConnectThread(this);
				connectThread.start();
			}
		}
	}
	
	/**
	 * session is not cleared here, but once closed it no longer counts as connected, so connect or
	 * startConnectThread can open a new one.
	 */
	public void disconnect()
	{
		if (session != null && session.isConnected())
		{
			session.close(true);
		}	
		if (connector != null && !connector.isDisposed())
		{
			connector.dispose(true);
		}
	}
}
