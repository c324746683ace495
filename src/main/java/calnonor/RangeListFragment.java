/*
 * Lists the product ranges of one category in a pull-to-refresh list, reading the category from
 * the fragment arguments. It starts in one of two modes. With a rangesearchmodel argument it shows
 * that single range with its sub-ranges; otherwise it loads every range of the category. Both
 * paths swap in a new RangeAdapter on success and call stopRefreshing to end the spinner that
 * onCreateView starts. A pull always reloads the full category list.
 */
package calnonor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api2.RetailApi;
import app.products.adapters.RangeAdapter;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.products.model.RangeModel;
import com.welvibex.retailexperienceapp.products.model.SubRangesModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class RangeListFragment extends Fragment {

    private RecyclerView rangeRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    private RangeAdapter adapter;
    /**
     * Replaced by the response body in fetchRanges but appended to in fetchRangeDetails, so a
     * searched range is added to whatever the list already holds.
     */
    private ArrayList<RangeModel> ranges = new ArrayList<>();
    private String categoryId, categoryDbId;
    private boolean notFromHome;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_range, container, false);
        //Getting categoryID
        Bundle bundle = getArguments();
        // Without arguments, no views are wired and no request is made, which leaves the inflated
        // layout blank.
        if (null != bundle) {
            categoryId = getArguments().getString("categoryId");
            notFromHome = getArguments().getBoolean("isNotComingFromHomeScreen");
            categoryDbId = getArguments().getString("categoryDBId");
            rangeRecyclerView = view.findViewById(R.id.recycler_view_products);
            refreshLayout = view.findViewById(R.id.refresh_view);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rangeRecyclerView.setLayoutManager(layoutManager);
            rangeRecyclerView.setItemAnimator(new DefaultItemAnimator());

            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull always loads the full category list, even when the fragment opened on
                    // a single searched range.
                    fetchRanges();
                }
            });
            refreshLayout.setRefreshing(true);
            try {
                if (bundle.containsKey("rangesearchmodel")) {
                    Gson serializer = new Gson();
                    // The argument holds a RangeModel as JSON; malformed JSON throws, and the
                    // catch below leaves the spinner running with no request made.
                    RangeModel rangeModel = serializer.fromJson(getArguments().getString("rangesearchmodel"), RangeModel.class);
                    fetchRangeDetails(rangeModel);
                } else {
                    fetchRanges();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    public void stopRefreshing() {
        try {
            // Posting through the refresh view runs the reset on the main thread; it also clears
            // FLAG_NOT_TOUCHABLE on the window, a flag this class never sets.
            if (refreshLayout != null)
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                        if (getActivity() != null) {
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }
                });
        } catch (Exception e) {

        }
    }

    /**
     * Fetching the sub ranges of the given range from server
     */
    private void fetchRangeDetails(final RangeModel rangeModel) {
        Call<ResponseBody> rangesApi = RetailApi.getInstance().fetchInventoryNodes(rangeModel.getRangeId());
        rangesApi.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failure only shows a toast while the activity is alive, and the spinner keeps
                // running.
                if (null == getActivity() || getActivity().isFinishing()) {
                    return;
                }
                Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        ResponseBody apiResponse = response.body();
                        // The body can be read only once; text that is not a JSON array throws
                        // JSONException, which is caught below, so nothing is shown and the
                        // spinner stays.
                        JSONArray jsonArray = new JSONArray(apiResponse.string());
                        new GsonBuilder().setPrettyPrinting().create().toJson(jsonArray);
                        List<SubRangesModel> subRangesModelList = RetailUtils.parseJsonList(jsonArray.toString(), SubRangesModel.class);
                        // Copies the parsed sub-ranges into a new ArrayList attached to the range.
                        rangeModel.setSubRangesModelList(new ArrayList<SubRangesModel>(subRangesModelList));
                        if (null != rangeModel) {
                            // Marks the range as not collapsed and appends it, then builds the
                            // adapter with false and ids of "0" in place of this fragment's own
                            // flag and category ids.
                            rangeModel.setCollapsed(false);
                            ranges.add(rangeModel);
                            adapter = new RangeAdapter(ranges, getActivity(), false, "0", "0");
                            rangeRecyclerView.setAdapter(adapter);
                            stopRefreshing();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * fetch from server
     * populate the UI
     * Used pull to load mechanism to refresh the UI
     */
    private void fetchRanges() {
        Call<ArrayList<RangeModel>> rangesApi = RetailApi.getInstance().fetchRangeNames(categoryId);
        rangesApi.enqueue(new Callback<ArrayList<RangeModel>>() {
            @Override
            public void onFailure(Call<ArrayList<RangeModel>> call, Throwable t) {
                stopRefreshing();
                if (isAdded() && getActivity() != null) {
                    Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ArrayList<RangeModel>> call, Response<ArrayList<RangeModel>> response) {
                try {
                    // The spinner stops before any status check, so it ends on both successful and
                    // error responses.
                    stopRefreshing();
                    if (response.isSuccessful()) {
                        // Clearing empties the list that the previous adapter holds, before the
                        // reference moves to the new body.
                        if (ranges != null && ranges.size() > 0) {
                            ranges.clear();
                        }
                        ranges = response.body();
                        // A null or empty body keeps the current adapter and shows a toast;
                        // getResources throws once the fragment is detached, and the catch absorbs
                        // that.
                        if (ranges != null && ranges.size() != 0) {
                            adapter = new RangeAdapter(ranges, getActivity(), notFromHome, categoryId, categoryDbId);
                            rangeRecyclerView.setAdapter(adapter);
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.ranges_not_available), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
