// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): only the members the app calls.
// A plain view that keeps the chart settings and data; it draws no chart (no renderer is rebuilt).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;

/** Base of every chart view: data, legend, description, x axis, offsets. */
public abstract class Chart<T extends ChartData<?>> extends ViewGroup {

    /** Key of the legend label paint for getPaint. */
    public static final int PAINT_LEGEND_LABEL = 18;

    protected T mData;
    protected final Legend mLegend = new Legend();
    protected final Description mDescription = new Description();
    protected final XAxis mXAxis = new XAxis();
    private final Paint mLegendLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mExtraTopOffset;
    private float mExtraRightOffset;
    private float mExtraBottomOffset;
    private float mExtraLeftOffset;
    private boolean mDrawMarkers = true;
    private boolean mHighlightPerTapEnabled = true;

    public Chart(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Drops the data. */
    public void clear() {
        mData = null;
        invalidate();
    }

    /** Brings the axes in line with the current data. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            // The x axis always starts at 0 here, whatever the smallest x in the data is; the
            // library uses the data's minimum x and also recalculates the y axes.
            mXAxis.calculate(0f, mData.getXMax());
        }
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

    /** The paint for the given key (only PAINT_LEGEND_LABEL is kept), or null. */
    public Paint getPaint(int which) {
        return which == PAINT_LEGEND_LABEL ? mLegendLabelPaint : null;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeftOffset = left;
        mExtraTopOffset = top;
        mExtraRightOffset = right;
        mExtraBottomOffset = bottom;
    }

    public void setExtraTopOffset(float offset) {
        mExtraTopOffset = offset;
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    public void setDrawMarkers(boolean enabled) {
        mDrawMarkers = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // No child views.
    }
}
