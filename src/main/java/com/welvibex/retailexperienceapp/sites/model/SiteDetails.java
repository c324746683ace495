/*
 * Describes a full site record: address, owner, dates, attached media arrays, building and product
 * types, project type, quotation requests, promo code data and QR code counts. Three fields carry
 * SerializedName annotations whose keys differ from or repeat the field names, so those keys must
 * stay as written for the data to bind. The class only holds values; each method reads or writes
 * one field with no checks or copies.
 */
package com.welvibex.retailexperienceapp.sites.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SiteDetails implements Serializable {
    private SiteAddress address;
    /**
     * The audios, files, notes and videos fields all share the SiteFiles element type, and their
     * getters return the stored arrays themselves.
     */
    private SiteFiles[] audios;
    private String created;
    private String electrician;
    private String endDate;
    private SiteFiles[] files;
    @SerializedName("buildingTypes")
    private List<String> buildingTypes;
    /**
     * Bound to the singular key productType while the field and its getter use the plural; the
     * explicit null is the same as the default.
     */
    @SerializedName("productType")
    private List<String> productTypes = null;
    private String name;
    private SiteFiles[] notes;
    private SiteOwner owner;
    private boolean siteImageRequired;
    /**
     * Bound to the key projectType but typed as a ProjectBuildingType object, whereas SiteRequest
     * keeps projectType as a plain String.
     */
    @SerializedName("projectType")
    private ProjectBuildingType projectBuildingType;
    private QuotationRequests[] quotationRequests;
    private String startDate;
    private SiteFiles[] videos;
    /**
     * Held as a String here, while TaskListResponse holds its __v as an Integer.
     */
    private String __v;
    private String _id;
    /**
     * The key is spelled promocodeId with a lower-case c, and the field reuses the nested
     * TaskSite.PromoCodeId type.
     */
    @SerializedName("promocodeId")
    private TaskSite.PromoCodeId promoCodeId;
    private String promoCodeStatus;
    /**
     * These two counts and the promo code fields are exposed through getters only.
     */
    private int qrcodeCount;
    private int qrcodeRequired;

    public SiteAddress getAddress() {
        return address;
    }

    public SiteFiles[] getAudios() {
        return audios;
    }

    public List<String> getBuildingTypes() {
        return buildingTypes;
    }

    public String getCreated() {
        return created;
    }

    public String getElectrician() {
        return electrician;
    }

    public String getEndDate() {
        return endDate;
    }

    public SiteFiles[] getFiles() {
        return files;
    }

    public String getName() {
        return name;
    }

    public SiteFiles[] getNotes() {
        return notes;
    }

    public SiteOwner getOwner() {
        return owner;
    }

    public List<String> getProductTypes() {
        return productTypes;
    }

    public ProjectBuildingType getProjectBuildingType() {
        return projectBuildingType;
    }

    public TaskSite.PromoCodeId getPromoCodeId() {
        return promoCodeId;
    }

    public String getPromoCodeStatus() {
        return promoCodeStatus;
    }

    public int getQrcodeCount() {
        return qrcodeCount;
    }

    public int getQrcodeRequired() {
        return qrcodeRequired;
    }

    public QuotationRequests[] getQuotationRequests() {
        return quotationRequests;
    }

    public String getStartDate() {
        return startDate;
    }

    public SiteFiles[] getVideos() {
        return videos;
    }

    public String get__v() {
        return __v;
    }

    public String get_id() {
        return _id;
    }

    public boolean isSiteImageRequired() {
        return siteImageRequired;
    }

    public void setAddress(SiteAddress address) {
        this.address = address;
    }

    public void setAudios(SiteFiles[] audios) {
        this.audios = audios;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setElectrician(String electrician) {
        this.electrician = electrician;
    }

    public void setFiles(SiteFiles[] files) {
        this.files = files;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotes(SiteFiles[] notes) {
        this.notes = notes;
    }

    public void setOwner(SiteOwner owner) {
        this.owner = owner;
    }

    public void setProjectBuildingType(ProjectBuildingType projectBuildingType) {
        this.projectBuildingType = projectBuildingType;
    }

    public void setQuotationRequests(QuotationRequests[] quotationRequests) {
        this.quotationRequests = quotationRequests;
    }

    public void setVideos(SiteFiles[] videos) {
        this.videos = videos;
    }

    public void set__v(String __v) {
        this.__v = __v;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
