package com.solvatro.business;

public final class AppConfig {
	final MonitorManager owner;
	private boolean idle; //cleared once tracking starts
	private boolean paused;
	private boolean tracking;
	public long lastSyncTime;
	public String photoDir;
	public String serverUrl;
	private Role role;
	private String userId;
	private String vehicleNo;

	/**
	 * Starts idle, not paused and not tracking.
	 */
	AppConfig(MonitorManager owner) {
		this.owner = owner;
		idle = true;
		paused = false;
		this.role = Role.roleDirver;
	}

	public final void setRole(Role value) {
		this.role = value;		
	}
	
	public final void setVehicleNo(String vehicleNo) {
		this.vehicleNo = vehicleNo;
	}
	
	/**
	 * Turning tracking on clears idle, and turning it off never sets idle back. So isIdle reports
	 * only whether tracking has ever started.
	 */
	public final void setTracking(boolean value) {
		this.tracking = value;
		if (value) {
			this.idle = false;
		}
	}
	public final boolean isTracking() {
		return tracking;
	}
	public final void setUserId(String userId) {
		this.userId = userId;	
	}
	public final void setPaused(boolean value) {
		this.paused = value;
	}

	public final boolean isIdle() {
		return idle;
	}

	public final Role getRole() {
		return role;
	}

	public final String getVehicleNo() {
		return vehicleNo;
	}
	
	public final boolean isPaused() {
		return paused;
	}
}
