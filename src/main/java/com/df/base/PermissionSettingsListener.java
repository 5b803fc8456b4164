/*
 * Dialog button listener that closes the dialog, then opens the screen for the stored intent
 * action, pointed at this app by a data URI made of package: followed by the app's package name.
 */
package com.df.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 内部封装类，
 * 
 */
final class PermissionSettingsListener implements DialogInterface.OnClickListener {
	/**
	 * Activity
	 */
	final dfSystemActivity activity;
	private final String action;
	/**
	 * 构造函数
	 */
	PermissionSettingsListener(dfSystemActivity activity, String action){
		this.activity = activity;
		this.action = action;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		final Intent intent = new Intent(action);
		final Uri uri = Uri.parse("package:" + activity.getPackageName());
		intent.setData(uri); //设置App包名
		activity.startActivity(intent);
	}
	
}
