/*
 * Gson model for one branch entry; the SerializedName annotations map the underscore-prefixed JSON
 * keys onto these fields, and a missing number key leaves it at 0.
 */
package com.quavitec.crm.ServerConnection;

import com.google.gson.annotations.SerializedName;

public class Branch {
    @SerializedName("_Brn_Name")
    String BranchName;
    @SerializedName("_Brn_No")
    int BranchNumber;

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public int getBranchNumber() {
        return BranchNumber;
    }

    public void setBranchNumber(int branchNumber) {
        BranchNumber = branchNumber;
    }
}
