// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): line data sets.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
    public LineData() {
        super();
    }

    public LineData(LineDataSet... dataSets) {
        super(dataSets);
    }
}
