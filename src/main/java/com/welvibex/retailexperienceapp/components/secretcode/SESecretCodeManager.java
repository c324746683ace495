/*
 * Runs the camera and a Google Vision text recognizer as one shared scanner that reads numeric
 * codes off a product. The scan screen first sets the camera view, listener and parent activity,
 * then calls setUpCameraResource and startCameraSource. The surface callback starts the camera
 * source once the view's surface exists and the CAMERA permission is held, and stops it when the
 * surface goes away. Each non-empty batch of detected text is joined and everything but digits,
 * '-' and '?' becomes spaces; each resulting token of 7 to 14 characters goes to the listener, if
 * one is set. The flash is switched through the Camera object read by reflection from inside the
 * CameraSource.
 */
package com.welvibex.retailexperienceapp.components.secretcode;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.welvibex.retailexperienceapp.application.SERetailApp;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * This class provides the capabilities to scan the product secret code
 * using google vision API.
 *
 */
public class SESecretCodeManager {

    // needed constants
    public static final int ksmiREQUEST_CAMERA = 101;

    // SeretCode Manager instance.
    private static final SESecretCodeManager ourInstance = new SESecretCodeManager();

    // needed for rendering the camera
    private CameraSource mCameraSource;
    private SurfaceView mCameraView;
    /**
     * Filled only by findCameraObject; stays null until a started CameraSource exposes its Camera.
     */
    private Camera mCamera = null;

    // event listener object.
    private SEScanResultListener mListener;
    // parent activity for Permission grant intent.
    private Activity mParentActivity;

    // text recognition object.
    public final TextRecognizer textRecognizer = new TextRecognizer.Builder(SERetailApp.getAppContext()).build();

    /*
        ***************************************************
        *
        * Getter / Setter's
        *
        ***************************************************
        */
    private void setCamera(Camera camera) {
        this.mCamera = camera;
    }

    public CameraSource getCameraSource() {
        return mCameraSource;
    }

    public void setCameraSource(CameraSource mCameraSource) {
        this.mCameraSource = mCameraSource;
    }

    public SurfaceView getCameraView() {
        return mCameraView;
    }

    public void setCameraView(SurfaceView mCameraView) {
        this.mCameraView = mCameraView;
    }

    public SEScanResultListener getListener() {
        return mListener;
    }

    public void setListener(SEScanResultListener mListener) {
        this.mListener = mListener;
    }

    public Activity getParentActivity() {
        return mParentActivity;
    }

    public void setParentActivity(Activity mParentActivity) {
        this.mParentActivity = mParentActivity;
    }

    /*
        ***************************************************
        *
        * CONSTRUCTORS
        *
        ***************************************************
        */
    private SESecretCodeManager() {


    }

    /**
     * Returns the instance of the SESecretCodeManager
     * @return the shared manager
     */
    public static SESecretCodeManager getInstance() {
        // The single instance is created when the class loads, which also builds the text
        // recognizer with the application context.
        return ourInstance;
    }

    /*
        ***************************************************
        *
        * PUBLIC METHODS
        *
        ***************************************************
        */

