/*
 * Holds a map location as longitude and latitude strings, plus a drawable resource id and a
 * website URL. Values are set and read only through the getters and setters, with no parsing or
 * checks.
 */
package com.quavitec.crm.Utilities;

public class LocationObject {
    /**
     * Coordinates are kept as text, so any caller needing numbers must parse them.
     */
    String LocationLong;
    String LocationLat;

    public int getDrawableId() {
        return DrawableId;
    }

    public void setDrawableId(int drawableId) {
        DrawableId = drawableId;
    }

    int DrawableId;
    String WebsiteUrl;

    public String getWebsiteUrl() {
        return WebsiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        WebsiteUrl = websiteUrl;
    }

    public String getLocationLat() {
        return LocationLat;
    }

    public void setLocationLat(String locationLat) {
        LocationLat = locationLat;
    }

    public String getLocationLong() {
        return LocationLong;
    }

    public void setLocationLong(String locationLong) {
        LocationLong = locationLong;
    }
}
