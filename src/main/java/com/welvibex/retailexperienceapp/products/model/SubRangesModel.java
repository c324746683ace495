/*
 * Gson model for a sub-range; the annotations map the JSON keys "@oid", "@name" and "_id" onto id,
 * name and dbId.
 */
package com.welvibex.retailexperienceapp.products.model;

import com.google.gson.annotations.SerializedName;

public class SubRangesModel {
    @SerializedName("@oid")
    private String id;

    @SerializedName("@name")
    private String name;

    @SerializedName("_id")
    private String dbId;

    public String getDbId() {
        return dbId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
