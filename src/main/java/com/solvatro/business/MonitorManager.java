/*
 * Holds one lazily created MonitorManager that owns the shared AppConfig and a map of geofences
 * keyed by site id, and offers static helpers: a free photo path per user, phone dialing with an
 * error dialog, fence registration and a point-in-fence test, and a running sequence number.
 * getConfig is the only place the instance is created, so it must run before addFence or
 * isWithinFence. isWithinFence also leaves the distance and bearing it last computed in GeoState.
 */
package com.solvatro.business;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.format.Time;

import com.solvatro.R;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class MonitorManager {
	private static MonitorManager instance = null;
	private static int sequence = 1;
	
    public AppConfig config = null;
	private Map fences;
	
	public static AppConfig getConfig() {
        if (instance == null) {
            instance = new MonitorManager();
        }
		return instance.config;
	}

	MonitorManager() {
        config = new AppConfig(this);
		fences = new HashMap();
	}
	
	public static String newPhotoPath(Context context) {
		Time now = new Time();
		now.setToNow();
		// Photos go into a per-user folder under the app's external files directory, named by the
		// current userCode.
		File dir = context.getExternalFilesDir(MonitorManager.getConfig().userCode);
		dir.mkdir();
		int i = 0;
		String filename;
		File file;
		// Tries index 0, 1, 2 and so on after the same timestamp until a name is free, so two
		// photos in one second get P<stamp>0.jpg and P<stamp>1.jpg.
		while (true) {
			filename = String.format(Locale.US, "P%s%d.jpg", now.format("%Y%m%dT%H%M%S"), i++);
			file = new File(dir, filename);
			if (!file.exists()) {
				break;
			}
		}

		String absoultFileName = file.getAbsolutePath();
		return absoultFileName;
	}
    
    public static void dialPhone(Context context, String number) {
		// Only numbers PhoneNumberUtils accepts as global are dialed directly; anything else shows
		// an info dialog whose button just dismisses it.
		if (PhoneNumberUtils.isGlobalPhoneNumber(number)) {
	        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));  
	        context.startActivity(intent);  			
		}
		else {
        	new AlertDialog.Builder(context)
        	.setIcon(android.R.drawable.ic_dialog_info)
        	.setTitle(context.getText(R.string.Prompt))
        	.setMessage(context.getText(R.string.Prompt_PhoneNumber_Error))
        	.setPositiveButton(context.getString(R.string.Confirm), new DismissListener())
        	.show();
		}
    }
    
    public static void addFence(String siteId, Geofence fence) {
    	// A second fence for the same site id replaces the first.
    	instance.fences.put(siteId, fence);
    }
    
	/**
	 * Checks whether the position lies within the radius of any point of the fence
	 * registered for the site. A negative radius accepts every position.
	 */
	public static boolean isWithinFence(double latitude, double longitude, String siteId) {
		// Unknown site ids are treated as outside.
		Geofence fence = (Geofence) instance.fences.get(siteId);
		if (fence == null) {
			return false;
		}
		double radius = fence.getRadius();
		if (radius < 0) {
			return true;
		}
		List points = fence.getPoints();
        Iterator ite = points.iterator();
        while (ite.hasNext()) {
            GeoPoint point = (GeoPoint) ite.next();
            double pointLongitude = point.getLongitude();
            double pointLatitude = point.getLatitude();
            // Degrees to radians, e.g. 90 degrees becomes about 1.5708.
            double lat1 = latitude / 180.0 * 3.14159265358979;
            double lat2 = pointLatitude / 180.0 * 3.14159265358979;
            double cosLat1 = Math.cos(lat1);
            double cosLat2 = Math.cos(lat2);
            double sinLat1 = Math.sin(lat1);
            double sinLat2 = Math.sin(lat2);
            double deltaLon = pointLongitude / 180.0 * 3.14159265358979 - longitude / 180.0 * 3.14159265358979;
            double cosDeltaLon = Math.cos(deltaLon);
            double sinDeltaLon = Math.sin(deltaLon);

            // great-circle angle between both positions
            double cosAngle = sinLat1 * sinLat2 + cosLat1 * cosLat2 * cosDeltaLon;
            double sinX = cosLat2 * sinDeltaLon;
            double sinY = cosLat1 * sinLat2 - sinLat1 * cosLat2 * cosDeltaLon;
            double sinAngle = Math.sqrt(Math.abs(sinX * sinX + sinY * sinY));
            // When both sine and cosine are near zero, the angle is taken as 0 rather than left to
            // atan2.
            if (Math.abs(sinAngle) > 1e-07 || Math.abs(cosAngle) > 1e-07) {
            	GeoState.centralAngle = Math.atan2(sinAngle, cosAngle);
            }
            else {
            	GeoState.centralAngle = 0.0;
            }

            // initial bearing, normalized to [0, 2*pi)
            double bearing = Math.atan2(sinDeltaLon * cosLat2, sinLat2 * cosLat1 - sinLat1 * cosLat2 * cosDeltaLon);
            // Adds 2π until the bearing is non-negative, so -0.5 rad becomes about 5.783 rad.
            while (bearing < 0.0) {
            	bearing += 6.28318530717958;
            }
            GeoState.initialBearing = bearing;
            // 米
            GeoState.distanceMeters = GeoState.centralAngle * 180.0 * 60.0 / 3.14159265358979 * 1852.0 / 1000.0 * 1000.0;
            GeoState.bearingDegrees = GeoState.initialBearing * 180.0 / 3.14159265358979 + 0.0;
            // The first point closer than radius decides; the test is strictly less, so radius 0
            // never matches, and an empty point list ends in false.
            if (GeoState.distanceMeters < radius) {
            	return true;
            }
        }
        return false;
	}
	
	public final static boolean isSupported() {
		return true;
	}
	
	static public int nextSequence() {
		// Returns 1 on the first call, then 2, 3 and so on.
		return sequence ++;
	}

}
