/*
 * Compound view that inflates the contact layout into itself and shows a contact name plus a phone
 * number. The phone label starts GONE and becomes visible only for numbers that pass
 * PhoneNumberUtils.isGlobalPhoneNumber, and only then does a tap on the view dial the number
 * through ContactClickListener.
 */
package com.df.controls;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvatro.R;

/**
 * 载入的界面为ctl_contact.xml
 */
public class ContactView extends LinearLayout {
    String phoneNumber;

    public ContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ctl_contact, this, true);

        TextView phoneText = (TextView) this.findViewById(R.id.lbPhone);
        phoneText.setVisibility(View.GONE);
    }

    public final void setContactName(String contactName) {
        TextView contactText = (TextView) this
                .findViewById(R.id.lbContact);
        if (contactText != null) {
            contactText.setText(contactName);
        }
    }

    /**
     * 只有合法的电话号码才显示并可点击拨打
     */
    public final void setPhoneNumber(String phoneNumber) {
        TextView phoneText = (TextView) this.findViewById(R.id.lbPhone);
        // Stored even when invalid, because ContactClickListener reads this field when tapped.
        this.phoneNumber = phoneNumber;
        if (phoneText != null) {
            phoneText.setText(phoneNumber);
            phoneText.setVisibility(INVISIBLE);// 隐藏电话
            // Clears any earlier dial listener, so a valid number replaced by an invalid one stops
            // being clickable.
            setOnClickListener(null);
        }
        if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
            phoneText.setVisibility(VISIBLE);// 显示电话
            setOnClickListener(new ContactClickListener(this));
        }
    }
}
