/*
 * Holds one country as an integer code and a name, with plain getters and setters and no checks;
 * the fields start as 0 and null.
 */
package com.quavitec.crm.Utilities;

public class CountryObject {
    int CountryCode;

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    String CountryName;

    public int getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(int countryCode) {
        CountryCode = countryCode;
    }
}
