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

    public WaybillListAdapter(MainActivity aty, LayoutInflater f) {
        activity = aty;



        inflater = f;
    }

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
        return ((Load) items.get(i)).getId();
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        WaybillViewHolder waybillviewholder;
        if (view == null) {
            waybillviewholder = new WaybillViewHolder(this);
            view = inflater.inflate(R.layout.lv_waybill_list, viewgroup, false);
            waybillviewholder.waybillNoLabel = (TextView) view.findViewById(R.id.lb_waybill_no);
            waybillviewholder.infoLabel = (TextView) view.findViewById(R.id.lb_waybill_info);
            waybillviewholder.countLabel = (TextView) view.findViewById(R.id.checkCount);
            waybillviewholder.stateIcon = (ImageView) view.findViewById(R.id.ImgWaybillState);
            waybillviewholder.warningIcon = (ImageView) view.findViewById(R.id.ImgWarning);
            waybillviewholder.positionLabel = (TextView) view.findViewById(R.id.posi);
            view.setTag(waybillviewholder);
        } else {
            waybillviewholder = (WaybillViewHolder) view.getTag();
        }
        Load waybill = (Load) items.get(i);
        String waybillNo = waybill.getLoadNum();
        waybillviewholder.waybillNoLabel.setText(waybillNo);
        String info = String.format(Locale.US, "%s%s", new Object[]{activity.getString(R.string.Label_Warehouse), waybill.getValue("Warehouse").asString()});


        waybillviewholder.infoLabel.setText(info);

        info = String.format(Locale.US, "%s:%d", new Object[]{
                activity.getString(R.string.order_count),
                Integer.valueOf((int) (double) waybill.getValue("CheckedOrders").asFloat())});

        waybillviewholder.countLabel.setText(info);

        waybillviewholder.positionLabel.setText(String.format(Locale.US, "%s%.2f%%", new Object[]{activity.getString(R.string.pickup_posi), Double.valueOf(waybill.getPickingProgress())}));

        waybillviewholder.positionLabel.setVisibility(waybill.getPickingProgress() >= 0 && waybill.getScheduledState() < 2 ? View.VISIBLE : View.INVISIBLE);


        waybillviewholder.countLabel.setVisibility(waybill.getScheduledState() >= 3 ? View.VISIBLE : View.GONE);

        ImageView imageview = waybillviewholder.stateIcon;

        int iconId;
        if (MonitorManager.getConfig().getRole() == Role.roleDirver) {
            iconId = waybill.getScheduledState() < 6 ? R.drawable.bill_1 : R.drawable.bill_0;
        } else if (waybill.getScheduledState() < 3) {
            // A distinct icon when at least one attachment file exists on disk
            boolean flag = false;
            AttachmentTable attachmenttable = (AttachmentTable) waybill.getTable("Attachment");
            ArrayList arraylist1 = attachmenttable.getAttachments(waybill.getId());
            if (arraylist1 != null) {
                Iterator iterator = arraylist1.iterator();
                while (iterator.hasNext()) {
                    Attachment attachment = (Attachment) iterator.next();
                    File file = new File(attachment.getValue("AttPath").asString());
                    if (file.isFile() && file.exists()) {
                        flag = true;
                        break;
                    }
                }
            }
            if (flag) {
                iconId = R.drawable.bill_2;
            } else {
                iconId = R.drawable.bill_1;
            }
        } else {
            iconId = R.drawable.bill_0;
        }
        imageview.setImageResource(iconId);
        if (waybill.hasFlaggedShipTo())
            waybillviewholder.warningIcon.setVisibility(View.VISIBLE);
        else
            waybillviewholder.warningIcon.setVisibility(View.GONE);
        return view;
    }


}
