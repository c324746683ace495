/*
 * Stand-in for SimpleRatingBar's ScaleRatingBar (com.willy.ratingbar, not served by the
 * registry): the same star row as BaseRatingBar; the scale animation of the original is left out.
 */
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

public class ScaleRatingBar extends BaseRatingBar {

    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
