// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): a chart view that
// holds its data and settings; it draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends View {
    public static final int PAINT_LEGEND_LABEL = 18;

    protected T mData;
    protected final Legend mLegend = new Legend();
    protected final Description mDescription = new Description();
    protected final XAxis mXAxis = new XAxis();
    private final SparseArray<Paint> mPaints = new SparseArray<>();
    private final float[] mExtraOffsets = new float[4];
    private boolean mDrawMarkers = true;
    private boolean mHighlightPerTapEnabled = true;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Redraws after the data changed. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    /** The paint used for the given part of the chart (e.g. PAINT_LEGEND_LABEL), made on first use. */
    public Paint getPaint(int which) {
        Paint paint = mPaints.get(which);
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaints.put(which, paint);
        }
        return paint;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
    }

    public void setExtraTopOffset(float offset) {
        mExtraOffsets[1] = offset;
    }

    public void setExtraBottomOffset(float offset) {
        mExtraOffsets[3] = offset;
    }

    public void setDrawMarkers(boolean enabled) {
        mDrawMarkers = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }
}
