/*
 * Value that stores an int: the setters cast or parse into it and clear the unset flag, while the
 * getters widen it or render it as text.
 */
package com.df.database;

import android.text.format.Time;

public class IntValue extends Value {
	int value;
	
	@Override
	public final void setFloat(float value) {
		// The float cast drops the fraction toward zero, so 3.9f gives 3 and -3.9f gives -3.
		this.value = (int)value;
		unset = false;
	}

	@Override
	public void setInt(int value) {
		this.value = value;
		unset = false;
	}
	@Override
	public void setLong(long value) {
		// Keeps only the low 32 bits, so 4294967297L gives 1.
		this.value = (int) value;
		unset = false;
	}

	@Override
	public final void setTime(Time value) {
		// Epoch milliseconds are cut to their low 32 bits the same way.
		this.value = (int) value.toMillis(true);
		unset = false;
	}

	@Override
	public final void setValue(Value value) {
		// An unset source leaves this value and its flag unchanged.
		if(!value.unset) {
			setInt(value.asInt());
		}
	}
	
	@Override
	public void setString(String value) {
		// Text that is not an int throws NumberFormatException, and unset stays as it was.
		this.value = Integer.valueOf(value);
		unset = false;
	}

	@Override
	public final String asString() {
		return String.valueOf(value);
	}

	@Override
	public final boolean equalsValue(Value other) {
		return value == other.asInt();
	}

	@Override
	public final long asLong() {
		return value;
	}
	
	@Override
	public final int asInt() {
		return value;
	}

	@Override
	public final float asFloat() {
		return value;
	}

	@Override
	public final Time asTime() {
		Time result = new Time();
		// The stored int is read as milliseconds since the epoch.
		result.set(value);
		return result;
	}

}
