/*
 * Dials the contact number of the ship-to stop at the bound row position, looking the stop up
 * through the adapter's load at click time, so the current data is used.
 */
package com.df.adapter;

import android.view.View;

import com.solvatro.business.MonitorManager;

final class PhoneClickListener implements android.view.View.OnClickListener {
	
	final ShipPointListAdapter adapter;
	private final int position;
	
	PhoneClickListener(ShipPointListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}	
	
	@Override
	public void onClick(View v) {
      MonitorManager.dialPhone(this.adapter.context, this.adapter.load.getShipTo(this.position).getContact().getCallNumber());
	}

}
