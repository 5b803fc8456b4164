/*
 * Dialog button listener that only dismisses its dialog; it keeps the AtyMessageBox that built it.
 */
package com.solvatro;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final AtyMessageBox activity;

    CancelDialogListener(AtyMessageBox atyMessageBox) {
        activity = atyMessageBox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
