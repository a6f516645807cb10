/*
 * Drives the More screen of a signed-in main activity under Robolectric and checks what its
 * entries do. The language dialog restarts the main screen in Arabic. Sign-out clears the login
 * flags and the server-side device token but keeps the local token. The rate and academy entries
 * start view intents. Each test first calls openMore, which signs in through AppHost and taps the
 * More entry, and the shared main field then serves the helper and the assertions.
 */
package com.quavitec.crm.MainScreen.More;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.quavitec.crm.AppHost;
import com.quavitec.crm.DatabaseObjects.User;
import com.quavitec.crm.Login.LoginActivity;
import com.quavitec.crm.MainScreen.MainScreenActivity;
import com.quavitec.crm.Notifications.MyFirebaseMessagingService;
import com.quavitec.crm.R;
import com.quavitec.crm.Utilities.SharedPreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;
import io.realm.RealmConfiguration;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {
    /**
     * Signed-in main screen; it stays null until openMore runs, so openMore must come before
     * tapForIntent.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private void openMore() throws Exception {
        main = AppHost.signIn("1001", "1", "1234", "Egypt");
        ((ViewGroup) main.findViewById(R.id.space)).getChildAt(4).performClick();
        AppHost.idle();
    }

    private String tapForIntent(int id) {
        main.findViewById(id).performClick();
        AppHost.idle();
        // getNextStartedActivity removes the intent it returns, so consecutive calls each see the
        // intent of their own tap.
        return shadowOf(main).getNextStartedActivity().getDataString();
    }

    @Test
    public void arabicRestartsTheMainScreenInArabic() throws Exception {
        openMore();
        main.findViewById(R.id.change_language_layout).performClick();
        AppHost.idle();
        AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the language list must be the Arabic entry, which is the item the click below
        // picks.
        assertEquals(main.getString(R.string.arabic), languages.getListView().getAdapter().getItem(0));
        languages.getListView().performItemClick(null, 0, 0);
        // Picking a language finishes the current activity, and AppHost.next then yields the
        // activity it started.
        assertTrue(main.isFinishing());
        Activity arabic = AppHost.next(main);
        assertTrue(arabic instanceof MainScreenActivity);
        assertEquals("لوحة المعلومات", ((AppCompatActivity) arabic).getSupportActionBar().getTitle().toString());
        // The resource configuration switches to right-to-left while R.id.space keeps
        // left-to-right, so both directions are asserted separately.
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getResources().getConfiguration().getLayoutDirection());
        assertEquals(View.LAYOUT_DIRECTION_LTR, arabic.findViewById(R.id.space).getLayoutDirection());
    }

    @Test
    public void signOutClearsSettingsAndUserButKeepsTheToken() throws Exception {
        // A token received before sign-in must reach the server during sign-in, as the next
        // assertion shows on the first user of the first customer.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-42");
        openMore();
        assertEquals("token-42", AppHost.server.data().getAsJsonArray("Customers").get(0).getAsJsonObject()
                .getAsJsonArray("Users").get(0).getAsJsonObject().get("DevToken").getAsString());
        String[] keys = {SharedPreferenceHelper.FINGERPRINT_ON, SharedPreferenceHelper.LOGIN_AUTO,
                SharedPreferenceHelper.REMEMBER_ME, SharedPreferenceHelper.FINGERPRINT_SAVED};
        // All four flags are set to true first so that sign-out has something to clear.
        for (String key : keys)
            SharedPreferenceHelper.setSharedPreferenceBoolean(main, key, true);
        main.findViewById(R.id.signout_layout).performClick();
        AppHost.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Sign-out completes asynchronously, so the test waits for a started activity before
        // reading its intent.
        AppHost.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("", AppHost.server.data().getAsJsonArray("Customers").get(0).getAsJsonObject()
                .getAsJsonArray("Users").get(0).getAsJsonObject().get("DevToken").getAsString());
        // The default passed here is true, so each check passes only if sign-out wrote false for
        // the key rather than leaving it unset.
        for (String key : keys)
            assertFalse(key, SharedPreferenceHelper.getSharedPreferenceBoolean(main, key, true));
        // The Realm user row survives sign-out: its name is cleared but its device token stays.
        User left = Realm.getInstance(new RealmConfiguration.Builder().build()).where(User.class).findFirst();
        assertNull(left.getUserName());
        assertEquals("token-42", left.getDeviceToken());
    }

    @Test
    public void rateUsAndAcademyOpenTheirLinks() throws Exception {
        openMore();
        assertEquals("market://details?id=com.quavitec.crm", tapForIntent(R.id.rate_layout));
        assertEquals("https://www.ultiacademy.com/", tapForIntent(R.id.academy_layout));
        // With LANGUAGE_KEY set to "ar" the academy link gains the Arabic path segment, so the
        // language is read on each tap without restarting the screen.
        SharedPreferenceHelper.setSharedPreferenceString(main, SharedPreferenceHelper.LANGUAGE_KEY, "ar");
        assertEquals("https://www.ultiacademy.com/ar/", tapForIntent(R.id.academy_layout));
    }
}
