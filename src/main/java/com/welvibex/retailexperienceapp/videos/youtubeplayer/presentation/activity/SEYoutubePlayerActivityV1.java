/*
 * Opens one YouTube video in a WebView that is placed inside the binding's player container.
 * onCreate reads the intent extras into the view model and the fields, and registers a view. It
 * then either finishes on an unusable URL or passes the extracted id to showPlayer. showPlayer
 * loads an HTML page that builds the IFrame player and routes its state and error events to
 * PlayerBridge, which moves them onto the UI thread and into the view model. The lifecycle
 * overrides pause, resume and destroy the WebView that showPlayer created.
 */
package com.welvibex.retailexperienceapp.videos.youtubeplayer.presentation.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.batch.android.Batch;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.videos.SELearningActivityV2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.common.AnalyticsLogger;
import app.databinding.BaseYouTubeBinding;
import app.repository.VideoRepository;
import app.result.ApiResult;
import app.videoplayer.SEYoutubePlayerVM;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Plays one YouTube video (extra "VIDEOPLAYER", a YouTube URL) in the player view of
 * activity_youtube, through YouTube's IFrame player in a WebView. The view is counted when the
 * screen opens (with "TOPIC_ID" and "VIDEO_ID"); a video watched to the end is reported as
 * completed, and the learning screen is told to refresh.
 */
public class SEYoutubePlayerActivityV1 extends SEBaseLocActivity {

