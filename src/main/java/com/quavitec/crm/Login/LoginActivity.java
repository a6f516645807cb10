/*
 * Runs the login screen. It fills the form from the first locally stored Realm `User` record, and
 * may log in straight away through auto-login or a biometric prompt. After validating the form it
 * sends a sign-in request through `ServerRequestManager`. Server replies come back as EventBus
 * events (`LoginEventBus`, `UpdateUserEventBus`, `AccountLoginEvent`), and the handlers re-enable
 * the form or save the user and move on. A successful login either opens the main screen or swaps
 * in a profile-update panel, depending on the `UPDATE_USERDATA` preference. The same button sends
 * either the login or the update request, chosen by its current label.
 */
package com.quavitec.crm.Login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.biometrics.BiometricManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricPrompt;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.quavitec.crm.AccountLoginData.AccountLoginDataActivity;
import com.quavitec.crm.BuildConfig;
import com.quavitec.crm.DatabaseObjects.User;
import com.quavitec.crm.EventBusEvents.AccountLoginEvent;
import com.quavitec.crm.EventBusEvents.FingerPrintEvent;
import com.quavitec.crm.EventBusEvents.LoginEventBus;
import com.quavitec.crm.EventBusEvents.UpdateUserEventBus;
import com.quavitec.crm.EventBusEvents.getCountriesEventListner;
import com.quavitec.crm.MainScreen.MainScreenActivity;
import com.quavitec.crm.R;
import com.quavitec.crm.ServerConnection.CountryResp;
import com.quavitec.crm.ServerConnection.ResponseObject;
import com.quavitec.crm.ServerConnection.Result;
import com.quavitec.crm.ServerConnection.ServerRequestManager;
import com.quavitec.crm.Utilities.BaseActivity;
import com.quavitec.crm.Utilities.ConnectionDetector;
import com.quavitec.crm.Utilities.ErrorMessages;
import com.quavitec.crm.Utilities.NetworkChangeReceiver;
import com.quavitec.crm.Utilities.SharedPreferenceHelper;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Relies on the inherited `user` field for the stored account. It also uses `HideProgress`,
 * `progressDialog` and `GetUserData` from its base class, which is why they are not declared here.
 */
public class LoginActivity extends BaseActivity {

