package com.df.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

/**
 * Maps one Columns definition to a SQLite table. DbHelper attaches the database, which is null
 * while the helper is closed.
 */
public abstract class DbTable
{
	public SQLiteDatabase database = null;

	public static String idColumn = "iID";

	protected Columns columns = null;

	private static Cursor moveToFirstIfOpen ( Cursor cursor )
	{
		if ( cursor != null && !cursor.isClosed() )
		{
			cursor.moveToFirst();
		}
		return cursor;
	}

	/**
	 * Id-keyed tables match on idColumn. Other tables match on every required column, e.g. " 1=1
	 * And a=?  And b=? ". The leading 1=1 lets each condition start with And. The placeholders
	 * follow column order, the same order buildWhereArgs uses.
	 */
	private String buildWhereClause()
	{
		String whereClause = "";
		if ( columns.usesIdKey() )
		{
			whereClause = String.format ( Locale.US , "%s=?" , idColumn );
		}
		else
		{
			whereClause = " 1=1 ";
			int i = 0;
			int columnCount = columns.size();
			while ( i < columnCount )
			{
				Column col = columns.get ( i );
				if ( col.required )
				{
					whereClause += String.format ( Locale.US , " And %s=? " , col.name );
				}
				i++;
			}
		}
		
		return whereClause;
	}

	// In sqlite, the master table has the fields type, name, tbl_name,
	// rootpage and sql. Type tells whether the entry is a table, index, or view,
	// name is its own name and tbl_name is the table it belongs to.
	private static boolean tableExists(SQLiteDatabase db, String tblName)
	{
		boolean bRet = false;
		// count(*) always yields one row; only entries of type table with this exact name are
		// counted.
		Cursor cursor = db.rawQuery("select count(*) as c from sqlite_master where type=\"table\" and name=? ", new String[] { tblName } );
		if ( cursor.moveToFirst() )
		{
			int nCount = cursor.getInt ( 0 );
			cursor.close();
			if ( nCount > 0 )
			{
				bRet = true;
			}

		}
		else
		{
			if ( !cursor.isClosed() )
			{
				cursor.close();
			}
		}
		return bRet;
	}

	/**
	 * Required columns get not null and form the key. It is the primary key for tables without an
	 * id, and a UNIQUE constraint next to the autoincrement id otherwise.
	 */
	private String buildCreateTableSql()
	{
		String vResult = "";
		int i = 0;
		String primaryKey = "";
		while ( i < columns.size() )
		{
			Column col = columns.get ( i );
			String sNotNull = "";
			String vCol = "";
			if ( col.required )
			{
				sNotNull = "not null";
			}
			if ( col.required )
			{
				if ( primaryKey.length() > 0 )
				{
					primaryKey += ",";
				}
				primaryKey += col.name;
			}

			switch ( col.type )
			{
				case StringType:
				{
					// -1 means no length was given, so the column is TEXT.
					if ( col.maxLength == -1 )
					{
						vCol = String.format ( Locale.US , " %s TEXT %s \n" , col.name , sNotNull );
					}
					else
					{
						vCol = String.format ( Locale.US , " %s varchar(%d) %s \n" , col.name ,
								col.maxLength , sNotNull );
					}
				}
				break;
				case BoolType:
				case IntegerType:
				{
					vCol = String.format ( Locale.US , " %s integer %s \n" , col.name , sNotNull );
				}
				break;
				case RealType:
				{
					vCol = String.format ( Locale.US , " %s REAL %s \n" , col.name , sNotNull );
				}
				break;
				case DateTimeType:
				{
					// Date-time columns default to the local current time when an insert leaves
					// them out.
					vCol = String.format ( Locale.US , " %s Timestamp %s  DEFAULT (%s) \n" ,
							col.name , sNotNull , "datetime('now','localtime')" );
				}
				break;
				case BlobType:
				{
					vCol = String.format(Locale.US, " %s Blob %s \n", col.name , sNotNull );
				}
				break;
				default:
				break;

			}
			if ( vCol.length() != 0 )
			{
				if ( vResult.length() > 0 )
				{
					vResult += "," + vCol;
				}
				else
				{
					vResult = vCol;
				}
			}
			i++;
		}

		// If we are using an integer key, put an autoincrement id column first
		if ( columns.usesIdKey() )
		{
			String vTemplate = String.format ( Locale.US ,
					"%s\tInteger PRIMARY key  autoincrement \n, %s " , idColumn , vResult );
			if ( primaryKey.length() > 0 )
			{
				vResult = String.format ( Locale.US ,
						"Create Table %s (\n %s  ,UNIQUE (%s));" , tableName , vTemplate , primaryKey );
			}
			else
			{
				vResult = String.format ( Locale.US , "Create Table %s (\n %s );" , tableName ,
						vTemplate );
			}
		}
		else
		{
			// Tables without an id key need at least one required column to fill the primary key
			// list.
			vResult = String.format ( Locale.US , " create table %s (\n %s , primary key (%s)  ); " ,
					tableName , vResult , primaryKey );
		}

		return vResult;
	}

