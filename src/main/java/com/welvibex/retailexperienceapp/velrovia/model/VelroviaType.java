/*
 * Serializable pair of a building and its _id. With no SerializedName, any Gson mapping uses the
 * field names building and _id as its keys.
 */
package com.welvibex.retailexperienceapp.velrovia.model;

import java.io.Serializable;

public class VelroviaType implements Serializable {

    private String building;
    private String _id;

    public String getBuilding() {
        return building;
    }

    public String get_id() {
        return _id;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
