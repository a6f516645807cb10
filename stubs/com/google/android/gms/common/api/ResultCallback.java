/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.ResultCallback (the served
 * client AARs only talk to the Google Play services app, which no machine here has).
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
