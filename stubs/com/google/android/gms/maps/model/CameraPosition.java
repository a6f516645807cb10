/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.CameraPosition (the served client AAR only
 * talks to the Google Play services app and its map renderer, which no machine here has). Where the camera looks and how far it is zoomed.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
