package app.util;

import java.util.concurrent.TimeUnit;

/**
 * Measures whole seconds elapsed since a wall-clock start given in milliseconds.
 */
public final class ElapsedTimer {

    public final long startTime;

    public ElapsedTimer(long startMillis) {
        this.startTime = startMillis;
    }

    /** Returns the elapsed time in seconds since the start time. */
    public final long elapsedSeconds() {
        // Wall-clock based, so a change to the system time can make this negative or jump.
        long diffMillis = System.currentTimeMillis() - startTime;
        return TimeUnit.MILLISECONDS.toSeconds(diffMillis);
    }
}
