package com.df.business.net;

import app.AppContext;

import com.solvatro.business.Result;
import com.solvatro.R;

import java.net.SocketTimeoutException;

/**
 * Queries one tracking number. Success goes to the listener under code 10, with endTime set to the
 * given timestamp.
 */
final class QueryTrackingTask extends BaseThread {
    final ApiClient apiClient;
    private final long timestamp;
    private final String trackingNo;
    private final int failCode;

    QueryTrackingTask(ApiClient apiClient,int messageId,String trackingNo,long timestamp,int failCode) {
        super(messageId);
        this.apiClient = apiClient;
        this.trackingNo = trackingNo;
        this.timestamp = timestamp;
        this.failCode = failCode;
    }

    @Override
    public final void run() {
        try {
            Result result = this.apiClient.dispatch(this.trackingNo);
            result.endTime = this.timestamp;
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
