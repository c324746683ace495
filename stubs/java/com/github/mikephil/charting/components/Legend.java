// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): only the members the app calls.
package com.github.mikephil.charting.components;

/** Legend settings of a chart. */
public class Legend extends ComponentBase {

    /**
     * Only one position exists here, and setting it just stores it; MPAndroidChart's enum offers
     * positions on each side of the chart.
     */
    public enum LegendPosition { ABOVE_CHART_LEFT }

    public enum LegendDirection { LEFT_TO_RIGHT }

    private LegendPosition mPosition = LegendPosition.ABOVE_CHART_LEFT;
    private LegendDirection mDirection = LegendDirection.LEFT_TO_RIGHT;
    private float mXEntrySpace = 6f;
    private boolean mDrawInside = false;
    private boolean mWordWrapEnabled = false;

    public void setPosition(LegendPosition position) {
        mPosition = position;
    }

    public void setDirection(LegendDirection direction) {
        mDirection = direction;
    }

    public void setXEntrySpace(float space) {
        mXEntrySpace = space;
    }

    public void setDrawInside(boolean drawInside) {
        mDrawInside = drawInside;
    }

    public void setWordWrapEnabled(boolean enabled) {
        mWordWrapEnabled = enabled;
    }
}
