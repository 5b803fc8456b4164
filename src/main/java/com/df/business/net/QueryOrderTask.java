package com.df.business.net;

import app.AppContext;

import com.solvatro.business.Result;
import com.solvatro.R;

import java.net.SocketTimeoutException;

/**
 * Queries orders for a driver and plate. Success goes to the listener under code 11, with endTime
 * set to the given timestamp.
 */
final class QueryOrderTask extends BaseThread{
    final ApiClient apiClient;
    private final String driverCode;
    private final String plateCode;
    private final long timestamp;
    private final int failCode;

    QueryOrderTask(ApiClient apiClient,int messageId,String driverCode,String plateCode,long timestamp,int failCode){
        super(messageId);
        this.apiClient = apiClient;
        this.driverCode = driverCode;
        this.plateCode = plateCode;
        this.timestamp = timestamp;
        this.failCode = failCode;
    }

    @Override
    public final void run(){
        try{
            Result result = this.apiClient.deliveryComplete(this.driverCode,this.plateCode);
            result.endTime = this.timestamp;
            this.apiClient.listener.onResult(11,this.getRequestId(),result);
        }catch (SocketTimeoutException e){
            Result result = new Result();
            result.ok = false;
            result.putStringExtra("Message",AppContext.getInstance().getContext().getString(R.string.Prompt_NoInternet));
            this.apiClient.listener.onResult(0,this.failCode,result);
            e.printStackTrace();
        }
    }
}
