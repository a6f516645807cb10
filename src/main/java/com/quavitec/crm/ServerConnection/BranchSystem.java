/*
 * Gson model for one system entry, filled from the _Sys_ID and _Sys_Name keys; a reply without the
 * ID key leaves SystemId at 0.
 */
package com.quavitec.crm.ServerConnection;

import com.google.gson.annotations.SerializedName;

public class BranchSystem {
    @SerializedName("_Sys_ID")
    int SystemId;
    @SerializedName("_Sys_Name")
    String SystemName;

    public int getSystemId() {
        return SystemId;
    }

    public void setSystemId(int systemId) {
        SystemId = systemId;
    }

    public String getSystemName() {
        return SystemName;
    }

    public void setSystemName(String systemName) {
        SystemName = systemName;
    }
}