    /**
     * Set first in onCreate; showPlayer adds the WebView to its youTubePlayerView container.
     */
    public BaseYouTubeBinding binding;
    public SEYoutubePlayerVM viewModel;
    /**
     * Created only by showPlayer, so it stays null when onCreate finishes early on a bad URL,
     * which is why every lifecycle override checks it; onDestroy clears it again.
     */
    public WebView playerWebView;
    public String videoUrl;
    public int totalPoints;
    public String pointsEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_youtube);
        // ViewModelProvider calls this factory only when no SEYoutubePlayerVM is stored for the
        // activity yet, so a recreated activity keeps its existing view model and repository.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new SEYoutubePlayerVM(new VideoRepository());
            }
        }).get(SEYoutubePlayerVM.class);

        // With no extras at all, videoUrl stays null and the view model gets no topic or video id;
        // extractVideoId then returns null and the screen closes.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoUrl = extras.getString("VIDEOPLAYER");
            // The key is present only when the screen was opened from a notification, and its
            // value names the source in the two analytics events.
            if (extras.containsKey("FromNotification")) {
                trackNotificationTap(extras.getString("FromNotification"));
            }
            viewModel.setTopicId(extras.getString("TOPIC_ID"));
            viewModel.setVideoId(extras.getString("VIDEO_ID"));
            totalPoints = extras.getInt("totalPointsForTheVideo", 0);
            pointsEnabled = extras.getString("isPointsEnabled");
        }
        // The view is counted before the URL check, as the screen was opened for it.
        viewModel.addVideoCount();
        // Registered before playback starts, so results that arrive later are observed. Only an
        // ApiResult.ResponseSuccess carrying a successful HTTP response broadcasts
        // tabChangedAction; every other result is ignored here.
        viewModel.getResultLiveData().observe(this, result -> {
            if (result instanceof ApiResult.ResponseSuccess) {
                Response<ResponseBody> response = ((ApiResult.ResponseSuccess<Response<ResponseBody>>) result).getValue();
                if (response != null && response.isSuccessful()) {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(SELearningActivityV2.tabChangedAction));
                }
            }
        });

        String youtubeId = extractVideoId(videoUrl);
        if (youtubeId == null) {
            Toast.makeText(this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        showPlayer(youtubeId);
        Batch.User.trackEvent("viewed_page", "Youtube video screen");
        SERetailApp.getInstance().logScreenView("Youtube video screen");
    }

    /**
     * JavaScript must be on for the IFrame API, and autoplay:1 can start without a tap because
     * media playback no longer requires a user gesture. The bridge is registered under the name
     * AndroidPlayer before the page loads, since the page's event handlers call it by that name.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public final void showPlayer(String youtubeId) {
        playerWebView = new WebView(this);
        playerWebView.getSettings().setJavaScriptEnabled(true);
        playerWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        playerWebView.setWebChromeClient(new WebChromeClient());
        playerWebView.addJavascriptInterface(new PlayerBridge(), "AndroidPlayer");
        binding.youTubePlayerView.addView(playerWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The id goes inside a quoted JavaScript string; it comes from extractVideoId, whose
        // pattern admits only letters, digits, underscore and hyphen. onYouTubeIframeAPIReady is
        // the global function the IFrame API script calls once it has loaded.
        String html = "<!DOCTYPE html><html><body style=\"margin:0;background:#000\">"
                + "<div id=\"player\"></div>"
                + "<script src=\"https://www.youtube.com/iframe_api\"></script>"
                + "<script>"
                + "function onYouTubeIframeAPIReady(){new YT.Player('player',{width:'100%',height:'100%',"
                + "videoId:'" + youtubeId + "',playerVars:{autoplay:1,playsinline:1},"
                + "events:{onStateChange:function(e){AndroidPlayer.onStateChange(e.data);},"
                + "onError:function(e){AndroidPlayer.onError(String(e.data));}}});}"
                + "</script></body></html>";
        playerWebView.loadDataWithBaseURL("https://www.youtube.com", html, "text/html", "utf-8", null);
    }

    /**
     * Receives the IFrame player's events (state 0 = ended) on the WebView's thread.
     */
    public class PlayerBridge {
        /**
         * Each state number comes from the IFrame API's e.data and is stored. Only 0 (ended)
         * records the completion event and calls the watch-complete API, so playing to the end a
         * second time calls it again.
         */
        @JavascriptInterface
        public void onStateChange(int state) {
            // The view model is touched only on the UI thread, so the work is posted there instead
            // of running on the JavaScript bridge thread.
            runOnUiThread(() -> {
                viewModel.setPlaybackState(state);
                if (state == 0) {
                    Batch.User.trackEvent("watched_learning_video");
                    viewModel.callWatchCompleteVideoApi();
                }
            });
        }

        @JavascriptInterface
        public void onError(String error) {
            // The player's error code arrives as text (String(e.data) in the page) and is only
            // stored as the view model's error message.
            runOnUiThread(() -> viewModel.setErrorMessage(error));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerWebView != null) {
            playerWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerWebView != null) {
            playerWebView.onResume();
        }
    }

    /**
     * The WebView is destroyed and the field cleared before the activity's own teardown runs.
     */
    @Override
    public void onDestroy() {
        if (playerWebView != null) {
            playerWebView.destroy();
            playerWebView = null;
        }
        super.onDestroy();
    }

    /**
     * Logs the same event name and texts twice, once through logContentSelected and once through
     * logEmptyEvent; a null source produces the text "null Notification is tapped".
     */
    public final void trackNotificationTap(String source) {
        AnalyticsLogger.logContentSelected("notificationTapped", "Number of times Notification View is tapped", source + " Notification is tapped");
        AnalyticsLogger.logEmptyEvent("notificationTapped_by", "Number of times Notification View is tapped", source + " Notification is tapped");
    }

    /**
     * The video id of the usual YouTube URL forms (watch?v=, youtu.be/, embed/, /v/), or null.
     */
    public final String extractVideoId(String url) {
        // Null, empty and whitespace-only URLs return null without running the pattern.
        if (url == null || url.trim().isEmpty()) {
            return null;
        }
        Matcher matcher = Pattern.compile("(?<=watch\\?v=|/videos/|embed/|youtu.be/|/v/|/e/|watch\\?feature=player_embedded&v=)[A-Za-z0-9_-]+")
                .matcher(url);
        return matcher.find() ? matcher.group() : null;
    }
}
