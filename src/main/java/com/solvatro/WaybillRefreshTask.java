package com.solvatro;

import android.view.View;

import com.solvatro.business.KanbanTask;
import com.df.solvatro.data.Load;

import java.util.Locale;

final class WaybillRefreshTask extends KanbanTask {
    final MainActivity activity;

    WaybillRefreshTask(MainActivity aty) {
        activity = aty;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Boolean result = (Boolean) obj;
        int childCount = activity.listView.getChildCount();
        int position = activity.listView.getFirstVisiblePosition();
        for (int i = 0; i < childCount; i++) {
            View view = activity.listView.getChildAt(i);
            if (view.getTag() instanceof WaybillViewHolder) {
                int j = i + position;
                WaybillViewHolder waybillviewholder = (WaybillViewHolder) view.getTag();
                if (j < activity.waybills.size()) {
                    waybillviewholder.positionLabel.setText(String.format(Locale.US, "%s%.2f%%", new Object[]
                            {activity.getString(R.string.pickup_posi), Double.valueOf(((Load) activity.waybills.get(j)).getPickingProgress())}));
                    waybillviewholder.positionLabel.setVisibility(((Load) activity.waybills.get(j)).getPickingProgress() >= 0.0 && ((Load) activity.waybills.get(j)).getScheduledState() < 2 ? 0 : 4);
                }
            }
            view.invalidate();

        }

        super.onPostExecute(result);
    }

}
