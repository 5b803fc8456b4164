/*
 * Holds a message row's text and time views; MessageAdapter.getView stores it in the row's tag.
 */
package com.solvatro;

import android.widget.TextView;

final class MessageViewHolder {
    // convertView中有以下TextView需要修改显示
    TextView contentLabel;
    TextView dateLabel;
    final MessageAdapter adapter;

    MessageViewHolder(MessageAdapter adapter) {
        this.adapter = adapter;
    }

}
