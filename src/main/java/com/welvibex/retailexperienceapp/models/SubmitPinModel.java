/*
 * Request body pairing a PIN string under the JSON key pin with a list of strings under files.
 */
package com.welvibex.retailexperienceapp.models;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class SubmitPinModel {
    @SerializedName("pin")
    private String Pin;

    @SerializedName("files")
    public ArrayList<String> imageFileList;

    public ArrayList<String> getImageFileList() {
        return imageFileList;
    }

    public String getPin() {
        return Pin;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up in this model.
     */
    public void setImageFileList(ArrayList<String> imageFileList) {
        this.imageFileList = imageFileList;
    }

    public void setPin(String pin) {
        Pin = pin;
    }
}
