/*
 * Holds one characteristic as Gson reads it; it has plain getters and setters and no logic.
 */
package com.welvibex.retailexperienceapp.products.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * One product characteristic: its name, its value (may hold HTML) and an optional link.
 */
public class CharacteristicsModel implements Serializable {

    /**
     * The JSON key carries a leading "@", so the field name alone would not match it.
     */
    @SerializedName("@name")
    private String name;

    /**
     * value and url take their JSON keys from the field names.
     */
    private String value;

    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
