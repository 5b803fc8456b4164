/*
 * Caches the three views of one message-box row, together with the adapter that made it, so a
 * recycled row can reuse them.
 */
package com.solvatro;

import android.widget.ImageView;
import android.widget.TextView;

final class MessageBoxViewHolder {
    public TextView contentLabel;
    public TextView dateLabel;
    public ImageView readIcon;
    final MessageBoxAdapter adapter;

	MessageBoxViewHolder(MessageBoxAdapter adapter)
	{
		this.adapter = adapter;
	}
}
