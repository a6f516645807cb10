/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.PendingResult (the served
 * client AARs only talk to the Google Play services app, which no machine here has). The answer is
 * worked out and handed to the callback on the main looper.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public class PendingResult<R> {
    private final Callable<R> work;

    public PendingResult(Callable<R> work) {
        this.work = work;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                R result;
                try {
                    result = work.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                callback.onResult(result);
            }
        });
    }
}
