/*
 * Shows the user's bookmarked forum items in a list that is fetched again every time the screen
 * resumes. onResume shows the spinner, registers this activity with TalveViaApi and requests the
 * bookmarks. The answer comes back through the PartnerCallbacks methods, each of which hides the
 * spinner. Only the ALL_BOOKMARKS body is parsed and bound to a BookmarkAdapter.
 */
package com.welvibex.retailexperienceapp.components.talvevia;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.talvevia.models.SEBookmarksResponse;

import app.api.TalveViaApi;
import app.callback.PartnerCallbacks;
import app.talvevia.BookmarkAdapter;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * The forum posts, comments and replies that the user bookmarked. A tap on a row opens the post.
 */
public class SEBookmarksActivity extends SEBaseLocActivity implements PartnerCallbacks {

    public RecyclerView bookmarksRecyclerView;
    public ProgressBar progressBar;
    public TextView noDataTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);
        bookmarksRecyclerView = findViewById(R.id.rv_bookmarks);
        progressBar = findViewById(R.id.pb_loading_progress);
        noDataTextView = findViewById(R.id.tv_no_data);
        ImageView backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The layout manager is set once here, while an adapter is attached only when data
        // arrives.
        bookmarksRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        progressBar.setVisibility(View.VISIBLE);
        // The listener is set before each request so that the answer to this call reaches this
        // screen.
        TalveViaApi.getInstance().setListener(this);
        TalveViaApi.getInstance().getAllBookmarks(1, "");
    }

    /** Success bodies arrive here (see TalveViaApi). */
    @Override
    public void onFailed(Response<ResponseBody> response, String requestType) {
        progressBar.setVisibility(View.GONE);
        // Other request types only clear the spinner.
        if (!requestType.equalsIgnoreCase("ALL_BOOKMARKS")) {
            return;
        }
        try {
            SEBookmarksResponse bookmarks = new Gson().fromJson(response.body().string(), SEBookmarksResponse.class);
            // A null parse result, a null list and an empty list all count as empty and show the
            // no-data text.
            boolean empty = bookmarks == null || bookmarks.getBookmarksData() == null || bookmarks.getBookmarksData().isEmpty();
            noDataTextView.setVisibility(empty ? View.VISIBLE : View.GONE);
            if (!empty) {
                // A fresh adapter replaces any earlier one on each load that has data.
                bookmarksRecyclerView.setAdapter(new BookmarkAdapter(this, bookmarks.getBookmarksData()));
            }
        } catch (Exception e) {
            // An unreadable body or bad JSON is only logged; the spinner has already been hidden
            // above.
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Response<ResponseBody> response, String requestType) {
        // The remaining callbacks carry nothing this screen uses and only end the loading state.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDataLoaded(Response<ResponseBody> response, String requestType, String targetId) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onCancelled() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onMessage(String message, String requestType) {
        progressBar.setVisibility(View.GONE);
    }
}
