package com.welvibex.retailexperienceapp.programs.models;

import java.io.Serializable;
import java.util.List;

import sa.c_2;

/**
 * Sell-in chart data. The same kind of series is kept three times, once per period: yearly,
 * monthly and quarterly. Each list is chosen by its own key.
 */
public class SEProgramSellinGraphModel implements Serializable {
    @c_2("distributors")
    private List<SEProgramDistributors> distributors;

    /**
     * Payload key "yearly" maps to yearlyList. The monthly and quarterly lists follow the same
     * pattern, so the accessor names differ from the keys.
     */
    @c_2("yearly")
    private List<SEGraphDurationModel> yearlyList;

    @c_2("monthly")
    private List<SEGraphDurationModel> monthlyList;

    @c_2("quarterly")
    private List<SEGraphDurationModel> quarterlyList;

    @c_2("lastRefreshed")
    private String lastRefreshed;

    /**
     * Boxed, so null when the key is absent; check before unboxing.
     */
    @c_2("totalSellIn")
    private Double totalSellIn;

    @c_2("categories")
    private List<SEProgramCategories> categories;

    public SEProgramSellinGraphModel() {
    }

    public List<SEProgramCategories> getCategories() {
        return categories;
    }

    public List<SEProgramDistributors> getDistributors() {
        return distributors;
    }

    /**
     * Returned as the raw text from the payload with no parsing.
     */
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
