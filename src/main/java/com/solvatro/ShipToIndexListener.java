package com.solvatro;

import android.content.DialogInterface;

final class ShipToIndexListener implements android.content.DialogInterface.OnClickListener {
    final AtyShipTo activity;
    private final int index;

    ShipToIndexListener(AtyShipTo aty, int i) {
        activity = aty;
        index = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.showReturnReasons(index);
    }
}
