// Stand-in for the AMap (Gaode) location SDK (com.amap.api.location), which no registry serves: one fix from system properties.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Location requests. Each request delivers one fix, posted to the main thread, at the point given
 * by the system properties amap.lat, amap.lon and amap.city (default: Beijing).
 */
public class LocationManagerProxy {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, Runnable> pending =
            new HashMap<AMapLocationListener, Runnable>();

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    /**
     * minTime and minDistance are ignored: one fix per request, where the AMap SDK keeps sending
     * fixes at that interval.
     */
    public void requestLocationData(String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        final AMapLocation location = new AMapLocation(provider,
                Double.parseDouble(System.getProperty("amap.lat", "39.915")),
                Double.parseDouble(System.getProperty("amap.lon", "116.404")),
                System.getProperty("amap.city", "北京市"));
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                pending.remove(listener);
                listener.onLocationChanged(location);
            }
        };
        removeUpdates(listener);
        pending.put(listener, delivery);
        handler.post(delivery);
    }

    public void removeUpdates(AMapLocationListener listener) {
        Runnable delivery = pending.remove(listener);
        if (delivery != null) {
            handler.removeCallbacks(delivery);
        }
    }

    public void destroy() {
        for (Runnable delivery : pending.values()) {
            handler.removeCallbacks(delivery);
        }
        pending.clear();
    }
}
