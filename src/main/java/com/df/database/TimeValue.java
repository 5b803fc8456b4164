package com.df.database;

import android.text.format.Time;

public final class TimeValue extends LongValue {
	private Time time;
	
	public TimeValue() {
		time = new Time();
	}
	
	@Override
	public final void setLong(long value) {
		super.setLong(value);
		time.set(value);
	}

	@Override
	public final void setTime(Time value) {
		time.set(value);
	}
	
	@Override
	public final void setString(String value) {
		try {
			time.parse(value);
		} catch(Exception ignored) {
			ignored.printStackTrace();
		}
	}
	@Override
	public final boolean isUnset() {
		return time.year <= 2010;
	}

	@Override
	public final String asString() {
		return time.format("%Y-%m-%d %H:%M");
	}
	
	@Override
	public final long asLong() {
		return time.toMillis(true);
	}

	@Override
	public final Time asTime() {
		return time;
	}
}
