/*
 * Gson-mapped holder for an id and a name read from JSON, with plain getters and setters, and Java
 * serialization support.
 */
package com.welvibex.retailexperienceapp.components.offlineinvoice.vietnam.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Node implements Serializable {

    @SerializedName("_id")
    private String m_id;

    @SerializedName("@name")
    private String mName;

    public String getName() {
        return mName;
    }

    public String get_id() {
        return m_id;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void set_id(String _id) {
        this.m_id = _id;
    }
}
