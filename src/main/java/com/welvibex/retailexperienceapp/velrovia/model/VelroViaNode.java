/*
 * Maps a JSON object whose name and oid come from the keys "@name" and "@oid", plus its _id. The
 * SerializedName values are what make those keys reachable, since a Java field name cannot contain
 * @.
 */
package com.welvibex.retailexperienceapp.velrovia.model;

import com.google.gson.annotations.SerializedName;

public class VelroViaNode {

    @SerializedName("@name")
    private String mName;
    @SerializedName("@oid")
    private String mOid;
    @SerializedName("_id")
    private String m_id;

    public String getName() {
        return mName;
    }

    public String getOid() {
        return mOid;
    }

    public String get_id() {
        return m_id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setOid(String oid) {
        mOid = oid;
    }

    public void set_id(String _id) {
        m_id = _id;
    }
}
