/*
 * Keeps an in-memory list of Load rows that getLoads fills from the Load table and that addLoad
 * and findShipTo then work on. getLoads reads only loads whose timestamp falls inside the retry
 * window, and it reuses one list object, so every caller holds the same instance. addLoad merges
 * an incoming load with a cached or stored load that has the same load number and warehouse before
 * saving. sortLoads reorders the list only for the warehouse manager role.
 */
package com.df.business.database;

import android.database.Cursor;
import android.text.format.Time;

import com.df.database.DbTable;
import com.solvatro.business.MonitorManager;
import com.solvatro.business.Role;
import com.df.business.common.AppConfig;
import com.df.business.common.database.TableSchemas;
import com.df.solvatro.data.Load;
import com.df.solvatro.data.Shipment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

public final class LoadTable extends DbTable {
    /**
     * Null until the first getLoads call; findShipTo and addLoad treat null as not loaded rather
     * than querying.
     */
    private ArrayList cache = null;

    public LoadTable() {
        super("Load", TableSchemas.getLoadTable());
    }

    private void sortLoads() {
        // Lists of zero or one load are left as they are; for any other role the order from the
        // query and from addLoad stays.
        if (cache != null && cache.size() > 1) {
        	LoadComparator comparator = new LoadComparator(this);
            if (MonitorManager.getConfig().getRole() == Role.roleWarehoseMgr)
                Collections.sort(cache, comparator);
        }
    }

    /**
     * Returns the first match that any cached load's own findShipTo reports, in cache order, or
     * null when nothing matches or the cache was never loaded.
     */
    public final Shipment findShipTo(long shipToId) {
        Shipment shipment;
        if (cache != null) {
            Iterator iterator = cache.iterator();
            do {
                if (!iterator.hasNext())
                    return null;
                shipment = ((Load) iterator.next()).findShipTo(shipToId);
            } while (shipment == null);
            return shipment;
        }
        return null;
    }

    public final ArrayList getLoads(boolean reload) {
        // With reload false, a loaded cache is returned as is, even if the table changed since.
        if (cache != null && !reload) {
            return cache;
        }
        Time time = new Time();
        time.setToNow();
        // The window reaches back getRetryDays whole days: with 3 retry days, 3 × 86,400,000 =
        // 259,200,000 ms is subtracted from now.
        time.set(time.toMillis(true) - (long) AppConfig.getRetryDays() * 24L * 60L * 60L * 1000L);
        // TimeStamp is stored in milliseconds, so it is compared with a number.
        String sql = String.format(Locale.US, "select * from %s where timestamp > ? ", tableName);
        Cursor cursor = database.rawQuery(sql, new String[] { Long.toString(time.toMillis(true)) });
        try {
            if (cache == null) {
                cache = new ArrayList();
            } else {
                // Clearing instead of replacing keeps the same list object, so lists returned
                // earlier see the reloaded rows.
                cache.clear();
            }
            if (cursor.moveToFirst()) {
                do {
                    Load load = new Load();
                    load.loadFromCursor(cursor);
                    cache.add(load);
                } while (cursor.moveToNext());
                sortLoads();
            }
			return cache;
        } finally {
            cursor.close();
        }
    }

    public final boolean addLoad(Load load) {
        if (cache != null) {
            int index = -1;
            // Cache matching compares load number and warehouse ignoring case.
            String loadNum = load.getValue("LoadNum").asString();
            String warehouse = load.getValue("Warehouse").asString();
            for (int k = 0; k < cache.size(); k++) {
                Load cached = (Load) cache.get(k);
                if (cached.getValue("LoadNum").asString().equalsIgnoreCase(loadNum)
                        && cached.getValue("Warehouse").asString().equalsIgnoreCase(warehouse)) {
                    index = k;
                    break;
                }
            }
            // Not in the cache: a stored row with the same keys is looked up so the incoming data
            // is copied onto it and that row is kept, instead of saving the incoming load as a
            // second row; its ship-tos are reloaded before the copy.
            if (index < 0) {
                Cursor cursor = database.rawQuery(String.format(Locale.US, "select * from %s where %s=? and %s=?",
								                "Load", "LoadNum", "Warehouse"), new String[] {
                                    load.getValue("LoadNum").asString(), load.getValue("Warehouse").asString()
                });
                Load stored;
                try {
                    if (cursor.moveToFirst()) {
                        stored = new Load();
                        stored.loadFromCursor(cursor);
                        stored.reloadShipTos(true);
                        stored.copyFrom(load);
                    } else {
                        stored = load;
                    }
                } finally {
                    if (!cursor.isClosed())
                        cursor.close();
                }
                // The chosen load is saved before it is placed in the cache, whichever branch
                // chose it.
                stored.save(false);
                // Insert before the first cached load with a lower id
                int position = cache.size();
                int j = 0;
                do {
                    if (j >= cache.size()) {
                        cache.add(position, stored);
                        break;
                    }
                    if (((Load) cache.get(j)).getId() < stored.getId()) {
                        position = j;
                        cache.add(position, stored);
                        break;
                    }
                    j++;
                } while (true);
            } else {
                Load cached = (Load) cache.get(index);
                // An already cached load is overwritten and saved only when the incoming TimeStamp
                // is strictly later; equal or older timestamps leave it untouched.
                if (load.getValue("TimeStamp").asTime().after(cached.getValue("TimeStamp").asTime())) {
                    cached.copyFrom(load);
                    cached.save(false);
                }
            }
        } else {
            // Without a loaded cache the load is saved as is, with no lookup for an existing row
            // with the same keys.
            load.save(false);
        }
        // The result is always true; save outcomes are not reported.
        sortLoads();
        return true;
    }
}
