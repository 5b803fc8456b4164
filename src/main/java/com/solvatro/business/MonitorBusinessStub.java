package com.solvatro.business;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of IMonitorBusiness; subclasses supply the methods. Transaction codes and
 * argument order must match what MonitorBussinessProxy sends.
 */
public abstract class MonitorBusinessStub extends Binder implements IMonitorBusiness {

	public MonitorBusinessStub() {
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Within the same process the local object is returned and calls skip marshalling. Otherwise
	 * the binder is wrapped in a proxy; a null binder gives null.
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
		return new MonitorBussinessProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		// Answers interface-descriptor queries without calling into the implementation.
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
		case TRANSACTION_registerResultListener: {
			// Throws if the caller's interface token differs from DESCRIPTOR, before any argument
			// is read.
			data.enforceInterface(DESCRIPTOR);
			IBinder binder = data.readStrongBinder();
			RemoteResultCallback listener;
			// A null binder reaches registerResultListener as a null listener.
			if (binder == null) {
				listener = null;
			} else {
				// A callback from this process is used directly; a remote one is wrapped in
				// RemoteResultProxy.
				IInterface callbackIin = binder.queryLocalInterface(RESULT_DESCRIPTOR);
				if ((callbackIin != null) && (callbackIin instanceof RemoteResultCallback)) {
					listener = (RemoteResultCallback) callbackIin;
				} else {
					listener = new RemoteResultProxy(binder);
				}
			}
			this.registerResultListener(listener);
			// The exception header must precede any reply value, because the client reads it
			// first.
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_login: {
			data.enforceInterface(DESCRIPTOR);
			// Java evaluates arguments left to right, so the reads follow parameter order and must
			// mirror the order the sender wrote them.
			int eventCode = this.login(data.readString(), data.readString());
			reply.writeNoException();
			reply.writeInt(eventCode);
			return true;
		}
		case TRANSACTION_loginWithCode: {
			data.enforceInterface(DESCRIPTOR);
			int eventCode = this.loginWithCode(data.readString(), data.readString(), data.readInt());
			reply.writeNoException();
			reply.writeInt(eventCode);
			return true;
		}
		case TRANSACTION_submitTrip: {
			data.enforceInterface(DESCRIPTOR);
			int eventCode = this.submitTrip(data.readLong(), data.readLong(), data.readString(), data.readString(), data.readInt());
			reply.writeNoException();
			reply.writeInt(eventCode);
			return true;
		}
		case TRANSACTION_submitLocation: {
			data.enforceInterface(DESCRIPTOR);
			int eventCode = this.submitLocation(data.readLong(), data.readString(), data.readString(), data.readInt(), data.readDouble(), data.readDouble());
			reply.writeNoException();
			reply.writeInt(eventCode);
			return true;
		}
		case TRANSACTION_submitCheck: {
			data.enforceInterface(DESCRIPTOR);
			int eventCode = this.submitCheck(data.readLong(), data.readString(), data.readString(), data.readString(), data.readInt());
			reply.writeNoException();
			reply.writeInt(eventCode);
			return true;
		}
		case TRANSACTION_submitOrder: {
			data.enforceInterface(DESCRIPTOR);
			int eventCode = this.submitOrder(data.readLong(), data.readString(), data.readInt());
			reply.writeNoException();
			reply.writeInt(eventCode);
			return true;
		}
		case TRANSACTION_submitEvent: {
			data.enforceInterface(DESCRIPTOR);
			int eventCode = this.submitEvent(data.readLong(), data.readString(), data.readString(), data.readInt());
			reply.writeNoException();
			reply.writeInt(eventCode);
			return true;
		}
		case TRANSACTION_submitTripFull: {
			data.enforceInterface(DESCRIPTOR);
			// Booleans travel as ints; any nonzero value reads as true.
			int eventCode = this.submitTripFull(data.readLong(), data.readLong(), data.readString(), data.readString(), data.readString(), data.readString(), data.readInt() != 0, data.readInt());
			reply.writeNoException();
			reply.writeInt(eventCode);
			return true;
		}
		case TRANSACTION_submitSignal: {
			data.enforceInterface(DESCRIPTOR);
			int eventCode = this.submitSignal(data.readInt() != 0, data.readLong(), data.readLong(), data.readString(), data.readString(), data.readString(), data.readInt());
			reply.writeNoException();
			reply.writeInt(eventCode);
			return true;
		}
		case TRANSACTION_cancelState: {
			data.enforceInterface(DESCRIPTOR);
			int eventCode = this.cancelState(data.readInt());
			reply.writeNoException();
			reply.writeInt(eventCode);
			return true;
		}
		case TRANSACTION_cancelTrip: {
			data.enforceInterface(DESCRIPTOR);
			int eventCode = this.cancelTrip(data.readLong(), data.readLong(), data.readString(), data.readString(), data.readInt());
			reply.writeNoException();
			reply.writeInt(eventCode);
			return true;
		}
		case TRANSACTION_cancelTripFull: {
			data.enforceInterface(DESCRIPTOR);
			int eventCode = this.cancelTripFull(data.readLong(), data.readLong(), data.readString(), data.readString(), data.readString(), data.readString(), data.readInt() != 0, data.readInt());
			reply.writeNoException();
			reply.writeInt(eventCode);
			return true;
		}
		case TRANSACTION_checkState: {
			data.enforceInterface(DESCRIPTOR);
			int eventCode = this.checkState(data.readInt());
			reply.writeNoException();
			reply.writeInt(eventCode);
			return true;
		}
		case TRANSACTION_queryCount: {
			data.enforceInterface(DESCRIPTOR);
			int count = this.queryCount(data.readLong(), data.readInt());
			reply.writeNoException();
			reply.writeInt(count);
			return true;
		}
		}
		// Unknown codes fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

	/**
	 * Must match the descriptor used by every client character for character, or enforceInterface
	 * rejects the call.
	 */
	private static final String DESCRIPTOR = "com.df.business.IMonitorBussiness";
	private static final String RESULT_DESCRIPTOR = "com.df.business.IRemoteResult";

	/**
	 * Offsets 0 to 14 are each used once but are not in declaration order. A new method needs an
	 * unused offset, and the proxy must use the same one.
	 */
	static final int TRANSACTION_registerResultListener = (IBinder.FIRST_CALL_TRANSACTION + 0);
	static final int TRANSACTION_login = (IBinder.FIRST_CALL_TRANSACTION + 14);
	static final int TRANSACTION_loginWithCode = (IBinder.FIRST_CALL_TRANSACTION + 1);
	static final int TRANSACTION_submitTrip = (IBinder.FIRST_CALL_TRANSACTION + 6);
	static final int TRANSACTION_submitLocation = (IBinder.FIRST_CALL_TRANSACTION + 7);
	static final int TRANSACTION_submitCheck = (IBinder.FIRST_CALL_TRANSACTION + 4);
	static final int TRANSACTION_submitOrder = (IBinder.FIRST_CALL_TRANSACTION + 11);
	static final int TRANSACTION_submitEvent = (IBinder.FIRST_CALL_TRANSACTION + 13);;
	static final int TRANSACTION_submitSignal = (IBinder.FIRST_CALL_TRANSACTION + 5);
	static final int TRANSACTION_submitTripFull = (IBinder.FIRST_CALL_TRANSACTION + 8);
	
	static final int TRANSACTION_cancelTrip = (IBinder.FIRST_CALL_TRANSACTION + 9);

	static final int TRANSACTION_cancelState = (IBinder.FIRST_CALL_TRANSACTION + 12);
	static final int TRANSACTION_cancelTripFull = (IBinder.FIRST_CALL_TRANSACTION + 10);
	static final int TRANSACTION_checkState = (IBinder.FIRST_CALL_TRANSACTION + 2);
	
	static final int TRANSACTION_queryCount = (IBinder.FIRST_CALL_TRANSACTION + 3);
}
