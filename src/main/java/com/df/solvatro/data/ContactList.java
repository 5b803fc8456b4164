package com.df.solvatro.data;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.PhoneNumberUtils;

import com.solvatro.R;
import app.AppContext;

import java.util.ArrayList;

/**
 * A list of contact records of a shipment. A shipment may include multiple contact records
 *
 */
public final class ContactList {
	/**
	 * Stays null when the constructor gets a null or empty string. first and showCallDialog both
	 * handle the null list.
	 */
	ArrayList contacts = null;
	
	/**
	 * Construct a new instance of ContactList
	 * @param str		String contact list. Each record is separated by ";", a record string is in the format: "NAME&lt;PHONE&gt;;". 
	 */
	public ContactList(String str)
	{
		if (str == null || str.length() == 0) return;
		
		// The regex "\\;" splits on literal semicolons, and String.split drops trailing empty
		// strings. The list is created for any non-empty input, even when no record turns out to
		// be valid.
		String[] records = str.split("\\;");
		if (records.length > 0)
			contacts = new ArrayList();
		for(String s : records)
		{
			int start = s.indexOf('<'), end=s.indexOf('>');
			// A record without '<' is taken as a bare phone number and gets a placeholder name.
			if (start < 0)
			{
				if (PhoneNumberUtils.isGlobalPhoneNumber(s))
				{
					Contact c = new Contact(AppContext.getInstance().getAppResources().getString(R.string.NoValue), s);
					contacts.add(c);
				}
			}
			else
			{
				// Needs at least two characters between the brackets: "A<12>" passes (4 - 1 = 3),
				// "A<1>" is skipped. A missing '>' (end = -1) is also skipped.
				if (end - start <= 2) continue;
				String phone = s.substring( start+1, end);
				// The name is everything before '<'. Text after '>' is ignored.
				String name = s.substring(0, start);
				if (phone.length() > 0)
				{
					if (PhoneNumberUtils.isGlobalPhoneNumber(phone))
					{
						Contact c = new Contact(name, phone);
						contacts.add(c);
					}
				}
			}
		}
	}	
	/**
	 * Get the first contact record. NULL if no contact
	 * @return
	 */
	public final Contact first(){
		return (contacts != null && contacts.size() > 0) ? (Contact)contacts.get(0) : null;
	}

	/**
	 * Display a list of contact names (phone numbers if name is unavailable) and
	 * let user pick one to start a call. If this list has only one record, the user is asked to confirm a call to this number. 
	 * @param context	An Android Context instance to show a dialog
	 */
	public final void showCallDialog(final Context context)	{
		// No dialog is shown for an empty or unparsed list.
		if (contacts == null || contacts.size() == 0) return;
		
		if (contacts.size() == 1)
		{
			final Contact c = first();
			//ask for confirmation if there is only one record
			AlertDialog.Builder dlg = new AlertDialog.Builder(context)
				.setMessage(c.getCallNumber())
				.setPositiveButton(context.getResources().getString(R.string.Call), new CallClickListener(this, context, c))
				.setNegativeButton(
					context.getResources().getString(R.string.Cancel), new CallCancelListener(this));
			dlg.show();
		}
		else
		{
			String[] names = new String[ contacts.size() ];
			
			//build name list
			for(int i=0;i<contacts.size(); i++)	{
				Contact c = (Contact)contacts.get(i);
				
				// Blank names fall back to the call number. Item positions stay aligned with
				// contacts, which ContactPickListener relies on.
				names[i] = c.name != null && c.name.length() != 0 ? c.name : c.getCallNumber();

			}
			
			//display list dialog
			new AlertDialog.Builder(context)
			.setIcon(android.R.drawable.ic_dialog_info)
			.setTitle(AppContext.getInstance().getAppResources().getString(R.string.PLS_Select))
			.setItems(names, new ContactPickListener(this, context))
			.setNegativeButton(AppContext.getInstance().getAppResources().getString(R.string.Cancel), new PickCancelListener(this))
			.show();
		}
	}	
}
