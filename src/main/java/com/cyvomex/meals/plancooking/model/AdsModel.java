/*
 * Holds an advertising configuration read from JSON. It has an integer type, a Msg block with a
 * package name, two button labels and text, and a Gg block with three ad unit strings.
 * SerializedName binds each field to its JSON key, so Java names can differ from the keys. Each
 * class here, nested ones included, prints itself as JSON in toString through a fresh Gson.
 */
package com.cyvomex.meals.plancooking.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AdsModel {

    @Expose
    @SerializedName("type")
    private Integer type;

    @Expose
    @SerializedName("msg")
    private Msg msg;

    @Expose
    @SerializedName("gg")
    private Gg gg;

    public final Msg getMsg() {
        return this.msg;
    }

    public final void setMsg(Msg msg) {
        this.msg = msg;
    }

    public final Integer getType() {
        return this.type;
    }

    public final void setType(Integer type) {
        this.type = type;
    }

    public final Gg getGg() {
        return this.gg;
    }

    public final void setGg(Gg gg) {
        this.gg = gg;
    }

    @Override
    public String toString() {
        // A default Gson ignores Expose and omits null fields, so blocks that are absent are left
        // out of the printed text.
        return new Gson().toJson(this);
    }

    /**
     * This class is not static, so each Gg belongs to an enclosing AdsModel, and code outside must
     * create one with outer.new Gg().
     */
    public final class Gg {

        @Expose
        @SerializedName("ads_unit_id")
        private String adsUnitId;

        @Expose
        @SerializedName("ads_full")
        private String adsFull;

        @Expose
        @SerializedName("ads_footer")
        private String adsFooter;

        public final String getAdsUnitId() {
            return this.adsUnitId;
        }

        public final void setAdsUnitId(String adsUnitId) {
            this.adsUnitId = adsUnitId;
        }

        public final String getAdsFull() {
            return this.adsFull;
        }

        public final void setAdsFull(String adsFull) {
            this.adsFull = adsFull;
        }

        public final String getAdsFooter() {
            return this.adsFooter;
        }

        public final void setAdsFooter(String adsFooter) {
            this.adsFooter = adsFooter;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * The msg field inside this class is the message text, separate from AdsModel.msg, which holds
     * this whole block.
     */
    public final class Msg {

        @Expose
        @SerializedName("pkg")
        private String pkg;

        @Expose
        @SerializedName("btnPos")
        private String btnPos;

        @Expose
        @SerializedName("btnNega")
        private String btnNega;

        @Expose
        @SerializedName("msg")
        private String msg;

        public final String getMsg() {
            return this.msg;
        }

        public final void setMsg(String msg) {
            this.msg = msg;
        }

        public final String getPkg() {
            return this.pkg;
        }

        public final void setPkg(String pkg) {
            this.pkg = pkg;
        }

        public final String getBtnPos() {
            return this.btnPos;
        }

        public final void setBtnPos(String btnPos) {
            this.btnPos = btnPos;
        }

        public final String getBtnNega() {
            return this.btnNega;
        }

        public final void setBtnNega(String btnNega) {
            this.btnNega = btnNega;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
