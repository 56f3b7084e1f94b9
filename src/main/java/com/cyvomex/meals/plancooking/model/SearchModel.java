/*
 * Holds one search hit from JSON. A hit can describe a page (id, name, image), a recipe (id, name,
 * image), or both. Ids are ints here, while NewsModel keeps its page id as a String.
 */
package com.cyvomex.meals.plancooking.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SearchModel {

    /**
     * A missing page_id leaves 0, because the field is a primitive.
     */
    @Expose
    @SerializedName("page_id")
    private int pageId;

    @Expose
    @SerializedName("page_name")
    private String pageName;

    @Expose
    @SerializedName("page_image")
    private String pageImage;

    @Expose
    @SerializedName("recipes_name")
    private String recipesName;

    @Expose
    @SerializedName("recipes_image")
    private String recipesImage;

    /**
     * Gson runs the implicit no-argument constructor, so this initializer stays in place when
     * recipes_id is absent. Callers can test for -1 to tell that the key was missing, since a
     * missing page_id gives 0 instead.
     */
    @Expose
    @SerializedName("recipes_id")
    private int recipesId = -1;

    public final int getPageId() {
        return this.pageId;
    }

    public final void setPageId(int pageId) {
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

    public final int getRecipesId() {
        return this.recipesId;
    }

    public final void setRecipesId(int recipesId) {
        this.recipesId = recipesId;
    }

    public final String getRecipesImage() {
        return this.recipesImage;
    }

    public final void setRecipesImage(String recipesImage) {
        this.recipesImage = recipesImage;
    }

    public final String getRecipesName() {
        return this.recipesName;
    }

    public final void setRecipesName(String recipesName) {
        this.recipesName = recipesName;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
