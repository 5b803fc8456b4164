/*
 * Carries one circular fence across component or process boundaries as three doubles, built either
 * empty or from a BDLocation. writeToParcel and CREATOR must keep the same order of latitude,
 * longitude and radius; otherwise a fence read back gets its fields swapped.
 */
package com.df.solvatro.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.location.BDLocation;

/**
 * A circular fence: centre in degrees and radius in metres. It travels inside a Result.
 */
public final class DFGeofence implements Parcelable {
	public double latitude;
	public double longitude;
	public double radius;

	public DFGeofence() {
	}

	public DFGeofence(BDLocation location) {
		latitude = location.b();
		longitude = location.c();
		radius = location.e();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeDouble(radius);
	}

	public static final Parcelable.Creator<DFGeofence> CREATOR = new Parcelable.Creator<DFGeofence>() {
		@Override
		public DFGeofence createFromParcel(Parcel source) {
			// Starts from the empty constructor, then reads each field in the order writeToParcel
			// wrote it.
			DFGeofence fence = new DFGeofence();
			fence.latitude = source.readDouble();
			fence.longitude = source.readDouble();
			fence.radius = source.readDouble();
			return fence;
		}

		@Override
		public DFGeofence[] newArray(int size) {
			return new DFGeofence[size];
		}
	};
}
