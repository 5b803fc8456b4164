/*
 * Models a ship-to row that owns a list of Order objects, a Contact built from the ShipTo contact
 * fields, and the photo attachments of both the shipment and its orders. A cursor load fetches the
 * orders first, because the order-photo part of the attachment load needs them; a JSON load
 * rebuilds the orders from a Shipment array. save writes the own row before the orders, while
 * delete removes attachments and orders before the own row. completeAttachment deletes the
 * shipment photo holder once every finished order has its own photo.
 */
package com.df.solvatro.data;

import android.database.Cursor;

import com.df.business.database.AttachmentTable;
import com.df.business.database.ShipmentTable;
import com.df.business.common.database.TableSchemas;
import com.df.database.DbModel;
import com.df.database.Value;
import app.AppContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a Shipment entity.
 *
 */
public final class Shipment extends LogisticsRecord {
	
	/**
	 * Default value for the ship-to code and address fields
	 */
	private String defaultCode;
	/**
	 * Rebuilt by loadContact on every cursor or JSON load; null before the first load.
	 */
	private Contact contact = null;
	/**
	 * Null until loaded. findOrder and hasUrgentOrder iterate it without a null check, so they
	 * must run only after a load.
	 */
	protected ArrayList orders = null;
	/**
	 * Mixes shipment photos (MasterId is this shipment's id) and order photos (MasterId is an
	 * order id). Null until loadAttachments, mergeAttachment or findOrderByAttachment creates it.
	 */
	private ArrayList attachments = null;
	
	/**
	 * Construct a new shipment instance.
	 */
	public Shipment() {
		super(TableSchemas.getShipToTable());
	}
	
	/**
	 * Create a contact instance from the contact fields in the Shipto table
	 */
	private void loadContact(){
    	
    	String attentionTo = this.getString("ShipToAttentionTo", "");
    	String mobile = this.getString("ShipToMobile", "");
    	String phone = this.getString("ShipToPhone", "");
    	
    	this.contact = null;
    	// Missing fields arrive as empty strings. Mobile is set after construction, and
    	// getCallNumber tries it before phone.
    	this.contact = new Contact(attentionTo, phone);
    	this.contact.mobile = mobile;
    }
	
	public Attachment findAttachment(final int type, final long masterId){
		// The list is loaded only on first use. After that, only the cached list is searched, so
		// new rows show up only through mergeAttachment or a forced reload.
		if (attachments == null) this.loadAttachments(true);
    	for(Attachment a : (ArrayList<Attachment>)attachments)
    	{
    		// Type and owner id must both match; the first match is returned.
    		if (a.getValue("Type").asInt() == type && a.getLong("MasterId") == masterId) return a;
    	}
    	return null;
    }

	public Attachment mergeAttachment(Attachment source){
		
		if (this.attachments == null) this.attachments = new ArrayList();
		for(Attachment a : (ArrayList<Attachment>)this.attachments){
			// Matched by row id: an existing entry is updated in place and returned. Otherwise the
			// source object itself is stored, so callers should keep the returned object.
			if (a.getId() == source.getId())	{
				a.copyFrom(source);
				return a;
			}
		}
		this.attachments.add(source);
		return source;
	}
	
	public Order findOrder(long id)	{
		for(Order item : (ArrayList<Order>)this.orders)
		{
			if (item.getId() == id) return item;			
		}
		return null;
	}
	
	@Override
	public void loadFromCursor(Cursor cursor){
		super.loadFromCursor(cursor);
		
		ShipmentTable agent = (ShipmentTable)AppContext.getInstance().getTable("Shipment");
		this.orders = agent.getShipments(this.getId());
		// Must follow the order load, since order photos are collected only for orders already in
		// the list.
		this.loadAttachments(true);
		this.loadContact();
	}
	
	@Override
    public void copyFrom(DbModel source)
    {
		if (source == null) return;
		
		super.copyFrom(source);
		
		if (source instanceof Shipment)
		{
			Shipment sourceShipment = (Shipment)source;
			
			// Orders are merged by their server id: matches are updated in place, and unmatched
			// source orders are appended.
			for(int i=0;i<sourceShipment.orders.size(); i++){
				Order order = (Order)sourceShipment.orders.get(i);
				
				Order match = null;
				if (this.orders != null)
					for(Order o : getOrders()) if (o.getLong("Id") == order.getLong("Id")) match = o;				
				if (match != null) match.copyFrom(order);
				else
				{
					if (this.orders == null) this.orders = new ArrayList();
					this.orders.add(order);					
				}
			}
		}
    }
	
	public void removeOrderAttachments(Order order)	{
		if (this.attachments != null)
		{
			Iterator it = this.attachments.iterator();
			while (it.hasNext())
			{
				Attachment attachment = (Attachment)it.next();
				// Only order photos of this order are removed. Each is deleted (file and row) and
				// then dropped through the iterator, so the list is not changed under the loop.
				if ((int)attachment.getLong("Type") != Attachment.TYPE_ORDER_PHOTO) continue;
				if (attachment.getLong("MasterId") != order.getId()) continue;
				
				attachment.delete();
				
				it.remove();
			}
		}
	}
	
