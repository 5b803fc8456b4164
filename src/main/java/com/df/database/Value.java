/*
 * Abstract typed cell value: each subclass stores one kind of data and converts it through the set
 * and as methods. The unset flag starts true and is cleared by a setter; isUnset reports it unless
 * a subclass overrides it, and setValue copies only from a source that is set.
 */
package com.df.database;

import android.text.format.Time;

public abstract class Value {
	protected boolean unset = true;

	// set
	public void setBytes(byte[] value)	{}
	public abstract void setTime(Time value);
	public abstract void setInt(int value);
	public abstract void setFloat(float value);
	public abstract void setString(String value);
	public abstract void setLong(long value);
	public abstract void setValue(Value value);
	
	/**
	 * StringValue and TimeValue override this with their own test, so callers should use it rather
	 * than the field.
	 */
	public boolean isUnset() {
		return unset;
	}

	public abstract String asString();
	public abstract boolean equalsValue(Value other);
	public abstract long asLong();
	public abstract int asInt();
	public abstract float asFloat();
	public abstract Time asTime();

	// get
	public byte[] getBytes() {return null;}

}
