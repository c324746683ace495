/*
 * Single callback reporting that a PlayerListener item was selected.
 */
package app.callbacks;

import youtube.player.PlayerListener;

public interface SelectionListener {
    void onSelect(PlayerListener item);
}
