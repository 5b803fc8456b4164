package com.df.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one ship-point row's views. ShipPointListAdapter stores it in the row tag.
 */
final class ShipPointViewHolder {
	final ShipPointListAdapter adapter;
	public TextView address;
	public ImageView warningIcon;
	public ImageView checkedIcon;
	public TextView orderNo;
	public ImageView phoneButton;
	public TextView contactName;
	public TextView customerName;
    
	ShipPointViewHolder(ShipPointListAdapter adapter) {
		this.adapter = adapter;
	}
}
