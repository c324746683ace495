// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): bar data sets and
// the bar width.
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData() {
        super();
    }

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    /**
     * Puts the i-th bar of every set side by side in group i, starting at fromX: each group is
     * groupSpace plus one (bar width + barSpace) per set wide, and each bar's x becomes its centre.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int groups = 0;
        for (BarDataSet set : mDataSets) {
            groups = Math.max(groups, set.getEntryCount());
        }
        float groupWidth = mDataSets.size() * (mBarWidth + barSpace) + groupSpace;
        for (int i = 0; i < groups; i++) {
            float x = fromX + i * groupWidth + groupSpace / 2f;
            for (BarDataSet set : mDataSets) {
                if (i < set.getEntryCount()) {
                    set.getEntryForIndex(i).setX(x + barSpace / 2f + mBarWidth / 2f);
                }
                x += mBarWidth + barSpace;
            }
        }
    }
}
