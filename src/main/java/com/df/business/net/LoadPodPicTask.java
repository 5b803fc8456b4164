package com.df.business.net;

import com.solvatro.business.Result;

/**
 * Uploads a POD picture under its picture id and hands the reply to the client's listener.
 */
final class LoadPodPicTask extends BaseThread {
    final ApiClient apiClient;
    private final String filePath;
    private final String picId;
    private final long attachmentId;
    private final long shipPointId;

    LoadPodPicTask(ApiClient apiClient,int messageId,String filePath,String picId,long attachmentId,long shipPointId) {
        super(messageId);
        this.apiClient = apiClient;
        this.filePath = filePath;
        this.picId = picId;
        this.attachmentId = attachmentId;
        this.shipPointId = shipPointId;
    }

    @Override
    public final void run() {
        Result result = ApiClient.uploadPicture(this.apiClient, "https://%s:%d/cbt/api/loadTracking/PODPic/%s/%s", this.filePath, this.picId);
        result.recordId = this.attachmentId;
        result.ownerId = this.shipPointId;
        // Delivered under code 9 with this task's message id.
        this.apiClient.listener.onResult(9, getRequestId(), result);
    }
}
