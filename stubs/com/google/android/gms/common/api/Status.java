/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Status (the served client
 * AARs only talk to the Google Play services app, which no machine here has). A status code and,
 * where the user can fix the cause, the activity intent that does so.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class Status {
    private final int statusCode;
    private final Intent resolution;

    public Status(int statusCode, Intent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** Opens the resolution screen; its outcome comes to activity.onActivityResult(requestCode). */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution == null) throw new IntentSender.SendIntentException("No resolution for status " + statusCode);
        activity.startActivityForResult(resolution, requestCode);
    }
}
