/*
 * Broadcast receiver for the scanner's result action: the result extra is trimmed and sent to the
 * activity's handler as message code 5, which ActivityHandler treats as a scanned code.
 */
package com.df.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/**
 * PDA扫描接口广播接收器.
 */
final class ScanResultReceiver extends BroadcastReceiver {
	/**
	 * Activity
	 */
	final dfSystemActivity activity;

	/**
	 * 构造函数
	 * @param activity
	 */
	ScanResultReceiver(dfSystemActivity activity){
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equalsIgnoreCase("df.scanservice.result")) {
			String code = intent.getStringExtra("result");
			// Expects the result extra to be present, since trim is called on it directly.
			code = code.trim();
			Message msg = activity.handler.obtainMessage(5, code);
			activity.handler.sendMessage(msg);
		}
	}
}
