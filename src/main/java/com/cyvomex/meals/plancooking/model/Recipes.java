/*
 * Holds one recipe row parsed from JSON. Every bound value is a String, id and count included,
 * except the boxed missing count. Two more fields, check and tblId, carry no key annotation and
 * are set through setters. toString prints all of them, the unannotated ones included, through a
 * fresh Gson.
 */
package com.cyvomex.meals.plancooking.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Recipes {
    /**
     * This flag starts false and changes through setCheck. A default Gson would still fill it from
     * a JSON key named check.
     */
    private boolean check;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("image_thumb")
    private String imageThumb;

    @Expose
    @SerializedName("time")
    private String time;

    @Expose
    @SerializedName("link")
    private String link;

    /**
     * The count is a String too, so it must be parsed before any arithmetic.
     */
    @Expose
    @SerializedName("count")
    private String count;

    /**
     * The missing value is boxed, so an absent key leaves null rather than 0.
     */
    @Expose
    @SerializedName("missing")
    private Integer missing;

    /**
     * This field has no annotation, so it starts at 0 unless setTblId is called or a default Gson
     * finds a tblId key.
     */
    private int tblId;

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getContent() {
        return this.content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getImage() {
        return this.image;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final String getImageThumb() {
        return this.imageThumb;
    }

    public final void setImageThumb(String imageThumb) {
        this.imageThumb = imageThumb;
    }

    public final String getTime() {
        return this.time;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final String getLink() {
        return this.link;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final boolean getCheck() {
        return this.check;
    }

    public final void setCheck(boolean check) {
        this.check = check;
    }

    public final String getCount() {
        return this.count;
    }

    public final void setCount(String count) {
        this.count = count;
    }

    public final Integer getMissing() {
        return this.missing;
    }

    public final void setMissing(Integer missing) {
        this.missing = missing;
    }

    public final int getTblId() {
        return this.tblId;
    }

    public final void setTblId(int tblId) {
        this.tblId = tblId;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
