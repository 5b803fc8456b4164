package com.df.solvatro.data;

import android.telephony.PhoneNumberUtils;

import com.solvatro.R;
import app.AppContext;

import java.util.Locale;

/**
 * A contact records of a shipment. A shipment may include multiple contact records
 *
 */
public final class Contact {
	
	/**
	 * Name of the contact person
	 */
	public String name;
	
	/**
	 * Phone number (office, home...) of the contact person
	 */
	public String phone;
	
	/**
	 * Mobile phone number of the contact person
	 */
	public String mobile;
	
	/**
	 * Construct a new instance
	 * @param name		Name of the contact person
	 * @param phone		Phone of the contact person
	 */
	Contact(String name, String phone){
		this.name = name;
		this.phone = phone;
	}
	
	/**
	 * Get the phone number which should be used first when initiating a call
	 * @return
	 */
	public String getCallNumber(){
		// The mobile number takes precedence over the phone number. If neither is a valid global
		// number, localized "no phone" text is returned instead of a number.
		if (PhoneNumberUtils.isGlobalPhoneNumber(mobile))
			return mobile;
		else if (PhoneNumberUtils.isGlobalPhoneNumber(phone))
			return phone;
		else
			return AppContext.getInstance().getAppResources().getString(R.string.NoPhone);
	}
	
	@Override
	public String toString(){
		// Produces "NAME<NUMBER>". Locale.US keeps the formatting independent of the device
		// locale.
		return String.format(Locale.US, "%s<%s>", name, getCallNumber());
	}
}
