/*
 * Shows the confirmed quotations in a pull-to-refresh list. When the view is created, initViews
 * turns the spinner on and starts a load. loadIfNetworkAvailable checks connectivity, and
 * fetchConfirmedQuotations sends the stored access token as the Authorization header. On success
 * it swaps in a fresh QuotationsAdapter built from the JSON array in the response. Every outcome
 * of a load ends in stopRefreshing, which hides the spinner and lifts any touch block set by
 * startRefresh, and onPause and onResume use the spinner state to decide whether to load again.
 */
package quotations;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.database.RetailDatabaseHelper;

import java.util.HashMap;
import java.util.Map;

public class ConfirmedQuotationsFragment extends Fragment {

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Null until initViews runs; stopRefreshing and onPause check it so they do nothing before the
     * view exists.
     */
    public SwipeRefreshLayout refreshLayout = null;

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
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_quotation_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Called from onViewCreated, which precedes onResume. Turning the spinner on before the first
     * load matters: startRefresh in onResume sees it already refreshing and skips both a second
     * request and the touch block.
     */
    public final void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.rl_quotations);
        refreshLayout = rootView.findViewById(R.id.refresh_view);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadIfNetworkAvailable();
            }
        });
        refreshLayout.setRefreshing(true);
        loadIfNetworkAvailable();
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Can be called from network callbacks after the view is gone, so the work is posted to the
     * layout's queue. It also lifts the FLAG_NOT_TOUCHABLE set by startRefresh; onPause clears
     * that flag as well.
     */
    public void stopRefreshing() {
        try {
            if (refreshLayout != null) {
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                        if (getActivity() != null) {
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }
                });
            }
        } catch (Exception exception) {
        }
    }

    public void loadIfNetworkAvailable() {
        // With no network nothing is requested; the spinner is stopped and a long toast is shown
        // instead.
        if (RetailUtils.isNetworkAvailable(getActivity())) {
            fetchConfirmedQuotations();
        } else {
            stopRefreshing();
            Toast.makeText(getActivity(), R.string.no_network_msg, Toast.LENGTH_LONG).show();
        }
    }

    public void fetchConfirmedQuotations() {
        try {

            Map<String, String> headersMap = new HashMap<>();
            RetailDatabaseHelper databaseHelper = RetailDatabaseHelper.getInstance();
            String accessToken = databaseHelper.getAccessToken();
            // The stored token is sent as the whole header value; no scheme prefix is added here.
            headersMap.put("Authorization", accessToken);


            RetailApi.getInstance().fetchConfirmedQuotations(headersMap).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {
                            // The body must be a top-level JSON array; anything else throws, lands
                            // in the catch below and only stops the spinner.
                            JSONArray quotationsArray = new JSONArray(response.body().string());
                            if (recyclerView != null) {
                                RetailUtils.isElectricianUser();
                                // A new adapter is set on each successful load, so a refresh
                                // replaces the whole list rather than merging rows.
                                recyclerView.setAdapter(new QuotationsAdapter(getActivity(), quotationsArray));
                            }
                        } else {
                            if (getActivity() != null) {
                                // The error body is parsed as JSON and only an "error" string
                                // field is shown; a body that is not JSON falls to the catch,
                                // which still stops the spinner.
                                JSONObject errorObject = new JSONObject(response.errorBody().string());
                                if (errorObject.has("error")) {
                                    String error = errorObject.getString("error");
                                    Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        stopRefreshing();
                    } catch (Exception exception) {
                        stopRefreshing();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                    }
                    stopRefreshing();
                }
            });
        } catch (Exception exception) {
            // Reached if building or enqueuing the request throws; stopping here keeps the spinner
            // and touch block from being left on.
            stopRefreshing();
        }
    }

    public final void startRefresh() {
        // Skipped while the spinner is on, so a load in progress is not started twice. The load
        // begins before setRefreshing(true), but a no-network stop is posted to the layout queue
        // and so runs after the spinner is switched on.
        if (!refreshLayout.isRefreshing()) {
            //Disable the touch events from happening while refresh is in progress
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadIfNetworkAvailable();
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Release the touch block while the fragment is not in front. startRefresh in onResume
        // blocks touches and loads again because the spinner is no longer showing.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the spinner from initViews is still on, so nothing happens; after
        // onPause has turned it off, this reloads.
        startRefresh();
    }
}
