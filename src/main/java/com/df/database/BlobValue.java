/*
 * Holds a column value as a byte array, treating a null or zero-length array as unset. setValue
 * takes whatever array source.getBytes() returns and does not copy it here. Text is made by
 * decoding the bytes with the platform default charset. The numeric and time setters do nothing,
 * and their getters return 0 or null.
 */
package com.df.database;

import android.text.format.Time;

import java.util.Arrays;

public final class BlobValue extends Value
{
	private byte[] bytes = null;

	@Override
	public final void setBytes ( byte[] value )
	{
		bytes = value;
		unset = bytes != null && bytes.length>0;
	}

	@Override
	public final byte[] getBytes ()
	{
		return bytes;
	}

	@Override
	public final boolean isUnset ()
	{
		return bytes == null || bytes.length ==0 ;
	}
	
	@Override
	public final String asString ()
	{
		if ( bytes != null ){
			return new String(bytes);
		}
		else{
			return null;
		}
	}

	@Override
	public final void setValue ( Value source )
	{
		bytes = source.getBytes();
	}

	@Override
	public final boolean equalsValue ( Value v )
	{
		// Matches only when both arrays are non-null and equal element by element, so two null
		// arrays compare unequal.
		return bytes != null && v.getBytes() != null ? Arrays.equals(bytes, v.getBytes()) : false;
	}

	@Override
	public final void setLong ( long value )
	{		
	}

	@Override
	public final void setInt ( int value )
	{
		
	}

	@Override
	public final void setFloat ( float value )
	{	
	}

	@Override
	public final void setTime ( Time value )
	{	
	}

	@Override
	public final void setString ( String value )
	{
	}

	@Override
	public final long asLong ()
	{
		return 0;
	}

	@Override
	public final int asInt ()
	{
		return 0;
	}

	@Override
	public final float asFloat ()
	{
		return 0;
	}

	@Override
	public final Time asTime ()
	{
		return null;
	}

}
