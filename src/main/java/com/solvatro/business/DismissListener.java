/*
 * Dialog button handler that only closes the dialog it was pressed in.
 */
package com.solvatro.business;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
