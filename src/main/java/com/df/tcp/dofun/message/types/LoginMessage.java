/*
 * Reads the session id once, when the message is built, so a later change of session is not
 * reflected in it.
 */
package com.df.tcp.dofun.message.types;

import com.solvatro.business.MonitorManager;

/**
 * Logs the connection in under the session of the HTTP login: "LOGIN|session".
 */
public final class LoginMessage {
	private final String sessionId = MonitorManager.getConfig().getSessionId();

	@Override
	public String toString() {
		return "LOGIN|" + sessionId;
	}
}
