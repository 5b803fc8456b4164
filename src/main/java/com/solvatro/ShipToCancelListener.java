package com.solvatro;

import android.content.DialogInterface;

final class ShipToCancelListener implements android.content.DialogInterface.OnClickListener {
    final AtyShipTo activity;

    ShipToCancelListener(AtyShipTo aty) {
        activity = aty;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.loadNextShipPoint();
    }
}
