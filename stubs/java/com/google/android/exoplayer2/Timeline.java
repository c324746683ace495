// Stand-in for ExoPlayer 2's Timeline (com.google.android.exoplayer2), not served by the registry:
// the windows and periods of a media structure, with the Window and Period holders that
// subclasses fill in.
package com.google.android.exoplayer2;

/**
 * Only the five abstract methods are here; ExoPlayer's Timeline also offers isEmpty, an EMPTY
 * timeline and shorter getWindow and getPeriod overloads.
 */
public abstract class Timeline {

    public static final class Window {
        public Object tag;
        public long presentationStartTimeMs;
        public long windowStartTimeMs;
        public boolean isSeekable;
        public boolean isDynamic;
        public long defaultPositionUs;
        public long durationUs;
        public int firstPeriodIndex;
        public int lastPeriodIndex;
        public long positionInFirstPeriodUs;

        public Window set(Object tag, long presentationStartTimeMs, long windowStartTimeMs,
                          boolean isSeekable, boolean isDynamic, long defaultPositionUs, long durationUs,
                          int firstPeriodIndex, int lastPeriodIndex, long positionInFirstPeriodUs) {
            this.tag = tag;
            this.presentationStartTimeMs = presentationStartTimeMs;
            this.windowStartTimeMs = windowStartTimeMs;
            this.isSeekable = isSeekable;
            this.isDynamic = isDynamic;
            this.defaultPositionUs = defaultPositionUs;
            this.durationUs = durationUs;
            this.firstPeriodIndex = firstPeriodIndex;
            this.lastPeriodIndex = lastPeriodIndex;
            this.positionInFirstPeriodUs = positionInFirstPeriodUs;
            return this;
        }
    }

    public static final class Period {
        public Object id;
        public Object uid;
        public int windowIndex;
        public long durationUs;
        public long positionInWindowUs;

        public Period set(Object id, Object uid, int windowIndex, long durationUs, long positionInWindowUs) {
            this.id = id;
            this.uid = uid;
            this.windowIndex = windowIndex;
            this.durationUs = durationUs;
            this.positionInWindowUs = positionInWindowUs;
            return this;
        }
    }

    public abstract int getWindowCount();

    public abstract Window getWindow(int windowIndex, Window window, boolean setTag,
                                     long defaultPositionProjectionUs);

    public abstract int getPeriodCount();

    public abstract int getIndexOfPeriod(Object uid);

    public abstract Period getPeriod(int periodIndex, Period period, boolean setIds);
}
