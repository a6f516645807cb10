/*
 * Robolectric tests of the login-data request screen, reached from the login screen's link,
 * against the CrmServer that AppHost starts before each test and stops after it. open waits until
 * the country picker shows the server's first country. send clicks the send button and waits for
 * the reply's alert dialog. The tests walk the user's path through the form's checks and read the
 * server's answers from the dialog text, the toasts and whether the screen finishes.
 */
package com.quavitec.crm.AccountLoginData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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

@RunWith(RobolectricTestRunner.class)
public class AccountLoginDataActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static Activity open() throws Exception {
        Activity login = AppHost.launch();
        login.findViewById(R.id.login_data_rqst_click).performClick();
        Activity screen = AppHost.next(login);
        TextView picker = screen.findViewById(R.id.ccp);
        // "+20 EG" appears only once the server's country list has loaded, so later steps have a
        // country to check against.
        AppHost.idleUntil(() -> picker.getText().toString().equals("+20 EG"));
        return screen;
    }

    private static AlertDialog send(Activity screen) {
        // The reset keeps idleUntil from accepting a dialog left over from an earlier send.
        ShadowDialog.reset();
        screen.findViewById(R.id.btn_send).performClick();
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void knownMobileGetsItsDataAndClosesTheScreen() throws Exception {
        Activity screen = open();
        screen.findViewById(R.id.ccp).performClick();
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The server supplies five countries, with Egypt first and already selected by open.
        assertEquals(5, list.getCount());
        assertEquals("Egypt (+20)", list.getItemAtPosition(0).toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ((EditText) screen.findViewById(R.id.phone_number_edt)).setText("1001234567");
        AlertDialog dialog = send(screen);
        assertEquals("You already have an account. Its login data was sent to your mobile.",
                message(dialog));
        // Confirming the success reply finishes the screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void sendChecksPhoneLengthPerCountryThenEmail() throws Exception {
        Activity screen = open();
        EditText phone = screen.findViewById(R.id.phone_number_edt);
        EditText email = screen.findViewById(R.id.ed_email);
        View send = screen.findViewById(R.id.btn_send);
        send.performClick();
        // The checks run in order: an empty number first, then a number too short for Egypt's 10
        // digits.
        assertEquals("Please enter your mobile number", phone.getError().toString());
        phone.setText("12345");
        send.performClick();
        assertEquals("The mobile number must have 10 digits", phone.getError().toString());

        screen.findViewById(R.id.ccp).performClick();
        // Choosing country 2 limits the field to 9 digits, so the tenth typed digit is dropped.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        phone.setText("5012345678");
        assertEquals("501234567", phone.getText().toString());

        screen.findViewById(R.id.ccp).performClick();
        // Country 3 shows the email field, and send then requires it after a valid number.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals(View.VISIBLE, email.getVisibility());
        phone.setText("5321234567");
        send.performClick();
        assertEquals("Please enter your email", email.getError().toString());
        email.setText("other@anatolia.example");
        AlertDialog dialog = send(screen);
        // Confirming a mismatch reply leaves the screen open for another try.
        assertEquals("The email address does not match our records. Please contact customer service.", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertFalse(screen.isFinishing());

        ConnectivityManager cm = screen.getSystemService(ConnectivityManager.class);
        // With no active network ConnectionDetector reports false, so send stops at the toast and
        // no dialog appears.
        shadowOf(cm).setActiveNetworkInfo(null);
        ShadowDialog.reset();
        send.performClick();
        AppHost.idle();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sendWithoutTheServerCountriesAsksForACountry() throws Exception {
        // With the server stopped, the country load fails and shows the error toast, so the picker
        // never gets a list.
        AppHost.server.stop();
        Activity login = AppHost.launch();
        login.findViewById(R.id.login_data_rqst_click).performClick();
        Activity screen = AppHost.next(login);
        AppHost.idleUntil(() -> "An error occurred, please try again".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.phone_number_edt)).setText("1001234567");
        // The number has a valid length, so the toast comes from the missing country.
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals("Please choose your country", ShadowToast.getTextOfLatestToast());
    }
}
