package com.welvibex.retailexperienceapp.velrovia.model;

import serialization.JsonKey;

public class VelroViaNode {

    @JsonKey("@name")
    private String mName;
    @JsonKey("@oid")
    private String mOid;
    @JsonKey("_id")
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
