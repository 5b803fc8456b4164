/*
 * Models one order row and its OrderDetail lines, built on the shipment table schema. Loading from
 * a cursor or from JSON fills the detail list and recomputes the urgent flag by matching
 * DeliveryNote and OrderType against a resource list of flags. copyFrom merges details by
 * ItemCode, save writes the row and then each detail with this order's id as OrderID, and delete
 * removes the details before the row. Quantity and text getters fall back to detail sums or
 * resource texts when fields are unset.
 */
package com.df.solvatro.data;

import android.database.Cursor;

import com.solvatro.R;
import com.df.business.database.DetailTable;
import com.df.business.common.database.TableSchemas;
import com.df.database.DbModel;
import com.df.database.Value;
import app.AppContext;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an order line (in a shipment)
 *
 */
public final class Order extends LogisticsRecord {

	private String orderCode;
	/**
	 * Null until a cursor load, copyFrom or loadFromJson creates it, so getDetails can return
	 * null.
	 */
	private ArrayList details = null;
	/**
	 * Recomputed by updateUrgentFlag on each cursor or JSON load.
	 */
	private boolean urgent = false;
	private boolean visible = true;
	
	public Order()
	{
		super(TableSchemas.getShipmentTable());
	}
	
	public void setFinishType(long ft){
    	setValue("FinishType", ft);
    }
	
	/**
	 * True if the field contains the flag; marks the order as urgent on a match
	 */
	private boolean matchesFlag(String fieldName, String flag){
		boolean matches = true;
		Value value = getValue(fieldName);
		// A null or unset field never matches. indexOf is a substring test, so flag "A" matches
		// "XAY". This method only sets urgent and never clears it, which is why updateUrgentFlag
		// resets it first.
		if (value != null && !value.isUnset() && value.asString().indexOf(flag) >= 0)
			urgent = true;
		else
			matches = false;
		return matches;
    }
	
	private void updateUrgentFlag(){
		urgent = false;
		String[] flags = AppContext.getInstance().getAppResources().getStringArray(R.array.UrgentFlag);
		
    	// Each flag is tested against DeliveryNote before OrderType, and the first hit ends the
    	// loop. With no hit, urgent stays false from the reset above.
    	for(int i=0;i<flags.length; i++)
    	{
    		String name = flags[i];
    		if (matchesFlag("DeliveryNote", name)) break;
    		if (matchesFlag("OrderType", name)) break;
    	}
    }
	
	@Override
	public void loadFromCursor(Cursor cursor)
	{
		super.loadFromCursor(cursor);
				
		// Details are read for this row id, so super.loadFromCursor must run first to set getId.
		DetailTable agent = (DetailTable)AppContext.getInstance().getDbHelper().getTable("Detail");
		this.details = agent.getDetails( getId() );
		
		updateUrgentFlag();
		
	}
	
	@Override
	public void copyFrom(DbModel source){
		super.copyFrom(source);
		
		if (source instanceof Order)
		{
			Order src = (Order)source;
			if (this.details == null) this.details = new ArrayList();
			// Merges by item code: matching details are updated in place, and new ones are
			// appended. Details missing from the source are kept.
			for(OrderDetail od : (ArrayList<OrderDetail>)src.details){
				
				// A detail without ItemCode compares as "", so all code-less source details end up
				// merged into one entry.
				String id = od.getString("ItemCode", "");
				OrderDetail match = null;
				for(OrderDetail dc : (ArrayList<OrderDetail>)details){
					if (dc.getString("ItemCode", "").equals(id))	{
						match = dc;
						break;
					}
				}
				
				if (match != null)
					match.copyFrom(od);
				else
					details.add(od);
			}
		}
	}
	
	@Override
	public void loadFromJson(JSONObject obj){
		
		// Details are reset before the row is parsed, so JSON without a Detail array leaves an
		// empty list.
		if (this.details != null) this.details.clear();
		else this.details = new ArrayList();
		
		super.loadFromJson(obj);
		
		// Urgency depends only on the row fields, so it is computed before the details are parsed.
		updateUrgentFlag();
				
		if (obj.has("Detail"))
		{
			JSONArray detailArray = null;
			try {
				detailArray = obj.getJSONArray("Detail");
				for(int i=0;i<detailArray.length(); i++){
					JSONObject jdetail = detailArray.getJSONObject(i);
					
					OrderDetail od = new OrderDetail();
					od.loadFromJson(jdetail);
					
					details.add(od);
				}
			} catch (JSONException e) {
				// A malformed Detail array is only logged; details parsed before the failing
				// element stay in the list.
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void save(boolean rowOnly){
		super.save(rowOnly);
		
		// With rowOnly the details are not written. Otherwise each detail gets this order's id as
		// OrderID after the row itself is saved.
		if (!rowOnly && this.details != null)
		{
			for(OrderDetail od : (ArrayList<OrderDetail>)details)
			{
				od.setValue("OrderID", getId());
				od.save(rowOnly);
			}
		}
	}

	/**
	 * A modified order is saved at once; its details are left as they are.
	 */
	public void setModified(boolean modified) {
		// Passing false does nothing.
		if (modified)
			save(true);
	}

	public void setVisible(boolean b) {
		this.visible = b;
	}

	@Override
	public void delete() {
		
		if (this.details != null)
		{
			for(OrderDetail item : (ArrayList<OrderDetail>)details)
				item.delete();
		}
		
		super.delete();
	}

	
	public boolean isVisible(){
		return this.visible;
	}
	
	public String getCompanyCode(){
		Value v = getValue("CompanyCode");
		// Falls back from CompanyCode to OrderCode, then to the memo_value resource text.
		if (v != null && !v.isUnset()) return v.asString();
		
		v = getValue("OrderCode");
		if (v != null && !v.isUnset()) return v.asString();
		
		return AppContext.getInstance().getAppResources().getString(R.string.memo_value);
	}
	
	public boolean isUrgent(){
    	return this.urgent;
    }

	public String getOrderCode() {
		return getString("OrderCode", this.orderCode); 
	}
	
	public ArrayList getDetails()	{
		return this.details;
	}

	public boolean isFinished()	{		
		Value fc = getValue("FinishTime");
		// Finished only when FinishTime is present and above the fixed threshold 946080000000L; a
		// missing or smaller value counts as unfinished.
		if (fc != null && fc.asLong() > 946080000000L)
			return true;
		else
			return false;
	}

	public float getTotalQty()	{
		Value s = getValue("TotalQty");
		// A stored TotalQty of 0 counts as absent, and the detail ShipQty values are summed
		// instead. For example, details of 2.5 and 3 give 5.5.
		if (s != null && s.asFloat() != 0.0)
			return s.asFloat();
		
		if (this.details == null)
			return 0f;
		else
		{
			float sum = 0f;
			for(OrderDetail od : (ArrayList<OrderDetail>)this.details){
				sum += od.getShipQty();
			}
			return sum;
		}
	}
	
	/**
	 * Get the delivery note message field value. Get MEMO value if delivery note field value is not valid.
	 * @return
	 */
	public String getDeliveryNote()	{
		Value v = getValue("DeliveryNote");
		if (v == null || v.isUnset())	return AppContext.getInstance().getAppResources().getString(R.string.memo_value);
		else return v.asString();
	}
}
