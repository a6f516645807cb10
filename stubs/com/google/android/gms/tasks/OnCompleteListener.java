/*
 * Stand-in for Google Play services' com.google.android.gms.tasks.OnCompleteListener (the served
 * client AARs only talk to the Google Play services app, which no machine here has).
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
