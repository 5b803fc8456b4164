/*
 * Caches one order row's child views so OrderListAdapter looks them up once at inflation and
 * reuses them from the row tag.
 */
package com.df.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

final class OrderViewHolder {
	final OrderListAdapter adapter;
	public TextView orderNum;
	public TextView finishType;
	public TextView number;
	public TextView companyCode;
	public TextView memo;
	public Button actionButton;
	public CheckBox selectBox;
	
	OrderViewHolder(OrderListAdapter adapter) {
		this.adapter = adapter;
	}

}
