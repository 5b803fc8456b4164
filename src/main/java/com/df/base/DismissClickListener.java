/*
 * Dialog button listener that closes the dialog, whichever button was pressed.
 */
package com.df.base;

import android.content.DialogInterface;

/**
 * 内部封装类，Dialog即刻退出处理
 * 
 * 
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
	/**
	 * Activity
	 */
	final dfSystemActivity activity;

	/**
	 * 构造函数
	 */
	DismissClickListener(dfSystemActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
