/*
 * Shows the posts of one forum topic, with search, paging and links to the leaderboard, support
 * chat, bookmarks and a create-post dialog. onCreate reads the topic from the intent extras,
 * builds the views and registers this activity with the shared TalveViaApi instance. onResume,
 * search edits and post changes all request posts, and each posts payload is parsed in onFailed
 * under the REQUEST_TYPE_GET_POSTS tag. The first payload creates the adapter and its load-more
 * listener, and later payloads either replace or append rows depending on pageNumber. pageNumber,
 * searchText and topicId are the state that every request shares.
 */
package com.welvibex.retailexperienceapp.components.talvevia;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.talvevia.models.SELeaderBoardResponse;
import com.welvibex.retailexperienceapp.components.talvevia.models.SEPosts;
import com.welvibex.retailexperienceapp.components.talvevia.models.SEPostsModel;
import com.welvibex.retailexperienceapp.components.talvevia.views.SEAdminChatActivity;
import com.welvibex.retailexperienceapp.components.talvevia.views.SELeaderBoardActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.talvevia.PostListAdapter;

import app.common.AnalyticsLogger;

import app.callback.ActionCallback;
import app.callback.PartnerCallbacks;

import app.api.CreatePostDialog;
import app.api.TalveViaApi;

import org.json.JSONArray;
import org.json.JSONObject;

import app.listeners.LoadMoreListener;

import okhttp3.ResponseBody;

import retrofit2.Response;

import java.util.List;
import java.util.Locale;

/**
 * Screen listing the posts of one forum topic, fetched page by page through the shared
 * TalveViaApi instance. Results come back through the callback methods, which tell requests
 * apart by their string tag.
 */
