package com.welvibex.retailexperienceapp.sites.model;

import java.io.Serializable;

/**
 * One file attached to a site (image, audio, video or note) as the sites endpoints return it:
 * its id, the file link and its display name.
 */
public class SiteFiles implements Serializable {

    /**
     * _id and name have no setters, so only deserialization fills them; file is the one field that
     * can be replaced.
     */
    private String _id;
    private String file;
    private String name;

    public String get_id() {
        return _id;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getName() {
        return name;
    }
}
