package com.solvatro;

import android.content.DialogInterface;

final class DismissListener implements android.content.DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissListener(MainActivity aty) {
        activity = aty;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
