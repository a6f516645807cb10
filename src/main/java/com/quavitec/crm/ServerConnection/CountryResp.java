/*
 * Read-only Gson model of one country record, filled by reflection from the JSON keys named in the
 * annotations; only getters are provided.
 */
package com.quavitec.crm.ServerConnection;

import com.google.gson.annotations.SerializedName;

public class CountryResp {
    @SerializedName("CountryCode")
    int CountryCode;
    @SerializedName("CountryID")
    int CountryID;

    @SerializedName("CountryName")
    String CountryName;

    @SerializedName("NumbrerLenth")
    int NumbrerLenth;

    /**
     * RequirEmail is a boxed Boolean, so it stays null when the key is absent and callers need a
     * null check before using it as a condition.
     */
    @SerializedName("RequirEmail")
    Boolean RequirEmail;


    @SerializedName("ShortName")
    String ShortName;

    public String getShortName() {
        return ShortName;
    }

    public int getCountryID() {
        return CountryID;
    }

    public String getCountryName() {
        return CountryName;
    }

    public int getCountryCode() {
        return CountryCode;
    }

    public int getNumbrerLenth() {
        return NumbrerLenth;
    }

    public Boolean getRequirEmail() {
        return RequirEmail;
    }
}
