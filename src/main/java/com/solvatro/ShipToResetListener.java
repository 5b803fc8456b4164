package com.solvatro;

import android.content.DialogInterface;

final class ShipToResetListener implements android.content.DialogInterface.OnClickListener {
    final AtyShipTo activity;

    ShipToResetListener(AtyShipTo aty) {
        activity = aty;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.showReturnReasons(-1);
    }
}
