/*
 * Read-only Gson target with an "_id" and a nested "category" parsed as CategoryModelID; it has no
 * setters, so only deserialization fills it.
 */
package com.welvibex.retailexperienceapp.products.model;

import com.google.gson.annotations.SerializedName;

public class RangeModelID {

    @SerializedName("category")
    private CategoryModelID category;

    @SerializedName("_id")
    private String id;

    public CategoryModelID getCategory() {
        return category;
    }

    public String getId() {
        return id;

    }
}
