/*
 * Implements g from the auto-update SDK and keeps the application passed in.
 */
package com.df.base;

/**
 * 自动升级监听器.
 */
final class AppUpdateListener implements com.baidu.autoupdatesdk.g {
	/**
	 * Application
	 */
	final dfApplication app;

	/**
	 * 构造函数
	 */
	AppUpdateListener(dfApplication app){
		this.app = app;
	}

}
