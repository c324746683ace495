package com.welvibex.retailexperienceapp.components.camera;

import android.view.ViewGroup;

import com.otaliastudios.cameraview.CameraView;

/**
 * Settings of the camera view that can be changed while it runs: its width and its height, each
 * a layout size in pixels or a layout constant (MATCH_PARENT, WRAP_CONTENT).
 */
public enum Control {

    WIDTH("Width"),
    HEIGHT("Height");

    private final String name;

    Control(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void applyValue(CameraView camera, Object value) {
        ViewGroup.LayoutParams params = camera.getLayoutParams();
        // The value must be an Integer: a pixel size, MATCH_PARENT or WRAP_CONTENT. Any other type
        // throws ClassCastException, and null throws NullPointerException.
        int size = (Integer) value;
        if (this == WIDTH) {
            params.width = size;
        } else {
            params.height = size;
        }
        // Set again so the view lays itself out at the new size.
        camera.setLayoutParams(params);
    }
}
