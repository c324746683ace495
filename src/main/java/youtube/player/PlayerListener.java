package youtube.player;

import app.callbacks.OverlayEventListener;

/**
 * cueVideo and loadVideo take the same String and float parameter pair.
 */
public interface PlayerListener {
    boolean isEnabled(OverlayEventListener webViewListener);

    boolean isSupported(OverlayEventListener webViewListener);

    void onReady();

    void cueVideo(String str, float f);

    void loadVideo(String str, float f);
}
