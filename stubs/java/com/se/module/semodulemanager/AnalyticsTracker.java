// Stand-in for the SE module manager SDK (not served): module analytics. There is no analytics
// host here, so events are written to the Android log.
package com.se.module.semodulemanager;

import android.os.Bundle;
import android.util.Log;

public final class AnalyticsTracker {
    public static final Companion Companion = new Companion();

    private AnalyticsTracker() {
    }

    public static final class Companion {
        private Companion() {
        }

        public void logEvent(String moduleName, String event, Bundle parameters, BaseModule module) {
            Log.i("AnalyticsTracker", moduleName + ": " + event + " " + parameters);
        }
    }
}
