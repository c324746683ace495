/*
 * Playback states a video player can be in, including UNKNOWN.
 */
package youtube.player;

public enum PlayerState {
    UNKNOWN, UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, VIDEO_CUED;
}
