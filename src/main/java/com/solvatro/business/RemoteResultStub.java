/*
 * Receives RemoteResultCallback calls as a Binder: onTransact decodes each transaction code into a
 * call on the abstract methods a subclass implements, then writes an exception-free reply.
 * Arguments are read in the order RemoteResultProxy writes them.
 */
package com.solvatro.business;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteResultStub extends Binder
  implements RemoteResultCallback
{
  public RemoteResultStub()
  {
    // Registering under the descriptor lets queryLocalInterface in the same process return this
    // object directly.
    attachInterface(this, "com.df.business.IRemoteResult");
  }

  @Override
  public IBinder asBinder()
  {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    Result result = null;
    boolean handled;
    switch (code)
    {
    case 1:
      // Throws SecurityException if the sender's token differs, before any argument is read.
      data.enforceInterface("com.df.business.IRemoteResult");
      onNewMessage(data.readLong());
      reply.writeNoException();
      handled = true;
      break;
    case 2:
      data.enforceInterface("com.df.business.IRemoteResult");
      // Read left to right: what, code, message, then an int marker. A nonzero marker means a Result
      // follows; zero yields null.
      onResultError(data.readInt(), data.readInt(), data.readString(),
          data.readInt() != 0 ? (Result)Result.CREATOR.createFromParcel(data) : result);
      reply.writeNoException();
      handled = true;
      break;
    case 3:
      data.enforceInterface("com.df.business.IRemoteResult");
      onResult(data.readInt(), data.readInt(),
          data.readInt() != 0 ? (Result)Result.CREATOR.createFromParcel(data) : result);
      reply.writeNoException();
      handled = true;
      break;
    case 4:
      data.enforceInterface("com.df.business.IRemoteResult");
      onProgress(data.readInt(), data.readInt(), data.readInt());
      reply.writeNoException();
      handled = true;
      break;
    // Replies with the descriptor string only; it reads nothing from data and checks no token.
    case 1598968902:
      reply.writeString("com.df.business.IRemoteResult");
      handled = true;
      break;
    default:
      // All other codes go to Binder's default handling.
      handled = super.onTransact(code, data, reply, flags);
      break;
    }
    return handled;
  }
}
