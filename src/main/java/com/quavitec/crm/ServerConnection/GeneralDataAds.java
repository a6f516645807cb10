/*
 * Read-only Gson model of an ad entry, holding an image path and its action string as received.
 */
package com.quavitec.crm.ServerConnection;

import com.google.gson.annotations.SerializedName;

public class GeneralDataAds {
    @SerializedName("_ImgAction")
    String ImgAction;
    @SerializedName("_ImgPath")
    String ImgPath;

    public String getImgAction() {
        return ImgAction;
    }

    public String getImgPath() {
        return ImgPath;
    }
}
