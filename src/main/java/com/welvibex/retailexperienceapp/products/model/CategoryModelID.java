/*
 * Gson target that reads only an "_id" into id and exposes it read-only.
 */
package com.welvibex.retailexperienceapp.products.model;

import com.google.gson.annotations.SerializedName;

public class CategoryModelID {

    @SerializedName("_id")
    private String id;

    public String getId() {
        return id;
    }
}
