/*
 * Describes a program's condition as read from JSON: an overall amount, a slab type, a status and
 * a list of dated slabs, each an SEProgramDateSlab, which is itself Serializable.
 */
package com.welvibex.retailexperienceapp.programs.models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Condition implements Serializable {

    @SerializedName("amount")
    private Double mAmount;

    /**
     * The getter hands out this same list object, so changes made by a caller show up in this
     * object too.
     */
    @SerializedName("dateSlabs")
    private List<SEProgramDateSlab> dateSlabs;
    @SerializedName("slabType")
    private String mSlabType;
    @SerializedName("status")
    private String status;


    public Double getAmount() {
        return mAmount;
    }


    public List<SEProgramDateSlab> getDateSlabs() {
        return dateSlabs;
    }

    public String getSlabType() {
        return mSlabType;
    }

    public String getStatus() {
        return status;
    }

    public void setAmount(Double amount) {
        this.mAmount = amount;
    }

    public void setDateSlabs(List<SEProgramDateSlab> dateSlabs) {
        this.dateSlabs = dateSlabs;
    }

    public void setSlabType(String slabType) {
        this.mSlabType = slabType;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
