package media;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.util.Assertions;

/**
 * A timeline consisting of a single period and window.
 */
public final class SinglePeriodTimeline extends Timeline {

    /**
     * The only period's uid; getIndexOfPeriod returns 0 for this exact object and -1 for anything
     * else, including null.
     */
    public static final Object UID = new Object();

    public final long presentationStartTimeMs;
    public final long windowStartTimeMs;
    public final long periodDurationUs;
    public final long windowPositionInPeriodUs;
    public final long windowDurationUs;
    public final long positionInWindowUs;
    public final boolean isSeekable;
    public final boolean isDynamic;
    public final Object tag;

    /**
     * @param durationUs The duration of the period and the window, in microseconds.
     * @param isSeekable Whether seeking is supported within the window.
     * @param isDynamic Whether the window may change when the timeline is updated.
     * @param tag A tag used to identify the window in the timeline.
     */
    public SinglePeriodTimeline(long durationUs, boolean isSeekable, boolean isDynamic, Object tag) {
        // The window spans the whole period: its duration equals the period duration, it starts at
        // 0, and its default position is 0.
        this(durationUs, durationUs, 0, 0, isSeekable, isDynamic, tag);
    }

    /**
     * @param durationUs The duration of the period, in microseconds.
     * @param windowDurationUs The duration of the window in the period, in microseconds.
     * @param windowPositionInPeriodUs The position of the window in the period, in microseconds.
     * @param positionInWindowUs The default position in the window, in microseconds.
     * @param isSeekable Whether seeking is supported within the window.
     * @param isDynamic Whether the window may change when the timeline is updated.
     * @param tag A tag used to identify the window in the timeline.
     */
    public SinglePeriodTimeline(long durationUs, long windowDurationUs, long windowPositionInPeriodUs,
                                long positionInWindowUs, boolean isSeekable, boolean isDynamic, Object tag) {
        // Both start times use -9223372036854775807L, the same unset marker that getWindow uses for
        // an unknown window duration and position.
        this(-9223372036854775807L, -9223372036854775807L, durationUs, windowDurationUs, windowPositionInPeriodUs,
                positionInWindowUs, isSeekable, isDynamic, tag);
    }

    /**
     * @param presentationStartTimeMs The start time of the presentation, or an unset value if unknown.
     * @param windowStartTimeMs The window's start time, or an unset value if unknown.
     * @param durationUs The duration of the period, in microseconds.
     * @param windowDurationUs The duration of the window in the period, in microseconds.
     * @param windowPositionInPeriodUs The position of the window in the period, in microseconds.
     * @param positionInWindowUs The default position in the window, in microseconds.
     * @param isSeekable Whether seeking is supported within the window.
     * @param isDynamic Whether the window may change when the timeline is updated.
     * @param tag A tag used to identify the window in the timeline.
     */
    public SinglePeriodTimeline(
            long presentationStartTimeMs,
            long windowStartTimeMs,
            long durationUs,
            long windowDurationUs,
            long windowPositionInPeriodUs,
            long positionInWindowUs,
            boolean isSeekable,
            boolean isDynamic,
            Object tag) {
        this.presentationStartTimeMs = presentationStartTimeMs;
        this.windowStartTimeMs = windowStartTimeMs;
        this.periodDurationUs = durationUs;
        this.windowDurationUs = windowDurationUs;
        this.windowPositionInPeriodUs = windowPositionInPeriodUs;
        this.positionInWindowUs = positionInWindowUs;
        this.isSeekable = isSeekable;
        this.isDynamic = isDynamic;
        this.tag = tag;
    }

    /**
     * This timeline always has exactly one window.
     */
    @Override
    public int getWindowCount() {
        return 1;
    }

    @Override
    public Window getWindow(
            int windowIndex, Window window, boolean setTag, long defaultPositionProjectionUs) {
        Assertions.checkIndex(windowIndex, 0, 1);
        Object tag = setTag ? this.tag : null;
        long positionInWindowUs = this.positionInWindowUs;
        // Only dynamic windows with a non-zero projection move the default position; otherwise the
        // stored value is returned as is. For example, a position of 2_000_000 with a projection
        // of 500_000 in a 10_000_000 window gives 2_500_000. A projection of 9_000_000 gives
        // 11_000_000, which is past the window, so the result is unset.
        if (isDynamic && defaultPositionProjectionUs != 0) {
            if (windowDurationUs == -9223372036854775807L) {
                // Without a known window duration the position stays unset.
                positionInWindowUs = -9223372036854775807L;
            } else {
                // Add the projection to the default position.
                positionInWindowUs += defaultPositionProjectionUs;
                if (positionInWindowUs > windowDurationUs) {
                    // Don't exceed the duration of the window.
                    positionInWindowUs = -9223372036854775807L;
                }
            }
        }
        return window.set(
                tag,
                presentationStartTimeMs,
                windowStartTimeMs,
                isSeekable,
                isDynamic,
                positionInWindowUs,
                windowDurationUs,
                0,
                0,
                windowPositionInPeriodUs);
    }

    /**
     * This timeline always has exactly one period.
     */
    @Override
    public int getPeriodCount() {
        return 1;
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        return UID.equals(uid) ? 0 : -1;
    }

    @Override
    public Period getPeriod(int periodIndex, Period period, boolean setIds) {
        Assertions.checkIndex(periodIndex, 0, 1);
        // Without setIds the period gets a null id, not UID.
        Object id = setIds ? UID : null;
        // The last argument is the negated window position. For example, a window 5_000_000 µs
        // into the period passes -5_000_000.
        return period.set(
                null,
                id,
                0,
                periodDurationUs,
                -windowPositionInPeriodUs);
    }

}
