/*
 * Video player contract: two capability checks on an overlay listener, a ready notice, and cue or
 * load by video id and start second.
 */
package youtube.player;

import app.callbacks.OverlayEventListener;

public interface PlayerListener {
    boolean isEnabled(OverlayEventListener webViewListener);

    boolean isSupported(OverlayEventListener webViewListener);

    void onReady();

    void cueVideo(String videoId, float startSeconds);

    void loadVideo(String videoId, float startSeconds);
}
