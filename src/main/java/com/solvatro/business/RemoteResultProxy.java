/*
 * Sends RemoteResultCallback calls through a wrapped IBinder. Each method packs its arguments into
 * a Parcel after the interface token, transacts with the method's code, and rethrows any exception
 * the receiver wrote. The write order in each method mirrors the reads in
 * RemoteResultStub.onTransact, and changing one side alone shifts every later field.
 */
package com.solvatro.business;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class RemoteResultProxy implements RemoteResultCallback
{
  private IBinder remote;

  RemoteResultProxy(IBinder binder)
  {
    this.remote = binder;
  }

  @Override
  public IBinder asBinder()
  {
    return this.remote;
  }

  @Override
  public void onResultError(int what, int code, String message, Result result)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      // The token must match the descriptor RemoteResultStub enforces, or enforceInterface on the
      // receiving side throws.
      data.writeInterfaceToken("com.df.business.IRemoteResult");
      data.writeInt(what);
      data.writeInt(code);
      data.writeString(message);
      // A marker of 1 comes before a present Result, and a 0 on its own means null, so the stub
      // knows whether to read one through Result.CREATOR.
      if (result != null)
      {
        data.writeInt(1);
        result.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      // Flags 0 make this a blocking call that waits for the reply parcel.
      this.remote.transact(2, data, reply, 0);
      // Rethrows an exception recorded in the reply; after a normal call the stub writes none.
      reply.readException();
    }
    finally
    {
      // Both parcels come from the pool by obtain and go back in finally, even when transact
      // throws.
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public void onProgress(int what, int code, int value)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.df.business.IRemoteResult");
      data.writeInt(what);
      data.writeInt(code);
      data.writeInt(value);
      // Code 4 matches the stub's onProgress case; three plain ints need no marker.
      this.remote.transact(4, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public void onResult(int what, int code, Result result)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.df.business.IRemoteResult");
      data.writeInt(what);
      data.writeInt(code);
      if (result != null)
      {
        data.writeInt(1);
        result.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      this.remote.transact(3, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public void onNewMessage(long messageId)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.df.business.IRemoteResult");
      data.writeLong(messageId);
      // onNewMessage uses code 1, the first case in the stub.
      this.remote.transact(1, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
