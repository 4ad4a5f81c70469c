// Stand-in for the AMap (Gaode) search SDK (com.amap.api.services), which no registry serves: it knows only the centres of the app's cities.
package com.amap.api.services.geocoder;

import java.util.List;

/** Answer of a geocode query: its matches. */
public class GeocodeResult {

    private final GeocodeQuery query;
    private final List<GeocodeAddress> geocodeAddressList;

    public GeocodeResult(GeocodeQuery query, List<GeocodeAddress> geocodeAddressList) {
        this.query = query;
        this.geocodeAddressList = geocodeAddressList;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return geocodeAddressList;
    }
}
