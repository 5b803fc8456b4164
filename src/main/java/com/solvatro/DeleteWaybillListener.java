/*
 * Dialog button handler that deletes one waybill through the shared AppContext, then reloads the
 * main activity's list adapter from activity.waybills and redraws it.
 */
package com.solvatro;

import android.content.DialogInterface;

import app.AppContext;

import com.df.solvatro.data.Load;

final class DeleteWaybillListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    private final Load waybill;

    DeleteWaybillListener(MainActivity activity, Load waybill) {
        this.activity = activity;
        this.waybill = waybill;

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // Locks on the AppContext instance so this delete cannot interleave with other code that
        // synchronizes on the same object.
        synchronized (AppContext.getInstance()) {
            AppContext.getInstance().delete(waybill);

        }
        activity.adapter.setWaybills(activity.waybills);
        activity.adapter.notifyDataSetChanged();

    }


}
