/*
 * Reads one column of the TSetting row for a setting name under UserId 1, using the default
 * value's class to decide how the column is read and what type comes back.
 */
package com.df.business.database;

import android.database.Cursor;

public final class SettingQuery {
    final TSettingTable table;

    protected SettingQuery(TSettingTable table) {
        this.table = table;
    }

    public final Object query(String name, String columnName, Object defaultValue) {
        Cursor cursor = table.database.rawQuery("select * from TSetting where UserId=? and Name=?",
                new String[] {
                    String.valueOf(1L), name
                });
        Object value = defaultValue;
        // With no matching row the default is returned.
        if (cursor.getCount() != 0 && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(columnName);
            // A Boolean default yields an Integer, which getBoolean turns into true for any
            // nonzero value; a default of any other class is returned unchanged even when a row
            // exists.
            if (Integer.class.isInstance(defaultValue) || Boolean.class.isInstance(defaultValue))
                value = Integer.valueOf(cursor.getInt(columnIndex));
            else if (Long.class.isInstance(defaultValue))
                value = Long.valueOf(cursor.getLong(columnIndex));
            else if (String.class.isInstance(defaultValue))
                value = cursor.getString(columnIndex);
        }
        if (!cursor.isClosed())
            cursor.close();
        return value;
    }
}
