/*
 * Holds one program as returned in JSON: its identity and texts, dates, type and status, target
 * amounts, a condition, a participant, enrolment data, mapped distributors and progress figures.
 * Gson fills most fields from the key in each @SerializedName; three amount fields are
 * SEProgramAmount objects, the condition is a Condition and the distributor list holds
 * SEProgramMappedDistributor entries. Accessors only read and write fields, with no checks, and
 * each list getter returns the stored list itself.
 */
package com.welvibex.retailexperienceapp.programs.models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SEProgramData implements Serializable {

    @SerializedName("mappedDistributors")
    private List<SEProgramMappedDistributor>mappedDistributors;


    public List<SEProgramMappedDistributor> getMappedDistributors() {
        return mappedDistributors;
    }

    public void setMappedDistributors(List<SEProgramMappedDistributor> mappedDistributors) {
        this.mappedDistributors = mappedDistributors;
    }

    /**
     * Progress, milestones and cycles are primitives, so a missing JSON key, or a JSON null,
     * leaves them at 0 rather than null.
     */
    @SerializedName("progress")
    private double progress;
    @SerializedName("acheivedMilestones")
    private long acheivedMilestones;
    /**
     * The three SEProgramAmount targets are null when absent, and SEProgramAmount.getAmount throws
     * when its inner amount is missing, so both levels need checks.
     */
    @SerializedName("intermediateTarget")
    private SEProgramAmount intermediateTarget;
    @SerializedName("maximumCycles")
    private long maximumCycles;
    @SerializedName("maximumTarget")
    private SEProgramAmount maximumTarget;
    @SerializedName("rewardScheme")
    private String rewardScheme;
    @SerializedName("target")
    private SEProgramAmount target;
    @SerializedName("comment")
    private String comment;
    /**
     * The file and pdf values are plain strings from JSON; this class neither fetches nor checks
     * what they point to.
     */
    @SerializedName("file")
    private String mFile;
    @SerializedName("_id")
    private String m_id;
    @SerializedName("condition")
    private Condition mCondition;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("endDate")
    private String mEndDate;
    /**
     * enrolledBy is a list of strings straight from JSON; nothing here ties its entries to the
     * mapped distributors.
     */
    @SerializedName("enrolledBy")
    private List<String> mEnrolledBy;
    @SerializedName("participant")
    private SEProgramParticipant mParticipant;
    @SerializedName("pdf")
    private String mPdf;
    @SerializedName("programType")
    private String mProgramType;
    @SerializedName("startDate")
    private String mStartDate;
    /**
     * Status and programType are free strings with no enum check, so comparisons against them must
     * match the JSON text exactly.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("title")
    private String mTitle;
    private String programTitle;
    private String adminComment;

    /**
     * The target type is read from the "targetType" key into mtargetType and is reached only
     * through getTargetType and settargetType.
     */
    @SerializedName("targetType")
    private String mtargetType;


    public String getProgramTitle() {
        return programTitle;
    }

    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }

    public String getAdminComment() {
        return adminComment;
    }

    public void setAdminComment(String adminComment) {
        this.adminComment = adminComment;
    }

    public long getAcheivedMilestones() {
        return acheivedMilestones;
    }

    public String getComment() {
        return comment;
    }

    public SEProgramAmount getIntermediateTarget() {
        return intermediateTarget;
    }

    public SEProgramAmount getMaximumTarget() {
        return maximumTarget;
    }

  public long getMaximumCycles() {
        return maximumCycles;
    }
    public String getRewardScheme() {
        return rewardScheme;
    }

    public SEProgramAmount getTarget() {
        return target;
    }

    public String getFile() {
        return mFile;
    }

    public String getPdf() {
        return mPdf;
    }

    public Condition getCondition() {
        return mCondition;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public List<String> getEnrolledBy() {
        return mEnrolledBy;
    }

    public SEProgramParticipant getParticipant() {
        return mParticipant;
    }

    public String getProgramType() {
        return mProgramType;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Autoboxes the primitive progress, so this never returns null; an unset value comes back as
     * 0.0.
     */
    public Double getProgress() {
        return progress;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTargetType() {
        return mtargetType;
    }

    public String get_id() {
        return m_id;
    }

    public void setAcheivedMilestones(long acheivedMilestones) {
        this.acheivedMilestones = acheivedMilestones;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setFile(String file) {
        this.mFile = file;
    }

    public void setCondition(Condition condition) {
        this.mCondition = condition;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void setEndDate(String endDate) {
        this.mEndDate = endDate;
    }

    public void setEnrolledBy(List<String> enrolledBy) {
        this.mEnrolledBy = enrolledBy;
    }

    public void setMaximumTarget(SEProgramAmount maximumTarget) {
        this.maximumTarget = maximumTarget;
    }

    public void setMaximumCycles(long maximumCycles) {
        this.maximumCycles = maximumCycles;
    }

    public void setRewardScheme(String rewardScheme) {
        this.rewardScheme = rewardScheme;
    }

    public void setTarget(SEProgramAmount target) {
        this.target = target;
    }

    public void setIntermediateTarget(SEProgramAmount intermediateTarget) {
        this.intermediateTarget = intermediateTarget;
    }

    public void setParticipant(SEProgramParticipant participant) {
        this.mParticipant = participant;
    }

    public void setPdf(String pdf) {
        this.mPdf = pdf;
    }

    public void setProgramType(String programType) {
        this.mProgramType = programType;
    }

    /**
     * Unboxes the argument into the primitive field, so passing null throws NullPointerException.
     */
    public void setProgress(Double progress) {
        this.progress = progress;
    }

    public void setStartDate(String startDate) {
        this.mStartDate = startDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void settargetType(String targetType) {
        this.mtargetType = targetType;
    }

    public void set_id(String _id) {
        this.m_id = _id;
    }


}
