/*
 * Thread that injects one Back key press, down then up, through Instrumentation; the call runs on
 * this thread because sendKeyDownUpSync cannot be made from the main thread, and failures are only
 * logged.
 */
package com.df.base;

import android.app.Instrumentation;
import android.util.Log;
import android.view.KeyEvent;

/**
 *  发送返回键事件.
 */
final class KeyEventThread extends Thread {
	/**
	 * 按键码
	 */
	private final int keyCode;

	/**
	 * Activity
	 */
	final dfTitleActivity activity;
	/**
	 * 构造函数
	 * @param activity
	 */
	KeyEventThread(dfTitleActivity activity){
		this.activity = activity;
		this.keyCode = KeyEvent.KEYCODE_BACK;
	}

	@Override
	public final void run() {
		try{
			Instrumentation inst = new Instrumentation();
			inst.sendKeyDownUpSync(keyCode);
		} catch(Exception e){
			Log.e("Exception when sendPointerSync", e.toString());
		}

	}
}