	/**
	 * Gives one argument per required column, in column order, as the value's string form. For
	 * id-keyed tables it gives the id as decimal text, e.g. 42 gives "42".
	 */
	private String[] buildWhereArgs ( Row r )
	{
		String[] result = null;
		if ( !columns.usesIdKey() )
		{
			result = new String [columns.getRequiredCount()];
			int c = 0;
			int i = 0;
			while ( i < columns.size() )
			{
				String str = "";
				Value v = null;
				if ( columns.get ( i ).required )
				{
					v = r.getValue ( columns.get ( i ).name );
					str = v.asString();
					result [c] = str;
					c++;
				}
				i++;
			}
		}
		else
		{
			String str = Long.toString ( r.getId() );
			String[] items = new String [] { str };
			result = items;
		}
		return result;
	}

	/**
	 * Unset values are left out, so an update keeps their stored contents and an insert leaves
	 * them to column defaults.
	 */
	private ContentValues toContentValues ( Row r )
	{
		ContentValues result = new ContentValues();
		int i = 0;
		while ( i < columns.size() )
		{
			Column col = columns.get ( i );
			Value v = r.getValue ( col.name );
			if ( v != null )
			{
				if ( !v.isUnset() )
				{
					switch ( col.type )
					{
						case StringType:
						{
							result.put ( col.name , v.asString() );
						}
						break;
						case IntegerType:
						case DateTimeType:
						{
							result.put ( col.name , v.asLong() );
						}
						break;
						case RealType:
						{
							result.put ( col.name , v.asFloat() );
						}
						break;
						case BoolType:
						{
							result.put ( col.name , v.asInt() );
						}
						break;
						case BlobType:
						{
							result.put(col.name, v.getBytes());
						}
						break;
						default:
							break;
					}
				}
			}
			i++;
		}
		return result;
	}

	protected String tableName = "";

	public DbTable ( String vName , Columns vColumns )
	{
		tableName = vName;
		columns = vColumns;
	}

