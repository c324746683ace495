/*
 * A ViewPager whose swiping can be turned off: while pagingEnabled is false it neither intercepts
 * nor handles touches, so gestures are left to child views and the page can only change from code.
 */
package com.welvibex.retailexperienceapp.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    public boolean pagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The flag is checked first, so a disabled pager never calls the parent and never starts a
        // drag.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    public void setPagingEnabled(boolean paging) {
        pagingEnabled = paging;
    }
}
