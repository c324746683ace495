// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): only the members the app calls.
package com.github.mikephil.charting.data;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

/** Styling of a data set: colours, value labels, the axis it is plotted against. */
public abstract class BaseDataSet<T extends Entry> {

    protected final List<Integer> mColors = new ArrayList<>();
    protected final String mLabel;
    protected boolean mDrawValues = true;
    protected boolean mHighlightEnabled = true;
    protected float mValueTextSize = 17f;
    protected int mValueTextColor = 0xFF000000;
    protected YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;

    protected BaseDataSet(String label) {
        mLabel = label;
        mColors.add(0xFF8CEAFF);
    }

    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    public void setColors(int... colors) {
        mColors.clear();
        for (int color : colors) {
            mColors.add(color);
        }
    }

    public void setColors(List<Integer> colors) {
        mColors.clear();
        mColors.addAll(colors);
    }

    /** Colours given as colour resource ids, resolved with the context. */
    public void setColors(int[] colorResIds, Context context) {
        mColors.clear();
        for (int id : colorResIds) {
            mColors.add(ContextCompat.getColor(context, id));
        }
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    /**
     * The size is stored as given; MPAndroidChart converts it from dp to pixels before drawing.
     */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }
}
