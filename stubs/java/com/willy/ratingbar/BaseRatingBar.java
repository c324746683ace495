/*
 * Stand-in for SimpleRatingBar (com.willy.ratingbar, not served by the registry): a row of star
 * images whose count of filled stars is the rating; a tap or drag sets it and tells the listener.
 */
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class BaseRatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating);
    }

    private static final int NUM_STARS = 5;

    private float rating;
    private OnRatingChangeListener listener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < NUM_STARS; i++) {
            ImageView star = new ImageView(context);
            addView(star, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        showStars();
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        float bounded = Math.max(0f, Math.min(NUM_STARS, rating));
        if (bounded == this.rating) {
            return;
        }
        this.rating = bounded;
        showStars();
        if (listener != null) {
            listener.onRatingChange(this, bounded);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_UP) {
            // Whole stars: a touch anywhere on a star fills it and the ones before it.
            float starWidth = (float) getWidth() / NUM_STARS;
            setRating((float) Math.ceil(event.getX() / starWidth));
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void showStars() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < rating
                    ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }
}
