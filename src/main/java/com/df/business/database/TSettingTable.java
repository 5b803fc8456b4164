/*
 * Stores named settings for user 1 in the TSetting table, one row per name with separate intValue,
 * strValue and BoolValue columns. Each getter builds a SettingQuery that reads one column and
 * falls back to a default when no row exists. Each setter updates that column in the row and
 * inserts a new row only when the update touched nothing.
 */
package com.df.business.database;

import android.content.ContentValues;

import com.df.database.DbTable;
import com.df.business.common.database.TableSchemas;

public final class TSettingTable extends DbTable {

	public TSettingTable() {
		super("TSetting",  TableSchemas.getTSettingTable());
	}
	
	public final int getInt(String name, int defaultValue) {
        return ((Integer) (new SettingQuery(this)).query(name, "intValue", Integer.valueOf(defaultValue))).intValue();
    }
	
	public final long getLong(String name) {
        // Longs share the intValue column with ints, so putInt followed by getLong reads the same
        // number; a missing row gives 0.
        return ((Long) (new SettingQuery(this)).query(name, "intValue", Long.valueOf(0))).longValue();
    }
	
	public final String getString(String name, String defaultValue) {
        return (String)(new SettingQuery(this)).query(name,  "strValue", defaultValue);
    }
	
	public final void putLong(String name, long value) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("intValue", Long.valueOf(value));
        // An update count of 0 is the only test for a missing row, so a name is inserted once and
        // then updated in place.
        if (database.update(tableName, contentvalues, "Name=? and UserId=? ", new String[] {
                name, String.valueOf(1L)
            }) == 0) {
            // The insert reuses the same ContentValues, so the new row holds the value plus its
            // name and user id 1.
            contentvalues.put("UserID", Long.valueOf(1L));
            contentvalues.put("Name", name);
            database.insert(tableName, null, contentvalues);
        }
    }
	
	public final boolean getBoolean(String name, boolean defaultValue) {
        // The Boolean default becomes 1 or 0 because SettingQuery reads BoolValue as an int; any
        // nonzero stored value means true.
        int i = ((Integer)(new SettingQuery(this)).query(name, "BoolValue", Integer.valueOf(defaultValue ? 1 : 0)) ).intValue();
        return i != 0;
    }
	
	public final void putInt(String name, int value) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("intValue", Integer.valueOf(value));
        if (database.update(tableName, contentvalues, "Name=? and UserId=? ", new String[] {
                name, String.valueOf(1L)
            }) == 0) {
            contentvalues.put("UserID", Long.valueOf(1L));
            contentvalues.put("Name", name);
            database.insert(tableName, null, contentvalues);
        }
    }
	
	public final void putString(String name, String value) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("strValue", value);
        if (database.update(tableName, contentvalues, "Name=? and UserId=? ", new String[] {
                name, String.valueOf(1L)
            }) == 0) {
            contentvalues.put("UserID", Long.valueOf(1L));
            contentvalues.put("Name", name);
            database.insert(tableName, null, contentvalues);
        }
    }
	
	public final void putBoolean(String name, boolean value) {
        ContentValues contentvalues = new ContentValues();
        // SQLite keeps a Boolean from ContentValues as 1 or 0, which getBoolean reads back as an
        // int.
        contentvalues.put("BoolValue", Boolean.valueOf(value));
        if (database.update(tableName, contentvalues, "Name=? and UserId=? ", new String[] {
                name, String.valueOf(1L)
            }) == 0) {
            contentvalues.put("UserID", Long.valueOf(1L));
            contentvalues.put("Name", name);
            database.insert(tableName, null, contentvalues);
        }
    }
}
