// Stand-in for the AMap (Gaode) map SDK (com.amap.api.maps), which no registry serves: keeps markers and camera in memory, draws no map.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** A camera change: a new centre and/or zoom (NaN keeps the zoom). */
public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