	/**
	 * pName and pOrderName are written into the SQL as identifiers; only id is bound. Returns null on
	 * any query error, otherwise a cursor on its first row.
	 */
	public final Cursor queryOrdered ( String pName , long id , String pOrderName )
	{
		Cursor c = null;
		try
		{
			String sql = String.format ( Locale.US ,
					"select * from %s where %s=? order by %s  COLLATE LOCALIZED " , tableName ,
					pName , pOrderName );
			c = moveToFirstIfOpen ( database.rawQuery ( sql , new String[] { Long.toString ( id ) } ) );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return c;
	}

	/**
	 * Each Cell adds one order term. ePinYin adds locale collation and a descending cell sorts in reverse,
	 * e.g. "order by a COLLATE LOCALIZED , b desc".
	 */
	public final Cursor queryWithSort ( String pName , long id , Cell... pCells )
	{
		Cursor c = null;
		try
		{
			String sql = String.format ( Locale.US , "select * from %s where %s=? " , tableName ,
					pName );
			if ( pCells.length > 0 )
			{
				sql += " order by ";
				int i = 0;
				while ( i < pCells.length )
				{
					if ( i > 0 )
					{
						sql += " , ";
					}
					sql += pCells [i].name;
					if ( pCells [i].sortMode == SortMode.ePinYin )
					{
						sql += " COLLATE LOCALIZED ";
					}
					if ( pCells [i].descending )
					{
						sql += " desc ";
					}
					i++;
				}

			}
			c = moveToFirstIfOpen ( database.rawQuery ( sql , new String[] { Long.toString ( id ) } ) );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			c = null;
		}
		return c;
	}

	public final void setDatabase ( SQLiteDatabase source )
	{
		database = source;
	}

	// Stores a row into the database. The row is updated by its id or by its
	// required columns; if no row was updated, it is inserted and the
	// resulting id is assigned back to the row.
	public final boolean save ( Row r )
	{
		boolean result = false;
		int n = 0;

		if ( database != null && database.isOpen() )
		{
			ContentValues vData = toContentValues ( r );
			// Update comes first. A new row still has id -1, so the id-key where clause matches
			// nothing and it falls through to insert.
			n = database.update ( tableName , vData , buildWhereClause() , buildWhereArgs ( r ) );
		}
		if ( n == 0 && database != null && database.isOpen() )
		{
			ContentValues vData = toContentValues ( r );
			Long insertResult = database.insert ( tableName , null , vData );
			// The id is assigned even when insert returns -1.
			r.setId ( insertResult );
			if ( insertResult != -1 )
			{
				result = true;
			}
		}
		return result;
	}

	public final int deleteAll()
	{
		int nResult = database.delete ( tableName , null , null );
		return nResult;
	}

	public final int delete ( Row r )
	{
		int nResult = 0;
		if ( database != null && database.isOpen() )
		{
			// Deletes by the same key save uses: the id or all required columns.
			nResult = database.delete ( tableName , buildWhereClause() , buildWhereArgs ( r ) );
		}
		return nResult;
	}

	// Drops the table and its indexes if it exists, then creates it anew.
	public final boolean recreateTable ( String tblName )
	{
		if ( tableExists ( database , tblName ) )
		{
			SQLiteDatabase db = database;
			db.beginTransaction();
			try
			{
				// delete all indexes
				Cursor cursor = db.rawQuery ( "select name from sqlite_master where tbl_name=? and type = \"index\" and Sql is not null ;" , new String[] { tblName } );
				if ( cursor.moveToFirst() )
				{
					do
					{
						String vName = cursor.getString ( 0 );
						db.execSQL ( "drop index " + vName );
					} while ( cursor.moveToNext() );
				}
				if ( !cursor.isClosed() )
				{
					cursor.close();
				}

				// delete the table itself
				if ( tableExists ( db , tblName ) )
				{
					db.execSQL ( "drop table " + tblName );
				}
				db.setTransactionSuccessful();
			}
			catch ( Exception e )
			{
			}
			finally
			{
				db.endTransaction();
			}
		}
		// now create fresh
		String vCreateCmd = buildCreateTableSql();
		if ( database != null )
		{
			database.execSQL ( vCreateCmd );
		}
		return true;
	}

	// return the max given count, ordered by the given field
	public final Cursor queryLatest ( String name, int count )
	{
		// name and count are formatted into the SQL; count becomes the limit. The cursor starts on
		// its first row.
		String sql = String.format ( Locale.US , "select * from %s order by %s desc limit %d" ,
				tableName , name , count );
		Cursor cursor = database.rawQuery ( sql , null );
		moveToFirstIfOpen ( cursor );
		return cursor;
	}

	// return all the records of which the given field exactly equals the given
	// value
	public final Cursor queryEquals ( String name, String value )
	{
		Cursor c = null;
		try
		{
			String sql = String.format ( Locale.US , "select * from %s where %s=?" , tableName ,
					name );
			c = moveToFirstIfOpen ( database.rawQuery ( sql , new String[] { value } ) );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return c;
	}
}
