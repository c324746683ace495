/*
 * Draws a segmented progress bar from state set through its setters, each of which stores the
 * value and calls invalidate so onDraw repaints. onDraw splits the height into a bar band and a
 * text line beneath it. It draws the main part with its fill and milestone marks, then the
 * optional max section in the remaining quarter, then the percentage label. Progress values are
 * clamped to 0–100 on entry; milestone counts and the covered index are stored as given.
 */
package com.welvibex.retailexperienceapp.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar of a program. The main part shows the progress (0-100) with evenly
 * spaced milestone marks; when the max section is enabled, the last quarter of the width shows
 * the progress beyond the target (maxProgress, 0-100) with its own marks.
 */
public class SEProgramProgressBar extends View {

    /**
     * How milestones combine: And = every milestone up to the last covered one is reached; OR =
     * only the last covered one counts.
     */
    public enum BarType {And, OR}

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared by both sections' marks; its stroke width is set again before each section is drawn.
     */
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int progress;
    private int maxProgress;
    /**
     * Also colours the main fill while progress is below 100.
     */
    private int maxProgressColor = Color.parseColor("#F58220");
    /**
     * Used for the main fill at 100 and for every mark counted as reached.
     */
    private int goalReachedColor = Color.parseColor("#3DCD58");
    private boolean maxEnabled;
    private boolean maxAchieved;
    private boolean intermediateAchieved;
    private boolean drawMaxBitmapAndLine = true;
    private int maxMileStoneCount;
    private int mileStoneCount;
    /**
     * A 1-based milestone index; 0 leaves every main mark grey.
     */
    private int lastCoveredMileStone;
    private float mileStoneLineThickness = 4f;
    private BarType mileStoneType = BarType.And;
    /**
     * When null, the label shows the clamped progress number instead.
     */
    private String actualProgressText;

    public SEProgramProgressBar(Context context) {
        this(context, null);
    }

