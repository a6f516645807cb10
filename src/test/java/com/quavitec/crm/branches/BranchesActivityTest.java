/*
 * Drives the branches map screen end to end under Robolectric through AppHost. setUp grants
 * location permissions, and each test pushes a GPS fix through the shadow LocationManager. Each
 * test then signs in, opens the branches or nearest-branch entry from More, and waits until the
 * expected number of marker rows appears. Tests edit AppHost.server data before open, because the
 * screen loads its branches while opening. They open the "SheetTag" sheet by clicking rows, read
 * the intents the screen starts, and read the camera of the screen's GoogleMap through reflection.
 * tearDown stops the host so each test starts from fresh state.
 */
package com.quavitec.crm.branches;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.android.gms.maps.GoogleMap;
import com.google.gson.JsonArray;
import com.quavitec.crm.AppHost;
import com.quavitec.crm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class BranchesActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        // Granted on the application shadow so both location checks pass; a test that needs them
        // gone revokes them itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static void deviceAt(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // Stamped with the current time so a lookup that keeps the newest last-known fix picks
        // this one over any earlier fix.
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(fix);
    }

    /** Signs in, taps More and then the given entry; returns the branches screen with its markers drawn. */
    private static BranchesActivity open(int entry, int markers) throws Exception {
        Activity main = AppHost.signIn("1001", "1", "1234", "Egypt");
        ((ViewGroup) main.findViewById(R.id.space)).getChildAt(4).performClick();
        AppHost.idle();
        main.findViewById(entry).performClick();
        // peekNextStartedActivity leaves the intent queued, so AppHost.next can still take it.
        AppHost.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        BranchesActivity branches = AppHost.next(main);
        // With markers 0 the wait ends as soon as the row container is empty, so it does not prove
        // loading finished; callers expecting 0 check the outcome themselves.
        AppHost.idleUntil(() -> rows(branches).getChildCount() == markers);
        return branches;
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private static ViewGroup rows(BranchesActivity branches) {
        // The map fragment's view holds one TextView per marker in its first child; title reads
        // rows from it.
        ViewGroup map = (ViewGroup) branches.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        return (ViewGroup) map.getChildAt(0);
    }

    private static GoogleMap map(BranchesActivity branches) throws Exception {
        // Reads the private field "map" by name; renaming that field makes every test using this
        // throw NoSuchFieldException.
        Field map = BranchesActivity.class.getDeclaredField("map");
        map.setAccessible(true);
        return (GoogleMap) map.get(branches);
    }

    private static String target(GoogleMap map) {
        // Joins Double.toString of each coordinate, e.g. 30.05 and 31.24 give "30.05,31.24".
        return map.getCameraPosition().target.latitude + "," + map.getCameraPosition().target.longitude;
    }

    private static String title(BranchesActivity branches, int row) {
        return ((TextView) rows(branches).getChildAt(row)).getText().toString();
    }

    @Test
    public void markersOfTheCountryOpenABranchSheetToCallAndNavigate() throws Exception {
        deviceAt(30.05, 31.24);
        // Blanks Tel on the third JSON branch before open loads it. The later click on row 2
        // relies on that entry becoming the third row, "Giza Warehouse".
        AppHost.server.data().getAsJsonArray("Branches").get(2).getAsJsonObject().addProperty("Tel", "");
        BranchesActivity branches = open(R.id.branches_layout, 3);
        assertEquals("Cairo Head Office", title(branches, 0));
        assertEquals("Alexandria Branch", title(branches, 1));
        assertEquals("Giza Warehouse", title(branches, 2));

        rows(branches).getChildAt(0).performClick();
        AppHost.idle();
        DialogFragment sheet = (DialogFragment) branches.getSupportFragmentManager().findFragmentByTag("SheetTag");
        sheet.getView().findViewById(R.id.ll_call_us).performClick();
        // getNextStartedActivity consumes the intent, so the next read sees only the directions
        // intent.
        Intent dial = shadowOf(branches).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0223456789", dial.getDataString());
        sheet.getView().findViewById(R.id.ll_directions).performClick();
        Intent go = shadowOf(branches).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, go.getAction());
        // Navigation targets the branch's coordinates, not the device fix.
        assertEquals("google.navigation:q=30.0444,31.2357", go.getDataString());
        assertEquals("com.google.android.apps.maps", go.getPackage());
        // Dismissed and idled so the tag lookup below finds the new sheet, not the first one.
        sheet.dismiss();
        AppHost.idle();

        rows(branches).getChildAt(2).performClick();
        AppHost.idle();
        sheet = (DialogFragment) branches.getSupportFragmentManager().findFragmentByTag("SheetTag");
        sheet.getView().findViewById(R.id.ll_call_us).performClick();
        assertEquals(branches.getString(R.string.no_mobile_number_found), ShadowToast.getTextOfLatestToast());
        // With a blank number the call button only shows a toast and starts nothing.
        assertEquals(null, shadowOf(branches).getNextStartedActivity());
    }

    @Test
    public void searchZoomsToTheChosenBranchAndTheMapControlsWork() throws Exception {
        deviceAt(30.05, 31.24);
        BranchesActivity branches = open(R.id.branches_layout, 3);
        GoogleMap map = map(branches);
        // Before any search, the camera centres on the device fix.
        assertEquals("30.05,31.24", target(map));

        ((ViewGroup) branches.findViewById(R.id.spinner_search_branch)).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ListView list = search.findViewById(android.R.id.list);
        assertEquals(4, list.getAdapter().getCount());
        ((EditText) search.findViewById(android.R.id.edit)).setText("GIZ");
        // Filtering runs off the click path, hence the wait until the narrowed count appears.
        AppHost.idleUntil(() -> list.getAdapter().getCount() == 2);
        // Pins that the adapter uses each item's hashCode as its item id.
        assertEquals(list.getItemAtPosition(1).hashCode(), list.getItemIdAtPosition(1));
        list.performItemClick(null, 1, list.getAdapter().getItemId(1));
        AppHost.idle();
        assertEquals("30.0131,31.2109", target(map));
        // Picking a branch moves the camera to its coordinates at zoom 16.
        assertEquals(16f, map.getCameraPosition().zoom, 0f);

        // Each click toggles between satellite and normal.
        branches.findViewById(R.id.cv_map_type).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        branches.findViewById(R.id.cv_map_type).performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());

        deviceAt(30.06, 31.25);
        branches.findViewById(R.id.cv_locate_me).performClick();
        // The new fix reaches the map through a posted update, so the test waits for the latitude
        // to change.
        AppHost.idleUntil(() -> map.getCameraPosition().target.latitude == 30.06);
        assertEquals("30.06,31.25", target(map));

        // Location taken back: locate-me no longer reads it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        deviceAt(30.07, 31.26);
        branches.findViewById(R.id.cv_locate_me).performClick();
        AppHost.idle();
        // Without permission the fix at 30.07 is ignored, and the camera stays on the last located
        // point.
        assertEquals("30.06,31.25", target(map));
    }

    @Test
    public void theSheetSurvivesARotationAndTheOldScreenStopsItsUpdates() throws Exception {
        deviceAt(30.05, 31.24);
        BranchesActivity branches = open(R.id.branches_layout, 3);
        rows(branches).getChildAt(0).performClick();
        AppHost.idle();
        // Recreate destroys this instance; the new one is found among resumed activities.
        branches.recreate();
        AppHost.idle();
        BranchesActivity rotated = (BranchesActivity) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
                .stream().filter(a -> a instanceof BranchesActivity).findFirst().get();
        DialogFragment sheet = (DialogFragment) rotated.getSupportFragmentManager().findFragmentByTag("SheetTag");
        sheet.getView().findViewById(R.id.ll_call_us).performClick();
        assertEquals("tel:0223456789", shadowOf(rotated).getNextStartedActivity().getDataString());
        // Exactly one GPS request remains, so the destroyed screen removed its own request and the
        // new screen did not add a second.
        assertEquals(1, shadowOf(locationManager()).getLocationRequests(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void turningLocationOnInTheDialogLoadsTheBranchesEvenBeforeAFix() throws Exception {
        // With providers off, the settings check resolves to the system location settings intent,
        // so open expects no rows.
        shadowOf(locationManager()).setLocationEnabled(false);
        BranchesActivity branches = open(R.id.branches_layout, 0);
        Intent settings = shadowOf(branches).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        shadowOf(locationManager()).setLocationEnabled(true);
        // No fix was ever pushed here, so rows must load from the settings result alone.
        shadowOf(branches).receiveResult(settings, Activity.RESULT_OK, null);
        AppHost.idleUntil(() -> rows(branches).getChildCount() == 3);
    }

    @Test
    public void nearestModeKeepsOnlyTheClosestBranch() throws Exception {
        deviceAt(30.01, 31.20);
        BranchesActivity branches = open(R.id.nearest_branch_layout, 1);
        // An extra idle, then the count is checked again, so no further marker appears after the
        // first wait.
        AppHost.idle();
        assertEquals(1, rows(branches).getChildCount());
        assertEquals("Giza Warehouse", title(branches, 0));
        // The camera moves to the nearest branch, not to the device fix.
        assertEquals("30.0131,31.2109", target(map(branches)));
    }

    @Test
    public void noBranchesShowsTheNoDataMessage() throws Exception {
        deviceAt(30.05, 31.24);
        // Replaces the branch list before open so the screen loads nothing.
        AppHost.server.data().add("Branches", new JsonArray());
        BranchesActivity branches = open(R.id.branches_layout, 0);
        String noData = branches.getString(R.string.no_data_found);
        // Null checks are needed because no dialog, or one without a message view, may be the
        // latest while loading runs.
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && noData.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        assertEquals(0, rows(branches).getChildCount());
    }
}
