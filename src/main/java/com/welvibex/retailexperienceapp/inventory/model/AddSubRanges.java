/*
 * Pairs a category and a range with a list of node strings, and Gson annotations tie each field to
 * a fixed JSON key, so renaming a Java field leaves the JSON shape unchanged.
 */
package com.welvibex.retailexperienceapp.inventory.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AddSubRanges {
    @SerializedName("category")
    private String mCategory;
    @SerializedName("range")
    private String mRange;
    /**
     * Maps to the JSON key "nodes"; the list is stored and returned by reference.
     */
    @SerializedName("nodes")
    private List<String> mNodes;

    public String getCategory() {
        return mCategory;
    }

    public List<String> getNodes() {
        return mNodes;
    }

    public String getRange() {
        return mRange;
    }

    public void setCategory(String mCategory) {
        this.mCategory = mCategory;
    }

    public void setNodes(List<String> mNodes) {
        this.mNodes = mNodes;
    }

    public void setRange(String mRange) {
        this.mRange = mRange;
    }
}
