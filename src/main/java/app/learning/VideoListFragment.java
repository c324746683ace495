/*
 * Fetches lists of learning videos grouped by topic from the retail API and shows them as topic
 * rows, each holding video items that can be played or starred. Loading starts when a local
 * broadcast with the tab-changed action arrives, which is possible only after onViewCreated
 * registers the receiver, and it runs again after a favourite change succeeds. loadVideos parses
 * the response into VideoDetails, clears the container and builds one row per topic, and
 * createVideoItemView builds each video item. A star tap goes through updateFavourite, which
 * blocks window touches until its request ends. Both network callbacks share the view fields that
 * initViews sets.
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

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.utils.RetailUtils;
import com.welvibex.retailexperienceapp.videos.SELearningActivityV2;
import com.welvibex.retailexperienceapp.videos.model.SEAddVideoCountModel;
import com.welvibex.retailexperienceapp.videos.model.VideoDetails;
import com.welvibex.retailexperienceapp.videos.model.Videos;
import com.welvibex.retailexperienceapp.videos.youtubeplayer.presentation.activity.SEYoutubePlayerActivityV1;

import app.common.Analytics;
import app.common.AnalyticsLogger;
import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import app.imageloader.NetworkImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoListFragment extends Fragment {

    public TextView noVideoText;
    public ProgressBar loadingProgress;
    /**
     * Holds the topics from the latest response that parsed; it is replaced on each such load and
     * is left as it was when a load fails.
     */
    public VideoDetails[] videoDetails;
    public LinearLayout videoContainer;
    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so a broadcast that arrives
     * after the view is destroyed no longer reaches loadVideos.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadVideos();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without attaching it, because the fragment manager adds the
        // returned view to the container itself.
        return inflater.inflate(R.layout.fragment_video_list, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        // No request is made here, so the container stays empty and the spinner stays visible
        // until a broadcast with this action arrives.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, new IntentFilter(SELearningActivityV2.tabChangedAction));
        RetailUtils.attachHideKeyboardListener(view, getActivity());
    }

    public void initViews(View view) {
        LinearLayout parentLayout = view.findViewById(R.id.ll_parent_layout);
        loadingProgress = view.findViewById(R.id.pb_loading_progress);
        // The spinner starts visible and is hidden only by the callbacks of a request.
        loadingProgress.setVisibility(View.VISIBLE);
        noVideoText = (TextView) view.findViewById(R.id.tv_no_video);
        videoContainer = (LinearLayout) view.findViewById(R.id.linear_expand);
        // The font is applied to the whole activity window, not just this fragment's views.
        RetailUtils.applyTypefaceRecursively(getActivity().getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        applyWindowSetup();
        handleNotificationExtras();
        trackPageVisit();

        RetailUtils.applyTypefaceRecursively(getActivity().getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

    }

    public final void applyWindowSetup() {
        RetailUtils.attachHideKeyboardListener(getActivity().getWindow().getDecorView().getRootView(), getActivity());
    }

    public final void handleNotificationExtras() {
        // Reads the host activity's launch intent rather than fragment arguments, so an activity
        // opened from a notification logs the tap each time this fragment's views are set up.
        Bundle extras = getActivity().getIntent().getExtras();
        if (null != extras) {
            if (extras.containsKey("FromNotification")) {
                String notificationType = extras.getString("FromNotification");
                trackNotificationTap(notificationType);
            }
        }
    }

    public final void trackPageVisit() {
        Map<String, Object> params = new HashMap<>();
        params.put("Learning page visited", "learning page visited");
        Analytics.logEvent(getActivity(), params, "Learning page visited");
    }

    /**
     * Sends two events that share the same description and a label built from the notification
     * type.
     */
    public final void trackNotificationTap(String notificationType) {
        AnalyticsLogger.logContentSelected("notificationTapped",
                "Number of times Notification View is tapped",
                notificationType + " Notification is tapped");

        AnalyticsLogger.logEmptyEvent("notificationTapped_by",
                "Number of times Notification View is tapped",
                notificationType + " Notification is tapped");

    }

    /**
     * Hides the empty-state text and shows the spinner first, so each reload starts from a neutral
     * state whatever the previous result was.
     */
    public void loadVideos() {
        noVideoText.setVisibility(View.GONE);
        this.loadingProgress.setVisibility(View.VISIBLE);
        applyWindowSetup();
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater secondInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RetailApi retailApi = RetailApi.getInstance();
        // The request carries the access token stored in the local database.
        Call<ResponseBody> call = retailApi.getFavouriteVideos(RetailDatabaseHelper.getInstance().getAccessToken());
        // Retrofit on Android delivers these callbacks on the main thread, so they may touch views
        // directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failure arriving after the fragment is detached has no activity to show it.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                loadingProgress.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        new ArrayList<>();
                        List<Object> topics = new ArrayList<>();
                        // The body is expected to be a JSON array of topic objects; Gson maps it
                        // to VideoDetails[]. If reading or parsing throws, the catch runs before
                        // the container is cleared, so the rows from the previous load stay on
                        // screen.
                        JSONArray videoArray = new JSONArray(response.body().string());
                        Gson gson = new GsonBuilder().setPrettyPrinting().create();
                        gson.toJson(videoArray);
                        new StringBuilder().append("Object :: ").append(gson.toJson(videoArray));
                        VideoDetails[] details = new Gson().fromJson(videoArray.toString(), VideoDetails[].class);
                        videoDetails = details;
                        new StringBuilder().append("videoDetails :: ").append(gson.toJson(details));
                        // Clearing before adding makes each load replace the rows instead of
                        // appending; for example, two topics with three and one videos give two
                        // topic rows holding three and one items.
                        videoContainer.removeAllViews();
                        if (details.length > 0) {
                            for (int i = 0; i < details.length; i++) {
                                // With a null parent, the layout params of the inflated root are
                                // not applied until the row is added to the container.
                                View topicView = inflater.inflate(R.layout.list_learnings, null);
                                TextView rangeName = (TextView) topicView.findViewById(R.id.tv_range_name);
                                rangeName.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                                        "nunito-regular.ttf"));
                                TextView countText = (TextView) topicView.findViewById(R.id.tv_count);
                                LinearLayout youtubeLayout = (LinearLayout) topicView.findViewById(R.id.ll_main_youtube);
                                Videos[] videos = details[i].getVideos();
                                topics.add(details[i].getTopic());
                                rangeName.setText(details[i].getTopic());
                                youtubeLayout.setTag(details[i].getTopic());
                                // If a topic has no videos array, this throws and the catch ends
                                // the loop, leaving the rows already added in place.
                                for (int j = 0; j < videos.length; j++) {
                                    View videoItemView = createVideoItemView(videos[j], details[i]);
                                    if (videoItemView != null) {
                                        youtubeLayout.addView(videoItemView);
                                    }
                                }
                                videoContainer.addView(topicView);
                            }
                        } else {
                            // An empty array is treated as no videos and shows the empty-state
                            // text instead of rows.
                            noVideoText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // For a non-2xx status the error body is read as JSON, and a toast appears
                        // only when it has an "error" key; otherwise the spinner is hidden without
                        // any message.
                        JSONObject errorJson = new JSONObject(response.errorBody().string());
                        if (errorJson.has("error")) {
                            String message = errorJson.getString("error");
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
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
     * Builds one video item: a thumbnail that opens the player, a title, an optional points badge
     * and a star that toggles the favourite state.
     */
    public final View createVideoItemView(final Videos videos,
                                          final VideoDetails videoDetails) {

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View videoItemView = inflater.inflate(R.layout.list_youtube_details, null);

        final ImageView imgYoutube = (ImageView) videoItemView.findViewById(R.id.image_youtube);
        final FrameLayout frameLayout = videoItemView
                .findViewById(R.id.frame_layout);

        TextView videoTitle = (TextView) videoItemView
                .findViewById(R.id.tv_video_title);

        final AppCompatTextView tvPoints = videoItemView.findViewById(R.id.tv_points_earn);
        RelativeLayout rlPoints = (RelativeLayout) videoItemView.findViewById(R.id.rl_points);

        String isPointsEnabled = videos.getRewardScheme();
        // Points are rounded to the nearest whole number, so 12.6 becomes 13 and 0.4 becomes 0,
        // which hides the badge.
        final int points = (int) Math.round(videos.getPoints());

        // Because of short-circuit evaluation, the reward scheme is compared only when points are
        // above zero; the badge stays only when the scheme equals "enabled" in any letter case.
        if (points > 0 && isPointsEnabled.equalsIgnoreCase("enabled")) {
            String pointsToDisplay = getActivity().getString(R.string.earn_txt) + " " + points + " " + getActivity().getString(R.string.points_txt);
            tvPoints.setText(pointsToDisplay);
        } else {
            rlPoints.setVisibility(View.GONE);
        }

        // The thumbnail file name is appended to a fixed base address, and the placeholder
        // drawable is shown until the image loads.
        NetworkImageLoader.getInstance(getActivity()).load("https://media.example/images/videos/" + videos.getThumbnail())
                .placeholder(R.drawable.ic_no_image).into(imgYoutube);

        videoTitle.setText(videos.getTitle());
        videoItemView.setTag(videos.getTitle());


        final ImageView favouriteView = (ImageView) videoItemView
                .findViewById(R.id.iv_favaourite);

        favouriteView.setVisibility(View.VISIBLE);

        // A video counts as a favourite when its favouriteBy array has any entry, and the drawable
        // id is stored as the tag so the click handler can read the current state as an integer.
        int imageResId = videos.getFavouriteBy().length > 0 ? R.drawable.star_5 : R.drawable.star;
        favouriteView.setImageResource(imageResId);
        favouriteView.setTag(imageResId);


        favouriteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SEAddVideoCountModel countModel = new SEAddVideoCountModel();
                countModel.setTopicId(videoDetails.get_id());
                countModel.setVideoId(videos.get_id());
                // A plain star sends add_favourite and the filled star sends remove_favourite; the
                // icon is not changed here, since a successful update reloads the list and redraws
                // it.
                countModel.setStatus((Integer) favouriteView.getTag() == R.drawable.star ? "add_favourite" : "remove_favourite");
                updateFavourite(countModel, favouriteView, videos);

            }
        });

        RetailUtils.applyTypefaceRecursively(videoItemView, "nunito-regular.ttf");
        frameLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The intent is built with the application instance as context and started through
                // the fragment.
                Intent playerIntent = new Intent(SERetailApp.getInstance(), SEYoutubePlayerActivityV1.class);
                playerIntent.putExtra("VIDEOPLAYER", videos.getLink());
                playerIntent.putExtra("TOPIC_ID", videoDetails.get_id());
                playerIntent.putExtra("VIDEO_ID", videos.get_id());
                // The player gets the rounded point value even when the badge is hidden, together
                // with the raw reward scheme so it can make the same check.
                playerIntent.putExtra("totalPointsForTheVideo", points);
                playerIntent.putExtra("isPointsEnabled", videos.getRewardScheme());
                trackVideoTap(videos.getTitle());
                startActivity(playerIntent);
            }
        });

        return videoItemView;

    }

    /**
     * Logs nothing for a null or empty title; the label is the title followed directly by "Video
     * visited", with no space between them.
     */
    public final void trackVideoTap(String videoTitle) {

        if (null != videoTitle && !videoTitle.isEmpty()) {

            AnalyticsLogger.logContentSelected("Video selected",
                    "Number of times Video is tapped",
                    videoTitle + "Video visited");

            AnalyticsLogger.logEmptyEvent("Video selected_by",
                    "Number of times Video is tapped",
                    videoTitle + "Video visited");

        }
    }

    public final void updateFavourite(SEAddVideoCountModel countModel,
                                      final ImageView favouriteView, Videos video) {


        // The spinner is shown and window touches are blocked so that further taps cannot start a
        // second update while this one is pending.
        loadingProgress.setVisibility(View.VISIBLE);
        // Block touches on the window while the request runs
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        RetailApi retailApi = RetailApi.getInstance();
        // The model carries the topic id, the video id and the add or remove status chosen by the
        // click handler.
        Call<ResponseBody> updateCall = retailApi.updateVideoCount(RetailDatabaseHelper.getInstance().getAccessToken(), countModel);
        updateCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The touch block must be cleared on every exit path, or the window stays
                // untouchable; a failure arriving after the fragment is detached has no window.
                if (getActivity() != null)
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                loadingProgress.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
                try {
                        if (response.isSuccessful()) {


                                // The success body is read but its content does not decide
                                // anything; the star state is refreshed by reloading the whole
                                // list.
                                Object data = response.body().string();
                            loadingProgress.setVisibility(View.GONE);
                            // loadVideos makes the spinner visible again, and the hide that
                            // follows this block sets it back to gone while the reload request is
                            // still pending.
                            loadVideos();

                        }
                    // Runs for non-2xx responses too, so touches come back whatever the result. If
                    // an exception is thrown before this line, the catch clears the flag instead.
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    loadingProgress.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The null check keeps this clearing step from throwing if the fragment has
                    // lost its activity by the time the response arrives.
                    if (getActivity() != null)
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    loadingProgress.setVisibility(View.GONE);
                }
            }
        });
    }
}
