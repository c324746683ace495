/*
 * Shows the user's favourite retailers in a RecyclerView with pull-to-refresh. fetchFavorites runs
 * when the view is built, on every resume and on each swipe. It sends the access token and the
 * coordinates held in MapTabActivity. A successful reply replaces the retailers array, attaches a
 * fresh adapter over the shared favorites list and rebuilds that list from the array. Whatever the
 * outcome, stopRefreshing hides the spinner and lets the activity window take touches again.
 */
package app.favorite;

import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.map.MapTabActivity;
import com.welvibex.retailexperienceapp.map.model.FavoriteDetails;
import com.welvibex.retailexperienceapp.map.model.Retailer;

import app.database.RetailDatabaseHelper;
import app.retailers.FavoritesAdapter;
import app.api2.RetailApi;



import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends Fragment {

    private RecyclerView recyclerView;
    private FavoritesAdapter adapter;
    /**
     * Handed to each new adapter by reference and refilled in place by buildFavoriteList, so the
     * adapter shows the new rows without getting a new list.
     */
    private List<FavoriteDetails> favorites = new ArrayList<>();
    /**
     * Supplies the access token sent with each fetch.
     */
    private RetailDatabaseHelper session = new RetailDatabaseHelper();
    private SwipeRefreshLayout refreshLayout= null;
    /**
     * The latest reply body; buildFavoriteList reads it.
     */
    public Retailer[] retailers;

    public FavoriteFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_favorite, container, false); // our layout is ready

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchFavorites();
            }
        });

        // setRefreshing(true) does not invoke the refresh listener, so the first fetch is started
        // directly.
        refreshLayout.setRefreshing(true);
        fetchFavorites();
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display this runs after onCreateView, so the list is requested from both.
        fetchFavorites();
    }

    /**
     * Posts to the refresh layout's queue so the spinner and window flag change on the UI thread
     * even when called from a callback. The activity check skips the flag once the fragment is
     * detached, and any exception is ignored.
     */
    public  void stopRefreshing()
    {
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
        }
        catch (Exception ex)
        {
            //Ignore invoke withing null pointer at run async thread
        }
    }

    public void fetchFavorites()
    {

        // Longitude is sent before latitude, both as decimal strings from static fields.
        Call<Retailer[]> call= RetailApi.getInstance().fetchFavouriteRetailers(session.getAccessToken(),String.valueOf(MapTabActivity.longitude),
                String.valueOf(MapTabActivity.latitude));

        call.enqueue(new Callback<Retailer[]>() {
            @Override
            public void onResponse(Call<Retailer[]> call, Response<Retailer[]> response) {

                  try {
                          if (response.isSuccessful()) {

                                    retailers = response.body();
                                    // A new adapter is made on each success, always over the same
                                    // favorites list.
                                    adapter = new FavoritesAdapter(favorites, getActivity(), "FromFavouriteFragment");

                                  LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                  recyclerView.setLayoutManager(layoutManager);

                                  recyclerView.setItemAnimator(new DefaultItemAnimator());
                                  recyclerView.setAdapter(adapter);

                            // Runs after setAdapter, so its notifyDataSetChanged reaches the
                            // adapter now attached.
                            buildFavoriteList();
                                }
                     else {
                     /**
                      * Get error message from server
                      */
                     JSONObject jObj = new JSONObject(response.errorBody().string());
                     boolean error = jObj.has("error");
                     if (error) {
                         String errorMessage = jObj.getString("error");
                     }
                 }
               // Reached after both branches; the catch and onFailure call it too, so the spinner
               // always stops.
               stopRefreshing();
                                } catch (Exception ex)
                {
                    stopRefreshing();
                }
                }

                @Override
                public void onFailure(Call<Retailer[]> call, Throwable t) {
                    stopRefreshing();
                }
            }
        );
    }

    public FavoritesAdapter getAdapter() {
        return adapter;
    }

    /**
     * Clears the list, then adds one entry per retailer in reply order; for example, three
     * retailers give three rows. The city fills the address only when the retailer has an address
     * object.
     */
    private void buildFavoriteList() {
        favorites.clear();

        for (int i=0; i<retailers.length; i++)
        {
            FavoriteDetails favoriteDetails=new FavoriteDetails(retailers[i].getCompanyName(),
                    retailers[i].getAvgRating(),null,
                    retailers[i].getDistance(),
                    retailers[i].get_id(),
                    retailers[i].getUser(),
                    retailers[i].getLocation().getCoordinates(),retailers[i].getProfileImage()
                    ,true,retailers[i].getMobile());
            favoriteDetails.setMemberShip(retailers[i].getMemberShip());
            if (retailers[i].getAddress()!=null)
            {
                favoriteDetails.setAddress(retailers[i].getAddress().getCity());
            }

            favorites.add(favoriteDetails);
        }

        adapter.notifyDataSetChanged();
    }
}
