// Stand-in for CameraView 1.x (com.otaliastudios.cameraview, not served): the error handed to
// CameraListener.onCameraError.
package com.otaliastudios.cameraview;

public class CameraException extends RuntimeException {

    public CameraException(String message) {
        super(message);
    }
}
