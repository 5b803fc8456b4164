/*
 * Dialog handler that asks AtyShipTo to show return reasons for its stored row index; unlike the
 * cancel handler, it does not dismiss the dialog itself.
 */
package com.solvatro;

import android.content.DialogInterface;

final class ShipToIndexListener implements android.content.DialogInterface.OnClickListener {
    final AtyShipTo activity;
    private final int index;

    ShipToIndexListener(AtyShipTo activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.showReturnReasons(index);
    }
}
