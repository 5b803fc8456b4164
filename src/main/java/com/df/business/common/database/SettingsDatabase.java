/*
 * Defines the settings store in "Settings.db" with an empty database name, holding the Users and
 * TSetting tables. AppConfig fetches "TSetting" by this key and casts it to TSettingTable.
 */
package com.df.business.common.database;

import com.df.business.database.TSettingTable;
import com.df.business.database.UsersTable;
import com.df.database.DbHelper;

import java.util.Map;

/**
 * Settings 数据库
 */
public final class SettingsDatabase extends DbHelper {

    public SettingsDatabase() {
        super("", "Settings.db");
    }

    @Override
    public final int getVersion() {
        return 5;
    }

    @Override
    protected final void defineTables(Map tables) {
        tables.put("Users", new UsersTable());
        tables.put("TSetting", new TSettingTable());
    }
}
