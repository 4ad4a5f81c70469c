// Stand-in for the AMap (Gaode) map SDK (com.amap.api.maps), which no registry serves: keeps markers and camera in memory, draws no map.
package com.amap.api.maps.model;

import java.util.List;

/** A marker on a map; the map's list of markers holds it until destroy. */
public final class Marker {

    private final List<Marker> owner;
    private final LatLng position;
    private final String title;
    private BitmapDescriptor icon;

    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** Draws this marker above the others: last in the map's list. */
    public void setToTop() {
        if (owner.remove(this)) {
            owner.add(this);
        }
    }

    /** Takes the marker off the map. */
    public void destroy() {
        owner.remove(this);
    }
}
