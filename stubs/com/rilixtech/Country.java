/*
 * Stand-in for com.rilixtech.Country (the country-code-picker library is served in no version):
 * a country as CountryCodePicker offers it, with its ISO region code, its phone code (digits, no
 * "+", from the served libphonenumber) and its name (from java.util.Locale, in the given language).
 */
package com.rilixtech;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

public class Country {
    final String iso;
    private final String phoneCode;
    private final String name;

    Country(String iso, Locale language) {
        this.iso = iso;
        phoneCode = String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(iso));
        name = new Locale("", iso).getDisplayCountry(language);
    }

    public String getName() {
        return name;
    }

    public String getPhoneCode() {
        return phoneCode;
    }
}
