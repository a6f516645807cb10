/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.LatLng (the served client AAR only
 * talks to the Google Play services app and its map renderer, which no machine here has). A point in degrees.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
