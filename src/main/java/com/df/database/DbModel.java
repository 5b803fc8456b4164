/*
 * Wraps a Row built from a column set and fills it from a cursor, another model, JSON or plain
 * Java objects, converting by each column's type. Saving and deleting go to the DbTable named by
 * the row's table name, found through getHelper. Equality compares ids for id-keyed tables and
 * required column values otherwise.
 */
package com.df.database;

import android.database.Cursor;
import android.text.format.Time;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DbModel
{
	protected Row row = null;

	private DbHelper helper = null;

	public DbModel ( Columns c )
	{
		row = new Row ( c );
	}

	public final Value getValue ( String name )
	{
		return row.getValue ( name );
	}

	public final String getString ( String name , String defaultValue )
	{
		Value v = getValue ( name );
		// A missing column and an unset value both fall back to defaultValue.
		if ( v != null && !v.isUnset() )
		{
			return v.asString();
		}
		else
			return defaultValue;
	}

	public void loadFromCursor ( Cursor cursor )
	{
		if ( cursor != null && !cursor.isClosed() )
		{
			// first, if the table uses id key, find the id value
			if ( row.getColumns().usesIdKey() )
			{
				// Matched case-insensitively; if the cursor has no such column, the row keeps its
				// current id.
				String idColumn = DbTable.idColumn;
				String[] columns = cursor.getColumnNames();
				int idIndex = -1;
				int c = 0;
				while ( c < columns.length )
				{
					if ( idColumn.equalsIgnoreCase ( columns[c] ) )
					{
						idIndex = c;
						break;// found it
					}
					else
					{
						c++;// not found yet, keep searching
					}
				}
				if ( idIndex >= 0 )
				{
					row.setId ( cursor.getLong ( idIndex ) );
				}
			}
			
			// second, copy fields over
			Columns c = row.getColumns();
			int i = 0;
			while ( i < c.size() )
			{
				Column lColumn = c.get ( i );
				// Columns absent from the cursor, or without a Value in the row, are left as they
				// were.
				int strIndex = cursor.getColumnIndex ( lColumn.name );
				Value newValue = row.getValue ( lColumn.name );
				if ( strIndex >= 0 && newValue != null  )
				{
					switch ( lColumn.type )
					{
						case StringType:
						{
							newValue.setString ( cursor.getString ( strIndex ) );
						}
						break;
						case IntegerType:
						// DateTime columns are read as longs and passed to the row's TimeValue
						// through setLong.
						case DateTimeType:
						{
							newValue.setLong ( cursor.getLong ( strIndex ) );
						}
						break;
						case RealType:
						{
							newValue.setFloat ( cursor.getFloat ( strIndex ) );
						}
						break;
						case BoolType:
						{
							// Bool columns go through setInt, so BoolValue treats any positive
							// stored integer as true.
							newValue.setInt ( cursor.getInt ( strIndex ) );
						}
						break;
						case BlobType:
						{
							newValue.setBytes ( cursor.getBlob ( strIndex ) );
						}
						break;
						default:
							break;
					}
					
				}
				i++;
			}
		}
	}

	public void copyFrom ( DbModel source )
	{
		Columns lst = row.getColumns();
		int i = 0;
		while ( i < lst.size() )
		{
			Column col = lst.get ( i );
			
			Value v = source.getValue ( col.name );
			// Unset source values are skipped so they do not overwrite this row. The source needs
			// a Value for every column here, since v is dereferenced without a null check.
			if ( !v.isUnset() )
			{
				Value newValue = row.getValue ( col.name );
				newValue.setValue ( v );
			}
			i++;
		}
	}

	/**
	 * Dispatches on the runtime type: Double is narrowed to float and Boolean becomes 1 or 0. Null
	 * values, unknown column names and other types leave the row unchanged.
	 */
	public final void setValue ( String name, Object value )
	{
		if ( value != null )
		{
			Value v = getValue ( name );
			if ( v != null )
			{
				if ( value instanceof String )
				{
					v.setString ( ( String ) value );
				}
				else
				{
					if ( value instanceof Long )
					{
						v.setLong ( ( Long ) value );
					}
					else
					{
						if ( value instanceof Integer )
						{
							v.setInt ( ( Integer ) value );
						}
						else
						{
							if ( value instanceof Time )
							{
								v.setTime ( ( Time ) value );
							}
							else
							{
								if ( value instanceof Double )
								{
									v.setFloat ( ( float ) ( ( Double ) value ).doubleValue() );
								}
								else
								{
									if ( value instanceof Float )
									{
										v.setFloat ( ( ( Float ) value ).floatValue() );
									}
									else
									{
										if ( value instanceof Boolean )
										{
											v.setInt ( ( ( Boolean ) value ).booleanValue()?1:0 );
										}
										else if ( value instanceof byte[] ) {
											v.setBytes ( ( byte[] ) value );
										}
									}									
								}
							}
						}
					}
				}
			}
		}
	}

	public void loadFromJson ( JSONObject source )
	{
		Columns c = row.getColumns();
		int i = 0;
		while ( i < c.size() )
		{
			Column col = c.get ( i );
			String name = col.name;
			String targetName = null;
			// Keys are matched case-insensitively, so a JSON key "NAME" fills column "name"; the
			// first match the iterator yields wins.
			Iterator<String> it = source.keys();
			while ( it.hasNext() )
			{
				String key = it.next();
				if ( key.equalsIgnoreCase ( name ) )
				{
					targetName = key;
					break;
				}
			}
			if ( targetName != null )
			{
				Value v = row.getValue ( col.name );
				if ( v != null )
				{
					try
					{
						// Every value is read as text, so the number 12 arrives as "12" and each
						// Value's setString converts it. Text equal to null in any case is
						// skipped, and other text is trimmed first.
						String text = source.getString ( targetName );
						if ( !text.equalsIgnoreCase ( "null" ) )
						{
							text = text.trim();
							v.setString ( text );
						}
					}
					catch ( JSONException e )
					{
						e.printStackTrace();
					}
				}
			}
			i++;
		}
	}

	/**
	 * Without a helper nothing is saved; otherwise the table updates the row by its key or inserts
	 * it.
	 */
	public void save ( boolean rowOnly )
	{
		DbHelper h = getHelper();
		if ( h != null )
			h.getTable ( row.tableName ).save ( row );
	}

	public final long getId()
	{
		return row.getId();
	}

	public final long getLong ( String columnName )
	{
		Value v = getValue ( columnName );
		if ( v != null )
		{
			return v.asLong();
		}
		else
			return 0;
	}

	public final DbTable getTable ( String tableName )
	{
		DbTable ret = null;
		DbHelper h = getHelper();
		if ( h != null )
		{
			ret = h.getTable ( tableName );
		}
		return ret;
	}

	public final void endTransaction()
	{
		DbHelper p = getHelper();
		if ( p != null )
			p.endTransaction();
	}

	public void delete()
	{
		DbHelper p = getHelper();
		if ( p != null )
		{
			DbTable t = p.getTable ( row.tableName );
			t.delete ( row );
		}
	}

	@Override
	public boolean equals ( Object rhs )
	{
		boolean ret = false;
		if ( rhs instanceof DbModel )
		{
			DbModel rhsModel = ( DbModel ) rhs;
			if ( row.tableName.equalsIgnoreCase ( rhsModel.row.tableName ) )
			{
				// An id-keyed model equals only another id-keyed model with the same id, so a
				// mixed pair is never equal.
				if ( row.getColumns().usesIdKey() )
				{
					if ( rhsModel.row.getColumns().usesIdKey() )
					{
						// compare id
						ret = ( row.getId() == rhsModel.row.getId() );
					}
				}
				else
				{
					if ( !rhsModel.row.getColumns().usesIdKey() )
					{
						// consider required columns only
						int i = 0;
						Columns items = row.getColumns();
						while ( i < items.size() )
						{
							Column col = items.get ( i );
							if ( col.required )
							{
								// A required column missing from rhs makes the models unequal.
								// With no required columns, two models match whenever their table
								// names do.
								Value v = rhsModel.getValue ( col.name );
								if ( v != null )
								{
									Value v2 = getValue ( col.name );
									if ( !v2.equalsValue ( v ) )
									{
										return false;
									}
								}
								else
								{
									return false;
								}
							}
							i++;
						}
						ret = true;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Returns a private field that nothing in this class assigns, so subclasses override this to
	 * enable saving, deleting, table lookup and transactions.
	 */
	public DbHelper getHelper()
	{
		return helper;
	}
}
