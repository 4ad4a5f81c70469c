// Stand-in for the AMap (Gaode) search SDK (com.amap.api.services), which no registry serves: it knows only the centres of the app's cities.
package com.amap.api.services.geocoder;

/** Answer of a reverse geocode query; never produced here. */
public class RegeocodeResult {
}
