/*
 * Carries one participant's program data decoded by Gson: a condition, a final gift, milestone,
 * category-condition and sell-through lists, a quantity target and verification fields. Every
 * accessor passes its field straight through except getTotalSellThrough, which turns the stored
 * string into a rounded Long. Because the class implements Serializable, any non-null nested
 * object it holds must also be serializable for Java serialization of a whole participant to
 * succeed.
 */
package com.welvibex.retailexperienceapp.programs.models;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SEProgramParticipant implements Serializable {
    @SerializedName("_id")
    private String m_id;

    @SerializedName("condition")
    private Condition mCondition;

    @SerializedName("finalGift")
    private FinalGift mFinalGift;

    /**
     * The total is kept as the raw string from JSON. Gson writes fields directly rather than
     * through setters, and its String handling also accepts a JSON number here.
     */
    @SerializedName("totalSellThrough")
    private String mTotalSellThrough;

    @SerializedName("verificationStatus")
    private String mVerificationStatus;

    @SerializedName("verifiedComment")
    private String mVerifiedComment;

    @SerializedName("milestones")
    private List<SEProgramMilestone> milestones;

    public SEProgramParticipant() {
    }

    @SerializedName("quantitySkuTarget")
    private SEProgamQuantitySkuTarget quantitySkuTarget;

    @SerializedName("categoryCondition")
    private List<SEProgramCategoryCondition> mProgramCategoryCondition;

    @SerializedName("sellThrough")
    private List<SESellinProgramGraphModel> sellThrough;

    @SerializedName("acheivedMilestones")
    private Long acheivedMilestones;

    @SerializedName("lastRefreshed")
    private String lastRefreshed;

    public Long getAcheivedMilestones() {
        return acheivedMilestones;
    }

    public Condition getCondition() {
        return mCondition;
    }

    public FinalGift getFinalGift() {
        return mFinalGift;
    }

    public String getLastRefreshed() {
        return lastRefreshed;
    }

    public List<SEProgramMilestone> getMilestones() {
        return milestones;
    }

    public List<SEProgramCategoryCondition> getProgramCategoryCondition() {
        return mProgramCategoryCondition;
    }

    public SEProgamQuantitySkuTarget getQuantitySkuTarget() {
        return quantitySkuTarget;
    }

    public List<SESellinProgramGraphModel> getSellThrough() {
        return sellThrough;
    }

    /**
     * Rounds the stored string to a whole number. The string is parsed as a double and printed
     * with "%.0f", which rounds half up. That text is wrapped in a BigDecimal, whose longValue is
     * returned. For example, "1234.5" becomes "1235" and then 1235L, and "-2.5" becomes "-3". A
     * null string makes Double.parseDouble throw NullPointerException, and non-numeric text throws
     * NumberFormatException. "NaN" and "Infinity" pass the parse, but the BigDecimal constructor
     * rejects the formatted text.
     */
    public Long getTotalSellThrough() {
        BigDecimal bigDecimal = new BigDecimal(String.format("%.0f", Double.parseDouble(mTotalSellThrough)));
        return bigDecimal.longValue();
    }

    public String getVerificationStatus() {
        return mVerificationStatus;
    }

    public String getVerifiedComment() {
        return mVerifiedComment;
    }

    public String get_id() {
        return m_id;
    }

    public void setAcheivedMilestones(final Long acheivedMilestones) {
        this.acheivedMilestones = acheivedMilestones;
    }

    public void setCondition(final Condition mCondition) {
        this.mCondition = mCondition;
    }

    public void setFinalGift(final FinalGift mFinalGift) {
        this.mFinalGift = mFinalGift;
    }

    public void setLastRefreshed(final String lastRefreshed) {
        this.lastRefreshed = lastRefreshed;
    }

    public void setMilestones(final List<SEProgramMilestone> milestones) {
        this.milestones = milestones;
    }

    public void setProgramCategoryCondition(final List<SEProgramCategoryCondition> mProgramCategoryCondition) {
        this.mProgramCategoryCondition = mProgramCategoryCondition;
    }

    public void setQuantitySkuTarget(final SEProgamQuantitySkuTarget quantitySkuTarget) {
        this.quantitySkuTarget = quantitySkuTarget;
    }

    public void setSellThrough(final List<SESellinProgramGraphModel> sellThrough) {
        this.sellThrough = sellThrough;
    }

    /**
     * The setter takes a String while the getter returns a Long. A value set here is only parsed,
     * and so only fails, when getTotalSellThrough is called.
     */
    public void setTotalSellThrough(final String mTotalSellThrough) {
        this.mTotalSellThrough = mTotalSellThrough;
    }

    public void setVerificationStatus(final String mVerificationStatus) {
        this.mVerificationStatus = mVerificationStatus;
    }

    public void setVerifiedComment(final String mVerifiedComment) {
        this.mVerifiedComment = mVerifiedComment;
    }

    public void set_id(final String m_id) {
        this.m_id = m_id;
    }
}
