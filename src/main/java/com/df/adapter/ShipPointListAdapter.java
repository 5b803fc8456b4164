/*
 * Fills a list with one row per ship-to point of a Load and reads every value from the load each
 * time a row is bound. Rows are reused through a ShipPointViewHolder kept as the view's tag, so
 * findViewById runs only when a row is first inflated. Two flags fix which widgets exist at
 * inflation. Text, colours, the check image and the warning icon are reset on every bind.
 * Resources come from AppContext, so AppContext.create must have run before the first row is
 * bound.
 */
package com.df.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.AppContext;

import com.solvatro.R;
import com.df.solvatro.data.Load;

/**
 * Adapter over the ship-to points of one Load. Count and items are read from the load on every
 * call, so rows follow its current contents.
 */
public final class ShipPointListAdapter extends BaseAdapter {
    /**
     * Never changed in the shown code, so only the number check below hides the phone button.
     */
    private boolean showPhoneButton = true;
    private boolean showCheckIcon = false;
    private LayoutInflater inflater;
    /**
     * Read live, so call notifyDataSetChanged after points are added or removed; the list then
     * asks for the new count.
     */
    Load load;
    Context context;
    
    public ShipPointListAdapter(Context context, LayoutInflater inflater, Load l) {
        this.inflater = inflater;
        this.load = l;
        this.context = context;
    }
    
    /**
     * Call this before rows are created. Check icon visibility is set only when a row is inflated,
     * so existing rows keep it hidden.
     */
    public void enableCheckMode() {
    	this.showCheckIcon = true;
    }
    
	@Override
	public int getCount() {
		return this.load.getShipToCount();
	}

	@Override
	public Object getItem(int position) {
		return this.load.getShipTo(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ShipPointViewHolder viewHolder = null;
        
        if (convertView == null) {
        	viewHolder = new ShipPointViewHolder(this);
        	// Inflated with attachToRoot false, because the list attaches the row itself.
        	convertView = this.inflater.inflate(R.layout.lv_ship_point_list, parent, false);
        	
        	viewHolder.address = (TextView)convertView.findViewById(R.id.lbAddress);
        	viewHolder.contactName = (TextView)convertView.findViewById(R.id.lbContactName);
        	viewHolder.customerName = (TextView)convertView.findViewById(R.id.lbCustomerName);
        	viewHolder.orderNo = (TextView)convertView.findViewById(R.id.lbOrderNo);
        	viewHolder.phoneButton = (ImageView)convertView.findViewById(R.id.btnPhoneNumber);
        	viewHolder.warningIcon = (ImageView)convertView.findViewById(R.id.ImgWarning);
        	viewHolder.checkedIcon = (ImageView)convertView.findViewById(R.id.imgChecked);
        	
        	if(!this.showPhoneButton)
        		viewHolder.phoneButton.setVisibility(View.GONE);
        	
        	if(!this.showCheckIcon)
        		viewHolder.checkedIcon.setVisibility(View.GONE);
        	
            // With the holder stored as the tag, a recycled convertView skips all the lookups
            // above.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShipPointViewHolder)convertView.getTag();
        }
        
        // getShipTo(position) is called again for each field below, and every call reads the same
        // point.
        boolean isFinish = this.load.getShipTo(position).allOrdersFinished();
        if(this.showCheckIcon) {
	        // Finished points show the checked image, and the rest show the unchecked one.
	        if(isFinish)
	        	viewHolder.checkedIcon.setImageResource(R.drawable.btn_check_buttonless_on);
	        else
	        	viewHolder.checkedIcon.setImageResource(R.drawable.btn_check_buttonless_off);
        }
        
        viewHolder.address.setText(load.getShipTo(position).getAddress().trim());
        // Set on every bind, so a recycled row never keeps another point's warning.
        viewHolder.warningIcon.setVisibility(load.getShipTo(position).hasUrgentOrder() ? View.VISIBLE : View.GONE);
        
        String phone = load.getShipTo(position).getContact().getCallNumber();
        viewHolder.contactName.setText(phone);
        // The phone button appears only when the number passes isGlobalPhoneNumber. The number
        // text is shown either way.
        viewHolder.phoneButton.setVisibility(PhoneNumberUtils.isGlobalPhoneNumber(phone)? View.VISIBLE: View.GONE);
        viewHolder.customerName.setText(load.getShipTo(position).getDisplayName());
        
        // getInstance is non-null here only after AppContext.create has run.
        final Resources res = AppContext.getInstance().getAppResources();
        if (isFinish)
        {
        	// Example: status 3 picks the fourth OrderTypeName entry and blue text, while status 1
        	// or 2 picks red text.
        	int type = load.getShipTo(position).getStatus();
        	// type indexes OrderTypeName, so it must be within that array's bounds.
        	viewHolder.orderNo.setText(res.getStringArray(R.array.OrderTypeName)[type]);
        	switch (type)
        	{
	        	// Types 1 and 2 are shown in red, type 3 in blue, and any other in the minor colour.
	        	case 1:
	        	case 2:
	        		viewHolder.orderNo.setTextColor(res.getColor(R.color.red));
	        		break;
	        	case 3:
	                viewHolder.orderNo.setTextColor(res.getColor(R.color.blue));
	        		break;
	        	default:
	                viewHolder.orderNo.setTextColor(res.getColor(R.color.lvMinor));
	        		break;
	        }
        	
            // Finished rows dim the number with lvMinor, and unfinished rows below restore lvMain,
            // so a recycled row never carries the wrong colour.
            viewHolder.contactName.setTextColor(res.getColor(R.color.lvMinor));
        }
        else
        {
            // Unfinished points show the contact's order number in place of the type name.
            viewHolder.orderNo.setText(load.getShipTo(position).getContact().name);
            viewHolder.orderNo.setTextColor(res.getColor(R.color.lvMinor));
            viewHolder.contactName.setTextColor(res.getColor(R.color.lvMain));
        }
         
        // A new listener is attached on every bind, so a recycled row always acts on its current
        // position.
        viewHolder.phoneButton.setOnClickListener(new PhoneClickListener(this, position));
        return convertView;
	}

}
