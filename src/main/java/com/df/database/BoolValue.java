package com.df.database;

/**
 * Stored through IntValue; any positive number is true, zero and negatives are false.
 */
public final class BoolValue extends IntValue
{
	boolean value2 = false;

	@Override
	public final void setInt ( int value )
	{
		value2 = value>0 ? true : false;
		super.setInt ( value );
	}

	@Override
	public final void setLong ( long value )
	{
		value2 = value >0 ? true : false;
		super.setLong ( value );
	}

	@Override
	public final void setString ( String value )
	{
		// Only "true", in any case, gives 1; the value must not be null.
		value2 = value.equalsIgnoreCase( "True" ) ? true : false;
		super.setInt( value2 ? 1 : 0 );
	}
}
