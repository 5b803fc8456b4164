package com.df.business.database;

import android.database.Cursor;

public final class SettingQuery {
    final TSettingTable table;

    protected SettingQuery(TSettingTable settingtable) {
        table = settingtable;
    }

    public final Object query(String name, String columnName, Object default_value) {
        Cursor cursor = table.database.rawQuery("select * from TSetting where UserId=? and Name=?",
                new String[] {
                    String.valueOf(1L), name
                });
        Object obj = default_value;
        if (cursor.getCount() != 0 && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(columnName);
            if (Integer.class.isInstance(default_value) || Boolean.class.isInstance(default_value))
                obj = Integer.valueOf(cursor.getInt(columnIndex));
            else if (Long.class.isInstance(default_value))
                obj = Long.valueOf(cursor.getLong(columnIndex));
            else if (String.class.isInstance(default_value))
                obj = cursor.getString(columnIndex);
        }
        if (!cursor.isClosed())
            cursor.close();
        return obj;
    }
}
