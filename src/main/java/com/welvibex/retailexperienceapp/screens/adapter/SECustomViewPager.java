/*
 * Swaps ViewPager's private page scroller for a ScrollerWithFactor so that callers can stretch or
 * shrink page animations. The constructor runs initScroller, which uses reflection to build the
 * new scroller with ViewPager's own static interpolator and place it in the superclass field.
 * setScrollDurationFactor then passes the factor to that shared scroller instance.
 */
package com.welvibex.retailexperienceapp.screens.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import app.ui.ScrollerWithFactor;

public class SECustomViewPager extends ViewPager {
    public ScrollerWithFactor scroller = null;

    public SECustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    /**
     * Initialize ScrollerWithFactor and set it to ViewPager field
     */
    public final void initScroller() {
        // Any reflection failure is swallowed here, so scroller keeps its null value in that case.
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);

            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);

            // get(null) works because sInterpolator is static; reusing it keeps the easing curve
            // unchanged and alters only the duration.
            scroller = new ScrollerWithFactor(getContext(),
                    (Interpolator) interpolator.get(null));

            mScroller.set(this, scroller);
        } catch (Exception e) {
        }
    }

    /**
     * Set the factor by which duration will change
     */
    public void setScrollDurationFactor(double scrollFactor) {
        // This needs initScroller to have assigned scroller; if it stayed null, this call throws
        // NullPointerException.
        scroller.setScrollFactor(scrollFactor);
    }
}
