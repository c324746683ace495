/*
 * Shows the inventory ranges of one category as a list and opens dialogs to create ranges or to
 * pick sub-ranges. onCreate reads the category extras and binds the views. onStart and
 * swipe-to-refresh both call loadRanges, which fetches ranges with the stored access token, maps
 * them through Gson into InventoryRanges, rebuilds the RangeAdapter and records each range oid in
 * rangeOids. When the category has no ranges, the create-ranges dialog opens on its own with those
 * oids. The dialogs report back through SelectionListener, and onConfirmed triggers a reload.
 * Every response and failure path ends in endRefreshingAnimation, which stops the spinner and
 * clears FLAG_NOT_TOUCHABLE on the window.
 */
package com.welvibex.retailexperienceapp.inventory;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.inventory.model.InventoryRanges;
import com.welvibex.retailexperienceapp.inventory.model.Ranges;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.inventory.RangeAdapter;
import app.inventory.dialog.InventoryRangeDialog;
import app.inventory.dialog.SelectionListener;
import app.inventory.dialog.SubRangeSelectionDialog;
import okhttp3.ResponseBody;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class ActivityInventoryRanges extends SEBaseLocActivity implements SelectionListener {
    public ImageView cartButton,backButton;
    public TextView titleView, cartCountView;
    public RangeAdapter adapter;
    /**
     * categoryId and categoryName come from the launching intent and are read both in
     * readIntentExtras and again in onCreate. categoryForRange is set only when its extra is
     * present; otherwise it stays null and is passed to the dialogs as null.
     */
    public String categoryId=null,categoryName=null,categoryForRange=null;
    public InventoryRanges ranges=null; public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout = null;
    public ProgressBar progressBar;

    /**
     * Holds the range oids from the latest successful load. It is cleared before being refilled,
     * so a reload that returns 3 ranges after one that returned 5 leaves exactly 3 entries.
     */
    public ArrayList<String> rangeOids = new ArrayList<String>();

    private ArrayList<String> selectedPprofileIds = new ArrayList<String>();
    public RelativeLayout cartLayout;
    /**
     * Retrofit's enqueue sends the request off the calling thread and, on Android, delivers these
     * callbacks on the main thread. That is why the callbacks can touch views and show toasts
     * directly.
     */
    public void loadRanges(final String categoryId) {
        RetailApi.getInstance().getInventoryRanges(RetailDatabaseHelper.getInstance().getAccessToken(),categoryId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the list already on screen stays as it is; the code only
                // shows a toast and stops the spinner.
                Toast.makeText(ActivityInventoryRanges.this,getString(R.string.something_went_wrong_txt),Toast.LENGTH_SHORT).show();
                endRefreshingAnimation();
            }
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        JSONObject responseWrapper = new JSONObject(response.body().string());
                        new GsonBuilder().setPrettyPrinting().create().toJson(responseWrapper);
                        // The body is parsed into a JSONObject, turned back into a string and
                        // mapped onto InventoryRanges. The result is kept in the ranges field,
                        // which also supplies the currency for the adapter.
                        ranges = new Gson().fromJson(responseWrapper.toString(), InventoryRanges.class);
                        Ranges[] categoryRanges = ranges.getRanges();
                        rangeOids.clear();
                        // A null array from getRanges throws at length, and the catch below only
                        // stops the spinner.
                        if (categoryRanges.length > 0) {
                            for (int i = 0; i < categoryRanges.length; i++)
                                rangeOids.add(categoryRanges[i].getRangeOid());
                            // A new adapter and layout manager are built on every non-empty load
                            // instead of updating the old adapter, so the list shows only the
                            // latest response.
                            adapter = new RangeAdapter(ActivityInventoryRanges.this,categoryRanges,categoryId,ranges.getCurrency());
                            LinearLayoutManager layoutManager = new LinearLayoutManager(ActivityInventoryRanges.this);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(adapter);
                        }else {
                            // With zero ranges the RecyclerView keeps whatever adapter it had. The
                            // create dialog then opens with an empty rangeOids.
                            showCreateRangesDialog();
                        }
                    } else {
                        // The error body must parse as a JSON object. If it has an "error" string,
                        // that string is shown as a long toast; otherwise nothing is shown. A body
                        // that is not JSON throws into the catch.
                        JSONObject json = new JSONObject(response.errorBody().string());
                        if (json.has("error")) {
                            String error = json.getString("error");
                            Toast.makeText(ActivityInventoryRanges.this,error,Toast.LENGTH_LONG).show();
                        }
                    }
                    // This runs after both the success and the error-status branch. The catch
                    // covers parse failures, so the spinner stops on every path.
                    endRefreshingAnimation();
                } catch (Exception exception) {
                    endRefreshingAnimation();
                }
            }
        });
    }

    /**
     * Each field is assigned only when its key is present, so a missing extra leaves the field at
     * its earlier value, which is null the first time.
     */
    public void readIntentExtras(){
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            if(extras.containsKey("INVENTORYCATEGORYID"))
                this.categoryId = extras.getString("INVENTORYCATEGORYID");
            if(extras.containsKey("INVENTORYCATEGORYNAME"))
                this.categoryName = extras.getString("INVENTORYCATEGORYNAME");
            if(extras.containsKey("INVENTORY_CATEGORY_FOR_RANGE"))
                this.categoryForRange = extras.getString("INVENTORY_CATEGORY_FOR_RANGE");
        }
    }


    @Override
    public void onConfirmed() {
        loadRanges(categoryId);
    }

    @Override
    public void onSelectionChanged(List<String> selections) {

    }

    /**
     * Any fragment still tagged "create_ranges" is removed before the new dialog is shown under
     * the same tag. The dialog receives the current range oids plus the category id, name and
     * range category.
     */
    public void showCreateRangesDialog(){
        FragmentManager fm = getFragmentManager();
        Fragment previousDialog = fm.findFragmentByTag("create_ranges");
        if(previousDialog != null){
            fm.beginTransaction().remove(previousDialog).commit();
        }
        InventoryRangeDialog editDialog = new InventoryRangeDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("INVENTORY_RANGES",rangeOids);
        bundle.putString("INVENTORY_CATEGORY_FOR_RANGE",categoryForRange);
        bundle.putString("INVENTORYCATEGORYID",categoryId);
        bundle.putString("INVENTORYCATEGORYNAME",categoryName);
        editDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.SubmissionDialog);

        editDialog.show(fm, "create_ranges");
        editDialog.setArguments(bundle);
        editDialog.setListener(this);
    }
    /**
     * Uses the same "create_ranges" tag as the create dialog, so opening either one removes the
     * other. The bundle carries the chosen range's name, id, oid and sub-range list together with
     * the category extras.
     */
    public void showEditRangeDialog(String rangeName,String rangeId,String rangeOId,ArrayList<String> subRanges){
        FragmentManager fm = getFragmentManager();
        Fragment previousDialog = fm.findFragmentByTag("create_ranges");
        if(previousDialog != null){
            fm.beginTransaction().remove(previousDialog).commit();
        }
        SubRangeSelectionDialog editDialog = new SubRangeSelectionDialog();
        Bundle bundle = new Bundle();
        bundle.putString("INVENTORY_RANGES_ID",rangeId);
        bundle.putString("INVENTORY_RANGES_OID",rangeOId);
        bundle.putString("INVENTORY_CATEGORY_FOR_RANGE",categoryForRange);
        bundle.putString("INVENTORYCATEGORYID",categoryId);
        bundle.putString("INVENTORYCATEGORYNAME",categoryName);
        bundle.putString("INVENTORY_RANGE_NAME",rangeName);
        bundle.putStringArrayList("INVENTORY_SUB_RANGES",subRanges);
        editDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.SubmissionDialog);
        editDialog.show(fm, "create_ranges");
        editDialog.setArguments(bundle);
        editDialog.setListener(this);
    }
    @Override
    public void onStart() {
        super.onStart();

        // onStart runs each time the activity becomes visible, so coming back from another screen
        // reloads the list. The callback runs only after onStart returns, by which point the
        // refresh view below has been found and set spinning.
        loadRanges(categoryId);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setRefreshing(true);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        progressBar = (ProgressBar) findViewById(R.id.pb_loading_progress);
        progressBar.setVisibility(View.GONE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRanges(categoryId);
            }
        });
    }
    /**
     * The stop is posted to the refresh view's message queue so that it runs on the UI thread.
     * Clearing FLAG_NOT_TOUCHABLE lets the window take touches again if that flag was set. A null
     * refreshLayout makes this a no-op.
     */
    public void endRefreshingAnimation() {
        try {
            if (this.refreshLayout != null) {
                this.refreshLayout.post(new Runnable() {
                    public void run() {
                        refreshLayout.setRefreshing(false);
                        if (ActivityInventoryRanges.this != null) {
                            // Let the window take touches again
                            ActivityInventoryRanges.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }
                });
            }
        } catch (Exception exception) {
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory);
        readIntentExtras();
        cartLayout = (RelativeLayout) findViewById(R.id.rl_cart);
        // The cart area is reused as an add button: it stays visible with a plus icon and a hidden
        // count, and tapping it opens the create-ranges dialog.
        cartLayout.setVisibility(View.VISIBLE);
        cartButton = (ImageView) findViewById(R.id.btn_cart);
        cartButton.setImageDrawable(getResources().getDrawable(R.drawable.plus));
        cartCountView = (TextView) findViewById(R.id.tv_cart_count);
        cartCountView.setVisibility(View.GONE);
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.tv_screen_title);
        ViewGroup.LayoutParams cartIconParam =  cartButton.getLayoutParams();
        // The icon is sized to the mar_25 dimension in both width and height; the pixel value is
        // cast to int, which drops any fraction.
        cartIconParam.width= (int) getResources().getDimension(R.dimen.mar_25);
        cartIconParam.height= (int) getResources().getDimension(R.dimen.mar_25);
        cartButton.setLayoutParams(cartIconParam);
        final View rootView = getWindow().getDecorView().getRootView();
        // The typeface is applied to the whole decor view tree after setContentView, so every view
        // in the inflated layout gets it.
        RetailUtils.applyTypefaceRecursively(rootView, "nunito-regular.ttf");


        Bundle extras = getIntent().getExtras();
        // The intent must carry extras here; a null bundle throws in onCreate. A missing key gives
        // null, and a null categoryName leaves the title empty.
        this.categoryId = extras.getString("INVENTORYCATEGORYID");
        this.categoryName = extras.getString("INVENTORYCATEGORYNAME");
        titleView.setText(categoryName);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCreateRangesDialog();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_inventory);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
