/*
 * Clips its drawing to a rounded rectangle the size of the view and loads its picture from a URL
 * through NetworkImageLoader.
 */
package com.welvibex.retailexperienceapp.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.imageloader.NetworkImageLoader;

/**
 * Image view with rounded corners that loads its picture from a URL (event banners).
 */
public class RoundedImageView extends AppCompatImageView {

    public float cornerRadius;
    public Path clipPath = new Path();
    public RectF bounds = new RectF();

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Ten density-independent pixels are converted to pixels; at density 2 the radius is 20
        // px.
        cornerRadius = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setImageUrl(String url) {
        NetworkImageLoader.getInstance(getContext()).load(url).into(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bounds are rebuilt on every draw, so the clip follows any size change.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // Clipping before super.onDraw cuts the image itself at the corners.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
