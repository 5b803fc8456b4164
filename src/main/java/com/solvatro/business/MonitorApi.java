/*
 * Declares the operations the service carries out, one per request the client can make, plus the
 * hook for reporting outcomes. Each int-returning method hands back a value at once, while the
 * request itself completes later; syncWaybills returns nothing.
 */
package com.solvatro.business;

/**
 * The service's side of each IMonitorBusiness call: each starts its request on a thread of its
 * own, and the result comes back through the ResultListener.
 */
public interface MonitorApi {
	public abstract int changePassword(String oldPassword, String newPassword);
	public abstract int login(String userCode, String password, int callbackId);
	public abstract int uploadAttachment(long attachmentId, long shipPointId, String picId, String filePath, int callbackId);
	public abstract int arrive(long shipPointId, String shipToCode, String warehouse, String loadNum, int callbackId);
	/**
	 * callbackId precedes the two counts, the same order IMonitorBusiness uses.
	 */
	public abstract int confirmWaybill(long loadId, String loadNum, String warehouse, int callbackId, double checkedOrders, double checkedContainers);
	public abstract int submitFinish(boolean normal, long shipPointId, long attachmentId, String orderIds, String warehouse, String returnNote, int callbackId);
	public abstract int goOut(long loadId, String gateCode, int callbackId);
	public abstract int loadConfirm(long loadId, long ownerId, String loadNum, String warehouse, String userCode, String plateCode, int callbackId);
	public abstract int signIn(long loadId, String loadNum, String warehouse, int callbackId);
	public abstract int checkVehicle(long loadId, long ownerId, String loadNum, String warehouse, String userCode, String plateCode, boolean signed, int callbackId);
	public abstract int uploadWaybillPicture(long attachmentId, long loadId, String picId, String filePath, int callbackId);

	public abstract int finishWaybill(long loadId, String loadNum, String warehouse, int callbackId);

	public abstract void syncWaybills(int callbackId);
	/**
	 * Takes the ResultListener that receives each call's outcome through onResult and status
	 * changes through onStatus.
	 */
	public abstract void setResultListener(ResultListener listener);
}
