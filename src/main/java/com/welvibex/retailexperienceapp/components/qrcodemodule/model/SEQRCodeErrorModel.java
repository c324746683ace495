/*
 * Gson mapping of a QR-code error body: an error message, the codes reported as invalid and as
 * already used, and the allowed reward limit for the current month. Each value is read and written
 * through plain accessors.
 */
package com.welvibex.retailexperienceapp.components.qrcodemodule.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SEQRCodeErrorModel {
    @SerializedName("error")
    private String mError;

    @SerializedName("invalidQRCodes")
    private List<String> mInvalidQRCodes;

    @SerializedName("usedQRCodes")
    private List<String> mUsedQRCodes;

    /**
     * A primitive int, so it stays 0 when the key is absent from the JSON. The two lists stay null
     * in that case.
     */
    @SerializedName("allowedCurrentMonthRewardLimit")
    private int mAllowedLimit;

    public int getmAllowedLimit() {
        return mAllowedLimit;
    }

    public String getmError() {
        return mError;
    }

    public List<String> getmInvalidQRCodes() {
        return mInvalidQRCodes;
    }

    public List<String> getmUsedQRCodes() {
        return mUsedQRCodes;
    }

    public void setmAllowedLimit(int mAllowedLimit) {
        this.mAllowedLimit = mAllowedLimit;
    }

    public void setmError(String mError) {
        this.mError = mError;
    }

    public void setmInvalidQRCodes(List<String> mInvalidQRCodes) {
        this.mInvalidQRCodes = mInvalidQRCodes;
    }

    public void setmUsedQRCodes(List<String> mUsedQRCodes) {
        this.mUsedQRCodes = mUsedQRCodes;
    }
}
