package com.solvatro.business;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface served by MonitorBusinessStub. Each method's parameter order is the order in
 * which the stub reads the values from the Parcel.
 */
public interface IMonitorBusiness extends IInterface {
	/**
	 * A null listener is passed through by the stub unchanged.
	 */
	public void registerResultListener(RemoteResultCallback listener) throws RemoteException;
	public int login(String username, String password) throws RemoteException;
	public int loginWithCode(String username, String code, int type) throws RemoteException;
	public int submitTrip(long tripId, long orderId, String address, String time, int status) throws RemoteException;
	/**
	 * The first long is named orderId here but tripId in MonitorApi.submitLocation.
	 */
	public int submitLocation(long orderId, String address, String time, int signalStrength, double longitude, double latitude) throws RemoteException;
	public int submitOrder(long orderId, String reason, int status) throws RemoteException;
	/**
	 * photo precedes remark, the reverse of MonitorApi.submitTripFull.
	 */
	public int submitTripFull(long tripId, long orderId, String time, String address, String photo, String remark, boolean isPaused, int status) throws RemoteException;
	public int submitCheck(long orderId, String type, String appointee, String time, int status) throws RemoteException;
	public int cancelTrip(long tripId, long orderId, String address, String time, int status) throws RemoteException;
	public int cancelTripFull(long tripId, long orderId, String time, String address, String photo, String remark, boolean isPaused, int status) throws RemoteException;
	public int cancelState(int status) throws RemoteException;
	public int submitSignal(boolean sharingLocation, long tripId, long orderId, String address, String remark, String time, int status) throws RemoteException;
	public int submitEvent(long tripId, String time, String address, int status) throws RemoteException;
	public int checkState(int status) throws RemoteException;
	public int queryCount(long tripId, int status) throws RemoteException;
}
