/*
 * Formats one fix for the text protocol. Locale.US keeps the decimal separator a dot whatever the
 * device locale, and %f prints six decimals, so 31.2 becomes 31.200000.
 */
package com.df.tcp.dofun.message.types;

import java.util.Locale;

/**
 * One position fix: "GPS|latitude|longitude|altitude".
 */
public final class GpsMessage {
	private final double latitude;
	private final double longitude;
	private final double altitude;

	public GpsMessage(double latitude, double longitude, double altitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
	}

	@Override
	public String toString() {
		return String.format(Locale.US, "GPS|%f|%f|%f", latitude, longitude, altitude);
	}
}
