/*
 * Handles a choice in the return-reason dialog: it stores the chosen ReturnReason text, notes it
 * on the row, then finishes the orders.
 */
package com.solvatro;

import android.content.DialogInterface;

final class ReturnReasonListener implements android.content.DialogInterface.OnClickListener {
    final AtyShipTo activity;
    private final int index;

    ReturnReasonListener(AtyShipTo activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.returnReason = activity.getResources().getStringArray(R.array.ReturnReason)[which];
        dialog.dismiss();
        activity.setReturnNote(index, activity.returnReason);
        // An index of -1 selects REQUEST_BATCH_RETURN and any other index selects
        // REQUEST_ITEM_RETURN; the flags argument is always 2.
        activity.finishOrders(index, index != -1 ? AtyShipTo.REQUEST_ITEM_RETURN : AtyShipTo.REQUEST_BATCH_RETURN, 2, false);
    }
}
