/*
 * Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdate (the served client AAR only
 * talks to the Google Play services app and its map renderer, which no machine here has). A camera move: new target and zoom.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
