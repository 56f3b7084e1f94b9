/*
 * Holds a short recipe entry from JSON: a numeric id, a name and a thumbnail image string.
 */
package com.cyvomex.meals.plancooking.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class RecipesModel {

    /**
     * The id is a primitive, so a response without recipes_id leaves 0.
     */
    @Expose
    @SerializedName("recipes_id")
    private int recipesId;

    @Expose
    @SerializedName("recipes_name")
    private String recipesName;

    @Expose
    @SerializedName("image_thumb")
    private String imageThumb;

    public final int getRecipesId() {
        return this.recipesId;
    }

    public final void setRecipesId(int recipesId) {
        this.recipesId = recipesId;
    }

    public final String getRecipesName() {
        return this.recipesName;
    }

    public final void setRecipesName(String recipesName) {
        this.recipesName = recipesName;
    }

    public final String getImageThumb() {
        return this.imageThumb;
    }

    public final void setImageThumb(String imageThumb) {
        this.imageThumb = imageThumb;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
