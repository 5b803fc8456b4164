/*
 * Dialog handler that dismisses the dialog and moves the AtyShipTo screen on to the next ship
 * point through loadNextShipPoint.
 */
package com.solvatro;

import android.content.DialogInterface;

final class ShipToCancelListener implements android.content.DialogInterface.OnClickListener {
    final AtyShipTo activity;

    ShipToCancelListener(AtyShipTo activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.loadNextShipPoint();
    }
}
