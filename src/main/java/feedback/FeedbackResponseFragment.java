/*
 * Shows the user's feedback history as a paged list. Each page is fetched from RetailApi with the
 * stored access token, parsed from the response's "data" array with Gson, and appended to a
 * RecyclerView. The first page builds the adapter. Each later page is asked for by the adapter's
 * load-more listener, which adds a null placeholder row and bumps page before fetching; the
 * arriving page, or a failure, removes that row again. A local broadcast of
 * FeedbackFragment.feedbackSubmittedAction, received while the view exists, calls refresh, which
 * restarts from page 1. feedbackList, adapter and page are the state all of these steps share.
 */
package feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import app.listeners.LoadMoreListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.feedback.model.SEFeedbackHistoryModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;
import feedback2.FeedbackHistoryAdapter;
import org.json.JSONArray;
import org.json.JSONObject;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class FeedbackResponseFragment extends Fragment {

    public RecyclerView recyclerView;
    /**
     * Stays null until a first page is parsed; refresh sets it back to null so the next page
     * builds a fresh adapter.
     */
    public List<SEFeedbackHistoryModel> feedbackList = null;
    public FeedbackHistoryAdapter adapter = null;
    /**
     * The page number sent with the next fetch: 1 at start and after refresh, raised before each
     * next-page fetch and lowered again if that fetch fails.
     */
    public int page = 1;
    public ProgressBar progressBar;

    /**
     * Any new feedback submission reloads the list from its first page.
     */
    public BroadcastReceiver m_reloadReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    public FeedbackResponseFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback_response, container, false);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated, so a view that is gone never receives a
        // refresh and a recreated view registers only once.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(m_reloadReceiver);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        // Registered after initViews, so recyclerView and progressBar are set before any refresh
        // can run.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(m_reloadReceiver, new IntentFilter(FeedbackFragment.feedbackSubmittedAction));
        RetailUtils.attachHideKeyboardListener(view, getActivity());
    }

    public final void fetchFeedback() {

        RetailDatabaseHelper databaseHelper = RetailDatabaseHelper.getInstance();
        RetailApi.getInstance().fetchFeedbacks(databaseHelper.getAccessToken(), String.valueOf(page)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A non-successful response ends the load as a network failure does.
                    if (response.isSuccessful()) {
                        getProgressBar().setVisibility(View.GONE);
                        // The body can be read only once, so it is turned into a string a single
                        // time here.
                        JSONObject jsonData = new JSONObject(response.body().string());
                        jsonData.toString();
                        if (jsonData.has("data")) {
                            showFeedbackResponse(jsonData);
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        onFailure(call, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures and rejected requests hide the progress bar and show the same
                // generic error, unless the fragment is detached by then; a failed next page is
                // asked again on the next scroll to the end.
                getProgressBar().setVisibility(View.GONE);
                endFailedLoad();
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_LONG).show();
            }
        });
    }


    public final void showFeedbackResponse(JSONObject jsonData) {
        try {
            JSONArray messagesArray = jsonData.getJSONArray("data");
            if (messagesArray != null) {
                Gson serializer = new Gson();
                // The TypeToken keeps the element type, so each array entry becomes an
                // SEFeedbackHistoryModel.
                List<SEFeedbackHistoryModel> tempList = serializer.fromJson(messagesArray.toString(), new TypeToken<List<SEFeedbackHistoryModel>>() {}.getType());
                if (tempList != null) {
                    if (feedbackList == null) {
                        feedbackList = tempList;
                        // The adapter is given feedbackList itself, and later adds and removes on
                        // it are announced through the notify calls below.
                        adapter = new FeedbackHistoryAdapter(getActivity(), recyclerView, feedbackList);
                        recyclerView.setAdapter(adapter);

                    } else {
                        // drop the placeholder row added by the load-more listener
                        int index = feedbackList.size()-1;
                        if (index >= 0) {
                            feedbackList.remove(index);
                            adapter.notifyItemRemoved(index);
                        }
                        // For example, 10 rows plus the placeholder make 11: removing index 10
                        // leaves 10, so 5 new rows go in at positions 10 to 14.
                        index = feedbackList.size();
                        feedbackList.addAll(tempList);
                        adapter.notifyItemRangeInserted(index, tempList.size());
                        // the page is in, so the next scroll to the end may ask for the one after
                        adapter.loading = false;
                    }
                }

                // Set again after every parsed page; the new listener replaces the one before.
                adapter.setOnLoadMoreListener(new LoadMoreListener() {

                    @Override
                    public void onLoadMore() {
                        if (feedbackList != null) {
                            feedbackList.add(null);
                        }
                        if (feedbackList != null) {
                            // Posting defers the insert notice and the fetch to a later
                            // main-thread pass, outside whatever callback raised load-more, after
                            // the null row is already in the list.
                            getRecyclerView().post(() -> {
                                adapter.notifyItemInserted(feedbackList.size() - 1);
                                // Raises page before fetchNextPage reads it, so after page 1 this
                                // asks for page 2.
                                getAndIncrementPage();
                                fetchNextPage();
                            });
                        }

                    }
                });


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void initViews(View view) {

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_feedback_response);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        progressBar = (ProgressBar) view.findViewById(R.id.pb_loading_progress);

        // Applies the font to the whole activity window, not just this fragment's view.
        RetailUtils.applyTypefaceRecursively(getActivity().getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

        // The first fetch uses page 1, since page starts there.
        fetchFeedback();
    }

    private ProgressBar getProgressBar() {
        return progressBar;
    }

    private void fetchNextPage() {
        fetchFeedback();
    }

    private RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private int getAndIncrementPage() {
        // Callers ignore the returned old value; only the increment matters.
        return page++;
    }

    /**
     * A failed next page drops its placeholder row and steps back to the page before, so the
     * next scroll to the end asks for that page again.
     */
    private void endFailedLoad() {
        // Acts only when the last row is the null placeholder, which exists only while a next page
        // is loading. For example, a failed page 3 removes the row and sets page back to 2, so the
        // next scroll asks for 3 again. A failed first page leaves feedbackList null and page at
        // 1.
        if (feedbackList != null && !feedbackList.isEmpty() && feedbackList.get(feedbackList.size() - 1) == null) {
            feedbackList.remove(feedbackList.size() - 1);
            // After the removal, size() equals the removed row's old index.
            adapter.notifyItemRemoved(feedbackList.size());
            page--;
            adapter.loading = false;
        }
    }

    public void refresh() {
        page = 1;
        if (feedbackList != null) {
            // The old adapter's scroll listener stays on the list; without its load-more it no
            // longer asks for a page beside the new adapter's.
            adapter.setOnLoadMoreListener(null);
            feedbackList.clear();
            adapter.notifyDataSetChanged();
            // A null list makes showFeedbackResponse take its first-page branch and create a new
            // adapter for the refetched page.
            feedbackList = null;
        }
        fetchFeedback();
    }
}
