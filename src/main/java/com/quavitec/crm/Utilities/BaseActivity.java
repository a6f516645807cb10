/*
 * Common base for the app's activities. It applies the saved language to the base context before
 * creation and again on every resume. In onCreate it opens the default Realm and loads the first
 * stored User into public fields, which subclasses read after calling super.onCreate. That Realm
 * is closed in onDestroy, so subclasses must keep their super calls. The toolbar, progress,
 * snackbar and alert helpers act on this activity, while the static helpers work without an
 * activity instance.
 */
package com.quavitec.crm.Utilities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.quavitec.crm.Application.LocaleHelper;
import com.quavitec.crm.DatabaseObjects.User;
import com.quavitec.crm.R;
import com.quavitec.crm.ServerConnection.ServerRequestManager;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {
    // Defined Variables
    public Context context;
    /**
     * First stored User, or null when none exists; it is refreshed only by GetUserData.
     */
    public User user;
    Toolbar toolbar;
    public ProgressDialog progressDialog;
    /**
     * Opened by GetUserData in onCreate and closed in onDestroy; ClearDatabase swaps it for a new
     * instance.
     */
    public Realm realm;

    @Override
    protected void attachBaseContext(Context base) {
        // The context handed to the framework is the one returned by LocaleHelper.setLocale, so
        // every later resource lookup goes through it.
        super.attachBaseContext(LocaleHelper.setLocale(base));
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // On API 21 to 25 a configuration context is built from the override and discarded. On
        // every version, super receives the activity's current resource configuration rather than
        // the one passed in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            createConfigurationContext(overrideConfiguration);
        }
        super.applyOverrideConfiguration(getResources().getConfiguration());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Runs before subclass setup, so realm and user are ready once a subclass's onCreate
        // continues after super.
        GetUserData();
    }

    private void setStausBarColor(){
        Window window = getWindow();
        // The translucent flag is cleared and system bar backgrounds are enabled because
        // setStatusBarColor only takes effect when the window draws those backgrounds itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // finally change the color
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this,R.color.more_color_back));
    }
    public void getCountries() {

        // With a connection, a progress dialog opens and a GET_COUNTRIES request is sent for the
        // current language id; without one, a short toast appears and nothing is requested.
        if (ConnectionDetector.isConnectingToInternet(context)) {
            ShowProgress(getString(R.string.loading_message), getString(R.string.loading_countries));
            ServerRequestManager requestManager = new ServerRequestManager(ServerRequestManager.GET_COUNTRIES, context);
            requestManager.getCountries(getLanguageId());
        } else
            Toast.makeText(context, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
    }

    public void GetUserData() {
        // An instance opened before is closed first, so only one stays open.
        // deleteRealmIfMigrationNeeded wipes all stored data, including the user, when the schema
        // changes, instead of migrating it.
        if (realm != null)
            realm.close();
        realm = Realm.getInstance(new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .build());
        user = realm.where(User.class).findFirst();
    }

    /**
     * Maps the stored language code, or the device language if none is stored, to an id, ignoring
     * case: "ar" 1, "en" 2, "fr" 3, "tr" 4. So "EN" gives 2, and any other code such as "de" gives
     * 0.
     */
    public int getLanguageId() {
        String LangIsoName = SharedPreferenceHelper.getSharedPreferenceString(this,
                SharedPreferenceHelper.LANGUAGE_KEY, Locale.getDefault().getLanguage());
        int languageId=0;
        if (LangIsoName.equalsIgnoreCase("ar")) {
            languageId=1;
        } else if (LangIsoName.equalsIgnoreCase("en")) {
            languageId=2;
        } else if (LangIsoName.equalsIgnoreCase("fr")) {
            languageId=3;
        } else if (LangIsoName.equalsIgnoreCase("tr")) {
            languageId=4;
        }
        return languageId;
    }

    public void DefineToolbar(String title) {
        // The current layout must contain R.id.toolbar, so call this after setContentView. The
        // navigation icon finishes the activity rather than going to a parent screen.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public void DefineToolbar(String title, boolean isMainTab) {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // With isMainTab true the up arrow and home icon are hidden; otherwise this matches the
        // one-argument version.
        getSupportActionBar().setDisplayHomeAsUpEnabled(!isMainTab);
        getSupportActionBar().setDisplayShowHomeEnabled(!isMainTab);
        getSupportActionBar().setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    public static void DefineCustomFont(Context context, TextView view) {
        Typeface type = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/helvetica.ttf");
        view.setTypeface(type);
    }

    public static String getImageUrl(Context mContext) {
        // A separate Realm is opened so this works from a static call; finally closes it on every
        // return path, including the early empty result when no user is stored.
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
        try {
            final User user = realm.where(User.class).findFirst();
            if (user == null)
                return "";
            // Country code "967" picks the first default host with "/crmimage/", and any other
            // code picks the second host with "/crm/crmimage/". A set crm.image_host property
            // replaces the host in both branches, so then only the path differs.
            if (user.getCountryCode().equalsIgnoreCase("967"))
                return System.getProperty("crm.image_host", "http://imagehost-a.example") + "/crmimage/";

            else
                return System.getProperty("crm.image_host", "http://imagehost-b.example") + "/crm/crmimage/";
        } finally {
            realm.close();
        }
    }

    public static String getAdsImageUrl(String content, String branchImage) {

        // branchImage is appended to the host as is, with no separator added.
        return System.getProperty("crm.image_host", "http://imagehost-a.example") + branchImage;
    }

    public void ShowProgress(String title, String message) {

        // Each call shows a new indeterminate, non-cancelable dialog and keeps only the latest in
        // progressDialog, the one HideProgress dismisses.
        progressDialog = ProgressDialog.show(this, title,
                message, true);

    }

    public void HideProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void ShowSnackBar(String message, CoordinatorLayout layout) {
        Snackbar.make(layout, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        realm.close();
        super.onDestroy();
    }

    public static void ShowErrorAlertMessage(String errorMessage, Context context) {


        // Back presses and outside taps do not close the dialog; only OK dismisses it. The context
        // must be able to show a window, such as an activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.animDialog);
        builder.setMessage(errorMessage)
                .setCancelable(false)
                .setTitle(android.R.string.dialog_alert_title)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Removes every User but keeps the device token. The token is read first, then a fresh User is
     * created that carries it. Everything happens in one transaction, so no commit leaves zero
     * users. A null token, or no stored User, is stored as "".
     */
    public void ClearDatabase() {
        // The open instance is closed and a fresh one taken, so realm must already be open, as
        // onCreate leaves it.
        realm.close();
        realm = Realm.getInstance(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
        realm.beginTransaction();
        User storedUser = realm.where(User.class).findFirst();
        String token = storedUser != null ? storedUser.getDeviceToken() : null;
        if (token == null)
            token = "";
        realm.delete(User.class);
        // Inside the transaction the delete is already visible, so this lookup finds nothing and a
        // new User is created.
        User newUser = realm.where(User.class).findFirst();
        if (newUser == null)
            newUser = realm.createObject(User.class);
        newUser.setDeviceToken(token);
        realm.commitTransaction();
    }

    public static boolean getApiSupportForFingerPrint() {
        int currentApiVersion = Build.VERSION.SDK_INT;
        // True from API 23 up, false below.
        if (currentApiVersion >= Build.VERSION_CODES.M) {
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        // The language is applied before super.onResume so fragments resuming with the activity
        // read the updated resources.
        UpdateLanguage();
        super.onResume();
    }

    public void UpdateLanguage() {


            String LangIsoName = SharedPreferenceHelper.getSharedPreferenceString(getApplicationContext(),
                    SharedPreferenceHelper.LANGUAGE_KEY, Locale.getDefault().getLanguage());
            // A stored "fr" becomes Locale("fr"), which is set as the JVM default and written into
            // both the base and application resources. The new Configuration holds only the
            // locale, and views already inflated keep their old text.
            Locale locale = new Locale(LangIsoName);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.setLocale(locale);
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            getApplicationContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());


    }

}
