// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): only the members the app calls.
package com.github.mikephil.charting.data;

/** The data of a pie chart. */
public class PieData extends ChartData<PieDataSet> {

    public PieData() {
        super();
    }

    /** Makes the given set the only data set of this pie. */
    public void setDataSet(PieDataSet dataSet) {
        mDataSets.clear();
        mDataSets.add(dataSet);
        calcMinMax();
    }
}
