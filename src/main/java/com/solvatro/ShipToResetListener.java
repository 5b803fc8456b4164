/*
 * Dialog handler that shows return reasons for index -1, the value ReturnReasonListener maps to a
 * batch return.
 */
package com.solvatro;

import android.content.DialogInterface;

final class ShipToResetListener implements android.content.DialogInterface.OnClickListener {
    final AtyShipTo activity;

    ShipToResetListener(AtyShipTo activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.showReturnReasons(-1);
    }
}
