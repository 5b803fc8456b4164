/*
 * Ordered list of column definitions for one named table. It counts required columns as they are
 * added and records whether the table uses an autoincrement id key.
 */
package com.df.database;

import java.util.ArrayList;

// database column collection
public final class Columns
{
private int requiredCount ;

public final int size()
	{	
		return items.size();
	}

	public final Column get ( int index )
	{
		return (Column)items.get ( index );
	}

	public final void add ( Column source )
	{
		// The list is only created here, so size and get rely on at least one add having run.
		if ( items == null )
		{
			items = new ArrayList();
		}
		if ( source.required )
		{
			// DbTable sizes its where-argument array from this count, one slot per required
			// column.
			requiredCount += 1;
		}
		items.add ( source );
	}

	public final int getRequiredCount()
	{
		return requiredCount;
	}

	private ArrayList items = null;

	private boolean usesIdKey = false;
	private String name = "";

	public Columns ( String name )
	{
		this.name = name;
	}

	// the second argument only selects this constructor; the table then uses an autoincrement id key
	public Columns( String name , byte idKeyMarker ){
		this.name = name;
		this.usesIdKey = true;
	}
	
	public final String getName()
	{
		return name;
	}

	public final boolean usesIdKey()
	{
		return usesIdKey;
	}

}
