/*
 * Plays a YouTube video full screen in a YouTubePlayerView and reports viewing to the backend.
 * onCreate reads the URL and optional topic and video ids from the launching intent, posts a view
 * count, then initializes the player with a key decoded from preferences. On success,
 * onInitializationSuccess extracts the id from the URL, loads it and attaches listeners that sum
 * watched seconds and, when the video ends, send a completion request whose success is broadcast
 * locally. Initialization failures lead to the library's recovery dialog, with retry in
 * onActivityResult, or to a prompt to install the YouTube app. The app locale is applied either in
 * the constructor or by wrapping the base context, chosen by LocaleCompat.
 */
package com.welvibex.retailexperienceapp.videos;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.batch.android.Batch;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.models.SEVideoCompletionData;
import com.welvibex.retailexperienceapp.videos.model.SEAddVideoCountModel;

import locale.LocaleCompat;
import app.locale.LocalizedContextWrapper;
import app.locale.LocaleManager;

import app.common.AnalyticsLogger;
import common.HeaderBinding;
import app.common.PrefsHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import app.dialogs.DialogUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import okhttp3.ResponseBody;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class SEYoutubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    /**
     * Raw link from the "VIDEOPLAYER" extra; if it is null or empty the activity finishes in
     * onCreate, otherwise extractVideoId parses it.
     */
    private  String videoUrl;
    /**
     * Both ids are optional extras; submitVideoCount sends nothing unless both are set, while
     * submitVideoCompletion sends them as they are, null included.
     */
    private  String videoId;
    private  String topicId;
    /**
     * Stays 0 when the "totalPointsForTheVideo" extra is absent.
     */
    private  int totalPoints;
    private  String pointsEnabled;
    YouTubePlayerView playerView;

    /**
     * Sum of whole seconds over every play-to-pause span; each span is truncated on its own, so
     * two spans of 2.9 s add 4, not 5.
     */
    private long totalWatchedSeconds = 0;

    private String logTag = SEYoutubePlayerActivity.class.getSimpleName();
    private long elapsedMillis = 0;
    private long playStartTime = 0;
    /**
     * Guards onPaused so that a pause with no preceding onPlaying adds nothing.
     */
    private boolean isPlaying = false;

    public SEYoutubePlayerActivity() {
        // Runs before attachBaseContext; when context wrapping is unsupported, the locale is
        // applied here instead.
        if (!LocaleCompat.isWrappingSupported()) {
            LocaleManager.applyLocale(this);
        }
    }

    /*
    On clicking a button of youtube not installed dialog.
     */
    private void redirectToYoutubeInstall(boolean redirect) {
        // With redirect true, the market: scheme is tried first and the web store page is opened
        // if no app handles it; in every case the activity finishes.
        if (redirect) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.youtube")));
            }catch (ActivityNotFoundException e){
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.youtube")));
            }

        }

        finish();
    }

    /*
       On clicking a button of youtube not installed dialog ( check youtube available retry).
        */
    private void redirectToYoutubeInstallRetry(boolean redirect) {
        // Same store redirect as redirectToYoutubeInstall, reached from onInitializationFailure
        // rather than onCreate.
        if (redirect) {

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.youtube")));
            }catch (ActivityNotFoundException e){
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.youtube")));
            }


        }
        finish();


    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Only on API 21 through 25 is the override configuration's locale replaced with the saved
        // locale before it is passed on.
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP && sdkVersion <= Build.VERSION_CODES.N_MR1){
            overrideConfiguration.locale = PrefsHelper.getSelectedLocale();
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context base) {

        // Context wrapping and the constructor's LocaleManager.applyLocale are alternatives: exactly
        // one of them applies the app locale.
        if (LocaleCompat.isWrappingSupported()) {
            super.attachBaseContext(LocalizedContextWrapper.wrap(base, LocaleManager.getCurrentLocale()));
        } else {
            super.attachBaseContext(base);
        }


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change the current locale is forced back onto the new
        // configuration. The application context may not be a ContextThemeWrapper or may reject
        // the override; those exceptions are printed and ignored. The current locale is then reset
        // from the saved preference.
        if (LocaleManager.getCurrentLocale() != null) {
            newConfig.setLocale(LocaleManager.getCurrentLocale());
            try {
                ((ContextThemeWrapper) getApplicationContext()).applyOverrideConfiguration(newConfig);
            } catch (IllegalStateException | ClassCastException e) {
                e.printStackTrace();
            }
            LocaleManager.setCurrentLocale(PrefsHelper.getSelectedLocale());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.layout_video);
        // The launching intent must carry extras; every later read uses this bundle without a null
        // check.
        Bundle extras = getIntent().getExtras();
        videoUrl = extras.getString("VIDEOPLAYER");
        new StringBuilder().append("-----------------").append(videoUrl);
        playerView = findViewById(R.id.youtube_view);

        // The extra's value is used as the source label in the notification analytics events.
        if (extras.containsKey("FromNotification")){
            trackNotificationTap(extras.getString("FromNotification"));
        }

        if (extras.containsKey( "TOPIC_ID")) {
            topicId = extras.getString( "TOPIC_ID");
        }

        if (extras.containsKey( "VIDEO_ID")) {
            videoId = extras.getString( "VIDEO_ID");
        }


        if (extras.containsKey("totalPointsForTheVideo")) {
            totalPoints = extras.getInt("totalPointsForTheVideo");
        }
        if (extras.containsKey("isPointsEnabled")) {
            pointsEnabled =(extras.getString("isPointsEnabled"));
        }



        // Called after the ids are read so it sees them, but before the URL is validated, so a
        // count can be posted even when the activity then finishes.
        submitVideoCount();


        if (isVideoMissing()) {
            finish();
        } else {
            try {
                // If initialize throws and the YouTube app is not installed, the user is offered
                // the store; if the app is present, the exception is only printed.
                playerView.initialize(HeaderBinding.getInstance().decode(PrefsHelper.getByteArray(this, "999947447772", "")), this);
            } catch (Exception e) {
                e.printStackTrace();
                if (!isPackageInstalled("com.google.android.youtube")) {
                    DialogUtils.helper.showInfoDialog(this, getString(R.string.error_connect), getString(R.string.error_youtube_package), getString(R.string.str_goto_playstore), getString(R.string.cancel), this::redirectToYoutubeInstall);
                }

            }
        }
        Batch.User.trackEvent("viewed_page", "Youtube video screen");
        SERetailApp.getInstance().logScreenView("Youtube video screen");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (LocaleManager.getCurrentLocale() != null) {

            LocaleManager.setCurrentLocale(PrefsHelper.getSelectedLocale());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the error dialog shown in onInitializationFailure; whatever the
        // result code, initialization is retried.
        if (requestCode == 1) {
            getYoutubePlayerView().initialize(HeaderBinding.getInstance().decode(PrefsHelper.getByteArray(this, "999947447772", "")), this);
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // When the player was restored it keeps its current video, and no listeners are attached
        // by this method.
        if (!wasRestored) {
            // extractVideoId can return null when no supported URL form matches.
            player.loadVideo(extractVideoId(videoUrl));
            player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
                @Override
                public void onPaused() {
                    // Adds the time since playback started to the total watched time
                    if (isPlaying) {
                        // Example: play at 10,000 ms and pause at 15,700 ms gives 5,700 ms, which
                        // adds 5 seconds.
                        elapsedMillis = System.currentTimeMillis() - playStartTime;
                        totalWatchedSeconds += TimeUnit.SECONDS.convert(elapsedMillis, TimeUnit.MILLISECONDS);
                    }
                    isPlaying = false;
                }

                @Override
                public void onBuffering(boolean isBuffering) {

                }

                @Override
                public void onPlaying() {
                    isPlaying = true;
                    // Each play start resets the span start, so seeking or buffering without a
                    // pause does not split the span.
                    playStartTime = System.currentTimeMillis();
                }

                @Override
                public void onSeekTo(int i) {

                }

                @Override
                public void onStopped() {

                }
            });
            player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                @Override
                public void onAdStarted() {

                }

                @Override
                public void onLoaded(String s) {

                }

                @Override
                public void onVideoStarted() {

                }

                @Override
                public void onVideoEnded() {
                    // Completion is reported whenever the end is reached, independent of
                    // totalWatchedSeconds.
                    Batch.User.trackEvent("watched_learning_video");
                    if (totalPoints > 0){
                        pointsEnabled.equalsIgnoreCase("enabled");
                    }
                    submitVideoCompletion();
                }

                @Override
                public void onLoading() {

                }

                @Override
                public void onError(YouTubePlayer.ErrorReason errorReason) {

                }
            });

            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }
    }


    private YouTubePlayer.Provider getYoutubePlayerView() {
        // Returns the same view as playerView, looked up again by id.
        YouTubePlayerView view = findViewById(R.id.youtube_view);
        return (view);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Recoverable errors show the library's non-cancelable dialog, whose result returns to
        // onActivityResult with request code 1.
        if (result.isUserRecoverableError()) {
            Dialog d = result.getErrorDialog(SEYoutubePlayerActivity.this, 1);
            d.setCancelable(false);
            d.show();
        } else {
            // Otherwise, a missing YouTube app leads to the store prompt that finishes the
            // activity; with the app present, only a long toast is shown.
            if (!isPackageInstalled("com.google.android.youtube")) {

                DialogUtils.helper.showInfoDialog(this, getString(R.string.error_connect), getString(R.string.error_youtube_package), getString(R.string.str_goto_playstore), getString(R.string.cancel), this::redirectToYoutubeInstallRetry);
            } else {
                String error = String.format("Error", result.toString());
                Toast.makeText(SEYoutubePlayerActivity.this, error, Toast.LENGTH_LONG).show();
            }

        }
    }

    public boolean isPackageInstalled(String packagename) {
        // getPackageInfo throws NameNotFoundException for an absent package, which is mapped to
        // false.
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void trackNotificationTap(String source) {
        // Two analytics events share one description; the notification source is embedded in the
        // label.
        AnalyticsLogger.logContentSelected("notificationTapped", "Number of times Notification View is tapped", source + " Notification is tapped");
        AnalyticsLogger.logEmptyEvent("notificationTapped_by", "Number of times Notification View is tapped", source + " Notification is tapped" );
    }
    private void submitVideoCount() {
        // Without both ids no request is made. On success the body is read as a string and
        // discarded; failures are ignored.
        if (videoId == null || topicId == null) return;
        RetailApi api = RetailApi.getInstance();
        String token = RetailDatabaseHelper.getInstance().getAccessToken();
        SEAddVideoCountModel model = new SEAddVideoCountModel();
        model.setTopicId(topicId);
        model.setVideoId(videoId);
        api.updateVideoCount(token, model).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.isSuccessful()) {
                        ResponseBody data = response.body();
                        data.string();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    private void submitVideoCompletion() {

        // Sent with whatever ids were read in onCreate, null included.
        RetailApi api = RetailApi.getInstance();
        String token = RetailDatabaseHelper.getInstance().getAccessToken();
        SEVideoCompletionData data = new SEVideoCompletionData();
        data.setmTopicId(topicId);
        data.setmVideoId(videoId);
        api.markVideoComplete(token, data).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a successful response triggers the local broadcast of
                // SELearningActivityV2.tabChangedAction; failures are dropped silently.
                if (response.isSuccessful()) {

                    Intent intent = new Intent(SELearningActivityV2.tabChangedAction);
                    LocalBroadcastManager.getInstance(SEYoutubePlayerActivity.this).sendBroadcast(intent);

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    private boolean isVideoMissing() {
        // A whitespace-only URL passes this check, although extractVideoId treats a blank string
        // as having no id.
        if (videoUrl != null && !videoUrl.isEmpty()) {
            return false;
        }
        Toast.makeText(SEYoutubePlayerActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
        return true;
    }

    // Pulls the video id out of the supported YouTube URL forms
    public String extractVideoId(String videoUrl) {

        // Stays null for null or blank input, or when no supported form matches.
        String id = null;
        if (videoUrl != null && videoUrl.trim().length() > 0) {
            String pattern = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%\u200C\u200B2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";

            Pattern p = Pattern.compile(pattern);
            Matcher matcher = p.matcher(videoUrl);
            try {
                // Only the first match in the string is used.
                if (matcher.find()) {
                    id = matcher.group();
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();

            }
        }
        return id;

    }


}
