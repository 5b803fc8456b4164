package com.solvatro.business;

import com.df.solvatro.data.Load;

import app.AppContext;

/**
 * Service-side implementation of the monitor interface. Calls arrive on binder threads and each
 * forwards to the service's task manager.
 */
final class MonitorBinderImpl extends MonitorBusinessStub
{
  final MonitorService service;

  MonitorBinderImpl(MonitorService service)
  {
    this.service = service;
  }

  @Override
  public final int cancelState(int requestCode)
  {
    // Directory and URL come from the current config; only the request code comes from the caller.
    return service.taskManager.loginWithCode(MonitorManager.getConfig().photoDir, MonitorManager.getConfig().serverUrl, requestCode);
  }

  @Override
  public final int cancelTrip(long id, long otherId, String text, String detail, int requestCode)
  {
    return service.taskManager.cancelTrip(id, otherId, text, detail, requestCode);
  }

  @Override
  public final int cancelTripFull(long id, long otherId, String text, String detail, String note, String remark, boolean flag, int requestCode)
  {
    return service.taskManager.submitTripDetail(id, otherId, text, detail, note, remark, requestCode);
  }

  @Override
  public final int checkState(int state)
  {
    service.taskManager.setState(state);
    // Always returns 1, so the caller cannot tell whether setState succeeded.
    return 1;
  }

  @Override
  public final int login(String text, String detail)
  {
    return service.taskManager.login(text, detail);
  }

  @Override
  public final int loginWithCode(String text, String detail, int requestCode)
  {
    return service.taskManager.loginWithCode(text, detail, requestCode);
  }

  @Override
  public final int queryCount(long loadId, int requestCode)
  {
    // Returns 0 without calling the task manager when no load has this id.
    Load load = AppContext.getInstance().findLoad(loadId);
    int result;
    if (load != null)
    {
      // LoadNum and Warehouse become the two strings passed on.
      String loadNum = load.getValue("LoadNum").asString();
      String warehouse = load.getValue("Warehouse").asString();
      result = service.taskManager.submitEvent(loadId, loadNum, warehouse, requestCode);
    }
    else
    {
      result = 0;
    }
    return result;
  }

  @Override
  public final void registerResultListener(RemoteResultCallback callback)
  {
    // Only one callback is held: a new registration replaces the old one, and null clears it.
    service.activityCallback = callback;
  }

  @Override
  public final int submitCheck(long id, String text, String detail, String note, int requestCode)
  {
    return service.taskManager.submitCheck(id, text, detail, note, requestCode);
  }

  @Override
  public final int submitEvent(long id, String text, String detail, int requestCode)
  {
    return service.taskManager.cancelOrder(id, text, detail, requestCode);
  }

  @Override
  public final int submitLocation(long id, String text, String detail, int kind, double latitude, double longitude)
  {
    return service.taskManager.submitLocation(id, text, detail, kind, latitude, longitude);
  }

  @Override
  public final int submitOrder(long id, String text, int requestCode)
  {
    return service.taskManager.submitOrder(id, text, requestCode);
  }

  @Override
  public final int submitSignal(boolean flag, long id, long otherId, String text, String detail, String note, int requestCode)
  {
    return service.taskManager.submitSignal(flag, id, otherId, text, detail, note, requestCode);
  }

  @Override
  public final int submitTrip(long id, long otherId, String text, String detail, int requestCode)
  {
    return service.taskManager.submitTrip(id, otherId, text, detail, requestCode);
  }

  @Override
  public final int submitTripFull(long id, long otherId, String text, String detail, String note, String remark, boolean flag, int requestCode)
  {
    return service.taskManager.submitTripFull(id, otherId, text, detail, note, remark, flag, requestCode);
  }
}
