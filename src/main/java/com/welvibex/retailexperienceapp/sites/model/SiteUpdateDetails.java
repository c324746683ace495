package com.welvibex.retailexperienceapp.sites.model;

import java.io.Serializable;

/**
 * Body of a site update: the uploaded file link, its name, the site and the kind of update (note, audio, video...).
 */
public class SiteUpdateDetails implements Serializable {

    /**
     * There are no getters; these fields reach the server only through serialization by name, so
     * renaming one changes the request body.
     */
    private String file;
    private String name;
    private String siteId;
    private String updateType;

    public void setFile(String file) {
        this.file = file;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }
}
