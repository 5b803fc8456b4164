/*
 * Backs the main activity's waybill list. Each Load row shows its number, warehouse, checked-order
 * count, picking progress, a state icon and a warning icon. The adapter keeps its own copy of the
 * list, replaced through setWaybills, and reuses row views through WaybillViewHolder tags.
 * WaybillRefreshTask later updates the progress label of visible rows through those same holders.
 */
package com.solvatro;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvatro.business.MonitorManager;
import com.solvatro.business.Role;
import com.df.business.database.AttachmentTable;
import com.df.solvatro.data.Attachment;
import com.df.solvatro.data.Load;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

final class WaybillListAdapter extends BaseAdapter {
    final MainActivity activity;
    private LayoutInflater inflater;

    private ArrayList items = null;

    public WaybillListAdapter(MainActivity activity, LayoutInflater inflater) {
        this.activity = activity;



        this.inflater = inflater;
    }

    /**
     * Copies the given waybills into a fresh list, so later changes to the caller's list appear
     * only after another call; a null array leaves the adapter empty. It notifies only when an old
     * list existed, so callers must notify again after filling, as DeleteWaybillListener does.
     */
    public final void setWaybills(ArrayList array) {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
        items = new ArrayList();
        if (array == null)
            return;

        for (Load obj : (ArrayList<Load>) array) {
            items.add(obj);
        }

    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Row ids are the Load's own id, not its position.
        return ((Load) items.get(i)).getId();
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent) {
        WaybillViewHolder holder;
        if (view == null) {
            holder = new WaybillViewHolder(this);
            view = inflater.inflate(R.layout.lv_waybill_list, parent, false);
            holder.waybillNoLabel = (TextView) view.findViewById(R.id.lb_waybill_no);
            holder.infoLabel = (TextView) view.findViewById(R.id.lb_waybill_info);
            holder.countLabel = (TextView) view.findViewById(R.id.checkCount);
            holder.stateIcon = (ImageView) view.findViewById(R.id.ImgWaybillState);
            holder.warningIcon = (ImageView) view.findViewById(R.id.ImgWarning);
            holder.positionLabel = (TextView) view.findViewById(R.id.posi);
            view.setTag(holder);
        } else {
            holder = (WaybillViewHolder) view.getTag();
        }
        Load waybill = (Load) items.get(i);
        String waybillNo = waybill.getLoadNum();
        holder.waybillNoLabel.setText(waybillNo);
        String info = String.format(Locale.US, "%s%s", new Object[]{activity.getString(R.string.Label_Warehouse), waybill.getValue("Warehouse").asString()});


        holder.infoLabel.setText(info);

        // CheckedOrders is read as a float and truncated, so 3.7 shows as 3.
        info = String.format(Locale.US, "%s:%d", new Object[]{
                activity.getString(R.string.order_count),
                Integer.valueOf((int) (double) waybill.getValue("CheckedOrders").asFloat())});

        holder.countLabel.setText(info);

        // Progress is shown with two decimals and a percent sign, so 42.5 becomes 42.50%.
        holder.positionLabel.setText(String.format(Locale.US, "%s%.2f%%", new Object[]{activity.getString(R.string.pickup_posi), Double.valueOf(waybill.getPickingProgress())}));

        // The progress label keeps its space when hidden (INVISIBLE). The count label below
        // collapses (GONE) unless the scheduled state is 3 or more.
        holder.positionLabel.setVisibility(waybill.getPickingProgress() >= 0 && waybill.getScheduledState() < 2 ? View.VISIBLE : View.INVISIBLE);


        holder.countLabel.setVisibility(waybill.getScheduledState() >= 3 ? View.VISIBLE : View.GONE);

        ImageView imageview = holder.stateIcon;

        int iconId;
        // In the driver role the icon depends only on whether the scheduled state is below 6.
        // Other roles check for attachments when the state is below 3 and otherwise show bill_0.
        if (MonitorManager.getConfig().getRole() == Role.roleDirver) {
            iconId = waybill.getScheduledState() < 6 ? R.drawable.bill_1 : R.drawable.bill_0;
        } else if (waybill.getScheduledState() < 3) {
            // A distinct icon when at least one attachment file exists on disk
            boolean hasPhotoFile = false;
            // The attachment table is looked up through the waybill, and the loop stops at the
            // first AttPath that names an existing regular file.
            AttachmentTable attachmentTable = (AttachmentTable) waybill.getTable("Attachment");
            ArrayList attachments = attachmentTable.getAttachments(waybill.getId());
            if (attachments != null) {
                Iterator iterator = attachments.iterator();
                while (iterator.hasNext()) {
                    Attachment attachment = (Attachment) iterator.next();
                    File file = new File(attachment.getValue("AttPath").asString());
                    if (file.isFile() && file.exists()) {
                        hasPhotoFile = true;
                        break;
                    }
                }
            }
            if (hasPhotoFile) {
                iconId = R.drawable.bill_2;
            } else {
                iconId = R.drawable.bill_1;
            }
        } else {
            iconId = R.drawable.bill_0;
        }
        imageview.setImageResource(iconId);
        // When no ship-to is flagged, the warning icon collapses with GONE.
        if (waybill.hasFlaggedShipTo())
            holder.warningIcon.setVisibility(View.VISIBLE);
        else
            holder.warningIcon.setVisibility(View.GONE);
        return view;
    }


}
