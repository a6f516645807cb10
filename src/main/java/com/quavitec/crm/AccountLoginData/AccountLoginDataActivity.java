/*
 * Collects a phone number, plus an e-mail when the chosen country requires one, and asks the
 * server whether a customer account exists for them. onCreate registers with the default EventBus,
 * wires the views and requests the country list, and every server reply comes back through the
 * AccountLoginEvent subscriber. A GET_COUNTRIES reply fills countryServerList and limits the
 * country picker to those countries. Picking a country then looks up its server entry in
 * chosenCntry, which drives e-mail visibility, the phone length limit and the send checks. A
 * CHECK_CST_ACC reply shows a dialog whose OK closes the screen for error numbers 1 to 4.
 */
package com.quavitec.crm.AccountLoginData;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.rilixtech.Country;
import com.rilixtech.CountryCodePicker;
import com.quavitec.crm.EventBusEvents.AccountLoginEvent;
import com.quavitec.crm.R;
import com.quavitec.crm.ServerConnection.CountryResp;
import com.quavitec.crm.ServerConnection.ResponseObject;
import com.quavitec.crm.ServerConnection.Result;
import com.quavitec.crm.ServerConnection.ServerRequestManager;
import com.quavitec.crm.Utilities.BaseActivity;
import com.quavitec.crm.Utilities.ConnectionDetector;
import com.quavitec.crm.Utilities.ErrorMessages;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountLoginDataActivity extends BaseActivity {
    Button BtnSend;
    EditText edEmail;
    CountryCodePicker ccp;
    AppCompatEditText edtPhoneNumber;
    List<Country> countryList = new ArrayList<>();
    /**
     * Server entries backing the picker; each successful GET_COUNTRIES reply appends to this list
     * and nothing clears it.
     */
    List<CountryResp> countryServerList = new ArrayList<>();
    /**
     * Stays null until the picker selects a country whose phone code matches a server entry, and
     * sending is refused while it is null.
     */
    CountryResp chosenCntry;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_login_layout);
        // Registered before getCountries is called so the reply event has a receiver; paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
        context = this;
        DefineToolbar(getString(R.string.login_account_data));
        DefineViews();
        getCountries();
    }

    private void DefineViews() {

        BtnSend = findViewById(R.id.btn_send);
        edEmail = findViewById(R.id.ed_email);
        edtPhoneNumber = findViewById(R.id.phone_number_edt);
        ccp = findViewById(R.id.ccp);
        ccp.enableHint(false);
        ccp.registerPhoneNumberTextView(edtPhoneNumber);
        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected(Country country) {
                Log.e("onCountrySelected",country.getName());
                // The picker's phone code is matched against the server's numeric country code,
                // e.g. picker code "20" matches an entry with country code 20. If nothing matches,
                // chosenCntry becomes null and the views are left as they were.
                chosenCntry = getcountry(country.getPhoneCode());
                if (chosenCntry != null) {
                    if (chosenCntry.getRequirEmail()) {
                        edEmail.setVisibility(View.VISIBLE);
                    } else {
                        edEmail.setVisibility(View.GONE);
                    }

                    // Caps typed input at the country's number length; setFilters replaces any
                    // filter set by an earlier selection.
                    edtPhoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(chosenCntry.getNumbrerLenth())});
                }
            }
        });


        BtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: empty number, no country, then the trimmed length must
                // equal the country's length exactly. For example, with length 9 an 8-digit entry
                // is rejected too. Only the first failing check is reported.
                if (edtPhoneNumber.getText().toString().isEmpty()) {
                    edtPhoneNumber.setError(getString(R.string.enter_phone_no));
                    edtPhoneNumber.requestFocus();
                } else if (chosenCntry == null) {
                    Toast.makeText(context, getString(R.string.choose_country), Toast.LENGTH_SHORT).show();
                } else if (edtPhoneNumber.getText().toString().trim().length() != chosenCntry.getNumbrerLenth()) {
                    edtPhoneNumber.setError(getString(R.string.number_must_not_exceed) + " " + chosenCntry.getNumbrerLenth() + " " + getString(R.string.numbers));
                    edtPhoneNumber.requestFocus();
                } else {
                    // Stays empty when the e-mail field is hidden, so the request is then sent
                    // with an empty e-mail.
                    String Email = "";
                    if (edEmail.getVisibility() == View.VISIBLE){
                        if (edEmail.getText().toString().isEmpty()) {
                            edEmail.setError(getString(R.string.enter_email));
                            edEmail.requestFocus();
                            return;
                        }else
                            Email = edEmail.getText().toString();
                    }

                    // The progress shown here is hidden by the first line of the event subscriber
                    // when the reply arrives.
                    if (ConnectionDetector.isConnectingToInternet(context)){
                        ShowProgress(getString(R.string.loading_message), getString(R.string.loading_message));
                        new ServerRequestManager(ServerRequestManager.CHECK_CST_ACC, context).checkCstAcc(chosenCntry.getCountryCode(),
                                edtPhoneNumber.getText().toString(), Email, getLanguageId());
                    }else {
                        Toast.makeText(context, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }


                }
            }
        });
    }

    /**
     * Linear search that returns the first entry whose country code, as a string, equals phoneCode
     * ignoring case. Returns null when nothing matches or the list is still empty.
     */
    private CountryResp getcountry(String phoneCode) {
        for (int i = 0; i < countryServerList.size(); i++) {
            if (String.valueOf(countryServerList.get(i).getCountryCode()).equalsIgnoreCase(phoneCode)) {
                return countryServerList.get(i);
            }
        }
        return null;
    }

    @Subscribe
    public void AccountLoginEvent(AccountLoginEvent event) {
        // Runs for every reply, the country list included, before any null checks.
        HideProgress();
        ResponseObject responseObject = event.getResponseObject();
        // A missing response or result gives a generic error toast and no further handling.
        if (responseObject == null) {
            Toast.makeText(context, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
            return;
        }

        Result result = responseObject.getResult();
        if (result == null) {
            Toast.makeText(context, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
            return;
        }
        // GET_COUNTRIES carries the country list and CHECK_CST_ACC the result of the account check
        // sent on button press.
        switch (event.getRqstCode()) {
            case ServerRequestManager.GET_COUNTRIES:
                if (result.getErrorNumber() == 0) {
                    if (responseObject.getCountryResps() != null && responseObject.getCountryResps().size() > 0) {
                        countryServerList.addAll(responseObject.getCountryResps());
                        // The first country becomes the picker's selection. All short names are
                        // upper-cased and joined with commas, e.g. entries "ab" and "cd" give
                        // "AB,CD", and that string sets the picker's country list.
                        String Countries = responseObject.getCountryResps().get(0).getShortName().toUpperCase();
                        ccp.setCountryForNameCode(Countries);
                        for (int i = 1; i < responseObject.getCountryResps().size(); i++) {
                            Countries = Countries + "," + responseObject.getCountryResps().get(i).getShortName().toUpperCase();
                        }
                        ccp.setCustomMasterCountries(Countries);
                    }
                } else {
                    // A nonzero error number shows the server's message in a dialog and leaves the
                    // picker list unchanged.
                    final AlertDialog alertDialog = new AlertDialog.Builder(AccountLoginDataActivity.this).create();
                    alertDialog.setTitle("");
                    alertDialog.setMessage(result.getErrorMessage());
                    alertDialog.setIcon(android.R.drawable.stat_notify_error);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.cancel();
                        }
                    });
                    alertDialog.show();
                }
                break;
            case ServerRequestManager.CHECK_CST_ACC:
                final AlertDialog alertDialog = new AlertDialog.Builder(AccountLoginDataActivity.this).create();
                alertDialog.setTitle("");
                // The text comes from ErrorMessages for the result's error number, so this dialog
                // appears for every CHECK_CST_ACC reply that has a result.
                alertDialog.setMessage(ErrorMessages.getCheckCstAcc(context, result));
                alertDialog.setIcon(android.R.drawable.stat_notify_error);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.cancel();
                        // Error numbers 1 to 4 close this screen after OK; any other number keeps
                        // it open for another attempt.
                        if (result.getErrorNumber() == 1 || result.getErrorNumber() == 2 || result.getErrorNumber() == 3 || result.getErrorNumber() == 4){
                            finish();
                        }
                    }
                });
                alertDialog.show();
                break;
        }


    }


    @Override
    protected void onDestroy() {
        // Without this, the default EventBus would keep a reference to the destroyed activity and
        // go on delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
