/*
 * Holds one load row together with its ship-tos and attachments, and decides when a GPS position
 * should be reported for the load. Ship-tos come from the ShipTo table through reloadShipTos, from
 * JSON through loadFromJson, or from another load merged in by copyFrom. The shipTosLoaded flag
 * stops a non-forced reload from querying again. save and delete handle the ship-tos, and for
 * delete also the attachments, in one database transaction with the load row. shouldReport
 * combines the SCHEDULED_STATE value with the radius test in isWithinRadius, then throttles the
 * result with counters kept per instance.
 */
package com.df.solvatro.data;

import android.database.Cursor;
import android.text.format.Time;

import com.baidu.location.BDLocation;
import com.solvatro.business.MonitorManager;
import com.solvatro.business.Role;
import com.df.business.common.AppConfig;
import com.df.business.common.DebugLog;
import com.df.business.common.database.TableSchemas;
import com.df.business.database.AttachmentTable;
import com.df.business.database.ShipToTable;
import com.df.database.DbHelper;
import com.df.database.DbModel;
import com.df.database.Value;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.AppContext;

public final class Load extends LogisticsRecord {
	/**
	 * Counts the shouldReport calls that reach the throttle; a report is allowed only when this
	 * count is a multiple of the split interval.
	 */
	private long reportCounter;
	private double pickingProgress;
	/**
	 * Reports made so far; shouldReport stops granting reports once this reaches 3.
	 */
	private int reportCount;
	private Time lastReportTime;
	private ArrayList shipTos;
	/**
	 * Set by reloadShipTos and loadFromJson; while it is true, reloadShipTos(false) returns the
	 * cached list without a query.
	 */
	private boolean shipTosLoaded;
	private ArrayList attachments;
	private Buckets pickingReminder;

	public Load() {
		super(TableSchemas.getLoadTable());
		reportCounter = 0L;
		reportCount = 0;
		lastReportTime = new Time();
		shipTos = null;
		shipTosLoaded = false;
		attachments = null;
		pickingReminder = new Buckets();
		shipTos = new ArrayList();
		attachments = new ArrayList();
		// A new load starts in state 1, the same value getScheduledState returns when the column
		// is unset.
		setScheduledState(1);
	}

	/**
	 * Returns true when the warehouse latitude or longitude is exactly 0; otherwise tests the
	 * location against a circle of size distance, which is location.e() plus the Radius column.
	 */
	private boolean isWithinRadius(BDLocation location) {
		boolean inRange = true;
		double warehouseLatitude = getValue("Latitude").asFloat();
		double warehouseLongitude = getValue("Longitude").asFloat();
		if (Double.compare(warehouseLatitude, 0d) != 0
				&& Double.compare(warehouseLongitude, 0d) != 0) {
			double distance = location.e()
					+ getValue("Radius").asFloat();
			double baiDuLatitude = location.b();
			double baiDuLongitude = location.c();
			// Longitude gaps shrink as latitude grows, so they are scaled by the cosine of the
			// mean of both latitudes converted to radians.
			double longitudeScale = Math.cos((baiDuLatitude + warehouseLatitude) / 2 * Math.PI / 180);
			// Each degree difference is multiplied by 3600 * 30 so it can be compared with
			// distance; offsetX and offsetY are the two legs of a right triangle between the
			// points.
			double offsetX = Math.abs(warehouseLongitude - baiDuLongitude) * 3600
					* 30 * longitudeScale;
			double offsetY = Math.abs(baiDuLatitude - warehouseLatitude) * 3600 * 30;
			// Cheap checks run before the square test: the straight-line gap never exceeds offsetX
			// + offsetY and never falls below either leg. Example: offsetX 30, offsetY 40 and
			// distance 60 fail the first check (60 < 70) and both leg checks, then 3600 >= 2500
			// puts the point in range.
			if (distance > (offsetX + offsetY)) {
				inRange = true;
			} else if (distance < offsetX) {
				inRange = false;
			} else if (distance < offsetY) {
				inRange = false;
			} else {
				inRange = distance * distance >= (offsetY * offsetY + offsetX
						* offsetX);
			}

		}
		return inRange;
	}

