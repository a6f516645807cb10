/*
 * Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdateFactory (the served client AAR only
 * talks to the Google Play services app and its map renderer, which no machine here has). Makes camera moves.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(new CameraPosition(latLng, zoom));
    }
}
