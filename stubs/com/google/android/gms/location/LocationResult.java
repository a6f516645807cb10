/*
 * Stand-in for Google Play services' com.google.android.gms.location.LocationResult (the served client AARs
 * only talk to the Google Play services app, which no machine here has). A batch of fixes handed to a LocationCallback.
 */
package com.google.android.gms.location;

import android.location.Location;

import java.util.Collections;
import java.util.List;

public class LocationResult {
    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = Collections.unmodifiableList(locations);
    }

    public List<Location> getLocations() {
        return locations;
    }
}
