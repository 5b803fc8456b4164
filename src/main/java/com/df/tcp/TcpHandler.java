/*
 * Handles the events of the GPS session that TcpClient opens. It writes a LoginMessage when the
 * session opens and passes pushed messages to a MessageListener; it only logs the other events.
 */
package com.df.tcp;

import com.solvatro.business.MonitorManager;
import com.df.business.common.DebugLog;
import com.df.tcp.dofun.message.types.LoginMessage;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public final class TcpHandler extends IoHandlerAdapter {
	private MessageListener listener = null;

	public void setListener(MessageListener listener) {
		this.listener = listener;
	}

	/**
	 * Only logs the cause; the session is left open.
	 */
	public void exceptionCaught(IoSession session, Throwable cause) {
		DebugLog.writeToFile("exceptionCaught..." + cause.getMessage());
	}

	public void messageReceived(IoSession session, Object message) {
		// When logged out, incoming messages are dropped without logging.
		if (MonitorManager.getConfig().isLoggedIn()) {
			String messStr = message.toString();
			DebugLog.logDebug("messageReceived" + messStr);
			// Messages are fields separated by '|'. Example: "POD|123" passes "123" to the
			// listener, while "POD" or "POD|" yields one field, because split drops trailing empty
			// strings, and is ignored; so is any first field other than POD or REC in any letter
			// case.
			String[] array = messStr.split("\\|");
			if (array != null && array.length > 1) {
				if ("POD".equalsIgnoreCase(array[0])
						|| "REC".equalsIgnoreCase(array[0])) {
					if (listener != null) {
						DebugLog.logVerbose("Begin listener.onRecviceMessage");
						listener.onMessageReceived(array[1]);
						DebugLog.logVerbose("End listener.onRecviceMessage");
					}
				}
			}
			DebugLog.logDebug("messageReceived Finished ");
		}
	}

	public void messageSent(IoSession session, Object message) {
		DebugLog.logDebug("messageSent...");
	}

	public void sessionClosed(IoSession session) {
		DebugLog.logDebug("sessionClosed...");

	}

	public void sessionCreated(IoSession session) {
		DebugLog.logDebug("sessionCreated...");
	}

	public void sessionIdle(IoSession session, IdleStatus status) {
		DebugLog.logDebug("sessionIdle...");
	}

	/**
	 * The login is written on every open, so each reconnect logs in again.
	 */
	public void sessionOpened(IoSession session) {
		DebugLog.logDebug("sessionOpened...");
		// doFun
		LoginMessage loginMessage = new LoginMessage();
		session.write(loginMessage);
	}

}
