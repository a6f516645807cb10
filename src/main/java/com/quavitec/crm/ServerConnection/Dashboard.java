/*
 * Gson model of the dashboard counts for New, Processing, Approved and Closed, kept as strings
 * exactly as sent, with no parsing into numbers here.
 */
package com.quavitec.crm.ServerConnection;

import com.google.gson.annotations.SerializedName;

public class Dashboard {

    @SerializedName("Approved")
    String Approved;

    @SerializedName("Closed")
    String Closed;

    @SerializedName("New")
    String New;

    @SerializedName("Processing")
    String Processing;

    public String getApproved() {
        return Approved;
    }

    public String getClosed() {
        return Closed;
    }

    public String getNew() {
        return New;
    }

    public String getProcessing() {
        return Processing;
    }
}
