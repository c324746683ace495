/*
 * Shows the forum's topic list, with paging, text search and a fold-out posting-rules panel, and
 * lets the user accept the forum terms before the list loads. On create, the screen registers
 * itself as the attached activity and listener of the shared TalveViaApi instance and asks for the
 * terms; every result comes back through the PartnerCallbacks methods. A terms result either opens
 * the terms screen for result 100 or calls fetchTopics, and onActivityResult loads topics on
 * acceptance or closes the screen on cancel. The fields pageNumber and searchText are the state
 * that every fetchTopics call sends, and topic results either build the TopicsAdapter or update
 * its list in place.
 */
package com.welvibex.retailexperienceapp.components.talvevia;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.talvevia.models.SELeaderBoardResponse;
import com.welvibex.retailexperienceapp.components.talvevia.models.SETopics;
import com.welvibex.retailexperienceapp.components.talvevia.models.SETopicsModel;
import com.welvibex.retailexperienceapp.components.talvevia.models.SETopicsPostsRequestModel;
import com.welvibex.retailexperienceapp.components.talvevia.views.SEAdminChatActivity;
import com.welvibex.retailexperienceapp.components.talvevia.views.SELeaderBoardActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.AnalyticsLogger;
import app.common.PrefsHelper;

import retrofit2.Response;

import app.api.TalveViaApi;
import app.api.SetNickNameDialog;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import app.talvevia.TopicsAdapter;

import app.callback.PartnerCallbacks;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.listeners.LoadMoreListener;

import com.google.gson.Gson;

import androidx.core.text.TextUtilsCompat;

/**
 * Listens to its own search field as a TextWatcher, so each edit in that field triggers a new
 * topic request.
 */
public class SETopicsActivity extends SEBaseLocActivity implements PartnerCallbacks, TextWatcher {

    public RecyclerView topicsRecyclerView;
    public ProgressBar progressBar;
    public TextView noDataTextView;
    public ImageView leaderBoardIcon, backButton,bookmarkIcon, searchIcon, customerCareIcon, postingRuleImageView;
    public TextView screenTitleTextView, postingRuleContentTextView;
    public RelativeLayout postingRulesLayout;
    /**
     * Item count reported by the latest topics response; it reaches the adapter only when the
     * adapter is first built.
     */
    public int totalCount;
    public EditText commentEditText;
    /**
     * Holds only the latest page's data, replaced on every topics response rather than
     * accumulated.
     */
    public List<SETopics> topics;
    /**
     * One-based page index sent with each topics request; a search edit resets it to 1, and a
     * load-more callback raises it by one.
     */
    public int pageNumber= 1;
    /**
     * Current search query sent with each topics request; it starts empty.
     */
    public String searchText = "";
    /**
     * Created only when the one-time nickname dialog is shown, and it stays null otherwise.
     */
    public SetNickNameDialog profileDialog;
    /**
     * Built from the first topics response that arrives; later responses edit its topics list
     * instead of making a new adapter.
     */
    public TopicsAdapter topicsAdapter=null;
    /**
     * Tracks whether the posting-rules panel is open, so each arrow tap flips between expanding
     * and collapsing it.
     */
    public boolean postingRuleExpanded;
    public LinearLayout iconsLayout, postingRuleContentLayout;

