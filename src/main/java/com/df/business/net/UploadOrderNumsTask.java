package com.df.business.net;

import app.AppContext;

import com.solvatro.business.Result;
import com.solvatro.R;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * Uploads a string of order numbers for a driver and plate. The result, carrying the uploaded
 * string as "OrderNums", is reported under code 4.
 */
final class UploadOrderNumsTask extends BaseThread {
    final ApiClient apiClient;
    private final long endTime;
    private final int failCode;
    private final boolean retryFlag;
    private final long startTime;
    private final String orderNums;
    private final String driverCode;
    private final String plateCode;

    UploadOrderNumsTask(ApiClient apiClient,int messageId,boolean retryFlag,String orderNums,String driverCode,String plateCode,int failCode,long startTime,long endTime) {
        super(messageId);
        this.apiClient = apiClient;
        this.retryFlag = retryFlag;
        this.orderNums = orderNums;
        this.driverCode = driverCode;
        this.plateCode = plateCode;
        this.failCode = failCode;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void run() {
        try {
            Result result = ApiClient.batchPod(this.apiClient, this.retryFlag, this.orderNums, this.driverCode, this.plateCode);
            result.endTime = this.startTime;
            result.startTime = this.endTime;
            result.putStringExtra("OrderNums", this.orderNums);
            this.apiClient.listener.onResult(4, getRequestId(), result);
        } catch (SocketTimeoutException e2) {
            ApiClient.reportError(this.apiClient, AppContext.getInstance().getContext().getString(R.string.Prompt_NoInternet), this.failCode);
            e2.printStackTrace();
        } catch (IOException e4) {
            e4.printStackTrace();
            ApiClient.reportError(this.apiClient, AppContext.getInstance().getContext().getString(R.string.Error_EncodeUtf), this.failCode);
        }
    }
}
