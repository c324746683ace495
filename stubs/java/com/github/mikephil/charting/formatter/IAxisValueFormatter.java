// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): only the members the app calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Turns an axis position into the label drawn there. */
public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
