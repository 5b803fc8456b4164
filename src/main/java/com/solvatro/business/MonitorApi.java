package com.solvatro.business;

/**
 * Argument order differs from IMonitorBusiness in places, so calls bridged between the two must
 * map parameters by name.
 */
public interface MonitorApi {
	public abstract int login(String userName, String password);
	public abstract int loginWithCode(String userName, String code, int type);
	public abstract int submitTrip(long tripId, long orderId, String address, String time, int status);
	public abstract int submitCheck(long orderId, String type, String appointee, String time, int status);
	public abstract int submitLocation(long tripId, String address, String time, int signalStrength, double longitude, double latitude);
	public abstract int submitSignal(boolean sharingLocation, long tripId, long orderId, String address, String remark, String time, int status);
	public abstract int submitOrder(long orderId, String remark, int status);
	public abstract int submitTripDetail(long tripId, long orderId, String time, String address, String remark, String reason, int status);
	/**
	 * Takes orderId and type, whereas IMonitorBusiness.submitEvent takes tripId and time.
	 */
	public abstract int submitEvent(long orderId, String type, String address, int status);
	/**
	 * remark comes before photo, the reverse of IMonitorBusiness.submitTripFull. Both are Strings,
	 * so a swap still compiles.
	 */
	public abstract int submitTripFull(long tripId, long orderId, String time, String address, String remark, String photo, boolean isPaused, int status);
	public abstract int cancelTrip(long tripId, long orderId, String address, String time, int status);

	public abstract int cancelOrder(long orderId, String time, String address, int status);

	public abstract void setState(int status);
	public abstract void setResultListener(ResultListener listener);
}
