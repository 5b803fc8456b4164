/*
 * Cancel-button handler for the one-number call confirmation dialog; clicking it only dismisses
 * that dialog.
 */
package com.df.solvatro.data;

import android.content.DialogInterface;

final class CallCancelListener implements DialogInterface.OnClickListener {
	final ContactList owner;
	CallCancelListener(final ContactList owner){
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which){
		dialog.dismiss();
	}
}
