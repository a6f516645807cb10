/*
 * Stand-in for Google Play services' com.google.android.gms.location.LocationCallback (the served client AARs
 * only talk to the Google Play services app, which no machine here has). Receives location updates; subclasses override onLocationResult.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
