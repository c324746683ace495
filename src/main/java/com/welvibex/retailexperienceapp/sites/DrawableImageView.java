/*
 * An ImageView that draws finger strokes straight into the bitmap it displays. setBaseBitmap
 * paints the source image onto a target bitmap through a Canvas kept in a field and shows the
 * target. Each touch point is then mapped into bitmap coordinates and joined to the previous one
 * with a green line. Until setBaseBitmap runs, the canvas is null and touches are not handled.
 */
package com.welvibex.retailexperienceapp.sites;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class DrawableImageView extends ImageView implements View.OnTouchListener
{
    public Canvas canvas;
    public Paint paint;
    public Matrix matrix;

    /**
     * Previous stroke point in bitmap coordinates; each segment is drawn from here.
     */
    public float lastX = 0.0f;
    public float lastY = 0.0f;
    public float currentX = 0.0f;
    public float currentY = 0.0f;

    public DrawableImageView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        this.setOnTouchListener(this);
    }

    // Maps the touch position from view coordinates into bitmap coordinates.
    public final float[] mapTouchPoint(MotionEvent motionEvent)
    {
        int pointerIndex = motionEvent.getActionIndex();
        float[] mappedTouchPoint = {motionEvent.getX(pointerIndex), motionEvent.getY(pointerIndex)};
        // Inverting the image matrix undoes the view's scaling and offset; with a scale of 2 and a
        // shift of 10 on x, a touch at (30, 20) maps to ((30-10)/2, 20/2) = (10, 10) before the
        // scroll offset is added.
        Matrix inverseImageXform = new Matrix();
        this.getImageMatrix().invert(inverseImageXform);
        inverseImageXform.postTranslate(this.getScrollX(), this.getScrollY());
        inverseImageXform.mapPoints(mappedTouchPoint);
        return mappedTouchPoint;
    }

    public void setBaseBitmap(Bitmap targetBitmap, Bitmap sourceBitmap)
    {
        // targetBitmap must be mutable for Canvas; the activity passes a createBitmap result.
        canvas = new Canvas(targetBitmap);
        paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(5);
        // With an identity matrix the source lands at (0, 0) unscaled, filling a target of the
        // same size.
        matrix = new Matrix();
        canvas.drawBitmap(sourceBitmap, matrix, paint);
        this.setImageBitmap(targetBitmap);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        int action = motionEvent.getAction();
        // Returning false leaves touches unhandled until a base bitmap exists.
        if (canvas == null) {return false;}

        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                // A down event only records the start point; nothing is drawn until the finger
                // moves.
                lastX = mapTouchPoint(motionEvent)[0];
                lastY = mapTouchPoint(motionEvent)[1];
                break;

            case MotionEvent.ACTION_MOVE:
                currentX = mapTouchPoint(motionEvent)[0];
                currentY = mapTouchPoint(motionEvent)[1];
                // Each move draws one segment from the previous point and then moves that point
                // forward, so the segments join into a continuous line.
                if (canvas != null){canvas.drawLine(lastX, lastY, currentX, currentY, paint);}
                this.invalidate();
                lastX = currentX;
                lastY = currentY;
                break;

            case MotionEvent.ACTION_UP:
                currentX = mapTouchPoint(motionEvent)[0];
                currentY = mapTouchPoint(motionEvent)[1];
                // The end point is not stored, because the next ACTION_DOWN sets a new start.
                canvas.drawLine(lastX, lastY, currentX, currentY, paint);
                this.invalidate();
                break;
        }
        // Returning true keeps the move and up events of the gesture coming to this listener.
        return true;
    }
}