	/**
	 * Returns the report level for the location (0 = no report). At most three
	 * reports are made, spaced by the configured split time.
	 */
	public int shouldReport(BDLocation location) {
		// A position outside the radius gets level 1 in state 2 and keeps level 2 in state 3.
		int level = 2;
		int state = getScheduledState();
		if (state == 2) {
			if (isWithinRadius(location)) {
				level = 0;
			} else {
				level = 1;
			}
			DebugLog.logVerbose(location.a());
		} else if (state == 3) {
			if (isWithinRadius(location)) {
				level = 0;
			}
			DebugLog.logVerbose(location.a());
		} else {
			return 0;
		}

		if (level > 0) {
			// Ceiling of 60000 divided by the split time in ms. Example: a split time of 20 gives
			// (60000 + 19999) / 20000 = 3, so the 1st, 4th and 7th out-of-radius calls report; a
			// split time of 60 or more gives 1, so every call qualifies until three reports are
			// made.
			int splitSeconds = (60000 + AppConfig.getSplitTime() * 1000 - 1)
					/ (AppConfig.getSplitTime() * 1000);
			// The counter advances on every out-of-radius call, even after the three-report cap is
			// reached.
			if (this.reportCounter++ % splitSeconds == 0 && reportCount < 3) {
				reportCount++;
			} else {
				return 0;
			}
		} else {
			return 0;
		}
		lastReportTime.setToNow();
		return level;
	}

	/**
	 * Returns the ship-to after the one with this id, in list order; returns null on an empty list
	 * or when the id belongs to the last ship-to.
	 */
	public Shipment getNextShipTo(long id) {
		int i = 0;
		for (; i < shipTos.size(); ++i) {
			if (id == ((Shipment) shipTos.get(i)).getId())
				break;
		}
		// not found: start from the first ship-to
		if (i >= shipTos.size())
			i = -1;
		if ((i = i + 1) < shipTos.size())
			return (Shipment) shipTos.get(i);

		return null;
	}

	public void setPickingProgress(double progress) {
		pickingProgress = progress;
	}

	public void setScheduledState(int state) {
		getValue("SCHEDULED_STATE").setInt(state);
	}

	/**
	 * Reloads ship-tos and attachments from the database only for roles other than warehouse
	 * manager and for states below 6; otherwise both lists keep their earlier contents.
	 */
	public void loadFromCursor(Cursor cursor) {
		super.loadFromCursor(cursor);
		if (MonitorManager.getConfig().getRole() != Role.roleWarehoseMgr
				&& getScheduledState() < 6) {
			reloadShipTos(true);
		}
	}

	/**
	 * Copies the fields and merges the other load's ship-tos into this one.
	 */
	public void copyFrom(DbModel load) {
		super.copyFrom(load);
		// Loads this load's own ship-tos first, so the merge below matches against stored rows and
		// not an empty list.
		if (!shipTosLoaded) {
			reloadShipTos(true);
		}
		
		if ((load instanceof Load)) {
			Load l = (Load) load;
			Shipment shipTo;
			for (int i = 0; i < l.shipTos.size(); i++) {
				shipTo = l.getShipTo(i);
				// Ship-tos are matched by ship-to code. Matches are updated in place, and unmatched
				// ones are added as the same objects the other load holds. Ship-tos missing from the
				// other load are kept.
				Shipment match = null;
				// When several ship-tos here share a code, the last one in the list is the one
				// that gets updated.
				for (Shipment s : (ArrayList<Shipment>) shipTos)
					if (s.getString("ShipToCode", "").equals(shipTo.getString("ShipToCode", ""))) match = s;
				if (match != null) {
					match.copyFrom(shipTo);
				} else
					shipTos.add(shipTo);
			}
		}
	}

	// 从JSON加载数据及ShipTo
	public void loadFromJson(JSONObject j) {
		super.loadFromJson(j);
		// The list is replaced, not merged, and marked loaded so that a later non-forced
		// reloadShipTos keeps the JSON data; attachments are left as they were.
		shipTos.clear();
		shipTosLoaded = true;
		String tablename = "ShipTo";
		if (j.has(tablename)) {
			try {
				JSONArray shipToArray = j.getJSONArray(tablename);
				for (int i = 0; i < shipToArray.length(); i++) {
					JSONObject jsonObject = shipToArray.getJSONObject(i);
					Shipment shipment = new Shipment();
					shipment.loadFromJson(jsonObject);
					shipTos.add(shipment);
				}
			} catch (JSONException e) {
				// A parse error ends the loop and keeps the ship-tos added before the bad entry.
				e.printStackTrace();
			}
		}
	}

