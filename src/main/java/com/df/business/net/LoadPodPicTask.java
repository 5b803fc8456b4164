package com.df.business.net;

import com.solvatro.business.Result;

/**
 * Loads POD pictures for the given host and port and hands the reply to the client's listener.
 */
final class LoadPodPicTask extends BaseThread {
    final ApiClient apiClient;
    private final String host;
    private final String port;
    private final long startTime;
    private final long endTime;

    LoadPodPicTask(ApiClient apiClient,int messageId,String host,String port,long startTime,long endTime) {
        super(messageId);
        this.apiClient = apiClient;
        this.host = host;
        this.port = port;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void run() {
        Result result = ApiClient.uploadPicture(this.apiClient, "https://%s:%d/cbt/api/loadTracking/PODPic/%s/%s", this.host, this.port);
        result.endTime = this.startTime;
        result.startTime = this.endTime;
        // Delivered under code 9 with this task's message id.
        this.apiClient.listener.onResult(9, getRequestId(), result);
    }
}
