package app.callbacks;

import lg.DataBinding;
import lg.DragInfo;
import lg.OverlayItem;
import lg.StateInfo;
import lg.StyleInfo;

/**
 * Callbacks for gestures and changes on one overlay item. Each event carries the item plus its new
 * value or details.
 */
public interface OverlayEventListener {
    void onScaleChanged(OverlayItem item, float scale);

    void onTap(OverlayItem item);

    void onLongPress(OverlayItem item);

    void onDragStart(OverlayItem item, DragInfo dragInfo);

    void onDataBind(OverlayItem item, DataBinding binding);

    void onRotate(OverlayItem item, float rotation);

    void onStyleApplied(OverlayItem item, StyleInfo style);

    void onLabelChanged(OverlayItem item, String label);

    void onStateChanged(OverlayItem item, StateInfo state);

    void onOpacityChanged(OverlayItem item, float opacity);
}
