/*
 * Handler that holds the application only weakly; every message, whatever its code, leads to the
 * static dfApplication.init(), and any exception from it is discarded.
 */
package com.df.base;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 防止Handler引起的内存泄漏.
 */
final class WeakAppHandler extends Handler {
	/**
	 * Application弱引用对象
	 */
	protected WeakReference appRef = null;

	/**
	 * 构造函数
	 * @param app
	 */
	public WeakAppHandler(dfApplication app) {
		appRef = new WeakReference(app);
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			appRef.get();
			dfApplication.init();

		} catch (Exception e) {
		}

		super.handleMessage(msg);
	}

}
