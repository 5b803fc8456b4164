/*
 * After a background refresh, updates in place the picking-progress label of the rows on screen.
 * It reads from activity.waybills instead of rebuilding the adapter.
 */
package com.solvatro;

import android.view.View;

import com.solvatro.business.KanbanTask;
import com.df.solvatro.data.Load;

import java.util.Locale;

final class WaybillRefreshTask extends KanbanTask {
    final MainActivity activity;

    WaybillRefreshTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Boolean result = (Boolean) obj;
        int childCount = activity.listView.getChildCount();
        int position = activity.listView.getFirstVisiblePosition();
        for (int i = 0; i < childCount; i++) {
            View view = activity.listView.getChildAt(i);
            // Children without a WaybillViewHolder tag are skipped but are still invalidated.
            if (view.getTag() instanceof WaybillViewHolder) {
                // Child views are numbered from the first visible row, so with first visible
                // position 5, child 2 shows waybill 7. The size check skips children past the end
                // of the list.
                int j = i + position;
                WaybillViewHolder holder = (WaybillViewHolder) view.getTag();
                if (j < activity.waybills.size()) {
                    holder.positionLabel.setText(String.format(Locale.US, "%s%.2f%%", new Object[]
                            {activity.getString(R.string.pickup_posi), Double.valueOf(((Load) activity.waybills.get(j)).getPickingProgress())}));
                    holder.positionLabel.setVisibility(((Load) activity.waybills.get(j)).getPickingProgress() >= 0.0 && ((Load) activity.waybills.get(j)).getScheduledState() < 2 ? View.VISIBLE : View.INVISIBLE);
                }
            }
            view.invalidate();

        }

        super.onPostExecute(result);
    }

}
