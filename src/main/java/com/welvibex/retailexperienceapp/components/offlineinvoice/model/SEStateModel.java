/*
 * Holds one state as Gson reads it, with the "_id" key giving the identifier and "stateName" the
 * name.
 */
package com.welvibex.retailexperienceapp.components.offlineinvoice.model;

import com.google.gson.annotations.SerializedName;

public class SEStateModel {
    @SerializedName("_id")
    private String m_id;
    @SerializedName("stateName")
    private String mStateName;

    public String getStateName() {
        return mStateName;
    }

    public String get_id() {
        return m_id;
    }

    public void setStateName(String stateName) {
        this.mStateName = stateName;
    }

    public void set_id(String m_id) {
        this.m_id = m_id;
    }

    /**
     * Prints name then id for logging; null fields appear as the text null.
     */
    @Override
    public String toString() {
        return "SEStateModel{" +
                "mStateName='" + mStateName + '\'' +
                ", m_id='" + m_id + '\'' +
                '}';
    }
}
