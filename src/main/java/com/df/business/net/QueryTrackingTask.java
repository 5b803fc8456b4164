/*
 * Sends a gate code for dispatch on a worker thread and reports the outcome through the
 * ApiClient's listener. The reply is tagged with the load id. A socket timeout produces a failed
 * Result with the no-internet prompt, delivered under code 0 and keyed by failCode instead of the
 * request id.
 */
package com.df.business.net;

import app.AppContext;

import com.solvatro.business.Result;
import com.solvatro.R;

import java.net.SocketTimeoutException;

/**
 * Sends the scanned gate code for going out. Success goes to the listener under code 10, with the
 * load's id as the record id.
 */
final class QueryTrackingTask extends BaseThread {
    final ApiClient apiClient;
    private final long loadId;
    private final String gateCode;
    private final int failCode;

    QueryTrackingTask(ApiClient apiClient,int messageId,String gateCode,long loadId,int failCode) {
        super(messageId);
        this.apiClient = apiClient;
        this.gateCode = gateCode;
        this.loadId = loadId;
        this.failCode = failCode;
    }

    @Override
    public final void run() {
        try {
            // Only the gate code goes to the server; loadId is attached afterwards for the
            // listener's use.
            Result result = this.apiClient.dispatch(this.gateCode);
            result.recordId = this.loadId;
            this.apiClient.listener.onResult(10, getRequestId(), result);
        } catch (SocketTimeoutException e) {
            Result r = new Result();
            r.ok = false;
            r.putStringExtra("Message", AppContext.getInstance().getContext().getString(R.string.Prompt_NoInternet));
            this.apiClient.listener.onResult(0, this.failCode, r);
            e.printStackTrace();
        }
    }
}
