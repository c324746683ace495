package com.welvibex.retailexperienceapp.components.offlineinvoice.model;

import com.google.gson.annotations.SerializedName;

/**
 * Project (site) an invoice was uploaded against.
 */
public class Site {
    /**
     * Filled by Gson from "siteName"; stays null when the field is absent.
     */
    @SerializedName("siteName")
    private String siteName;

    public String getSiteName() {
        return siteName;
    }
}
