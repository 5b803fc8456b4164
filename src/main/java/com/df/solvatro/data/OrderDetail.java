package com.df.solvatro.data;

import com.df.business.common.database.TableSchemas;
import com.df.database.Value;

/**
 * Represents an material line of an order line
 *
 */
public final class OrderDetail extends LogisticsRecord {

	public OrderDetail()
	{
		super(TableSchemas.getDetailTable());
	}
	
	public float getShipQty(){
		// A missing field counts as quantity 0.
		Value v = getValue("ShipQty");
		if (v != null)
			return v.asFloat();
		else
			return 0f;
	}
}
