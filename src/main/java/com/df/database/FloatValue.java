/*
 * Holds a numeric column value as a float. Every setter converts into it and clears unset, and the
 * int and long getters truncate toward zero. A Time is stored as epoch milliseconds from
 * toMillis(true) and read back with Time.set.
 */
package com.df.database;

import android.text.format.Time;

public final class FloatValue extends Value
{
	private float value = 0;
	@Override
	public final void setFloat ( float v )
	{
		value = v;
		unset = false;
	}
	
	@Override
	public final void setInt ( int v )
	{
		value = v;
		unset = false;
	}

	@Override
	public final void setLong ( long v )
	{
		value = v;
		unset = false;
	}

	@Override
	public final void setTime ( Time v )
	{
		value = v.toMillis ( true );
		unset = false;
	}

	@Override
	public final String asString ()
	{
		return String.valueOf( value );
	}

	@Override
	public final void setValue ( Value source )
	{
		// An unset source leaves both this value and its unset flag unchanged.
		if ( !source.unset ){
			setFloat ( source.asFloat() );
		}
	}

	@Override
	public final boolean equalsValue ( Value v )
	{
		// Compares exactly against the other value's float form, with no tolerance.
		return value == v.asFloat();
	}

	@Override
	public final void setString(String source)
	{
		// Float.valueOf throws on null or non-numeric text before unset is cleared, so a failed
		// parse leaves the old value.
		value = Float.valueOf ( source );
		unset = false;
	}

	@Override
	public final long asLong()
	{
		return (long)value;
	}

	@Override
	public final int asInt()
	{
		return (int)value;
	}

	@Override
	public final float asFloat()
	{
		return value;
	}

	@Override
	public final Time asTime()
	{
		Time t = new Time();
		t.set ( (long )value );
		return t;
	}
}
