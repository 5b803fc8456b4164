package com.solvatro.business;

public final class GeoState {
	/**
	 * Holds the results of the latest isWithinFence call, overwritten for every fence point
	 * checked.
	 */
	static double centralAngle; //in rad
	static double initialBearing; //in rad
	static double distanceMeters;
	static double bearingDegrees;
}
