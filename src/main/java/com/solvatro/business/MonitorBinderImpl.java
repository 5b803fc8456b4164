/*
 * Serves MonitorService's MonitorBusinessStub calls by forwarding most of them to
 * service.apiClient and returning its int, usually with the caller's callback id passed through.
 * Only signIn reads local data first, syncWaybills ignores the client's return value, and
 * registerResultListener stores the callback through which results go back to the caller.
 */
package com.solvatro.business;

import com.df.solvatro.data.Load;

import app.AppContext;

final class MonitorBinderImpl extends MonitorBusinessStub
{
  final MonitorService service;

  MonitorBinderImpl(MonitorService service)
  {
    this.service = service;
  }

  @Override
  public final int relogin(int callbackId)
  {
    // User code and password come from the current config; only the callback id comes from the caller.
    return service.apiClient.login(MonitorManager.getConfig().userCode, MonitorManager.getConfig().password, callbackId);
  }

  /**
   * Keyed by loadId, whereas uploadAttachment, with the same parameter shape, is keyed by
   * shipPointId.
   */
  @Override
  public final int uploadWaybillPicture(long attachmentId, long loadId, String picId, String filePath, int callbackId)
  {
    return service.apiClient.uploadWaybillPicture(attachmentId, loadId, picId, filePath, callbackId);
  }

  @Override
  public final int loadConfirm(long loadId, long ownerId, String loadNum, String warehouse, String userCode, String plateCode, boolean signed, int callbackId)
  {
    return service.apiClient.loadConfirm(loadId, ownerId, loadNum, warehouse, userCode, plateCode, callbackId);
  }

  @Override
  public final int syncWaybills(int callbackId)
  {
    service.apiClient.syncWaybills(callbackId);
    // Always returns 1, so the caller cannot tell whether the sync started.
    return 1;
  }

  @Override
  public final int changePassword(String oldPassword, String newPassword)
  {
    // No callback id is passed here, unlike the other API calls.
    return service.apiClient.changePassword(oldPassword, newPassword);
  }

  @Override
  public final int login(String userCode, String password, int callbackId)
  {
    return service.apiClient.login(userCode, password, callbackId);
  }

  @Override
  public final int signIn(long loadId, int callbackId)
  {
    // Looks up the load in AppContext so the caller does not have to send its LoadNum and
    // Warehouse.
    Load load = AppContext.getInstance().findLoad(loadId);
    int result;
    if (load != null)
    {
      String loadNum = load.getValue("LoadNum").asString();
      String warehouse = load.getValue("Warehouse").asString();
      result = service.apiClient.signIn(loadId, loadNum, warehouse, callbackId);
    }
    else
    {
      // An unknown load id returns 0 and makes no API call.
      result = 0;
    }
    return result;
  }

  @Override
  public final void registerResultListener(RemoteResultCallback callback)
  {
    // Only one callback is held: a later registration replaces the earlier one, and passing null
    // clears it.
    service.activityCallback = callback;
  }

  @Override
  public final int arrive(long shipPointId, String shipToCode, String warehouse, String loadNum, int callbackId)
  {
    return service.apiClient.arrive(shipPointId, shipToCode, warehouse, loadNum, callbackId);
  }

  @Override
  public final int finishWaybill(long loadId, String loadNum, String warehouse, int callbackId)
  {
    return service.apiClient.finishWaybill(loadId, loadNum, warehouse, callbackId);
  }

  @Override
  public final int confirmWaybill(long loadId, String loadNum, String warehouse, int callbackId, double checkedOrders, double checkedContainers)
  {
    return service.apiClient.confirmWaybill(loadId, loadNum, warehouse, callbackId, checkedOrders, checkedContainers);
  }

  @Override
  public final int goOut(long loadId, String gateCode, int callbackId)
  {
    return service.apiClient.goOut(loadId, gateCode, callbackId);
  }

  @Override
  public final int submitFinish(boolean normal, long shipPointId, long attachmentId, String orderIds, String warehouse, String returnNote, int callbackId)
  {
    return service.apiClient.submitFinish(normal, shipPointId, attachmentId, orderIds, warehouse, returnNote, callbackId);
  }

  @Override
  public final int uploadAttachment(long attachmentId, long shipPointId, String picId, String filePath, int callbackId)
  {
    return service.apiClient.uploadAttachment(attachmentId, shipPointId, picId, filePath, callbackId);
  }

  @Override
  public final int checkVehicle(long loadId, long ownerId, String loadNum, String warehouse, String userCode, String plateCode, boolean signed, int callbackId)
  {
    return service.apiClient.checkVehicle(loadId, ownerId, loadNum, warehouse, userCode, plateCode, signed, callbackId);
  }
}
