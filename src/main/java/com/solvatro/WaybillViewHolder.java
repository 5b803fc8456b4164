/*
 * Caches one waybill row's label and icon views, so WaybillListAdapter and WaybillRefreshTask can
 * update a row without findViewById lookups.
 */
package com.solvatro;

import android.widget.ImageView;
import android.widget.TextView;

final class WaybillViewHolder {
    public TextView countLabel;
    public TextView infoLabel;
    public TextView positionLabel;
    public ImageView stateIcon;
    public ImageView warningIcon;
    public TextView waybillNoLabel;
    final WaybillListAdapter adapter;

	WaybillViewHolder(WaybillListAdapter adapter)
	{
		this.adapter = adapter;
	}
}
