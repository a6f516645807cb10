/*
 * Tests the tickets list on the main screen: status tabs and pull-to-refresh, cancelling a ticket,
 * rating closed tickets through a question dialog, opening a ticket photo, and the long-press menu
 * that confirms or returns a closed ticket. setUp signs in, opens the second child of R.id.space
 * and waits for the tab bar, so each test starts on the default tab with tickets loaded. Tests
 * change tickets in AppHost.server's JSON directly and read them back through ticket, while shown
 * and row read the ticket numbers currently bound in the list.
 */
package com.quavitec.crm.MainScreen.Tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quavitec.crm.AppHost;
import com.quavitec.crm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TicketsFragmentTest {
    private Activity main;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        main = AppHost.signIn("1001", "1", "1234", "Egypt");
        ((ViewGroup) main.findViewById(R.id.space)).getChildAt(1).performClick();
        AppHost.idle();
        View tabs = main.findViewById(R.id.tabs_layout);
        // The tab bar becomes visible once the tickets have loaded, which gives the setup a point
        // to wait on.
        AppHost.idleUntil(() -> tabs.getVisibility() == View.VISIBLE);
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Collects the ticket numbers of the list's rows in the order AppHost.rows returns them.
     */
    private List<String> shown() {
        List<String> numbers = new ArrayList<>();
        for (View row : AppHost.rows(main.findViewById(R.id.tickets_list)))
            numbers.add(((TextView) row.findViewById(R.id.ticket_number)).getText().toString());
        return numbers;
    }

    private View row(String number) {
        for (View row : AppHost.rows(main.findViewById(R.id.tickets_list)))
            if (number.equals(((TextView) row.findViewById(R.id.ticket_number)).getText().toString()))
                return row;
        // Failing here names the missing ticket number instead of causing a NullPointerException
        // later.
        throw new AssertionError("no row " + number);
    }

    /**
     * Returns the server-side ticket whose PrTsk_No matches, or null once it has been deleted.
     */
    private static JsonObject ticket(int number) {
        for (JsonElement t : AppHost.server.data().getAsJsonArray("Tickets"))
            if (t.getAsJsonObject().get("PrTsk_No").getAsInt() == number)
                return t.getAsJsonObject();
        return null;
    }

    private void waitToast(int text) {
        String expected = main.getString(text);
        AppHost.idleUntil(() -> expected.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void tabsFilterByStatusAndRefreshReloads() throws Exception {
        // The default tab lists 5001 and 5002 only.
        assertEquals(List.of("5001", "5002"), shown());
        row("5001").performClick();
        assertEquals(View.VISIBLE, row("5001").findViewById(R.id.message_layout).getVisibility());
        // A second click on a row collapses the message section that the first click expanded.
        row("5001").performClick();
        assertEquals(View.GONE, row("5001").findViewById(R.id.message_layout).getVisibility());
        main.findViewById(R.id.tab_processing).performClick();
        assertEquals(List.of("5003"), shown());
        main.findViewById(R.id.tab_approved).performClick();
        assertEquals(List.of("5004"), shown());
        main.findViewById(R.id.tab_closed).performClick();
        assertEquals(List.of("5005", "5006"), shown());

        // Setting Status to 1 on the server moves 5003 into the default tab, but only after a
        // reload.
        ticket(5003).addProperty("Status", 1);
        // SwipeRefreshLayout has no public getter for its listener, so the private mListener field
        // is read to call onRefresh the way a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        // Waits for the reloaded data: three rows once 5003 has joined.
        AppHost.idleUntil(() -> shown().size() == 3);
        assertEquals(List.of("5001", "5002", "5003"), shown());
        main.findViewById(R.id.tab_closed).performClick();
        // The closed tab is unchanged by the reload.
        assertEquals(List.of("5005", "5006"), shown());
    }

    @Test
    public void cancelNewTicket() throws Exception {
        // Ticket 5001 may be cancelled: its server record is removed and its row disappears.
        row("5001").findViewById(R.id.img_cancel).performClick();
        waitToast(R.string.ticket_deleted_successfully);
        assertNull(ticket(5001));
        assertEquals(List.of("5002"), shown());
        main.findViewById(R.id.tab_processing).performClick();
        // Switching tabs away and back still shows 5001 gone.
        main.findViewById(R.id.tab_new).performClick();
        assertEquals(List.of("5002"), shown());

        // With Status 2 set on the server, the app refuses to cancel 5002. The error toast
        // appears, and the ticket remains both on the server and in the list.
        ticket(5002).addProperty("Status", 2);
        row("5002").findViewById(R.id.img_cancel).performClick();
        waitToast(R.string.cannot_delete_ticket);
        assertNotNull(ticket(5002));
        assertEquals(List.of("5002"), shown());
    }

    @Test
    public void rateClosedTicketOnlyWhenEveryQuestionIsAnswered() throws Exception {
        main.findViewById(R.id.tab_closed).performClick();
        row("5006").findViewById(R.id.img_rate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The adapter holds one row per question plus a last row with the notes field and the
        // submit button, so 4 items here means three questions.
        RecyclerView questions = dialog.findViewById(R.id.rating_questions);
        AppHost.idleUntil(() -> questions.getAdapter().getItemCount() == 4);
        List<View> items = AppHost.rows(questions);
        items.get(0).findViewById(R.id.excellent_img).performClick();
        items.get(1).findViewById(R.id.good_img).performClick();
        // The third question's row, fetched through AppHost.scrollReusingRows, must still show
        // ic_unrated, so answers given on the first two rows do not carry over to a reused row.
        ImageView third = AppHost.scrollReusingRows(questions, 2).findViewById(R.id.excellent_img);
        assertEquals(R.drawable.ic_unrated, shadowOf(third.getDrawable()).getCreatedFromResId());
        items = AppHost.rows(questions);
        // Submitting with the third question unanswered names that question in the toast and sends
        // nothing, so IsRate stays 0.
        items.get(3).findViewById(R.id.btn_submit_rate).performClick();
        AppHost.idle();
        assertEquals(main.getString(R.string.please_answer_validation, "How satisfied are you overall?"), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ticket(5006).get("IsRate").getAsInt());

        // Answers map to ids: excellent gives Ansr_Id 5, good gives 3 and poor gives 1, as the
        // expected JSON shows for questions 1 to 3.
        items.get(2).findViewById(R.id.poor_img).performClick();
        ((TextView) items.get(3).findViewById(R.id.ed_notes)).setText("Fast work");
        items.get(3).findViewById(R.id.btn_submit_rate).performClick();
        waitToast(R.string.submit_rate_success);
        // On success the dialog closes and the row's rate icon switches to ic_rated.
        assertFalse(dialog.isShowing());
        assertEquals(R.drawable.ic_rated, shadowOf(((ImageView) row("5006").findViewById(R.id.img_rate)).getDrawable()).getCreatedFromResId());
        JsonObject rate = ticket(5006).getAsJsonObject("Rate");
        assertEquals(1, ticket(5006).get("IsRate").getAsInt());
        assertEquals("Fast work", rate.get("Note").getAsString());
        assertEquals("[{\"Q_Id\":1,\"Ansr_Id\":5},{\"Q_Id\":2,\"Ansr_Id\":3},{\"Q_Id\":3,\"Ansr_Id\":1}]", rate.get("Answers").toString());
    }

    @Test
    public void ratedTicketShowsItsAnswersAndPhotoOpens() throws Exception {
        main.findViewById(R.id.tab_closed).performClick();
        row("5005").findViewById(R.id.img_rate).performClick();
        RecyclerView questions = ShadowDialog.getLatestDialog().findViewById(R.id.rating_questions);
        // The item count for already-rated ticket 5005 is 3, one fewer than the four of unrated
        // ticket 5006.
        AppHost.idleUntil(() -> questions.getAdapter().getItemCount() == 3);
        View second = AppHost.rows(questions).get(1);
        assertEquals("How well did the engineer know the system?", ((TextView) second.findViewById(R.id.question_value)).getText().toString());
        // The stored answer for the second question is marked on vgood_img, while the other
        // choices stay unrated.
        assertEquals(R.drawable.ic_rated, shadowOf(((ImageView) second.findViewById(R.id.vgood_img)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_unrated, shadowOf(((ImageView) second.findViewById(R.id.excellent_img)).getDrawable()).getCreatedFromResId());

        row("5006").findViewById(R.id.img_photo).performClick();
        Dialog photo = ShadowDialog.getLatestDialog();
        assertTrue(photo.isShowing());
        ImageView image = photo.findViewById(R.id.ticket_image);
        // The photo loads asynchronously, so the test waits until the image view has a drawable.
        AppHost.idleUntil(() -> image.getDrawable() != null);
    }

    /**
     * Long-pressing a row opens a list dialog, and item is the position clicked in it.
     */
    private void longPressChoose(String number, int item) {
        row(number).performLongClick();
        AppHost.idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        AppHost.idle();
    }

    /**
     * A reload has finished once the latest dialog is closed and the progress bar is gone.
     */
    private void waitReload() {
        View progress = main.findViewById(R.id.progressbar);
        AppHost.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing() && progress.getVisibility() == View.GONE);
    }

    @Test
    public void longPressClosedTicketConfirmsOrReturnsWithReason() throws Exception {
        main.findViewById(R.id.tab_closed).performClick();
        // Item 0 of the long-press menu confirms the ticket.
        longPressChoose("5005", 0);
        waitReload();
        assertTrue(ticket(5005).get("Confirmed").getAsBoolean());

        main.findViewById(R.id.tab_closed).performClick();
        // Item 1 asks for a reason before returning the ticket.
        longPressChoose("5006", 1);
        Dialog reason = ShadowDialog.getLatestDialog();
        TextView edReason = reason.findViewById(R.id.ed_reason);
        // An empty reason sets an error on the field and keeps the dialog open.
        reason.findViewById(R.id.btn_return).performClick();
        assertEquals(main.getString(R.string.enter_reason), edReason.getError().toString());
        assertTrue(reason.isShowing());
        edReason.setText("Still broken");
        reason.findViewById(R.id.btn_return).performClick();
        waitReload();
        // A returned ticket gets Status 2 and its reason on the server, and it then appears in the
        // processing tab after 5003.
        assertEquals(2, ticket(5006).get("Status").getAsInt());
        assertEquals("Still broken", ticket(5006).get("ReturnReason").getAsString());
        main.findViewById(R.id.tab_processing).performClick();
        assertEquals(List.of("5003", "5006"), shown());
    }
}
