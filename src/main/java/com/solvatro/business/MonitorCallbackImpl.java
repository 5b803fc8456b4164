/*
 * Turns ResultListener callbacks into messages on the service handler, so they are processed on
 * that handler's thread. A result goes out as what 102 with what, code and result. A status change
 * goes out as what 103 with the status and a fixed 100.
 */
package com.solvatro.business;

import android.os.Message;

final class MonitorCallbackImpl
  implements ResultListener
{
  final MonitorService service;

  MonitorCallbackImpl(MonitorService service)
  {
    this.service = service;
  }

  @Override
  public final void onResult(int what, int code, Result result)
  {
    Message message = service.serviceHandler.obtainMessage(102, what, code, result);
    service.serviceHandler.sendMessage(message);
  }

  @Override
  public final void onStatus(int status)
  {
    Message message = service.serviceHandler.obtainMessage(103, status, 100);
    service.serviceHandler.sendMessage(message);
  }
}
