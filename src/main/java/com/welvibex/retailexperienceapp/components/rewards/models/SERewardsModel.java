/*
 * Holds a reward total, a list of Transaction entries and a record id, parsed from the rewards,
 * transactions and _id JSON keys.
 */
package com.welvibex.retailexperienceapp.components.rewards.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SERewardsModel {

    @SerializedName("rewards")
    private double mRewards;

    @SerializedName("transactions")
    private List<Transaction> mTransactions;

    @SerializedName("_id")
    private String m_id;

    public double getRewards() {
        return mRewards;
    }

    public List<Transaction> getTransactions() {
        return mTransactions;
    }

    public String get_id() {
        return m_id;
    }

    public void setRewards(double mRewards) {
        this.mRewards = mRewards;
    }

    public void setTransactions(List<Transaction> mTransactions) {
        this.mTransactions = mTransactions;
    }

    public void set_id(String m_id) {
        this.m_id = m_id;
    }
}
