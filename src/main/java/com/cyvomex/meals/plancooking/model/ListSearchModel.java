/*
 * Wraps one page of SearchModel entries and a total count, bound from the JSON keys list and
 * toTal.
 */
package com.cyvomex.meals.plancooking.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ListSearchModel {

    @Expose
    @SerializedName("list")
    private List<SearchModel> list;

    /**
     * The total is a primitive, so a response without toTal yields 0.
     */
    @Expose
    @SerializedName("toTal")
    private int toTal;

    public final List<SearchModel> getList() {
        return this.list;
    }

    public final void setList(List<SearchModel> list) {
        this.list = list;
    }

    public final int getToTal() {
        return this.toTal;
    }

    public final void setToTal(int toTal) {
        this.toTal = toTal;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
