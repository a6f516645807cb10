/*
 * Stand-in for Google Play services' com.google.android.gms.location.FusedLocationProviderClient
 * (the served client AARs only talk to the Google Play services app, which no machine here has).
 * Location comes from Android's LocationManager: the last fix is the newest last-known location of
 * the enabled providers, and updates come from requestLocationUpdates of every enabled provider on
 * the given looper (a new request with the same callback replaces its earlier one, and
 * removeLocationUpdates ends it). Tasks complete
 * on the main looper; without the location permission they fail.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.Map;
import java.util.HashMap;
import java.util.concurrent.Callable;

public class FusedLocationProviderClient {
    private static final Map<LocationCallback, LocationListener> LISTENERS = new HashMap<>();
    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Location> getLastLocation() {
        return Task.onMainLooper(new Callable<Location>() {
            @Override public Location call() {
                Location best = null;
                for (String provider : manager.getProviders(true)) {
                    Location l = manager.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
                }
                return best;
            }
        });
    }

    public Task<Void> requestLocationUpdates(final LocationRequest request, final LocationCallback callback,
                                             final Looper looper) {
        final LocationListener listener = new LocationListener() {
            @Override public void onLocationChanged(Location location) {
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }
        };
        return Task.onMainLooper(new Callable<Void>() {
            @Override public Void call() {
                synchronized (LISTENERS) {
                    LocationListener old = LISTENERS.put(callback, listener);
                    if (old != null) manager.removeUpdates(old);
                }
                for (String provider : manager.getProviders(true)) {
                    if (LocationManager.PASSIVE_PROVIDER.equals(provider)) continue;
                    manager.requestLocationUpdates(provider, request.interval, 0f, listener,
                            looper != null ? looper : Looper.getMainLooper());
                }
                return null;
            }
        });
    }

    public Task<Void> removeLocationUpdates(final LocationCallback callback) {
        return Task.onMainLooper(new Callable<Void>() {
            @Override public Void call() {
                LocationListener old;
                synchronized (LISTENERS) {
                    old = LISTENERS.remove(callback);
                }
                if (old != null) manager.removeUpdates(old);
                return null;
            }
        });
    }
}
