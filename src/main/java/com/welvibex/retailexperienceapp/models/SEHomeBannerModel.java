/*
 * Holds home-screen banners as a list of string references and a flag saying whether a deal is
 * available.
 */
package com.welvibex.retailexperienceapp.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SEHomeBannerModel {
    @SerializedName("banners")
    private List<String> mBanners;
    /**
     * Stays false when "isDealAvailable" is missing, because the initializer runs when the object
     * is created.
     */
    @SerializedName("isDealAvailable")
    private Boolean mIsDealAvailable=false;

    public List<String> getBanners() { return mBanners; }

    public Boolean getIsDealAvailable() { return mIsDealAvailable; }

    public void setBanners(List<String> banners) { mBanners = banners; }

    public void setIsDealAvailable(Boolean isDealAvailable) { mIsDealAvailable = isDealAvailable; }
}
