// Stand-in for the AMap (Gaode) location SDK (com.amap.api.location), which no registry serves: one fix from system properties.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

/** A fix with its city; never an error here. */
public class AMapLocation extends Location {

    private final String city;

    AMapLocation(String provider, double latitude, double longitude, String city) {
        super(provider);
        setLatitude(latitude);
        setLongitude(longitude);
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public AMapLocException getAMapException() {
        return new AMapLocException();
    }
}
