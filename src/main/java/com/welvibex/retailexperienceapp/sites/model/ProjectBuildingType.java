package com.welvibex.retailexperienceapp.sites.model;

import com.google.gson.annotations.SerializedName;

/**
 * Maps a project type record; each field is bound to its key through the SerializedName annotation, so a
 * renamed field keeps the same key.
 */
public class ProjectBuildingType {
    @SerializedName("boxLimit")
    private int boxLimit;
    @SerializedName("_id")
    private String id;
    @SerializedName("pointLimit")
    private int pointLimit;
    @SerializedName("surface")
    private String surface;

    public int getBoxLimit() {
        return boxLimit;
    }

    public String getId() {
        return id;
    }

    public int getPointLimit() {
        return pointLimit;
    }

    public String getSurface() {
        return surface;
    }

    public String getType() {
        return type;
    }

    public void setBoxLimit(int boxLimit) {
        this.boxLimit = boxLimit;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPointLimit(int pointLimit) {
        this.pointLimit = pointLimit;
    }

    public void setSurface(String surface) {
        this.surface = surface;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Declared after the accessors but still bound to the "type" key; field order does not affect
     * binding.
     */
    @SerializedName("type")
    private String type;
}
