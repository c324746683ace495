package com.welvibex.retailexperienceapp.sites.audiovideocomponents;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.CountryCodeProvider;
import app.database.RetailDatabaseHelper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;

import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import com.google.android.exoplayer2.upstream.HttpDataSource;

import com.google.android.exoplayer2.util.Util;

import java.util.HashMap;
import java.util.Map;

/***
 * This Activity plays the video whose URI is passed in the intent extras,
 * loading it with the user's authorization headers
 */
public class SEGalleryVideoPlayerActivity  extends SEBaseLocActivity{

    // Key is used to capture path of the file
    public static String videoUriKey;

    // Video Player reference
    public PlayerView playerView;
    /**
     * Parsed from the string stored under videoUriKey. It stays null when the extras or that
     * string are missing, and then no player is built.
     */
    public Uri videoUri;

    // Related to player
    public SimpleExoPlayer player;
    public TrackSelector trackSelector;
    public TrackSelection.Factory trackSelectionFactory;

    // ProgressBar
    public ProgressBar loadingProgress;
    /**
     * Set to true only after the spinner is shown while the player is prepared. The listener hides
     * the spinner the first time STATE_READY arrives while this is true, so later changes leave
     * the spinner alone.
     */
    public boolean isLoading = false;

    // Back button
    public ImageView backButton;
    public TextView titleView;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_segallery_video_player);

        ImageView playerButton = (ImageView) findViewById(R.id.playerButton);
        titleView = (TextView) findViewById(R.id.tv_screen_title);
        Bundle videoBundle = getIntent().getExtras();
        titleView.setText(getString(R.string.video));  // Setting title
        backButton = (ImageView) findViewById(R.id.btn_back);

        RelativeLayout playerLayout = (RelativeLayout) findViewById(R.id.playerLayout);
        loadingProgress = (ProgressBar) findViewById(R.id.pb_loading_progress);

        playerView = (PlayerView) findViewById(R.id.videoview);

        // Setting Font to the Screen
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(),"nunito-regular.ttf");


        // NULL CHECK
        if(videoBundle==null)
        {
            // Returning here leaves player null, so the lifecycle callbacks and the back handlers
            // skip every player call.
            return;
        }

        // Get the Path of the Video file.
        String videoPath = videoBundle.getString(videoUriKey);

        // NULL CHECK
        if(videoPath ==null)
        {
            return;
        }

        videoUri = Uri.parse(videoPath);

        // SET EVENT LISTENERS
        setEventListeners();

        // INITIALIZING PLAYER
        initPlayer();
    }


    /**
     * Builds the player, attaches it to the view and loads videoUri with Authorization, country
     * and loc headers read at this moment. Any exception is only printed, which leaves the screen
     * without playback.
     */
    public final void initPlayer()
    {

        // TRY CATCH BLOCK
        try{

            // Creating BandwidthMeter
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

            // Factory that uses the bandwidth meter
            trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);

            // Create the TrackSelector
            DefaultTrackSelector defaultTrackSelector = new DefaultTrackSelector(trackSelectionFactory);

            // The same object is kept as the track selector and passed to the player as its
            // track selector.
            trackSelector = defaultTrackSelector;

            // Create a player instance.
            player =  ExoPlayerFactory.newSimpleInstance(this,defaultTrackSelector);

            playerView.setPlayer(player);

            // The headers are read once per player build, so values that change afterwards do not
            // reach this source.
            Map<String, String> headersMap = new HashMap<>();
            String authToken = RetailDatabaseHelper.getInstance().getAccessToken();
            headersMap.put("Authorization", authToken);
            String country = CountryCodeProvider.getCountryCode();
            headersMap.put("country", country);
            String loc = CountryCodeProvider.getLanguageCode();
            headersMap.put("loc", loc);


            // Produces DataSource instances through which media data is loaded.
            HttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(this, "com.welvibex.retailexperienceapp"));
            // The headers are attached to the factory before the media source is built from it, so
            // requests made through that factory carry them.
            dataSourceFactory.getDefaultRequestProperties().set(headersMap);

            // This is the MediaSource representing the media to be played.
            ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);

            // Prepare the player with the source.
            player.prepare(videoSource);

            // The spinner is shown before the flag is set, so the listener only ever hides a
            // spinner that is actually visible.
            loadingProgress.setVisibility(View.VISIBLE);
            isLoading = true;

            player.setPlayWhenReady(true);

            // add a listener to track playback state changes
            player.addListener(new PlaybackStateListener());

        } catch(Exception e) {

            e.printStackTrace();
        }
    }



    /**
     * A second call does nothing because player is reset to null. This matters because both
     * onBackPressed and onDestroy can reach here.
     */
    public final void releasePlayer()
    {
        if (player != null) {
            player.release();
            player = null;
        }
    }


    /**
     * Only the two-argument state callback acts. The other methods are empty bodies the interface
     * requires.
     */
    public class PlaybackStateListener implements Player.EventListener{
        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // The isLoading check limits hiding the spinner to a single time per load.
            if(isLoading && playbackState== Player.STATE_READY)
            {
                isLoading = false;
                loadingProgress.setVisibility(View.GONE);
            }
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

        }
        @Override
        public void onPositionDiscontinuity(int reason) {
        }
        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }
        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }
        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }
        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }
        @Override
        public void onSeekProcessed() {

        }
        @Override
        public void onPlayerError(ExoPlaybackException error) {

        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The back button and title tap only call stop before finishing. Release for those paths
        // happens in onDestroy.
        if(player!=null){
            player.stop();
            releasePlayer();
        }

        finish();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // onResume also runs right after onCreate, so this repeats the call made at the end of
        // initPlayer.
        if(player!=null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if(player!=null) {
            player.setPlayWhenReady(false);
        }
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        releasePlayer();
    }


    public final void setEventListeners()
    {
        // Set event listener to back
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(player!=null){
                    player.stop();
                }
                finish();
            }
        });

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(player!=null){
                    player.stop();
                }
                finish();
            }
        });
    }

}
