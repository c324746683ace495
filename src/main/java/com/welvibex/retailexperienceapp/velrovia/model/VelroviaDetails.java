/*
 * Holds a building, its _id and an array of Rooms, with no SerializedName, so any JSON mapping
 * goes by the field names themselves. Serializing it also writes each Rooms element, which must
 * itself be Serializable.
 */
package com.welvibex.retailexperienceapp.velrovia.model;

import java.io.Serializable;

public class VelroviaDetails implements Serializable {

    private String building;
    private Rooms[] rooms;
    private String _id;

    public String getBuilding() {
        return building;
    }

    public Rooms[] getRooms() {
        return rooms;
    }

    public String get_id() {
        return _id;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public void setRooms(Rooms[] rooms) {
        this.rooms = rooms;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
