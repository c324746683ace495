/*
 * Lists nearby retailers in a pull-to-refresh RecyclerView and keeps, in static fields, the
 * retailer picked on the map so RetailerInfoDialog can read it. onCreateView starts a load at once
 * and again on every swipe. loadRetailers requests retailers around MapTabActivity's stored
 * position, binds a new FavoritesAdapter to the shared favorites list, and refreshFavoriteList
 * rebuilds that list from the response. The static string helpers decode the "@"/"#"/"$" encoded
 * marker titles and snippets that RetailerMapFragment builds.
 */
package app.favorite;

import com.google.gson.GsonBuilder;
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

import com.google.android.gms.maps.model.LatLng;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.map.MapTabActivity;
import com.welvibex.retailexperienceapp.map.model.FavoriteDetails;
import com.welvibex.retailexperienceapp.map.model.Retailer;
import com.welvibex.retailexperienceapp.models.SEMemberShip;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import app.retailers.FavoritesAdapter;



import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RetailerListFragment extends Fragment {
    /**
     * Written by RetailerMapFragment on each marker tap and read by RetailerInfoDialog. Because
     * they are static, only the last selection exists, shared by all instances.
     */
    public static String selectedName, selectedId, selectedRating, selectedMobile, selectedDistance, selectedUser;
    public static LatLng selectedLocation;
    public static SEMemberShip selectedMembership;
    public RecyclerView recyclerView;
    /**
     * Each new adapter gets this same list instance, which is cleared and refilled in place, so
     * the adapter sees new rows after notifyDataSetChanged.
     */
    public List<FavoriteDetails> favorites = new ArrayList<>();
    public SwipeRefreshLayout refreshLayout = null;
    public FavoritesAdapter adapter;
    public Retailer[] retailers;

    public RetailerListFragment() {
        new HashMap<>();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_favorite, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRetailers();
            }
        });
        // The spinner shows before the first load and is hidden by hideRefreshIndicator on
        // success, on an error response or on failure.
        refreshLayout.setRefreshing(true);

        loadRetailers();

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));


        return view;
    }

    /**
     * Posts to the refresh view's queue so the change runs on the UI thread. It also clears the
     * window's FLAG_NOT_TOUCHABLE while an activity is attached. Any exception is ignored.
     */
    public void hideRefreshIndicator() {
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
        } catch (Exception ex) {
        }
    }

    public void loadRetailers() {
        // Longitude is sent before latitude, both as strings of MapTabActivity's static values.
        RetailApi.getInstance().findNearbyRetailers(RetailDatabaseHelper.getInstance().getAccessToken(),
                String.valueOf(MapTabActivity.longitude),
                String.valueOf(MapTabActivity.latitude)).enqueue(new Callback<Retailer[]>() {
            @Override
            public void onResponse(Call<Retailer[]> call, Response<Retailer[]> response) {
                if (response.isSuccessful()) {
                    // A null body counts as an empty array, so the list is cleared instead of
                    // failing.
                    retailers = response.body() != null ? response.body() : new Retailer[0];
                    new GsonBuilder().setPrettyPrinting().create().toJson(retailers);
                    // A new adapter is built on every successful response. recyclerView may be
                    // null if no view was created.
                    adapter = new FavoritesAdapter(favorites,getActivity(),"FromRecommendedFragment");
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    if (recyclerView != null) {
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());

                        recyclerView.setAdapter(adapter);
                    }
                    refreshFavoriteList();
                }

                // Runs for both successful and unsuccessful responses, so the spinner never stays
                // on after a reply.
                hideRefreshIndicator();

            }

            @Override
            public void onFailure(Call<Retailer[]> call, Throwable t) {
                hideRefreshIndicator();
            }
        });
    }

    public FavoritesAdapter currentAdapter() {
        return adapter;
    }

    /**
     * Requires both retailers and adapter to be set, which onResponse does just before calling it.
     * Each retailer needs a non-null location. The city is stored as the address only when an
     * address exists.
     */
    public final void refreshFavoriteList() {
        favorites.clear();
        for (int trackerIndex = 0; trackerIndex < retailers.length; trackerIndex++) {

            FavoriteDetails details = new FavoriteDetails(retailers[trackerIndex].getCompanyName(), retailers[trackerIndex].getAvgRating(), null,
                    retailers[trackerIndex].getDistance(), retailers[trackerIndex].get_id(),
                    retailers[trackerIndex].getUser(), retailers[trackerIndex].getLocation().getCoordinates(), retailers[trackerIndex].getProfileImage(),
                    retailers[trackerIndex].isFavourite(), retailers[trackerIndex].getMobile());
            details.setMemberShip(retailers[trackerIndex].getMemberShip());
            if (retailers[trackerIndex].getAddress() != null) {
                details.setAddress(retailers[trackerIndex].getAddress().getCity());
            }
            favorites.add(details);
        }
        adapter.notifyDataSetChanged();
    }

    public static String substringAfterLast(String str, String separator) {
        int pos = str.lastIndexOf(separator);
        if (pos == -1) {
            return "";
        } else {
            pos += separator.length();
            return pos >= str.length() ? "" : str.substring(pos);
        }
    }

    public static String substringBeforeFirst(String str, String separator) {
        int pos = str.indexOf(separator);
        if (pos == -1) {
            return "";
        } else {
            return str.substring(0, pos);
        }
    }

    /**
     * Same logic as substringBeforeFirst. ("3.2#r1", "#") gives "3.2".
     */
    public static String substringBeforeFirstMatch(String str, String separator) {
        int pos = str.indexOf(separator);
        if (pos == -1) {
            return "";
        } else {
            return str.substring(0, pos);
        }
    }

    /**
     * Same logic as substringAfterLast. ("3.2#r1", "#") gives "r1".
     */
    public static String substringAfterLastDelimiter(String str, String separator) {
        int pos = str.lastIndexOf(separator);
        if (pos == -1) {
            return "";
        } else {
            pos += separator.length();
            return pos >= str.length() ? "" : str.substring(pos);
        }
    }
}
