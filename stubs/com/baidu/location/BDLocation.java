// Stand-in for the Baidu location SDK's BDLocation (a device SDK that is not served): one position
// fix as the app reads it. b() latitude, c() longitude, d() altitude, e() accuracy radius in
// metres, f() the fix time, a() the provider. Coordinates are passed on unchanged.
package com.baidu.location;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Copies one Android Location, formatting its time in the device's time zone and turning a null
 * provider into an empty string. The public constructor leaves every number at zero.
 */
public class BDLocation {
    private double latitude;
    private double longitude;
    private double altitude;
    private float radius;
    private String time = "";
    private String provider = "";

    public BDLocation() {
    }

    BDLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        altitude = location.getAltitude();
        radius = location.getAccuracy();
        time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime()));
        provider = location.getProvider() == null ? "" : location.getProvider();
    }

    public String a() {
        return provider;
    }

    public double b() {
        return latitude;
    }

    public double c() {
        return longitude;
    }

    public double d() {
        return altitude;
    }

    public float e() {
        return radius;
    }

    public String f() {
        return time;
    }
}
