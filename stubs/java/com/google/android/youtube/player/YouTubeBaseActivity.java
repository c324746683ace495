// Stand-in for the YouTube Android Player API (not on Maven): the base activity that hosts a
// YouTubePlayerView. The real one binds the player views to the activity lifecycle.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
