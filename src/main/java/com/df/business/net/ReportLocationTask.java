package com.df.business.net;

import app.AppContext;

import com.solvatro.business.Result;
import com.solvatro.R;

import java.net.SocketTimeoutException;

/**
 * Reports one latitude/longitude fix for an order and driver. Success is reported under code 5,
 * with endTime set to the given timestamp.
 */
final class ReportLocationTask extends BaseThread {
    final ApiClient apiClient;
    private final int failCode;
    private final String orderNo;
    private final double latitude;
    private final double longitude;
    private final long timestamp;
    private final String driverCode;

    ReportLocationTask(ApiClient apiClient,int messageId,String orderNo,String driverCode,double latitude,double longitude,long timestamp,int failCode) {
        super(messageId);
        this.apiClient = apiClient;
        this.orderNo = orderNo;
        this.driverCode = driverCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timestamp = timestamp;
        this.failCode = failCode;
    }

    @Override
    public final void run() {
        try {
            Result result = ApiClient.updateStatus(this.apiClient, this.orderNo,this.driverCode,latitude, longitude);
            result.endTime = this.timestamp;
            this.apiClient.listener.onResult(5, getRequestId(), result);
        } catch (SocketTimeoutException e2) {
            Result result = new Result();
            result.ok = false;
            result.putStringExtra("Message", AppContext.getInstance().getContext().getString(R.string.Prompt_NoInternet));
            this.apiClient.listener.onResult(5, this.failCode, result);
            e2.printStackTrace();
        }
    }
}
