/*
 * Maps one JSON node onto five string fields, each bound by @SerializedName to its own key,
 * including the at-prefixed keys @name and @oid; being Serializable, it can also go through Java
 * serialization.
 */
package com.welvibex.retailexperienceapp.search.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Node implements Serializable {
    @SerializedName("@name")
    private String nodename;
    @SerializedName("_id")
    private String m_id;
    @SerializedName("id")
    private String mId;
    @SerializedName("@oid")
    private String oid;
    @SerializedName("name")
    private String mName;

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getNodename() {
        return nodename;
    }

    public String getOid() {
        return oid;
    }

    public String get_id() {
        return m_id;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setNodename(String nodename) {
        this.nodename = nodename;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void set_id(String m_id) {
        this.m_id = m_id;
    }
}
