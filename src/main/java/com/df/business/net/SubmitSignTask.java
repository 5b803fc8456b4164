/*
 * Reports arrival at a delivery point on a worker thread through the ApiClient instance's arrive
 * call, passing the ship-to code, warehouse and load number. The reply is stamped with the ship
 * point id as record id and, when a listener is set, delivered under code 3 with the request id. A
 * socket timeout gives a failed Result with the no-internet prompt, sent under code 0 with
 * failCode.
 */
package com.df.business.net;

import app.AppContext;

import com.solvatro.business.Result;
import com.solvatro.R;

import java.net.SocketTimeoutException;

/**
 * Reports the arrival at a delivery point. Success is reported under code 3, with the point's id
 * as the record id.
 */
final class SubmitSignTask extends BaseThread {
    final ApiClient apiClient;
    private final int failCode;
    private final String shipToCode;
    private final String warehouse;
    private final long shipPointId;
    private final String loadNum;

    SubmitSignTask(ApiClient apiClient,int messageId,String shipToCode,String warehouse, String loadNum,int failCode,long shipPointId) {
        super(messageId);
        this.apiClient = apiClient;
        this.shipToCode = shipToCode;
        this.warehouse = warehouse;
        this.loadNum = loadNum;
        this.failCode = failCode;
        this.shipPointId = shipPointId;
    }

    @Override
    public final void run() {
        try {
            // The ship point id is not sent to the server; it only tags the reply for the
            // listener.
            Result result = this.apiClient.arrive(this.shipToCode, this.warehouse, this.loadNum);
            result.recordId = this.shipPointId;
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
