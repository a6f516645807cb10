/*
 * Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.FirebaseMessagingService.
 * Delivery and tokens come from Google's servers, which nothing here reaches. The base is a plain
 * android.app.Service: whoever delivers a message or a token calls onMessageReceived or onNewToken
 * on it (a test does so on the service Robolectric builds).
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
