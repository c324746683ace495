package com.welvibex.retailexperienceapp.components.camera;

/**
 * Holder of the callback through which a camera control reports a new value; SECameraActivity
 * implements it and accepts or refuses the change.
 */
public class ControlView {

    public interface Callback {
        /**
         * Return true to keep the new value, false to refuse it.
         */
        boolean onValueChanged(Control control, Object value, String name);
    }
}
