/*
 * Stand-in for io.github.ponnamkarthik.richlinkpreview.MetaData (the library is served in no
 * version): what RichPreview read from a page: its image URL and description.
 */
package io.github.ponnamkarthik.richlinkpreview;

public class MetaData {
    private String imageurl = "";
    private String description = "";

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
