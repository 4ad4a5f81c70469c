// Stand-in for the AMap (Gaode) search SDK (com.amap.api.services), which no registry serves: it holds no geocoding data.
package com.amap.api.services.geocoder;

/** Answer of a reverse geocode query; never produced here. */
public class RegeocodeResult {
}
