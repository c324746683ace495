package com.welvibex.retailexperienceapp.videos.youtubepackage.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view of activity_youtube that hosts the YouTube player of SEYoutubePlayerActivityV1.
 */
public class YouTubePlayerView extends FrameLayout {

    public YouTubePlayerView(Context context) {
        super(context);
    }

    /**
     * The constructor used when the view is inflated from a layout file.
     */
    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
