package com.solvatro.business;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side proxy for the monitor service. Each method writes its arguments in a fixed order
 * under a fixed transaction code, and both must match the service stub exactly.
 */
final class MonitorBussinessProxy implements IMonitorBusiness
{
	private IBinder remote;

	MonitorBussinessProxy(IBinder binder)
	{
		this.remote = binder;
	}

	@Override
	public IBinder asBinder()
	{
		return this.remote;
	}

	@Override
	public int checkState(int state) throws RemoteException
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
			data.writeInt(state);
			// Flag 0 makes this a two-way call, so the calling thread blocks until the service
			// replies.
			remote.transact(3, data, reply, 0);
			// Rethrows an exception the service wrote into the reply, before any result is read.
			reply.readException();
			int i = reply.readInt();
			int j = i;
			return j;
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int queryCount(long loadId, int requestCode) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.df.business.IMonitorBussiness");
			// The write order (long, then int) is the wire format, so reordering breaks decoding
			// on the service side.
			data.writeLong(loadId);
			data.writeInt(requestCode);
			remote.transact(4, data, reply, 0);
			reply.readException();
			int i = reply.readInt();
			int j = i;
			return j;
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int submitTrip(long id, long otherId, String text,
			String detail, int requestCode) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.df.business.IMonitorBussiness");
			data.writeLong(id);
			data.writeLong(otherId);
			// Strings may be null; Parcel encodes null distinctly and the receiver reads it back
			// as null.
			data.writeString(text);
			data.writeString(detail);
			data.writeInt(requestCode);
			remote.transact(7, data, reply, 0);
			reply.readException();
			int i = reply.readInt();
			int j = i;
			return j;
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int submitTripFull(long id, long otherId,
			String text, String detail, String note,
			String remark, boolean flag, int requestCode)
			throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.df.business.IMonitorBussiness");
			data.writeLong(id);
			data.writeLong(otherId);
			data.writeString(text);
			data.writeString(detail);
			data.writeString(note);
			data.writeString(remark);
			// Booleans travel as int 1 or 0, between the remark string and the request code, so
			// the receiver must read an int here.
			data.writeInt(flag ? 1 : 0);
			data.writeInt(requestCode);
			// Code 9 here, while the shorter submitTrip uses 7. Codes do not follow method order,
			// so check them per method.
			remote.transact(9, data, reply, 0);
			reply.readException();
			int j = reply.readInt();
			int k = j;
			return k;
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int submitOrder(long id, String text, int requestCode)
			throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.df.business.IMonitorBussiness");
			data.writeLong(id);
			data.writeString(text);
			data.writeInt(requestCode);
			remote.transact(12, data, reply, 0);
			reply.readException();
			int i = reply.readInt();
			int j = i;
			return j;
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int submitEvent(long id, String text,
			String detail, int requestCode) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.df.business.IMonitorBussiness");
			data.writeLong(id);
			data.writeString(text);
			data.writeString(detail);
			data.writeInt(requestCode);
			remote.transact(14, data, reply, 0);
			reply.readException();
			int i = reply.readInt();
			int j = i;
			return j;
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int submitLocation(long id, String text,
			String detail, int kind, double latitude,
			double longitude) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.df.business.IMonitorBussiness");
			data.writeLong(id);
			data.writeString(text);
			data.writeString(detail);
			data.writeInt(kind);
			data.writeDouble(latitude);
			data.writeDouble(longitude);
			// This call carries no request code; latitude and then longitude, as doubles, close
			// the parcel.
			remote.transact(8, data, reply, 0);
			reply.readException();
			int i = reply.readInt();
			int j = i;
			return j;
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int submitCheck(long id, String text,
			String detail, String note, int requestCode)
			throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.df.business.IMonitorBussiness");
			data.writeLong(id);
			data.writeString(text);
			data.writeString(detail);
			data.writeString(note);
			data.writeInt(requestCode);
			remote.transact(5, data, reply, 0);
			reply.readException();
			int i = reply.readInt();
			int j = i;
			return j;
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int login(String text, String detail)
			throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.df.business.IMonitorBussiness");
			data.writeString(text);
			data.writeString(detail);
			// login sends no request code, unlike loginWithCode on code 2.
			remote.transact(15, data, reply, 0);
			reply.readException();
			int i = reply.readInt();
			int j = i;
			return j;
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int loginWithCode(String text, String detail,
			int requestCode) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.df.business.IMonitorBussiness");
			data.writeString(text);
			data.writeString(detail);
			data.writeInt(requestCode);
			remote.transact(2, data, reply, 0);
			reply.readException();
			int i = reply.readInt();
			int j = i;
			return j;
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int submitSignal(boolean flag, long id,
			long otherId, String text, String detail,
			String note, int requestCode) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.df.business.IMonitorBussiness");
			// Here the flag leads the parcel, before the ids, unlike submitTripFull where it comes
			// near the end.
			data.writeInt(flag ? 1 : 0);
			data.writeLong(id);
			data.writeLong(otherId);
			data.writeString(text);
			data.writeString(detail);
			data.writeString(note);
			data.writeInt(requestCode);
			remote.transact(6, data, reply, 0);
			reply.readException();
			int j = reply.readInt();
			int k = j;
			return k;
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
			remote.transact(1, data, reply, 0);
			// Nothing is returned; only a possible exception is read back.
			reply.readException();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int cancelState(int requestCode) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.df.business.IMonitorBussiness");
			data.writeInt(requestCode);
			remote.transact(13, data, reply, 0);
			reply.readException();
			int i = reply.readInt();
			int j = i;
			return j;
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int cancelTrip(long id, long otherId, String text,
			String detail, int requestCode) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.df.business.IMonitorBussiness");
			data.writeLong(id);
			data.writeLong(otherId);
			data.writeString(text);
			data.writeString(detail);
			data.writeInt(requestCode);
			remote.transact(10, data, reply, 0);
			reply.readException();
			int i = reply.readInt();
			int j = i;
			return j;
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int cancelTripFull(long id, long otherId,
			String text, String detail, String note,
			String remark, boolean flag, int requestCode)
			throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.df.business.IMonitorBussiness");
			data.writeLong(id);
			data.writeLong(otherId);
			data.writeString(text);
			data.writeString(detail);
			data.writeString(note);
			data.writeString(remark);
			data.writeInt(flag ? 1 : 0);
			data.writeInt(requestCode);
			// Same layout as submitTripFull, but sent on code 11.
			remote.transact(11, data, reply, 0);
			reply.readException();
			int j = reply.readInt();
			int k = j;
			return k;
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}
}
