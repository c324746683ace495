package com.welvibex.retailexperienceapp.events.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * A special event shown as a home banner: its title, description, banner image file and the
 * number of attachments of each kind a participant may send. Serializable, as the banner hands it
 * to SESpecialEventActivity in an extra.
 */
public class SESpecialEvent implements Serializable {
    @SerializedName("_id")
    private String _id;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("file")
    private String file;
    /**
     * Must be Serializable too; otherwise putting the event into an extra fails with
     * NotSerializableException.
     */
    @SerializedName("maxAttachments")
    private SEAllowedMaxAttachments maxAttachments;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getFile() {
        return file;
    }

    public SEAllowedMaxAttachments getMaxAttachments() {
        return maxAttachments;
    }
}
