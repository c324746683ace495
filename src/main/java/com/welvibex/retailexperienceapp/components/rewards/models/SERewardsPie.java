/*
 * Holds a total transaction figure and a list of Milestone entries, each with a comment, a
 * milestone value, a reward amount and an id, all read from JSON by Gson. Both classes override
 * toString to print their fields. The outer string nests each milestone's string through the
 * list's own toString.
 */
package com.welvibex.retailexperienceapp.components.rewards.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SERewardsPie {

    @SerializedName("milestones")
    private List<Milestone> mMilestones;

    @SerializedName("totalTransactions")
    private double mTotalTransactions;

    public SERewardsPie() {

    }

    public List<Milestone> getMilestones() {
        return mMilestones;
    }

    public double getTotalTransactions() {
        return mTotalTransactions;
    }

    public void setMilestones(List<Milestone> mMilestones) {
        this.mMilestones = mMilestones;
    }

    public void setTotalTransactions(double mTotalTransactions) {
        this.mTotalTransactions = mTotalTransactions;
    }

    @Override
    public String toString() {
        return "SERewardsPie{" +
                "mMilestones=" + mMilestones +
                ", mTotalTransactions=" + mTotalTransactions +
                '}';
    }

    /**
     * An inner, non-static class, so outside code needs an SERewardsPie to build one, as in
     * pie.new Milestone().
     */
    public class Milestone {


        @SerializedName("comment")
        private String mComment;

        @SerializedName("milestone")
        private Long mMilestone;

        @SerializedName("rewardAmount")
        private Long mRewardAmount;

        @SerializedName("_id")
        private String m_id;

        public Milestone() {

        }

        public String getComment() {
            return mComment;
        }

        public Long getMilestone() {
            return mMilestone;
        }

        public Long getRewardAmount() {
            return mRewardAmount;
        }

        public String get_id() {
            return m_id;
        }

        public void setComment(String mComment) {
            this.mComment = mComment;
        }

        public void setMilestone(Long mMilestone) {
            this.mMilestone = mMilestone;
        }

        public void setRewardAmount(Long mRewardAmount) {
            this.mRewardAmount = mRewardAmount;
        }

        public void set_id(String m_id) {
            this.m_id = m_id;
        }

        @Override
        public String toString() {
            return "Milestone{" +
                    "mComment='" + mComment + '\'' +
                    ", mMilestone=" + mMilestone +
                    ", mRewardAmount=" + mRewardAmount +
                    ", m_id='" + m_id + '\'' +
                    '}';
        }
    }
}
