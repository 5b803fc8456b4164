/*
 * Confirms loading on a worker thread with the checked order and container counts, via the static
 * ApiClient.updateStatus. The reply is stamped with the load id and sent to the listener under
 * code 5. On a socket timeout, a failed Result with the no-internet prompt goes out under the same
 * code 5, but with failCode in place of the request id.
 */
package com.df.business.net;

import app.AppContext;

import com.solvatro.business.Result;
import com.solvatro.R;

import java.net.SocketTimeoutException;

/**
 * Confirms the loading of a load with the checked order and container counts. Success is reported
 * under code 5, with the load's id as the record id.
 */
final class ReportLocationTask extends BaseThread {
    final ApiClient apiClient;
    private final int failCode;
    private final String loadNum;
    /**
     * The counts are doubles and are passed to updateStatus unchanged.
     */
    private final double checkedOrders;
    private final double checkedContainers;
    private final long loadId;
    private final String warehouse;

    ReportLocationTask(ApiClient apiClient,int messageId,String loadNum,String warehouse,double checkedOrders,double checkedContainers,long loadId,int failCode) {
        super(messageId);
        this.apiClient = apiClient;
        this.loadNum = loadNum;
        this.warehouse = warehouse;
        this.checkedOrders = checkedOrders;
        this.checkedContainers = checkedContainers;
        this.loadId = loadId;
        this.failCode = failCode;
    }

    @Override
    public final void run() {
        try {
            Result result = ApiClient.updateStatus(this.apiClient, this.loadNum,this.warehouse,checkedOrders, checkedContainers);
            result.recordId = this.loadId;
            this.apiClient.listener.onResult(5, getRequestId(), result);
        } catch (SocketTimeoutException e2) {
            Result result = new Result();
            result.ok = false;
            result.putStringExtra("Message", AppContext.getInstance().getContext().getString(R.string.Prompt_NoInternet));
            // This timeout path keeps the success code 5, so the listener tells a failure apart
            // only by result.ok or by failCode in the id slot.
            this.apiClient.listener.onResult(5, this.failCode, result);
            e2.printStackTrace();
        }
    }
}
