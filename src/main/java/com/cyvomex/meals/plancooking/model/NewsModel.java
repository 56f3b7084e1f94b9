/*
 * Holds one page entry from JSON: its id, name, page image and a separate image value. All four
 * are strings and are null when their key is absent.
 */
package com.cyvomex.meals.plancooking.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class NewsModel {

    /**
     * The page id is a String here, while SearchModel stores page_id as an int.
     */
    @Expose
    @SerializedName("page_id")
    private String pageId;

    @Expose
    @SerializedName("page_name")
    private String pageName;

    @Expose
    @SerializedName("page_image")
    private String pageImage;

    /**
     * This comes from a key separate from page_image, and the two are stored independently.
     */
    @Expose
    @SerializedName("image")
    private String image;

    public final String getPageId() {
        return this.pageId;
    }

    public final void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public final String getPageName() {
        return this.pageName;
    }

    public final void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public final String getPageImage() {
        return this.pageImage;
    }

    public final void setPageImage(String pageImage) {
        this.pageImage = pageImage;
    }

    public final String getImage() {
        return this.image;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
