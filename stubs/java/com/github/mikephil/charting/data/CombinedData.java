// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): only the members the app calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** Bar data and line data drawn in one chart. */
public class CombinedData extends ChartData<DataSet<? extends Entry>> {

    private BarData mBarData;
    private LineData mLineData;

    public CombinedData() {
        super();
    }

    public void setData(BarData data) {
        mBarData = data;
        calcMinMax();
    }

    public void setData(LineData data) {
        mLineData = data;
        calcMinMax();
    }

    public LineData getLineData() {
        return mLineData;
    }

    @Override
    protected List<? extends DataSet<? extends Entry>> allDataSets() {
        List<DataSet<? extends Entry>> sets = new ArrayList<>();
        if (mBarData != null) {
            sets.addAll(mBarData.mDataSets);
        }
        if (mLineData != null) {
            sets.addAll(mLineData.mDataSets);
        }
        return sets;
    }
}
