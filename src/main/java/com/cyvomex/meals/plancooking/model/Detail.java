/*
 * Carries one detail record parsed from JSON. It holds a numeric id, an image, a name and several
 * text sections (ingredients, content, description, nutrition, preparation), all stored as plain
 * strings. Two further ints, tblId and type, have no key annotation and are set through their
 * setters. toString prints every field through a fresh Gson.
 */
package com.cyvomex.meals.plancooking.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Detail {

    /**
     * The id is a primitive, so a missing key leaves 0.
     */
    @Expose
    @SerializedName("id")
    private int id;

    /**
     * This field has no SerializedName, but a default Gson still binds it to a JSON key named
     * tblId, and toString includes it.
     */
    private int tblId;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("ingredients")
    private String ingredients;

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("nutrition")
    private String nutrition;

    @Expose
    @SerializedName("preparation")
    private String preparation;

    /**
     * The missing value is boxed, so an absent key reads as null, unlike the int fields, which
     * fall back to 0.
     */
    @Expose
    @SerializedName("missing")
    private Integer missing;

    /**
     * Like tblId, this has no annotation, so a default Gson would fill it from a JSON key named
     * type.
     */
    private int type;

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getImage() {
        return this.image;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getIngredients() {
        return this.ingredients;
    }

    public final void setIngredients(String ingredients) {
        this.ingredients = ingredients;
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

    public final String getNutrition() {
        return this.nutrition;
    }

    public final void setNutrition(String nutrition) {
        this.nutrition = nutrition;
    }

    public final String getPreparation() {
        return this.preparation;
    }

    public final void setPreparation(String preparation) {
        this.preparation = preparation;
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

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
