package com.df.business.net;

import app.AppContext;

import com.solvatro.business.Result;
import com.solvatro.R;

import java.net.SocketTimeoutException;

/**
 * Submits a pickup for an order and shipment with driver and plate codes. The result is reported
 * under code 8.
 */
final class SubmitPickupTask extends BaseThread {
    final ApiClient apiClient;
    private final long endTime;
    private final int failCode;
    private final String orderNo;
    private final long startTime;
    private final String driverCode;
    private final String plateCode;
    private final String shipmentNo;


    SubmitPickupTask(ApiClient apiClient,int messageId,String orderNo,String shipmentNo,String driverCode,String plateCode,long startTime,long endTime,int failCode) {
        super(messageId);
        this.apiClient = apiClient;
        this.orderNo = orderNo;
        this.shipmentNo = shipmentNo;
        this.driverCode = driverCode;
        this.plateCode = plateCode;
        this.startTime = startTime;
        this.endTime = endTime;
        this.failCode = failCode;
    }

    @Override
    public final void run() {
        try {
            Result result = ApiClient.loadConfirm(this.apiClient, this.orderNo,this.shipmentNo, this.driverCode, this.plateCode);
            result.endTime = this.startTime;
            result.startTime = this.endTime;
            // Driver and plate codes are copied into the result's extras, so the listener receives
            // them alongside the server reply.
            result.putStringExtra("DriverCode", this.driverCode);
            result.putStringExtra("PlateCode", this.plateCode);
            // Without a listener, the success result is dropped.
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
