package com.welvibex.retailexperienceapp.components.talvevia.models;

import com.google.gson.annotations.SerializedName;

/**
 * Request body that sets the forum terms status of the user (e.g. "Accepted").
 */
public class Status {
    /**
     * Serialized by Gson as a "status" key; with default Gson settings a null status is left out.
     */
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
