/*
 * Turns incoming Binder transactions into calls on IMonitorBusiness methods implemented by a
 * subclass. asInterface gives callers either the local object or a MonitorBusinessProxy.
 * onTransact checks the interface token, reads the arguments in the order they were written, calls
 * the method, then writes a no-exception marker followed by its int result. Registering a result
 * callback makes the same local-or-proxy choice, using the callback's own descriptor. The fifteen
 * transaction codes are fixed offsets from FIRST_CALL_TRANSACTION and are shared with the proxy.
 */
package com.solvatro.business;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of IMonitorBusiness; subclasses supply the methods. Transaction codes and
 * argument order must match what MonitorBusinessProxy sends.
 */
public abstract class MonitorBusinessStub extends Binder implements IMonitorBusiness {

	/**
	 * Registers this object under DESCRIPTOR, so queryLocalInterface in the same process finds it
	 * and asInterface can skip the proxy.
	 */
	public MonitorBusinessStub() {
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Returns null for a null binder; otherwise the local object when it is in this process, else
	 * a proxy that marshals every call.
	 */
	public static IMonitorBusiness asInterface(IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		IInterface iin = (IInterface) obj
				.queryLocalInterface(DESCRIPTOR);
		if (((iin != null) && (iin instanceof IMonitorBusiness))) {
			return ((IMonitorBusiness) iin);
		}
		return new MonitorBusinessProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		// Answers the standard interface query by writing DESCRIPTOR into the reply.
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
		case TRANSACTION_registerResultListener: {
			// enforceInterface rejects a parcel whose token is not DESCRIPTOR before any argument
			// is read.
			data.enforceInterface(DESCRIPTOR);
			IBinder binder = data.readStrongBinder();
			RemoteResultCallback listener;
			// A null binder registers a null listener; a callback from this process is used
			// directly, and one from another process is wrapped in RemoteResultProxy.
			if (binder == null) {
				listener = null;
			} else {
				IInterface callbackIin = binder.queryLocalInterface(RESULT_DESCRIPTOR);
				if ((callbackIin != null) && (callbackIin instanceof RemoteResultCallback)) {
					listener = (RemoteResultCallback) callbackIin;
				} else {
					listener = new RemoteResultProxy(binder);
				}
			}
			this.registerResultListener(listener);
			// This call writes no result value, only the no-exception marker.
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_changePassword: {
			data.enforceInterface(DESCRIPTOR);
			// Java evaluates arguments left to right, so the reads consume the parcel in exactly
			// the order the proxy wrote the fields.
			int eventCode = this.changePassword(data.readString(), data.readString());
			reply.writeNoException();
			reply.writeInt(eventCode);
			return true;
		}
		case TRANSACTION_login: {
			data.enforceInterface(DESCRIPTOR);
			int eventCode = this.login(data.readString(), data.readString(), data.readInt());
			reply.writeNoException();
			reply.writeInt(eventCode);
			return true;
		}
		case TRANSACTION_uploadAttachment: {
			data.enforceInterface(DESCRIPTOR);
			int eventCode = this.uploadAttachment(data.readLong(), data.readLong(), data.readString(), data.readString(), data.readInt());
			reply.writeNoException();
			reply.writeInt(eventCode);
			return true;
		}
		case TRANSACTION_confirmWaybill: {
			data.enforceInterface(DESCRIPTOR);
			// Order on the wire: loadId, loadNum, warehouse, callbackId, then the two doubles.
			int eventCode = this.confirmWaybill(data.readLong(), data.readString(), data.readString(), data.readInt(), data.readDouble(), data.readDouble());
			reply.writeNoException();
			reply.writeInt(eventCode);
			return true;
		}
		case TRANSACTION_arrive: {
			data.enforceInterface(DESCRIPTOR);
			int eventCode = this.arrive(data.readLong(), data.readString(), data.readString(), data.readString(), data.readInt());
			reply.writeNoException();
			reply.writeInt(eventCode);
			return true;
		}
		case TRANSACTION_goOut: {
			data.enforceInterface(DESCRIPTOR);
			int eventCode = this.goOut(data.readLong(), data.readString(), data.readInt());
			reply.writeNoException();
			reply.writeInt(eventCode);
			return true;
		}
		case TRANSACTION_finishWaybill: {
			data.enforceInterface(DESCRIPTOR);
			int eventCode = this.finishWaybill(data.readLong(), data.readString(), data.readString(), data.readInt());
			reply.writeNoException();
			reply.writeInt(eventCode);
			return true;
		}
		case TRANSACTION_checkVehicle: {
			data.enforceInterface(DESCRIPTOR);
			// The boolean arrives as an int, any nonzero value meaning true, and sits between
			// plateCode and callbackId.
			int eventCode = this.checkVehicle(data.readLong(), data.readLong(), data.readString(), data.readString(), data.readString(), data.readString(), data.readInt() != 0, data.readInt());
			reply.writeNoException();
			reply.writeInt(eventCode);
			return true;
		}
		case TRANSACTION_submitFinish: {
			data.enforceInterface(DESCRIPTOR);
			// Here the boolean comes first, ahead of both longs.
			int eventCode = this.submitFinish(data.readInt() != 0, data.readLong(), data.readLong(), data.readString(), data.readString(), data.readString(), data.readInt());
			reply.writeNoException();
			reply.writeInt(eventCode);
			return true;
		}
		case TRANSACTION_relogin: {
			data.enforceInterface(DESCRIPTOR);
			int eventCode = this.relogin(data.readInt());
			reply.writeNoException();
			reply.writeInt(eventCode);
			return true;
		}
		case TRANSACTION_uploadWaybillPicture: {
			data.enforceInterface(DESCRIPTOR);
			int eventCode = this.uploadWaybillPicture(data.readLong(), data.readLong(), data.readString(), data.readString(), data.readInt());
			reply.writeNoException();
			reply.writeInt(eventCode);
			return true;
		}
		case TRANSACTION_loadConfirm: {
			data.enforceInterface(DESCRIPTOR);
			int eventCode = this.loadConfirm(data.readLong(), data.readLong(), data.readString(), data.readString(), data.readString(), data.readString(), data.readInt() != 0, data.readInt());
			reply.writeNoException();
			reply.writeInt(eventCode);
			return true;
		}
		case TRANSACTION_syncWaybills: {
			data.enforceInterface(DESCRIPTOR);
			// The callback id is the only argument.
			int eventCode = this.syncWaybills(data.readInt());
			reply.writeNoException();
			reply.writeInt(eventCode);
			return true;
		}
		case TRANSACTION_signIn: {
			data.enforceInterface(DESCRIPTOR);
			// Reads the load id, then the callback id.
			int eventCode = this.signIn(data.readLong(), data.readInt());
			reply.writeNoException();
			reply.writeInt(eventCode);
			return true;
		}
		}
		// Codes not matched above go to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

	/**
	 * Both sides must use these exact tokens; a mismatch makes enforceInterface fail and
	 * queryLocalInterface find nothing.
	 */
	private static final String DESCRIPTOR = "com.df.business.IMonitorBussiness";
	private static final String RESULT_DESCRIPTOR = "com.df.business.IRemoteResult";

	/**
	 * Codes are declared out of numeric order but cover offsets 0 to 14 with none repeated;
	 * changing one breaks the pairing with the proxy.
	 */
	static final int TRANSACTION_registerResultListener = (IBinder.FIRST_CALL_TRANSACTION + 0);
	static final int TRANSACTION_changePassword = (IBinder.FIRST_CALL_TRANSACTION + 14);
	static final int TRANSACTION_login = (IBinder.FIRST_CALL_TRANSACTION + 1);
	static final int TRANSACTION_uploadAttachment = (IBinder.FIRST_CALL_TRANSACTION + 6);
	static final int TRANSACTION_confirmWaybill = (IBinder.FIRST_CALL_TRANSACTION + 7);
	static final int TRANSACTION_arrive = (IBinder.FIRST_CALL_TRANSACTION + 4);
	static final int TRANSACTION_goOut = (IBinder.FIRST_CALL_TRANSACTION + 11);
	static final int TRANSACTION_finishWaybill = (IBinder.FIRST_CALL_TRANSACTION + 13);
	static final int TRANSACTION_submitFinish = (IBinder.FIRST_CALL_TRANSACTION + 5);
	static final int TRANSACTION_checkVehicle = (IBinder.FIRST_CALL_TRANSACTION + 8);
	
	static final int TRANSACTION_uploadWaybillPicture = (IBinder.FIRST_CALL_TRANSACTION + 9);

	static final int TRANSACTION_relogin = (IBinder.FIRST_CALL_TRANSACTION + 12);
	static final int TRANSACTION_loadConfirm = (IBinder.FIRST_CALL_TRANSACTION + 10);
	static final int TRANSACTION_syncWaybills = (IBinder.FIRST_CALL_TRANSACTION + 2);
	
	static final int TRANSACTION_signIn = (IBinder.FIRST_CALL_TRANSACTION + 3);
}
