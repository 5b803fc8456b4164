package com.solvatro.business;

public final class AppConfig {
	final MonitorManager owner;
	private boolean idle; //cleared at the first login
	private boolean passwordChangeRequired;
	private boolean loggedIn;
	public long lastSyncTime;
	public String userCode;
	public String password;
	private Role role;
	private String userId;
	private String sessionId;

	/**
	 * Starts idle, logged out and with no password change required.
	 */
	AppConfig(MonitorManager owner) {
		this.owner = owner;
		idle = true;
		passwordChangeRequired = false;
		this.role = Role.roleDirver;
	}

	public final void setRole(Role value) {
		this.role = value;		
	}
	
	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	/**
	 * Logging in clears idle, and logging out never sets idle back. So isIdle reports only whether
	 * a login has ever succeeded.
	 */
	public final void setLoggedIn(boolean value) {
		this.loggedIn = value;
		if (value) {
			this.idle = false;
		}
	}
	public final boolean isLoggedIn() {
		return loggedIn;
	}
	public final void setUserId(String userId) {
		this.userId = userId;	
	}
	public final void setPasswordChangeRequired(boolean value) {
		this.passwordChangeRequired = value;
	}

	public final boolean isIdle() {
		return idle;
	}

	public final Role getRole() {
		return role;
	}

	public final String getSessionId() {
		return sessionId;
	}
	
	public final boolean isPasswordChangeRequired() {
		return passwordChangeRequired;
	}
}
