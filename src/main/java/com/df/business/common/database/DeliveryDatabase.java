/*
 * Opens a per-id delivery database on external storage under the database name "Dingtong". The
 * constructor formats the file name from the id, so id "42" gives "Dt42.db". defineTables
 * registers the six delivery tables by key, and getVersion reports the static version.
 */
package com.df.business.common.database;

import com.df.business.database.AttachmentTable;
import com.df.business.database.DetailTable;
import com.df.business.database.LoadTable;
import com.df.business.database.MessageBoxTable;
import com.df.business.database.ShipToTable;
import com.df.business.database.ShipmentTable;
import com.df.database.DbHelper;
import com.df.database.StorageLocation;

import java.util.Locale;
import java.util.Map;

/**
 * 配送数据库
 */
public final class DeliveryDatabase extends DbHelper {

	public DeliveryDatabase(String id) {
		super(databaseName, String.format(Locale.US, fileNameFormat, id));
		this.setStorage(StorageLocation.SL_EXTERNAL);
	}
	
	@Override
	public final int getVersion() {
		return version;
	}

	@Override
	protected final void defineTables(Map tables) {
		tables.put("Load", new LoadTable());
		tables.put("Shipment", new ShipmentTable());
        tables.put("Detail", new DetailTable());
		tables.put("Attachment", new AttachmentTable());
        tables.put("MessageBox", new MessageBoxTable());
        tables.put("ShipTo", new ShipToTable());
	}
	
	/**
	 * Static fields initialise before any constructor runs, so declaring them after their use is
	 * fine.
	 */
	private static String fileNameFormat = "Dt%s.db";
	public static String databaseName = "Dingtong";
	/**
	 * Public and non-final, so getVersion returns whatever value it holds at call time.
	 */
	public static int version = 13;
}
