/*
 * Shows bank branches on a map with a searchable spinner: either every branch, or only the nearest
 * one, chosen by an intent extra. onCreate registers for EventBus, reads the extra and wires the
 * views, starts the async map load, prepares the location callback, then asks for location
 * permissions. Once they are granted, getDeviceLocation reads the last known fix and then requests
 * the branch list. Without a fix it asks the user to turn location on, and that path can also lead
 * to the request. The server reply arrives as an event in GetDataResponse, which refills
 * branchesList (shared with the spinner adapter) and redraws markers. A marker's info window opens
 * a bottom sheet for its branch.
 */
package com.quavitec.crm.branches;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.quavitec.crm.EventBusEvents.BranchesEventBus;
import com.quavitec.crm.R;
import com.quavitec.crm.ServerConnection.ResponseObject;
import com.quavitec.crm.ServerConnection.Result;
import com.quavitec.crm.ServerConnection.ServerRequestManager;
import com.quavitec.crm.Utilities.BaseActivity;
import com.quavitec.crm.Utilities.ErrorMessages;

import gr.escsoft.michaelprimez.searchablespinner.SearchableSpinner;
import gr.escsoft.michaelprimez.searchablespinner.interfaces.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BranchesActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener {

    /**
     * Request type that GetDataResponse compares with each event's type; events with other types
     * are ignored.
     */
    public static String BRANCHES_REQ_CODE = "BRANCHES_REQ_CODE";
    /**
     * The same list object is given to each new AdapterBranches, so clearing or adding here
     * changes what the spinner shows.
     */
    private List<Branches> branchesList = new ArrayList<>();
    private AdapterBranches adapterBranches;
    private GoogleMap map;
    private SearchableSpinner spinnerBranchesSearch;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Latest fix, from the last known location or from periodic updates. It stays null until a fix
     * arrives, and nearest mode needs it.
     */
    private Location currentLocation;
    private boolean sorted =false;
    private ProgressBar progressBar;
    private RelativeLayout rlParent;
    /**
     * Taken from the intent extra. The activity must be started with it, since DefineViews calls a
     * method on it directly.
     */
    private String branchesNearestFlag;
    private CardView cvLocateMe, cvMapType;
    private LinearLayout llActions;
    private LocationRequest locationRequest;
    /**
     * Both intervals are in milliseconds, so updates come about once a second.
     */
    private static final int UPDATE_INTERVAL = 1000;
    private static final int FASTEST_INTERVAL = 1000;
    private LocationCallback locationCallback;
    /**
     * Marks the location-settings dialog so onActivityResult can recognise its answer.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;

    /**
     * The first constant names the intent extra; the other two are the values that extra may hold.
     */
    public enum NearbyBranchesKey {
        NEARBY_BRANCHES_KEY("NEARBY_BRANCHES_KEY"),
        SHW_NEARBY_BRANCHES("SHW_NEARBY_BRANCHES"),
        SHW_BRANCHES("SHW_BRANCHES");

        String value;

        NearbyBranchesKey(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branches);
        // Registered before any request goes out, so the response event always finds a subscriber;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        // getIntentData also calls DefineViews, so every view exists before any location or server
        // callback runs.
        getIntentData();
        initMap();
        initLocationCallBack();
        checkLocationPermissions();
    }


    /**
     * Shows progress and sends the request. The result comes back later as a BranchesEventBus
     * event to GetDataResponse.
     */
    private void getBranches() {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        new ServerRequestManager(ServerRequestManager.GET_BRANCHES_LIST_REQUEST_CODE, context).GetBranchesList(1, getLanguageId(),user.getCountryCode());
    }


    private void getIntentData() {
        branchesNearestFlag =getIntent().getStringExtra(NearbyBranchesKey.NEARBY_BRANCHES_KEY.getValue());
        DefineViews();
    }


    /**
     * Location is fetched only when both permissions are granted. On denial no branch request is
     * ever sent.
     */
    private void checkLocationPermissions() {
        Dexter.withContext(context).withPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    getDeviceLocation();
                }
            }

            @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // Lets the system permission dialog go ahead without a custom rationale.
                permissionToken.continuePermissionRequest();
            }
        }).check();
    }



    private void initMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Loads asynchronously: map stays null until onMapReady, which is why the callbacks check
        // it.
        mapFragment.getMapAsync(this);
    }


    private void initLocationCallBack() {
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Each update overwrites currentLocation, so the last location in the batch wins.
                // Nothing is redrawn here.
                for (Location location : locationResult.getLocations()) {
                    Log.i("MainActivity", "Location: " + location.getLatitude() + " " + location.getLongitude());
                    currentLocation = location;

                }
            }
        };
        locationRequest =  LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(UPDATE_INTERVAL).setFastestInterval(FASTEST_INTERVAL);
    }


    /**
     * Recentres the camera on the last known fix at zoom 16. It does not reload branches unless
     * the settings path below succeeds.
     */
    @SuppressLint("MissingPermission")
    private void getLocationBtn(){
        // The permission may have been taken back since it was granted; without it the calls
        // below throw.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        mFusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
            @Override
            public void onComplete(@NonNull Task<Location> task) {
                if (task.isSuccessful() && task.getResult() != null) {
                    currentLocation = task.getResult();
                    Location recentLocation = task.getResult();
                    LatLng latLng = new LatLng(recentLocation.getLatitude(), recentLocation.getLongitude());
                    // The fix may come before onMapReady.
                    if (map != null) {
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                    }
                } else {
                    // With no fix, offers to turn location on. A SUCCESS status there calls
                    // getBranches, so the list and markers reload.
                    displayLocationSettingsRequest(context);
                }
            }
        });
        requestLocationUpdates();
    }


    /**
     * Sets the toolbar title from the flag; a value matching neither constant leaves the title to
     * the layout. It then binds views and listeners.
     */
    private void DefineViews() {

        if (branchesNearestFlag.equalsIgnoreCase(NearbyBranchesKey.SHW_NEARBY_BRANCHES.getValue())) {
            DefineToolbar(context.getString(R.string.nearest_branch));
        } else if (branchesNearestFlag.equalsIgnoreCase(NearbyBranchesKey.SHW_BRANCHES.getValue())) {
            DefineToolbar(context.getString(R.string.branches));
        }

        llActions =findViewById(R.id.ll_actions);
        cvLocateMe =findViewById(R.id.cv_locate_me);
        cvMapType =findViewById(R.id.cv_map_type);
        spinnerBranchesSearch = findViewById(R.id.spinner_search_branch);
        progressBar = findViewById(R.id.progressBar);
        rlParent = findViewById(R.id.rl_parent);

        cvLocateMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLocationBtn();
            }
        });


        cvMapType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map != null) {
                    // Switches between satellite and normal; any other map type goes to satellite.
                    if (map.getMapType() == GoogleMap.MAP_TYPE_SATELLITE) {
                        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    } else {
                        map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    }
                }
            }
        });

        spinnerBranchesSearch.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(View aoView, int position, long id) {
                 // Position 0 is the placeholder row and carries no branch, so it is skipped.
                 if (position != 0) {
                     zoomToBranch((Branches) spinnerBranchesSearch.getSelectedItem());
                 }
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }


    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Enabling the location layer throws without the location permission.
        map.setMyLocationEnabled(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        // The built-in locate button is hidden; cvLocateMe does the recentring instead.
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        // Info window taps go to onInfoWindowClick.
        map.setOnInfoWindowClickListener(this);
    }


    @SuppressLint("MissingPermission")
    private void getDeviceLocation() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        mFusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
           @Override
           public void onComplete(@NonNull Task<Location> task) {
               if (task.isSuccessful() && task.getResult() != null) {
                   currentLocation = task.getResult();
                   Location recentLocation = task.getResult();
                   LatLng latLng = new LatLng(recentLocation.getLatitude(), recentLocation.getLongitude());

                   // The fix may come before onMapReady.
                   if (map != null && branchesNearestFlag.equalsIgnoreCase(NearbyBranchesKey.SHW_BRANCHES.getValue())) {
                       map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                   }

                   // location fetched then get branches list
                   getBranches();

               } else {
                   displayLocationSettingsRequest(context);
               }
           }
       });
        // Updates are requested whatever the last-location result, so currentLocation can fill in
        // later.
        requestLocationUpdates();
    }



    @SuppressLint("MissingPermission")
    private void requestLocationUpdates() {
        // mFusedLocationClient must already be set by the caller. Results are delivered on this
        // thread's looper.
        mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
    }


    /**
     * Uses a short-lived API client and a request matching locationRequest to check whether the
     * device settings allow high-accuracy location.
     */
    private void displayLocationSettingsRequest(Context context) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(FASTEST_INTERVAL);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override public void onResult(LocationSettingsResult locationSettingsResult) {
                // The client is only needed for this one check, so it disconnects as soon as the
                // result is in.
                googleApiClient.disconnect();
                final Status status = locationSettingsResult.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // Location is already enabled but no fix is known yet, so the branches load
                        // now; the requested updates fill in the location.
                        getBranches();
                        break;

                    // Shows the system dialog to turn location on; the answer reaches
                    // onActivityResult under REQUEST_CHECK_SETTINGS. Any other status code is not
                    // handled, so no branches load.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            status.startResolutionForResult(BranchesActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            showSnackBar(getString(R.string.error_occured));
                        }
                        break;
                }
            }
        });
    }


    @Subscribe
    public void GetDataResponse(BranchesEventBus responseEvent) {
        HideProgress();
        ResponseObject responseObject = responseEvent.getResponseObject();

        if (responseObject == null) {
            progressBar.setVisibility(View.GONE);
            showSnackBar(getString(R.string.error_occured));
            return;
        }

        Result result = responseObject.getResult();

        if (result != null) {

            progressBar.setVisibility(View.GONE);

            if (result.getErrorNumber() == 0) {
                if (responseEvent.getRequestType().equalsIgnoreCase(BRANCHES_REQ_CODE)) {
                    // Cleared first so a repeated response does not duplicate branches. The new
                    // adapter wraps this same list.
                    branchesList.clear();
                    adapterBranches= new AdapterBranches(context, branchesList);
                    // Nearest mode with no fix yet falls back to showing every branch.
                    if (branchesNearestFlag.equalsIgnoreCase(NearbyBranchesKey.SHW_NEARBY_BRANCHES.getValue()) && currentLocation != null) {
                        showNearestBranch(responseObject.getBranchesList());
                    } else {
                        branchesList.addAll(responseObject.getBranchesList());
                    }

                    spinnerBranchesSearch.setAdapter(adapterBranches);
                    showBranchesOnMap();
                    progressBar.setVisibility(View.GONE);
                }


            } else {

                progressBar.setVisibility(View.GONE);
                if (responseEvent.getRequestType().equalsIgnoreCase(BRANCHES_REQ_CODE)) {
                    // Shows both an alert built from the result and a snackbar with the server's
                    // message.
                    ShowErrorAlertMessage(ErrorMessages.getBranchMessages(context, result), context);
                    showSnackBar(result.getErrorMessage());
                }
            }


        } else {
            progressBar.setVisibility(View.GONE);
            showSnackBar(getString(R.string.error_occured));
        }

    }


    /**
     * Adds one marker per branch, titled with its name and tagged with the Branches object. The
     * tag is how an info window tap finds its branch.
     */
    private void showBranchesOnMap() {
        map.clear();
        for (int i = 0; i<branchesList.size(); i++) {
            // The map must be ready. A malformed Gps string throws when split or parsed. Earlier
            // markers were cleared above.
            LatLng latLng = new LatLng(Double.parseDouble(branchesList.get(i).get_Br_Gps().split(",")[1]), Double.parseDouble(branchesList.get(i).get_Br_Gps().split(",")[0]));
            MarkerOptions marker = new MarkerOptions().position(latLng).icon(bitmapDescriptorFromVector(context, R.drawable.ic_location));
            Marker branchMarker = map.addMarker(marker);
            branchMarker.setTitle(branchesList.get(i).get_Br_name());
            branchMarker.setTag(branchesList.get(i));
        }
    }

    /**
     * Sets each branch's distance in metres from currentLocation, sorts the list ascending and
     * keeps only the closest. Example: distances 1200, 300 and 850 sort to 300, 850, 1200, so the
     * 300 m branch is kept.
     */
    private void showNearestBranch(List<Branches> branches) {

        for (int i = 0; i<branches.size(); i++) {
            Location branchLocation = new Location("branchLog");
            branchLocation.setLatitude(Double.parseDouble(branches.get(i).get_Br_Gps().split(",")[1]));
            branchLocation.setLongitude(Double.parseDouble(branches.get(i).get_Br_Gps().split(",")[0]));
            branches.get(i).setBrnDistance(currentLocation.distanceTo(branchLocation));
        }


         sortList(branches);
         // An empty server list throws here.
         branchesList.add(branches.get(0));
         adapterBranches.notifyDataSetChanged();

         // Needs the map to be ready, like showBranchesOnMap.
         zoomToBranch(branchesList.get(0));

         sorted = true;

    }


    /**
     * Parses Gps in the same longitude,latitude order as the markers and zooms to 16.
     */
    private void zoomToBranch(Branches branch) {

        LatLng latLng = new LatLng(Double.parseDouble(branch.get_Br_Gps().split(",")[1]), Double.parseDouble(branch.get_Br_Gps().split(",")[0]));
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
    }


    private void sortList(List<Branches> list) {
        Collections.sort(list, new Comparator<Branches>() {
            @Override
            public int compare(Branches b1, Branches b2) {
                // Double.compare sorts ascending, nearest first.
                return Double.compare(b1.getBrnDistance(), b2.getBrnDistance());
            }
        });
    }

    /**
     * rlParent is bound in DefineViews, which runs in onCreate before any call here.
     */
    private void showSnackBar(String message) {
        Snackbar.make(rlParent, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Location was turned on in the settings dialog, so the fetch is tried again.
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) {
            getDeviceLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The client is null when no location fetch ever started, for example after a permission
        // denial.
        if (mFusedLocationClient != null) {
            mFusedLocationClient.removeLocationUpdates(locationCallback);
        }
    }

    /**
     * Draws the vector drawable onto an ARGB bitmap at its intrinsic size, because marker icons
     * are made from bitmaps.
     */
    private BitmapDescriptor bitmapDescriptorFromVector(Context context, @DrawableRes int vectorResId) {

        Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorResId);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }


    @Override
    public void onInfoWindowClick(Marker marker) {
        // Only branch markers carry a tag; an untagged marker is ignored.
        if(marker.getTag()!= null) {
            openBranchSheet((Branches)marker.getTag());
        }
    }


    private void openBranchSheet(Branches branches) {
        // The sheet gets the Branches object taken from the tapped marker's tag.
        BranchesBottomSheet bottomSheet = new BranchesBottomSheet(context, branches);
        bottomSheet.show(getSupportFragmentManager(), BranchesBottomSheet.TAG);
    }
}
