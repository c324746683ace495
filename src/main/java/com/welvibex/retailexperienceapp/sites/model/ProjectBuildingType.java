package com.welvibex.retailexperienceapp.sites.model;

import sa.c_2;

/**
 * Maps a project type record; each field is bound to its key through the c_2 annotation, so a
 * renamed field keeps the same key.
 */
public class ProjectBuildingType {
    @c_2("boxLimit")
    private int boxLimit;
    @c_2("_id")
    private String id;
    @c_2("pointLimit")
    private int pointLimit;
    @c_2("surface")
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
    @c_2("type")
    private String type;
}
