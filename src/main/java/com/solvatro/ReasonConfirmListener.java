package com.solvatro;

import android.content.DialogInterface;

final class ReasonConfirmListener implements android.content.DialogInterface.OnClickListener {
    final AtyShipTo activity;
    private final int flags;
    private final int reasonCode;
    private final int rowIndex;

    ReasonConfirmListener(AtyShipTo aty, int code, int row, int f) {
        activity = aty;
        reasonCode = code;
        rowIndex = row;
        flags = f;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.finishOrders(reasonCode, rowIndex, flags, false);
    }
}
