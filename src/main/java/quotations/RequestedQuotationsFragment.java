/*
 * Shows the quotations that have been requested, with pull-to-refresh, and works like the
 * confirmed list apart from its endpoint and what follows a load. Loading begins in initViews: the
 * spinner is turned on, connectivity is checked, and fetchRequestedQuotations sends the stored
 * access token as the Authorization header. A successful response is wrapped in a new
 * QuotationsAdapter and the host activity is asked to highlight a quotation. Every outcome ends in
 * stopRefreshing, which hides the spinner and lifts the touch block that startRefresh may set.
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
import com.welvibex.retailexperienceapp.components.quotations.SEQuotationsActivity;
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

public class RequestedQuotationsFragment extends Fragment {

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Null until initViews runs; stopRefreshing and onPause guard against that, while startRefresh
     * relies on onResume coming after the view is created.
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
     * The spinner is switched on before the first load so that the onResume call to startRefresh,
     * which follows, sees it refreshing and skips a duplicate request and touch block.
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
     * Posted so it is safe from network callbacks. It lifts FLAG_NOT_TOUCHABLE from startRefresh,
     * so every load path must reach it; onPause lifts it as well.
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
        // With no connection no request is made; the spinner is stopped and a long toast explains
        // why.
        if (RetailUtils.isNetworkAvailable(getActivity())) {
            fetchRequestedQuotations();
        } else {
            stopRefreshing();
            Toast.makeText(getActivity(), R.string.no_network_msg, Toast.LENGTH_LONG).show();
        }
    }

    public void fetchRequestedQuotations() {
        try {
            Map<String, String> headersMap = new HashMap<>();
            RetailDatabaseHelper databaseHelper = RetailDatabaseHelper.getInstance();
            String accessToken = databaseHelper.getAccessToken();
            // The token is placed in the header as stored, with nothing prepended.
            headersMap.put("Authorization", accessToken);
            RetailApi.getInstance().fetchRetailerRequestedQuotations(headersMap).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {
                            // The response must be a top-level JSON array; any other shape throws
                            // and goes to the catch, which only stops the spinner.
                            JSONArray quotationsArray = new JSONArray(response.body().string());
                            if (recyclerView != null) {
                                new StringBuilder().append("**rqu len******").append(quotationsArray.length());

                                QuotationsAdapter quotationsAdapter = new QuotationsAdapter(getActivity(), quotationsArray);
                                // The adapter is replaced on each successful load, so
                                // pull-to-refresh rebuilds the whole list.
                                recyclerView.setAdapter(quotationsAdapter);
                                ((SEQuotationsActivity) getActivity()).getHighlightedQuotation();
                            }
                        } else {
                            // Unlike the confirmed list, the error body is parsed before the
                            // activity check; a body that is not JSON throws here and the catch
                            // still stops the spinner.
                            JSONObject errorObject = new JSONObject(response.errorBody().string());
                            if (errorObject.has("error")) {
                                String error = errorObject.getString("error");
                                if (getActivity() != null) {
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
            // Covers failures while building or enqueuing the call, so the spinner and any touch
            // block are still released.
            stopRefreshing();
        }
    }

    public final void startRefresh() {
        // A spinner that is already on means a load is running, so nothing more is done. The
        // request starts before setRefreshing(true); a no-network stop is posted to the layout
        // queue, so it runs after the spinner is turned on and still switches it off.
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
        // On the first resume the spinner from initViews is still showing, so this is a no-op;
        // after onPause it triggers a fresh load.
        startRefresh();
    }
}
