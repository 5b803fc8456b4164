/*
 * Feeds the message box list view from AtyMessageBox's messages list. Each ReadRecord becomes a
 * row with an unread marker, a receive time and its content text. Rows reuse a view holder stored
 * as the view's tag.
 */
package com.solvatro;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.df.solvatro.data.ReadRecord;

public final class MessageBoxAdapter extends BaseAdapter {

    final AtyMessageBox box;

    protected MessageBoxAdapter(AtyMessageBox box) {
        this.box = box;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the list shows no rows until messages are loaded.
        return box.messages == null ? 0 : box.messages.size();
    }

    @Override
    public final Object getItem(int position) {
        return box.messages.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MessageBoxViewHolder holder;
        // A new row inflates the layout and caches its three views in a holder. A recycled row
        // takes the holder back from its tag, which skips the findViewById calls.
        if (convertView == null) {
            holder = new MessageBoxViewHolder(this);

            convertView = LayoutInflater.from(box).inflate(R.layout.lv_message_box, parent, false);

            holder.readIcon = (ImageView) convertView.findViewById(R.id.imgIsRead);
            holder.dateLabel = (TextView) convertView.findViewById(R.id.lbDate);
            holder.contentLabel = (TextView) convertView.findViewById(R.id.lbContent);

            convertView.setTag(holder);
        } else {

            holder = (MessageBoxViewHolder) convertView.getTag();
        }
        ReadRecord rec = (ReadRecord) box.messages.get(position);
        // Unread messages show the marker icon
        int readVisibility = ((ReadRecord) box.messages.get(position))
                .getValue("Read").asInt() == 0 ? View.VISIBLE : View.INVISIBLE;
        holder.readIcon.setVisibility(readVisibility);
        // RevTime is shown as year-month-day plus hours and minutes, without seconds.
        String date = rec.getValue("RevTime").asTime()
                .format("%Y-%m-%d %H:%M");
        holder.dateLabel.setText(date);
        holder.contentLabel.setText(rec.getValue("Content").asString());

        return convertView;
    }


}