    /**
     * Binds the views, registers with TalveViaApi before the first request so the terms result
     * reaches this screen, and sets up the toolbar actions.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setopics);

        leaderBoardIcon = (ImageView) findViewById(R.id.leader_board);
        bookmarkIcon = (ImageView) findViewById(R.id.bookmark_now);
        searchIcon = (ImageView) findViewById(R.id.search_icon);
        customerCareIcon = (ImageView) findViewById(R.id.customer_care_icon);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading_progress);
        topicsRecyclerView = (RecyclerView) findViewById(R.id.topicsList);
        screenTitleTextView = (TextView) findViewById(R.id.tv_screen_title);
        backButton = (ImageView) findViewById(R.id.btn_back);
        postingRuleImageView = findViewById(R.id.postingRuleImageView);
        iconsLayout = findViewById(R.id.icons_layout);
        postingRuleContentLayout = findViewById(R.id.postingRuleContentLayout);
        postingRuleContentTextView = findViewById(R.id.postingRuleContentTextView);
        postingRulesLayout = findViewById(R.id.postingRulesLayout);
        RelativeLayout parentLayout = findViewById(R.id.parentLayout);
        commentEditText = findViewById(R.id.reportCommentEditText);
        // Registering the watcher here means that any text change fires afterTextChanged and
        // starts a new topics fetch.
        commentEditText.addTextChangedListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(SETopicsActivity.this);
        topicsRecyclerView.setLayoutManager(layoutManager);
        topicsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        screenTitleTextView.setText(getString(R.string.topics));
        noDataTextView = (TextView) findViewById(R.id.tv_no_data);
        // The no-data message uses the regular font in bold, and the recursive font pass below
        // then applies the same font across the whole tree.
        noDataTextView.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);

        // Keeps the soft keyboard closed when the screen opens, even though it holds a text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        TalveViaApi.getInstance().attachActivity(this);
        TalveViaApi.getInstance().setListener(this);
        // The terms check comes first, because topics are requested only after the terms response
        // says they were accepted.
        fetchInitialData();
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        setEventClickListeners();
        int h= postingRulesLayout.getHeight();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bookmarkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SETopicsActivity.this, SEBookmarksActivity.class);
                startActivity(intent);
            }
        });
        customerCareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same text is sent to both analytics calls inside logTapEvent.
                logTapEvent("Number of times Expert Forum Support Chat is tapped");
                Intent intent = new Intent(SETopicsActivity.this, SEAdminChatActivity.class);
                startActivity(intent);
            }
        });
        showSearchView();
        // In right-to-left locales the back arrow is turned 180 degrees so that it points toward
        // the reading start.
        boolean isRTL = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        if (isRTL) {
            backButton.setRotation(180);
        }
    }

    /**
     * Registers this instance with the shared TalveViaApi again each time the screen comes to the
     * front, before the superclass resume. It also sets a new leaderboard click handler each time,
     * which replaces the one set before.
     */
    @Override
    public void onResume() {
        TalveViaApi.getInstance().attachActivity(this);
        TalveViaApi.getInstance().setListener(this);
        super.onResume();

        leaderBoardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SETopicsActivity.this, SELeaderBoardActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the spinner and starts the terms request; the response then decides whether
     * fetchTopics runs.
     */
    public final void fetchInitialData(){
        progressBar.setVisibility(View.VISIBLE);
        TalveViaApi.getInstance().getTermsConditions();
    }

    /**
     * Sends a fresh request model with the current pageNumber and searchText, so callers set those
     * fields first. For example, a load-more from page 2 sends page 3 with the same query.
     */
    public final void fetchTopics(){
        progressBar.setVisibility(View.VISIBLE);
        SETopicsPostsRequestModel requestModel = new SETopicsPostsRequestModel();
        TalveViaApi.getInstance().getTopics(requestModel, pageNumber, searchText);
    }


    @Override
    public void onDataLoaded(Response<ResponseBody> response, String requestType, String message) {

    }

    /**
     * Hides the spinner and shows a generic error toast; no retry is made.
     */
    @Override
    public void onCancelled() {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(SETopicsActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
    }

    /**
     * Only hides the spinner; no data from the response is used here.
     */
    @Override
    public void onResponse(Response<ResponseBody> response, String requestType) {
        progressBar.setVisibility(View.GONE);
        requestType.equalsIgnoreCase("GET_TERMS_CONDITONS");
    }

    @Override
        public void onBackPressed() {
            finish();
        }

        /**
         * Any message callback just stops the spinner.
         */
        @Override
        public void onMessage(String action, String message) {
            progressBar.setVisibility(View.GONE);
        }

        /**
         * Handles the results for terms, topics and user details, keyed by requestType. The whole
         * body sits in one try, so any exception is printed and the rest of the handling is
         * skipped, with the spinner already hidden.
         */
        @Override
        public void onFailed(Response<ResponseBody> response, String requestType) {
            try {
                progressBar.setVisibility(View.GONE);
                if (requestType.equalsIgnoreCase("REQUEST_TYPE_SET_USER_DETAILS")) {
                    if (profileDialog.isVisible()) {
                        profileDialog.dismiss();
                    }
                }

                if (requestType.equalsIgnoreCase("GET_TERMS_CONDITONS")) {
                    try {

                        String status;
                        String termsAndCondition;
                        // The body can be read only once, and each request type reads it in its
                        // own branch.
                        JSONObject termsJson = new JSONObject(response.body().string());

                        // getString throws if either key is missing, and the catch below then
                        // leaves the screen with neither the terms screen nor the topic list.
                        status = termsJson.getString("status");
                        termsAndCondition = termsJson.getString("termsAndCondition");

                        // The status check ignores case; any value other than "Accepted" opens the
                        // terms screen, whose result is handled in onActivityResult with code 100.
                        if (!status.equalsIgnoreCase("Accepted")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("Terms_text", termsAndCondition);
                            Intent intent = new Intent(SETopicsActivity.this, SEForumTermsConditionsActivity.class);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 100);
                        } else {
                            fetchTopics();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (response.isSuccessful() && requestType.equalsIgnoreCase("GET_ALL_LEADERS")) {
                    progressBar.setVisibility(View.GONE);
                    JSONArray jsonArrayWrapperData = new JSONArray(response.body().string());
                    Gson serialiser = new Gson();
                    SELeaderBoardResponse[] _response = serialiser.fromJson(jsonArrayWrapperData.toString(), SELeaderBoardResponse[].class);
                    throw new NullPointerException();
                }
                if (requestType.equalsIgnoreCase("REQUEST_TYPE_GET_TOPICS")) {
                    JSONObject topicsJson = new JSONObject(response.body().string());
                    String topicsText = topicsJson.toString();
                    Gson serializer = new Gson();
                    // The model gives the total count and the list for this page.
                    final SETopicsModel topicsModel = serializer.fromJson(topicsJson.toString(), SETopicsModel.class);
                    totalCount = topicsModel.getCount();

                    topics = topicsModel.getData();

                    // An empty or missing page hides the list, the search field and the rules
                    // panel, and shows the no-data text instead.
                    if (topics != null && topics.size() != 0) {
                        noDataTextView.setVisibility(View.GONE);
                        commentEditText.setVisibility(View.VISIBLE);
                        postingRulesLayout.setVisibility(View.VISIBLE);
                        topicsRecyclerView.setVisibility(View.VISIBLE);
                        // the nickname dialog is shown only once
                        if (!PrefsHelper.getBoolean2(SETopicsActivity.this, "setprofiledialog")) {
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            profileDialog = new SetNickNameDialog();
                            profileDialog.show(fragmentManager, "set_profile");
                            // The flag is stored as soon as the dialog is shown, so it stays set
                            // whatever the user does in the dialog.
                            PrefsHelper.commitBoolean(SETopicsActivity.this, "setprofiledialog", true);
                        }

                    } else {
                        noDataTextView.setVisibility(View.VISIBLE);
                        commentEditText.setVisibility(View.GONE);
                        postingRulesLayout.setVisibility(View.GONE);
                        topicsRecyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }

                    if (topicsAdapter == null) {
                        // The adapter gets the first page's list object directly, so later appends
                        // to its topics list change that list.
                        topicsAdapter = new TopicsAdapter(SETopicsActivity.this, topicsModel.getData(), topicsRecyclerView);
                        topicsAdapter.setTotalCountForPagination(totalCount);
                        topicsRecyclerView.setAdapter(topicsAdapter);
                        topicsAdapter.setLoaded();
                        topicsAdapter.setOnLoadMoreListener(new LoadMoreListener() {
                            @Override
                            public void onLoadMore() {

                                // This check uses the topicsModel captured from the first
                                // response, not the latest page.
                                if (topicsModel.getData() != null && topicsModel.getData().size() > 0) {

                                    // Posting the work runs the page bump and fetch on a later
                                    // main-thread pass, outside the adapter's callback.
                                    topicsRecyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            pageNumber = pageNumber + 1;
                                            fetchTopics();
                                        }
                                    });
                                }

                            }
                        });

                    } else {

                        topicsRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {

                                if (topicsAdapter != null) {
                                    topicsAdapter.setLoaded();
                                }
                                // Sets the same adapter on the list again before its data changes.
                                topicsRecyclerView.setAdapter(topicsAdapter);
                                final int position;
                                // This is an alias of the adapter's current list, so clearing it
                                // empties the list object that the adapter holds.
                                final List<SETopics> topicsList = topicsAdapter.topics;
                                // Page 1 means a new search or the first load, so the old items
                                // are dropped and the new page replaces them with a full refresh.
                                if (pageNumber == 1) {
                                    topicsList.clear();
                                    topicsAdapter.topics = topicsModel.getData();
                                    topicsAdapter.notifyDataSetChanged();
                                } else if (topicsModel.getData() != null) {
                                    // Worked example: with 20 items shown and 10 new ones, the new
                                    // items are inserted at positions 20 to 29, and the list
                                    // scrolls to position 15.
                                    position = topicsList.size();
                                    topicsAdapter.topics.addAll(topicsModel.getData());
                                    topicsAdapter.notifyItemRangeInserted(position, topicsModel.getData().size());
                                    topicsRecyclerView.scrollToPosition(position - 5);
                                }


                            }
                        });

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Every edit, including each typed character, logs an event and starts a new fetch with the
     * current text; pageNumber is reset to 1 first.
     */
    @Override
    public void afterTextChanged(Editable s) {
        logTapEvent("Number of times Expert Forum Search Topics is tapped");
        searchText = s.toString();
        // Resetting the page here makes the topics handler treat the reply as page 1, so it
        // replaces the list instead of appending to it.
        pageNumber = 1;
        fetchTopics();
    }

    /**
     * Shows the icon row with the support icon and hides the search icon.
     */
    public final void showSearchView(){
        iconsLayout.setVisibility(View.VISIBLE);
        searchIcon.setVisibility(View.GONE);
        customerCareIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Logs one event name as every argument of two analytics calls.
     */
    public final void logTapEvent(String event){
        AnalyticsLogger.logContentSelected(event,event,event);
        AnalyticsLogger.logEmptyEvent(event,event,event);
    }


    /**
     * A result of RESULT_OK for request 100 from the terms screen loads topics. Any cancelled
     * result, whatever its request code, closes this screen, and any exception is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 100 && resultCode == RESULT_OK) {
                fetchTopics();
            }
            if (resultCode == RESULT_CANCELED) {
                finish();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Wires the posting-rules arrow, which uses postingRuleExpanded to decide whether each tap
     * expands or collapses the panel.
     */
    public final void setEventClickListeners() {

        postingRuleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                int n;
                if (!postingRuleExpanded) {
                    postingRuleContentLayout.setVisibility(View.VISIBLE);
                    // The rule text is built by joining six string resources with nothing between
                    // them.
                    postingRuleContentTextView.setText(getString(R.string.postingrule1) + getString(R.string.postingrule2) + getString(R.string.postingrule3) + getString(R.string.postingrule4) + getString(R.string.postingrule5) + getString(R.string.postingrule6));
                    postingRuleExpanded = true;
                    postingRuleImageView.setBackground(getResources().getDrawable(R.drawable.ic_whitearrow_up));
                    // The target is the WRAP_CONTENT constant, so the last animated frame sets
                    // that value and the panel ends sized to its content after a 10 ms run.
                    expandHeight(postingRulesLayout, 10, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    n = postingRuleContentLayout.getHeight();
                    n = postingRulesLayout.getHeight();
                    postingRuleContentLayout.setVisibility(View.GONE);
                    postingRuleImageView.setBackground(getResources().getDrawable(R.drawable.ic_whitarrow_down));
                    postingRuleExpanded = false;
                    // Collapses the panel over 200 ms to a fixed height of 120 pixels, which
                    // leaves its header showing.
                    collapseHeight(postingRulesLayout, 200, 120);
                }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

    }

    /**
     * Animates the view's layout height from its current measured height to targetHeight, setting
     * the height and asking for a new layout on every frame. For example, a height of 300 with a
     * target of 120 steps down through decelerating values to 120.
     */
    public static void collapseHeight(final View v, int duration, int targetHeight) {
        int prevHeight = v.getHeight();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(prevHeight, targetHeight);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (Integer) animation.getAnimatedValue();
                v.getLayoutParams().height = h;
                v.requestLayout();
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    /**
     * Makes the view visible, then animates its layout height from its current height to
     * targetHeight in the same way as collapseHeight. A target such as WRAP_CONTENT becomes the
     * final layout value.
     */
    public static void expandHeight(final View v, int duration, int targetHeight) {
        int prevHeight = v.getHeight();
        v.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(prevHeight, targetHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                v.getLayoutParams().height = (int) animation.getAnimatedValue();
                v.requestLayout();
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }
}
