// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): only the members the app calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** A labelled list of entries with the range of their x and y values. */
public abstract class DataSet<T extends Entry> extends BaseDataSet<T> {

    protected final List<T> mEntries;
    protected float mXMin;
    protected float mXMax;
    protected float mYMin;
    protected float mYMax;

    protected DataSet(List<T> entries, String label) {
        super(label);
        mEntries = entries == null ? new ArrayList<T>() : entries;
        calcMinMax();
    }

    /** Recomputes the range of the entries (all zero when there are none). */
    public void calcMinMax() {
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        for (T entry : mEntries) {
            mXMin = Math.min(mXMin, entry.getX());
            mXMax = Math.max(mXMax, entry.getX());
            mYMin = Math.min(mYMin, entry.getY());
            mYMax = Math.max(mYMax, entry.getY());
        }
        if (mEntries.isEmpty()) {
            mXMin = mXMax = mYMin = mYMax = 0f;
        }
    }
}
