// Stand-in for the AMap (Gaode) search SDK (com.amap.api.services), which no registry serves: it knows only the centres of the app's cities.
package com.amap.api.services.geocoder;

/** A place name to look up, optionally within a city. */
public class GeocodeQuery {

    private final String locationName;
    private final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }

    public String getLocationName() {
        return locationName;
    }
}
