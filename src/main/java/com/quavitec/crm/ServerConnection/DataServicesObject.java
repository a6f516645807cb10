/*
 * Gson model for one service entry, whose number and name come from the JSON keys _Flg_No and
 * _Flg_Name rather than from keys matching the field names.
 */
package com.quavitec.crm.ServerConnection;

import com.google.gson.annotations.SerializedName;

public class DataServicesObject {

    @SerializedName("_Flg_No")
    int ServiceID;

    @SerializedName("_Flg_Name")
    String ServiceName;


    public int getServiceID() {
        return ServiceID;
    }

    public void setServiceID(int serviceID) {
        ServiceID = serviceID;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }
}
