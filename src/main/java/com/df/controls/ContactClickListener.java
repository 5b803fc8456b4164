/*
 * Click handler that dials the number held by its ContactView, using that view's context; the
 * number is read at click time, so it reflects the latest setPhoneNumber call.
 */
package com.df.controls;

import android.content.Context;
import android.view.View;

import com.solvatro.business.MonitorManager;

final class ContactClickListener implements View.OnClickListener {

    final ContactView contactView;

    ContactClickListener(ContactView contactView) {
        this.contactView = contactView;
    }

    @Override
    public final void onClick(View v) {
        Context context = contactView.getContext();
        MonitorManager.dialPhone(context, contactView.phoneNumber);
    }
}
