// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): only the members the app calls.
package com.github.mikephil.charting.data;

/** The data of a bar chart. */
public class BarData extends ChartData<BarDataSet> {

    private float mBarWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    /**
     * Places the bars of all data sets side by side in groups: group i starts at
     * fromX + i * (sets * (barWidth + barSpace) + groupSpace), and bar j of the group sits in the
     * middle of its slot.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int setCount = mDataSets.size();
        // Returns quietly for fewer than two sets; the library throws a RuntimeException instead.
        if (setCount <= 1) {
            return;
        }
        int maxEntries = 0;
        for (BarDataSet set : mDataSets) {
            maxEntries = Math.max(maxEntries, set.mEntries.size());
        }
        float groupWidth = setCount * (mBarWidth + barSpace) + groupSpace;
        for (BarDataSet set : mDataSets) {
            java.util.List<BarEntry> moved = new java.util.ArrayList<>();
            int setIndex = mDataSets.indexOf(set);
            for (int i = 0; i < set.mEntries.size(); i++) {
                float start = fromX + i * groupWidth + groupSpace / 2f;
                float x = start + setIndex * (mBarWidth + barSpace) + barSpace / 2f + mBarWidth / 2f;
                moved.add(new BarEntry(x, set.mEntries.get(i).getY()));
            }
            set.mEntries.clear();
            set.mEntries.addAll(moved);
            set.calcMinMax();
        }
        calcMinMax();
    }
}
