// Stand-in for the AMap (Gaode) map SDK (com.amap.api.maps), which no registry serves: keeps markers and camera in memory, draws no map.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** Map maths. */
public class AMapUtils {

    /** Earth radius in metres used for distances. */
    private static final double EARTH_RADIUS = 6371000.79;

    /** Great-circle distance between two points, in metres (haversine). */
    public static float calculateLineDistance(LatLng start, LatLng end) {
        double lat1 = Math.toRadians(start.latitude);
        double lat2 = Math.toRadians(end.latitude);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(end.longitude - start.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (float) (2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h))));
    }
}
