/*
 * Shows a list of video topics fetched from the retail API, each with its videos either as one
 * full item or as a two-column grid with the rest hidden behind a "+ N more" toggle. When the view
 * is created, initViews finds the shared views, logs analytics and calls fetchVideoList, and a
 * local broadcast of the learning screen's tab-changed action triggers the same reload.
 * fetchVideoList builds one row per topic into expandLayout and hands each topic to
 * createVideoItem or populateVideoGrid. createVideoItem wires the favourite star to
 * toggleFavourite and the thumbnail to the player activity. The progress bar is shared by both
 * kinds of request, and toggleFavourite blocks window touch until its answer arrives.
 */
package app.learning;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.api2.RetailApi;
import app.common.Analytics;
import app.common.AnalyticsLogger;
import app.database.RetailDatabaseHelper;
import app.imageloader.NetworkImageLoader;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.utils.RetailUtils;
import com.welvibex.retailexperienceapp.videos.SELearningActivityV2;
import com.welvibex.retailexperienceapp.videos.model.SEAddVideoCountModel;
import com.welvibex.retailexperienceapp.videos.model.VideoDetails;
import com.welvibex.retailexperienceapp.videos.model.Videos;
import com.welvibex.retailexperienceapp.videos.youtubeplayer.presentation.activity.SEYoutubePlayerActivityV1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

/**
 * Must stay attached to an activity while it works: nearly every method calls getActivity() to
 * reach the window, an inflater or the launch intent.
 */
public class PopularVideosFragment extends Fragment {

    /**
     * Holds one inflated topic row per entry of topicDetails; it is cleared before each request
     * and again when the answer is laid out.
     */
    public LinearLayout expandLayout;
    /**
     * Topics from the latest successful response, parsed by Gson from a JSON array and replaced as
     * a whole on each load.
     */
    public VideoDetails[] topicDetails;


    /**
     * Shared by the list load and the favourite toggle, so whichever callback finishes first hides
     * it even while the other request is still pending.
     */
    public ProgressBar loadingProgress;


    /**
     * Hidden at the start of every load and shown only when a successful response holds an empty
     * array.
     */
    public TextView NoVideo;

