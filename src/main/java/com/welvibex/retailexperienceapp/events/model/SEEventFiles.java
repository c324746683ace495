package com.welvibex.retailexperienceapp.events.model;

import com.google.gson.annotations.SerializedName;

/**
 * One uploaded file of a special-event entry: the name returned by the file upload.
 */
public class SEEventFiles {
    /**
     * The setter lets an entry be built from an upload result before it is sent.
     */
    @SerializedName("file")
    private String file;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
