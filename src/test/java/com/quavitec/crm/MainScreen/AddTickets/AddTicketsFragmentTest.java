/*
 * Tests the add-ticket form on the main screen after signing in as user 1 of customer 1001 with
 * Egypt; each test opens the form from the third bottom item. The helpers read spinners and
 * fields, pick a spinner position and idle, look up a ticket by number in the test server's
 * Tickets array, and submit, then wait until that ticket exists and the tickets tab shows. The
 * tests cover what a sent ticket carries, systems that follow the chosen service and branch, field
 * checks in order, form state kept across tabs, a photo attached and then removed, and recreation.
 */
package com.quavitec.crm.MainScreen.AddTickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quavitec.crm.AppHost;
import com.quavitec.crm.Main.DataObject;
import com.quavitec.crm.MainScreen.MainScreenActivity;
import com.quavitec.crm.MainScreen.Tickets.TicketsFragment;
import com.quavitec.crm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddTicketsFragmentTest {
    /**
     * The activity returned by sign-in; every helper finds its views through it.
     */
    private MainScreenActivity main;
    /**
     * The bottom bar: child 2 opens the add-ticket form and child 0 opens the dashboard.
     */
    private ViewGroup nav;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        main = (MainScreenActivity) AppHost.signIn("1001", "1", "1234", "Egypt");
        nav = main.findViewById(R.id.space);
        openForm();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * The form counts as ready once the branch spinner holds its three entries and the system
     * spinner has at least one; before that, selections and counts do not come from the server
     * yet.
     */
    private void openForm() {
        nav.getChildAt(2).performClick();
        AppHost.idleUntil(() -> spinner(R.id.sp_branch).getCount() == 3 && spinner(R.id.sp_system).getCount() > 0);
    }

    private Spinner spinner(int id) {
        return main.findViewById(id);
    }

    private EditText field(int id) {
        return main.findViewById(id);
    }

    /**
     * Spinner items are DataObject entries, so this yields the server's id of the selection, for
     * example 103 for a system, not its position.
     */
    private int selectedId(int id) {
        return ((DataObject) spinner(id).getSelectedItem()).getDataId();
    }

    /**
     * Idles after the selection so the follow-up work, such as reloading the systems, runs before
     * the next step.
     */
    private void pick(int spinnerId, int position) {
        spinner(spinnerId).setSelection(position);
        AppHost.idle();
    }

    private void fill(String job, String subject, String description) {
        field(R.id.ed_job).setText(job);
        field(R.id.ed_subject).setText(subject);
        field(R.id.ed_description).setText(description);
    }

    /**
     * Returns null until a ticket with that PrTsk_No exists, which lets submitAndWait poll for it.
     */
    private JsonObject ticket(int number) {
        for (com.google.gson.JsonElement t : AppHost.server.data().getAsJsonArray("Tickets"))
            if (t.getAsJsonObject().get("PrTsk_No").getAsInt() == number)
                return t.getAsJsonObject();
        return null;
    }

    /**
     * Waits both for the server's new ticket and for the switch to TicketsFragment, so the
     * assertions see the stored ticket and the toast shown on the move.
     */
    private void submitAndWait(int number) {
        main.findViewById(R.id.btn_submit).performClick();
        AppHost.idleUntil(() -> ticket(number) != null
                && main.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof TicketsFragment);
    }

    @Test
    public void aTicketSentReachesTheServerThenTheTicketsTab() {
        // The name and phone arrive filled in from the signed-in user.
        assertEquals("Ahmed Samir", field(R.id.ed_name).getText().toString());
        assertEquals("1001234567", field(R.id.ed_number).getText().toString());
        // Service position 2 and branch position 1 leave one system, 103. The ticket then carries
        // service 3 and branch 12, which shows that positions are sent as server ids.
        pick(R.id.sp_service, 2);
        pick(R.id.sp_branch, 1);
        AppHost.idleUntil(() -> spinner(R.id.sp_system).getCount() == 1);
        assertEquals(103, selectedId(R.id.sp_system));
        fill("Accountant", "Stock count wrong", "The count differs after the sync");
        submitAndWait(5009);
        JsonObject t = ticket(5009);
        assertEquals(1001, t.get("Cust_No").getAsInt());
        assertEquals(1, t.get("User_Ins").getAsInt());
        assertEquals(12, t.get("Brn_No").getAsInt());
        assertEquals(3, t.get("Srvce_No").getAsInt());
        assertEquals(103, t.get("Sys_ID").getAsInt());
        assertEquals("Ahmed Samir", t.get("PerName").getAsString());
        assertEquals("1001234567", t.get("PerTel").getAsString());
        assertEquals("Accountant", t.get("PerJob").getAsString());
        assertEquals("Stock count wrong", t.get("PrTsk_Desc").getAsString());
        assertEquals("The count differs after the sync", t.get("PrTsk_Dtl").getAsString());
        // No photo was chosen, so the ticket has no Img key at all.
        assertFalse(t.has("Img"));
        assertEquals(main.getString(R.string.ticket_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void systemsFollowTheServiceChosen() {
        // With the default selections two systems are listed; service position 3 leaves only
        // system 102.
        assertEquals(2, spinner(R.id.sp_system).getCount());
        pick(R.id.sp_service, 3);
        AppHost.idleUntil(() -> spinner(R.id.sp_system).getCount() == 1);
        assertEquals(102, selectedId(R.id.sp_system));
    }

    @Test
    public void emptyFieldsAreRefusedInOrder() {
        // Branch position 2 brings up a dialog, dismissed here, and leaves no system chosen, so
        // submit stops at the choose-system toast before any field check.
        pick(R.id.sp_branch, 2);
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        main.findViewById(R.id.btn_submit).performClick();
        assertEquals(main.getString(R.string.choose_system), ShadowToast.getTextOfLatestToast());

        pick(R.id.sp_branch, 0);
        AppHost.idleUntil(() -> spinner(R.id.sp_system).getCount() == 2);
        int[] fields = {R.id.ed_name, R.id.ed_number, R.id.ed_job, R.id.ed_subject, R.id.ed_description};
        int[] errors = {R.string.name_empty, R.string.phonenumber_empty, R.string.job_empty, R.string.title_empty, R.string.decription_empty};
        // Two spaces in each field show that blank text counts as empty. Each pass expects the
        // first invalid field to carry its error and hold focus, then fixes it and clears the
        // error so the next submit moves on by one field.
        for (int f : fields)
            field(f).setText("  ");
        for (int i = 0; i < fields.length; i++) {
            main.findViewById(R.id.btn_submit).performClick();
            assertEquals(main.getString(errors[i]), String.valueOf(field(fields[i]).getError()));
            assertTrue(field(fields[i]).hasFocus());
            field(fields[i]).setText("x");
            field(fields[i]).setError(null);
        }
        // The fifth fix is followed by no submit, so the server must hold no new ticket.
        AppHost.idle();
        assertNull(ticket(5009));
    }

    @Test
    public void theFormSurvivesATripToAnotherTab() {
        // After a trip to the dashboard and back, branch 12, service 3 and the three texts must
        // still be on the form.
        pick(R.id.sp_service, 2);
        pick(R.id.sp_branch, 1);
        AppHost.idleUntil(() -> spinner(R.id.sp_system).getCount() == 1);
        fill("Accountant", "Stock count wrong", "Details");
        nav.getChildAt(0).performClick();
        AppHost.idle();
        openForm();
        AppHost.idleUntil(() -> selectedId(R.id.sp_branch) == 12 && spinner(R.id.sp_system).getCount() == 1);
        assertEquals(3, selectedId(R.id.sp_service));
        assertEquals("Accountant", field(R.id.ed_job).getText().toString());
        assertEquals("Stock count wrong", field(R.id.ed_subject).getText().toString());
        assertEquals("Details", field(R.id.ed_description).getText().toString());
    }

    @Test
    public void aPhotoAfterTheStoragePermissionIsSentAndCanBeRemoved() throws Exception {
        // Tapping the image area first asks for the storage permission. Granting it and passing
        // the result to the activity opens the media dialog, where item 0 starts the camera
        // intent.
        main.findViewById(R.id.image_layout).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        AppHost.idle();
        AlertDialog media = (AlertDialog) ShadowDialog.getLatestDialog();
        media.getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries a 4 by 4 bitmap in the data extra, after which the remove
        // button shows.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        AppHost.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_remove).getVisibility());
        fill("Accountant", "Screen broken", "Photo attached");
        submitAndWait(5009);
        // The server stores the photo under a path named after the ticket number and keeps
        // non-empty image data.
        assertEquals("/Images/Tasks/5009.png", ticket(5009).get("ImgPath").getAsString());
        assertFalse(ticket(5009).get("Img").getAsString().isEmpty());
        // The photo comes back from the server in the tickets tab's photo dialog.
        RecyclerView list = main.findViewById(R.id.tickets_list);
        // Once the tickets list has rows, the photo of row 5009 is tapped; the dialog's image must
        // be 4 pixels wide, like the bitmap that was sent.
        AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (View row : AppHost.rows(list))
            if ("5009".equals(((TextView) row.findViewById(R.id.ticket_number)).getText().toString()))
                row.findViewById(R.id.img_photo).performClick();
        ImageView photo = ShadowDialog.getLatestDialog().findViewById(R.id.ticket_image);
        AppHost.idleUntil(() -> photo.getDrawable() != null);
        assertEquals(4, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        // Back on the form the photo is still attached. Removing it hides the button, and the next
        // ticket, 5010, carries no Img.
        openForm();
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_remove).getVisibility());
        main.findViewById(R.id.img_remove).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.img_remove).getVisibility());
        submitAndWait(5010);
        assertFalse(ticket(5010).has("Img"));
    }

    @Test
    public void rotatingWithTheFormOpenRestartsTheScreen() {
        // Recreating the activity with the form open leaves the old instance destroyed.
        main.recreate();
        AppHost.idle();
        assertTrue(main.isDestroyed());
    }
}
