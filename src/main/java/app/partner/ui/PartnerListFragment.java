/*
 * Lists partners in a paged RecyclerView with a search box. fetchPartners starts
 * SEPartnerFetchService with the activity's current tab as the page number and an optional query.
 * onFetchResult reads the reply extras, records the page and passes the array to
 * onPartnersFetched, which builds the adapter on the first batch and merges later ones. The
 * adapter's load-more callback appends a null loading row and fetches the next page for the active
 * query or for all partners. Submitting a query or clearing it resets the page to 1 and empties
 * the list before fetching again.
 */
package app.partner.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.LoadMoreListener;

import com.batch.android.Batch;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.partner.SEPartnerActivity;
import com.welvibex.retailexperienceapp.partner.model.SEPartnerModel;
import com.welvibex.retailexperienceapp.partner.v2.SEPartnerFetchService;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.AnalyticsLogger;
import app.common.CountryCodeProvider;

import sellanex.PartnerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PartnerListFragment extends Fragment implements android.widget.SearchView.OnQueryTextListener, android.widget.SearchView.OnCloseListener {

    /**
     * Request code that onRequestPermissionsResult checks before dialing phoneNumber.
     */
    private static final int PERMISSION_REQUEST_CALL = 110;
    public LinearLayoutManager layoutManager;
    /**
     * Static, so every instance shares it; phoneCall dials whatever it holds.
     */
    public static String phoneNumber;
    public PartnerAdapter partnerAdapter;
    public TextView noResultsView;
    /**
     * Null while browsing all partners, set on submit and cleared by resetSearch. The load-more
     * callback and onPartnersFetched use it to choose between query paging and deduplicated
     * full-list paging.
     */
    public String searchQuery;
    public RecyclerView recyclerView;
    public android.widget.SearchView searchView;
    public ProgressBar progressBar;
    public RelativeLayout parentView;
    /**
     * Stays null until the first batch arrives. After that it is only cleared, never set back to
     * null, so later batches take the merge branch of onPartnersFetched.
     */
    public List<SEPartnerModel> partners = null;

    /**
     * The page number is read from SEPartnerActivity.getCurrentTab, so the hosting activity must
     * be an SEPartnerActivity; a null query asks for all partners.
     */
    public final void fetchPartners(String query) {
        Intent intent = new Intent(getActivity(), SEPartnerFetchService.class);
        intent.putExtra("BUNDLE_PAGE_COUNT", ((SEPartnerActivity) getActivity()).getCurrentTab());
        intent.putExtra("BUNDLE_SEARCH_QUERY", query);
        getActivity().startService(intent);
    }

    /**
     * The toast appears only while the fragment is added, but the loading state is cleared either
     * way, so the window becomes touchable again.
     */
    public final void showFetchError() {

        if (isAdded())
            Toast.makeText(SERetailApp.getInstance(), SERetailApp.getInstance().getString(R.string.something_went_wrong_txt), Toast.LENGTH_LONG).show();

        setLoading(false);
    }


    public final void onPartnersFetched(SEPartnerModel[] partners) {

        try {

            // First batch: wraps the array in a mutable list, creates the adapter and then
            // registers the load-more callback, which needs the adapter to exist.
            if (this.partners == null) {

                this.partners = new ArrayList<>(Arrays.asList(partners));
                partnerAdapter = new PartnerAdapter(getActivity(), this.partners, recyclerView);
                recyclerView.setAdapter(partnerAdapter);
                partnerAdapter.setOnLoadMoreListener(new LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // A null entry shows the loading row at the end of the list
                        PartnerListFragment.this.partners.add(null);
                        // Notifying only the last index makes the adapter draw the new loading row
                        // without rebinding the others.
                        partnerAdapter.notifyItemInserted(PartnerListFragment.this.partners.size() - 1);
                        if (searchQuery != null) {
                            fetchPartnersByQuery(searchQuery);

                        } else {
                            fetchAllPartners();

                        }
                    }
                });
            } else {

                List<SEPartnerModel> fetchedPartners = new ArrayList<>(Arrays.asList(partners));
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int size = PartnerListFragment.this.partners.size();
                        int newPartnerSize = fetchedPartners.size();

                        // Drops the last entry whenever the list is not empty, expecting it to be
                        // the null loading row added by the load-more callback. After a search or
                        // reset the list is empty, so nothing is removed.
                        if (PartnerListFragment.this.partners.size() - 1 >= 0) {
                            PartnerListFragment.this.partners.remove(PartnerListFragment.this.partners.size() - 1);
                            partnerAdapter.notifyItemRemoved(PartnerListFragment.this.partners.size());
                        }
                        // Search pages are appended as they come, followed by one full refresh.
                        // Full-list pages skip any partner whose id is already present, compared
                        // without case, and announce each new one at its index. For example, with
                        // ids A and B shown and a page of B and C, only C is added, at index 2.
                        if (searchQuery != null) {
                            PartnerListFragment.this.partners.addAll(fetchedPartners);
                            partnerAdapter.notifyDataSetChanged();
                        } else {
                            for (SEPartnerModel newPartner : fetchedPartners) {

                                if (!isPartnerInList(newPartner)) {

                                    PartnerListFragment.this.partners.add(newPartner);
                                    int index = partnerIndexOf(newPartner);
                                    if (index != -1) {
                                        partnerAdapter.notifyItemInserted(index);

                                    } else {

                                        partnerAdapter.notifyDataSetChanged();

                                    }
                                }
                            }
                        }
                        // Called after every merge, as the failure path in onFetchResult also
                        // does.
                        partnerAdapter.setLoaded();
                    }
                });
            }
            setLoading(false);
            // An empty list shows the no-results text, with a separate Egypt string when the
            // country code is EGY.
            if (this.partners.size() != 0 && this.partners != null) {
                this.noResultsView.setVisibility(View.GONE);

            } else {
                partnerAdapter.notifyDataSetChanged();
                this.noResultsView.setVisibility(View.VISIBLE);
                if (CountryCodeProvider.getCountryCode().equals("EGY")) {
                    this.noResultsView.setText(getString(R.string.noresults_egypt));
                } else {
                    this.noResultsView.setText(getString(R.string.noresults));
                }
            }

        } catch (Exception e) {
            // Any exception while merging only prints its trace and shows the no-results view.
            e.printStackTrace();
            this.noResultsView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Does nothing without an activity or while the activity finishes. Otherwise it hides the soft
     * keyboard and moves focus from the search view to the parent layout.
     */
    public final void hideKeyboard() {
        if (getActivity() == null) {
            return;
        }

        if (getActivity().isFinishing()) {
            return;
        }

        RetailUtils.hideKeyboard(searchView, getActivity());
        parentView.requestFocus();
        searchView.clearFocus();
    }

    /**
     * Linear scan matching ids without case; a null or empty list counts as not present.
     */
    public final boolean isPartnerInList(SEPartnerModel partner) {

        if (partners == null)
            return false;

        if (partners.size() == 0)
            return false;

        for (SEPartnerModel element : partners) {
            if (element.get_id().equalsIgnoreCase(partner.get_id()))
                return true;
        }

        return false;
    }

    /**
     * Clears the current list, if any, and restarts paging at page 1 before querying.
     */
    public final void searchPartners(String query) {
        // Blocks touches on the whole window until setLoading(false) runs from showFetchError,
        // onPartnersFetched or resetSearch.
        setLoading(true);
        if (partners != null)
            partners.clear();
        ((SEPartnerActivity) getActivity()).setCurrentTab(1);
        fetchPartnersByQuery(query);
    }

    public final void trackCall() {
        AnalyticsLogger.logContentSelected("call_made_from_partner_locator","Number of times Call Dialer is tapped","Number of times Call Dialer is tapped");
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupTouchListener() {

        // Returning false leaves the touch to the RecyclerView, so scrolling still works while
        // each touch hides the keyboard.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
    }

    /**
     * Hides the keyboard first on every call. Then, if the views exist and the activity is
     * running, it shows the spinner and sets FLAG_NOT_TOUCHABLE on the activity window, or hides
     * the spinner and clears the flag.
     */
    public void setLoading(boolean isLoading) {


        hideKeyboard();

        if (progressBar == null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        if (getActivity().isFinishing()) {

            return;
        }

        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            progressBar.setVisibility(View.GONE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        }
    }

    /**
     * BUNDLE_FETCH_STATUS of -1 marks a failure, BUNDLE_PARTNER_DATA holds a serialized
     * SEPartnerModel array, and BUNDLE_PAGE_COUNT is the page number the next fetch will send.
     * Extras without any of these keys change nothing beyond hiding the spinner.
     */
    public void onFetchResult(Intent data) {

        progressBar.setVisibility(View.GONE);
        Bundle extras = data.getExtras();

        if (extras != null) {

            if (extras.containsKey("BUNDLE_FETCH_STATUS")) {

                int status = extras.getInt("BUNDLE_FETCH_STATUS");

                if (status == -1) {

                    // On failure a trailing null loading row is removed and setLoaded is called.
                    // Paging then restarts at page 1 and an error toast is shown.
                    if (this.partners != null && !this.partners.isEmpty() && this.partners.get(this.partners.size() - 1) == null) {
                        this.partners.remove(this.partners.size() - 1);
                        partnerAdapter.notifyItemRemoved(this.partners.size());
                        partnerAdapter.setLoaded();
                    }
                    ((SEPartnerActivity) getActivity()).setCurrentTab(1);
                    showFetchError();
                    return;
                }
            }

            if (extras.containsKey("BUNDLE_PARTNER_DATA")) {

                SEPartnerModel[] partners = (SEPartnerModel[]) extras.getSerializable("BUNDLE_PARTNER_DATA");


                if (extras.containsKey("BUNDLE_PAGE_COUNT")) {
                    ((SEPartnerActivity) getActivity()).setCurrentTab(extras.getInt("BUNDLE_PAGE_COUNT"));
                }
                onPartnersFetched(partners);
                progressBar.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public boolean onClose() {

        resetSearch();

        // After 500 ms the search view is expanded again and the keyboard hidden; returning false
        // lets SearchView carry out its default close.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchView.setIconified(false);
                hideKeyboard();
            }
        }, 500);
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.layout_partner, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.pb_loading_progress);
        searchView = view.findViewById(R.id.search_view);
        parentView = view.findViewById(R.id.parentView);
        progressBar.setVisibility(View.VISIBLE);
        noResultsView = view.findViewById(R.id.nosearchresultTextView);

        searchView.setOnQueryTextListener(this);
        // Focus moves to the parent layout so the search box does not take it when the screen
        // opens.
        searchView.clearFocus();
        parentView.requestFocus();


        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        final Handler handler = new Handler();

        setupTouchListener();
        // Initial load of all partners; the spinner made visible above stays on until
        // onFetchResult hides it.
        fetchAllPartners();
        Batch.User.trackEvent("viewed_page", "Partner Locator List");
        SERetailApp.getInstance().logScreenView("Partner Locator List");
        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        // Clearing the text returns to the unfiltered list; other edits do nothing until the query
        // is submitted.
        if (newQuery.isEmpty()) {
            resetSearch();
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Stored before the empty check, so an empty submit sets searchQuery to an empty string
        // without starting a search.
        searchQuery = query;
        if (query != null) {
            if (!query.isEmpty()) {
                searchPartners(query);
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Only a grant for PERMISSION_REQUEST_CALL dials. A denial or an empty result array shows
        // a toast while the activity is running.
        boolean grantedPermission = requestCode == PERMISSION_REQUEST_CALL && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (grantedPermission) {
            phoneCall();
        } else {
            if (getActivity() != null && !getActivity().isFinishing()) {
                Toast.makeText(getActivity(), getString(R.string.permissionnotgranted), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the static phoneNumber filled in; the user still places
     * the call.
     */
    public final void phoneCall() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            getActivity().startActivity(intent);
            trackCall();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hideKeyboard();
    }

    /**
     * Clears the query and the list, resets paging to page 1 and fetches all partners again. The
     * list is cleared but not set to null, so the next batch goes through the merge path.
     */
    public final void resetSearch() {
        setLoading(false);
        noResultsView.setVisibility(View.GONE);
        searchQuery = null;
        RetailUtils.hideKeyboard(searchView, getActivity());
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (partners != null) {
                    partners.clear();
                    partnerAdapter.notifyDataSetChanged();
                }
            }
        });
        ((SEPartnerActivity) getActivity()).setCurrentTab(1);
        fetchAllPartners();

    }

    public void fetchAllPartners() {
        fetchPartners(null);
    }

    public void fetchPartnersByQuery(String query) {
        fetchPartners(query);
    }

    /**
     * Returns the index of the first entry with the same id, compared without case, or -1 if none
     * matches. The merge loop calls it right after adding, so it finds the entry just appended.
     */
    public final int partnerIndexOf(SEPartnerModel newPartner) {

        for (int count = 0; count < partners.size(); count++) {

            if (partners.get(count).get_id().equalsIgnoreCase(newPartner.get_id())) {
                return count;
            }
        }

        return -1;

    }

    /**
     * Returns the text before the first separator, or an empty string when there is none: "Acme@2
     * km" gives "Acme", and "Acme" gives "".
     */
    public static String substringBefore(String str, String separator) {
        int pos = str.indexOf(separator);
        return pos == -1 ? "" : str.substring(0, pos);
    }
    /**
     * Returns the text after the last separator, or an empty string when the separator is missing
     * or ends the string: "a@b@3 km" gives "3 km", and "a@" gives "".
     */
    public static String substringAfterLast(String str, String separator) {
        int pos = str.lastIndexOf(separator);
        if (pos == -1) {
            return "";
        } else {
            int end = pos + separator.length();
            return end >= str.length() ? "" : str.substring(end);
        }
    }
}
