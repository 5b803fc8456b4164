/*
 * Value that stores a long, starting at 0: setters cast, widen or parse into it and clear the
 * unset flag. TimeValue extends it and overrides the time-related methods.
 */
package com.df.database;

import android.text.format.Time;

public class LongValue extends Value {
	private long value = 0;

	@Override
	public final void setFloat(float value) {
		// The float cast drops the fraction, so 2.7f gives 2.
		this.value = (long)value;
		unset = false;
	}

	@Override
	public final void setInt(int value) {
		this.value = value;
		unset = false;
	}
	@Override
	public void setLong(long value) {
		this.value = value;
		unset = false;
	}

	@Override
	public void setTime(Time value) {
		// Stores epoch milliseconds; the true argument makes toMillis ignore the DST flag.
		this.value = value.toMillis(true);
		unset = false;
	}

	@Override
	public final void setValue(Value value) {
		// Uses isUnset() rather than the field, so a TimeValue source counts as unset by its year
		// test.
		if(!value.isUnset()) {
			setLong(value.asLong());
		}
	}

	@Override
	public void setString(String value) {
		// Text that is not a long throws NumberFormatException and leaves the value unchanged.
		this.value = Long.valueOf(value);
		unset = false;
	}

	@Override
	public String asString() {
		return String.valueOf(value);
	}

	@Override
	public final boolean equalsValue(Value other) {
		return value == other.asLong();
	}


	@Override
	public long asLong() {
		return value;
	}

	@Override
	public final int asInt() {
		// Keeps the low 32 bits, so 4294967297L gives 1.
		return (int) value;
	}

	@Override
	public final float asFloat() {
		return value;
	}

	@Override
	public Time asTime() {
		Time result = new Time();
		result.set(value);
		return result;
	}
}
