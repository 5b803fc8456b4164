package com.df.business.net;

import app.AppContext;

import com.solvatro.business.Result;
import com.solvatro.R;

import java.net.SocketTimeoutException;

/**
 * Calls submitSign for an order, driver and plate. Success is reported under code 3, with endTime
 * set to the given timestamp.
 */
final class SubmitSignTask extends BaseThread {
    final ApiClient apiClient;
    private final int failCode;
    private final String orderNo;
    private final String driverCode;
    private final long timestamp;
    private final String plateCode;

    SubmitSignTask(ApiClient apiClient,int messageId,String orderNo,String driverCode, String plateCode,int failCode,long timestamp) {
        super(messageId);
        this.apiClient = apiClient;
        this.orderNo = orderNo;
        this.driverCode = driverCode;
        this.plateCode = plateCode;
        this.failCode = failCode;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        try {
            Result result = this.apiClient.arrive(this.orderNo, this.driverCode, this.plateCode);
            result.endTime = this.timestamp;
            // With no listener, the success result is dropped.
            if (this.apiClient.listener != null) {
                this.apiClient.listener.onResult(3, getRequestId(), result);
            }
        } catch (SocketTimeoutException e2) {
            Result r = new Result();
            r.ok = false;
            r.putStringExtra("Message", AppContext.getInstance().getContext().getString(R.string.Prompt_NoInternet));
            this.apiClient.listener.onResult(0, this.failCode, r);
            e2.printStackTrace();
        }
    }
}
