/*
 * Declares the callbacks an overlay reports, each naming the PlayerListener item concerned; all
 * but onTap and onLongPress also pass a value, such as a scale, rotation, opacity, label,
 * PlayerState, VideoQuality, PlaybackRate or PlayerError.
 */
package app.callbacks;

import youtube.player.PlaybackRate;
import youtube.player.PlayerError;
import youtube.player.PlayerListener;
import youtube.player.PlayerState;
import youtube.player.VideoQuality;

public interface OverlayEventListener {
    void onScaleChanged(PlayerListener item, float scale);

    void onTap(PlayerListener item);

    void onLongPress(PlayerListener item);

    void onDragStart(PlayerListener item, PlayerError dragInfo);

    void onDataBind(PlayerListener item, PlaybackRate binding);

    void onRotate(PlayerListener item, float rotation);

    void onStyleApplied(PlayerListener item, VideoQuality style);

    void onLabelChanged(PlayerListener item, String label);

    void onStateChanged(PlayerListener item, PlayerState state);

    void onOpacityChanged(PlayerListener item, float opacity);
}
