package com.solvatro;

import android.content.DialogInterface;

final class ReturnReasonListener implements android.content.DialogInterface.OnClickListener {
    final AtyShipTo activity;
    private final int index;

    ReturnReasonListener(AtyShipTo aty, int i) {
        activity = aty;
        index = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.returnReason = activity.getResources().getStringArray(R.array.ReturnReason)[i];
        dialogInterface.dismiss();
        activity.setReturnNote(index, activity.returnReason);
        activity.finishOrders(index, index != -1 ? AtyShipTo.REQUEST_ITEM_RETURN : AtyShipTo.REQUEST_BATCH_RETURN, 2, false);
    }
}
