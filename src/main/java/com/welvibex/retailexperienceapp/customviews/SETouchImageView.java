/*
 * Displays its drawable through one matrix that holds the fit transform plus every zoom and pan
 * since the last fit. fitImage rebuilds that matrix whenever the drawable or the view size changes
 * and resets currentZoom. The scale listener and the one-finger drag branch of onTouchEvent then
 * post further steps onto it. After each step, keepInside shifts the image back into place before
 * setImageMatrix applies it.
 */
package com.welvibex.retailexperienceapp.customviews;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that shows its image fitted and centred, and lets the user zoom it with two
 * fingers (from the fitted size up to maxZoom times it) and drag the zoomed image.
 */
public class SETouchImageView extends AppCompatImageView {

    /**
     * Shared by fitImage, the scale listener and dragging; each posts onto it rather than
     * replacing it, except fitImage.
     */
    private final Matrix imageMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float maxZoom = 3f;
    /**
     * Zoom relative to the fitted size: 1 means fitted, and the scale listener keeps it between 1
     * and maxZoom.
     */
    private float currentZoom = 1f;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public SETouchImageView(Context context) {
        this(context, null);
    }

    public SETouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The matrix scale type is required, or setImageMatrix would have no effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // For example, currentZoom 2.8 and a gesture factor of 1.2 give 3.36, which is
                // clamped to 3; the factor becomes 3 / 2.8 ≈ 1.07, so the matrix only gets the
                // scale that is allowed.
                float newZoom = Math.max(1f, Math.min(maxZoom, currentZoom * factor));
                factor = newZoom / currentZoom;
                currentZoom = newZoom;
                // Scaling about the fingers' focus keeps the point under them in place; keepInside
                // then removes any gap the scale opened.
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInside();
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    public void setMaxZoom(float maxZoom) {
        // The current zoom is not changed here; a zoom above a new, lower limit is clamped at the
        // next pinch.
        this.maxZoom = maxZoom;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // super must run first so getDrawable returns the new drawable; while the view has no size
        // yet, fitImage returns early and onSizeChanged fits it later.
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Back to the fitted, centred image at zoom 1.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // It returns without changes when there is no drawable, the view is not laid out, or the
        // drawable reports no intrinsic size, as a plain colour drawable does with -1.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF target = new RectF(0, 0, getWidth(), getHeight());
        // CENTER scales uniformly and centres the result; a 1000x500 image in a 500x500 view
        // becomes 500x250, shifted down 125.
        imageMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        currentZoom = 1f;
        setImageMatrix(imageMatrix);
    }

    /**
     * Keeps the image over the view: no gap at an edge where the image is larger than the view,
     * and centred where it is smaller.
     */
    private void keepInside() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // mapRect gives the image's current rectangle in view coordinates.
        imageMatrix.mapRect(bounds);
        float dx = 0;
        float dy = 0;
        if (bounds.width() <= getWidth()) {
            // A narrower image is centred: in a 500 px view, a 400 px image at left 30 gets dx =
            // 50 - 30 = 20.
            dx = (getWidth() - bounds.width()) / 2 - bounds.left;
        } else if (bounds.left > 0) {
            // A wider image has its left edge pulled back to 0, or its right edge out to the view
            // width, so no gap shows.
            dx = -bounds.left;
        } else if (bounds.right < getWidth()) {
            dx = getWidth() - bounds.right;
        }
        if (bounds.height() <= getHeight()) {
            dy = (getHeight() - bounds.height()) / 2 - bounds.top;
        } else if (bounds.top > 0) {
            dy = -bounds.top;
        } else if (bounds.bottom < getHeight()) {
            dy = getHeight() - bounds.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress is current for the move check
        // below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning needs exactly one pointer and no pinch in progress.
                if (dragging && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInside();
                    setImageMatrix(imageMatrix);
                }
                // The last position updates even when nothing pans, so the next move does not
                // jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // During POINTER_UP the count still includes the lifting finger, so dragging stays
                // on only while at least two fingers remain; after a pinch, the last finger cannot
                // pan until a new ACTION_DOWN.
                dragging = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getPointerCount() > 2;
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        // Consuming every event keeps the move and up events of each gesture coming to this view.
        return true;
    }
}
