package com.df.business.net;

import app.AppContext;

import com.solvatro.business.Result;
import com.solvatro.R;

import java.net.SocketTimeoutException;

/**
 * Queries the status of one order for a driver. Success goes to the listener under code 2, with
 * endTime set to the given timestamp.
 */
final class QueryStatusTask extends BaseThread {
    final ApiClient apiClient;
    private final String driverCode;
    private final int failCode;
    private final String orderNo;
    private final long timestamp;

    QueryStatusTask(ApiClient apiClient,int messageId,long timestamp,String orderNo,String driverCode,int failCode) {
        super(messageId);
        this.apiClient = apiClient;
        this.timestamp = timestamp;
        this.orderNo = orderNo;
        this.driverCode = driverCode;
        this.failCode = failCode;
    }

    @Override
    public final void run() {
        try {
            ApiClient apiClient = this.apiClient;
            long timestamp = this.timestamp;
            Result r = ApiClient.checkLoad(apiClient, this.orderNo, this.driverCode);
            r.endTime = this.timestamp;
            // With no listener set, the success result is dropped silently.
            if (this.apiClient.listener != null) {
                this.apiClient.listener.onResult(2, getRequestId(), r);
            }
        } catch (SocketTimeoutException e) {
            Result result = new Result();
            result.ok = false;
            result.putStringExtra("Message", AppContext.getInstance().getContext().getString(R.string.Prompt_NoInternet));
            this.apiClient.listener.onResult(0, this.failCode, result);
            e.printStackTrace();
        }
    }
}
