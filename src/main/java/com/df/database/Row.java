/*
 * Holds one table row: a Value per column keyed by the exact column name, and an id of -1 until
 * set. The table name is copied from the Columns.
 */
package com.df.database;

import java.util.HashMap;
import java.util.Map;

public final class Row
{
	private Columns columns = null;
	private Map values = null;
	private long id = -1;
	public String tableName = "";

	public Row( Columns source ){
		columns = source;
		values = new HashMap();
		int i = 0;
		while ( i < columns.size() ){
			Column col = columns.get(i);
			// Integer columns get LongValue and DateTime columns TimeValue. A duplicate column
			// name keeps only the last Value put.
			switch ( col.type ){
				case StringType:
				{
					values.put ( col.name, new StringValue() );
				}
				break;
				case IntegerType:
				{
					values.put ( col.name, new LongValue() );
				}
				break;
				case RealType:
				{
					values.put ( col.name, new FloatValue() );
				}
				break;
				case DateTimeType:
				{
					values.put ( col.name , new TimeValue() );
				}
				break;
				case BoolType:
				{
					values.put ( col.name, new BoolValue() );
				}
				break;
				case BlobType:
				{
					values.put ( col.name , new BlobValue() );
				}
				break;
				default:
				break;
			}
			i++;
		}
		tableName = columns.getName();
	}

	public final long getId(){
		return id;
	}

	public final Value getValue ( String name ){
		// Lookup is case-sensitive, and an unknown name returns null.
		return (Value)values.get(name);
	}

	public final void setId ( long value ) {
		id = value;
	}

	public final Columns getColumns(){
		return columns;
	}

}
