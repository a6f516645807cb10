/*
 * Builds the "More" settings screen: each row gets a click handler that opens a dialog, another
 * screen or an external page. Sign-out runs in two steps: a confirmed click sends the server
 * request, and the reply comes back as a SignOutEvent on EventBus, which SignoutRespone handles.
 * That is why the fragment registers with EventBus when its view is created and unregisters in
 * onDestroy. A language pick stores a code in shared preferences and restarts MainScreenActivity.
 * Both branch rows open BranchesActivity only after the location permissions are granted.
 */
package com.quavitec.crm.MainScreen.More;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.quavitec.crm.DatabaseObjects.User;
import com.quavitec.crm.EventBusEvents.SignOutEvent;
import com.quavitec.crm.Login.LoginActivity;
import com.quavitec.crm.MainScreen.MainScreenActivity;
import com.quavitec.crm.News.NewsActivity;
import com.quavitec.crm.R;
import com.quavitec.crm.ServerConnection.ResponseObject;
import com.quavitec.crm.ServerConnection.Result;
import com.quavitec.crm.ServerConnection.ServerRequestManager;
import com.quavitec.crm.Utilities.BaseActivity;
import com.quavitec.crm.Utilities.BaseFragment;
import com.quavitec.crm.Utilities.ConnectionDetector;
import com.quavitec.crm.Utilities.ErrorMessages;
import com.quavitec.crm.Utilities.SharedPreferenceHelper;
import com.quavitec.crm.branches.BranchesActivity;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MoreFragment extends BaseFragment {

    View rootView;
    /**
     * Rebuilt on each changeLanguage call; the dialog listener reads it again at click time, so
     * the clicked index maps to the labels last built here.
     */
    CharSequence[] LanguagesList = new CharSequence[3];

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.more_fragment, container, false);
        /**
         * Register Eventbus
         */
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Must run after rootView is inflated, because every lookup in DefineViews searches
        // rootView.
        DefineViews();

        return rootView;
    }

    private void DefineViews() {

        final FrameLayout change_language = rootView.findViewById(R.id.change_language_layout);
        final FrameLayout signout = rootView.findViewById(R.id.signout_layout);
        final FrameLayout rate_us = rootView.findViewById(R.id.rate_layout);
        final FrameLayout branches = rootView.findViewById(R.id.branches_layout);
        final FrameLayout nearest_branch = rootView.findViewById(R.id.nearest_branch_layout);

        /**
         * On Click Listener to show the change language dialog
         */
        change_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeLanguage();
            }
        });

        /**
         * On Click Listener to signout
         */
        signout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "No" only dismisses the dialog; nothing is sent and no state changes.
                new AlertDialog.Builder(context)
                        // set title and message
                        .setTitle(context.getString(R.string.signout_dialog))
                        .setMessage(context.getString(R.string.signout_dialog_message))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Offline, only a toast is shown and no progress dialog opens, so
                                // SignoutRespone never has to hide one.
                                if (ConnectionDetector.isConnectingToInternet(getContext())) {
                                    // This progress dialog stays up until SignoutRespone calls
                                    // HideProgress, so a reply must arrive through EventBus for it
                                    // to close.
                                    ShowProgress(getString(R.string.signout), getString(R.string.loading_message));
                                    /**
                                     * Signout server call
                                     */
                                    new ServerRequestManager(ServerRequestManager.SIGNOUT_REQUEST_CODE, getContext()).Signout(user.getCustomerId(), user.getUserId(), user.getDeviceToken(), user.getCountryCode());
                                } else
                                    Toast.makeText(context, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                            }

                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                        })
                        .show();
            }
        });

        rate_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store-app URI scheme is tried first; if no installed app can handle it,
                // ActivityNotFoundException sends the user to the web store page for the same
                // package name instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                }
            }
        });
        rootView.findViewById(R.id.academy_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uri = "https://www.ultiacademy.com/";
                // When getLanguageId returns 1, an "ar/" path segment is added to the base URI
                // before the browser intent is built.
                if (getLanguageId() == 1) {
                    uri = uri + "ar/";
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uri));
                context.startActivity(intent);
            }
        });

        rootView.findViewById(R.id.news_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, NewsActivity.class));
            }
        });

        branches.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row and the nearest-branch row share one permission path and differ only in
                // the flag string passed along, which BranchesActivity reads from the intent
                // extra.
                checkLocationPermissions(BranchesActivity.NearbyBranchesKey.SHW_BRANCHES.getValue());
            }
        });

        nearest_branch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkLocationPermissions(BranchesActivity.NearbyBranchesKey.SHW_NEARBY_BRANCHES.getValue());
            }
        });
    }

    /**
     * The flag is stored under the NEARBY_BRANCHES_KEY extra name and tells BranchesActivity which
     * of the two branch modes to show.
     */
    private void startBranchesActivity(String branchesNearestFlag) {
        Intent intent = new Intent(context, BranchesActivity.class);
        intent.putExtra(BranchesActivity.NearbyBranchesKey.NEARBY_BRANCHES_KEY.getValue(), branchesNearestFlag);
        startActivity(intent);
    }

    /**
     * Asks for fine and coarse location together through Dexter. The result arrives in the
     * listener, not as a return value.
     */
    private void checkLocationPermissions(String branchesNearestFlag) {
        Dexter.withContext(context).withPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // If either permission is denied, nothing happens and no message is shown;
                        // the activity opens only when both are granted.
                        if (report.areAllPermissionsGranted()) {
                            startBranchesActivity(branchesNearestFlag);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues the system request without showing any rationale UI, so the
                        // user sees the normal permission prompt again.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    private void changeLanguage() {
        // Falls back to the device locale's language code when no language has been saved yet.
        String selected_language = SharedPreferenceHelper.getSharedPreferenceString(getContext(), SharedPreferenceHelper.LANGUAGE_KEY, Locale.getDefault().getLanguage());
        // Each known code lists the three other languages and leaves out the current one. For
        // example, stored "fr" gives [Arabic, English, Turkish].
        switch (selected_language) {
            case "ar":
                LanguagesList = new CharSequence[3];
                LanguagesList[0] = context.getString(R.string.english);
                LanguagesList[1] = context.getString(R.string.french);
                LanguagesList[2] = context.getString(R.string.turkish);

                break;
            case "en":

                LanguagesList = new CharSequence[3];
                LanguagesList[0] = context.getString(R.string.arabic);
                LanguagesList[1] = context.getString(R.string.french);
                LanguagesList[2] = context.getString(R.string.turkish);
                break;
            case "fr":

                LanguagesList = new CharSequence[3];
                LanguagesList[0] = context.getString(R.string.arabic);
                LanguagesList[1] = context.getString(R.string.english);
                LanguagesList[2] = context.getString(R.string.turkish);
                break;
            case "tr":

                LanguagesList = new CharSequence[3];
                LanguagesList[0] = context.getString(R.string.arabic);
                LanguagesList[1] = context.getString(R.string.english);
                LanguagesList[2] = context.getString(R.string.french);
                break;
            default:
                // An unrecognised code, such as a device locale outside the four handled ones,
                // lists all four languages, so this array has length 4 instead of 3.
                LanguagesList = new CharSequence[4];
                LanguagesList[0] = context.getString(R.string.english);
                LanguagesList[1] = context.getString(R.string.arabic);
                LanguagesList[2] = context.getString(R.string.french);
                LanguagesList[3] = context.getString(R.string.turkish);
                break;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.change_language));
        // 'which' indexes the array built above. With stored "fr", tapping index 1 gives the
        // English label, which the checks below turn into "en".
        builder.setItems(LanguagesList, new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // The 'which' argument contains the index position
                // of the selected item
                CharSequence s = LanguagesList[which];
                if (s != null) {
                    String language_arabic = context.getString(R.string.arabic);
                    String language_english = context.getString(R.string.english);
                    String language_french = context.getString(R.string.french);
                    String language_turkish = context.getString(R.string.turkish);

                    // The label is matched back to a code by comparing it, ignoring case, with the
                    // same string resources used to build the list. The four checks are
                    // independent, but only one can match a given label.
                    if (s.toString().equalsIgnoreCase(language_arabic)) {
                        SharedPreferenceHelper.setSharedPreferenceString(getContext(), SharedPreferenceHelper.LANGUAGE_KEY, "ar");
                    }
                    if (s.toString().equalsIgnoreCase(language_english)) {
                        SharedPreferenceHelper.setSharedPreferenceString(getContext(), SharedPreferenceHelper.LANGUAGE_KEY, "en");
                    }

                    if (s.toString().equalsIgnoreCase(language_french)) {
                        SharedPreferenceHelper.setSharedPreferenceString(getContext(), SharedPreferenceHelper.LANGUAGE_KEY, "fr");
                    }

                    if (s.toString().equalsIgnoreCase(language_turkish)) {
                        SharedPreferenceHelper.setSharedPreferenceString(getContext(), SharedPreferenceHelper.LANGUAGE_KEY, "tr");
                    }
                    // Finishing the current activity and starting MainScreenActivity again makes
                    // the screens reload with the newly saved language code.
                    getActivity().finish();
                    context.startActivity(new Intent(context, MainScreenActivity.class));
                    getActivity().overridePendingTransition(R.anim.rotate_in, R.anim.rotate_out);
                }
            }
        });
        builder.show();
    }

    /**
     * Signout response handler
     *
     * @param responseEvent SignOutEvent
     */
    @Subscribe
    public void SignoutRespone(SignOutEvent responseEvent) {
        // Runs first on every path, so the progress dialog from the sign-out click closes on
        // success, on an error and on a null response alike.
        HideProgress();
        final ResponseObject response = responseEvent.getResponseObject();
        if (response == null) {
            Toast.makeText(context,
                    getString(R.string.error_occured),
                    Toast.LENGTH_SHORT).show();
        } else {
            final Result result = response.getResult();
            if (result != null) {
                // An error number of 0 means success; any other value is turned into a user-facing
                // message by ErrorMessages.
                if (result.getErrorNumber() == 0) { //success
                    // Clearing these four flags stops automatic login, fingerprint login and the
                    // remembered credentials from signing the user back in at the next
                    // LoginActivity.
                    SharedPreferenceHelper.setSharedPreferenceBoolean(getContext(), SharedPreferenceHelper.FINGERPRINT_ON, false);
                    SharedPreferenceHelper.setSharedPreferenceBoolean(getContext(), SharedPreferenceHelper.LOGIN_AUTO, false);
                    SharedPreferenceHelper.setSharedPreferenceBoolean(getContext(), SharedPreferenceHelper.REMEMBER_ME, false);
                    SharedPreferenceHelper.setSharedPreferenceBoolean(getContext(), SharedPreferenceHelper.FINGERPRINT_SAVED, false);
                    // The database is wiped before LoginActivity starts, so the login screen never
                    // sees the signed-out user's record.
                    ClearDatabase();
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    // Nothing is cleared on a server error; the user stays signed in and only sees
                    // the alert.
                    BaseActivity.ShowErrorAlertMessage(ErrorMessages.getSignOutMessage(getContext(), response.getResult()), getContext());
                }
            } else {
                Toast.makeText(context,
                        getString(R.string.error_occured),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Replaces the inherited realm field with a fresh default-configuration instance, then, in a
     * single transaction, swaps all User rows for one empty User that carries over only the device
     * token.
     */
    public void ClearDatabase() {
        realm.close();
        // deleteRealmIfMigrationNeeded drops the whole file instead of failing when the stored
        // schema no longer matches the model.
        realm = Realm.getInstance(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
        realm.beginTransaction();

        // Keep the device token across the user wipe
        User RealmUser = realm.where(User.class).findFirst();
        String deviceToken = RealmUser.getDeviceToken();
        // A missing token is stored as an empty string, so the new User always has a non-null
        // token value.
        if (deviceToken == null)
            deviceToken = "";
        // Removes every User row, not only the first one read above.
        realm.delete(User.class);
        RealmUser = realm.where(User.class).findFirst();
        // Because of the delete above, the lookup finds nothing, so a fresh User is created inside
        // the same transaction.
        if (RealmUser == null)
            RealmUser = realm.createObject(User.class);
        RealmUser.setDeviceToken(deviceToken);
        realm.commitTransaction();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, so EventBus stops delivering SignOutEvent to a
        // fragment that is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
