/*
 * Reads the lines of one order from the Detail table by matching OrderID, and converts each row
 * into an OrderDetail through loadFromCursor.
 */
package com.df.business.database;

import android.database.Cursor;

import com.df.database.DbTable;
import com.df.business.common.database.TableSchemas;
import com.df.solvatro.data.OrderDetail;

import java.util.ArrayList;

public final class DetailTable extends DbTable {
    public DetailTable() {
        super("Detail", TableSchemas.getDetailTable());
    }

    private void fillDetails(ArrayList list, long orderId) {
        Cursor cursor = queryEquals("OrderID", Long.toString(orderId));
        try {
            if (cursor.moveToFirst())
                do {
                    OrderDetail order = new OrderDetail();
                    order.loadFromCursor(cursor);
                    list.add(order);
                } while (cursor.moveToNext());
        } finally {
            // The cursor is closed even if loadFromCursor throws, and the exception still reaches
            // the caller.
            cursor.close();
        }
    }

    /**
     * Each call builds a new list, so callers never share results; an order with no rows gives an
     * empty list.
     */
    public final ArrayList getDetails(long orderId) {
        ArrayList list = new ArrayList();
        fillDetails(list, orderId);
        return list;
    }
}
