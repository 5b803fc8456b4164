package com.df.solvatro.data;

import android.content.DialogInterface;

/**
 * Cancel button of the contact pick list. It closes the dialog without dialing.
 */
final class PickCancelListener implements DialogInterface.OnClickListener {
	final ContactList owner;
	PickCancelListener(final ContactList owner){
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which){
		dialog.dismiss();
	}
}
