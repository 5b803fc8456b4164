/*
 * List adapter over the messages list of an AtyMessage. It reads that list on every call, so
 * changes appear after notifyDataSetChanged. Rows are inflated from lv_message with a
 * MessageViewHolder in each row's tag, so recycled rows skip findViewById. Item ids are the
 * ReadRecord ids.
 */
package com.solvatro;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.df.solvatro.data.ReadRecord;

final class MessageAdapter extends BaseAdapter {
    final AtyMessage activity;

    MessageAdapter(AtyMessage atyMessage) {
        activity = atyMessage;
    }

    @Override
    public final int getCount() {
        return activity.messages.size();
    }

    @Override
    public final Object getItem(int pos) {
        return activity.messages.get(pos);
    }

    @Override
    public final long getItemId(int pos) {
        return ((ReadRecord) activity.messages.get(pos)).getId();
    }

    @Override
    // 在getView()这里，我们返回的是一个用于展示在ListView中的视图View，
    // 其中的参数convertView 就是系统曾经提供给你的View。
    public final View getView(int pos, View convertView, ViewGroup parent) {
        MessageViewHolder holder;

        if (convertView == null) {
            holder = new MessageViewHolder(this);
            convertView = LayoutInflater.from(activity).inflate(R.layout.lv_message,
                    parent, false);
            holder.contentLabel = (TextView) convertView.findViewById(R.id.lbMessage);
            holder.dateLabel = (TextView) convertView.findViewById(R.id.lbRecTime);

            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        // A missing field shows its own key, "Content" or "RevTime", as fallback text.
        holder.contentLabel.setText(((ReadRecord) activity.messages.get(pos)).getString("Content", "Content"));
        holder.dateLabel.setText(((ReadRecord) activity.messages.get(pos)).getString("RevTime", "RevTime"));

        return convertView;
    }
}
