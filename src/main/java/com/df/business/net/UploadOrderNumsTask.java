/*
 * Sends proof of delivery for a batch of order numbers on a worker thread via the static
 * ApiClient.batchPod, passing the normal flag, warehouse and return note through. The reply is
 * tagged with attachmentId as record id and shipPointId as owner id before delivery. Failures are
 * not built into a Result here: a socket timeout and any other IO error both go through
 * ApiClient.reportError with failCode and a prompt string.
 */
package com.df.business.net;

import app.AppContext;

import com.solvatro.business.Result;
import com.solvatro.R;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * Submits the proof of delivery of a string of order numbers, normal or returned with a note. The
 * result, carrying the numbers as "OrderNums", is reported under code 4.
 */
final class UploadOrderNumsTask extends BaseThread {
    final ApiClient apiClient;
    private final long shipPointId;
    private final int failCode;
    private final boolean normal;
    private final long attachmentId;
    private final String orderNums;
    private final String warehouse;
    private final String returnNote;

    UploadOrderNumsTask(ApiClient apiClient,int messageId,boolean normal,String orderNums,String warehouse,String returnNote,int failCode,long attachmentId,long shipPointId) {
        super(messageId);
        this.apiClient = apiClient;
        this.normal = normal;
        this.orderNums = orderNums;
        this.warehouse = warehouse;
        this.returnNote = returnNote;
        this.failCode = failCode;
        this.attachmentId = attachmentId;
        this.shipPointId = shipPointId;
    }

    @Override
    public final void run() {
        try {
            Result result = ApiClient.batchPod(this.apiClient, this.normal, this.orderNums, this.warehouse, this.returnNote);
            result.recordId = this.attachmentId;
            result.ownerId = this.shipPointId;
            result.putStringExtra("OrderNums", this.orderNums);
            this.apiClient.listener.onResult(4, getRequestId(), result);
        } catch (SocketTimeoutException e2) {
            // This catch must come before the IOException one, because a timeout is itself an
            // IOException; it reports the no-internet prompt.
            ApiClient.reportError(this.apiClient, AppContext.getInstance().getContext().getString(R.string.Prompt_NoInternet), this.failCode);
            e2.printStackTrace();
        } catch (IOException e4) {
            e4.printStackTrace();
            ApiClient.reportError(this.apiClient, AppContext.getInstance().getContext().getString(R.string.Error_EncodeUtf), this.failCode);
        }
    }
}
