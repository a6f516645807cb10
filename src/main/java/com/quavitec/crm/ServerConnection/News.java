/*
 * Read-only Gson model of one news item; NewsActivity appends these from the reply's news list
 * into the list given to NewsDataAdapter. The date stays a string as received.
 */
package com.quavitec.crm.ServerConnection;

import com.google.gson.annotations.SerializedName;

public class News {
    @SerializedName("NewsDate")
    String NewsDate;

    @SerializedName("NewsDesc")
    String NewsDesc;

    @SerializedName("NewsImage")
    String NewsImage;

    @SerializedName("NewsTitle")
    String NewsTitle;

    public String getNewsDate() {
        return NewsDate;
    }

    public String getNewsDesc() {
        return NewsDesc;
    }

    public String getNewsImage() {
        return NewsImage;
    }

    public String getNewsTitle() {
        return NewsTitle;
    }
}
