package com.solvatro.business;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import java.lang.ref.WeakReference;

final class ServiceHandler extends Handler
{
  /**
   * A weak reference, so queued messages do not keep the service alive.
   */
  private WeakReference serviceRef;

  public ServiceHandler(MonitorService service)
  {
    this.serviceRef = new WeakReference(service);
  }

  @Override
  public final void handleMessage(Message message)
  {
    MonitorService service = (MonitorService)this.serviceRef.get();
    try
    {
      // Messages the service does not handle, or that arrive after it is gone, fall back to
      // Handler's default. A RemoteException is printed and dropped.
      if (service == null || !MonitorService.dispatchMessage(service, message))
        super.handleMessage(message);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
  }
}
