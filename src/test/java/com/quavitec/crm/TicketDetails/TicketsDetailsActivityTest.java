/*
 * Checks TicketsDetailsActivity started with a TicketNo extra. A known number shows that single
 * ticket already expanded, with the status tabs hidden. An unknown number shows the
 * no_tickets_found toast and leaves the list empty. setUp signs in first, so the screen loads as
 * user "1" of customer "1001".
 */
package com.quavitec.crm.TicketDetails;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavitec.crm.AppHost;
import com.quavitec.crm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TicketsDetailsActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        AppHost.signIn("1001", "1", "1234", "Egypt");
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static Activity open(String ticketNo) throws Exception {
        // The ticket number is passed as a string extra under "TicketNo".
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TicketsDetailsActivity.class).putExtra("TicketNo", ticketNo));
    }

    @Test
    public void ticketNoOpensThatTicketAlone() throws Exception {
        Activity details = open("5003");
        RecyclerView list = details.findViewById(R.id.tickets_list);
        // Rows appear only after the asynchronous load, so the test waits for a non-empty adapter.
        AppHost.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        List<View> rows = AppHost.rows(list);
        assertEquals(1, rows.size());
        View row = rows.get(0);
        assertEquals("5003", ((TextView) row.findViewById(R.id.ticket_number)).getText().toString());
        // Unlike rows in the main list, the single row opens with its message section already
        // visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.message_layout).getVisibility());
        assertEquals("Omar Hassan", ((TextView) row.findViewById(R.id.engineer_name)).getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.tabs_layout).getVisibility());
    }

    @Test
    public void unknownTicketIsReported() throws Exception {
        Activity details = open("9999");
        String message = details.getString(R.string.no_tickets_found);
        // No row is added for an unknown number; the toast is the only sign that the lookup
        // failed.
        AppHost.idleUntil(() -> message.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, ((RecyclerView) details.findViewById(R.id.tickets_list)).getAdapter().getItemCount());
    }
}
