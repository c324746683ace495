// Stand-in for CameraView 1.x (com.otaliastudios.cameraview, not served): the listener of
// CameraView; each callback does nothing unless overridden.
package com.otaliastudios.cameraview;

public abstract class CameraListener {

    public void onCameraError(CameraException exception) {
    }

    public void onPictureTaken(byte[] jpeg) {
    }
}
