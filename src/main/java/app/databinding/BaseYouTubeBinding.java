/*
 * Holds the single player view of a video screen and declares the view model setter that a
 * concrete binding must supply; the view comes from the subclass's mapped bindings array.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.welvibex.retailexperienceapp.videos.youtubepackage.views.YouTubePlayerView;

public abstract class BaseYouTubeBinding extends ViewDataBinding {
    public final YouTubePlayerView youTubePlayerView;

    public BaseYouTubeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.welvibex.retailexperienceapp.videos.youtubepackage.views.YouTubePlayerView youTubePlayerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.youTubePlayerView = youTubePlayerView;
    }

    public abstract void setViewModel(app.videoplayer.SEYoutubePlayerVM viewModel);
}
