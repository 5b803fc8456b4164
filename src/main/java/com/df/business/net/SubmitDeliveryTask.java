package com.df.business.net;

import app.AppContext;

import com.solvatro.business.Result;
import com.solvatro.R;

import java.net.SocketTimeoutException;

/**
 * Submits a delivery for an order and shipment. The result, with driver and plate codes added as
 * extras, is reported under code 6.
 */
final class SubmitDeliveryTask extends BaseThread {
    final ApiClient apiClient;
    private final long endTime;
    private final int failCode;
    private final String orderNo;
    private final boolean signed;
    private final long timestamp;
    private final String driverCode;
    private final String plateCode;
    private final String shipmentNo;

    SubmitDeliveryTask(ApiClient apiClient,int messageId,long timestamp,String orderNo,String shipmentNo,String driverCode,String plateCode,boolean signed,long endTime,int failCode) {
        super(messageId);
        this.apiClient = apiClient;
        this.timestamp = timestamp;
        this.orderNo = orderNo;
        this.shipmentNo = shipmentNo;
        this.driverCode = driverCode;
        this.plateCode = plateCode;
        this.signed = signed;
        this.endTime = endTime;
        this.failCode = failCode;
    }

    @Override
    public final void run() {
        try {
            ApiClient apiClient = this.apiClient;
            long timestamp = this.timestamp;
            String orderNo = this.orderNo;
            Result r = ApiClient.check(apiClient, this.orderNo,this.shipmentNo, this.driverCode, this.plateCode);
            r.endTime = this.timestamp;
            r.startTime = this.endTime;
            r.putStringExtra("DriverCode", this.driverCode);
            r.putStringExtra("PlateCode", this.plateCode);
            this.apiClient.listener.onResult(6, getRequestId(), r);
        } catch (SocketTimeoutException e2) {
            Result result = new Result();
            result.ok = false;
            result.putStringExtra("Message", AppContext.getInstance().getContext().getString(R.string.Prompt_NoInternet));
            this.apiClient.listener.onResult(6, this.failCode, result);
            e2.printStackTrace();
        }
    }
}