	@Override
	public void loadFromJson(JSONObject obj){
		
		super.loadFromJson(obj);
		
		// Orders are replaced, not merged, and a missing Shipment key leaves an empty list.
		// Attachments are not reloaded here.
		if (this.orders != null) this.orders.clear();
		else this.orders = new ArrayList();
				
		if (obj.has("Shipment"))
		{
			JSONArray orderArray = null;
			try
			{
				orderArray = obj.getJSONArray("Shipment");
				for(int i=0;i<orderArray.length(); i++)
				{
					JSONObject jorder = orderArray.getJSONObject(i);
					Order order = new Order();
					order.loadFromJson(jorder);
					orders.add(order);
				}
			}
			catch (JSONException e) {
				// A malformed array is only logged. Orders parsed before the failing element are
				// kept, and the contact is still rebuilt.
				e.printStackTrace();
			}
		}
		
		loadContact();
	}
	
	@Override
	public void save(boolean rowOnly){
		super.save(rowOnly);
		
		// Each order gets ShipToID set to this id after the own row is saved; with rowOnly,
		// nothing below the row is written.
		if (!rowOnly && this.orders != null)
		{
			for(Order item : (ArrayList<Order>)this.orders)
			{
				item.setValue("ShipToID", this.getId());
				item.save(rowOnly);
			}
		}
	}
	
	public ArrayList loadAttachments(boolean force){
    	// With force false, an existing list is returned unchanged. The same list object is
    	// cleared and refilled rather than replaced, so references from earlier calls see the new
    	// content.
    	if (this.attachments == null || force)
    	{
    		if (this.attachments == null) this.attachments = new ArrayList();
    		this.attachments.clear();
    		
    		AttachmentTable agent = (AttachmentTable)AppContext.getInstance().getTable("Attachment");
    		// Shipment photos come first, then order photos in order-list order. If orders are
    		// still null, only shipment photos are found.
    		agent.fillAttachments(this.getId(), Attachment.TYPE_SHIPMENT_PHOTO, this.attachments);
    		
    		if (this.orders != null)
    		{
    			for(Order order : (ArrayList<Order>)this.orders)
    			{
    				agent.fillAttachments(order.getId(), Attachment.TYPE_ORDER_PHOTO, this.attachments);
    			}
    		}
    	}
    	
    	return this.attachments;
    }
	public Attachment findAttachmentById(long attachmentId){
		
		// Returns null rather than loading when nothing has been loaded yet.
		if (this.attachments == null) return null;
		
		if (this.attachments != null)
		{
			for(Attachment item : (ArrayList<Attachment>)this.attachments)
			{
				if (item.getId() == attachmentId) return item;
			}
		}
		
		return null;		
	}

	public Order findOrderByAttachment(long attachmentId){
		
		// An unloaded list becomes an empty one, so this returns null without touching the
		// database. A later findAttachment then sees a non-null list and does not load.
		if (this.attachments == null)	this.attachments = new ArrayList();
		
		for(Attachment att : (ArrayList<Attachment>)this.attachments)
		{
			// Also runs for a shipment photo, whose MasterId is the shipment id; that finds an
			// order only if one happens to share that id.
			if (att.getId() == attachmentId) return findOrder(att.getLong("MasterId"));
		}
		
		return null;
	}
	
	@Override
	public void delete(){
		
		// Attachments and orders are loaded if absent, so each is deleted before the shipment row.
		// Attachment.delete also removes the photo files.
		if (this.attachments == null) this.loadAttachments(true);
		
		for(Attachment att : (ArrayList<Attachment>)this.attachments)
		{
			att.delete();
		}
		this.attachments.clear();
		
		
		if (this.orders == null)
		{
			ShipmentTable agent = (ShipmentTable)AppContext.getInstance().getTable("Shipment");
			this.orders = agent.getShipments(this.getId());
		}
		for(Order item : (ArrayList<Order>)this.orders)
		{
			item.delete();
		}
		this.orders.clear();
		
		super.delete();
	}
	
	/**
	 * Ship-to name; falls back to the ship-to code when the name is empty
	 */
	public String getDisplayName()	{
		String name = this.getString("ShipToName", "");
		// Only an empty name falls back, to ShipToCode and then defaultCode. For example, name ""
		// with code "S1" gives "S1".
		return name != null && name.length() == 0 ? this.getString("ShipToCode", this.defaultCode) : name;
	}
    
    public String getAddress()	{
    	
		return this.getString("ShipToAddress1", this.defaultCode);
	}
    
    public final Contact getContact(){
    	return this.contact;
    }
    
