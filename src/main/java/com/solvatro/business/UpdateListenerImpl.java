package com.solvatro.business;

import com.df.dfautoupdate.UpdateInfo;
import com.df.dfautoupdate.UpdateListener;

final class UpdateListenerImpl
  implements UpdateListener
{
  final MonitorService service;

  UpdateListenerImpl(MonitorService service)
  {
    this.service = service;
  }

  @Override
  public final void onNoUpdate()
  {
    // When no update exists and the config is not idle, calls login with the stored user code
    // and password and request code 0.
    if (!MonitorManager.getConfig().isIdle())
    {
      service.apiClient.login(MonitorManager.getConfig().userCode, MonitorManager.getConfig().password, 0);
    }
  }

  @Override
  public final void onUpdateFound(UpdateInfo info)
  {
    MonitorManager.isSupported();
    if (service.gpsClient != null)
      service.gpsClient.startConnectThread();
  }

  @Override
  public final void onCancel()
  {
    // Cancelling the update logs out.
    MonitorManager.getConfig().setLoggedIn(false);
  }
}
