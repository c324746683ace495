package com.welvibex.retailexperienceapp.feedback.model;

import com.google.gson.annotations.SerializedName;

/**
 * One file attached to a feedback: the uploaded file name and its kind (image, pdf, audio,
 * video).
 */
public class FileAttachments {
    @SerializedName("name")
    private String name;
    /**
     * Kept as a plain string; nothing here checks that it is one of those four kinds.
     */
    @SerializedName("type")
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
