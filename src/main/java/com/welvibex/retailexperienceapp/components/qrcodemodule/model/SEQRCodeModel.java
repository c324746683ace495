/*
 * Gson mapping that carries either a single code under "qrcode" or several under "qrcodes",
 * together with a site name. toString prints all three values for logging.
 */
package com.welvibex.retailexperienceapp.components.qrcodemodule.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SEQRCodeModel {
    @SerializedName("qrcode")
    private String qrcode;

    @SerializedName("qrcodes")
    private List<String> mQrCodes;

    @SerializedName("site")
    private String siteName;

    public String getQrcode() {
        return qrcode;
    }

    public String getSiteName() {
        return siteName;
    }

    public List<String> getmQrCodes() {
        return mQrCodes;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setmQrCodes(List<String> mQrCodes) {
        this.mQrCodes = mQrCodes;
    }

    @Override
    public String toString() {
        // Null fields print as "null", for example SEQRCodeModel{qrcode='null', mQrCodes=[a, b]
        // site= x}.
        return "SEQRCodeModel{qrcode='" + qrcode + "', mQrCodes=" + mQrCodes + " site= "+siteName+"}";
    }
}
