/*
 * Supplies ListView rows for a list of Order objects, reusing inflated rows through an
 * OrderViewHolder stored in each row's tag. getView fills the labels, checkbox and action button
 * from the Order at the position, then binds fresh listeners for that position:
 * CheckChangeListener writes checkbox changes back through Order.setVisible and
 * ChoiceClickListener reports button clicks to the ChoiceListener. The orders, markerListener and
 * choiceListener fields are package-visible so those listeners can read them.
 */
package com.df.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import app.AppContext;

import com.df.controls.ChoiceListener;
import com.df.controls.Marker;
import com.solvatro.R;
import com.df.solvatro.data.Order;

import java.util.ArrayList;
import java.util.Locale;

public final class OrderListAdapter extends BaseAdapter {
    /**
     * Raw list whose elements are cast to Order; while it is null the adapter reports zero rows.
     */
    ArrayList orders;
    Marker markerListener;
    ChoiceListener choiceListener;
    private LayoutInflater inflater;
    private Context context;
    
    public OrderListAdapter(Context context, LayoutInflater inflater) {
    	this.orders = null;
        this.markerListener = null;
        this.choiceListener = null;
        
        this.inflater = inflater;
        this.context = context;
    }
    
    public void setChoiceListener(ChoiceListener listener) {
    	this.choiceListener = listener;
    }
    
    public void setMarkerListener(Marker listener) {
    	this.markerListener = listener;
    }
    
    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the ListView to
     * redraw.
     */
    public void setOrders(ArrayList orders) {
    	this.orders = orders;
    }
    
	@Override
	public int getCount() {
        if (this.orders != null)
            return this.orders.size();

        return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row id comes from the Order itself, so it follows the order rather than its position
		// in the list.
		return this.orders != null? ((Order)this.orders.get(position)).getId(): 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder viewHolder = null;
        if (convertView == null) {
        	viewHolder = new OrderViewHolder(this);
        	convertView = this.inflater.inflate(R.layout.lv_order_select, parent, false);
            
        	viewHolder.orderNum = (TextView)convertView.findViewById(R.id.lbOrderNum);
        	viewHolder.finishType = (TextView)convertView.findViewById(R.id.lbOrderFinishType);
        	viewHolder.memo = (TextView)convertView.findViewById(R.id.memo);
        	viewHolder.number = (TextView)convertView.findViewById(R.id.lbNumber);
        	viewHolder.selectBox = (CheckBox)convertView.findViewById(R.id.cbSelect);
        	viewHolder.actionButton = (Button)convertView.findViewById(R.id.btnButton);
        	viewHolder.companyCode = (TextView) convertView.findViewById(R.id.lbCompanyCode);
            convertView.setTag(viewHolder);
            
        } else {
            viewHolder = (OrderViewHolder)convertView.getTag();
        }
         
        if(this.orders != null) {
        	// A recycled row still carries the previous position's CheckChangeListener, so it is
        	// detached before setChecked; otherwise setChecked would write this order's state onto
        	// the earlier order.
        	viewHolder.selectBox.setOnCheckedChangeListener(null);
        	Order ord = (Order)this.orders.get(position);
        	viewHolder.orderNum.setText(ord.getOrderCode().trim());
        	viewHolder.companyCode.setText(ord.getCompanyCode().trim());
        	// Two decimals in the default locale, e.g. a quantity of 3.5 shows as 3.50, or 3,50
        	// under a comma-decimal locale.
        	viewHolder.number.setText(String.format("%.2f", ord.getTotalQty()));
        	viewHolder.memo.setText(ord.getDeliveryNote());
        	viewHolder.selectBox.setChecked(ord.isVisible());
        	
        	// Finished orders show FinishType 1 as the normal-finish label in blue and any other
        	// value as the abnormal label in red; unfinished orders clear the label so a recycled
        	// row keeps no old text.
        	if(ord.isFinished()) {
	        	if(ord.getValue("FinishType").asInt() == 1) {
	        		viewHolder.finishType.setText(String.format(Locale.US, "[%s]", this.context.getString(R.string.normal_finish)));
	        		viewHolder.finishType.setTextColor(AppContext.getInstance().getAppResources().getColor(R.color.blue));
	        	}else {
	        		viewHolder.finishType.setText(String.format(Locale.US, "[%s]", this.context.getString(R.string.abnormal_finish)));
	        		viewHolder.finishType.setTextColor(AppContext.getInstance().getAppResources().getColor(R.color.red));
	        	}
        	} else {
        		viewHolder.finishType.setText("");
        	}
        	
        	// The button shows the normal-finish text in blue only for an order finished with
        	// FinishType 2; every other order, finished or not, gets the abnormal-finish text in
        	// red.
        	if(ord.isFinished() && ord.getValue("FinishType").asInt() == 2){
        		viewHolder.actionButton.setText(this.context.getString(R.string.normal_finish));
        		viewHolder.actionButton.setTextColor(this.context.getResources().getColor(R.color.blue));
        	}else{
        		viewHolder.actionButton.setText(this.context.getString(R.string.abnormal_finish));
        		viewHolder.actionButton.setTextColor(this.context.getResources().getColor(R.color.red));
        	}
        }
        
        // New listeners are made on every bind so they carry this row's position, not the one the
        // recycled view was built for.
        viewHolder.actionButton.setOnClickListener(new ChoiceClickListener(this, position));
        viewHolder.selectBox.setOnCheckedChangeListener(new CheckChangeListener(this, position));
         
        return convertView;
	}
}
