// Stand-in for CameraView 1.x (com.otaliastudios.cameraview, not served): keeps the log level
// that the app sets.
package com.otaliastudios.cameraview;

public final class CameraLogger {

    private static int logLevel;

    private CameraLogger() {
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }
}
