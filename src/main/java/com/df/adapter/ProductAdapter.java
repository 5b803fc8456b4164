/*
 * Supplies ListView rows for a list of OrderDetail objects, each showing item code, description
 * and shipped quantity. Rows are inflated once and reused through a ProductViewHolder kept in the
 * row tag, and every method treats a null list as empty.
 */
package com.df.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.df.database.Value;
import com.solvatro.R;
import com.df.solvatro.data.OrderDetail;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 这是订单详情列表的适配器
 */
public final class ProductAdapter extends BaseAdapter {
	private ArrayList products;
    private LayoutInflater inflater;
    
	public ProductAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }
    
    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setProducts(ArrayList products) {
    	this.products = products;
    }
    
	@Override
	public int getCount() {
		return this.products == null? 0: this.products.size();
	}

	@Override
	public Object getItem(int position) {
		return this.products == null? 0: this.products.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the detail's own id, so it does not change with the row position.
		return this.products == null? 0: ((OrderDetail)this.products.get(position)).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder viewHolder = null;
        if (convertView == null) {
        	viewHolder = new ProductViewHolder(this);
        	convertView = this.inflater.inflate(R.layout.lv_products, parent, false);
            
        	viewHolder.productNo = (TextView)convertView.findViewById(R.id.lbProductNo);
        	viewHolder.productName = (TextView)convertView.findViewById(R.id.lbProductName);
        	viewHolder.number = (TextView)convertView.findViewById(R.id.lbNumber);
            convertView.setTag(viewHolder);
            
        } else {
            viewHolder = (ProductViewHolder)convertView.getTag();
        }
         
        if(this.products != null) {
        	OrderDetail detail = (OrderDetail)this.products.get(position);
        	// A missing ItemCode falls back to the empty default and a missing ItemDesc value also
        	// shows as empty, so a recycled row never keeps the previous item's text.
        	viewHolder.productNo.setText(detail.getString("ItemCode", ""));
        	
        	Value v = detail.getValue("ItemDesc");
        	viewHolder.productName.setText(v != null? v.asString(): "");
        	// Locale.US fixes the decimal point, e.g. a ship quantity of 12 shows as 12.00
        	// whatever the device locale.
        	viewHolder.number.setText(String.format(Locale.US, "%.2f", detail.getShipQty()));
        }
        
        return convertView;
	}
    
}
