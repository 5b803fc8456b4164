/*
 * Holds a named geofence: a list of GeoPoint centres sharing one radius in meters.
 * MonitorManager.isWithinFence tests a position against each point, and a negative radius accepts
 * every position.
 */
package com.solvatro.business;

import java.util.ArrayList;
import java.util.List;

public final class Geofence {
	private List points = new ArrayList();
	private String name;
	private double radius;
	public final double getRadius() {
		return radius;
	}
	public final void setRadius(double radius) {
		this.radius = radius;
	}
	public final void addPoint(GeoPoint point) {
		points.add(point);
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final String getName() {
		return name;
	}
	public final List getPoints() {
		return points;
	}
}
