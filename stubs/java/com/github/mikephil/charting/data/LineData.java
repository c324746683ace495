// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): only the members the app calls.
package com.github.mikephil.charting.data;

/** The data of a line chart (or the line part of a combined chart). */
public class LineData extends ChartData<LineDataSet> {

    public LineData() {
        super();
    }
}
