package com.solvatro;

import android.content.DialogInterface;

import app.AppContext;

import com.df.solvatro.data.Load;

final class DeleteWaybillListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    private final Load waybill;

    DeleteWaybillListener(MainActivity mainactivity, Load obj) {
        activity = mainactivity;
        waybill = obj;

    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {

        synchronized (AppContext.getInstance()) {
            AppContext.getInstance().delete(waybill);

        }
        activity.adapter.setWaybills(activity.waybills);
        activity.adapter.notifyDataSetChanged();

    }


}
