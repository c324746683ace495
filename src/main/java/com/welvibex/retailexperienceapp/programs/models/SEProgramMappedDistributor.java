/*
 * Holds one distributor mapped to a program, as listed in SEProgramData: an _id and a name, both
 * plain strings from JSON with no checks, and null when their keys are absent.
 */
package com.welvibex.retailexperienceapp.programs.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class SEProgramMappedDistributor implements Serializable {

    @SerializedName("_id")
    private String m_id;
    @SerializedName("name")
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
