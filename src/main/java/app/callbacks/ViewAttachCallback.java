/*
 * Declares attaching a View together with a Kotlin no-argument callback, and a separate dismiss
 * call.
 */
package app.callbacks;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface ViewAttachCallback {

    void attachOverlay(View view, Function0<Unit> callback);

    void dismiss();
}
