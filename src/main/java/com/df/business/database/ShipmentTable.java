/*
 * Reads the rows of the Shipment table that belong to one ship-to and returns them as Order
 * objects, so a ship-to's shipments are handled as orders.
 */
package com.df.business.database;

import android.database.Cursor;

import com.df.database.Cell;
import com.df.database.DbTable;
import com.df.database.SortMode;
import com.df.business.common.database.TableSchemas;
import com.df.solvatro.data.Order;

import java.util.ArrayList;

public final class ShipmentTable extends DbTable {
    public ShipmentTable() {
        super("Shipment", TableSchemas.getShipmentTable());
    }

    private void fillShipments(long shipToId, ArrayList list) {
        // Sort keys are passed in priority order: CompanyCode in ePinYin mode first, then
        // OrderCode in eValue mode to order rows within a company.
        Cursor cursor = queryWithSort("ShipToID", shipToId, new Cell("CompanyCode",
                SortMode.ePinYin), new Cell("OrderCode", SortMode.eValue));
        try {
            if (cursor.moveToFirst())
                do {
                    Order order = new Order();
                    order.loadFromCursor(cursor);
                    list.add(order);
                } while (cursor.moveToNext());
        } finally {
            cursor.close();
        }
    }

    /**
     * Each call makes a new list; a ship-to with no rows gives an empty list.
     */
    public final ArrayList getShipments(long shipToId) {
        ArrayList list = new ArrayList();
        fillShipments(shipToId, list);
        return list;
    }
}
