/*
 * Tests the dashboard after sign-in, once its data layout is visible. Two tests start a local HTTP
 * page whose head holds og:image and og:description meta tags and point the first news item's
 * description at it, so that row can show a link preview. The others check the status counts, the
 * order of the latest tickets, the placeholders when the server has no tickets or news, and
 * cancelling a ticket from the latest list.
 */
package com.quavitec.crm.MainScreen.DashBoard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpServer;
import com.quavitec.crm.AppHost;
import com.quavitec.crm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class DashBoardFragmentTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Signs in and returns only when data_layout is visible, which the tests take as the dashboard
     * data having loaded.
     */
    private static Activity openDashboard() throws Exception {
        Activity main = AppHost.signIn("1001", "1", "1234", "Egypt");
        View data = main.findViewById(R.id.data_layout);
        AppHost.idleUntil(() -> data.getVisibility() == View.VISIBLE);
        return main;
    }

    private static List<View> rows(Activity main, int list) {
        return AppHost.rows(main.findViewById(list));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardShowsCountsLatestTicketsAndNews() throws Exception {
        // Port 0 lets the system choose a free port, which is read back to build the news link.
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/portal", exchange -> {
            byte[] html = "<html><head><meta property=\"og:image\" content=\"/logo.png\"><meta property=\"og:description\" content=\"Our support portal\"></head></html>".getBytes();
            exchange.sendResponseHeaders(200, html.length);
            exchange.getResponseBody().write(html);
            exchange.close();
        });
        page.start();
        AppHost.server.data().getAsJsonArray("News").get(0).getAsJsonObject()
                .addProperty("NewsDesc", "See http://127.0.0.1:" + page.getAddress().getPort() + "/portal");
        Activity main = openDashboard();
        // The counts per status come from the server's tickets: 2 new, 1 processing and 1
        // approved.
        assertEquals("2", text(main.findViewById(android.R.id.content), R.id.txt_count_new));
        assertEquals("1", text(main.findViewById(android.R.id.content), R.id.txt_count_processing));
        assertEquals("1", text(main.findViewById(android.R.id.content), R.id.txt_count_approved));
        List<String> latest = new ArrayList<>();
        for (View row : rows(main, R.id.rv_latest_tickets))
            latest.add(text(row, R.id.ticket_number));
        // The latest list shows 5002, 5001, 5003 in that order.
        assertEquals(List.of("5002", "5001", "5003"), latest);

        List<View> news = rows(main, R.id.rv_news);
        assertEquals(3, news.size());
        TextView linked = news.get(0).findViewById(R.id.txt_description);
        // The first row's description becomes the page's og:description, and the second, whose
        // link cannot be reached, keeps its own text starting with the link. The third is cut with
        // "... Show more", and its clickable span switches to the full text ending "Show less" and
        // back again.
        AppHost.idleUntil(() -> linked.getText().toString().equals("Our support portal"));
        TextView unreachable = news.get(1).findViewById(R.id.txt_description);
        AppHost.idleUntil(() -> unreachable.getText().toString().startsWith("http://localhost/offers"));
        page.stop(0);
        TextView longNews = news.get(2).findViewById(R.id.txt_description);
        AppHost.idleUntil(() -> longNews.getText().toString().endsWith("... Show more"));
        ((Spanned) longNews.getText()).getSpans(0, longNews.length(), ClickableSpan.class)[0].onClick(longNews);
        assertTrue(longNews.getText().toString().endsWith("version first. Show less"));
        ((Spanned) longNews.getText()).getSpans(0, longNews.length(), ClickableSpan.class)[0].onClick(longNews);
        assertTrue(longNews.getText().toString().endsWith("... Show more"));
    }

    @Test
    public void aPreviewArrivingAfterItsRowWasReusedIsDropped() throws Exception {
        // release holds the page's answer until the row has been reused; answered tells the test
        // that the response was written.
        CountDownLatch release = new CountDownLatch(1), answered = new CountDownLatch(1);
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/portal", exchange -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            byte[] html = "<html><head><meta property=\"og:image\" content=\"/logo.png\"><meta property=\"og:description\" content=\"Our support portal\"></head></html>".getBytes();
            exchange.sendResponseHeaders(200, html.length);
            exchange.getResponseBody().write(html);
            exchange.close();
            answered.countDown();
        });
        page.start();
        AppHost.server.data().getAsJsonArray("News").get(0).getAsJsonObject()
                .addProperty("NewsDesc", "See http://127.0.0.1:" + page.getAddress().getPort() + "/portal");
        Activity main = openDashboard();
        RecyclerView list = main.findViewById(R.id.rv_news);
        rows(main, R.id.rv_news);
        // Scrolls so the first row's view is bound to another item before the preview arrives.
        // After the answer and a second of idling, the reused view must still show its new item's
        // text, starting with "Version 5", and not the late preview.
        View reused = AppHost.scrollReusingRows(list, 2);
        release.countDown();
        answered.await();
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end)
            AppHost.idle();
        page.stop(0);
        assertTrue(text(reused, R.id.txt_description).startsWith("Version 5"));
    }

    @Test
    public void emptyCustomerSeesPlaceholders() throws Exception {
        // Empty Tickets and News arrays show both placeholders and a closed count of 0.
        AppHost.server.data().add("Tickets", new JsonArray());
        AppHost.server.data().add("News", new JsonArray());
        Activity main = openDashboard();
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_tickets_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_news_layout).getVisibility());
        assertEquals("0", text(main.findViewById(android.R.id.content), R.id.txt_count_closed));
    }

    @Test
    public void cancelNewTicketFromLatestList() throws Exception {
        Activity main = openDashboard();
        // Cancelling the first latest ticket, 5002, removes it from the server data and leaves two
        // rows, starting with 5001.
        rows(main, R.id.rv_latest_tickets).get(0).findViewById(R.id.img_cancel).performClick();
        String done = main.getString(R.string.ticket_deleted_successfully);
        AppHost.idleUntil(() -> done.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(AppHost.server.data().toString().contains("\"PrTsk_No\":5002"));
        List<View> rows = rows(main, R.id.rv_latest_tickets);
        assertEquals(2, rows.size());
        assertEquals("5001", text(rows.get(0), R.id.ticket_number));
    }
}
