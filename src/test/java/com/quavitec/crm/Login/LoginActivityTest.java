/*
 * Drives the login screen under Robolectric against the test server that AppHost starts before
 * each test and stops after it, so each test begins with a fresh server and host. The helpers
 * fetch the country spinner once it holds more than its hint row, type into fields, read a user's
 * record from the server's JSON, and walk user 2 of customer 1001 up to the profile-update step.
 * The tests check the order of field checks, the update step, the remembered password and
 * fingerprint path, auto-login, the Arabic layout and the offline path. Results are read from the
 * next started activity, toasts, field errors and the server data.
 */
package com.quavitec.crm.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quavitec.crm.AppHost;
import com.quavitec.crm.DatabaseObjects.User;
import com.quavitec.crm.MainScreen.MainScreenActivity;
import com.quavitec.crm.R;
import com.quavitec.crm.Utilities.SharedPreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.realm.Realm;
import io.realm.RealmConfiguration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Position 0 is the hint row, so a count above 1 is the condition that the server's countries
     * have arrived.
     */
    private static Spinner countries(Activity login) {
        Spinner spinner = login.findViewById(R.id.country_spinner);
        AppHost.idleUntil(() -> spinner.getCount() > 1);
        return spinner;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Finds the customer by CustNo in the server's Customers array and returns its user by a
     * 1-based number, so user 2 is index 1. Returns null when no customer matches. The tests call
     * it after an action to read what the server holds at that point.
     */
    private static JsonObject serverUser(int customer, int user) {
        for (var c : AppHost.server.data().getAsJsonArray("Customers"))
            if (c.getAsJsonObject().get("CustNo").getAsInt() == customer)
                return c.getAsJsonObject().getAsJsonArray("Users").get(user - 1).getAsJsonObject();
        return null;
    }

    /**
     * Signs in as customer 1001, user 2, password 2222, whose sign-in is answered with the update
     * step: the button's text turns to Update. Two more seconds of main-looper idling let the
     * layout change settle before the update panel's visibility is checked. Callers pick a country
     * first, because sign-in stops at the country check without one.
     */
    private static Button toUpdateStep(Activity login) {
        type(login, R.id.customerid, "1001");
        type(login, R.id.userid, "2");
        type(login, R.id.password, "2222");
        Button button = login.findViewById(R.id.btn_signin);
        button.performClick();
        AppHost.idleUntil(() -> button.getText().toString().equals("Update"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, login.findViewById(R.id.user_update_info).getVisibility());
        return button;
    }

    /**
     * The server supplies five countries, so with the hint at position 0 the spinner counts 6,
     * with Egypt first and France last.
     */
    @Test
    public void loginScreenListsServerCountriesUnderHint() throws Exception {
        Activity login = AppHost.launch();
        Spinner spinner = countries(login);
        assertEquals(View.VISIBLE, login.findViewById(R.id.country_holder).getVisibility());
        assertEquals(6, spinner.getCount());
        assertEquals("Country", spinner.getItemAtPosition(0));
        assertEquals("Egypt", spinner.getItemAtPosition(1));
        assertEquals("France", spinner.getItemAtPosition(5));
    }

    @Test
    public void firstSignInGoesThroughUpdateStepThenStraightToMain() throws Exception {
        Activity login = AppHost.launch();
        countries(login).setSelection(1);
        Button button = toUpdateStep(login);
        type(login, R.id.user_name, "Mona Adel");
        type(login, R.id.user_address, "5 Nile St");
        button.performClick();
        AppHost.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainScreenActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Mona Adel", serverUser(1001, 2).get("Name").getAsString());
        assertEquals("5 Nile St", serverUser(1001, 2).get("Address").getAsString());
        // findFirst takes the first User stored in the default Realm, which must be the one the
        // sign-in just saved.
        User stored = Realm.getInstance(new RealmConfiguration.Builder().build()).where(User.class).findFirst();
        assertEquals("Mona Adel", stored.getUserName());
        assertEquals(2, stored.getUserId());

        // A second launch is given only the password, with no customer or user typed. It still
        // opens the main screen and finishes the login activity, so the earlier sign-in and update
        // are remembered.
        Activity again = AppHost.launch();
        type(again, R.id.password, "2222");
        again.findViewById(R.id.btn_signin).performClick();
        AppHost.idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MainScreenActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void updateStepRefusesEmptyNameGoesBackAndSkips() throws Exception {
        Activity login = AppHost.launch();
        countries(login).setSelection(1);
        Button button = toUpdateStep(login);
        // Submitting with the name left empty sets an error on the name field instead of moving
        // on.
        button.performClick();
        assertEquals("Please enter your name", ((EditText) login.findViewById(R.id.user_name)).getError());
        // Back from the update step returns to the sign-in form: the button reads Sign in again
        // and the data layout shows.
        login.onBackPressed();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("Sign in", button.getText().toString());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_layout_data).getVisibility());
        toUpdateStep(login);
        // Skip opens the main screen, stores 1 under UPDATE_USERDATA, and leaves the server's name
        // empty.
        login.findViewById(R.id.btn_skip).performClick();
        assertEquals(MainScreenActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, SharedPreferenceHelper.getSharedPreferenceInt(login, SharedPreferenceHelper.UPDATE_USERDATA, 0));
        assertEquals("", serverUser(1001, 2).get("Name").getAsString());
    }

    @Test
    public void signInChecksFieldsInOrderAndShowsServerError() throws Exception {
        Activity login = AppHost.launch();
        Spinner spinner = countries(login);
        // Each click reports only the first missing input: the country by toast, then the
        // customer, user and password by field errors.
        View button = login.findViewById(R.id.btn_signin);
        button.performClick();
        assertEquals("Please choose your country", ShadowToast.getTextOfLatestToast());
        spinner.setSelection(1);
        button.performClick();
        assertEquals("Please enter the customer number", ((EditText) login.findViewById(R.id.customerid)).getError());
        type(login, R.id.customerid, "1001");
        button.performClick();
        assertEquals("Please enter the user number", ((EditText) login.findViewById(R.id.userid)).getError());
        type(login, R.id.userid, "1");
        button.performClick();
        assertEquals("Please enter the password", ((EditText) login.findViewById(R.id.password)).getError());
        // A wrong password shows the server's message in error_msg and enables the button again
        // for a retry.
        type(login, R.id.password, "9999");
        button.performClick();
        TextView error = login.findViewById(R.id.error_msg);
        AppHost.idleUntil(() -> error.getText().length() > 0);
        assertEquals("Wrong password", error.getText().toString());
        assertTrue(button.isEnabled());
        // With the server stopped the request fails and the generic error shows; in neither
        // failure is an activity started.
        AppHost.server.stop();
        button.performClick();
        AppHost.idleUntil(() -> error.getText().length() > 0);
        assertEquals("An error occurred, please try again", error.getText().toString());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void rememberMeFingerprintAndAutoLogin() throws Exception {
        // Signs in once so the credentials are stored, then turns on remember-me and fingerprint
        // and makes the biometric shadow report that authentication is possible.
        AppHost.signIn("1001", "1", "1234", "Egypt");
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceHelper.setSharedPreferenceBoolean(app, SharedPreferenceHelper.REMEMBER_ME, true);
        SharedPreferenceHelper.setSharedPreferenceBoolean(app, SharedPreferenceHelper.FINGERPRINT_ON, true);
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(true);

        Activity login = AppHost.launch();
        EditText password = login.findViewById(R.id.password);
        // Remember-me refills the password on launch. Clearing it shows that a successful
        // fingerprint fills it back in before the main screen opens.
        assertEquals("1234", password.getText().toString());
        password.setText("");
        View fingerprint = login.findViewById(R.id.btn_fingerprint);
        assertEquals(View.VISIBLE, fingerprint.getVisibility());
        fingerprint.performClick();
        AppHost.idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        AppHost.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("1234", password.getText().toString());
        assertEquals(MainScreenActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // With LOGIN_AUTO set, a new launch moves to the main screen without any click.
        SharedPreferenceHelper.setSharedPreferenceBoolean(app, SharedPreferenceHelper.LOGIN_AUTO, true);
        Activity auto = AppHost.launch();
        AppHost.idleUntil(() -> shadowOf(auto).peekNextStartedActivity() != null);
        assertEquals(MainScreenActivity.class.getName(), shadowOf(auto).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedArabicTurnsTheLoginScreenArabicRightToLeft() throws Exception {
        // The language is saved before launch so the screen is built in it. The expected texts are
        // the Arabic texts of the sign-in button and the spinner hint, and the decor view must lay
        // out right to left.
        SharedPreferenceHelper.setSharedPreferenceString(RuntimeEnvironment.getApplication(), SharedPreferenceHelper.LANGUAGE_KEY, "ar");
        Activity login = AppHost.launch();
        assertEquals("\u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u062f\u062e\u0648\u0644", ((Button) login.findViewById(R.id.btn_signin)).getText().toString());
        assertEquals("\u0627\u0644\u062f\u0648\u0644\u0629", countries(login).getItemAtPosition(0));
        assertEquals(View.LAYOUT_DIRECTION_RTL, login.getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void offlineSendsNothingAndReconnectingLoadsCountries() throws Exception {
        // The active network is kept so it can be put back; setting it to null makes the app see
        // no connection.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity login = AppHost.launch();
        // An offline launch toasts the missing connection and loads no countries, so the spinner
        // is empty, without even the hint.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        type(login, R.id.customerid, "1001");
        type(login, R.id.userid, "1");
        type(login, R.id.password, "1234");
        // Sign-in while offline toasts again and leaves the progress bar gone, so no request is
        // started.
        login.findViewById(R.id.btn_signin).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.progressbar).getVisibility());
        Spinner spinner = login.findViewById(R.id.country_spinner);
        assertEquals(0, spinner.getCount());

        // Restoring the network and sending the connectivity broadcast makes the screen fetch the
        // countries: the hint plus five.
        shadowOf(cm).setActiveNetworkInfo(online);
        login.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(6, countries(login).getCount());
    }
}
