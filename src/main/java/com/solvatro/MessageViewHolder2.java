package com.solvatro;

import android.widget.ImageView;
import android.widget.TextView;

final class MessageViewHolder2 {
    public TextView contentLabel;
    public TextView dateLabel;
    public ImageView readIcon;
    final MessageBoxAdapter adapter;

	private MessageViewHolder2(MessageBoxAdapter adapter)
	{
		this.adapter = adapter;
	}

	MessageViewHolder2(MessageBoxAdapter adapter, byte unused)
	{
		this(adapter);
	}
}
