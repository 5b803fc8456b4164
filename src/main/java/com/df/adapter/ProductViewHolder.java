/*
 * Caches one product row's three labels so ProductAdapter looks them up only when the row is
 * inflated.
 */
package com.df.adapter;

import android.widget.TextView;

final class ProductViewHolder {
	final ProductAdapter adapter;
	public TextView productNo;
	public TextView productName;
	public TextView number;
    
	ProductViewHolder(ProductAdapter adapter) {
		this.adapter = adapter;
	}
}
