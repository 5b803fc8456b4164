/*
 * Runs one delivery-complete request for a load on a worker thread and passes the outcome to the
 * shared ApiClient listener. The server reply comes back as a Result tagged with the load id. A
 * socket timeout is turned into a failed Result carrying the no-internet prompt.
 */
package com.df.business.net;

import app.AppContext;

import com.solvatro.business.Result;
import com.solvatro.R;

import java.net.SocketTimeoutException;

/**
 * Reports a load's delivery as complete. Success goes to the listener under code 11, with the
 * load's id as the record id.
 */
final class QueryOrderTask extends BaseThread{
    final ApiClient apiClient;
    private final String loadNum;
    private final String warehouse;
    private final long loadId;
    private final int failCode;

    QueryOrderTask(ApiClient apiClient,int messageId,String loadNum,String warehouse,long loadId,int failCode){
        super(messageId);
        this.apiClient = apiClient;
        this.loadNum = loadNum;
        this.warehouse = warehouse;
        this.loadId = loadId;
        this.failCode = failCode;
    }

    @Override
    public final void run(){
        try{
            // A timeout thrown here skips both the record id and the code-11 delivery, and control
            // goes straight to the catch.
            Result result = this.apiClient.deliveryComplete(this.loadNum,this.warehouse);
            result.recordId = this.loadId;
            this.apiClient.listener.onResult(11,this.getRequestId(),result);
        }catch (SocketTimeoutException e){
            Result result = new Result();
            result.ok = false;
            result.putStringExtra("Message",AppContext.getInstance().getContext().getString(R.string.Prompt_NoInternet));
            // Timeouts go out under code 0 and carry failCode in place of the message id, so the
            // listener receives this task's failCode rather than its request id.
            this.apiClient.listener.onResult(0,this.failCode,result);
            e.printStackTrace();
        }
    }
}
