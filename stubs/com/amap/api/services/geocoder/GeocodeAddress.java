// Stand-in for the AMap (Gaode) search SDK (com.amap.api.services), which no registry serves: it knows only the centres of the app's cities.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/** One match of a geocode query. */
public class GeocodeAddress {

    private final LatLonPoint latLonPoint;

    public GeocodeAddress(LatLonPoint latLonPoint) {
        this.latLonPoint = latLonPoint;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
