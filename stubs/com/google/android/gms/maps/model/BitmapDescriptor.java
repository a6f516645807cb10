/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptor (the served client AAR only
 * talks to the Google Play services app and its map renderer, which no machine here has). The image a marker is drawn with.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
