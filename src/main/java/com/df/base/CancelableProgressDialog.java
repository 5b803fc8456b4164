/*
 * Progress dialog that the back key closes: a showing dialog is dismissed before the default back
 * handling runs.
 */
package com.df.base;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 可撤销的进度窗口.
 */
final class CancelableProgressDialog  extends ProgressDialog {
	/**
	 * Activity
	 */
	final dfTitleActivity activity;
	
	CancelableProgressDialog(dfTitleActivity activity, Context context){
		super(context);
		this.activity = activity;
	}

	@Override
	public final void onBackPressed() {
		if(this.isShowing()){
			this.dismiss();
		}
		super.onBackPressed();
	}
}
