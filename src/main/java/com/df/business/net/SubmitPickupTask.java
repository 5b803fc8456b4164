/*
 * Confirms the loading of a load on a worker thread via the static ApiClient.loadConfirm, passing
 * the load number, warehouse, user code and plate code. Before delivery, the reply gets the load
 * id as record id and ownerId as owner id. A socket timeout instead produces a failed Result with
 * the no-internet prompt, sent under code 0 with failCode in place of the request id, and without
 * the codes or ids.
 */
package com.df.business.net;

import app.AppContext;

import com.solvatro.business.Result;
import com.solvatro.R;

import java.net.SocketTimeoutException;

/**
 * Confirms the loading of a load with the user and plate codes. The result is reported under
 * code 8.
 */
final class SubmitPickupTask extends BaseThread {
    final ApiClient apiClient;
    private final long ownerId;
    private final int failCode;
    private final String loadNum;
    private final long loadId;
    private final String userCode;
    private final String plateCode;
    private final String warehouse;


    SubmitPickupTask(ApiClient apiClient,int messageId,String loadNum,String warehouse,String userCode,String plateCode,long loadId,long ownerId,int failCode) {
        super(messageId);
        this.apiClient = apiClient;
        this.loadNum = loadNum;
        this.warehouse = warehouse;
        this.userCode = userCode;
        this.plateCode = plateCode;
        this.loadId = loadId;
        this.ownerId = ownerId;
        this.failCode = failCode;
    }

    @Override
    public final void run() {
        try {
            // A timeout thrown here skips the id and extra assignments below.
            Result result = ApiClient.loadConfirm(this.apiClient, this.loadNum,this.warehouse, this.userCode, this.plateCode);
            result.recordId = this.loadId;
            result.ownerId = this.ownerId;
            // User and plate codes are copied into the result's extras, so the listener receives
            // them alongside the server reply.
            result.putStringExtra("DriverCode", this.userCode);
            result.putStringExtra("PlateCode", this.plateCode);
            // Success is delivered only when a listener is set; the timeout path calls the
            // listener without this check.
            if (this.apiClient.listener != null) {
                this.apiClient.listener.onResult(8, getRequestId(), result);
            }
        } catch (SocketTimeoutException e2) {
            Result result = new Result();
            result.ok = false;
            result.putStringExtra("Message", AppContext.getInstance().getContext().getString(R.string.Prompt_NoInternet));
            this.apiClient.listener.onResult(0, this.failCode, result);
            e2.printStackTrace();
        }
    }
}
