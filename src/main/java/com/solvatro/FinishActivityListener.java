/*
 * Button listener for an AtyChangePassword dialog; it dismisses the dialog and then finishes that
 * activity.
 */
package com.solvatro;

import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {
    final AtyChangePassword activity;

    FinishActivityListener(AtyChangePassword atyChangePassword) {
        activity = atyChangePassword;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
