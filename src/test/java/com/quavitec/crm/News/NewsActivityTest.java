/*
 * Checks the news list opened from the More screen. Server entries are shown, an entry without
 * NewsDesc shows the no_title text, an empty list shows the no-news placeholder, and a failed load
 * shows the error toast. The intent that opened the news screen is kept, so the same screen can be
 * launched again after the server data changes and after AppHost is stopped.
 */
package com.quavitec.crm.News;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.quavitec.crm.AppHost;
import com.quavitec.crm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void newsFromTheServerElseThePlaceholder() throws Exception {
        // Removing NewsDesc from the third entry makes its description fall back to no_title.
        AppHost.server.data().getAsJsonArray("News").get(2).getAsJsonObject().remove("NewsDesc");
        Activity main = AppHost.signIn("1001", "1", "1234", "Egypt");
        ((ViewGroup) main.findViewById(R.id.space)).getChildAt(4).performClick();
        AppHost.idle();
        main.findViewById(R.id.news_layout).performClick();
        // The intent is peeked rather than consumed, so AppHost.next can still take it and the
        // test can relaunch it later.
        Intent open = shadowOf(main).peekNextStartedActivity();
        Activity news = AppHost.next(main);
        RecyclerView list = news.findViewById(R.id.rv_news);
        // Waits for both the adapter and the laid-out rows, because getChildAt below reads row
        // views.
        AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        assertEquals("2024-05-20", ((TextView) list.getChildAt(2).findViewById(R.id.txt_date)).getText().toString());
        assertEquals(news.getString(R.string.no_title), ((TextView) list.getChildAt(2).findViewById(R.id.txt_description)).getText().toString());
        assertEquals(View.GONE, news.findViewById(R.id.no_news_layout).getVisibility());

        // Replacing News with an empty array must yield an empty adapter, the visible placeholder
        // and a hidden progress bar.
        AppHost.server.data().add("News", new JsonArray());
        Activity empty = AppHost.launch(open);
        View placeholder = empty.findViewById(R.id.no_news_layout);
        AppHost.idleUntil(() -> placeholder.getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.rv_news)).getAdapter().getItemCount());
        assertEquals(View.GONE, empty.findViewById(R.id.progressbar).getVisibility());

        // With AppHost stopped the load fails, and the error toast is the only result checked.
        AppHost.stop();
        Activity offline = AppHost.launch(open);
        AppHost.idleUntil(() -> offline.getString(R.string.error_occured).equals(ShadowToast.getTextOfLatestToast()));
    }
}
