/*
 * Models the newer home-screen banner payload: a list of Banner objects, a deal flag and a deal
 * banner reference. Each Banner may point to a product, held in SEProductsData, or to a range,
 * held in the nested Range. SEProductsData in turn uses the search package's Range and
 * CommercializedProduct, so the same JSON key "range" binds to different classes depending on
 * where it appears.
 */
package com.welvibex.retailexperienceapp.models;

import com.welvibex.retailexperienceapp.search.model.CommercializedProduct;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SEHomeScreenBannersV2 {
    /**
     * Structured Banner objects, unlike the plain strings in SEHomeBannerModel.
     */
    @SerializedName("banners")
    private List<Banner> mBanners;
    /**
     * Defaults to false when the key is missing from the payload.
     */
    @SerializedName("isDealAvailable")
    private Boolean mIsDealAvailable = false;
    /**
     * A single reference, read independently of the banners list.
     */
    @SerializedName("dealBanner")
    private String dealBanner;

    public List<Banner> getBanners() {
        return mBanners;
    }

    public String getDealBanner() {
        return dealBanner;
    }

    public Boolean getIsDealAvailable() {
        return mIsDealAvailable;
    }

    public void setBanners(List<Banner> banners) {
        mBanners = banners;
    }

    public void setDealBanner(String dealBanner) {
        this.dealBanner = dealBanner;
    }

    public void setIsDealAvailable(Boolean isDealAvailable) {
        mIsDealAvailable = isDealAvailable;
    }

    /**
     * Static nested, so Gson can build it for the "product" key of each Banner.
     */
    public static class SEProductsData {

        @SerializedName("commercialReference")
        private String mCommercialReference;
        @SerializedName("_id")
        private String m_id;

        @SerializedName("shortDescription")
        private String mShortDescription;

        @SerializedName("pictureDocumentReference")
        private String mPictureDocumentReference;
        // The search model's range, not the nested Range of this class
        @SerializedName("range")
        private com.welvibex.retailexperienceapp.search.model.Range mRange;
        /**
         * Bound from "commercializedProduct" into the search package's class; its accessors keep
         * the m prefix.
         */
        @SerializedName("commercializedProduct")
        private CommercializedProduct mCommercializedProduct;

        public String getCommercialReference() {
            return mCommercialReference;
        }

        public com.welvibex.retailexperienceapp.search.model.Range getRange() {
            return mRange;
        }

        public String getShortDescription() {
            return mShortDescription;
        }

        public String get_id() {
            return m_id;
        }

        public CommercializedProduct getmCommercializedProduct() {
            return mCommercializedProduct;
        }

        public void setCommercialReference(String commercialReference) {
            mCommercialReference = commercialReference;
        }

        public void setRange(com.welvibex.retailexperienceapp.search.model.Range range) {
            mRange = range;
        }

        public void setShortDescription(String shortDescription) {
            mShortDescription = shortDescription;
        }

        public void set_id(String _id) {
            m_id = _id;
        }

        public void setmCommercializedProduct(CommercializedProduct mCommercializedProduct) {
            this.mCommercializedProduct = mCommercializedProduct;
        }
    }

    /**
     * This Range is the one a Banner's "range" key binds to, with an id, a name and a range id.
     */
    public static class Range {

        @SerializedName("_id")
        private String m_id;

        /**
         * Bound from "rangeName"; its getter and setter are named getMrangeName and setMrangeName.
         */
        @SerializedName("rangeName")
        private String mrangeName;
        @SerializedName("rangeId")
        private String rangeId;

        public String getM_id() {
            return m_id;
        }

        public String getMrangeName() {
            return mrangeName;
        }

        public String getRangeId() {
            return rangeId;
        }

        public void setM_id(String m_id) {
            this.m_id = m_id;
        }

        public void setMrangeName(String mrangeName) {
            this.mrangeName = mrangeName;
        }

        public void setRangeId(String rangeId) {
            this.rangeId = rangeId;
        }
    }

    /**
     * One banner entry: media references, a link, a category, a type, and an optional product or
     * range target.
     */
    public static class Banner {
        @SerializedName("file")
        private String mFile;

        @SerializedName("promoFile")
        private String mPromoFile;

        @SerializedName("weblink")
        private String mWeblink;

        @SerializedName("category")
        private String mCategory;

        @SerializedName("bannerType")
        private String mBannerType;

        /**
         * Product target bound to SEProductsData; null for banners without a product.
         */
        @SerializedName("product")
        private SEProductsData mProduct;

        /**
         * Resolves to the nested Range of this class, not the search model's Range.
         */
        @SerializedName("range")
        private Range mRange;

        @SerializedName("video")
        private String mvideo;

        public String getBannerType() {
            return mBannerType;
        }

        /**
         * The field is a String, but this returns Object, so callers must cast it to String to use
         * string methods.
         */
        public Object getCategory() {
            return mCategory;
        }

        public String getFile() {
            return mFile;
        }

        public SEProductsData getProduct() {
            return mProduct;
        }

        public String getPromoFile() {
            return mPromoFile;
        }

        public Range getRange() {
            return mRange;
        }

        public String getVideo() {
            return mvideo;
        }

        public String getWeblink() {
            return mWeblink;
        }

        public void setBannerType(String bannerType) {
            mBannerType = bannerType;
        }

        /**
         * Takes a String, while the getter returns Object.
         */
        public void setCategory(String category) {
            mCategory = category;
        }

        public void setFile(String file) {
            mFile = file;
        }

        public void setProduct(SEProductsData product) {
            mProduct = product;
        }

        public void setPromoFile(String promoFile) {
            mPromoFile = promoFile;
        }

        public void setRange(Range range) {
            mRange = range;
        }

        public void setVideo(String video) {
            mvideo = video;
        }

        public void setWeblink(String weblink) {
            mWeblink = weblink;
        }
    }
}
