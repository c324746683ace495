/*
 * Shows product categories in a pull-to-refresh list and, for users who are not electricians, a
 * horizontal strip of recommended products. Category data comes from an async request that starts
 * on creation and on each pull. Its callback swaps in a new CategoryAdapter that shares the
 * itemViews list, which updateDownloadStatus later scans to show download progress and to open a
 * finished PDF. Recommendations are requested on every resume and every pull. A cart change in
 * that strip triggers a delayed badge refresh on the host activity. Tapping a category opens its
 * ranges.
 */
package calnonor;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api2.RetailApi;
import app.commerce.model.AwsRecommendedData;
import app.common.AnalyticsLogger;
import app.dialogs.DialogUtils;
import app.products.adapters.CategoryAdapter;

import cart.recommendation.CartRecommendationAdapter;

import com.batch.android.Batch;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.awsRecommendation.presentation.activity.SEAWSRecommendationsActivity;
import com.welvibex.retailexperienceapp.products.SECategoryActivity;
import com.welvibex.retailexperienceapp.products.SERangeActivity;
import com.welvibex.retailexperienceapp.products.model.CategoryModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class CategoryListFragment extends Fragment {

    private SwipeRefreshLayout refreshLayout;
    private CategoryAdapter adapter;
    /**
     * Read from the isNotComingFromHomeScreen argument and forwarded to each range screen opened
     * from a tap; it stays false when the fragment has no arguments.
     */
    private boolean notFromHome;
    private RecyclerView recyclerView;
    /**
     * Replaced wholesale by each successful response body, so the reference becomes null when the
     * body is null.
     */
    private ArrayList<CategoryModel> categories = new ArrayList<>();
    /**
     * Handed to every CategoryAdapter built here and only read by this class, in
     * updateDownloadStatus; each view in it must carry a non-null tag, or the equals call there
     * throws.
     */
    private ArrayList<android.view.View> itemViews = new ArrayList<>();
    private RecyclerView awsRecyclerView;
    /**
     * Container for the recommendation strip; within this class only showAwsRecommendations
     * changes its visibility, and only to visible.
     */
    private android.view.View awsLayout;

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        android.view.View view = inflater.inflate(R.layout.fragment_category, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            notFromHome = bundle.getBoolean("isNotComingFromHomeScreen");
        }
        recyclerView = view.findViewById(R.id.recycler_view_category);
        refreshLayout = view.findViewById(R.id.refresh_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        awsLayout = view.findViewById(R.id.layout_aws);
        view.findViewById(R.id.tv_view_all).setOnClickListener(this::onViewAllClicked);
        awsRecyclerView = view.findViewById(R.id.rv_aws_recommendations);


        // A pull reloads categories and, for users who are not electricians, recommendations too;
        // the initial load below fetches only categories because onResume requests
        // recommendations.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                loadCategories();
                if (!RetailUtils.isElectricianUser()) {
                    requestAwsRecommendations();
                }
            }
        });
        // Shows the spinner before the first request, so it keeps spinning until a callback calls
        // hideRefreshing.
        refreshLayout.setRefreshing(true);
        loadCategories();
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        //==== Track category impression event ====
        AnalyticsLogger.logProductEvent("view_item", null, null, null, null, null);
        return view;
    }

    /**
     * Opens the full recommendations screen with the same PDPRecommended tag that the strip's
     * adapter is given.
     */
    private void onViewAllClicked(android.view.View view) {
        Intent intent = new Intent(requireActivity(), SEAWSRecommendationsActivity.class);
        intent.putExtra("throughAWSDetail", "PDPRecommended");
        startActivity(intent);
    }

    /**
     * Updates the row whose tag equals fileUrl; rows with other tags are left untouched.
     * Nothing happens when no item views exist.
     */
    public void updateDownloadStatus(String downloadID,int progressPercent, int downloadStatus, String fileUrl, final String filename) {
        if(itemViews!=null && itemViews.size()>0) {
            for (android.view.View view : itemViews) {
                // Matching is by string equality of the tag with fileUrl, so several rows tagged
                // with the same URL are all updated.
                if (view.getTag().equals(fileUrl)) {
                    ImageView downloadImageStatus = view.findViewById(R.id.img_view_status);
                    ProgressBar progressBar = view.findViewById(R.id.progressWheel);
                    LinearLayout downloadDeleteLayout = view.findViewById(R.id.download_delete_ll);
                    // Status values other than the five handled leave the row unchanged; PENDING
                    // shows the spinner without changing whether the buttons can be clicked.
                    switch (downloadStatus) {
                        case DownloadManager.STATUS_PENDING:
                            progressBar.setVisibility(android.view.View.VISIBLE);
                            downloadImageStatus.setVisibility(android.view.View.GONE);
                            break;
                        case DownloadManager.STATUS_PAUSED:
                            progressBar.setVisibility(android.view.View.VISIBLE);
                            downloadImageStatus.setVisibility(android.view.View.GONE);
                            //Disable Delete and Download button
                            downloadDeleteLayout.setClickable(false);
                            break;
                        case DownloadManager.STATUS_RUNNING:
                            // Values above 100 are ignored: for example, 45 shows the bar at 45 of
                            // 100, while 120 leaves the row as it was.
                            if (progressPercent<=100) {
                                // new Handler() binds to the calling thread's Looper, so the
                                // caller must run on a thread that has one, and the update runs
                                // after messages already queued there.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        downloadImageStatus.setVisibility(android.view.View.GONE);
                                        progressBar.setVisibility(android.view.View.VISIBLE);
                                        progressBar.setMax(100);
                                        progressBar.setProgress(progressPercent);
                                        //Disable Delete and Download button
                                        downloadDeleteLayout.setClickable(false);
                                    }
                                });
                            }
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            progressBar.setVisibility(android.view.View.GONE);

                            // The status image switches to the delete icon, with a placeholder
                            // shown while Picasso loads it.
                            Picasso.with(getActivity())
                                    .load(R.drawable.ic_delete)
                                    .placeholder(R.drawable.ic_no_image)
                                    .into(downloadImageStatus);
                            //Enable Delete and Download button
                            downloadImageStatus.setVisibility(android.view.View.VISIBLE);
                            downloadDeleteLayout.setClickable(true);

                            // Looks for the file by name in the app-specific external Documents
                            // directory; if it is absent, the row is still updated but nothing
                            // opens.
                            File f = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), filename);
                            if(f.exists()) {
                                try {
                                    File file = new File(f.getAbsolutePath());
                                    // A content URI from the FileProvider with this authority
                                    // stands in for a raw file path; getUriForFile throws if the
                                    // file lies outside the provider's configured paths, and the
                                    // catch below absorbs that.
                                    Uri path = FileProvider.getUriForFile(
                                            getActivity(), "com.welvibex.myschneider_electrician.provider", file);
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(path, "application/pdf");
                                    // NO_HISTORY keeps the viewer out of the back stack, and the
                                    // read grant lets the receiving app open the content URI.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    getActivity().startActivity(intent);
                                } catch (Exception e) {
                                    // Also catches ActivityNotFoundException when no app handles
                                    // PDFs, so the row stays updated even though no viewer opens.
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case DownloadManager.STATUS_FAILED:
                            progressBar.setVisibility(android.view.View.GONE);

                            // A failed download restores the download icon and makes the row's
                            // buttons clickable again.
                            Picasso.with(getActivity())
                                    .load(R.drawable.ic_download)
                                    .placeholder(R.drawable.ic_no_image)
                                    .into(downloadImageStatus);
                            //Enable Delete and Download button
                            downloadImageStatus.setVisibility(android.view.View.VISIBLE);
                            downloadDeleteLayout.setClickable(true);
                            break;
                    }
                }
            }
        }
    }

    private void loadCategories() {

        // Retrofit runs the request off the main thread and delivers both callbacks on the main
        // thread, so UI calls inside them need no posting.
        Call<ArrayList<CategoryModel>> call = RetailApi.getInstance().fetchAllCategories();
        call.enqueue(new Callback<ArrayList<CategoryModel>>() {
            @Override
            public void onResponse(Call<ArrayList<CategoryModel>> call, Response<ArrayList<CategoryModel>> response) {
                if (response.isSuccessful()) {
                    try {
                        hideRefreshing();
                        // Clearing empties the list object that the previous adapter still holds,
                        // before the reference moves to the new body.
                        if (categories != null && categories.size() > 0) {
                            categories.clear();
                        }
                        categories = response.body();
                        response.body().toString();
                        // A null or empty body leaves the current adapter in place and shows a
                        // toast instead.
                        if (categories != null && categories.size() != 0) {
                            adapter = new CategoryAdapter(categories, getActivity(), categoryClickListener, itemViews);
                            recyclerView.setAdapter(adapter);
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.categories_not_available), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // getResources throws IllegalStateException once the fragment is detached;
                        // this catch still stops the spinner.
                        hideRefreshing();
                        e.printStackTrace();
                    }
                } else {
                    // An unsuccessful HTTP status only stops the spinner and keeps whatever list
                    // is already shown.
                    hideRefreshing();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<CategoryModel>> call, Throwable t) {

                // When the fragment is detached, the failure is dropped without a toast and the
                // spinner is not stopped.
                if (isAdded() && getActivity() != null) {
                    Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                    hideRefreshing();
                }
            }
        });
    }

    private android.view.View.OnClickListener categoryClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
            // Each row view must carry its CategoryModel as its tag; a tag of another type throws
            // ClassCastException.
            CategoryModel model = (CategoryModel) view.getTag();
            Intent intent = new Intent(getActivity(), SERangeActivity.class);
            intent.putExtra("dbCategoryId", model.getDbId());
            intent.putExtra("categoryId", model.getId());
            intent.putExtra("categoryName", model.getCategoryName());
            // Passes the home-screen flag along unchanged, so the next screen gets the same value
            // this one received.
            intent.putExtra("isNotComingFromHomeScreen", notFromHome);
            startActivity(intent);
            Batch.User.trackEvent("selected_category", model.getCategoryName());
            trackCategoryTap(model);
        }
    };

    /**
     * Logs the analytics events for a tapped category.
     *
     * @param category category model
     */
    private void trackCategoryTap(CategoryModel category) {
        AnalyticsLogger.logProductEvent("view_item", null, null,
                category.getDbId(), null, null);

        // For a category named Switches, the description reads "Switches Product Category is
        // tapped".
        AnalyticsLogger.logContentSelected("product_category_tapped", "Product Category is tapped", category.getCategoryName() + " Product Category is tapped");
        AnalyticsLogger.logContentSelected("Number of times Product Category",
                "Number of times Product Category", "Number of times Product Category " + category.getCategoryName() + " is tapped");

        AnalyticsLogger.logEmptyEvent("product_category_tapped", "Product Category is tapped", category.getCategoryName() + " Product Category is tapped");

    }

    public void hideRefreshing() {
        try {
            if (refreshLayout != null) {
                // Posting runs the reset on the main thread after pending work on the refresh
                // view, so this method may be called from any thread.
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                        if(getActivity()!=null) {
                            // Clears FLAG_NOT_TOUCHABLE on the host window so touches reach it
                            // again; this class never sets that flag itself.
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }
                });
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume, for users who are not electricians, reloads the profile and rebuilds
        // the recommendation strip.
        if (!RetailUtils.isElectricianUser()) {
            DialogUtils.helper.loadProfile(requireActivity());
            requestAwsRecommendations();

        }

    }

    private void requestAwsRecommendations() {
        // The callback result is passed on.
        DialogUtils.helper.fetchPincodeStatus(requireActivity(), true, (succuss, data) -> {

            handleAwsRecommendations(succuss, data);
        });
    }

    private void handleAwsRecommendations(Boolean success, Object data) {
        // success is unboxed, so a null flag throws; on false the strip is left as it was.
        if (success) {
            // data must be an AwsRecommendedData whenever success is true, or the cast throws.
            showAwsRecommendations((AwsRecommendedData) data);
        }
    }

    private void showAwsRecommendations(AwsRecommendedData data) {
        //Aws Recommendations layout view
        awsLayout.setVisibility(android.view.View.VISIBLE);
        // Each call builds a fresh horizontal layout manager and adapter, replacing the previous
        // strip contents.
        awsRecyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false));
        CartRecommendationAdapter mAwsRecommendationListAdapter = new
                CartRecommendationAdapter(requireActivity(), data.getItems(), awsRecyclerView, data.getAddToCart(), "PDPRecommended");

        awsRecyclerView.setAdapter(mAwsRecommendationListAdapter);
        // If cart count changed, then update the badge count
        mAwsRecommendationListAdapter.setCartChangedListener(this::deferCartBadgeUpdate);
    }

    /**
     * The success flag is ignored; the badge refresh runs 250 ms later on the calling thread's
     * Looper.
     */
    private void deferCartBadgeUpdate(boolean success) {
        new Handler().postDelayed(this::updateCartBadge, 250);
    }

    private void updateCartBadge() {
        // Only a SECategoryActivity host is updated; a detached fragment yields null, which fails
        // instanceof, so nothing happens.
        if (getActivity() instanceof SECategoryActivity) {
            ((SECategoryActivity) getActivity()).updateCartBadge();
        }


    }
}
