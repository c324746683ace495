package app.callbacks;

import android.view.View;

import ej.a_2;
import si.v_2;

/**
 * Lets a view host show and remove an overlay.
 */
public interface ViewAttachCallback {

    /**
     * The callback is passed in together with the view the overlay attaches to.
     */
    void attachOverlay(View view, a_2<v_2> callback);

    void dismiss();
}
