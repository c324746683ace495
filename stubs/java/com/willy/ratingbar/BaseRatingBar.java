// Stand-in for SimpleRatingBar (com.github.ome450901:SimpleRatingBar, package com.willy.ratingbar),
// which the registry does not serve: a row of five stars; a tap on a star sets the rating to its
// position (or clears it, on the star of the current rating) and tells the listener. Only the
// members the app calls.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class BaseRatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating);
    }

    private static final int NUM_STARS = 5;

    private float rating;
    private OnRatingChangeListener onRatingChangeListener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Unlike SimpleRatingBar, no attributes are read from attrs; there are always five stars.
     */
    public BaseRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < NUM_STARS; i++) {
            final int position = i + 1;
            ImageView star = new ImageView(context);
            star.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As in SimpleRatingBar, whose clearRatingEnabled is on by default: a tap on
                    // the star of the current rating clears it.
                    changeRating(position == rating ? 0 : position);
                }
            });
            addView(star);
        }
        showRating();
    }

    private void changeRating(float newRating) {
        setRating(newRating);
        if (onRatingChangeListener != null) {
            onRatingChangeListener.onRatingChange(this, rating);
        }
    }

    /**
     * Rounded: 2.5 shows three full stars; SimpleRatingBar fills part of one.
     */
    private void showRating() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < Math.round(rating)
                    ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }

    public void setRating(float rating) {
        this.rating = Math.max(0f, Math.min(NUM_STARS, rating));
        showRating();
    }

    public float getRating() {
        return rating;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }
}
