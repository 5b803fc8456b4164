/*
 * Stores a boolean as an IntValue: a positive int or long means true, and text means true only
 * when it reads "True" in any case, stored as 1 or 0.
 */
package com.df.database;

public final class BoolValue extends IntValue
{
	boolean boolValue = false;

	@Override
	public final void setInt ( int value )
	{
		boolValue = value>0;
		super.setInt ( value );
	}

	@Override
	public final void setLong ( long value )
	{
		boolValue = value >0;
		super.setLong ( value );
	}

	@Override
	public final void setString ( String value )
	{
		boolValue = value.equalsIgnoreCase( "True" );
		super.setInt( boolValue ? 1 : 0 );
	}
}
