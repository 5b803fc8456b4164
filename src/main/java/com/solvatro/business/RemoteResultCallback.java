/*
 * Declares the four calls the service makes back to a client over Binder; RemoteResultProxy sends
 * them, RemoteResultStub receives them, and both sides must handle the arguments in the same
 * order.
 */
package com.solvatro.business;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback the service uses to report back. Codes: onNewMessage 1, onResultError 2, onResult 3,
 * onProgress 4.
 */
public abstract interface RemoteResultCallback extends IInterface
{
  public abstract void onResultError(int what, int code, String message, Result result)
    throws RemoteException;

  public abstract void onProgress(int what, int code, int value)
    throws RemoteException;

  public abstract void onResult(int what, int code, Result result)
    throws RemoteException;

  public abstract void onNewMessage(long messageId)
    throws RemoteException;
}
