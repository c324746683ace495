// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): only the members the app calls.
package com.github.mikephil.charting.data;

import java.util.List;

/** The slices of a pie chart. */
public class PieDataSet extends DataSet<PieEntry> {

    public enum ValuePosition { OUTSIDE_SLICE }

    private float mSliceSpace = 0f;
    private int mValueLineColor = 0xFF000000;
    private ValuePosition mXValuePosition = ValuePosition.OUTSIDE_SLICE;
    private ValuePosition mYValuePosition = ValuePosition.OUTSIDE_SLICE;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    /**
     * The value is stored as given; MPAndroidChart clamps it to 0–20 dp and converts it to pixels.
     */
    public void setSliceSpace(float space) {
        mSliceSpace = space;
    }

    public void setValueLineColor(int color) {
        mValueLineColor = color;
    }

    public void setXValuePosition(ValuePosition position) {
        mXValuePosition = position;
    }

    public void setYValuePosition(ValuePosition position) {
        mYValuePosition = position;
    }
}
