// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): only the members the app calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The data sets of a chart and the range of all their entries. */
public abstract class ChartData<T extends DataSet<? extends Entry>> {

    protected final List<T> mDataSets;
    protected float mXMin;
    protected float mXMax;
    protected float mYMin;
    protected float mYMax;

    protected ChartData() {
        mDataSets = new ArrayList<>();
        calcMinMax();
    }

    @SafeVarargs
    protected ChartData(T... dataSets) {
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
        calcMinMax();
    }

    /** Recomputes the range over the data sets (all zero when there are none). */
    protected void calcMinMax() {
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        boolean any = false;
        for (DataSet<? extends Entry> set : allDataSets()) {
            if (set.mEntries.isEmpty()) {
                continue;
            }
            any = true;
            mXMin = Math.min(mXMin, set.mXMin);
            mXMax = Math.max(mXMax, set.mXMax);
            mYMin = Math.min(mYMin, set.mYMin);
            mYMax = Math.max(mYMax, set.mYMax);
        }
        if (!any) {
            mXMin = mXMax = mYMin = mYMax = 0f;
        }
    }

    /** The data sets whose entries count for the range. */
    protected List<? extends DataSet<? extends Entry>> allDataSets() {
        return mDataSets;
    }

    public void addDataSet(T dataSet) {
        if (dataSet == null) {
            return;
        }
        mDataSets.add(dataSet);
        calcMinMax();
    }

    /** Removes all data sets. */
    public void clearValues() {
        mDataSets.clear();
        calcMinMax();
    }

    public float getXMax() {
        return mXMax;
    }

    public void setDrawValues(boolean enabled) {
        for (T set : mDataSets) {
            set.setDrawValues(enabled);
        }
    }

    public void setHighlightEnabled(boolean enabled) {
        for (T set : mDataSets) {
            set.setHighlightEnabled(enabled);
        }
    }

    /** One value text colour per data set, reused from the start when there are fewer colours. */
    public void setValueTextColors(List<Integer> colors) {
        if (colors == null || colors.isEmpty()) {
            return;
        }
        for (int i = 0; i < mDataSets.size(); i++) {
            // Each set gets one colour here. The library gives every set the whole list.
            mDataSets.get(i).setValueTextColor(colors.get(i % colors.size()));
        }
    }
}
