/*
 * Tests the main screen after signing in as user 1 of customer 1001 with Egypt: the image slider,
 * the slider's timer after recreation, the bottom navigation and the double-back exit. The slider
 * must hold a local default slide followed by two ads whose URLs are built from the crm.image_host
 * system property, and each slide must finish loading its image. The navigation test taps each
 * bottom item and checks the fragment, title and floating button that follow.
 */
package com.quavitec.crm.MainScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.quavitec.crm.AppHost;
import com.quavitec.crm.MainScreen.AddTickets.AddTicketsFragment;
import com.quavitec.crm.MainScreen.DashBoard.DashBoardFragment;
import com.quavitec.crm.MainScreen.More.MoreFragment;
import com.quavitec.crm.MainScreen.Profile.ProfileFragment;
import com.quavitec.crm.MainScreen.Tickets.TicketsFragment;
import com.quavitec.crm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainScreenActivity main;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        main = (MainScreenActivity) AppHost.signIn("1001", "1", "1234", "Egypt");
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void sliderHoldsTheDefaultSlideThenTheServersAds() {
        // The pager's adapter wraps the real one for endless paging, so the real adapter is taken
        // out to count and read the slides.
        ViewPagerEx pager = main.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        SliderAdapter slides = ((InfinitePagerAdapter) pager.getAdapter()).getRealAdapter();
        // Three slides: the local default with no URL, then the server's two ads.
        AppHost.idleUntil(() -> slides.getCount() == 3);
        assertEquals("map", slides.getSliderView(0).getBundle().getString("name"));
        assertNull(slides.getSliderView(0).getUrl());
        String host = System.getProperty("crm.image_host");
        assertEquals(host + "/Ads/20/1.png", slides.getSliderView(1).getUrl());
        assertEquals("http://www.crm.example/eg/offers", slides.getSliderView(1).getBundle().getString("website"));
        assertEquals(host + "/Ads/20/2.png", slides.getSliderView(2).getUrl());
        // Each slide's image loads (the slider hides its progress bar on success only).
        AppHost.idleUntil(() -> pager.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            View slide = pager.getChildAt(i);
            AppHost.idleUntil(() -> slide.findViewById(com.daimajia.slider.library.R.id.loading_bar).getVisibility() == View.INVISIBLE);
            assertNotNull(((ImageView) slide.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_image)).getDrawable());
        }
    }

    @Test
    public void aRotationStopsTheOldScreensSlider() {
        // Counts Timer threads before recreation; idling must bring the count back to that number,
        // so the old screen's timer does not run on beside the new one.
        long timers = sliderTimers();
        main.recreate();
        AppHost.idleUntil(() -> sliderTimers() == timers);
    }

    /** The slider moves its slides on from a java.util.Timer, whose thread is named Timer-n. */
    private static long sliderTimers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void eachBottomItemOpensItsFragment() {
        ViewGroup nav = main.findViewById(R.id.space);
        CollapsingToolbarLayout bar = main.findViewById(R.id.collapse_toolbar);
        View edit = main.findViewById(R.id.floatingActionButton);
        // Each row holds the bottom item index, the expected fragment, the toolbar title and the
        // floating button's visibility, which only the profile shows.
        Object[][] taps = {
                {1, TicketsFragment.class, R.string.tickets, View.GONE},
                {3, ProfileFragment.class, R.string.profile, View.VISIBLE},
                {2, AddTicketsFragment.class, R.string.add_ticket, View.GONE},
                {4, MoreFragment.class, R.string.more, View.GONE},
                {0, DashBoardFragment.class, R.string.dashboard, View.GONE}};
        for (Object[] tap : taps) {
            nav.getChildAt((int) tap[0]).performClick();
            AppHost.idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment);
            assertEquals(tap[1], shown.getClass());
            assertEquals(main.getString((int) tap[2]), bar.getTitle().toString());
            assertEquals(tap[3], edit.getVisibility());
        }
    }

    @Test
    public void backTwiceLeavesOnlyWithinTwoSeconds() {
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Waiting 2001 ms, just past two seconds, makes the next back press count as a first press
        // again, so it warns instead of exiting; the press right after it exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
