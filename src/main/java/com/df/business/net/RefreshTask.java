/*
 * Fetches load details on a worker thread and passes the Result to the ApiClient's listener when
 * one is set. On a socket timeout it builds a failed Result with the no-internet prompt and sends
 * it under code 0, keyed by failCode rather than the request id.
 */
package com.df.business.net;

import app.AppContext;

import com.solvatro.business.Result;
import com.solvatro.R;

import java.net.SocketTimeoutException;

/**
 * Refreshes through the static ApiClient.loadDetails; the instance is used only to reach the listener.
 * Success is reported under code 1.
 */
final class RefreshTask extends BaseThread{
    final ApiClient apiClient;
    private final int failCode;

    RefreshTask(ApiClient apiClient,int messageId,int failCode){
        super(messageId);
        this.apiClient = apiClient;
        this.failCode = failCode;
    }

    @Override
    public final void run(){
        try{
            // The result gets no record or owner id before delivery.
            Result result = ApiClient.loadDetails();
            if (this.apiClient.listener != null) {
                this.apiClient.listener.onResult(1, getRequestId(), result);
            }
        }catch (SocketTimeoutException e) {
            Result result = new Result();
            result.ok = false;
            result.putStringExtra("Message", AppContext.getInstance().getContext().getString(R.string.Prompt_NoInternet));
            this.apiClient.listener.onResult(0, this.failCode, result);
            e.printStackTrace();
        }
    }
}
