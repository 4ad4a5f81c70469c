// Stand-in for the AMap (Gaode) search SDK (com.amap.api.services), which no registry serves: it knows only the centres of the app's cities.
package com.amap.api.services.core;

/** A point in degrees. */
public class LatLonPoint {

    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
