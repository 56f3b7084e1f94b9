/*
 * Wraps one page of Recipes entries together with a total count, bound from the JSON keys list and
 * toTal.
 */
package com.cyvomex.meals.plancooking.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class Ingredient {

    @Expose
    @SerializedName("list")
    private List<Recipes> list;

    /**
     * The total is boxed, so an absent key reads as null, unlike the int totals in the other list
     * wrappers.
     */
    @Expose
    @SerializedName("toTal")
    private Integer toTal;

    public final List<Recipes> getList() {
        return this.list;
    }

    public final void setList(List<Recipes> list) {
        this.list = list;
    }

    public final Integer getToTal() {
        return this.toTal;
    }

    public final void setToTal(Integer toTal) {
        this.toTal = toTal;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
