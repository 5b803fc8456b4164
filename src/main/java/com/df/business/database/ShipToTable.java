/*
 * Appends the ship-to rows of one load, selected by Load_ID, to the caller's list as Shipment
 * objects, in the order queryOrdered gives for ShipToAddress1.
 */
package com.df.business.database;

import android.database.Cursor;

import com.df.database.DbTable;
import com.df.business.common.database.TableSchemas;
import com.df.solvatro.data.Shipment;

import java.util.ArrayList;

public final class ShipToTable extends DbTable {
    public ShipToTable() {
        super("ShipTo", TableSchemas.getShipToTable());
    }

    public final void fillShipTo(long loadId, ArrayList list) {
        Cursor cursor;
        cursor = queryOrdered("Load_ID", loadId, "ShipToAddress1");
        try {
            if (cursor.moveToFirst())
                do {
                    Shipment shipment = new Shipment();
                    shipment.loadFromCursor(cursor);
                    list.add(shipment);
                } while (cursor.moveToNext());
        } finally {
            // The list is not cleared first, and the cursor is closed even if a row fails to load.
            cursor.close();
        }
    }
}
