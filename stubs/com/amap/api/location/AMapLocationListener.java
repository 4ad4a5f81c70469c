// Stand-in for the AMap (Gaode) location SDK (com.amap.api.location), which no registry serves: one fix from system properties.
package com.amap.api.location;

import android.location.LocationListener;

/** Receiver of AMap fixes. */
public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
