/*
 * Measures itself to the width its parent offers and a height from the drawable's aspect ratio,
 * falling back to normal image-view measuring when there is no drawable with a known width.
 */
package com.welvibex.retailexperienceapp.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view as wide as its layout allows and as high as its image's aspect ratio asks.
 */
public class ResizableImageView extends AppCompatImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // Guards the division below against a zero width and against drawables that report no
        // size.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // For a width of 1080 and a 400 by 300 image the height is 1080 × 300 / 400 = 810; ceil
        // rounds any fraction up.
        int height = (int) Math.ceil((float) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
        setMeasuredDimension(width, height);
    }
}
