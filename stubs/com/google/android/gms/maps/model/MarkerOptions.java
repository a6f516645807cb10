/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.MarkerOptions (the served client AAR only
 * talks to the Google Play services app and its map renderer, which no machine here has). What a new marker starts with.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
