/*
 * Uploads one picture file to the checkPic endpoint on a background thread. It then stamps the
 * parsed Result with the attachment and load ids and reports it to the owning client's listener.
 */
package com.df.business.net;

import com.solvatro.business.Result;

final class CheckPicThread extends BaseThread {
	final ApiClient owner;

	CheckPicThread(ApiClient client, int requestId, String filePath, String picId, long attachmentId, long loadId) {
		super(requestId);
		owner = client;
		this.filePath = filePath;
		this.picId = picId;
		this.attachmentId = attachmentId;
		this.loadId = loadId;
	}

	@Override
	public final void run() {
		Result r = ApiClient.uploadPicture(owner,
				"https://%s:%d/cbt/api/loadTracking/checkPic/%s/%s", filePath, picId);
		r.recordId = attachmentId;
		r.ownerId = loadId;
		owner.listener.onResult(7, getRequestId(), r);
	}

	private final String filePath;
	private final String picId;
	private final long attachmentId;
	private final long loadId;
}
