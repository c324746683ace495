/*
 * Lists learning videos grouped by topic and lets the user search, filter and favourite them.
 * loadTopics fetches a JSON array from the API, parses it into the topics array and inflates one
 * row per topic into topicsContainer, each with a two-column preview grid; the same list also
 * feeds a TopicAdapter grid in the drop-down panel. Search, topic selection and clear-all all work
 * from that last fetched array and from selectedTopics, and they rebuild the rows through
 * addTopicView. initViews must run before anything else because it assigns every view field and
 * starts the first load. A local broadcast on a tab change triggers a fresh load, and toggling a
 * favourite blocks touches until its request finishes.
 */
package app.learning;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.utils.RetailUtils;
import com.welvibex.retailexperienceapp.videos.SELearningActivityV2;
import com.welvibex.retailexperienceapp.videos.model.SEAddVideoCountModel;
import com.welvibex.retailexperienceapp.videos.model.VideoDetails;
import com.welvibex.retailexperienceapp.videos.model.Videos;

import app.common.Analytics;
import app.common.AnalyticsLogger;
import app.common.CountryCodeProvider;
import app.common.PrefsHelper;
import app.common.SpacingItemDecoration;

import app.videos.TopicAdapter;
import app.videos.VideoListAdapter;

import app.api2.RetailApi;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

