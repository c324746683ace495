// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): only the members the app calls.
package com.github.mikephil.charting.components;

/** State shared by the chart parts (axes, legend, description, limit lines). */
public abstract class ComponentBase {

    protected boolean mEnabled = true;
    protected float mTextSize = 10f;
    protected int mTextColor = 0xFF000000;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setTextSize(float size) {
        // Kept as given. The library clamps the size to 6–24 and converts dp to pixels.
        mTextSize = size;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }
}
