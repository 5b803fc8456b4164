/*
 * Performs a warehouse check-in for one load on a worker thread, calling the static
 * ApiClient.checkLoad with this task's ApiClient. The Result is stamped with the load id and
 * handed to the listener. A socket timeout instead yields a failed Result holding the no-internet
 * prompt, sent under code 0 with failCode.
 */
package com.df.business.net;

import app.AppContext;

import com.solvatro.business.Result;
import com.solvatro.R;

import java.net.SocketTimeoutException;

/**
 * Checks a load in at its warehouse. Success goes to the listener under code 2, with the load's
 * id as the record id.
 */
final class QueryStatusTask extends BaseThread {
    final ApiClient apiClient;
    private final String warehouse;
    private final int failCode;
    private final String loadNum;
    private final long loadId;

    QueryStatusTask(ApiClient apiClient,int messageId,long loadId,String loadNum,String warehouse,int failCode) {
        super(messageId);
        this.apiClient = apiClient;
        this.loadId = loadId;
        this.loadNum = loadNum;
        this.warehouse = warehouse;
        this.failCode = failCode;
    }

    @Override
    public final void run() {
        try {
            Result r = ApiClient.checkLoad(this.apiClient, this.loadNum, this.warehouse);
            r.recordId = this.loadId;
            // When no listener is set, a successful reply is dropped; the timeout path below calls
            // the listener without this check.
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
