/*
 * Item handler for the contact picker built by ContactList.showCallDialog. The clicked position
 * indexes the owner's contacts list directly, because the names array was filled in the same
 * order.
 */
package com.df.solvatro.data;

import android.content.Context;
import android.content.DialogInterface;

import com.solvatro.business.MonitorManager;

final class ContactPickListener implements android.content.DialogInterface.OnClickListener {
	final ContactList owner;
	private final Context context;
	
	ContactPickListener(final ContactList owner, Context context){
		this.owner = owner;
		this.context = context;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which){
		// A position at or past the list size dials nothing, and the dialog is still dismissed.
		if ( which < owner.contacts.size() ){
			Contact c = (Contact)owner.contacts.get(which);
			MonitorManager.dialPhone(context, c.getCallNumber());			
		}
		dialog.dismiss();
	}
}
