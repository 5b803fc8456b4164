/*
 * Declares the calls a client makes to the monitor service across a Binder. MonitorBusinessStub
 * decodes each one on the service side and writes the int it returns into the reply, so that int
 * is the only value the caller gets back from the call itself. registerResultListener hands over a
 * RemoteResultCallback, which the stub uses directly when it lives in the same process.
 */
package com.solvatro.business;

import android.os.IInterface;
import android.os.RemoteException;

public interface IMonitorBusiness extends IInterface {
	public void registerResultListener(RemoteResultCallback listener) throws RemoteException;
	public int changePassword(String oldPassword, String newPassword) throws RemoteException;
	public int login(String userCode, String password, int callbackId) throws RemoteException;
	public int uploadAttachment(long attachmentId, long shipPointId, String picId, String filePath, int callbackId) throws RemoteException;
	/**
	 * Unlike the other calls, callbackId here comes before the two doubles, and the stub reads
	 * them in that order.
	 */
	public int confirmWaybill(long loadId, String loadNum, String warehouse, int callbackId, double checkedOrders, double checkedContainers) throws RemoteException;
	public int goOut(long loadId, String gateCode, int callbackId) throws RemoteException;
	/**
	 * signed travels as an int on the wire, nonzero meaning true, and the stub reads it just
	 * before callbackId.
	 */
	public int checkVehicle(long loadId, long ownerId, String loadNum, String warehouse, String userCode, String plateCode, boolean signed, int callbackId) throws RemoteException;
	public int arrive(long shipPointId, String shipToCode, String warehouse, String loadNum, int callbackId) throws RemoteException;
	public int uploadWaybillPicture(long attachmentId, long loadId, String picId, String filePath, int callbackId) throws RemoteException;
	public int loadConfirm(long loadId, long ownerId, String loadNum, String warehouse, String userCode, String plateCode, boolean signed, int callbackId) throws RemoteException;
	public int relogin(int callbackId) throws RemoteException;
	public int submitFinish(boolean normal, long shipPointId, long attachmentId, String orderIds, String warehouse, String returnNote, int callbackId) throws RemoteException;
	public int finishWaybill(long loadId, String loadNum, String warehouse, int callbackId) throws RemoteException;
	public int syncWaybills(int callbackId) throws RemoteException;
	public int signIn(long loadId, int callbackId) throws RemoteException;
}
