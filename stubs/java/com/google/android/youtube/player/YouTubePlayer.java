// Stand-in for the YouTube Android Player API (not on Maven): the player interface and its
// listeners, with the members the app calls.
package com.google.android.youtube.player;

/**
 * The YouTube player also has play, pause, cueVideo, seekTo and release, which this interface
 * lacks.
 */
public interface YouTubePlayer {

    void loadVideo(String videoId);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlayerStyle(PlayerStyle style);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    /**
     * The YouTube API has more reasons than these three.
     */
    enum ErrorReason {
        NETWORK_ERROR, NOT_PLAYABLE, UNKNOWN
    }

    enum PlayerStyle {
        DEFAULT, MINIMAL, CHROMELESS
    }
}
