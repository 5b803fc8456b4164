/*
 * Dialog confirm handler that closes the dialog and passes its stored reason code, row index and
 * flags to AtyShipTo.finishOrders, always with false as the last argument.
 */
package com.solvatro;

import android.content.DialogInterface;

final class ReasonConfirmListener implements android.content.DialogInterface.OnClickListener {
    final AtyShipTo activity;
    private final int flags;
    private final int reasonCode;
    private final int rowIndex;

    ReasonConfirmListener(AtyShipTo activity, int reasonCode, int rowIndex, int flags) {
        this.activity = activity;
        this.reasonCode = reasonCode;
        this.rowIndex = rowIndex;
        this.flags = flags;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finishOrders(reasonCode, rowIndex, flags, false);
    }
}
