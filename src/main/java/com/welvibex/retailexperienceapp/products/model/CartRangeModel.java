/*
 * Gson target for a cart entry's "range" object. It carries its "_id", its name and a
 * "subcategory" parsed as RangeModelID, whose nested category supplies the next id up.
 */
package com.welvibex.retailexperienceapp.products.model;

import com.google.gson.annotations.SerializedName;

public class CartRangeModel {

    @SerializedName("_id")
    private String _id;

    @SerializedName("rangeName")
    private String rangeName;

    /**
     * Has a getter but no setter, so only deserialization fills it, and toString leaves it out.
     */
    @SerializedName("subcategory")
    private RangeModelID subcategory;

    public String getRangeName() {
        return rangeName;
    }

    public RangeModelID getSubcategory() {
        return subcategory;
    }

    public String get_id() {
        return _id;
    }

    public void setRangeName(String rangeName) {
        this.rangeName = rangeName;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        return "CartRangeModel{" +
                "_id='" + _id + '\'' +
                ", rangeName='" + rangeName + '\'' +
                '}';
    }
}