    /**
     * Reloads the video list whenever the learning screen broadcasts its action.
     */
    public BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // LocalBroadcastManager delivers on the main thread, so the reload can touch views
            // directly.
            fetchVideoList();
        }
    };


    /**
     * This method initializes the Views.
     *
     * @param mView the fragment's root view
     */

    public void initViews(View mView) {

        LinearLayout parentLayout;
        parentLayout = (LinearLayout) mView.findViewById(R.id.ll_parent_layout);

        loadingProgress = (ProgressBar) mView.findViewById(R.id.pb_loading_progress);
        NoVideo = (TextView) mView.findViewById(R.id.tv_no_video);

        // Shown before the first request is sent; every callback of fetchVideoList hides it again.
        loadingProgress.setVisibility(View.VISIBLE);
        expandLayout = (LinearLayout) mView.findViewById(R.id.linear_expand);
        RetailUtils.applyTypefaceRecursively(getActivity().getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        applyRootStyling();
        handleNotificationIntent();
        // The views must be found above this point, because fetchVideoList and its callbacks read
        // loadingProgress, NoVideo and expandLayout.
        fetchVideoList();
        trackLearningPageVisit();
        // The typeface pass over the whole window runs again after the calls above; rows added
        // later by the asynchronous load get their typeface where the row and each video item are
        // built.
        RetailUtils.applyTypefaceRecursively(getActivity().getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
    }

    /**
     * Analytics log to track how often this page is opened.
     */
    public final void trackLearningPageVisit() {
        // A single-entry map whose key matches the event name is sent to Analytics.logEvent.
        Map<String, Object> map = new HashMap<>();
        map.put("Learning page visited", "learning page visited");
        Analytics.logEvent(getActivity(), map, "Learning page visited");
    }


    /**
     * This method logs an event to track if user tapped on any notifications.
     *
     * @param notificationType the value of the notification extra
     */
    public final void trackNotificationTap(String notificationType) {
        // The notification type is embedded in both labels, so a null type produces the text "null
        // Notification is tapped".
        AnalyticsLogger.logContentSelected("notificationTapped", "Number of times Notification View is tapped",
                notificationType + " Notification is tapped");
        AnalyticsLogger.logEmptyEvent("notificationTapped_by", "Number of times Notification View is tapped",
                notificationType + " Notification is tapped");
    }
    /**
     * Only non-empty titles are logged, and the title runs straight into the label text, e.g.
     * "Intro" gives "IntroVideo visited".
     */
    public final void trackVideoSelected(String VideoTapped) {
        if(VideoTapped!=null && !VideoTapped.isEmpty()){
            AnalyticsLogger.logContentSelected("Video selected", "Number of times Video is tapped", VideoTapped + "Video visited");
        AnalyticsLogger.logEmptyEvent("Video selected_by", "Number of times Video is tapped", VideoTapped + "Video visited");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_video_list, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is registered in onViewCreated and unregistered with the view, so a view
        // recreated in the same fragment holds one registration and no reload reaches a gone view.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(notificationReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Registered after initViews, so a broadcast can trigger fetchVideoList only once the
        // views it touches exist.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(notificationReceiver,
                new IntentFilter(SELearningActivityV2.tabChangedAction));
        // Same listener that applyRootStyling sets, here on the fragment's own view rather than on
        // the window root.
        RetailUtils.attachHideKeyboardListener(view,getActivity());

    }


    /**
     * Sends an add or remove request for one video and, on success, flips the star image, its tag
     * and the model's favouriteBy. The tag holds the drawable id currently shown and is the only
     * state the click handler reads.
     */
    public final void toggleFavourite(SEAddVideoCountModel seAddVideoCountModel, ImageView favAddVideo, Videos videos) {


        loadingProgress.setVisibility(View.VISIBLE);
        // Touch is blocked on the whole window until the callback runs, so a second tap cannot
        // send a conflicting add and remove; both callbacks clear the flag, and the catch in
        // onResponse clears it when an exception is thrown before the clear.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // The access token stored in the local database goes with the request; the model carries
        // the topic id, the video id and the add or remove status.
        Call<ResponseBody> call = RetailApi.getInstance().updateFavouriteVideo(RetailDatabaseHelper.getInstance().getAccessToken(), seAddVideoCountModel);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failure arriving after the fragment is detached has no window to unblock.
                if (getActivity() != null)
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                loadingProgress.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {

                    // On a non-success code nothing is flipped; the lines after this block still
                    // unblock touch and hide the spinner.
                    if (response.isSuccessful()) {


                        // The body is read and discarded, since only the success status matters
                        // here.
                        response.body().string();
                        loadingProgress.setVisibility(View.GONE);
                        favAddVideo.setVisibility(View.VISIBLE);

                        // The tag is compared as a drawable id: star_5, the filled star, means
                        // favourite, so it turns into star, and the other way round.
                        if (((Integer) favAddVideo.getTag()) == R.drawable.star_5){
                            favAddVideo.setImageResource(R.drawable.star);
                            favAddVideo.setTag(R.drawable.star);
                            // favouriteBy is updated so a later rebuild of this item, such as
                            // expanding or collapsing the grid, reads the new state in
                            // createVideoItem; only its length is checked there, so the
                            // one-element array counts as favourite.
                            videos.setFavouriteBy(new String[]{});
                        }else {
                            favAddVideo.setImageResource(R.drawable.star_5);
                            favAddVideo.setTag(R.drawable.star_5);
                            videos.setFavouriteBy(new String[]{"star_5"});
                        }

                        favAddVideo.invalidate();
                    }

                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    loadingProgress.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                    if (getActivity() != null)
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    loadingProgress.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fills parentVideoLayout with the first two videos of topicData side by side, adds the rest
     * as GONE children and sets textCount to "+ N more". The collapse branch of the toggle below
     * also calls it to rebuild the compact view.
     */
    public final void populateVideoGrid(final LinearLayout parentVideoLayout, final VideoDetails topicData, TextView textCount) {

        // Clearing first makes repeated calls, such as a collapse after an expand, start from an
        // empty parent.
        parentVideoLayout.removeAllViews();
        Videos[] videos = topicData.getVideos();

        LinearLayout gridLayout = (LinearLayout) parentVideoLayout.findViewById(R.id.ll_video_grid);

        if (gridLayout == null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent because it is added to parentVideoLayout right after.
            View gridView = inflater.inflate(R.layout.layout_video_grid, null);
            gridLayout = (LinearLayout) gridView.findViewById(R.id.ll_video_grid);
            parentVideoLayout.addView(gridView);
        }

        if (gridLayout != null) {
            LinearLayout firstList = (LinearLayout) gridLayout.findViewById(R.id.ll_first_view);
            LinearLayout secondList = (LinearLayout) gridLayout.findViewById(R.id.ll_second_view);
            gridLayout.setVisibility(View.VISIBLE);

            // Indices 0 and 1 are read without a length check, so callers must pass a topic with
            // two or more videos, as fetchVideoList does.
            View videoView1 = createVideoItem(videos[0], topicData);
            firstList.addView(videoView1);
            View videoView2 = createVideoItem(videos[1], topicData);
            secondList.addView(videoView2);
        }

        int hiddenVideos = 0;
        // Worked example: with 5 videos, indices 2 to 4 are added hidden, hiddenVideos becomes 3
        // and the label reads "+ 3 more".
        for (int videoIndex = 2; videoIndex < videos.length; videoIndex++) {
            View videoView = createVideoItem(videos[videoIndex], topicData);
            if (videoView != null) {
                hiddenVideos++;
                videoView.setVisibility(View.GONE);
                parentVideoLayout.addView(videoView);
            }
        }

        // With exactly two videos no label text or listener is set here, so textCount keeps the
        // visibility its row layout gives it.
        if (hiddenVideos != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("+ ").append(hiddenVideos).append(" ").append(getString(R.string.more_str));

            textCount.setText(String.valueOf(sb));
            textCount.setVisibility(View.VISIBLE);
            textCount.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // The label text is the toggle state: anything other than the hide string
                    // means collapsed, so every video is added visible as a full item outside the
                    // grid, and the label switches to the hide string.
                    if (!textCount.getText().toString().equalsIgnoreCase(getString(R.string.hide_more_str))) {
                        parentVideoLayout.removeAllViews();
                        Videos[] videos = topicData.getVideos();

                        for (Videos video : videos) {
                            View videoItem = createVideoItem(video, topicData);
                            if (videoItem != null) {
                                parentVideoLayout.addView(videoItem);
                            }
                        }

                        textCount.setText(getString(R.string.hide_more_str));
                    } else {
                        // Collapsing rebuilds the grid from scratch, which resets the label to "+
                        // N more" and sets a new listener.
                        populateVideoGrid(parentVideoLayout, topicData, textCount);
                    }
                }
            });
        }
    }

    /**
     * Reloads every topic from the API and rebuilds expandLayout; it runs when the view is created
     * and on each tab-changed broadcast. initViews must have run first, since NoVideo,
     * loadingProgress and expandLayout are read at once.
     */
    public final void fetchVideoList() {

        NoVideo.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.VISIBLE);
        applyRootStyling();

        LayoutInflater rowInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Call<ResponseBody> mRequest = RetailApi.getInstance()
                .fetchPopularItems(RetailDatabaseHelper.getInstance().getAccessToken());

        // Old topic rows are removed before the request is sent, and again when its answer is
        // laid out, so overlapping reloads (initial load and broadcast) never show duplicates.
        expandLayout.removeAllViews();
        mRequest.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The toast needs an attached activity; the spinner is hidden either way.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                loadingProgress.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String error = "";
                    if (response.isSuccessful()) {
                        List<VideoDetails> videosList = new ArrayList<VideoDetails>();
                        List<VideoDetails> favorousList = new ArrayList<>();
                        String json = response.body().string();
                        // Parsing into a JSONArray first means a body that is not a top-level
                        // array throws and ends in the catch, which only hides the spinner.
                        JSONArray array = new JSONArray(json);
                        GsonBuilder gsonFactory = new GsonBuilder();
                        gsonFactory.setPrettyPrinting().create().toJson(array);
                        // Gson maps the re-serialised array onto VideoDetails[], and topicDetails
                        // is replaced here before any row is built.
                        topicDetails = new Gson().fromJson(array.toString(), VideoDetails[].class);
                        expandLayout.removeAllViews();
                        // With zero topics the loop is skipped and the else branch shows NoVideo
                        // instead.
                        if (topicDetails.length > 0)
                        for (int x = 0; x < topicDetails.length; x++) {

                            View convertView = rowInflater.inflate(R.layout.list_learnings, null);
                            TextView TopicName = (TextView) convertView.findViewById(R.id.tv_range_name);
                            TopicName.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "nunito-regular.ttf"));

                            TextView textCount = (TextView) convertView.findViewById(R.id.tv_count);
                            final LinearLayout expandableView = (LinearLayout) convertView.findViewById(R.id.ll_main_youtube);

                            TopicName.setText(topicDetails[x].getTopic());
                            expandableView.setTag(topicDetails[x].getTopic());
                            videosList.add(topicDetails[x]);

                            Videos[] videos = topicDetails[x].getVideos();

                            // A topic with a null or empty video array still gets its row, only
                            // with no videos in it.
                            if(videos!=null){


                            // One video is shown as a single full item; two or more go through
                            // populateVideoGrid, whose grid needs at least two.
                            if (videos.length == 1) {
                                View videoView = createVideoItem(videos[0], topicDetails[x]);
                                if (videoView != null) {
                                    expandableView.addView(videoView);
                                }
                            } else if (videos != null && videos.length >= 2) {
                                populateVideoGrid(expandableView, topicDetails[x], textCount);
                            }

                            }

                            expandLayout.addView(convertView);

                        }else {
                            NoVideo.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // On an error status the error body is parsed as JSON and only its "error"
                        // string is shown; a body without that key shows nothing, and one that is
                        // not JSON lands in the catch.
                        final JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        if (jsonObject.has("error")) {
                            error = jsonObject.getString("error");
                            Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                        }

                    }
                    loadingProgress.setVisibility(View.GONE);

                } catch (Exception e) {
                    new StringBuilder().append("ex :: ").append(e);
                    e.printStackTrace();
                    loadingProgress.setVisibility(View.GONE);
                }
            }
        });


    }


    /**
     * Inflates one video card, fills in the title, thumbnail, points badge and favourite star, and
     * wires the star and the thumbnail frame to their click handlers.
     */
    public final View createVideoItem(final Videos video, final VideoDetails topicData) {

        View view;
        FrameLayout frameLayout;
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.list_youtube_details, null);
        ImageView backgroundImage = (ImageView) view
                .findViewById(R.id.image_youtube);

        TextView videoTitle = (TextView) view.findViewById(R.id.tv_video_title);
        TextView pointsText = (AppCompatTextView) view.findViewById(R.id.tv_points_earn);
        frameLayout = (FrameLayout) view.findViewById(R.id.frame_layout);
        RelativeLayout pointsLayout = (RelativeLayout) view.findViewById(R.id.rl_points);

        // Points are rounded to the nearest whole number, e.g. 12.5 becomes 13 and 0.4 becomes 0,
        // which hides the badge.
        int points = (int) Math.round(video.getPoints());
        String rewardEnabled = video.getRewardScheme();

        // The badge needs both a positive rounded value and a reward scheme equal to "enabled",
        // ignoring case; otherwise the whole points layout is hidden.
        if(points > 0 && rewardEnabled.equalsIgnoreCase("enabled")){
            pointsText.setText(getActivity().getString(R.string.earn_txt) + " " + points + " " + getActivity().getString(R.string.points_txt));

        }else{
            pointsLayout.setVisibility(View.GONE);
        }
        // The thumbnail name is appended to a fixed base path, and the placeholder shows until the
        // image has loaded.
        NetworkImageLoader.getInstance(getActivity())
                .load("https://media.example/images/videos/" + video.getThumbnail())
                .placeholder(R.drawable.ic_no_image).into(backgroundImage);

        videoTitle.setText(video.getTitle());
        view.setTag(video.getTitle());

        final ImageView favAddVideo = (ImageView) view.findViewById(R.id.iv_favaourite);
        favAddVideo.setVisibility(View.VISIBLE);
        // Any non-empty favouriteBy array counts as favourite; the drawable id is stored as the
        // tag so the click handler and toggleFavourite read the same state.
        final int drawableId = video.getFavouriteBy().length > 0 ? R.drawable.star_5 : R.drawable.star;
        favAddVideo.setImageResource(drawableId);
        favAddVideo.setTag(drawableId);

        favAddVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SEAddVideoCountModel seAddVideoCountModel = new SEAddVideoCountModel();
                seAddVideoCountModel.setTopicId(topicData.get_id());
                seAddVideoCountModel.setVideoId(video.get_id());
                // The request asks for the opposite of what the star shows now: an empty star
                // sends add_favourite, a filled one sends remove_favourite.
                seAddVideoCountModel.setStatus((Integer) favAddVideo.getTag() == R.drawable.star ? "add_favourite" : "remove_favourite");
                toggleFavourite(seAddVideoCountModel, favAddVideo, video);
            }
        });

        RetailUtils.applyTypefaceRecursively(view, "nunito-regular.ttf");
        frameLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The application context only names the target component; the fragment's
                // startActivity launches it from the hosting activity.
                Intent intent = new Intent(SERetailApp.getInstance(), SEYoutubePlayerActivityV1.class);
                intent.putExtra("VIDEOPLAYER", video.getLink());

                if (topicData != null) {
                    intent.putExtra("TOPIC_ID", topicData.get_id());
                }
                intent.putExtra("VIDEO_ID", video.get_id());
                // The rounded value is passed, the same number the badge shows, while the reward
                // scheme goes as its raw string.
                intent.putExtra("totalPointsForTheVideo", points);
                intent.putExtra("isPointsEnabled",video.getRewardScheme());
                trackVideoSelected(video.getTitle());
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * This method calls {@link #trackNotificationTap(String)} if the notification is tapped
     */
    public final void handleNotificationIntent() {
        // Reads the hosting activity's launch intent, so the tap is logged each time this view is
        // created while that intent still carries the extra.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null && bundle.containsKey("FromNotification")) {
            trackNotificationTap(bundle.getString("FromNotification"));
        }
    }

    /**
     * Attaches the hide-keyboard listener to the root view of the window.
     */
    public final void applyRootStyling() {
        // allow detection of event when the keyboard is open and user taps outside the view
        RetailUtils.attachHideKeyboardListener(getActivity().getWindow().getDecorView().getRootView(), getActivity());

    }
}