import app.database.RetailDatabaseHelper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LearningVideosFragment extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    public LinearLayout topicsContainer;
    /**
     * The array parsed from the last successful response. It stays null until then, which is why
     * search and selection check it before use.
     */
    public VideoDetails[] topics;
    /**
     * Topics picked through toggleTopicSelection. When this list is non-empty, the rows show only
     * these topics and the clear-all label is visible; onViewCreated and clear-all empty it.
     */
    public List<VideoDetails> selectedTopics = new ArrayList<>();
    public ProgressBar progressBar;
    public TextView clearAllText;
    public RecyclerView topicsGrid;
    public SearchView searchView;
    public TextView noVideoText;
    /**
     * topicsLayout is the drop-down panel that holds topicsGrid, and quickAccessLayout is the
     * header whose click opens or closes it.
     */
    public RelativeLayout topicsLayout, quickAccessLayout;
    public LinearLayout parentLayout;
    public ScrollView rootScroll;
    /**
     * Its tag, "down" or "up", records whether the panel is closed or open, and its rotation of 0
     * or 180 mirrors that tag.
     */
    public ImageView dropDownIcon;
    public String logTag = LearningVideosFragment.class.getSimpleName();


    public LearningVideosFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        searchView.setFocusable(false);
        if (PrefsHelper.getBoolean(getActivity(), "rewardPointsInfoDialogSeen")) {
            if(CountryCodeProvider.getLanguageCode().startsWith("en")) {
                Snackbar.make(parentLayout, R.string.learning_video_snackbar_msg, Snackbar.LENGTH_LONG).show();
            }
            else{
                Snackbar.make(parentLayout, R.string.learning_video_info, Snackbar.LENGTH_LONG).show();
            }
        } else {
            RetailUtils.showRewardPointsInfoDialog(getActivity(), getString(R.string.learning_video_info));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_learning_videos, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated: a tab change while the view is gone does
        // not reach the receiver, and a recreated view registers it once.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews has to come first because it assigns the view fields and starts the first
        // load. The selection is then emptied, so a recreated view starts unfiltered even though
        // the fragment instance and its list survive.
        initViews(view);
        selectedTopics.clear();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver,
                new IntentFilter(SELearningActivityV2.tabChangedAction));
        RetailUtils.attachHideKeyboardListener(view, getActivity());
    }

    /**
     * On the tab-changed action, empties the rows at once, so stale rows don't stay visible while
     * the request runs, and then refetches.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            topicsContainer.removeAllViews();
            loadTopics();
        }
    };

    /**
     * Puts the screen into its loading state (spinner on, panel hidden, search unfocused) and then
     * fetches asynchronously. All topics are shown whatever is selected; callers that want the
     * selection dropped clear it first.
     */
    public void loadTopics() {
        noVideoText.setVisibility(View.GONE);
        dropDownIcon.setRotation(0);
        progressBar.setVisibility(View.VISIBLE);
        topicsLayout.setVisibility(View.GONE);
        searchView.setFocusable(false);
        searchView.clearFocus();
        this.hideKeyboard();

        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LayoutInflater lM = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The access token comes from the local database on every call, so a refreshed token is
        // used on the next load.
        RetailApi.getInstance().fetchVideosList(RetailDatabaseHelper.getInstance().getAccessToken()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        List<Videos[]> endList = new ArrayList<>();
                        List<VideoDetails> topicsList = new ArrayList<>();
                        // The body is read into a string once, because an OkHttp response body can
                        // only be consumed a single time.
                        String responseBody = response.body().string();
                        JSONArray jsonArray = new JSONArray(responseBody);
                        new GsonBuilder().setPrettyPrinting().create().toJson(jsonArray);
                        Gson serializer = new Gson();
                        // Converts the JSON array back to text so Gson can map each element onto
                        // VideoDetails by field name.
                        topics = serializer.fromJson(jsonArray.toString(), VideoDetails[].class);

                        // Removes the rows left by an earlier load, search or selection, so the
                        // rows are not added twice.
                        topicsContainer.removeAllViews();
                        // An empty array shows the no-video message instead of any rows, while
                        // showTopics still runs below with the empty list.
                        if(topics.length>0) {
                            quickAccessLayout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < topics.length; i++) {
                                View layout = inflater.inflate(R.layout.list_learnings, null);

                                TextView name = (TextView) layout.findViewById(R.id.tv_range_name);
                                Typeface faceRegular = Typeface.createFromAsset(getActivity().getAssets(), "nunito-regular.ttf");
                                name.setTypeface(faceRegular);
                                TextView count = (TextView) layout.findViewById(R.id.tv_count);
                                count.setTypeface(faceRegular);
                                LinearLayout videoLayout = (LinearLayout) layout.findViewById(R.id.ll_main_youtube);
                                name.setText(topics[i].getTopic());
                                // The topic name is stored as the tag of the row's video area.
                                videoLayout.setTag(topics[i].getTopic());
                                topicsList.add(topics[i]);
                                Videos[] videosArray = topics[i].getVideos();
                                // A topic with null videos still gets a row with its name, but no
                                // grid is set up and the count label keeps its layout default.
                                if (videosArray != null) {
                                    RecyclerView videoListView = (RecyclerView) layout.findViewById(R.id.rv_video_grid);
                                    videoListView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                                    videoListView.setHasFixedSize(true);
                                    videoListView.setNestedScrollingEnabled(false);
                                    // Sets the row to show at most two previews, with a "+N more"
                                    // label when there are more.
                                    showVideoPreview(videosArray, topics[i], videoListView, count);
                                }
                                topicsContainer.addView(layout);
                            }
                        }
                        else{
                            noVideoText.setVisibility(View.VISIBLE);
                        }
                        showTopics(topicsList);
                    } else {
                        // A failed status is expected to carry a JSON error body. Its "error"
                        // string is shown as a toast, and a body that is not JSON throws and ends
                        // in the catch below.
                        JSONObject jsonObjErr = new JSONObject(response.errorBody().string());

                        if (jsonObjErr.has("error")) {
                            String errorMessage = jsonObjErr.getString("error");
                            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures show a generic message instead of any server text, unless
                // the fragment is detached by then.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });
        // This runs right after the request is queued, before any response, so it reflects the
        // selection at the moment of the call.
        if (selectedTopics.size() > 0) {
            clearAllText.setVisibility(View.VISIBLE);
        } else {
            clearAllText.setVisibility(View.GONE);
        }
    }

    public void initViews(View view) {
        // Every view field is assigned here before loadTopics runs below, because loadTopics and
        // its callback use these fields.
        searchView = (SearchView) view.findViewById(R.id.search_view);
        searchView.setFocusable(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        NestedScrollView scrollView = (NestedScrollView) view.findViewById(R.id.ns_topic_scroll);
        noVideoText = (TextView) view.findViewById(R.id.tv_no_video);
        parentLayout = (LinearLayout) view.findViewById(R.id.ll_parent_layout);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_loading_progress);
        rootScroll = (ScrollView) view.findViewById(R.id.sv_root_scroll);
        progressBar.setVisibility(View.VISIBLE);
        topicsContainer = (LinearLayout) view.findViewById(R.id.linear_expand);
        topicsGrid = (RecyclerView) view.findViewById(R.id.topicsGridView);
        clearAllText = (TextView) view.findViewById(R.id.tv_clear_all);
        clearAllText.setVisibility(View.GONE);
        quickAccessLayout = (RelativeLayout) view.findViewById(R.id.rl_quick_access);
        topicsLayout = (RelativeLayout) view.findViewById(R.id.ll_topics_view);
        dropDownIcon = (ImageView) view.findViewById(R.id.iv_drop_down);
        // Starts in the closed state, which matches topicsLayout being hidden a few lines below.
        dropDownIcon.setTag("down");
        topicsLayout.setVisibility(View.GONE);

        quickAccessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDropDown();
            }
        });
        // Empties the selection before reloading. That makes loadTopics show every topic and hide
        // this label.
        clearAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTopics.clear();
                resetTopics();
            }
        });
        // Both typeface passes run before the asynchronous response arrives. Rows inflated in the
        // callback therefore get their font only from the explicit setTypeface calls made there.
        RetailUtils.applyTypefaceRecursively(getActivity().getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        hideKeyboard();
        // Analytics and the first fetch start here, so they run once per view creation.
        checkNotificationExtras();
        setEventForAnalytics();
        loadTopics();
        trackPageVisit();
        RetailUtils.applyTypefaceRecursively(getActivity().getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
    }

    /**
     * Builds a new layout manager and adapter on every call; the TopicAdapter is given this
     * fragment along with the list. A null list leaves the grid as it was.
     */
    public final void showTopics(final List<VideoDetails> topics) {
        if (null == topics)
            return;
        try {
            GridLayoutManager layoutManager = getLayoutManager();
            topicsGrid.setLayoutManager(layoutManager);
            RecyclerView.ItemDecoration itemDecoration = new SpacingItemDecoration(getActivity(), R.dimen.mar_2);
            // The grid keeps its decoration across reloads, so it gets one only the first time.
            if (topicsGrid.getItemDecorationCount() == 0)
                topicsGrid.addItemDecoration(itemDecoration);
            topicsGrid.setVisibility(View.VISIBLE);
            TopicAdapter adapter = new TopicAdapter(getActivity(), this, topics);
            topicsGrid.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two columns; setSpanCount repeats the value already passed to the constructor.
     */
    public GridLayoutManager getLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setSpanCount(2);
        return layoutManager;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (null != query) {
            if (!query.isEmpty()) {
                if (null != topics && topics.length > 0) {
                    searchTopics(query);
                }
            }
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Clearing the text reloads the full list from the server. Typing non-empty text does
        // nothing until it is submitted.
        if (newText.isEmpty()) {
            resetTopics();
        }
        return false;
    }

    /**
     * Matches case-insensitively as a plain substring, because Pattern.quote makes characters such
     * as "." or "(" literal. Topic names are tried first, and video titles are searched only when
     * no name matches. For example, with the query "motor", a topic named "Motor Control" is shown
     * on its own, even if another topic holds a video titled "Motor basics".
     */
    public final void searchTopics(String query) {
        progressBar.setVisibility(View.VISIBLE);
        List<VideoDetails> filteredTopics = new ArrayList<>();
        if (null != topics) {
            for (int i = 0; i < topics.length; i++) {
                VideoDetails topic = topics[i];
                Pattern p = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(topic.getTopic());

                if (m.find()) {
                    filteredTopics.add(topic);
                }
            }
            // No topic name matches, so fall back to matching the video titles
            if (filteredTopics.size() <= 0) {
                for (int i = 0; i < topics.length; i++) {
                    VideoDetails topic = topics[i];
                    Videos[] videoArray = topic.getVideos();
                    // A topic with no videos has no titles to match.
                    if (videoArray == null)
                        continue;
                    for (int j = 0; j < videoArray.length; j++) {
                        Videos video = videoArray[j];
                        Pattern p = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE);
                        Matcher m = p.matcher(video.getTitle());

                        if (m.find()) {
                            filteredTopics.add(topic);
                            // Stops at the first matching title, so each topic is added at most
                            // once.
                            break;
                        }
                    }
                }
                // With no match at all, a toast is shown and the rows already displayed stay as
                // they were.
                if (filteredTopics.size() == 0)
                    Toast.makeText(getActivity(), getString(R.string.no_videos_search), Toast.LENGTH_LONG).show();
                else
                    showFilteredTopics(filteredTopics, query);
            } else {
                showFilteredTopics(filteredTopics, query);
            }

        }
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onClose() {
        return false;
    }

    /**
     * Logs a single event whose one map entry repeats the event name.
     */
    public final void trackPageVisit() {
        Map<String, Object> map = new HashMap<>();
        map.put("Learning page visited", "learning page visited");
        Analytics.logEvent(getActivity(), map, "Learning page visited");
    }

    public final void checkNotificationExtras() {
        // Reads the extras of the host activity's launch intent, so this runs for every view
        // creation of an activity opened from a notification.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("FromNotification")) {
                trackNotificationTap(extras.getString("FromNotification"));
            }
        }
    }

    /**
     * Logs the same tap as two events. A null title shows up as the text "null" in the
     * descriptions through string concatenation.
     */
    public final void trackNotificationTap(String title) {
        AnalyticsLogger.logContentSelected("notificationTapped", "Number of times Notification View is tapped", title + " Notification is tapped");  /*the selected notification being passed as an intent extra*/
        AnalyticsLogger.logEmptyEvent("notificationTapped_by", "Number of times Notification View is tapped", title + " Notification is tapped");
    }

    /**
     * Compares ids case-insensitively with a linear scan of the selection.
     */
    public final boolean isSelected(String id) {
        for (VideoDetails topic : selectedTopics) {
            if (topic.get_id().equalsIgnoreCase(id))
                return true;
        }
        return false;
    }

    /**
     * Swaps in a new adapter each time. This is how the preview grid switches between two videos
     * and the full list.
     */
    public final void setVideoAdapter(RecyclerView videoListView, Videos[] videos, VideoDetails topic) {
        VideoListAdapter videoListAdapter = new VideoListAdapter(getActivity(), this, videos, topic);
        videoListView.setAdapter(videoListAdapter);
    }

    /**
     * Clears the search field's focus and attaches the helper's keyboard-hiding listener to the
     * window's root view; each call attaches it again.
     */
    public final void hideKeyboard() {
        RetailUtils.attachHideKeyboardListener(getActivity().getWindow().getDecorView().getRootView(), getActivity());
        searchView.clearFocus();
    }

    /**
     * Reads the icon tag to decide the direction. Opening also scrolls the root to the top so the
     * panel is in view.
     */
    public final void toggleDropDown() {
        if (((String) dropDownIcon.getTag()).equalsIgnoreCase("down")) {
            topicsLayout.setVisibility(View.VISIBLE);
            rootScroll.smoothScrollTo(0, 0);
            rootScroll.fullScroll(ScrollView.FOCUS_UP);
            dropDownIcon.setTag("up");
            dropDownIcon.setRotation(180);
        } else {
            topicsLayout.setVisibility(View.GONE);
            dropDownIcon.setTag("down");
            dropDownIcon.setRotation(0);
        }
    }

    /**
     * Logs the training-selected pair of events each time the view is built.
     */
    public final void setEventForAnalytics() {
        AnalyticsLogger.logContentSelected("Training selected", "Number of times training is tapped", "Number of times training is tapped");
        AnalyticsLogger.logEmptyEvent("Training selected_by", "Number of times training is tapped", "Number of times training is tapped");
    }

    /**
     * Does not touch selectedTopics; callers that need an empty selection clear it before calling.
     */
    public final void resetTopics() {
        hideKeyboard();
        topicsContainer.removeAllViews();
        loadTopics();
    }

    /**
     * Uses the same rule as the end of loadTopics; toggleTopicSelection calls it after changing
     * the selection.
     */
    public final void updateClearAllVisibility() {
        if (selectedTopics.size() > 0) {
            clearAllText.setVisibility(View.VISIBLE);
        } else {
            clearAllText.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the rows with the matches and passes the query on so each row can highlight it.
     */
    public final void showFilteredTopics(List<VideoDetails> filteredTopics, String query) {

        topicsContainer.removeAllViews();
        for (VideoDetails topic : filteredTopics)
            addTopicView(topic, query);
    }

    /**
     * Rows follow the list's current order, which toggleTopicSelection reverses, and no text is
     * highlighted.
     */
    public final void showSelectedTopics() {

        topicsContainer.removeAllViews();
        for (VideoDetails topic : selectedTopics) {
            addTopicView(topic, null);
        }
    }

    /**
     * Builds one topic row the same way the loadTopics callback does, but finds the grid inside
     * the video area. For example, with the name "Motor Control" and the query "con", indexOf
     * gives 6, so characters 6 to 9 ("Con") turn blue.
     */
    public final void addTopicView(VideoDetails topic, final String query) {
        final LayoutInflater lM = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = lM.inflate(R.layout.list_learnings, null);
        TextView name = (TextView) layout.findViewById(R.id.tv_range_name);
        Typeface faceRegular = Typeface.createFromAsset(getActivity().getAssets(), "nunito-regular.ttf");
        name.setTypeface(faceRegular);
        LinearLayout videoLayout = (LinearLayout) layout.findViewById(R.id.ll_main_youtube);
        final Videos[] videos = topic.getVideos();
        TextView count = (TextView) layout.findViewById(R.id.tv_count);
        name.setText(topic.getTopic());
        try {
            // Highlight the matched part of the topic name
            if (null != query) {
                int startPos = name.getText().toString().toLowerCase().indexOf(query.toLowerCase());
                int endPos = startPos + query.length();

                // A query not found in the name gives -1; both ends are then clamped to 0 so the
                // span can be built however long the query. The span is applied only when the name
                // contains the query, so a topic that matched only by a video title keeps plain
                // text.
                if (startPos < 0)
                    startPos = endPos = 0;
                SpannableString spanText = new SpannableString(name.getText().toString());
                spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorTextBlue)), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (topic.getTopic().toLowerCase().contains(query.toLowerCase())) {
                    name.setText(spanText);
                }
            }
            final RecyclerView videoListView = (RecyclerView) videoLayout.findViewById(R.id.rv_video_grid);
            videoListView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            videoListView.setHasFixedSize(true);
            videoListView.setNestedScrollingEnabled(false);
            showVideoPreview(videos, topic, videoListView, count);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The row is added even if highlighting or the grid setup threw, so the topic name still
        // appears.
        topicsContainer.addView(layout);
    }

    /**
     * Needs a non-null array. Two or fewer videos are all shown. For five videos, the first two
     * are shown and the label reads "+3 more"; tapping it shows all five and switches the label to
     * the hide text, and tapping again goes back. The label's own text is the toggle state.
     */
    public final void showVideoPreview(final Videos[] videos, final VideoDetails topic, final RecyclerView videoListView, final TextView count) {
        if (videos.length <= 2) {
            setVideoAdapter(videoListView, videos, topic);
        } else {
            // Built once and captured by the click listener, so collapsing reuses the same two
            // entries.
            final Videos[] firstTwoVids = {videos[0], videos[1]};
            setVideoAdapter(videoListView, firstTwoVids, topic);

            // Without a count label the row stays limited to the first two videos and cannot be
            // expanded.
            if (null != count) {
                count.setText("+" + (videos.length - 2) + " " + getString(R.string.more_str));
                count.setVisibility(View.VISIBLE);
                count.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!count.getText().toString().equalsIgnoreCase(getString(R.string.hide_more_str))) {
                            setVideoAdapter(videoListView, videos, topic);
                            count.setText(getString(R.string.hide_more_str));
                        } else {
                            setVideoAdapter(videoListView, firstTwoVids, topic);
                            count.setText("+" + (videos.length - 2) + " " + getString(R.string.more_str));
                        }
                    }
                });
            }
        }
    }

    /**
     * Finds the topic by a case-insensitive id match. Selecting adds it only if isSelected says it
     * is absent, and deselecting removes it from the selection.
     */
    public void toggleTopicSelection(String id, boolean selected) {
        progressBar.setVisibility(View.VISIBLE);
        if (null != topics) {
            for (int i = 0; i < topics.length; i++) {
                VideoDetails topic = topics[i];
                if (id.equalsIgnoreCase(topic.get_id())) {
                    if (selected) {
                        if (!isSelected(id)) {
                            selectedTopics.add(topic);
                        }
                    } else {
                        selectedTopics.remove(topic);
                    }
                }
            }
            // With nothing selected, every topic is shown, and the selection is left empty again
            boolean noneSelected = selectedTopics.size() == 0;
            if (noneSelected) {
                for (int i = 0; i < topics.length; i++) {
                    VideoDetails topic = topics[i];
                    selectedTopics.add(topic);
                }
            }
            // Reverses in place, so the order carries into the next call. For example, selecting A
            // gives [A]; then B gives [A,B] and becomes [B,A]; then C gives [B,A,C] and becomes
            // [C,A,B], which is the order shown.
            Collections.reverse(selectedTopics);
            showSelectedTopics();
            // When nothing was selected, every topic was shown in reverse server order; the
            // temporary fill is then removed so isSelected stays false for all topics.
            if (noneSelected) selectedTopics.clear();
        }
        // Because the temporary fill was cleared, the clear-all label appears only for a real
        // selection.
        updateClearAllVisibility();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Blocks touches on the whole window while the request runs, so the star cannot be tapped
     * again mid-request. The icon's tag must hold the drawable id that it currently shows.
     */
    public void toggleFavourite(SEAddVideoCountModel seAddVideoCountModel, final ImageView icon, final Videos videos) {
        progressBar.setVisibility(View.VISIBLE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        RetailApi.getInstance().updateFavouriteVideo(RetailDatabaseHelper.getInstance().getAccessToken(), seAddVideoCountModel).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        progressBar.setVisibility(View.GONE);
                        icon.setVisibility(View.VISIBLE);

                        // The tag decides the flip: a filled star becomes empty and the video's
                        // favourite list is emptied, and otherwise the reverse happens. This keeps
                        // the model in step with the icon for later rebinds.
                        if ((Integer) icon.getTag() == R.drawable.star_5) {
                            icon.setImageResource(R.drawable.star);
                            icon.setTag(R.drawable.star);
                            videos.setFavouriteBy(new String[0]);

                        } else {
                            icon.setImageResource(R.drawable.star_5);
                            icon.setTag(R.drawable.star_5);
                            videos.setFavouriteBy(new String[]{"star_5"});
                        }
                        icon.invalidate();
                    }
                    // Runs after a non-success status as well, so the window is unblocked and the
                    // icon is left unchanged.
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A missing or non-Integer tag throws above; the window is still unblocked
                    // here when the fragment is attached.
                    if (getActivity() != null)
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failure arriving after the fragment is detached has no window to unblock.
                if (getActivity() != null)
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
