// Stand-in for the AMap (Gaode) map SDK (com.amap.api.maps), which no registry serves: keeps markers and camera in memory, draws no map.
package com.amap.api.maps;

import android.location.Location;

/** Source of the fixes shown by the map's my-location layer. */
public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    /** The map's receiver of fixes. */
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
