/*
 * Subclasses fill the name-to-DbTable map through defineTables, and open hands the database handle
 * to every table in it. On a version upgrade each table is rebuilt under its map key, and the new
 * version is stamped only afterwards. close detaches the tables before closing. The transaction
 * methods are skipped only while no database object exists.
 */
package com.df.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

// Base database helper: opens the database and recreates its tables
// when the stored version is lower than the current one.
public abstract class DbHelper
{
	protected String tag;
	private StorageLocation storage = StorageLocation.SL_INTERNAL;
	private String name;
	private SQLiteDatabase database = null;
	private Tag upgradeHandler = null;
	private Map tables = null;
	protected Context context = null;

	public DbHelper ( String tag, String name )
	{
		this.name =  name;
		this.tag = tag;
		this.tables = new HashMap();
		// Runs inside the base constructor, so a subclass's own field initializers have not yet
		// run when defineTables executes.
		defineTables ( this.tables );
	}

	public final DbTable getTable ( String name )
	{
		return (DbTable) tables.get ( name );
	}

	private void attachDatabase ( SQLiteDatabase db )
	{
		Iterator<DbTable> it = this.tables.values().iterator();
		while ( it.hasNext() ){
			DbTable t = it.next();
			t.setDatabase(db);
		}

	}

	// Defines names and structure of the tables
	// needed by the application.
	protected abstract void defineTables ( Map tables );
	public abstract int getVersion();

	protected final void setStorage ( StorageLocation vStorage )
	{
		storage = vStorage;
	}

	public final boolean open ( Context c )
	{
		close();
		boolean result = false;
		context = c.getApplicationContext();
		if ( storage == StorageLocation.SL_INTERNAL ){
			// Internal storage uses the app's private database directory under the given name.
			database = context.openOrCreateDatabase ( name, Context.MODE_PRIVATE, null );
		}
		else{
			// External storage puts the file in the app-specific "Data" directory, as that
			// directory's path, a separator, then name.
			String path = String.format(
					Locale.US,
					"%s%s%s",
					context.getExternalFilesDir("Data").getAbsoluteFile(),
					File.separator, 
					name );
			database = SQLiteDatabase.openOrCreateDatabase(path, null);
		}
		if ( database != null ){
			attachDatabase ( database );
		}else{
			return false;
		}
		
		SQLiteDatabase db = database;
		// Rebuilding drops existing data. If an exception escapes a rebuild, setVersion is not
		// reached and the rebuild is attempted again on the next open.
		if (db.getVersion() < getVersion())
		{
			Iterator<Map.Entry> it = tables.entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry e = it.next();
				DbTable t = (DbTable)e.getValue();
				String name = (String) e.getKey();
				t.recreateTable ( name );
			}
			db.setVersion( getVersion() );
		}
		if ( database != null ){
			result = true;
		}
		return result;
	}

	public final void close()
	{
		if (database != null && database.isOpen())
		{
			// Tables lose their handle first so none keeps using the database once it is closed.
			attachDatabase(null);
			database.close();
			context = null;
		}
	}

	public final void beginTransaction()
	{
		if ( database != null ){
			database.beginTransaction();
		}
	}

	public final void endTransaction()
	{
		if ( database != null ){
		 	database.endTransaction();
		}
	}

	public final void setTransactionSuccessful()
	{
		if ( database != null ){
			database.setTransactionSuccessful();
		}
	}


	public final boolean isOpen(){
		return database != null && database.isOpen();
	}



}
