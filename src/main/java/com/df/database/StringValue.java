/*
 * Value that stores text: numbers are turned into their decimal form, times into their RFC 3339
 * date, and the getters parse the text back. A null string means unset.
 */
package com.df.database;

import android.text.format.Time;

public final class StringValue extends Value {
	private String value;

	@Override
	public final void setFloat(float value) {
		this.value = String.valueOf(value);
		unset = false;
	}

	@Override
	public final void setInt(int value) {
		this.value = String.valueOf(value);
		unset = false;
	}
	@Override
	public final void setLong(long value) {
		this.value = String.valueOf(value);
		unset = false;
	}

	@Override
	public final void setTime(Time value) {
		// The true argument formats only the date part, so the time of day is lost and asTime
		// reads back midnight.
		this.value = value.format3339(true);
		unset = false;
	}

	@Override
	public final void setValue(Value value) {
		if(!value.unset) {
			setString(value.asString());
		}
	}

	@Override
	public final void setString(String value) {
		// Null is ignored and keeps the previous text, so this value can never be returned to
		// unset.
		if(value != null) {
			this.value = value;
			unset = false;
		}
	}

	@Override
	public final boolean isUnset() {
		// Ignores the unset flag; null text alone means unset.
		return value == null;
	}

	@Override
	public final String asString() {
		return value;
	}

	@Override
	public final boolean equalsValue(Value other) {
		// Compares without regard to case and is false while this value is null, so "ABC" equals
		// "abc".
		return value != null && value.equalsIgnoreCase(other.asString());
	}

	@Override
	public final long asLong() {
		// Throws NumberFormatException when the text is not a whole number, or is null.
		return Long.valueOf(value);
	}

	@Override
	public final int asInt() {
		return Integer.valueOf(value);
	}

	@Override
	public final float asFloat() {
		return Float.valueOf(value);
	}

	@Override
	public final Time asTime() {
		Time result = new Time();
		result.parse3339(value);
		return result;
	}
}
