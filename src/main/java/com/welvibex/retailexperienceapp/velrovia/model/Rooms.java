package com.welvibex.retailexperienceapp.velrovia.model;

import java.io.Serializable;

/**
 * One room of a VelroviaDetails building; Serializable so that VelroviaDetails serializes. Fields
 * bind by their own names, like the room of SEEQuoteRoom.
 */
public class Rooms implements Serializable {

    private String name;
    /**
     * Keeps the underscore: with no SerializedName, the field's own name is the bound key.
     */
    private String _id;

    public String getName() {
        return name;
    }

    public String get_id() {
        return _id;
    }
}
