/*
 * Turns each IMonitorBusiness call into one synchronous binder transaction on the remote service
 * object. Every method takes the same steps: obtain two parcels, write the interface token and the
 * arguments, transact under its own code, rethrow any remote exception, read the int result and
 * recycle both parcels. Most calls also carry a callbackId, which activities such as AtyLogin
 * later match against the requestType of a result.
 */
package com.solvatro.business;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side proxy for the monitor service. Each method writes its arguments in a fixed order
 * under a fixed transaction code, and both must match the service stub exactly.
 */
final class MonitorBusinessProxy implements IMonitorBusiness
{
	/**
	 * Binder of the service; every transaction goes to it, and asBinder returns it.
	 */
	private IBinder remote;

	MonitorBusinessProxy(IBinder binder)
	{
		// Stored as given. If the service process has died, transact throws DeadObjectException, a
		// RemoteException that callers such as AtyLogin catch.
		this.remote = binder;
	}

	@Override
	public IBinder asBinder()
	{
		return this.remote;
	}

	@Override
	public int syncWaybills(int callbackId) throws RemoteException
	{
		// Both parcels come from the shared pool and go back in finally, even when transact or
		// readException throws.
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			// The token must equal the descriptor the receiving stub enforces, or the call fails
			// on the service side.
			data.writeInterfaceToken("com.df.business.IMonitorBussiness");
			data.writeInt(callbackId);
			// Flag 0 makes this a two-way call, so the calling thread blocks until the service
			// replies.
			remote.transact(3, data, reply, 0);
			// Rethrows an exception the service wrote into the reply, before any result is read.
			reply.readException();
			return reply.readInt();
		}
		finally
		{
			reply.recycle();
			// Recycling hands the parcels back to the pool, so neither may be used after this.
			data.recycle();
		}
	}

	@Override
	public int signIn(long loadId, int callbackId) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.df.business.IMonitorBussiness");
			// The write order (long, then int) is the wire format, so reordering breaks decoding
			// on the service side.
			data.writeLong(loadId);
			data.writeInt(callbackId);
			remote.transact(4, data, reply, 0);
			reply.readException();
			// The returned int is whatever the service wrote; this proxy does not interpret it.
			return reply.readInt();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int uploadAttachment(long attachmentId, long shipPointId, String picId,
			String filePath, int callbackId) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.df.business.IMonitorBussiness");
			// Attachment id first, then ship point id; uploadWaybillPicture sends the same layout
			// on code 10 with a load id in the second slot.
			data.writeLong(attachmentId);
			data.writeLong(shipPointId);
			// Strings may be null; Parcel encodes null distinctly and the receiver reads it back
			// as null.
			data.writeString(picId);
			// Only the path string travels, not the file contents.
			data.writeString(filePath);
			data.writeInt(callbackId);
			remote.transact(7, data, reply, 0);
			reply.readException();
			return reply.readInt();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int checkVehicle(long loadId, long ownerId,
			String loadNum, String warehouse, String userCode,
			String plateCode, boolean signed, int callbackId)
			throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.df.business.IMonitorBussiness");
			data.writeLong(loadId);
			data.writeLong(ownerId);
			data.writeString(loadNum);
			data.writeString(warehouse);
			data.writeString(userCode);
			data.writeString(plateCode);
			// Booleans travel as int 1 or 0, between the plateCode string and the request code, so
			// the receiver must read an int here.
			data.writeInt(signed ? 1 : 0);
			data.writeInt(callbackId);
			// Code 9 here, while the shorter uploadAttachment uses 7. Codes do not follow method
			// order, so check them per method.
			remote.transact(9, data, reply, 0);
			reply.readException();
			return reply.readInt();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int goOut(long loadId, String gateCode, int callbackId)
			throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.df.business.IMonitorBussiness");
			data.writeLong(loadId);
			data.writeString(gateCode);
			data.writeInt(callbackId);
			remote.transact(12, data, reply, 0);
			reply.readException();
			return reply.readInt();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int finishWaybill(long loadId, String loadNum,
			String warehouse, int callbackId) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.df.business.IMonitorBussiness");
			data.writeLong(loadId);
			data.writeString(loadNum);
			data.writeString(warehouse);
			data.writeInt(callbackId);
			// Writes the same load id, number and warehouse prefix as confirmWaybill, but on code
			// 14 and without the two counts, so the two codes must not be swapped.
			remote.transact(14, data, reply, 0);
			reply.readException();
			return reply.readInt();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int confirmWaybill(long loadId, String loadNum,
			String warehouse, int callbackId, double checkedOrders,
			double checkedContainers) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.df.business.IMonitorBussiness");
			data.writeLong(loadId);
			data.writeString(loadNum);
			data.writeString(warehouse);
			data.writeInt(callbackId);
			data.writeDouble(checkedOrders);
			data.writeDouble(checkedContainers);
			// The request code comes before the two counts, which close the parcel as doubles.
			remote.transact(8, data, reply, 0);
			reply.readException();
			return reply.readInt();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int arrive(long shipPointId, String shipToCode,
			String warehouse, String loadNum, int callbackId)
			throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.df.business.IMonitorBussiness");
			// After the ship point id come the ship-to code, the warehouse and then the load
			// number, the reverse of finishWaybill's number-then-warehouse order.
			data.writeLong(shipPointId);
			data.writeString(shipToCode);
			data.writeString(warehouse);
			data.writeString(loadNum);
			data.writeInt(callbackId);
			remote.transact(5, data, reply, 0);
			reply.readException();
			return reply.readInt();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int changePassword(String oldPassword, String newPassword)
			throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.df.business.IMonitorBussiness");
			// Only the two password strings travel, old before new.
			data.writeString(oldPassword);
			data.writeString(newPassword);
			// changePassword sends no request code, unlike login on code 2.
			remote.transact(15, data, reply, 0);
			reply.readException();
			// AtyChangePassword ignores this int and waits for operation 12 instead.
			return reply.readInt();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int login(String userCode, String password,
			int callbackId) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.df.business.IMonitorBussiness");
			data.writeString(userCode);
			data.writeString(password);
			data.writeInt(callbackId);
			// AtyLogin later matches the requestType of the result against the callbackId written
			// here.
			remote.transact(2, data, reply, 0);
			reply.readException();
			return reply.readInt();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int submitFinish(boolean normal, long shipPointId,
			long attachmentId, String orderIds, String warehouse,
			String returnNote, int callbackId) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.df.business.IMonitorBussiness");
			// Here the normal flag leads the parcel, before the ids, unlike checkVehicle where it comes
			// near the end.
			data.writeInt(normal ? 1 : 0);
			// Ship point id before attachment id here, the reverse of uploadAttachment, which
			// sends the attachment id first.
			data.writeLong(shipPointId);
			data.writeLong(attachmentId);
			// orderIds is one string, so a list of ids must already be joined by the caller.
			data.writeString(orderIds);
			data.writeString(warehouse);
			data.writeString(returnNote);
			data.writeInt(callbackId);
			remote.transact(6, data, reply, 0);
			reply.readException();
			return reply.readInt();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void registerResultListener(
			RemoteResultCallback callback)
			throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.df.business.IMonitorBussiness");
			// A null callback is written as a null binder, so the parcel layout stays fixed.
			data.writeStrongBinder(callback != null ? callback.asBinder() : null);
			// Codes 1 to 15 are each used by exactly one method in this class, and a new method
			// needs a code that the stub also handles.
			remote.transact(1, data, reply, 0);
			// Nothing is returned; only a possible exception is read back.
			reply.readException();
		}
		finally
		{
			// The reply is still obtained for this void call, because readException reads from it.
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int relogin(int callbackId) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.df.business.IMonitorBussiness");
			// Only the request code is sent; no user code or password travels with relogin.
			data.writeInt(callbackId);
			remote.transact(13, data, reply, 0);
			reply.readException();
			return reply.readInt();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int uploadWaybillPicture(long attachmentId, long loadId, String picId,
			String filePath, int callbackId) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.df.business.IMonitorBussiness");
			data.writeLong(attachmentId);
			data.writeLong(loadId);
			data.writeString(picId);
			data.writeString(filePath);
			data.writeInt(callbackId);
			remote.transact(10, data, reply, 0);
			reply.readException();
			return reply.readInt();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int loadConfirm(long loadId, long ownerId,
			String loadNum, String warehouse, String userCode,
			String plateCode, boolean signed, int callbackId)
			throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.df.business.IMonitorBussiness");
			// The writes are kept identical to checkVehicle's. Changing either layout needs the
			// matching change only in the stub's handler for that method's code.
			data.writeLong(loadId);
			data.writeLong(ownerId);
			data.writeString(loadNum);
			data.writeString(warehouse);
			data.writeString(userCode);
			data.writeString(plateCode);
			data.writeInt(signed ? 1 : 0);
			data.writeInt(callbackId);
			// Same layout as checkVehicle, but sent on code 11.
			remote.transact(11, data, reply, 0);
			reply.readException();
			return reply.readInt();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}
}
