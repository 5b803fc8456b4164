/*
 * Forwards a click on an order row's action button to the adapter's ChoiceListener with the bound
 * position, doing nothing when none is set.
 */
package com.df.adapter;

import android.view.View;

final class ChoiceClickListener implements android.view.View.OnClickListener {
	
	final OrderListAdapter adapter;
	private final int position;
	
	ChoiceClickListener(OrderListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}	
	
	@Override
	public void onClick(View v) {
		if(adapter.choiceListener != null)
			adapter.choiceListener.onChoice(this.position);
	}

}
