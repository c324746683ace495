package app.callbacks;

import lg.OverlayItem;

/**
 * Receives the overlay item the user picked.
 */
public interface SelectionListener {
    void onSelect(OverlayItem item);
}
