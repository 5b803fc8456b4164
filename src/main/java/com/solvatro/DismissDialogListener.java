/*
 * Dialog button listener that only dismisses its dialog; it keeps the AtyMessageBox that built it.
 */
package com.solvatro;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final AtyMessageBox activity;

    DismissDialogListener(AtyMessageBox atyMessageBox) {
        activity = atyMessageBox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
