/*
 * Shows the user's reward redemption history in a swipe-to-refresh list. onCreateView inflates the
 * layout and calls initViews, which wires the views, starts the first load and turns the spinner
 * on; each later swipe calls loadRedeemHistory again. loadRedeemHistory checks connectivity and
 * then picks the electrician or the retailer endpoint. Both fetch methods handle the reply the
 * same way: a JSON array becomes a fresh adapter and an error body becomes a toast. Every outcome
 * ends in stopRefreshing, the only place the spinner is turned off.
 */
package app.rewards.gifts;

import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.rewards.SERedeemHistoryAdapter;
import com.welvibex.retailexperienceapp.components.rewards.models.SERedeemHistoryModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import com.google.gson.GsonBuilder;
import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;



public class RedeemHistoryFragment extends Fragment {

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Starts null so stopRefreshing can skip its work if it is reached before initViews has found
     * the view.
     */
    public SwipeRefreshLayout refreshLayout = null;
    public TextView emptyView;

    /**
     * The framework recreates fragments through a public no-argument constructor, so one must
     * exist even though it does nothing.
     */
    public RedeemHistoryFragment() {}

    /**
     * Needs the freshly inflated layout, since every lookup goes through rootView; onCreateView is
     * the only caller shown, and this call also starts the first network load.
     */
    public final void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.rl_messages);
        refreshLayout = rootView.findViewById(R.id.refresh_view);
        emptyView = rootView.findViewById(R.id.tv_nothing_to_show);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // A swipe reloads through the same path as the first load; the widget shows its own
        // spinner for a swipe, so only the initial load needs setRefreshing(true).
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRedeemHistory();
            }
        });

        // The load starts before the spinner is turned on, and this still ends correctly:
        // stopRefreshing posts its change to the view's queue, so even an immediate stop, as with
        // no network, runs after setRefreshing(true) and leaves the spinner off.
        loadRedeemHistory();
        refreshLayout.setRefreshing(true);

        // Restyles the whole activity window, not just this fragment, because the fragment's own
        // view is not attached yet; onCreateView applies the font to that view separately.
        RetailUtils.applyTypefaceRecursively(this.getActivity().getWindow().getDecorView().getRootView(),
                "nunito-regular.ttf");

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_program_gifts_redeem_list, container, false);
        initViews(rootView);

        // Installs a VM policy built with no checks enabled, replacing any VM policy set earlier
        // for the whole process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        RetailUtils.applyTypefaceRecursively(rootView, "nunito-regular.ttf");

        return rootView;
    }

    /**
     * The posted runnable runs after the current work on the main thread, so a setRefreshing(true)
     * issued in the same pass cannot overtake it.
     */
    public void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * With no network the list is left as it was, so earlier results stay visible while the toast
     * explains why nothing was reloaded.
     */
    public void loadRedeemHistory() {
        if (RetailUtils.isNetworkAvailable(getContext())) {
            // The user type decides the endpoint; both branches parse the reply identically.
            if (RetailUtils.isElectricianUser()) {
                fetchRedeemHistory();
            } else {
                fetchRedeemHistoryAlt();
            }
        } else {
            stopRefreshing();
            Toast.makeText(getActivity(), R.string.no_network_msg, Toast.LENGTH_LONG).show();
        }
    }

    // Redeem history for electrician users
    public void fetchRedeemHistory() {
        try {
            // The stored access token authorizes the request; enqueue returns at once and the
            // reply arrives later on one of the two callbacks.
            RetailApi.getInstance().fetchElectricianRedemptions(RetailDatabaseHelper.getInstance().getAccessToken())
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            stopRefreshing();
                            // The check skips the toast once the fragment has left its activity,
                            // where getString would throw.
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), RedeemHistoryFragment.this.getString(R.string.something_went_wrong_txt),
                                        Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                if (response.isSuccessful()) {
                                    // A null body or a body that is not a JSON array throws; the
                                    // catch stops the spinner and shows the failure.
                                    JSONArray arr = new JSONArray(response.body().string());
                                    new GsonBuilder().setPrettyPrinting().create().toJson(arr);
                                    // The items are listed; the empty view shows only for an
                                    // empty list.
                                    List<SERedeemHistoryModel> history = RetailUtils.parseJsonList(arr.toString(),
                                            SERedeemHistoryModel.class);
                                    // Each successful load installs a new adapter, so the list is
                                    // rebuilt from the reply rather than merged with earlier
                                    // results.
                                    recyclerView.setAdapter(new SERedeemHistoryAdapter(getActivity(), history, recyclerView));
                                    emptyView.setVisibility(history.size() <= 0 ? View.VISIBLE : View.GONE);
                                } else {
                                    // An error body that is not JSON throws into the catch and
                                    // shows the generic message, while a JSON body without an
                                    // error key shows nothing.
                                    JSONObject job = new JSONObject(response.errorBody().string());
                                    if (job.has("error")) {
                                        String error = job.getString("error");
                                        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                                    }
                                }
                                // Runs after both branches when nothing threw; the catch stops the
                                // spinner otherwise.
                                stopRefreshing();
                            }catch (Exception e){
                                stopRefreshing();
                                if (getActivity() != null)
                                    Toast.makeText(getActivity(), R.string.something_went_wrong_txt, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

        } catch (Exception e) {
            // Catches failures while building or enqueuing the call, such as from the API or
            // database singletons; these only stop the spinner and show no toast.
            stopRefreshing();
        }
    }

    // Redeem history for retailer users
    public void fetchRedeemHistoryAlt() {
        // Handles the reply exactly as fetchRedeemHistory does and differs only in the retailer
        // endpoint, so a change to reply handling has to be made in both.
        try {
            RetailApi.getInstance().fetchRetailerRedemptions(RetailDatabaseHelper.getInstance().getAccessToken())
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            stopRefreshing();
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), RedeemHistoryFragment.this.getString(R.string.something_went_wrong_txt),
                                        Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                if (response.isSuccessful()) {
                                    // Parse errors here also stop the spinner and show the failure.
                                    JSONArray arr = new JSONArray(response.body().string());
                                    new GsonBuilder().setPrettyPrinting().create().toJson(arr);
                                    List<SERedeemHistoryModel> history = RetailUtils.parseJsonList(arr.toString(),
                                            SERedeemHistoryModel.class);
                                    recyclerView.setAdapter(new SERedeemHistoryAdapter(getActivity(), history, recyclerView));
                                    emptyView.setVisibility(history.size() <= 0 ? View.VISIBLE : View.GONE);
                                } else {
                                    JSONObject job = new JSONObject(response.errorBody().string());
                                    if (job.has("error")) {
                                        String error = job.getString("error");
                                        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                                    }
                                }
                                stopRefreshing();
                            }catch (Exception e){
                                stopRefreshing();
                                if (getActivity() != null)
                                    Toast.makeText(getActivity(), R.string.something_went_wrong_txt, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

        } catch (Exception e) {
            // As in fetchRedeemHistory, a failure before the call is enqueued only stops the
            // spinner.
            stopRefreshing();
        }
    }
}
