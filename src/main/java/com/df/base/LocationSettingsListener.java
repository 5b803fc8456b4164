/*
 * Click handler for the location dialog's button: it dismisses the dialog and opens the system
 * location settings. If no activity handles that action, it retries with the general settings
 * screen and drops any failure on that second try.
 */
package com.df.base;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

final class LocationSettingsListener implements android.content.DialogInterface.OnClickListener {
	final ServiceActivity owner;
	
	LocationSettingsListener(ServiceActivity owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
        // The same intent, with its flags, is reused for the fallback; only the action changes.
        Intent ix = new Intent();
        ix.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        ix.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            owner.startActivity(ix);
        } catch (ActivityNotFoundException ex) {
            // Fall back to the general settings.
            ix.setAction(android.provider.Settings.ACTION_SETTINGS);
            try {
                owner.startActivity(ix);
            } catch (Exception ignored) {}
        }
	}
}
