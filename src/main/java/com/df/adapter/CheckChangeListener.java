/*
 * Keeps an order's visible flag in step with its row checkbox: each instance is bound to one
 * adapter position and writes the new checked state into that Order.
 */
package com.df.adapter;

import android.widget.CompoundButton;

import com.df.business.common.DebugLog;
import com.df.controls.Marker;
import com.df.solvatro.data.Order;

final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	
	final OrderListAdapter adapter;
	private final int position;
	
	CheckChangeListener(OrderListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}	

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		try{
			// The range check stops a stale position, left over after the list shrank or was
			// replaced, from throwing.
			if(this.adapter.orders != null && this.position >=0 && this.position < this.adapter.orders.size()) {
				((Order)this.adapter.orders.get(this.position)).setVisible(isChecked);
				
				if(this.adapter.markerListener != null) {
					// the marker listener is looked up but not notified
					Marker marker = this.adapter.markerListener;
					int pos = this.position;
				}
			}		
		} catch(Exception ex) {
			ex.printStackTrace();
			DebugLog.logVerbose(" " + this.adapter.orders.size());
		}

	}

}
