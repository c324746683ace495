/*
 * Holds a sell-in graph payload decoded by Gson. The same SEGraphDurationModel type is reused for
 * the yearly, monthly and quarterly series, alongside distributor and category lists, a total and
 * a last-refreshed string. The accessors pass the fields through unchanged, so any list is null
 * when its key is absent from the JSON.
 */
package com.welvibex.retailexperienceapp.programs.models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SEProgramSellinGraphModel implements Serializable {
    @SerializedName("distributors")
    private List<SEProgramDistributors> distributors;

    @SerializedName("yearly")
    private List<SEGraphDurationModel> yearlyList;

    @SerializedName("monthly")
    private List<SEGraphDurationModel> monthlyList;

    @SerializedName("quarterly")
    private List<SEGraphDurationModel> quarterlyList;

    @SerializedName("lastRefreshed")
    private String lastRefreshed;

    @SerializedName("totalSellIn")
    private Double totalSellIn;

    @SerializedName("categories")
    private List<SEProgramCategories> categories;

    public SEProgramSellinGraphModel() {
    }

    public List<SEProgramCategories> getCategories() {
        return categories;
    }

    public List<SEProgramDistributors> getDistributors() {
        return distributors;
    }

    public String getLastRefreshed() {
        return lastRefreshed;
    }

    public List<SEGraphDurationModel> getMonthlyList() {
        return monthlyList;
    }

    public List<SEGraphDurationModel> getQuarterlyList() {
        return quarterlyList;
    }

    public Double getTotalSellIn() {
        return totalSellIn;
    }

    public List<SEGraphDurationModel> getYearlyList() {
        return yearlyList;
    }

    public void setCategories(final List<SEProgramCategories> categories) {
        this.categories = categories;
    }

    public void setDistributors(final List<SEProgramDistributors> distributors) {
        this.distributors = distributors;
    }

    public void setLastRefreshed(final String lastRefreshed) {
        this.lastRefreshed = lastRefreshed;
    }

    public void setMonthlyList(final List<SEGraphDurationModel> monthlyList) {
        this.monthlyList = monthlyList;
    }

    public void setQuarterlyList(final List<SEGraphDurationModel> quarterlyList) {
        this.quarterlyList = quarterlyList;
    }

    public void setTotalSellIn(final Double totalSellIn) {
        this.totalSellIn = totalSellIn;
    }

    public void setYearlyList(final List<SEGraphDurationModel> yearlyList) {
        this.yearlyList = yearlyList;
    }
}
