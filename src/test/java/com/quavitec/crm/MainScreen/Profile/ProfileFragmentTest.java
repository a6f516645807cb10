/*
 * Tests the Profile screen of a signed-in user: loading the stored profile, editing and saving to
 * the server and to Realm, validating fields in a fixed order, storing switches immediately, and
 * getting a location fix. openProfile signs in with the given user and opens the fourth child of
 * R.id.space, and every later helper reads views through the main field it sets. The floating
 * action button toggles edit mode, and tapping it while editing validates and saves, so
 * tapEditButton serves both purposes. serverUser index 0 holds the user signed in as "1" and index
 * 1 the one signed in as "2".
 */
package com.quavitec.crm.MainScreen.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.quavitec.crm.AppHost;
import com.quavitec.crm.DatabaseObjects.User;
import com.quavitec.crm.R;
import com.quavitec.crm.Utilities.SharedPreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;
import io.realm.RealmConfiguration;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    private Activity main;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private void openProfile(String userId, String password) throws Exception {
        main = AppHost.signIn("1001", userId, password, "Egypt");
        ((ViewGroup) main.findViewById(R.id.space)).getChildAt(3).performClick();
        AppHost.idle();
    }

    private EditText field(int id) {
        return main.findViewById(id);
    }

    /**
     * Reads the index-th user of the first customer directly from AppHost.server's JSON, so
     * assertions see exactly what the app sent.
     */
    private JsonObject serverUser(int index) {
        return AppHost.server.data().getAsJsonArray("Customers").get(0).getAsJsonObject()
                .getAsJsonArray("Users").get(index).getAsJsonObject();
    }

    /**
     * One tap enters edit mode; a tap while editing runs validation and, if it passes, saves.
     */
    private void tapEditButton() {
        main.findViewById(R.id.floatingActionButton).performClick();
        AppHost.idle();
    }

    @Test
    public void editedDataIsSavedOnTheServerAndLocally() throws Exception {
        openProfile("1", "1234");
        assertEquals("Ahmed Samir", field(R.id.txt_name).getText().toString());
        assertEquals("ahmed@nile.example", field(R.id.txt_email).getText().toString());
        assertEquals("1001234567", field(R.id.txt_mobile).getText().toString());
        assertEquals("1001", field(R.id.txt_customerid).getText().toString());
        // The GPS field shows latitude first, while the server stores the same point as
        // "31.2357,30.0444", longitude first.
        assertEquals(main.getString(R.string.latitude) + ":30.0444 - " + main.getString(R.string.longtitude) + ":31.2357",
                field(R.id.txt_gps).getText().toString());
        assertEquals(main.getString(R.string.arabic), field(R.id.txt_messages_language).getText().toString());
        // Fields stay read-only until edit mode makes them focusable.
        assertFalse(field(R.id.txt_name).isFocusable());

        tapEditButton();
        assertTrue(field(R.id.txt_name).isFocusable());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_current_location).getVisibility());
        // Focusing the message-language field opens a three-entry choice dialog instead of
        // accepting typed text.
        field(R.id.txt_messages_language).requestFocus();
        AppHost.idle();
        AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, languages.getListView().getAdapter().getCount());
        // Item 0 of that dialog is saved as MsgLang 2, both on the server and in the Realm user,
        // as asserted below.
        languages.getListView().performItemClick(null, 0, 0);
        field(R.id.txt_name).setText("Ahmed S. Kamel");
        field(R.id.txt_email).setText("kamel@nile.example");
        field(R.id.txt_address).setText("5 Nile Corniche, Giza");
        tapEditButton();
        String saved = main.getString(R.string.update_sucess);
        // The save is asynchronous and the success toast marks its end, so the server and Realm
        // checks must wait for it.
        AppHost.idleUntil(() -> saved.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        JsonObject held = serverUser(0);
        assertEquals("Ahmed S. Kamel", held.get("Name").getAsString());
        assertEquals("kamel@nile.example", held.get("Email").getAsString());
        assertEquals("5 Nile Corniche, Giza", held.get("Address").getAsString());
        // Mobile was not edited and must come back unchanged, so the save sends the whole record.
        assertEquals("1001234567", held.get("Mobile").getAsString());
        assertEquals("31.2357,30.0444", held.get("Gps").getAsString());
        assertEquals(2, held.get("MsgLang").getAsInt());
        User stored = Realm.getInstance(new RealmConfiguration.Builder().build()).where(User.class).findFirst();
        assertEquals("Ahmed S. Kamel", stored.getUserName());
        assertEquals("kamel@nile.example", stored.getEmail());
        assertEquals("5 Nile Corniche, Giza", stored.getAddress());
        assertEquals(2, stored.getMsgLanguage());
        // After a successful save the screen leaves edit mode and hides the current-location
        // button; the next tap enters edit mode again.
        assertFalse(field(R.id.txt_name).isFocusable());
        assertEquals(View.GONE, main.findViewById(R.id.btn_current_location).getVisibility());
        tapEditButton();
        assertTrue(field(R.id.txt_name).isFocusable());
    }

    @Test
    public void saveChecksNameEmailAddressThenTheDeviceLocation() throws Exception {
        // User "2" starts with empty fields, so each check in the loop below fails in turn.
        openProfile("2", "2222");
        tapEditButton();
        int[] fields = {R.id.txt_name, R.id.txt_email, R.id.txt_address};
        int[] errors = {R.string.enter_name, R.string.enter_email, R.string.enter_address};
        String[] values = {"Mona Adel", "mona@nile.example", "3 Pyramids Rd"};
        // Each pass taps save with the i-th field still empty, expects that field's error, then
        // fills it. For example, the first pass expects enter_name on txt_name, which enforces the
        // order name, email, address.
        for (int i = 0; i < fields.length; i++) {
            tapEditButton();
            assertEquals(main.getString(errors[i]), String.valueOf(field(fields[i]).getError()));
            field(fields[i]).setText(values[i]);
        }
        tapEditButton();
        // With the three text fields filled, the missing location is the last check. Nothing
        // reaches the server yet, since Name there is still empty.
        assertEquals(main.getString(R.string.enter_gps), String.valueOf(field(R.id.txt_gps).getError()));
        assertEquals("", serverUser(1).get("Name").getAsString());

        // Granting location permissions and simulating a GPS fix lets the current-location button
        // fill the GPS field.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(29.9792);
        fix.setLongitude(31.1342);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        main.findViewById(R.id.btn_current_location).performClick();
        // The fix arrives asynchronously, so the test waits until its latitude appears in the
        // field before saving.
        AppHost.idleUntil(() -> field(R.id.txt_gps).getText().toString().contains("29.9792"));
        tapEditButton();
        AppHost.idleUntil(() -> serverUser(1).get("Name").getAsString().equals("Mona Adel"));
        // The saved point is longitude first and latitude second, matching the fix set above.
        assertEquals("31.1342,29.9792", serverUser(1).get("Gps").getAsString());
        assertEquals("3 Pyramids Rd", serverUser(1).get("Address").getAsString());
    }

    @Test
    public void switchesAreStoredAtOnce() throws Exception {
        openProfile("1", "1234");
        int[] switches = {R.id.switch_fingerprint, R.id.switch_rememberme, R.id.switch_login_auto};
        String[] keys = {SharedPreferenceHelper.FINGERPRINT_ON, SharedPreferenceHelper.REMEMBER_ME, SharedPreferenceHelper.LOGIN_AUTO};
        for (int i = 0; i < switches.length; i++) {
            // Each click must write its preference at once, with no save step.
            main.findViewById(switches[i]).performClick();
            assertTrue(SharedPreferenceHelper.getSharedPreferenceBoolean(main, keys[i], false));
        }
        // Turning remember-me off again must write false; the default true passed to the read
        // makes a missing key fail the check.
        main.findViewById(R.id.switch_rememberme).performClick();
        assertFalse(SharedPreferenceHelper.getSharedPreferenceBoolean(main, SharedPreferenceHelper.REMEMBER_ME, true));

        ((ViewGroup) main.findViewById(R.id.space)).getChildAt(0).performClick();
        ((ViewGroup) main.findViewById(R.id.space)).getChildAt(3).performClick();
        AppHost.idle();
        assertTrue(((CompoundButton) main.findViewById(R.id.switch_fingerprint)).isChecked());
        assertFalse(((CompoundButton) main.findViewById(R.id.switch_rememberme)).isChecked());
        assertTrue(((CompoundButton) main.findViewById(R.id.switch_login_auto)).isChecked());
    }

    @Test
    public void locationWithoutAFixWaitsForTheFirstOneAndStopsOnLeaving() throws Exception {
        openProfile("1", "1234");
        tapEditButton();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        // No fix has been simulated yet, so this click can only wait for one.
        main.findViewById(R.id.btn_current_location).performClick();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs at most 100 main-looper tasks. If the screen kept rescheduling work while waiting,
        // the looper would not go idle and the assertion would fail.
        for (int i = 0; i < 100 && !looper.isIdle(); i++)
            looper.runOneTask();
        assertTrue(looper.isIdle());
        // A second click while still waiting is followed by the fix below.
        main.findViewById(R.id.btn_current_location).performClick();
        AppHost.idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(29.9792);
        fix.setLongitude(31.1342);
        fix.setTime(System.currentTimeMillis());
        locations.simulateLocation(fix);
        AppHost.idle();
        assertTrue(field(R.id.txt_gps).getText().toString().contains("29.9792"));
        // Two clicks still leave a single registered listener, so a repeated click does not
        // register another.
        assertEquals(1, locations.getLocationUpdateListeners().size());
        ((ViewGroup) main.findViewById(R.id.space)).getChildAt(0).performClick();
        AppHost.idle();
        // Switching to the first tab must unregister the location listener.
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }
}
