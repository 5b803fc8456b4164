/*
 * LongValue whose real state is a Time object: setters update the Time and store its epoch
 * milliseconds in the inherited long, while getters read the Time. Text is read and written as
 * "yyyy-MM-dd HH:mm", and a year of 2010 or earlier counts as unset.
 */
package com.df.database;

import android.text.format.Time;

public final class TimeValue extends LongValue {
	private Time time;
	
	public TimeValue() {
		time = new Time();
	}
	
	@Override
	public final void setLong(long value) {
		// super.setLong writes only the inherited long, and the Time is then set from the same
		// milliseconds.
		super.setLong(value);
		time.set(value);
	}

	@Override
	public final void setTime(Time value) {
		time.set(value);
		// Calls super.setLong directly, because this class's setLong would set the Time a second
		// time.
		super.setLong(time.toMillis(true));
	}
	
	@Override
	public final void setString(String value) {
		try {
			// asString's form, such as "2026-12-16 07:51", is read back as 20261216T075100.
			time.parse(value.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")
					? value.replaceAll("[-:]", "").replace(' ', 'T') + "00" : value);
			// Runs only after a successful parse; on failure the exception is printed and both the
			// Time and the long keep their old values.
			super.setLong(time.toMillis(true));
		} catch(Exception ignored) {
			ignored.printStackTrace();
		}
	}
	@Override
	public final boolean isUnset() {
		// Depends only on the Time's year and ignores the unset flag, so setting a year of 2011 or
		// later makes the value set.
		return time.year <= 2010;
	}

	@Override
	public final String asString() {
		// Minutes are the finest unit, so seconds are dropped when the text is read back.
		return time.format("%Y-%m-%d %H:%M");
	}
	
	@Override
	public final long asLong() {
		// Computed from the Time rather than the inherited long, so both always match what asTime
		// returns.
		return time.toMillis(true);
	}

	@Override
	public final Time asTime() {
		// Returns the held Time object itself, so changes made by the caller change this value.
		return time;
	}
}