	/**
	 * With rowOnly true only the load row is written. Otherwise each ship-to gets Load_ID set to
	 * this load's id, read after the load row is saved, and is saved too, all in one transaction
	 * when a helper is available.
	 */
	public void save(boolean rowOnly) {
		DbHelper h = getHelper();
		if (h != null)
			h.beginTransaction();
		try {
			super.save(rowOnly);
			if (!rowOnly) {
				Shipment shipTo;
				for (int i = 0; i < shipTos.size(); i++) {
					shipTo = (Shipment) shipTos.get(i);
					shipTo.setValue("Load_ID", Long.valueOf(getId()));
					shipTo.save(rowOnly);
				}
			}
			// Reached only when every save returned without throwing.
			h = getHelper();
			if (h != null)
				h.setTransactionSuccessful();
			
		} finally {
			endTransaction();
		}
	}

	/**
	 * Returns the ship-to count. A forced call always queries again; a missing ShipTo table leaves
	 * the list empty, and a missing Attachment table leaves attachments empty.
	 */
	public int reloadShipTos(boolean force) {
		if (!force && shipTosLoaded) {
			return shipTos.size();
		}
		shipTosLoaded = true;
		shipTos.clear();
		ShipToTable shipToTable = (ShipToTable) this.getTable("ShipTo");
		if (shipToTable != null)
			shipToTable.fillShipTo(getId(), shipTos);

		/** Attachment **/
		if (attachments == null) {
			attachments = new ArrayList();
		}
		attachments.clear();
		AttachmentTable attachmentTable = (AttachmentTable) this.getTable("Attachment");
		if (attachmentTable != null){
			// The attachments list is replaced by the table's list, not filled in place.
			attachments = attachmentTable.getAttachments(this.getId());
		}
		attachments.size();
		return shipTos.size();
	}

	public Shipment getShipTo(int i) {
		return (Shipment) shipTos.get(i);
	}

	/**
	 * Returns the first ship-to with this id, or null; lookupShipTo gives the same result but has
	 * no null check on the list.
	 */
	public Shipment findShipTo(long id) {
		if (shipTos != null) {
			Shipment shipTo;
			for (Iterator iterator = shipTos.iterator(); iterator.hasNext();) {
				shipTo = (Shipment) iterator.next();
				if (shipTo.getId() == id)
					return shipTo;
			}
		}
		return null;
	}

	public Attachment findAttachment(long itemId){
		if (attachments != null) {
			Attachment attachment;
			for (Iterator iterator = attachments.iterator(); iterator.hasNext();) {
				attachment = (Attachment) iterator.next();
				if (attachment.getId() == itemId)
					return attachment;
			}
		}
		return null;
	}
	
	public Shipment lookupShipTo(long id) {
		for (Iterator iterator = shipTos.iterator(); iterator.hasNext();) {
			Shipment shipTo = (Shipment) iterator.next();
			if (shipTo.getId() == id) {
				return shipTo;
			}
		}
		return null;
	}

	/**
	 * Does nothing when the shared DbHelper is missing or closed. Ship-tos, attachment rows and
	 * the load row are deleted in one transaction, children before the load.
	 */
	public void delete() {
		AppContext app = AppContext.getInstance();
		DbHelper h = app.getDbHelper();
		if (h == null || !h.isOpen())
			return;
		h.beginTransaction();
		try {
			if (shipTos != null) {
				Shipment shipTo;
				for (Iterator iterator = shipTos.iterator(); iterator.hasNext();) {
					shipTo = (Shipment) iterator.next();
					shipTo.delete();
				}
			}
			Attachment attachment;
			if (attachments != null) {
				for (Iterator iterator = attachments.iterator(); iterator.hasNext();) {
					attachment = (Attachment) iterator.next();
					// The attachment's file is removed from disk before its row; this file removal
					// is outside the database transaction, so a rollback does not bring it back.
					String path = attachment.getFilePath();
					File f = new File(path);
					if (f.exists())
						f.delete();

					attachment.delete();
				}
			}
			super.delete();
			h.setTransactionSuccessful();
		} finally {
			h.endTransaction();
		}
		return;
	}

