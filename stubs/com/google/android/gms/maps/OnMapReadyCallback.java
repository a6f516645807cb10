/*
 * Stand-in for Google Play services' com.google.android.gms.maps.OnMapReadyCallback (the served client AAR only
 * talks to the Google Play services app and its map renderer, which no machine here has). Receives the map from SupportMapFragment.getMapAsync.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
