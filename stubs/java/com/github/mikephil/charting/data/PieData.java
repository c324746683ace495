// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): only the members the app calls.
package com.github.mikephil.charting.data;

/** The data of a pie chart. */
public class PieData extends ChartData<PieDataSet> {

    public PieData() {
        super();
    }

    /** A pie has one data set: this one replaces any other. */
    public void setDataSet(PieDataSet dataSet) {
        mDataSets.clear();
        addDataSet(dataSet);
    }
}
