// Stand-in for CameraKit's CameraView (com.wonderkiln.camerakit), not served by the registry:
// a camera preview view that keeps its started / recording state; it opens no camera device and
// records nothing into the video file it is given.
package com.wonderkiln.camerakit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;

public class CameraView extends FrameLayout {

    private boolean started;
    private File videoFile;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        stopVideo();
        started = false;
    }

    public void captureVideo(File videoFile) {
        if (started) {
            this.videoFile = videoFile;
        }
    }

    public void stopVideo() {
        videoFile = null;
    }
}