	/**
	 * if(Shipment==shipToId) return Shipment(before) else return null
	 */
	public Shipment getPreviousShipTo(long shipToId) {
		Shipment previous = null;
		Shipment current = null;
		
		// Returns null both for the first ship-to and for an id that is not in the list.
		for (int i = 0; i < shipTos.size(); i++) {
			current = (Shipment) shipTos.get(i);
			if (current.getId() == shipToId)
				return previous;
			else
				previous = (Shipment) shipTos.get(i);
		}
		return null;
	}

	public String getPlateCode() {
		return getString("PlateCode", "");
	}

	/**
	 * Searches the ship-tos in list order and returns the first order that findOrder matches.
	 */
	public Order findItem(long itemId) {
		Shipment shipTo;
		Order order;
		for (Iterator iterator = shipTos.iterator(); iterator.hasNext();) {
			shipTo = (Shipment) iterator.next();
			order = shipTo.findOrder(itemId);
			if (order != null)
				return order;
		}

		return null;
	}

	public String getLoadNum() {
		return getString("LoadNum", "");
	}

	public String getWarehouse() {
		return getString("Warehouse", "");
	}

	/**
	 * Falls back to 1 when the SCHEDULED_STATE value is absent or unset.
	 */
	public int getScheduledState() {
		Value value = getValue("SCHEDULED_STATE");
		if (value == null || value.isUnset()) {
			return 1;
		} else
			return getValue("SCHEDULED_STATE").asInt();
	}

	public boolean hasFlaggedShipTo() {
		for (int i = 0; i < shipTos.size(); i++)
			if (((Shipment) shipTos.get(i)).hasUrgentOrder())
				return true;

		return false;
	}

	public int getShipToCount() {
		return shipTos.size();
	}

	/**
	 * Sums getTotalQty over all ship-tos as a float; Locale.US keeps a dot as the separator, so
	 * 12.5 and 3 give "15.50".
	 */
	public String getTotalWeightText() {
		float total = 0.0F;
		if (shipTos != null) {
			for (Iterator iterator = shipTos.iterator(); iterator.hasNext();) {
				Shipment shipTo = (Shipment) iterator.next();
				total += shipTo.getTotalQty();
			}
		}
		return String.format(Locale.US, "%.2f", new Object[] { Float.valueOf(total) });
	}

	public double getTotalWeight() {
		float total = 0.0F;
		if (shipTos != null) {
			for (Iterator iterator = shipTos.iterator(); iterator.hasNext();) {
				Shipment shipTo = (Shipment) iterator.next();
				total += shipTo.getTotalQty();
			}
		}
		return total;
	}

	/**
	 * True only from state 3 on, with at least one ship-to, and with every ship-to reporting all
	 * of its orders finished.
	 */
	public boolean isCompleted() {
		if (getScheduledState() < 3)
			return false;
		if ((shipTos == null) || (shipTos.size() == 0))
			return false;
		for (Iterator iterator = shipTos.iterator(); iterator.hasNext();) {
			Shipment shipTo = (Shipment) iterator.next();
			if (!shipTo.allOrdersFinished())
				return false;
		}

		return true;
	}

	/**
	 * Returns the live list, so any change the caller makes changes this load's ship-tos.
	 */
	public ArrayList getShipTos() {
		return shipTos;
	}

	/**
	 * Loads ship-tos from the database only when the list is empty and not yet loaded, then
	 * returns the sum of order counts, not weights, as a double.
	 */
	public double getTotalQuantity() {
		if (shipTos == null || shipTos.size() == 0) {
			reloadShipTos(false);
		}
		if (shipTos != null) {
			int quantity = 0;
			for (Shipment shipTo : (ArrayList<Shipment>) shipTos) {
				quantity += shipTo.getOrderCount();
			}
			return quantity;
		}
		return 0;
	}

	public double getPickingProgress() {
		return pickingProgress;
	}

	public Buckets getPickingReminder() {
		return pickingReminder;
	}
}
