// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): only the members the app calls.
package com.github.mikephil.charting.components;

/** A labelled line at a fixed value of an axis (a target line). */
public class LimitLine extends ComponentBase {

    public enum LimitLabelPosition { RIGHT_BOTTOM }

    private final float mLimit;
    private final String mLabel;
    private float mLineWidth = 2f;
    private LimitLabelPosition mLabelPosition = LimitLabelPosition.RIGHT_BOTTOM;

    public LimitLine(float limit, String label) {
        mLimit = limit;
        mLabel = label;
    }

    public void setLineWidth(float width) {
        // Kept as given. The library clamps the width and converts dp to pixels.
        mLineWidth = width;
    }

    public void setLabelPosition(LimitLabelPosition position) {
        mLabelPosition = position;
    }
}
