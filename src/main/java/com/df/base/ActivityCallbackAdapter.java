/*
 * Receives remote callbacks from the business service and hands each one to whichever
 * dfSystemActivity dfApplication.currentActivity holds at that moment, through that activity's
 * post methods. With no current activity, progress, result and error callbacks are dropped, while
 * new-message ids still go to dfApplication.sharedHelper first.
 */
package com.df.base;

import android.os.Message;

import com.solvatro.business.RemoteResultStub;
import com.solvatro.business.Result;

/**
 * 内部封装类，接收服务端的回调消息，并转发给当前Activity
 * 
 * 
 */
final class ActivityCallbackAdapter extends RemoteResultStub {
	/**
	 * 服务连接
	 */
	final AppServiceConnection connection;

	/**
	 * 构造函数
	 * @param connection
	 */
	ActivityCallbackAdapter(AppServiceConnection connection){
		this.connection = connection;
	}

	@Override
	public final void onProgress(int serial, int taskId, int percent) {
		// The current activity is read on every call, so a callback arriving between screens
		// reaches the newest one or nobody.
		dfSystemActivity currentActivity = (dfSystemActivity) dfApplication.currentActivity.get();
		if(currentActivity != null){
			currentActivity.postMessage(serial, taskId, percent);
		}
	}

	@Override
	public final void onResult(int serial, int taskId, Result result) {
		dfSystemActivity currentActivity = (dfSystemActivity) dfApplication.currentActivity.get();
		if(currentActivity != null){
			currentActivity.postResult(serial, taskId, result);
		}
	}

	@Override
	public final void onResultError(int serial, int taskId, String message,
			Result result) {
		// Only the message text goes on; the Result itself is not forwarded.
		dfSystemActivity currentActivity = (dfSystemActivity) dfApplication.currentActivity.get();
		if(currentActivity != null){
			currentActivity.postError(serial, taskId, message);
		}
	}

	@Override
	public final void onNewMessage(long messageId) {
		// Code 11 with the id goes to the application handler whether or not an activity is shown.
		Message msg = dfApplication.sharedHelper.obtainMessage(11, 0, 0);
		msg.obj = messageId;
		// Read before the hand-off: once sent, the looper may recycle the message.
		Object obj = msg.obj;

		dfApplication.sharedHelper.sendMessage(msg);

		dfSystemActivity currentActivity = (dfSystemActivity) dfApplication.currentActivity.get();
		if(currentActivity != null){
			if(obj != null && obj instanceof Long){
				currentActivity.postMessageId(((Long)obj).longValue());
			}
		}

	}

}