    public SEProgramProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#E6E6E6"));
        markPaint.setColor(Color.GRAY);
        textPaint.setColor(Color.BLACK);
        // 12 scaled pixels, so the label follows the user's font-size setting.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        // For example 130 becomes 100 and -5 becomes 0.
        this.progress = clamp(progress);
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = clamp(maxProgress);
        invalidate();
    }

    public void setMaxProgressColor(int color) {
        this.maxProgressColor = color;
        invalidate();
    }

    public void setGoalReachedColor(int color) {
        this.goalReachedColor = color;
        invalidate();
    }

    public void setProgressTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setMaxEnabled(boolean maxEnabled) {
        this.maxEnabled = maxEnabled;
        invalidate();
    }

    public void setMaxAchieved(boolean maxAchieved) {
        this.maxAchieved = maxAchieved;
        invalidate();
    }

    public void setIntermediateAchieved(boolean intermediateAchieved) {
        this.intermediateAchieved = intermediateAchieved;
        invalidate();
    }

    public void setDrawMaxBitmapAndLine(boolean drawMaxBitmapAndLine) {
        this.drawMaxBitmapAndLine = drawMaxBitmapAndLine;
        invalidate();
    }

    public void setMaxMileStoneCount(int maxMileStoneCount) {
        this.maxMileStoneCount = maxMileStoneCount;
        invalidate();
    }

    public void setMileStoneCount(int mileStoneCount) {
        this.mileStoneCount = mileStoneCount;
        invalidate();
    }

    public void setlastCoveredMileStone(int lastCoveredMileStone) {
        this.lastCoveredMileStone = lastCoveredMileStone;
        invalidate();
    }

    public void setMileStoneLineThickness(float thickness) {
        this.mileStoneLineThickness = thickness;
        invalidate();
    }

    public void setMileStoneType(BarType type) {
        this.mileStoneType = type;
        invalidate();
    }

    public void setActualProgressText(String text) {
        this.actualProgressText = text;
        invalidate();
    }

    /**
     * Limits a value to the range 0 to 100 inclusive.
     */
    private static int clamp(int value) {
        return Math.max(0, Math.min(100, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All drawing happens inside the padding.
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float left = getPaddingLeft();
        // The text line is the text size plus a 4 px gap.
        float textHeight = textPaint.getTextSize() + 4;
        float top = getPaddingTop();
        // The bar ends above the text line; Math.max keeps it at least 4 px tall when the view is
        // very short.
        float bottom = Math.max(top + 4, getHeight() - getPaddingBottom() - textHeight);
        // With the max section on, a 400 px width gives a 300 px main part and a 100 px max
        // section.
        float mainWidth = maxEnabled ? width * 0.75f : width;

        // Main part: track, then the progress fill.
        canvas.drawRect(left, top, left + mainWidth, bottom, trackPaint);
        // Only exactly 100 switches the fill to the reached colour, and clamping makes that the
        // top value.
        fillPaint.setColor(progress >= 100 ? goalReachedColor : maxProgressColor);
        // Progress 40 on a 300 px main part ends the fill 120 px from the left.
        float progressEnd = left + mainWidth * progress / 100f;
        canvas.drawRect(left, top, progressEnd, bottom, fillPaint);

        // Milestone marks across the main part.
        markPaint.setStrokeWidth(mileStoneLineThickness);
        for (int i = 1; i <= mileStoneCount; i++) {
            // With 2 of 4 milestones covered, And colours marks 1 and 2, while OR colours only
            // mark 2.
            boolean reached = mileStoneType == BarType.OR ? i == lastCoveredMileStone : i <= lastCoveredMileStone;
            markPaint.setColor(reached ? goalReachedColor : Color.GRAY);
            // Marks sit at i/count of the main width, so the last lies on the main part's right
            // edge; count 4 on 300 px gives 75, 150, 225 and 300, each moved left by half the line
            // thickness. A count of 0 draws none and never divides.
            float x = left + mainWidth * i / mileStoneCount - mileStoneLineThickness / 2;
            canvas.drawLine(x, top, x, bottom, markPaint);
        }

        // Max section: what lies beyond the target.
        if (maxEnabled) {
            float maxLeft = left + mainWidth;
            float maxWidth = width - mainWidth;
            canvas.drawRect(maxLeft, top, maxLeft + maxWidth, bottom, trackPaint);
            fillPaint.setColor(maxProgressColor);
            canvas.drawRect(maxLeft, top, maxLeft + maxWidth * maxProgress / 100f, bottom, fillPaint);
            // Max-section marks always use a 4 px stroke, whatever the main milestone thickness
            // is.
            markPaint.setStrokeWidth(4f);
            for (int i = 1; i <= maxMileStoneCount; i++) {
                // All max-section marks share one colour, reached as soon as either flag is set.
                markPaint.setColor(intermediateAchieved || maxAchieved ? goalReachedColor : Color.GRAY);
                // Dividing by count + 1 keeps marks off both edges: 3 marks on 100 px land at 25,
                // 50 and 75.
                float x = maxLeft + maxWidth * i / (maxMileStoneCount + 1);
                canvas.drawLine(x, top, x, bottom, markPaint);
            }
            if (drawMaxBitmapAndLine) {
                markPaint.setColor(maxAchieved ? goalReachedColor : Color.GRAY);
                // Placed 2 px inside the right edge so the 4 px stroke ends at the edge.
                float x = maxLeft + maxWidth - 2;
                canvas.drawLine(x, top, x, bottom, markPaint);
            }
        }

        // The percentage under the end of the progress fill.
        String text = (actualProgressText != null ? actualProgressText : String.valueOf(progress)) + "%";
        // Centred under the end of the fill but kept within the bar's width; with the fill ending
        // 5 px in and a 30 px label, the start would be -10 and is clamped to the left edge.
        float textX = Math.max(left, Math.min(progressEnd - textPaint.measureText(text) / 2,
                left + width - textPaint.measureText(text)));
        // The baseline lands at bottom plus the text size, just under the 4 px gap.
        canvas.drawText(text, textX, bottom + textHeight - 4, textPaint);
    }
}
