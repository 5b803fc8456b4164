package com.df.business.net;

import com.solvatro.business.Result;

final class CheckPicThread extends BaseThread {
	final ApiClient owner;

	CheckPicThread(ApiClient client, int requestId, String filePath, String picId, long endTime, long startTime) {
		super(requestId);
		owner = client;
		this.filePath = filePath;
		this.picId = picId;
		this.endTime = endTime;
		this.startTime = startTime;
	}

	@Override
	public final void run() {
		Result r = ApiClient.uploadPicture(owner,
				"https://%s:%d/cbt/api/loadTracking/checkPic/%s/%s", filePath, picId);
		r.endTime = endTime;
		r.startTime = startTime;
		owner.listener.onResult(7, getRequestId(), r);
	}

	private final String filePath;
	private final String picId;
	private final long endTime;
	private final long startTime;
}
