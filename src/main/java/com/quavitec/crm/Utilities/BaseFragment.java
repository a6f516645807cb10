/*
 * Gives fragments the host activity as context, a Realm and stored user for their whole lifetime,
 * and the language id used by requests. It also offers one reusable progress dialog and date and
 * time pickers opened at the current moment. Subclasses must call super.onCreate before touching
 * realm or user.
 */
package com.quavitec.crm.Utilities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quavitec.crm.DatabaseObjects.User;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Calendar;
import java.util.Locale;

/**
 * Opens its own Realm and loads the first stored User in onCreate, and closes that Realm in
 * onDestroy. context is the host activity, taken at that point.
 */
public class BaseFragment extends Fragment {
    ProgressDialog progressDialog;
    public Realm realm;
    public Context context;
    public User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        realm = Realm.getInstance(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
        getUser();
    }

    /**
     * Re-reads the first stored User, or null when none exists; call it again after the stored
     * data changes.
     */
    public void getUser() {
        user = realm.where(User.class).findFirst();
    }

    @Override
    public void onDestroy() {
        realm.close();
        super.onDestroy();
    }

    public int getLanguageId() {
        // Same mapping as the activity: "ar" 1, "en" 2, "fr" 3, "tr" 4, case ignored, anything
        // else 0.
        String LangIsoName = SharedPreferenceHelper.getSharedPreferenceString(getContext(), SharedPreferenceHelper.LANGUAGE_KEY, Locale.getDefault().getLanguage());
        int languageId = 0;
        if (LangIsoName.equalsIgnoreCase("ar")) {
            languageId = 1;
        } else if (LangIsoName.equalsIgnoreCase("en")) {
            languageId = 2;
        } else if (LangIsoName.equalsIgnoreCase("fr")) {
            languageId = 3;
        } else if (LangIsoName.equalsIgnoreCase("tr")) {
            languageId = 4;
        }
        return languageId;
    }

    public void ShowProgress(String title, String message) {
        // A new dialog is shown only when none is visible; a call while one is showing keeps its
        // old title and message.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(context, title,
                    message, true);
        } else if (!progressDialog.isShowing())
            progressDialog = ProgressDialog.show(context, title,
                    message, true);
    }

    public void HideProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
    public void showDatePicker(DatePickerDialog.OnDateSetListener callBack) {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // Opens on today's date. MONTH is zero-based, as DatePickerDialog expects, so March is
        // passed as 2.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,callBack, year,month, day);
        datePickerDialog.show();

    }
    public void showTimePicker(TimePickerDialog.OnTimeSetListener callBack) {
        final Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // The picker uses a 12-hour clock.
        boolean isTwentyFourHour = false;
        TimePickerDialog timePickerDialog = new TimePickerDialog(context,callBack, hour,minute, isTwentyFourHour);
        timePickerDialog.show();

    }
}
