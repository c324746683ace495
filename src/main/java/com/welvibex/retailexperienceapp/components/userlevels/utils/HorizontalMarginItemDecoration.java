package com.welvibex.retailexperienceapp.components.userlevels.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds the same horizontal margin to both sides of every item, so two neighbouring items sit twice
 * the margin apart.
 */
public final class HorizontalMarginItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalMarginInPx;

    public HorizontalMarginItemDecoration(Context context, int horizontalMarginResId) {
        // The argument is a dimension resource id; getDimension converts it to
        // pixels for the screen density and the cast truncates any fraction.
        horizontalMarginInPx = (int) context.getResources().getDimension(horizontalMarginResId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = horizontalMarginInPx;
        outRect.left = horizontalMarginInPx;
    }
}
