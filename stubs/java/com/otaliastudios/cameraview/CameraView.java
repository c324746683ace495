// Stand-in for CameraView 1.x (com.otaliastudios:cameraview; 1.x is not served and 2.x has another
// API). There is no camera device here: the view shows its background, start/stop only track the
// state, and capturePicture hands the listeners a JPEG of what the view shows. Only the members
// the app calls.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {

    private static final int DEFAULT_WIDTH = 640;
    private static final int DEFAULT_HEIGHT = 480;

    private final List<CameraListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean started;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void addCameraListener(CameraListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void destroy() {
        started = false;
        listeners.clear();
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Size of the pictures taken now: the size of the view, or null while the camera is stopped.
     */
    public Size getPictureSize() {
        if (!started) {
            return null;
        }
        return new Size(pictureWidth(), pictureHeight());
    }

    public void capturePicture() {
        if (!started) {
            final CameraException error = new CameraException("The camera is not started");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (CameraListener listener : new ArrayList<>(listeners)) {
                        listener.onCameraError(error);
                    }
                }
            });
            return;
        }
        Bitmap frame = Bitmap.createBitmap(pictureWidth(), pictureHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(frame));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        frame.recycle();
        final byte[] data = jpeg.toByteArray();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CameraListener listener : new ArrayList<>(listeners)) {
                    listener.onPictureTaken(data);
                }
            }
        });
    }

    /**
     * Before layout the view is 0 by 0, so pictures are 640 by 480; the real view takes its size
     * from the camera.
     */
    private int pictureWidth() {
        return getWidth() > 0 ? getWidth() : DEFAULT_WIDTH;
    }

    private int pictureHeight() {
        return getHeight() > 0 ? getHeight() : DEFAULT_HEIGHT;
    }
}
