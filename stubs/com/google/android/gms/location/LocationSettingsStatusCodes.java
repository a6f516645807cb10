/*
 * Stand-in for Google Play services' com.google.android.gms.location.LocationSettingsStatusCodes (the served client AARs
 * only talk to the Google Play services app, which no machine here has). The status codes a settings check answers.
 */
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {
    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;

    private LocationSettingsStatusCodes() {
    }
}
