/*
 * Shows the signed-in user's profile and lets it be edited, sent to the server and stored locally.
 * onCreateView fills the fields from the inherited user, restores three switches from shared
 * preferences and wires their listeners. Editing is driven by EventBus events: an edit event
 * unlocks the fields, a save event validates them and sends the update, and the response event
 * locks them again, posts OnFinishEditEvent and writes the values into Realm. gpsLocation and
 * MsgLang are the shared state; stored data, location fixes and the language dialog write them,
 * and the save and database paths read them. A location tap runs permission check, then last known
 * location, then continuous updates, with a settings check when no last location is returned.
 */
package com.quavitec.crm.MainScreen.Profile;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.hardware.biometrics.BiometricManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.quavitec.crm.DatabaseObjects.User;
import com.quavitec.crm.EventBusEvents.OnEditClickEvent;
import com.quavitec.crm.EventBusEvents.OnFinishEditEvent;
import com.quavitec.crm.EventBusEvents.OnSaveEditClickEvent;
import com.quavitec.crm.EventBusEvents.UpdateProfileEventBus;
import com.quavitec.crm.R;
import com.quavitec.crm.ServerConnection.ResponseObject;
import com.quavitec.crm.ServerConnection.Result;
import com.quavitec.crm.ServerConnection.ServerRequestManager;
import com.quavitec.crm.Utilities.BaseFragment;
import com.quavitec.crm.Utilities.ConnectionDetector;
import com.quavitec.crm.Utilities.SharedPreferenceHelper;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProfileFragment extends BaseFragment {
    View rootView;
    TextInputEditText txtEmail, txtName, txtMobileNo, txtAddress, txtCustomerId, txtGps, txtMessagesLanguage;
    ImageView btnCurrentLocaion;
    /**
     * Coordinates saved with the profile. They come from the stored "longitude,latitude" string or
     * from fixes that arrive while the location button is visible. fieldsValid requires them to be
     * set.
     */
    Location gpsLocation;
    /**
     * Language id last passed to getMessagesLang (1 Arabic, 2 English, 3 French, 4 Turkish). It is
     * sent to the server and stored in Realm on save.
     */
    int MsgLang;

    private LocationCallback locationCallback;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Both intervals are in milliseconds, so fixes are requested about once a second.
     */
    private static final int UPDATE_INTERVAL = 1000;
    private static final int FASTEST_INTERVAL = 1000;
    private LocationRequest locationRequest;

    SwitchCompat switchFingerPrint, switchRememberMe, switchLoginAuto;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.profile_fragment, container, false);
        // onCreateView can run again on the same instance when its view is recreated, and EventBus
        // throws if one subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        DefineViews();
        setUserData();
        // The switches are restored before setSwitchListner attaches listeners, so restoring the
        // checked states does not write the same values back to preferences.
        getSwitchValues();
        setSwitchListner();
        isFingerPrintSupported();
        return rootView;
    }

    /**
     * Each switch is only ever set to checked here. A missing key reads as false and leaves the
     * layout's initial state.
     */
    private void getSwitchValues() {
        if (SharedPreferenceHelper.getSharedPreferenceBoolean(getContext(), SharedPreferenceHelper.REMEMBER_ME, false))
            switchRememberMe.setChecked(true);
        if (SharedPreferenceHelper.getSharedPreferenceBoolean(getContext(), SharedPreferenceHelper.LOGIN_AUTO, false))
            switchLoginAuto.setChecked(true);
        if (SharedPreferenceHelper.getSharedPreferenceBoolean(getContext(), SharedPreferenceHelper.FINGERPRINT_ON, false))
            switchFingerPrint.setChecked(true);
    }

    private void DefineViews() {
        btnCurrentLocaion = rootView.findViewById(R.id.btn_current_location);
        txtMessagesLanguage = rootView.findViewById(R.id.txt_messages_language);
        txtCustomerId = rootView.findViewById(R.id.txt_customerid);
        txtGps = rootView.findViewById(R.id.txt_gps);
        txtName = rootView.findViewById(R.id.txt_name);
        txtEmail = rootView.findViewById(R.id.txt_email);
        txtMobileNo = rootView.findViewById(R.id.txt_mobile);
        txtAddress = rootView.findViewById(R.id.txt_address);
        switchFingerPrint = rootView.findViewById(R.id.switch_fingerprint);
        switchLoginAuto = rootView.findViewById(R.id.switch_login_auto);
        switchRememberMe = rootView.findViewById(R.id.switch_rememberme);
        // Turns the language field into a picker: gaining focus opens the dialog instead of a
        // typing session. This can only happen while the field is focusable, which fieldsStatus
        // controls.
        txtMessagesLanguage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showMessageLanguageDialog();
                    //to miss keyboard
                    rootView.requestFocus();
                }
            }
        });

        btnCurrentLocaion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkLocationPermissions();
            }
        });
    }

    /**
     * Asks for both fine and coarse location. The location is read only when both are granted; any
     * denial ends the flow without a message.
     */
    private void checkLocationPermissions() {
        Dexter.withContext(context)
                .withPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION
                        , Manifest.permission.ACCESS_COARSE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            getDeviceLocation();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without showing an explanation
                        // first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * The last known location gives an immediate value, while the continuous updates requested
     * afterwards cover the case where none is cached.
     */
    private void getDeviceLocation() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        mFusedLocationClient.getLastLocation()
                .addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            // Results are taken only while the location button is visible, that
                            // is, in edit mode, so a late fix cannot change a locked profile.
                            if (btnCurrentLocaion.getVisibility() == View.VISIBLE) {
                                gpsLocation = task.getResult();
                                setgpsTextFeild();
                            }
                        } else {
                            // Reached when the task fails or the result is null, meaning no cached
                            // fix or location services off.
                            displayLocationSettingsRequest(context);
                        }
                    }
                });
        // Runs whatever the last-location outcome is. If the user later turns location on through
        // the settings dialog, this subscription delivers the fixes.
        requestLocationUpdates();
    }

    private void requestLocationUpdates() {
        // The callback of an earlier request is removed, so repeated taps keep one subscription.
        if (locationCallback != null)
            mFusedLocationClient.removeLocationUpdates(locationCallback);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Every location in the batch is applied in turn, so the newest one is left in
                // gpsLocation and on screen.
                for (Location location : locationResult.getLocations()) {
                    if (btnCurrentLocaion.getVisibility() == View.VISIBLE) {
                        gpsLocation = location;
                        setgpsTextFeild();
                    }
                }
            }
        };
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(UPDATE_INTERVAL)
                .setFastestInterval(FASTEST_INTERVAL);
        // Callbacks arrive on the calling thread's looper. The click path and the task and
        // settings callbacks that reach this method run on the main thread, so the UI can be
        // updated directly.
        mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
    }

    /**
     * Shows latitude first, for example "<latitude label>:36.2 - <longitude label>:37.1". The
     * saved string is longitude first.
     */
    private void setgpsTextFeild() {
        if (gpsLocation != null)
            txtGps.setText(context.getString(R.string.latitude) + ":" + gpsLocation.getLatitude() + " - " + context.getString(R.string.longtitude) + ":" + gpsLocation.getLongitude());
    }

    private void displayLocationSettingsRequest(Context context) {
        // SettingsApi needs a connected GoogleApiClient. This client is disconnected as soon as
        // the result arrives.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(FASTEST_INTERVAL);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // Always asks for the enable-location dialog to be offered when the settings fall short of
        // a high-accuracy request.
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult result) {
                googleApiClient.disconnect();
                final Status status = result.getStatus();
                // Status codes other than these two fall through the switch, and nothing happens.
                switch (status.getStatusCode()) {
                    // Location is on but has no fix yet: the updates requested bring the first one.
                    case LocationSettingsStatusCodes.SUCCESS:
                        requestLocationUpdates();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Shows the system dialog to enable location. Its result goes to the
                            // activity with request code 1; this fragment relies on the updates
                            // already running rather than on that result.
                            status.startResolutionForResult(getActivity(), 1);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                }
            }
        });
    }

    /**
     * Lists every language except the one in the stored user record. For example, stored 2
     * (English) gives Arabic, French and Turkish, and a value outside 1 to 4 lists all four. The
     * exclusion uses the stored value, not MsgLang.
     */
    private void showMessageLanguageDialog() {
        int MessageLanguage = user.getMsgLanguage();
        final CharSequence[] items;
        switch (MessageLanguage) {
            case 1: {
                items = new CharSequence[]{
                        context.getString(R.string.english),
                        context.getString(R.string.french),
                        context.getString(R.string.turkish)};
                break;
            }
            case 2: {
                items = new CharSequence[]{
                        context.getString(R.string.arabic),
                        context.getString(R.string.french),
                        context.getString(R.string.turkish)};
                break;
            }
            case 3: {
                items = new CharSequence[]{
                        context.getString(R.string.arabic),
                        context.getString(R.string.english),
                        context.getString(R.string.turkish)};
                break;
            }
            case 4: {
                items = new CharSequence[]{
                        context.getString(R.string.arabic),
                        context.getString(R.string.english),
                        context.getString(R.string.french),
                };
                break;
            }
            default: {
                items = new CharSequence[]{
                        context.getString(R.string.english),
                        context.getString(R.string.arabic),
                        context.getString(R.string.french),
                        context.getString(R.string.turkish)};
                break;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.change_language));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The index is only meaningful within this call's items array, whose order depends
                // on the case above. The chosen label is therefore matched back to its id by text,
                // for example "French" gives getMessagesLang(3), which also sets MsgLang to 3.
                CharSequence selectedValue = items[item];
                if (selectedValue != null) {
                    String language1 = context.getString(R.string.arabic);
                    String language2 = context.getString(R.string.english);
                    String language3 = context.getString(R.string.french);
                    String language4 = context.getString(R.string.turkish);

                    if (selectedValue.toString().equalsIgnoreCase(language1))
                        txtMessagesLanguage.setText(getMessagesLang(1));
                    if (selectedValue.toString().equalsIgnoreCase(language2))
                        txtMessagesLanguage.setText(getMessagesLang(2));
                    if (selectedValue.toString().equalsIgnoreCase(language3))
                        txtMessagesLanguage.setText(getMessagesLang(3));
                    if (selectedValue.toString().equalsIgnoreCase(language4))
                        txtMessagesLanguage.setText(getMessagesLang(4));

                    dialog.dismiss();
                }

            }
        });
        builder.show();
    }

    /**
     * Edit mode: the editable fields become focusable and the location button appears.
     */
    @Subscribe
    public void OnEditClickEvent(OnEditClickEvent event) {
        fieldsStatus(true);
    }

    /**
     * Validation runs before the connectivity check, so an invalid field is flagged even when
     * offline. The request carries the current field text, gpsLocation as "longitude,latitude" and
     * MsgLang. The reply is handled in updateProfile.
     */
    @Subscribe
    public void OnSaveEditClickEvent(OnSaveEditClickEvent event) {
        if (fieldsValid()) {
            if (ConnectionDetector.isConnectingToInternet(getContext())) {
                ShowProgress(getString(R.string.update), getString(R.string.loading_message));
                new ServerRequestManager(ServerRequestManager.UPDATE_PROFILE_REQSTCODE, getContext())
                        .updateProfile(
                                user.getCustomerId()
                                , user.getUserId()
                                , getLanguageId()
                                , user.getCountryCode()
                                , txtName.getText().toString()
                                , txtMobileNo.getText().toString()
                                , txtAddress.getText().toString()
                                , txtEmail.getText().toString()
                                , getGpsLocation()
                                , MsgLang);
            } else
                Toast.makeText(getContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the server reply for the profile update. The progress dialog is hidden first in
     * every case.
     */
    @Subscribe
    public void updateProfile(UpdateProfileEventBus event) {
        HideProgress();
        ResponseObject ro = event.getResponseObject();
        // A missing response object or missing result shows the generic error. A result with a
        // nonzero error number shows the server's own message.
        if (ro == null)
            Toast.makeText(context, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
        else {
            Result result = ro.getResult();
            if (result != null) {
                if (result.getErrorNumber() == 0) {
                    // On success the fields lock and the location button hides before
                    // OnFinishEditEvent is posted. Only then are the values written locally, so
                    // Realm changes only after the server accepts them.
                    fieldsStatus(false);
                    Toast.makeText(context, R.string.update_sucess, Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new OnFinishEditEvent());
                    updateUserInDatabase();
                } else
                    Toast.makeText(context, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(context, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
        }
    }

    private void updateUserInDatabase() {
        // deleteRealmIfMigrationNeeded drops the local database instead of migrating when the
        // schema has changed.
        RealmConfiguration config = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();
        Realm realm = Realm.getInstance(config);
        realm.beginTransaction();
        // Updates the first stored User object inside one transaction, with the same field values
        // that were sent to the server.
        User u = realm.where(User.class).findFirst();
        u.setUserName(txtName.getText().toString());
        u.setMobileNumber(txtMobileNo.getText().toString());
        u.setAddress(txtAddress.getText().toString());
        u.setEmail(txtEmail.getText().toString());
        u.setGps(getGpsLocation());
        u.setMsgLanguage(MsgLang);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Longitude comes first, for example longitude 37.1 and latitude 36.2 give "37.1,36.2", which
     * is the order setUserData parses. gpsLocation must be set; on the save path fieldsValid has
     * already checked it.
     */
    private String getGpsLocation() {
        return gpsLocation.getLongitude() + "," + gpsLocation.getLatitude();
    }

    /**
     * Checks name, email, address and then location, stopping at the first failure. The failing
     * field gets the error text and the focus. Mobile number and language are not checked.
     */
    private boolean fieldsValid() {
        if (txtName.length() == 0) {
            txtName.setError(getString(R.string.enter_name));
            txtName.requestFocus();
            return false;
        }
        if (txtEmail.length() == 0) {
            txtEmail.setError(getString(R.string.enter_email));
            txtEmail.requestFocus();
            return false;
        }
        if (txtAddress.length() == 0) {
            txtAddress.setError(getString(R.string.enter_address));
            txtAddress.requestFocus();
            return false;
        }
        if (gpsLocation == null) {
            txtGps.setError(getString(R.string.enter_gps));
            txtGps.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Name, address, email and the language picker are toggled; mobile number and customer id are
     * not touched here. Hiding the location button also makes the location callbacks ignore new
     * fixes.
     */
    private void fieldsStatus(boolean status) {
        txtName.setFocusable(status);
        txtName.setFocusableInTouchMode(status);
        txtAddress.setFocusable(status);
        txtAddress.setFocusableInTouchMode(status);
        txtEmail.setFocusable(status);
        txtEmail.setFocusableInTouchMode(status);
        txtMessagesLanguage.setFocusable(status);
        txtMessagesLanguage.setFocusableInTouchMode(status);
        if (status)
            btnCurrentLocaion.setVisibility(View.VISIBLE);
        else
            btnCurrentLocaion.setVisibility(View.GONE);
    }

    private void setUserData() {
        txtName.setText(user.getUserName());
        txtEmail.setText(user.getEmail());
        txtAddress.setText(user.getAddress());
        txtMobileNo.setText(user.getMobileNumber());
        // Concatenating with an empty string turns the numeric id into text for the field.
        txtCustomerId.setText(user.getCustomerId() + "");
        // A stored value without a comma leaves gpsLocation null, so a save then asks for GPS. For
        // "37.1,36.2", longitude is 37.1 and latitude is 36.2.
        if (user.getGps().contains(",")) {
            String longtitude = user.getGps().split(",")[0];
            String latitude = user.getGps().split(",")[1];
            // The provider name only labels this Location object; no provider is queried.
            gpsLocation = new Location("gps");
            gpsLocation.setLatitude(Double.parseDouble(latitude));
            gpsLocation.setLongitude(Double.parseDouble(longtitude));
            setgpsTextFeild();
        }
        // Also initialises MsgLang from the stored value through getMessagesLang.
        txtMessagesLanguage.setText(getMessagesLang(user.getMsgLanguage()));
    }

    /**
     * Besides returning the label, this sets MsgLang to id. An id outside 1 to 4 still sets
     * MsgLang but returns an empty label.
     */
    private String getMessagesLang(int id) {
        String result = "";
        MsgLang = id;
        switch (id) {
            case 1: {
                result = context.getString(R.string.arabic);
                break;
            }
            case 2: {
                result = context.getString(R.string.english);
                break;
            }
            case 3: {
                result = context.getString(R.string.french);
                break;
            }
            case 4: {
                result = context.getString(R.string.turkish);
                break;
            }
        }
        return result;
    }

    /**
     * Only ever shows the switch; the layout decides its visibility when biometrics are
     * unavailable.
     */
    private void isFingerPrintSupported() {
        if (canAuthenticateWithBiometrics())
            switchFingerPrint.setVisibility(View.VISIBLE);
    }

    /**
     * Each switch writes its own preference key the moment it changes, independent of the
     * profile's save flow.
     */
    private void setSwitchListner() {
        switchFingerPrint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferenceHelper.setSharedPreferenceBoolean(getContext(), SharedPreferenceHelper.FINGERPRINT_ON, isChecked);
            }
        });
        switchLoginAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferenceHelper.setSharedPreferenceBoolean(getContext(), SharedPreferenceHelper.LOGIN_AUTO, isChecked);
            }
        });
        switchRememberMe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferenceHelper.setSharedPreferenceBoolean(getContext(), SharedPreferenceHelper.REMEMBER_ME, isChecked);
            }
        });
    }

    private boolean canAuthenticateWithBiometrics() {
        boolean result = false;
        // Below Android 10 the check needs fingerprint hardware and at least one enrolled
        // fingerprint. From Android 10 it uses BiometricManager and requires BIOMETRIC_SUCCESS.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);
            result = fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
        } else {
            BiometricManager biometricManager = context.getSystemService(BiometricManager.class);
            result = (biometricManager != null)
                    && (biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS);
        }
        return result;
    }

    @Override
    public void onDestroy() {
        // Stops the one-second updates so fixes are not delivered to a destroyed fragment.
        // Unregistering pairs with the guarded registration in onCreateView.
        if (locationCallback != null)
            mFusedLocationClient.removeLocationUpdates(locationCallback);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
