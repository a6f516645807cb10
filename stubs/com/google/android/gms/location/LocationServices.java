/*
 * Stand-in for Google Play services' com.google.android.gms.location.LocationServices (the served
 * client AARs only talk to the Google Play services app, which no machine here has). The settings
 * check answers SUCCESS when a location provider (other than the passive one) is enabled in
 * Android's LocationManager, else RESOLUTION_REQUIRED, whose resolution opens the system location
 * settings.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.concurrent.Callable;

public class LocationServices {
    /** Names the location API for GoogleApiClient.Builder.addApi. */
    public static final Object API = "LocationServices.API";
    public static final SettingsApi SettingsApi = new SettingsApi();

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static class SettingsApi {
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                                                                          LocationSettingsRequest request) {
            final Context context = client.getContext();
            return new PendingResult<>(new Callable<LocationSettingsResult>() {
                @Override public LocationSettingsResult call() {
                    LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    for (String provider : manager.getProviders(true)) {
                        if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                            return new LocationSettingsResult(new Status(LocationSettingsStatusCodes.SUCCESS, null));
                        }
                    }
                    return new LocationSettingsResult(new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
                            new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
                }
            });
        }
    }
}
