/*
 * Streams an audio file from a URI passed in the intent extras using ExoPlayer, and sends the
 * user's access token, country code and language code as HTTP request headers. onCreate reads the
 * path, sets the back listener and calls initPlayer. initPlayer builds adaptive track selection
 * and an extractor media source over a header-carrying HTTP data source, then starts playback as
 * soon as the player is ready. A spinner shows from prepare until the listener sees the first
 * READY state. The player is released in onPause and rebuilt by initPlayer in onResume.
 */
package com.welvibex.retailexperienceapp.sites.audiovideocomponents;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.CountryCodeProvider;
import app.database.RetailDatabaseHelper;

import java.util.HashMap;
import java.util.Map;

public class SEGalleryAudioPlayerActivity extends SEBaseLocActivity {

    /**
     * The key under which the caller puts the stream location. onCreate reads the path with it.
     */
    public static String audioPathExtraKey;

    public ProgressBar loadingProgress;
    public TextView titleView;
    public ImageView backButton;
    public Uri audioUri;
    /**
     * Set after prepare and cleared on the first READY state, so the spinner is hidden only once
     * for each initPlayer call.
     */
    public boolean isReady = false;

    public PlayerView playerView;
    public SimpleExoPlayer exoPlayer;
    public TrackSelection.Factory trackSelectionFactory;
    public TrackSelector trackSelector;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (exoPlayer != null) {
            exoPlayer.stop();
            releasePlayer();
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_segallery_audio_player);

        loadingProgress = findViewById(R.id.pb_loading_progress);

        titleView = findViewById(R.id.tv_screen_title);
        titleView.setText(getString(R.string.audio));

        backButton = findViewById(R.id.btn_back);

        playerView = findViewById(R.id.audioview);

        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(),"nunito-regular.ttf");

        Bundle bundle = getIntent().getExtras();
        // Without extras or a path, onCreate returns before the listener and player are set up.
        // audioUri stays null, so onResume does not build a player either.
        if (bundle == null)
            return;

        String audioPath = bundle.getString(audioPathExtraKey);
        if (audioPath == null) return;

        audioUri = Uri.parse(audioPath);
        setEventListener();
        initPlayer();
    }

    public final void initPlayer() {

        try {
            TrackSelector trackSelector;
            DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter();
            trackSelectionFactory = new AdaptiveTrackSelection.Factory(defaultBandwidthMeter);
            trackSelector = new DefaultTrackSelector(trackSelectionFactory);
            // The track selector is also kept in a field of its own; it is not read
            // again here.
            this.trackSelector = trackSelector;
            exoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
            playerView.setPlayer(exoPlayer);

            // the stream is fetched with the user's session headers
            Map<String, String> headers = new HashMap<>();
            // The headers are set as default request properties of the data source factory, so
            // every HTTP request for this stream carries them.
            headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
            headers.put("country", CountryCodeProvider.getCountryCode());
            headers.put("loc", CountryCodeProvider.getLanguageCode());
            // The user agent is built from the app context and the package string passed here.
            HttpDataSource.Factory headerDataHttp = new DefaultHttpDataSourceFactory(Util.getUserAgent(this, "com.welvibex.retailexperienceapp"));
            headerDataHttp.getDefaultRequestProperties().set(headers);
            ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(headerDataHttp).createMediaSource(audioUri);


            exoPlayer.prepare(mediaSource);

            // The spinner shows while the stream loads. PlayerStateListener hides it.
            loadingProgress.setVisibility(View.VISIBLE);
            isReady = true;

            // Playback starts on its own as soon as enough data is buffered.
            exoPlayer.setPlayWhenReady(true);

            exoPlayer.addListener(new PlayerStateListener());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (exoPlayer != null) {
            // Playback is paused before release so no sound plays between the pause and the
            // release.
            exoPlayer.setPlayWhenReady(false);
        }

        // The player is released on every pause and is rebuilt in onResume.
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // After onPause the player is null, so it is rebuilt here when a stream is set.
        if (exoPlayer == null && audioUri != null) {
            initPlayer();
        }
        if(exoPlayer != null) {
            // Also resumes a player that survived, although onPause normally leaves none.
            exoPlayer.setPlayWhenReady(true);
        }
    }

    public final void releasePlayer() {
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    public final void setEventListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button only stops playback here. The release happens in onDestroy
                // through releasePlayer.
                if(exoPlayer != null)
                    exoPlayer.stop();
                finish();
            }
        });
    }

    /**
     * Only onPlayerStateChanged does any work. The other callbacks are empty because
     * Player.EventListener requires them.
     */
    public class PlayerStateListener implements Player.EventListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Requiring isReady means later READY states, such as after rebuffering, leave the
            // spinner alone.
            if (isReady && playbackState == Player.STATE_READY) {
                isReady = false;
                loadingProgress.setVisibility(View.GONE);
            }
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }



        @Override
        public void onPlayerError(ExoPlaybackException error) {

        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onSeekProcessed() {

        }
    }


}
