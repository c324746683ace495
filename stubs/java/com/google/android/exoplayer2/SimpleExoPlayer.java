// Stand-in for ExoPlayer 2's SimpleExoPlayer (com.google.android.exoplayer2), not served by the
// registry: keeps the player state (source, play-when-ready, playback state) and tells the
// listeners of each change; it decodes and renders nothing, so a prepared source stays buffering.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final TrackSelector trackSelector;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private boolean released;

    /**
     * The track selector is kept but never used here, while ExoPlayer's player uses it to pick the
     * tracks its renderers play.
     */
    protected SimpleExoPlayer(TrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    public void prepare(MediaSource mediaSource) {
        if (released) {
            return;
        }
        this.mediaSource = mediaSource;
        setPlaybackState(mediaSource == null ? STATE_IDLE : STATE_BUFFERING);
    }

    @Override
    public void addListener(EventListener listener) {
        if (!released && listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (released || this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void stop() {
        mediaSource = null;
        setPlaybackState(STATE_IDLE);
    }

    @Override
    public void release() {
        mediaSource = null;
        playbackState = STATE_IDLE;
        released = true;
        listeners.clear();
    }

    private void setPlaybackState(int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
