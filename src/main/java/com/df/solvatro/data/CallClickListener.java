/*
 * Confirm-button handler for the one-number call dialog: it closes the dialog, then passes the
 * contact's preferred number to MonitorManager.dialPhone. Contact.getCallNumber picks mobile, else
 * phone, else a no-phone text.
 */
package com.df.solvatro.data;

import android.content.Context;
import android.content.DialogInterface;

import com.solvatro.business.MonitorManager;

final class CallClickListener implements android.content.DialogInterface.OnClickListener {
	final ContactList owner;
	private final Context context;
	private final Contact contact;
	
	CallClickListener(final ContactList owner, Context context, Contact contact){
		this.owner = owner;
		this.context = context;
		this.contact = contact;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which){
		dialog.dismiss();
		MonitorManager.dialPhone(context, contact.getCallNumber());
	}
}