public class SEPostsActivity extends SEBaseLocActivity implements PartnerCallbacks, ActionCallback, TextWatcher, PostListAdapter.PostActionListener {
    public ImageView backButton;
    public ImageView createPostIcon;
    public TextView screenTitleTextView;
    public TextView noDataTextView;
    public EditText searchEditText;
    public RecyclerView postsRecyclerView;
    public PostListAdapter postsAdapter;
    public ProgressBar progressBar;
    public ProgressBar paginationProgressBar;
    /**
     * Holds the most recently shown dialog so that the create-post callback can dismiss it; it
     * stays null until the dialog is first opened.
     */
    public CreatePostDialog createPostDialog=null;
    public ImageView leaderBoardIcon;
    public ImageView customerCareIcon;
    public ImageView bookmarkIcon;
    public LinearLayout iconsLayout;
    public String topicId=null;
    public String topicName=null;
    /**
     * Defaults to an empty string when the extra is absent, and is handed to the adapter when the
     * adapter is created.
     */
    public String colorName="";
    /**
     * One-based page index. onResume and search edits reset it to 1, and only the load-more
     * runnable increments it. A value of 1 makes the next posts payload replace the list rather
     * than append to it.
     */
    public int pageNumber = 1;
    /**
     * Taken from the count field of each posts payload, but passed to the adapter only when the
     * adapter is first created.
     */
    public int totalCount;
    public String searchText = "";
    public List<SEPosts>posts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seposts);
        // handleBundle has to run before initView, because initView sets the screen title from
        // topicName.
        handleBundle();
        initView();
    }

    /**
     * Removes any fragment already tagged create_post before showing a new dialog under that tag,
     * so dialogs are not stacked, then sets this activity as the dialog's listener.
     */
    public void showCreatePostDialog(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment prev = fragmentManager.findFragmentByTag("create_post");
        if (prev != null) {
            fragmentManager.beginTransaction().remove(prev).commit();
        }
        createPostDialog = new CreatePostDialog();
        createPostDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.SubmissionDialog);
        createPostDialog.show(fragmentManager, "create_post");

        createPostDialog.setListener(this);
    }

    public String getTopicId() {
        return topicId;
    }

    /**
     * Sends the same string as all three arguments to both logger calls.
     */
    public final void trackEvent(String param) {
        AnalyticsLogger.logContentSelected(param, param, param);
        AnalyticsLogger.logEmptyEvent(param, param, param);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Starting again at page 1 makes the response replace whatever list is shown when the
        // screen comes back into view.
        pageNumber = 1;
        // When topicId is null no request is sent, so the loading spinner shown by initView stays
        // visible.
        if (topicId != null) {
            // Registers again before each request so that responses on the shared instance are
            // delivered to this activity.
            TalveViaApi.getInstance().setListener(this);
            TalveViaApi.getInstance().getPosts(topicId, pageNumber, searchText);
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, opens the topics screen explicitly and finishes this
        // one.
        super.onBackPressed();
        Intent mainIntent = new Intent(this, SETopicsActivity.class);
        startActivity(mainIntent);
        finish();
    }

    @Override
    public void onDataLoaded(Response<ResponseBody> response, String message, String TAG) {

    }

    @Override
    public void onCancelled() {
        // Hides both spinners, so a cancelled first load or page load does not leave one spinning.
        progressBar.setVisibility(View.GONE);
        paginationProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFailed(Response<ResponseBody> response, String TAG) {
        // For the posts tag this callback parses the body and fills the list. Any exception thrown
        // while parsing is caught and printed, and because the spinners are hidden before parsing
        // starts, a bad body leaves the list unchanged with no spinner showing.
        try {
            if (TAG.equalsIgnoreCase("REQUEST_TYPE_GET_POSTS")) {
                progressBar.setVisibility(View.GONE);
                paginationProgressBar.setVisibility(View.GONE);
                // The body is read once as a string, and that string is then parsed as a JSON
                // object.
                JSONObject postsJson = new JSONObject(response.body().string());
                Gson gson = new Gson();

                SEPostsModel unboxedResponse = gson.fromJson(postsJson.toString(), SEPostsModel.class);
                totalCount=unboxedResponse.getCount();

                posts = unboxedResponse.getData();
                // A null or empty page shows the no-data text and hides the search field; any
                // non-empty page shows the field again.
                if (posts==null || posts.size()==0){
                    noDataTextView.setVisibility(View.VISIBLE);
                    searchEditText.setVisibility(View.GONE);
                } else{
                    noDataTextView.setVisibility(View.GONE);
                    searchEditText.setVisibility(View.VISIBLE);
                }

                // Only the first payload builds the adapter; every later payload goes through the
                // posted runnable below.
                if (postsAdapter == null) {
                    postsAdapter = new PostListAdapter(SEPostsActivity.this, posts, postsRecyclerView, colorName, this);
                    postsAdapter.setTotalCountForPagination(totalCount);
                    postsRecyclerView.setAdapter(postsAdapter);

                    postsAdapter.setLoaded();


                    postsAdapter.setOnLoadMoreListener(new LoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // This check uses the data of the payload that created the adapter,
                            // because the listener captures that response rather than the latest
                            // one.
                            if (unboxedResponse.getData() != null && unboxedResponse.getData().size() > 0) {
                                // Posting to the list view delays the page increment and the
                                // request until the current scroll or layout pass has finished.
                                postsRecyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // For example, once page 1 has been shown, scrolling to
                                        // the end increments the value to 2 and requests page 2
                                        // with the same search text.
                                        pageNumber++;
                                        showPaginationProgressBar();
                                        TalveViaApi.getInstance().getPosts(topicId, pageNumber, searchText);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // Later payloads are applied to the adapter's list on the view's message
                    // queue.
                    postsRecyclerView.post(new Runnable() {

                        @Override
                        public void run() {
                            if (postsAdapter != null)
                                postsAdapter.setLoaded();
                            postsRecyclerView.setAdapter(postsAdapter);
                            // Page 1 comes from onResume or a search edit, so its rows replace the
                            // old ones; any other page is appended to the end.
                            if (pageNumber == 1) {
                                postsAdapter.mPosts.clear();
                                postsAdapter.mPosts = unboxedResponse.getData();
                                postsAdapter.notifyDataSetChanged();
                            } else if (unboxedResponse.getData() != null) {
                                // For example, with 20 rows shown and a 10-post page, the new rows
                                // are inserted at positions 20 to 29 and the list scrolls to
                                // position 15.
                                int index = postsAdapter.mPosts.size();
                                postsAdapter.mPosts.addAll(unboxedResponse.getData());
                                postsAdapter.notifyItemRangeInserted(index, unboxedResponse.getData().size());
                                postsRecyclerView.scrollToPosition(index - 5);
                            }
                        }
                    });
                }

            }
            // A create-post result registers this activity as the listener again and closes the
            // dialog if one has been shown.
            if (TAG.equalsIgnoreCase("REQUEST_TYPE_CREATE_POST")) {
                TalveViaApi.getInstance().setListener(this);

                if (createPostDialog != null)
                    createPostDialog.dismiss();
            }

            if(response.isSuccessful() && TAG.equalsIgnoreCase("GET_ALL_LEADERS")) {
                progressBar.setVisibility(View.GONE);
                JSONArray leadersJson = new JSONArray(response.body().string());
                Gson gson = new Gson();
                SELeaderBoardResponse[] leaderboardList = gson.fromJson(leadersJson.toString(), SELeaderBoardResponse[].class);
                throw new NullPointerException();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(String message, String TAG) {
        // Only hides the spinners for the posts tag; messages for other tags are ignored.
        if (TAG.equalsIgnoreCase("REQUEST_TYPE_GET_POSTS")) {
            progressBar.setVisibility(View.GONE);
            paginationProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponse(Response<ResponseBody> response, String TAG) {
        // Only hides the spinners; the posts data itself is applied in onFailed.
        if (TAG.equalsIgnoreCase("REQUEST_TYPE_GET_POSTS")) {
            progressBar.setVisibility(View.GONE);
            paginationProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Each extra is read only when its key is present, otherwise the defaults stay: topicId and
     * topicName null, colorName empty.
     */
    public void handleBundle(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("BUNDLE_TOPIC_ID")) {
                topicId = bundle.getString("BUNDLE_TOPIC_ID");
            }
            if (bundle.containsKey("BUNDLE_TOPIC_NAME")) {
                topicName = bundle.getString("BUNDLE_TOPIC_NAME");
            }
            if (bundle.containsKey("BUNDLE_COLOR_NAME")) {
                colorName = bundle.getString("BUNDLE_COLOR_NAME");
            }
        }
    }
    /**
     * Looks up the views, wires the click listeners and registers with the API. The loading
     * spinner is made visible here and stays up until a posts callback hides it.
     */
    public void initView(){

        iconsLayout=findViewById(R.id.icons_layout);
        iconsLayout.setVisibility(View.VISIBLE);

        searchEditText=findViewById(R.id.edt_search_posts);
        // Every text change reaches afterTextChanged, which sends a new search request.
        searchEditText.addTextChangedListener(this);

        screenTitleTextView=findViewById(R.id.tv_screen_title);
        screenTitleTextView.setText(topicName);

        progressBar = findViewById(R.id.pb_loading_progress);
        createPostIcon =findViewById(R.id.iv_createPost);
        progressBar.setVisibility(View.VISIBLE);

        paginationProgressBar = findViewById(R.id.paginationProgressBar);
        postsRecyclerView = findViewById(R.id.postList);
        ImageView searchIcon = findViewById(R.id.search_icon);
        leaderBoardIcon = findViewById(R.id.leader_board);
        customerCareIcon = findViewById(R.id.customer_care_icon);
        bookmarkIcon = findViewById(R.id.bookmark_now);
        leaderBoardIcon.setVisibility(View.VISIBLE);


        noDataTextView = findViewById(R.id.tv_no_data);
        noDataTextView.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"),Typeface.BOLD);

        leaderBoardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent leaderBoardIntent = new Intent(SEPostsActivity.this, SELeaderBoardActivity.class);
                startActivity(leaderBoardIntent);
            }
        });

        customerCareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("Number of times Expert Forum Support Chat is tapped");
                Intent customerCareIntent = new Intent(SEPostsActivity.this, SEAdminChatActivity.class);
                startActivity(customerCareIntent);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        postsRecyclerView.setLayoutManager( linearLayoutManager );
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        postsRecyclerView.setItemAnimator(animator);

        // The activity is attached to the shared API before it is set as the listener for
        // responses.
        TalveViaApi.getInstance().attachActivity(this);
        TalveViaApi.getInstance().setListener(this);
        // Keeps the keyboard hidden when the screen opens, even though the search field is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        createPostIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("Number of times Expert Forum Create Post is tapped");
                showCreatePostDialog();
            }
        });

        View rootView=getWindow().getDecorView().getRootView();
        // Applies the font to the whole view tree after the layout has been inflated.
        RetailUtils.applyTypefaceRecursively(rootView,"nunito-regular.ttf");

        backButton = findViewById(R.id.btn_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bookmarkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent bookmarkView = new Intent(SEPostsActivity.this, SEBookmarksActivity.class);
                startActivity(bookmarkView);
            }
        });
        // In right-to-left locales the back arrow is turned 180 degrees so that it points the
        // other way.
        boolean isRTL = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL; //current language is rtl
        if (isRTL)
            backButton.setRotation(180);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Each edit resets to page 1 and sends a request with the full search text, so the results
     * replace the list.
     */
    @Override
    public void afterTextChanged(Editable s) {
        trackEvent("Number of times Expert Forum Search Posts is tapped");
        searchText = s.toString();
        // For example, after scrolling to page 3, typing resets the value to 1, so the response
        // goes through the replace branch.
        pageNumber = 1;
        TalveViaApi.getInstance().getPosts(topicId, pageNumber, searchText);
    }

    @Override
    public void onPostChanged() {
        TalveViaApi.getInstance().setListener(this);
        TalveViaApi.getInstance().getPosts(topicId, pageNumber, searchText);
    }

    @Override
    public void onAction() {
        if(topicId != null){
            TalveViaApi.getInstance().setListener(this);
            TalveViaApi.getInstance().getPosts(topicId, pageNumber, searchText);
        }
    }

    /**
     * Shown just before a next-page request; any posts-tag callback hides it again.
     */
    public final void showPaginationProgressBar() {
        paginationProgressBar.setVisibility(View.VISIBLE);
    }
}
