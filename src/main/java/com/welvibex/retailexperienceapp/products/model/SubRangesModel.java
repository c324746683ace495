package com.welvibex.retailexperienceapp.products.model;

import sa.c_2;

/**
 * The annotation values give the serialized key for each field, so the Java field names may be
 * renamed freely but the quoted keys must match the payload.
 */
public class SubRangesModel {
    @c_2("@oid")
    private String id;

    @c_2("@name")
    private String name;

    @c_2("_id")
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
