/*
 * Stand-in for com.rilixtech.CountryCodePicker (the library is served in no version): a country
 * chooser built in code. It shows the chosen country as "+code ISO"; a tap opens a list dialog
 * (android.app.AlertDialog) of the offered countries, "Name (+code)", sorted by name, where a tap
 * chooses one. Offered are all regions libphonenumber knows, or those given to
 * setCustomMasterCountries("EG,SA,..."). setCountryForNameCode(ISO) chooses one. Every choice
 * calls OnCountryChangeListener.onCountrySelected. With the hint enabled, the registered phone
 * field's hint is the chosen country's example mobile number (libphonenumber); with it disabled
 * the field's own hint stays. At start the device's region is shown, if libphonenumber knows it,
 * without reporting.
 */
package com.rilixtech;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryCodePicker extends TextView {

    public interface OnCountryChangeListener {
        void onCountrySelected(Country country);
    }

    private final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    private List<String> master;
    private Country chosen;
    private OnCountryChangeListener listener;
    private TextView phoneView;
    private boolean hint = true;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        String region = language().getCountry().toUpperCase(Locale.ROOT);
        if (phoneUtil.getCountryCodeForRegion(region) != 0) {
            chosen = new Country(region, language());
            show();
        }
        setOnClickListener(v -> openList());
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        this.listener = listener;
    }

    public void setCountryForNameCode(String iso) {
        String region = iso == null ? "" : iso.trim().toUpperCase(Locale.ROOT);
        if (phoneUtil.getCountryCodeForRegion(region) != 0) choose(new Country(region, language()));
    }

    public void setCustomMasterCountries(String isoCodes) {
        List<String> codes = new ArrayList<>();
        for (String code : isoCodes.split(",")) {
            String region = code.trim().toUpperCase(Locale.ROOT);
            if (phoneUtil.getCountryCodeForRegion(region) != 0 && !codes.contains(region)) codes.add(region);
        }
        master = codes.isEmpty() ? null : codes;
    }

    public void enableHint(boolean enable) {
        hint = enable;
        applyHint();
    }

    public void registerPhoneNumberTextView(TextView phoneNumberView) {
        phoneView = phoneNumberView;
        applyHint();
    }

    private List<Country> offered() {
        List<Country> countries = new ArrayList<>();
        for (String region : master != null ? master : new ArrayList<>(phoneUtil.getSupportedRegions())) {
            countries.add(new Country(region, language()));
        }
        countries.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        return countries;
    }

    private void openList() {
        final List<Country> countries = offered();
        CharSequence[] labels = new CharSequence[countries.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = countries.get(i).getName() + " (+" + countries.get(i).getPhoneCode() + ")";
        }
        new AlertDialog.Builder(getContext())
                .setItems(labels, (dialog, which) -> choose(countries.get(which)))
                .show();
    }

    private void choose(Country country) {
        chosen = country;
        show();
        applyHint();
        if (listener != null) listener.onCountrySelected(country);
    }

    private void show() {
        setText("+" + chosen.getPhoneCode() + " " + chosen.iso);
    }

    private void applyHint() {
        if (phoneView == null || chosen == null || !hint) return;
        Phonenumber.PhoneNumber example = phoneUtil.getExampleNumberForType(chosen.iso, PhoneNumberUtil.PhoneNumberType.MOBILE);
        phoneView.setHint(example == null ? null : phoneUtil.getNationalSignificantNumber(example));
    }

    private Locale language() {
        return getResources().getConfiguration().getLocales().get(0);
    }
}
