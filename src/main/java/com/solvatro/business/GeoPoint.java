/*
 * Immutable latitude and longitude pair: both fields are final and can be read only through the
 * getters.
 */
package com.solvatro.business;

/**
 * One point of a geofence, in degrees.
 */
public final class GeoPoint {
	private final double latitude;
	private final double longitude;

	public GeoPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public final double getLatitude() {
		return latitude;
	}

	public final double getLongitude() {
		return longitude;
	}
}
