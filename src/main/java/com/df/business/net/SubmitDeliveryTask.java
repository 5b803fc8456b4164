/*
 * Requests a vehicle check for a load on a worker thread via the static ApiClient.check, sending
 * the load number, warehouse, user code and plate code. Before delivery, the reply gets the load
 * id as record id and ownerId as owner id. On a socket timeout, a failed Result with the
 * no-internet prompt goes out under the same code 6, keyed by failCode instead of the request id,
 * with neither the codes nor the ids attached.
 */
package com.df.business.net;

import app.AppContext;

import com.solvatro.business.Result;
import com.solvatro.R;

import java.net.SocketTimeoutException;

/**
 * Asks for the vehicle check of a load. The result, with the user and plate codes added as
 * extras, is reported under code 6.
 */
final class SubmitDeliveryTask extends BaseThread {
    final ApiClient apiClient;
    private final long ownerId;
    private final int failCode;
    private final String loadNum;
    private final boolean signed;
    private final long loadId;
    private final String userCode;
    private final String plateCode;
    private final String warehouse;

    SubmitDeliveryTask(ApiClient apiClient,int messageId,long loadId,String loadNum,String warehouse,String userCode,String plateCode,boolean signed,long ownerId,int failCode) {
        super(messageId);
        this.apiClient = apiClient;
        this.loadId = loadId;
        this.loadNum = loadNum;
        this.warehouse = warehouse;
        this.userCode = userCode;
        this.plateCode = plateCode;
        this.signed = signed;
        this.ownerId = ownerId;
        this.failCode = failCode;
    }

    @Override
    public final void run() {
        try {
            Result r = ApiClient.check(apiClient, this.loadNum,this.warehouse, this.userCode, this.plateCode);
            r.recordId = this.loadId;
            r.ownerId = this.ownerId;
            // The codes are copied into extras so the listener can read which user and plate were
            // checked, next to the server reply.
            r.putStringExtra("DriverCode", this.userCode);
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