    /**
     * Entry point to start the scan.
     */
    public void startCameraSource() {

        // Only an operational recognizer gets a camera source, surface callback and processor.
        if (!textRecognizer.isOperational()) {

        } else {

            // set up camera source.
            setUpCameraResource();

            // Without a view there is no surface to start the camera on, so setCameraView must
            // come before this call.
            if (mCameraView == null)
                return;

            // Removing before adding keeps repeated calls from registering the callback twice,
            // which would start the source twice when the surface is created.
            mCameraView.getHolder().removeCallback(callback);

            mCameraView.getHolder().addCallback(callback);

            // Replaces any earlier processor; results go to whichever listener is set when a
            // detection batch arrives.
            textRecognizer.setProcessor(new Detector.Processor<TextBlock>() {
                @Override
                public void release() {
                }

                @Override
                public void receiveDetections(Detector.Detections<TextBlock> detections) {
                    SparseArray<TextBlock> items = detections.getDetectedItems();
                    if (items.size() != 0) {

                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < items.size(); ++i) {
                            TextBlock item = items.valueAt(i);

                            sb.append(item.getValue());
                            sb.append("\n");
                        }

                        // For example, blocks reading Code: 1234-5678 and AB are joined with
                        // newlines; each run of other characters collapses to one space, so after
                        // trim and split 1234-5678 is the only token.
                        String processedString = sb.toString().replaceAll("[^-?0-9]+", " ");

                        List<String> splittedStrings = Arrays.asList(processedString.trim().split(" "));

                        if (splittedStrings != null && splittedStrings.size() > 0) {

                            for (String s : splittedStrings) {
                                // Every token of 7 to 14 characters is reported, so one batch can
                                // call onScanSuccess several times; a 9-character token like
                                // 1234-5678 passes, a 6-digit one does not.
                                if (s.length() >= 7 && s.length() <= 14) {
                                        if (mListener != null)
                                            mListener.onScanSuccess(s);
                                }
                            }
                        }

                    }
                }
            });
        }
    }

    public void setUpCameraResource() {

        // Only builds the source; the back camera is started later from surfaceCreated or after
        // the permission grant. The requested 2 frames per second limits how often detections
        // arrive.
        mCameraSource = new CameraSource.Builder(SERetailApp.getAppContext(), textRecognizer)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedPreviewSize(1280, 1024)
                .setAutoFocusEnabled(true)
                .setRequestedFps(2.0f)
                .build();
    }//setUpCameraResource


    /**
     * Finds the first field of CameraSource declared as a Camera, reads it from the current
     * source, switches that camera to auto focus and keeps it in mCamera. Returns false when there
     * is no source, no such field, the field is still null, or the field cannot be read.
     */
    private boolean findCameraObject() {

        if (mCameraSource == null)
            return false;

        Field[] declaredFields = null;

        try {
            declaredFields = CameraSource.class.getDeclaredFields();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        if (declaredFields == null)
            return false;

        for (Field field : declaredFields) {
            if (field.getType() == Camera.class) {
                field.setAccessible(true);
                try {
                    Camera camera = (Camera) field.get(mCameraSource);
                    if (camera != null) {
                        Camera.Parameters parameters = camera.getParameters();
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        camera.setParameters(parameters);
                        setCamera(camera);
                        return true;
                    }
                    return false;
                } catch (IllegalAccessException ex) {
                    ex.printStackTrace();
                }

                // Only the first Camera-typed field is tried.
                break;
            }
        }

        return false;
    }

    /**
     * flashStatus is the caller's current flash state: true turns the torch off, false turns it
     * on. The lookup result is ignored, so with no camera found yet the turn methods' catch blocks
     * print the resulting exception and nothing changes.
     */
    public void handleFlash(boolean flashStatus){
            findCameraObject();

        if(flashStatus){
            turnFlashlightOff();
        }else {
            turnFlashlightOn();
        }
    }

    /**
     * Preview is stopped around setParameters and restarted afterwards; the two flash methods
     * differ only in the flash mode.
     */
    private void turnFlashlightOff() {
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.stopPreview();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            mCamera.setParameters(parameters);
            mCamera.startPreview();
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void turnFlashlightOn() {
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.stopPreview();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            mCamera.setParameters(parameters);
            mCamera.startPreview();
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /*
        ***************************************************
        *
        * PRIVATE MEMBERS
        *
        ***************************************************
        */

    private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        // Starts the camera on the surface only when the CAMERA permission is already held;
        // otherwise it asks through mParentActivity and returns, leaving the start to the
        // activity's permission result handler.
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                if (ContextCompat.checkSelfPermission(SERetailApp.getAppContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // The permission is NOT already granted.
                    // Fire off an async request to actually get the permission
                    // This will show the standard permission request dialog UI
                    ActivityCompat.requestPermissions(mParentActivity,
                            new String[]{Manifest.permission.CAMERA}, ksmiREQUEST_CAMERA);

                    return;
                }else {
                    mCameraSource.start(mCameraView.getHolder());
                }

            } catch (IOException ie) {
                ie.printStackTrace();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Stops the source when the surface is destroyed, so the camera is not left running
            // without a preview.
            mCameraSource.stop();
        }
    };
}
