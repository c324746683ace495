/*
 * Sets a view to VISIBLE or hidden from a nullable Boolean; a null value leaves the view's
 * visibility unchanged.
 */
package app.dialogs;

import android.view.View;

public final class ViewVisibilityKt {

  /**
   * False gives GONE, so the view gives up its layout space.
   */
  public static final void setVisibleOrGone(View view, Boolean visible) {
    if (visible != null) {
      view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * False gives INVISIBLE, so the view keeps its space.
   */
  public static final void setVisibleOrInvisible(View view, Boolean visible) {
    if (visible != null) {
      view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
  }
}
