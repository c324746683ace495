/*
 * Range node that lists its SubRangesModel children under the JSON key "nodes". It carries a
 * collapsed flag, set true by the constructor, for expanding and folding that list. Three ids are
 * held apart: _id through getDbId/setDbId, and rangeId and id, each with its own accessors.
 */
package com.welvibex.retailexperienceapp.products.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class RangeModel {

    private String _id;
    private boolean isCollapsed;
    private String rangeId;
    private String id;
    private String shortDescription;
    private String rangeName;
    private String pictureId;
    private String pictureDocumentReference;

    /**
     * Read from JSON key "nodes" and starts as an empty list, so the getter yields null only after
     * setSubRangesModelList(null). The getter returns this same list, so additions made by callers
     * change the model.
     */
    @SerializedName("nodes")
    private ArrayList<SubRangesModel> subRangesModelList = new ArrayList<>();


    /**
     * Starts collapsed, since a boolean field would otherwise begin false. Gson calls this
     * no-argument constructor, so parsed ranges also begin collapsed unless the JSON supplies
     * isCollapsed.
     */
    public RangeModel() {
        isCollapsed = true;
    }

    public String getDbId() {
        return _id;
    }

    public String getId() {
        return id;
    }

    public String getPictureDocumentReference() {
        return pictureDocumentReference;
    }

    public String getPictureId() {
        return pictureId;
    }

    public String getRangeId() {
        return rangeId;
    }

    public String getRangeName() {
        return rangeName;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public boolean isCollapsed() {
        return isCollapsed;
    }

    public ArrayList<SubRangesModel> getSubRangesModelList() {
        return subRangesModelList;
    }

    public void setCollapsed(boolean collapsed) {
        isCollapsed = collapsed;
    }

    public void setDbId(String _id) {
        this._id = _id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPictureDocumentReference(String pictureDocumentReference) {
        this.pictureDocumentReference = pictureDocumentReference;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public void setRangeId(String rangeId) {
        this.rangeId = rangeId;
    }

    public void setRangeName(String rangeName) {
        this.rangeName = rangeName;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setSubRangesModelList(ArrayList<SubRangesModel> subRangesModelList) {
        this.subRangesModelList = subRangesModelList;
    }

}
