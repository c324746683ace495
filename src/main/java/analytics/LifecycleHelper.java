package analytics;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * Follows the sign-in screens through their lifecycle. A screen registers its handler, attaches
 * itself and calls init(); once the helper is ready it sends message 144 to the handler, and the
 * screen answers with dismiss(layout), which removes what the helper laid over that layout.
 */
public final class LifecycleHelper {

    public static final int MESSAGE_DISMISS = 144;

    private static LifecycleHelper instance;

    private Handler handler;
    /**
     * This is a weak reference so the process-wide helper does not keep a finished screen alive.
     * get() is null until attach.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private final Object overlayTag = new Object();

    private LifecycleHelper() {
    }

    /**
     * One instance serves every screen. Synchronized so two screens cannot create two.
     */
    public static synchronized LifecycleHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new LifecycleHelper();
        }
        return instance;
    }

    public void register(Handler handler) {
        this.handler = handler;
    }

    public void attach(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /**
     * Nothing has to be waited for before the screen is usable, so the dismiss message is sent at
     * once.
     */
    public void init() {
        // register and attach must both come before init, or no dismiss message is sent.
        if (handler != null && activity.get() != null) {
            handler.sendEmptyMessage(MESSAGE_DISMISS);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void dismiss(ViewGroup layout) {
        // Only a view tagged with this private object matches. Without one, the layout is left as
        // is.
        View overlay = layout.findViewWithTag(overlayTag);
        if (overlay != null) {
            layout.removeView(overlay);
        }
    }
}
