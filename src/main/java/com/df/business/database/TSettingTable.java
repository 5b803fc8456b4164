package com.df.business.database;

import android.content.ContentValues;

import com.df.database.DbTable;
import com.df.business.common.database.TableSchemas;

public final class TSettingTable extends DbTable {

	public TSettingTable() {
		super("TSetting",  TableSchemas.getTSettingTable());
	}
	
	public final int getInt(String name, int default_value) {
        int i = ((Integer) (new SettingQuery(this)).query(name, "intValue", Integer.valueOf(default_value))).intValue();
        return i;
    }
	
	public final long getLong(String name) {
        long i = 0;
        i = ((Long) (new SettingQuery(this)).query(name, "intValue", Long.valueOf(i))).longValue();
        return i;
    }
	
	public final String getString(String name, String default_value) {
        String str = (String)(new SettingQuery(this)).query(name,  "strValue", default_value);
        return str;
    }
	
	public final void putLong(String name, long value) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("intValue", Long.valueOf(value));
        if (database.update(tableName, contentvalues, "Name=? and UserId=? ", new String[] {
                name, String.valueOf(1L)
            }) == 0) {
            contentvalues.put("UserID", Long.valueOf(1L));
            contentvalues.put("Name", name);
            database.insert(tableName, null, contentvalues);
        }
    }
	
	public final boolean getBoolean(String name, boolean flag) {
        boolean flag1 = false;
        int i = ((Integer)(new SettingQuery(this)).query(name, "BoolValue", Integer.valueOf(flag ? 1 : 0)) ).intValue();
        if (i != 0)
            flag1 = true;
        return flag1;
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
	
	public final void putBoolean(String name, boolean flag) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("BoolValue", Boolean.valueOf(flag));
        if (database.update(tableName, contentvalues, "Name=? and UserId=? ", new String[] {
                name, String.valueOf(1L)
            }) == 0) {
            contentvalues.put("UserID", Long.valueOf(1L));
            contentvalues.put("Name", name);
            database.insert(tableName, null, contentvalues);
        }
    }
}
