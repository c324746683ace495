/*
 * Draws a text with one anti-aliased black paint sized 15sp for the display's metrics. The
 * intrinsic size is measured from that paint, and the constructor sets the bounds to it, so the
 * drawable has a size even when nobody calls setBounds. draw places the text horizontally by the
 * horizontal part of the gravity and always centres it vertically within the current bounds.
 */
package com.welvibex.retailexperienceapp.components.rewards;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;

/**
 * Draws a short text (the currency symbol) as a drawable, e.g. as the left compound drawable of
 * an amount field. Its intrinsic size is the size of the text; the gravity places the text inside
 * larger bounds (NO_GRAVITY: left, vertically centred).
 */
public class TextDrawable extends Drawable {
    private static final float DEFAULT_TEXT_SIZE_SP = 15f;

    private final CharSequence text;
    private final int gravity;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextDrawable(Resources res, CharSequence text, int gravity) {
        // A null text becomes empty, which gives a zero intrinsic width.
        this.text = text == null ? "" : text;
        this.gravity = gravity;
        paint.setColor(Color.BLACK);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP, res.getDisplayMetrics()));
        // Uses the paint size set just above, so the text size must be set first.
        setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float width = paint.measureText(text, 0, text.length());
        float x;
        // Vertical gravity bits are ignored; anything other than right/end or horizontal centre
        // draws from the left edge.
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) {
            x = bounds.right - width;
        } else if (horizontal == Gravity.CENTER_HORIZONTAL) {
            // For bounds 100 wide and text 40 wide, x is left + 30.
            x = bounds.left + (bounds.width() - width) / 2f;
        } else {
            x = bounds.left;
        }
        // Ascent is negative, so this moves the baseline below the centre; with ascent -14 and
        // descent 4, y is centreY + 5, which puts the middle of the glyphs on the centre line.
        float y = bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text, 0, text.length(), x, y, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) Math.ceil(paint.measureText(text, 0, text.length()));
    }

    @Override
    public int getIntrinsicHeight() {
        // Top and bottom span the font's full extent, which is taller than ascent to descent, so
        // no glyph is clipped.
        return (int) Math.ceil(paint.getFontMetrics().bottom - paint.getFontMetrics().top);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Only the text pixels are painted, so the rest stays transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
