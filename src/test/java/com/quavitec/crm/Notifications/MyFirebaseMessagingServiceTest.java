/*
 * Checks push handling in MyFirebaseMessagingService. A new token is sent on sign-in, and an
 * incoming data message posts a notification whose tap intent leads to its ticket. Without a
 * signed-in user the tap leads to the login screen, and with Doctype "500" it leads nowhere. push
 * builds a RemoteMessage from data keys, hands it to a freshly set-up service and returns the
 * notification stored under id 0.
 */
package com.quavitec.crm.Notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.quavitec.crm.AppHost;
import com.quavitec.crm.Login.LoginActivity;
import com.quavitec.crm.R;
import com.quavitec.crm.TicketDetails.TicketsDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Subject becomes the notification title and NtfMsg its text, as the assertions below show.
     */
    private static Notification push(String docSer, String docType) {
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("to")
                .addData("NtfMsg", "Your ticket was answered").addData("Subject", "Ticket " + docSer)
                .addData("DocSer", docSer).addData("Doctype", docType).build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads id 0, so after two pushes it returns the second message's notification, which the
        // test below relies on.
        return shadowOf(manager).getNotification(0);
    }

    @Test
    public void tokenReachesTheServerAndTheLatestNotificationOpensItsTicket() throws Exception {
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("push-token-1");
        AppHost.signIn("1001", "1", "1234", "Egypt");
        assertEquals("push-token-1", AppHost.server.data().getAsJsonArray("Customers").get(0).getAsJsonObject()
                .getAsJsonArray("Users").get(0).getAsJsonObject().get("DevToken").getAsString());

        push("5004", "1"); // left untapped: the next message's notification must open its own ticket
        Notification shown = push("5003", "1");
        assertEquals("Ticket 5003", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your ticket was answered", shown.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent exposes the intent inside the PendingIntent so it can be launched
        // directly.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        Activity details = AppHost.launch(open);
        RecyclerView list = details.findViewById(R.id.tickets_list);
        // The details screen loads the ticket asynchronously, and exactly one row is expected.
        AppHost.idleUntil(() -> list.getChildCount() == 1);
        assertEquals(TicketsDetailsActivity.class, details.getClass());
        assertEquals("5003", ((TextView) list.getChildAt(0).findViewById(R.id.ticket_number)).getText().toString());
    }

    @Test
    public void withoutAUserTheLoginScreenAndType500OpensNothing() {
        // With no user signed in, the tap opens LoginActivity even for a valid ticket.
        Intent open = shadowOf(push("5001", "2").contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());
        // Doctype "500" posts a notification with no content intent.
        assertNull(push("5001", "500").contentIntent);
    }
}