    Button BtnSignIn, BtnSkipUpdate;
    EditText mCustomerId, mUserId, mPassword, mUserName, mUserAddress;
    Context context;
    TextView ErrorMessage, FingerPrintText, BtnClickHere, VersionNameTxt;
    ProgressBar progressBar;
    /**
     * Trimmed form values captured by FieldValidation. The login response handler and the update
     * request reuse these captured values, not the live text, so editing the fields after clicking
     * does not change what is parsed or sent.
     */
    String CustomerID = "", UserId = "", Password = "", DeviceToken = "";
    LinearLayout LoginLayoutData, UpdateInfoLayout;
    /**
     * Filled only by appending in the countries response handler, so getcountr clears it before
     * every fetch to avoid duplicate entries.
     */
    List<CountryResp> countryServerList = new ArrayList<>();
    Spinner CountrySpinner;
    /**
     * Chosen during sign-in, either from the stored user or by matching the spinner's selected
     * name, then written to Realm by SaveUser.
     */
    String CountryCode = "";
    FrameLayout CountryHolder;
    ImageButton btnFingerPrint;


    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or the
     * receiver leaks or unregistering throws.
     */
    BroadcastReceiver networkReceiver = new NetworkChangeReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before DefineViews runs, because every findViewById call there
        // depends on it.
        setContentView(R.layout.login_layout);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Views are bound first because every later step in onCreate reads or writes them.
        DefineViews();
        setonclicklistener();
        GetUserDatalocal();
        checkRememberMe();
        CheckFingerPrint();
        // Auto-login runs only when the LOGIN_AUTO preference is set and the stored user has a
        // non-empty password. It calls the fingerprint handler directly rather than through
        // EventBus, reusing its fill-and-click path.
        if (SharedPreferenceHelper.getSharedPreferenceBoolean(LoginActivity.this, SharedPreferenceHelper.LOGIN_AUTO, false) && user != null && user.getPassword() != null && !user.getPassword().isEmpty())
            FingerPrintSucess(new FingerPrintEvent());

    }

    /**
     * Shows the fingerprint button only when the FINGERPRINT_ON preference is true and the device
     * can authenticate. Otherwise the button keeps whatever visibility the layout gives it.
     */
    private void CheckFingerPrint() {
        Boolean res = SharedPreferenceHelper.getSharedPreferenceBoolean(LoginActivity.this, SharedPreferenceHelper.FINGERPRINT_ON, false);
        if (res)
            isFingerPrintSupported();
    }

    /**
     * Restores the password only for a stored user with non-zero customer and user ids and
     * REMEMBER_ME enabled. The cursor is then placed after the last character.
     */
    private void checkRememberMe() {
        if (user != null && user.getCustomerId() != 0 && user.getUserId() != 0) {
            Boolean res = SharedPreferenceHelper.getSharedPreferenceBoolean(LoginActivity.this, SharedPreferenceHelper.REMEMBER_ME, false);
            if (res) {
                mPassword.setText(user.getPassword());
                mPassword.setSelection(mPassword.getText().toString().length());
            }
        }
    }

    /**
     * `context` is assigned partway through, so nothing before that assignment may use it.
     * getcountr is called last because it needs CountryHolder to be bound.
     */
    private void DefineViews() {
        btnFingerPrint = findViewById(R.id.btn_fingerprint);
        BtnClickHere = findViewById(R.id.login_data_rqst_click);
        VersionNameTxt = findViewById(R.id.version_names);
        VersionNameTxt.setText("V " + BuildConfig.VERSION_NAME);
        FingerPrintText = findViewById(R.id.touch_id);
        BtnSkipUpdate = findViewById(R.id.btn_skip);
        ErrorMessage = findViewById(R.id.error_msg);
        mUserAddress = findViewById(R.id.user_address);
        mUserName = findViewById(R.id.user_name);
        progressBar = findViewById(R.id.progressbar);
        LoginLayoutData = findViewById(R.id.login_layout_data);
        UpdateInfoLayout = findViewById(R.id.user_update_info);
        context = this;
        mCustomerId = findViewById(R.id.customerid);
        mUserId = findViewById(R.id.userid);
        mPassword = findViewById(R.id.password);
        BtnSignIn = findViewById(R.id.btn_signin);
        CountrySpinner = findViewById(R.id.country_spinner);
        CountryHolder = findViewById(R.id.country_holder);

        getcountr();

    }

    /**
     * The country picker is shown and fetched when no user is stored or the stored user has no
     * mobile number. In every other case CountryHolder keeps its layout visibility and no request
     * is made.
     */
    private void getcountr() {
        if (user != null) {
            if (user.getMobileNumber() == null || user.getMobileNumber().isEmpty()) {
                CountryHolder.setVisibility(View.VISIBLE);
                countryServerList.clear();
                getCountries();
            }

        } else {
            CountryHolder.setVisibility(View.VISIBLE);
            countryServerList.clear();
            getCountries();
        }
    }


    /**
     * Device credentials are disallowed, so the prompt offers only a biometric scan plus a cancel
     * button, which is why negative button text is set.
     */
    private void showBiometricPrompt() {
        BiometricPrompt.AuthenticationCallback authenticationCallback = getAuthenticationCallback();
        // MainThreadExecutor makes the callbacks run on the UI thread, where the success callback
        // edits views and clicks the button.
        BiometricPrompt biometricPrompt = new BiometricPrompt(this, new MainThreadExecutor(), authenticationCallback);
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setDescription(getString(R.string.scan_your_fingerprint))
                .setTitle(getString(R.string.check_identity))
                .setNegativeButtonText(getString(R.string.cancel))
                .setDeviceCredentialAllowed(false)
                .setConfirmationRequired(false)
                .build();
        biometricPrompt.authenticate(promptInfo);

    }

    /**
     * Error and failure only call super, so a cancelled or rejected scan leaves the form
     * untouched. Success copies the stored ids and password into the fields and clicks sign-in, so
     * biometric login goes through the same validation and request as a manual one.
     */
    private BiometricPrompt.AuthenticationCallback getAuthenticationCallback() {
        return new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                mCustomerId.setText(user.getCustomerId() + "");
                mUserId.setText(user.getUserId() + "");
                mPassword.setText(user.getPassword());
                BtnSignIn.performClick();

            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
            }
        };
    }

    /**
     * Wires the fingerprint button, the link to AccountLoginDataActivity, the dual-mode sign-in
     * button, and Enter on the password field.
     */
    private void setonclicklistener() {
        btnFingerPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBiometricPrompt();
            }
        });
        BtnClickHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, AccountLoginDataActivity.class);
                startActivity(intent);
            }
        });
        BtnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any previous server error before each attempt, so a stale message is not
                // shown beside a new result.
                ErrorMessage.setText("");
                if (ConnectionDetector.isConnectingToInternet(context)) {
                    // The label selects the mode. The sign_in label logs in; any other label, such
                    // as the one ShowUserUpdateLayout sets, sends the profile update.
                    if (BtnSignIn.getText().toString().equalsIgnoreCase(getString(R.string.sign_in))) {
                        Boolean FieldsCorrect = FieldValidation();
                        if (FieldsCorrect) {
                            GetDeviceToken();
                            Log.e("DeviceToken", DeviceToken);
                            // With no stored country code, the spinner's selected name is looked
                            // up in `countryServerList`. For example, if the second country in the
                            // list is selected (spinner index 2, list index 1), its code is turned
                            // into a string. If no name matches, CountryCode keeps its previous
                            // value, which starts as "".
                            if (user == null || user.getCountryCode() == null || user.getCountryCode().equalsIgnoreCase("")) {
                                String countryName = (String) CountrySpinner.getSelectedItem();
                                for (int i = 0; i < countryServerList.size(); i++) {
                                    if (countryName.equalsIgnoreCase(countryServerList.get(i).getCountryName())) {
                                        CountryCode = countryServerList.get(i).getCountryCode() + "";
                                        break;
                                    }
                                }
                            } else
                                CountryCode = user.getCountryCode();

                            // Locks the form before the request. Only a response handler
                            // re-enables it through OpenFields.
                            ShowProgress();
                            new ServerRequestManager(ServerRequestManager.LOGIN_REQUEST_CODE, context).SignIn(CustomerID, UserId, Password, DeviceToken, CountryCode);
                        }
                    } else {
                        // Update mode requires a non-blank user name; the address may be empty.
                        if (mUserName.getText().toString().trim().length() != 0) {
                            CountryCode = user.getCountryCode();
                            ShowProgress();
                            new ServerRequestManager(ServerRequestManager.UPDATE_REQUEST_CODE, context).UpdateUser(CustomerID, UserId, mUserName.getText().toString(), mUserAddress.getText().toString(), CountryCode);
                        } else
                            mUserName.setError(getString(R.string.username_empty));

                    }
                } else {
                    Toast.makeText(context, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        mPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_DOWN keeps the matching key-up from triggering a second
                // click. Returning true consumes Enter so the field does not handle it.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    BtnSignIn.performClick();
                    return true;
                } else return false;
            }
        });
    }


    /**
     * Prefers the token already saved on the stored user. Otherwise it asks Firebase, and a null
     * answer becomes "" so the later log call and request get a string.
     */
    private void GetDeviceToken() {
        // `deleteRealmIfMigrationNeeded` means a schema mismatch wipes the local database instead
        // of migrating it. Every Realm opened in this class uses the same configuration.
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
        User userData = realm.where(User.class).findFirst();
        if (userData != null) {
            if (userData.getDeviceToken() != null && !userData.getDeviceToken().equalsIgnoreCase(""))
                DeviceToken = userData.getDeviceToken();
            else {
                DeviceToken = FirebaseInstanceId.getInstance().getToken();
                if (DeviceToken == null)
                    DeviceToken = "";
            }

        } else {
            DeviceToken = FirebaseInstanceId.getInstance().getToken();
            if (DeviceToken == null)
                DeviceToken = "";
        }
        realm.close();
    }


    /**
     * Every call must later be matched by OpenFields, or the form stays disabled.
     */
    private void ShowProgress() {
        progressBar.setVisibility(View.VISIBLE);
        BlockFieldsWhileProgress();

    }

    private void BlockFieldsWhileProgress() {
        mCustomerId.setEnabled(false);
        mUserId.setEnabled(false);
        mPassword.setEnabled(false);
        BtnSignIn.setEnabled(false);
        mUserName.setEnabled(false);
        mUserAddress.setEnabled(false);

    }

    /**
     * Re-enables exactly the views that BlockFieldsWhileProgress disabled; keep the two lists in
     * step.
     */
    private void OpenFields() {
        mCustomerId.setEnabled(true);
        mUserId.setEnabled(true);
        mPassword.setEnabled(true);
        BtnSignIn.setEnabled(true);
        mUserName.setEnabled(true);
        mUserAddress.setEnabled(true);
    }

    /**
     * Prefills the ids only when the first stored user has both ids non-zero. Focus then moves to
     * the password, which is usually the only field left.
     */
    private void GetUserDatalocal() {
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
        User userData = realm.where(User.class).findFirst();
        if (userData != null && userData.getCustomerId() != 0 && userData.getUserId() != 0) {
            mCustomerId.setText(userData.getCustomerId() + "");
            mCustomerId.setSelection(mCustomerId.getText().toString().length());

            mUserId.setText(userData.getUserId() + "");
            mUserId.setSelection(mUserId.getText().toString().length());


            mPassword.requestFocus();
        }
        realm.close();
    }


    /**
     * The country check comes first. It passes when the stored user has a country code, or when
     * the spinner holds something other than the hint text. A spinner with no adapter yet returns
     * null and fails. The fields are then checked in order; only the first empty one gets an error
     * and focus, and true comes back only when all three are filled.
     */
    private Boolean FieldValidation() {
        Boolean Correct = false;
        String countryName = (String) CountrySpinner.getSelectedItem();
        CustomerID = mCustomerId.getText().toString().trim();
        UserId = mUserId.getText().toString().trim();
        // The password is trimmed here for sending, but SaveUser reads the field again untrimmed
        // when storing it.
        Password = mPassword.getText().toString().trim();
        if ((user != null && user.getCountryCode() != null && !user.getCountryCode().equalsIgnoreCase("")) || (countryName != null && !countryName.equalsIgnoreCase(getString(R.string.country)))) {
            if (CustomerID.length() == 0) {
                mCustomerId.setError(getString(R.string.customerid_empty));
                mCustomerId.requestFocus();
            } else if (UserId.length() == 0) {
                mUserId.setError(getString(R.string.userid_empty));
                mUserId.requestFocus();
            } else if (Password.length() == 0) {
                mPassword.setError(getString(R.string.password_empty));
                mPassword.requestFocus();
            } else {
                Correct = true;
            }
        } else
            Toast.makeText(LoginActivity.this, getString(R.string.choose_country), Toast.LENGTH_SHORT).show();
        return Correct;
    }

    @Override
    protected void onResume() {
        // onResume can run many times, so the isRegistered guard stops EventBus from rejecting a
        // second registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(LoginActivity.this);
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Unregistering in onStop means events posted while the activity is stopped are not
        // delivered to it.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(LoginActivity.this);

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    /**
     * Handles the login reply. A null response or result shows the generic error and re-enables
     * the form. Error number 0 saves the user, then either opens the main screen (when
     * UPDATE_USERDATA is 1) or shows the update panel. Any other error number shows the login
     * message for that result. On the success path the fields stay disabled until the next screen
     * or the panel animation re-enables them.
     */
    @Subscribe
    public void EventBusEvent(LoginEventBus loginEventBus) {
        HideProgress();
        progressBar.setVisibility(View.GONE);
        ResponseObject responseObject = loginEventBus.getResponseObject();
        if (responseObject == null) {
            OpenFields();
            ErrorMessage.setText(getString(R.string.error_occured));
        } else {
            Result result = responseObject.getResult();
            if (result != null) {
                if (result.getErrorNumber() == 0) {
                    ErrorMessage.setText("");
                    // Parses the ids captured at validation time, not the current field text.
                    SaveUser(Integer.parseInt(CustomerID), Integer.parseInt(UserId), responseObject);
                    if (SharedPreferenceHelper.getSharedPreferenceInt(LoginActivity.this, SharedPreferenceHelper.UPDATE_USERDATA, 0) == 1)
                        OpenNextScreen();
                    else
                        ShowUserUpdateLayout();
                } else {
                    OpenFields();
                    ErrorMessage.setText(ErrorMessages.getLoginMessage(context, result));
                }

            } else {
                OpenFields();
                ErrorMessage.setText(getString(R.string.error_occured));
            }
        }
    }

    /**
     * Handles the update reply. On success it sets UPDATE_USERDATA to 1 so later logins skip the
     * panel. It then writes name and address into the first stored user (creating one if there is
     * none) in a single transaction and opens the main screen. Failures re-enable the form and
     * show an error.
     */
    @Subscribe
    public void GetUpdateResponse(UpdateUserEventBus updateUserEventBus) {
        progressBar.setVisibility(View.GONE);
        ResponseObject responseObject = updateUserEventBus.getResponseObject();

        if (responseObject == null) {
            OpenFields();
            ErrorMessage.setText(getString(R.string.error_occured));
        } else {
            Result result = responseObject.getResult();
            if (result != null) {
                if (result.getErrorNumber() == 0) {
                    SharedPreferenceHelper.setSharedPreferenceInt(LoginActivity.this, SharedPreferenceHelper.UPDATE_USERDATA, 1);
                    Realm realm = Realm.getInstance(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
                    realm.beginTransaction();
                    User user = realm.where(User.class).findFirst();
                    if (user == null) {
                        user = realm.createObject(User.class);
                    }
                    user.setUserName(mUserName.getText().toString());
                    user.setAddress(mUserAddress.getText().toString());
                    realm.commitTransaction();
                    realm.close();
                    OpenNextScreen();
                } else {
                    OpenFields();
                    ErrorMessage.setText(ErrorMessages.getLoginMessage(context, result));
                }

            } else {
                OpenFields();
                ErrorMessage.setText(getString(R.string.error_occured));
            }
        }

    }


    /**
     * Reverses the panel switch. The update panel slides down by its own height while fading out;
     * once that ends, the login layout is shown and animated back to its resting position. The
     * label is reset at once rather than after the animation, so the button is back in login mode
     * straight away.
     */
    private void ShowLoginLayout() {
        BtnSkipUpdate.setVisibility(View.GONE);
        UpdateInfoLayout.animate().translationY(UpdateInfoLayout.getHeight()).alpha(0.0f)
                .setDuration(700).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                UpdateInfoLayout.setVisibility(View.GONE);
                LoginLayoutData.setVisibility(View.VISIBLE);
                LoginLayoutData.animate().translationY(0).alpha(1.0f)
                        .setDuration(700).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
            }
        });
        BtnSignIn.setText(getString(R.string.sign_in));
    }

    /**
     * Slides the login layout out and re-enables the fields once it is hidden. The update panel
     * then fades in, and only after that finishes does the skip button appear. Skipping also sets
     * UPDATE_USERDATA to 1.
     */
    private void ShowUserUpdateLayout() {
        LoginLayoutData.animate().translationY(LoginLayoutData.getHeight()).alpha(0.0f)
                .setDuration(700).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LoginLayoutData.setVisibility(View.GONE);
                OpenFields();
                UpdateInfoLayout.setVisibility(View.VISIBLE);
                UpdateInfoLayout.animate().translationY(0).alpha(1.0f)
                        .setDuration(700).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        BtnSkipUpdate.setVisibility(View.VISIBLE);
                        BtnSkipUpdate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SharedPreferenceHelper.setSharedPreferenceInt(LoginActivity.this, SharedPreferenceHelper.UPDATE_USERDATA, 1);
                                OpenNextScreen();
                            }
                        });

                    }

                });

            }
        });
        // Runs at once, not after the animation, so name and address are prefilled from the stored
        // user before the panel shows.
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
        User user = realm.where(User.class).findFirst();
        if (user != null) {
            if (user.getUserName() != null) {
                mUserName.setText(user.getUserName());
                mUserName.setSelection(mUserName.getText().toString().length());
            }
            if (user.getAddress() != null) {

                mUserAddress.setText(user.getAddress());
                mUserAddress.setSelection(mUserAddress.getText().toString().length());
            }
        }
        realm.close();
        // Switching the label is what makes the next sign-in click send UpdateUser instead of
        // logging in.
        BtnSignIn.setText(getString(R.string.update));
    }

    /**
     * Writes the login result into the single first User record, so only one local account is
     * kept. With a null response, the ticket count defaults to 0 and the message language to 1.
     * The inherited GetUserData is called only after the transaction is committed and the Realm
     * closed.
     */
    private void SaveUser(int customerId, int userId, ResponseObject responseObject) {
        String Password = mPassword.getText().toString();

        String UserNamestr = "", MobileNumberStr = "", AddressStr = "", EmailStr = "", gpsStr = "";
        int countTickets = 0, msgLanguage = 1;
        if (responseObject != null) {
            UserNamestr = responseObject.getUserName();
            MobileNumberStr = responseObject.getUserMobileNumber();
            AddressStr = responseObject.getUserAddress();
            countTickets = responseObject.getCountTickets();
            EmailStr = responseObject.getUserEmail();
            gpsStr = responseObject.getGps();
            msgLanguage = responseObject.getMsgLang();
        }
        // SaveCustomerDataData
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
        realm.beginTransaction();
        User user = realm.where(User.class).findFirst();
        if (user == null) {
            user = realm.createObject(User.class);
        }
        // Null strings from the response are stored as "", so later reads such as getcountr's
        // isEmpty check can call methods on them.
        if (UserNamestr == null)
            UserNamestr = "";
        if (MobileNumberStr == null)
            MobileNumberStr = "";
        if (EmailStr == null)
            EmailStr = "";
        if (AddressStr == null)
            AddressStr = "";
        if (gpsStr == null)
            gpsStr = "";
        user.setPassword(Password);
        user.setTicketCount(countTickets);
        user.setUserName(UserNamestr);
        user.setMobileNumber(MobileNumberStr);
        user.setAddress(AddressStr);
        user.setCustomerId(customerId);
        user.setUserId(userId);
        // Stores the token and country code chosen during this sign-in, so the next login reuses
        // them instead of asking Firebase or the spinner.
        user.setDeviceToken(DeviceToken);
        user.setCountryCode(CountryCode);
        user.setEmail(EmailStr);
        user.setGps(gpsStr);
        user.setMsgLanguage(msgLanguage);
        realm.commitTransaction();
        realm.close();

        GetUserData();

    }

    private void OpenNextScreen() {
        Intent intent = new Intent(context, MainScreenActivity.class);
        startActivity(intent);
        // Finishing removes the login screen from the back stack, so pressing back on the main
        // screen does not return here.
        finish();
    }

    @Override
    public void onBackPressed() {
        // While the update panel is showing, back returns to the login form instead of leaving the
        // activity.
        if (UpdateInfoLayout.getVisibility() == View.VISIBLE) {
            OpenFields();
            ShowLoginLayout();
        } else
            super.onBackPressed();
    }

    /**
     * Called by EventBus for FingerPrintEvent and directly from onCreate for auto-login. With a
     * stored user whose ids are both non-zero, it fills all three fields and clicks sign-in.
     * Without such a user it does nothing.
     */
    @Subscribe
    public void FingerPrintSucess(FingerPrintEvent event) {
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
        User userData = realm.where(User.class).findFirst();
        if (userData != null && userData.getCustomerId() != 0 && userData.getUserId() != 0) {
            mCustomerId.setText(userData.getCustomerId() + "");
            mCustomerId.setSelection(mCustomerId.getText().toString().length());

            mUserId.setText(userData.getUserId() + "");
            mUserId.setSelection(mUserId.getText().toString().length());

            mPassword.setText(userData.getPassword() + "");
            mPassword.setSelection(mPassword.getText().toString().length());

            mPassword.requestFocus();
            BtnSignIn.performClick();
        }
        realm.close();
    }

    /**
     * Only replies carrying the GET_COUNTRIES request code are handled; other codes are ignored.
     * Success appends the countries and rebuilds the spinner, while an empty or null list leaves
     * it unchanged. A non-zero error number shows the server's message in a dialog.
     */
    @Subscribe
    public void AccountLoginEvent(AccountLoginEvent countriesEvent) {
        HideProgress();
        ResponseObject responseObject = countriesEvent.getResponseObject();

        if (responseObject == null) {
            Toast.makeText(context, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
        } else {
            Result result = responseObject.getResult();
            if (result != null) {
                if (countriesEvent.getRqstCode() == ServerRequestManager.GET_COUNTRIES) {
                    if (result.getErrorNumber() == 0) {
                        if (responseObject.getCountryResps() != null && responseObject.getCountryResps().size() > 0) {
                            countryServerList.addAll(responseObject.getCountryResps());
                            DefineCountriesSpinner();

                        }

                    } else {
                        AlertDialog ad = new AlertDialog.Builder(LoginActivity.this).create();
                        ad.setTitle("");
                        ad.setMessage(result.getErrorMessage());
                        ad.setIcon(android.R.drawable.stat_notify_error);
                        ad.setButton(DialogInterface.BUTTON_POSITIVE, "ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ad.cancel();
                            }
                        });
                        ad.show();
                    }

                }
            } else {
                Toast.makeText(context, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();

            }
        }

    }

    /**
     * Builds a fresh adapter whose first row is the hint text, followed by the countries in list
     * order. Spinner position n therefore matches `countryServerList` index n-1.
     */
    private void DefineCountriesSpinner() {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item) {


            @Override
            public boolean isEnabled(int position) {
                // The hint row cannot be picked from the dropdown, which keeps a real selection
                // distinct from the hint FieldValidation rejects.
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The hint must be added before the countries so it sits at position 0, the position the
        // overrides above treat as the hint.
        adapter.add(getString(R.string.country));
        for (int i = 0; i < countryServerList.size(); i++)
            adapter.add(countryServerList.get(i).getCountryName());
        CountrySpinner.setAdapter(adapter);
    }

    /**
     * Re-runs the country lookup when this event arrives, unless the inherited progressDialog is
     * showing. getcountr clears the list first, so repeated events do not duplicate entries.
     */
    @Subscribe
    public void getCountriesEventListner(getCountriesEventListner getcountriesEventListner) {
        if (progressDialog == null || !progressDialog.isShowing())
            getcountr();
    }

    private void isFingerPrintSupported() {
        if (canAuthenticateWithBiometrics())
            btnFingerPrint.setVisibility(View.VISIBLE);


    }

    /**
     * Below Android Q it needs fingerprint hardware and at least one enrolled fingerprint. From Q
     * on it asks the platform BiometricManager, and a missing service counts as unsupported.
     */
    private boolean canAuthenticateWithBiometrics() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            FingerprintManagerCompat fingerprintManagerCompat = FingerprintManagerCompat.from(context);
            return fingerprintManagerCompat.isHardwareDetected() && fingerprintManagerCompat.hasEnrolledFingerprints();

        } else {
            BiometricManager biometricManager = context.getSystemService(BiometricManager.class);
            return biometricManager != null && biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
        }
    }

    /**
     * Posts each command to a Handler on the main looper, so work handed to this executor runs on
     * the UI thread whatever thread submits it.
     */
    private static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }
}
