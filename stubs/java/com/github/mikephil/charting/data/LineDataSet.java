// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): only the members the app calls.
package com.github.mikephil.charting.data;

import java.util.List;

/** The points of a line (here the target line of the rewards charts). */
public class LineDataSet extends DataSet<Entry> {

    private float mLineWidth = 2.5f;
    private int mCircleColor = 0xFF8CEAFF;
    private boolean mDrawCircles = true;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setLineWidth(float width) {
        // Kept in dp. The library converts it to pixels.
        mLineWidth = width;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }
}
