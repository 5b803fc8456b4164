// Stand-in for the Baidu location SDK's client (a device): hands the fixes of Android's
// LocationManager (GPS and network providers, at the interval of the options) to the registered
// listeners on the main thread. The package-level members that z calls do nothing.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class y implements LocationListener {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final LocationManager manager;
    private final List<h> listeners = new ArrayList<h>();
    ab d = new ab();
    boolean p_2;

    public y(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void a(ab option) {
        d = option;
    }

    public void b(h listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void c(h listener) {
        listeners.remove(listener);
    }

    // Starts: the last known fix is handed on at once, then each new one.
    public void b() {
        Location last = null;
        for (String provider : PROVIDERS) {
            try {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
                manager.requestLocationUpdates(provider, d.scanSpan, 0, this, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        if (last != null) {
            onLocationChanged(last);
        }
    }

    public void c() {
        manager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        BDLocation fix = new BDLocation(location);
        for (h listener : new ArrayList<h>(listeners)) {
            listener.a(fix);
        }
    }

    void d() {
    }

    static void access$1800(y client, Message message) {
    }

    static void access$2100(y client, Message message) {
    }

    static void access$2400(y client, Message message) {
    }

    static void access$2600(y client, Message message) {
    }

    static void access$2800(y client, Message message) {
    }

    static void access$3000(y client, Message message) {
    }

    static void access$3200(y client, Message message) {
    }

    static void access$3300(y client, Message message) {
    }

    static void access$3600(y client, Message message) {
    }

    static void access$3700(y client) {
    }

    static void access$3900(y client) {
    }

    static void access$4000(y client) {
    }

    static void access$4100(y client) {
    }
}
