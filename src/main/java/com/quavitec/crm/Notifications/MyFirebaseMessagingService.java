/*
 * Turns incoming push messages into system notifications and stores refreshed push tokens in the
 * local Realm database. onMessageReceived reads fields from the data payload and passes them to
 * sendNotification, which builds the notification, attaches a tap action unless the document type
 * is 500, and posts it. IsUserExist decides whether that tap opens TicketsDetailsActivity or
 * LoginActivity. onNewToken writes the token onto the first stored User, creating one if none
 * exists. Both Realm users build the same configuration, so they read and write the same database.
 */
package com.quavitec.crm.Notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quavitec.crm.DatabaseObjects.User;
import com.quavitec.crm.Login.LoginActivity;
import com.quavitec.crm.R;
import com.quavitec.crm.TicketDetails.TicketsDetailsActivity;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Only messages with a data payload produce a notification; a notification-only message is
        // just logged below.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            Map<String, String> dataValues = remoteMessage.getData();
            // Absent keys come back as null and are passed on as is; a null docType ends up in the
            // branch that attaches a screen to open.
            String msg = dataValues.get("NtfMsg");
            String docType = dataValues.get("Doctype");

            // The argument order maps Subject to the title and DocSer to the TicketNo extra.
            sendNotification(msg, dataValues.get("Subject"), dataValues.get("DocSer"), docType);
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    private void sendNotification(String messageBody, String title, String ticketNo, String docType) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // This channel id must match the one created further down; on Android O and later a
        // notification posted to a channel that does not exist is not shown.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "my_channel_01");
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_name);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                R.mipmap.ic_launcher));

        NotificationCompat.BigTextStyle bigtextST;

        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(messageBody);

        notificationBuilder.setAutoCancel(true);
        // BigTextStyle shows the full message when the notification is expanded, while
        // setContentText supplies the collapsed single line.
        bigtextST = new
                NotificationCompat.BigTextStyle();
        bigtextST.bigText(messageBody);

        notificationBuilder.setStyle(bigtextST);

        notificationBuilder.setSound(defaultSoundUri);

        // if the document type is 500 then don't open any activity,
        // else open the ticket details (or login when no user is stored)
        if (docType == null || !docType.equalsIgnoreCase("500")) {
            Intent intent;
            boolean isUserExist = this.IsUserExist();

            if (isUserExist)
                intent = new Intent(this, TicketsDetailsActivity.class);
            else
                intent = new Intent(this, LoginActivity.class);

            // The TicketNo extra is added whichever activity was chosen, so LoginActivity receives
            // it too; it may be null.
            intent.putExtra("TicketNo", ticketNo);
            // With CLEAR_TOP, if the target activity is already in the task, the activities above
            // it are closed instead of stacking another copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Request code 0 with FLAG_UPDATE_CURRENT means successive notifications share one
            // PendingIntent whose extras are replaced by the newest TicketNo; FLAG_ONE_SHOT lets
            // it fire only once.
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(this, 0, intent,
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            notificationBuilder.setContentIntent(pendingIntent);
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O on; creating one with an id that already exists does
        // not add a second channel, so this runs on every notification.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            try {
                NotificationChannel mChannel =
                        new NotificationChannel("my_channel_01", this.getString(R.string.app_name),
                                NotificationManager.IMPORTANCE_HIGH);

                notificationManager.createNotificationChannel(mChannel);
            } catch (Exception ignored) {
            }
        }

        // Posting under the fixed ID 0 makes each new notification replace the previous one
        // instead of adding another.
        int notificationID = 0;
        notificationManager.notify(notificationID, notificationBuilder.build());
    }

    /**
     * Opens Realm, reads the first User and closes the instance before returning; only the null
     * check leaves the method, so no Realm object is used after close.
     */
    private boolean IsUserExist() {
        Realm mRealm;
        mRealm = Realm.getInstance(
                new RealmConfiguration.Builder()
                        .deleteRealmIfMigrationNeeded()
                        .build());
        User user = mRealm.where(User.class).findFirst();
        mRealm.close();
        return user != null;
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "Refreshed token: " + token);
        Realm mRealm;
        mRealm = Realm.getInstance(
                new RealmConfiguration.Builder()
                        .deleteRealmIfMigrationNeeded()
                        .build());
        // The lookup, the possible createObject and the setter all run in one write transaction,
        // which Realm requires for creating and changing managed objects.
        mRealm.beginTransaction();
        User user = mRealm.where(User.class).findFirst();
        if (user == null) {
            // When no User is stored, an otherwise empty one is created just to hold the token.
            user = mRealm.createObject(User.class);
        }
        user.setDeviceToken(token);
        mRealm.commitTransaction();
        mRealm.close();
    }
}
