package com.welvibex.retailexperienceapp.components.talvevia.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * The post that a chat message or a notification refers to. Serializable, as it travels inside a
 * NotificationDetailsModel extra.
 */
public class SEPostDetails implements Serializable {
    /**
     * Every field is a String, so the object serializes as a whole; any added field must be
     * Serializable too.
     */
    @SerializedName("_id")
    private String id;
    @SerializedName("title")
    private String title;
    /**
     * Kept as the raw server string; nothing parses it here.
     */
    @SerializedName("created")
    private String created;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreated() {
        return created;
    }
}