    public boolean hasUrgentOrder()	{
    	
    	for(Order item : (ArrayList<Order>)this.orders)
    	{
    		// One urgent order is enough to make the whole shipment urgent.
    		if (item.isUrgent()) return true;    		
    	}
    	return false;
    }

	public String getTotalQtyText()
	{
		float fsum = 0f;
		if (this.orders != null)
		{
			for(Order item : (ArrayList<Order>)this.orders)
			{
				fsum += item.getTotalQty();
			}
		}
		
		// Two decimals in Locale.US: orders of 3 and 2.5 give "5.50".
		return String.format(Locale.US, "%.2f", fsum);
	}

	public boolean allOrdersFinished(){
		// Null orders give false, but a loaded empty list gives true.
		if (this.orders != null)
		{
			for(Order item : (ArrayList<Order>)this.orders)
			{
				if (!item.isFinished()) return false;
			}
			return true;
		}
		else
			return false;
	}

	public boolean hasArrived(){
		Value s = this.getValue("ArrivTime");
		// Uses the same fixed threshold as Order.isFinished, applied to ArrivTime.
		if (s != null && s.asLong() > 946080000000L)
			return true;
		else
			return false;
	}

	public boolean hasAttachments(){		
		return attachments != null && this.attachments.size() > 0;
	}

	public float getTotalQty(){
		if (this.orders != null){
			float sum = 0f;
			for(Order item : (ArrayList<Order>)this.orders)
			{
				sum += item.getTotalQty();
			}
			return sum;
		}
		else
			return 0f;
	}

	/**
	 * Status of all finished orders: 1=some orders have FinishType 2, 2=all orders have FinishType 2,
	 * 3=all orders have FinishType 1, 0=otherwise (including not all finished)
	 * @return
	 */
	public int getStatus(){
		
		int cancelOrder=0, fullCommitOrder = 0;
		int finishCount=0;
		
		if (orders != null){
			for(Order item : (ArrayList<Order>)orders)
			{
				if (item.isFinished())
				{
					finishCount++;
					
					if (item.getValue("FinishType").asInt() == 1)
						fullCommitOrder++;
					else if (item.getValue("FinishType").asInt() == 2)
						cancelOrder++;
				}
			}
		}
		
		int flag = 0;
		
		// With three finished orders of FinishType 2,1,1 the result is 1; 2,2,2 gives 2; 1,1,1
		// gives 3; 1,1,3 gives 0. Any unfinished order gives 0. An empty list gives 2, since
		// cancelOrder 0 equals size 0.
		if (orders != null && finishCount >= orders.size())
		{
			if (cancelOrder > 0 && cancelOrder < orders.size())
				flag = 1;
			else if (cancelOrder == orders.size())
				flag = 2;
			else if (fullCommitOrder == orders.size())
				flag = 3;
		}
		
		return flag;
	}
	
	public ArrayList<Order> getOrders(){
		return (ArrayList<Order>) this.orders;
	}

    /**
     * True if all orders are finished with FinishType 1
     * @return
     */
    public boolean allOrdersDelivered(){

		// Null orders give false, while an empty list gives true.
		if (this.orders != null)
		{
			for(Order item : (ArrayList<Order>)this.orders)
			{
				if (!item.isFinished() || item.getLong("FinishType") != 1)
					return false;				
			}
			
			return true;
		}
		else
			return false;
	}
    
    /**
     * Removes the shipment photo holder once every finished order has an order photo
     */
    public void completeAttachment()
    {
    	if (this.attachments == null) return;
    	
			Attachment photoHolder = null;
        	for(Attachment at : (ArrayList<Attachment>)this.attachments)
        	{
        		if ((int)at.getLong("Type") != Attachment.TYPE_SHIPMENT_PHOTO) continue;
            	// The holder is the first shipment photo whose MasterId is this shipment.
            	if (at.getLong("MasterId") == this.getId())	{
					photoHolder = at;
					break;
				}
        	}
        	if (photoHolder == null || this.orders == null) return;
        	
        	if (this.orders != null)
        	{
        		for(Order order : (ArrayList<Order>)this.orders)
        		{
        			// Unfinished orders need no photo. A finished order without an order photo
        			// keeps the holder, and if no order is finished the holder is removed right
        			// away.
        			if (!order.isFinished()) continue;
        			
        			boolean match = false;
        			for(Attachment at : (ArrayList<Attachment>)this.attachments)
                	{
                		if ((int)at.getLong("Type") != Attachment.TYPE_ORDER_PHOTO) continue;
                    	if (at.getLong("MasterId") == order.getId())	{
        					match = true;
        					break;
        				}
                	}
        			if (!match) return;
        		}
        	}
        	
        	// Deletes the file and row, then drops the holder from the cached list.
        	photoHolder.delete();
			this.attachments.remove(photoHolder);
    }

    public int getOrderCount(){
		return this.orders != null ? this.orders.size() : 0;
	}
}
