/*
 * A dialog that loads the product ranges of one category from the server, lets the user pick the
 * ones not already in inventory, and posts the chosen ids back. onCreateView sets up the window,
 * binds and hides the views, then reads the arguments, which starts loadRanges. The load callback
 * either shows a message or builds a RangeSelectionAdapter. The adapter reports picks through
 * onSelectionChanged, and the select-all box rebuilds them through collectRangeIds; both write the
 * shared rangeIds list. Confirm sends rangeIds through saveRanges, which on success logs,
 * dismisses and calls the listener; each request blocks touches on the activity window until its
 * callback runs.
 */
package app.inventory.dialog;

import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.batch.android.Batch;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.inventory.model.AddRanges;
import com.welvibex.retailexperienceapp.products.model.RangeModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.common.AnalyticsLogger;
import app.database.RetailDatabaseHelper;
import app.inventory.RangeSelectionAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.ResponseBody;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InventoryRangeDialog extends DialogFragment implements SelectionListener {

    public LinearLayout cancelLayout;
    public LinearLayout confirmLayout;
    public LinearLayout selectAllLayout;
    public LinearLayout informationDividerLayout;
    public LinearLayout selectAllViewLayout;
    public LinearLayout informationLayout;
    public ProgressBar loadingProgress;
    public RecyclerView recyclerView;
    public CheckBox selectAllCheckBox;
    public TextView categoryInformationView;
    public TextView screenTitleView;
    /**
     * Null until the first successful load; only the success branch of loadRanges assigns it, and
     * collectRangeIds iterates it.
     */
    public List<RangeModel> ranges;
    public RangeSelectionAdapter adapter;
    /**
     * Holds the database ids (getDbId) of the ranges to submit, while inventoryRanges holds range
     * ids (getRangeId), so the two lists are never compared with each other.
     */
    public List<String> rangeIds = new ArrayList<>();
    public String categoryName;
    public String categoryId;
    public String categoryForRange;
    public SelectionListener listener;
    /**
     * Range ids already in inventory; readArguments replaces this empty default with the argument
     * list when one is given.
     */
    public ArrayList<String> inventoryRanges = new ArrayList<>();
    public TextView allSelectedMessageView;
    public TextView selectAllTextView;
    /**
     * Time of the last accepted confirm tap, in elapsedRealtime milliseconds; starting at 0 lets
     * the first tap through.
     */
    public long lastClickTime = 0;

    /**
     * The listener callback is implemented with no action here; this dialog reports a finished
     * save to its own listener field instead.
     */
    @Override
    public void onConfirmed() {
    }

    /**
     * Needs bindViews and readArguments to have run first, because it uses loadingProgress and
     * categoryForRange; the isAdded guard skips the request once the fragment is detached.
     */
    public void loadRanges() {
        if (!isAdded()) return;
        loadingProgress.setVisibility(View.VISIBLE);
        // Block touches while the request is running
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        RetailApi.getInstance().fetchRanges(categoryForRange).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Cancel is shown on failure too, so the user can still close the non-cancelable
                // dialog.
                if (isAdded()) {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    loadingProgress.setVisibility(View.GONE);
                    cancelLayout.setVisibility(View.VISIBLE);
                    if (getActivity() != null && getActivity().isFinishing()) {
                        return;
                    }
                    showToast(getActivity().getString(R.string.something_went_wrong_txt));
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Only a successful response reaches the parse; a parse exception or a null
                    // body goes to the catch, which restores touch and shows cancel.
                    if (response.isSuccessful()) {
                        JSONArray jsonObj = new JSONArray(response.body().string());
                        new GsonBuilder().setPrettyPrinting().create().toJson(jsonObj);
                        String rangesJson = jsonObj.toString();
                        ranges = RetailUtils.parseJsonList(rangesJson, RangeModel.class);
                        // Equal sizes with every range id present are taken to mean every range of
                        // the category is already in inventory, so no list is shown; with zero ranges
                        // and an empty inventory list the "not available" text is shown instead.
                        // Both counts and ids are compared.
                        if (ranges.size() == inventoryRanges.size() && allRangesInInventory()) {
                            // When this branch runs, showDialogControls is skipped, so only the
                            // message and the cancel button shown below are visible.
                            allSelectedMessageView.setText(ranges.size() == 0 ?
                                    getActivity().getString(R.string.ranges_not_available) : getActivity().getString(R.string.allselected_range));
                            allSelectedMessageView.setVisibility(View.VISIBLE);
                        } else {

                            // The adapter gets the inventory ids so it can treat those ranges as
                            // already present, and registering this dialog routes every pick to
                            // onSelectionChanged.
                            if (isAdded()) {
                                showDialogControls();
                                adapter = new RangeSelectionAdapter(InventoryRangeDialog.this.getActivity(), ranges, inventoryRanges, false);
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(InventoryRangeDialog.this.getActivity());
                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                adapter.setListener(InventoryRangeDialog.this);
                                recyclerView.setAdapter(adapter);
                            }
                        }
                    } else {
                        showToast(response.errorBody().string());
                        JSONObject jsonObj = new JSONObject(response.errorBody().string());
                        Gson objSerializer = new GsonBuilder().setPrettyPrinting().create();
                        objSerializer.toJson(jsonObj);
                        String log = "error :: " + objSerializer.toJson(jsonObj);
                    }
                    // Runs after both the success and error branches, so touch is restored and
                    // cancel is shown after every completed response.
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    loadingProgress.setVisibility(View.GONE);
                    cancelLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!isAdded() || getActivity() == null) return;
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    loadingProgress.setVisibility(View.GONE);
                    cancelLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Returns true for an empty ranges list, since the loop never runs, and false at the first
     * range whose id RetailUtils.containsIgnoreCase does not find in inventoryRanges.
     */
    private boolean allRangesInInventory() {
        for (RangeModel range : ranges) {
            if (!RetailUtils.containsIgnoreCase(inventoryRanges, range.getRangeId())) return false;
        }
        return true;
    }

    /**
     * Rebuilds rangeIds from every loaded range except those already in inventory. With
     * inventoryRanges ["A"] and ranges A and B, rangeIds ends up holding only B's database id.
     * With a null or empty inventory list every range is added. An edited_range event is tracked
     * for each range either way.
     */
    public final void collectRangeIds() {
        rangeIds.clear();
        if (inventoryRanges != null && (inventoryRanges == null || inventoryRanges.size() != 0))
            for (RangeModel range : ranges) {
                Batch.User.trackEvent("edited_range", range.getRangeName());
                boolean inInventory = false;
                for (String rangeId : inventoryRanges) {
                    // The comparison ignores case, so "a" in inventory matches a range id "A"; the
                    // loop keeps going after a match without changing the result.
                    if (rangeId.equalsIgnoreCase(range.getRangeId())) {
                        inInventory = true;
                    }
                }
                if (!inInventory) {
                    rangeIds.add(range.getDbId());
                }
            }
        else {
            for (RangeModel range : ranges) {
                Batch.User.trackEvent("edited_range", range.getRangeName());
                rangeIds.add(range.getDbId());
            }
        }
    }

    /**
     * Without arguments no request is made, so the controls hidden by hideControls stay hidden.
     */
    public void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("INVENTORY_RANGES")) inventoryRanges = arguments.getStringArrayList("INVENTORY_RANGES");
            if (arguments.containsKey("INVENTORY_CATEGORY_FOR_RANGE"))
                categoryForRange = arguments.getString("INVENTORY_CATEGORY_FOR_RANGE");

            if (arguments.containsKey("INVENTORYCATEGORYID"))
                categoryId = arguments.getString("INVENTORYCATEGORYID");
            if (arguments.containsKey("INVENTORYCATEGORYNAME")) {
                categoryName = arguments.getString("INVENTORYCATEGORYNAME");
                // Setting the title here depends on bindViews having run, which onCreateView
                // guarantees.
                screenTitleView.setText(categoryName);
            }

            loadRanges();
        }
    }

    @Override
    public void onSelectionChanged(List<String> selectedIds) {
        // rangeIds now refers to the list object the adapter passes, not a copy, so a later
        // rangeIds.clear() acts on that same object.
        rangeIds = selectedIds;
        // Only unticks select-all when the selection becomes empty; a selection that grows to
        // cover every range does not tick it.
        if (selectedIds != null && selectedIds.size() == 0 && selectAllCheckBox.isChecked()) {
            selectAllCheckBox.setChecked(false);
        }
        String log = "onCategoryAdded :: " + selectedIds.size();
    }

    public void dismissDialog() {
        InventoryRangeDialog.this.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: bindViews must run before hideControls and readArguments,
        // because both use the bound view fields, and readArguments starts the load.
        View v = inflater.inflate(R.layout.dialog_inventroy_selection, container);

        // Uses getDialog(), which must be non-null at this point, as it is when the fragment is
        // shown as a dialog.
        configureDialog();
        RetailUtils.applyTypefaceRecursively(v, "nunito-regular.ttf");
        bindViews(v);
        RetailUtils.attachHideKeyboardListener(v, getActivity());
        hideControls();
        readArguments();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets a fixed window size from the dimen resources on each resume.
        int width = getResources().getDimensionPixelSize(R.dimen.dimen_330);
        int height = getResources().getDimensionPixelSize(R.dimen.dimen_700);
        InventoryRangeDialog.this.getDialog().getWindow().setLayout(width, height);

    }

    /**
     * Sends categoryId and the current rangeIds with the access token; the confirm handler only
     * calls this when rangeIds is non-empty.
     */
    public void saveRanges() {
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("Content-Type", "application/json");
        headersMap.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
        AddRanges addRanges = new AddRanges();
        addRanges.setCategory(categoryId);
        addRanges.setRanges(rangeIds);

        Gson serializer = new GsonBuilder().setPrettyPrinting().create();
        serializer.toJson(addRanges);
        String log = "category :: " + serializer.toJson(addRanges);

        // The window is captured now so that the failure path and the catch can clear the touch
        // block even after the fragment has detached and getActivity() returns null.
        final Window window = getActivity().getWindow();
        loadingProgress.setVisibility(View.VISIBLE);
        // Block touches while the request is running
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        RetailApi.getInstance().addRanges(
                RetailDatabaseHelper.getInstance().getAccessToken(), addRanges).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                if (isAdded()) {
                    loadingProgress.setVisibility(View.GONE);
                    if (getActivity() != null && getActivity().isFinishing()) {
                        return;
                    }
                    showToast(getActivity().getString(R.string.something_went_wrong_txt));
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // Logs before dismissing, while rangeIds still holds the submitted ids,
                        // then tells the listener the save finished.
                        logAddedRanges();
                        String log = "response :: " + response.body();
                        InventoryRangeDialog.this.dismiss();
                        if (listener != null) listener.onConfirmed();
                    } else {
                        showToast(response.errorBody().string());
                    }
                    // Runs after dismiss on success; if the fragment is already detached
                    // getActivity() can be null here, and the resulting exception goes to the
                    // catch, which then clears the flag on the window captured at the start.
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    loadingProgress.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    if (!isAdded() || getActivity() == null) return;
                    loadingProgress.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Everything but the title and progress starts hidden; showDialogControls reveals it only
     * after a load that leaves ranges still to pick, and cancel is shown after every load.
     */
    public final void hideControls() {
        // Must run after bindViews, since every field used here is null until then.
        cancelLayout.setVisibility(View.GONE);
        confirmLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        selectAllLayout.setVisibility(View.GONE);
        informationDividerLayout.setVisibility(View.GONE);
        selectAllViewLayout.setVisibility(View.GONE);
        informationLayout.setVisibility(View.GONE);
    }

    public final void bindViews(View v) {
        confirmLayout = v.findViewById(R.id.ll_confirm);
        cancelLayout = v.findViewById(R.id.ll_cancel);
        selectAllLayout = v.findViewById(R.id.ll_select_all);
        informationDividerLayout = v.findViewById(R.id.ll_information_divider);
        selectAllViewLayout = v.findViewById(R.id.ll_select_all_view);
        informationLayout = v.findViewById(R.id.ll_information);
        loadingProgress = v.findViewById(R.id.pb_loading_progress);
        recyclerView = v.findViewById(R.id.recycler_view);
        selectAllCheckBox = v.findViewById(R.id.check_box_select_all);
        categoryInformationView = v.findViewById(R.id.tv_category_information);
        screenTitleView = v.findViewById(R.id.tv_screen_title);
        // Text setup happens during binding, so it applies before any load result arrives.
        categoryInformationView.setText(getString(R.string.inventory_range_information));
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        allSelectedMessageView = v.findViewById(R.id.tv_allSelectedMessage);
        selectAllTextView = v.findViewById(R.id.selectAllTextView);
        screenTitleView.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);
        selectAllTextView.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);

        // Unlike the close button, this handler checks a time window, because each accepted tap
        // can start a network save.
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignore repeated taps within five seconds
                if (SystemClock.elapsedRealtime() - lastClickTime < 5000) {
                    return;
                }
                // Set before checking rangeIds, so a tap that only shows the "required" toast also
                // blocks taps for five seconds. Example: an accepted tap at 12000 ms ignores a tap
                // at 15000 (3000 < 5000) and accepts one at 17000.
                lastClickTime = SystemClock.elapsedRealtime();

                if (rangeIds != null) {
                    if (rangeIds.size() > 0) {
                        saveRanges();
                    } else {
                        showToast(getActivity().getString(R.string.service_required_str));
                    }
                } else {
                    showToast(getActivity().getString(R.string.service_required_str));
                }
            }
        });
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter is null until a load leaves ranges to pick, so before that, or when
                // everything is already in inventory, the tap changes nothing; checking rebuilds
                // rangeIds from all the selectable ranges, and unchecking empties it.
                if (selectAllCheckBox.isChecked() && adapter != null) {
                    adapter.setSelectAll(true);
                    collectRangeIds();
                } else if (!selectAllCheckBox.isChecked() && adapter != null) {
                    adapter.setSelectAll(false);
                    rangeIds.clear();
                }
                // Redraws every row so the checkboxes match the new select-all state.
                if (adapter != null) adapter.notifyDataSetChanged();

            }
        });

    }

    public final void configureDialog() {
        InventoryRangeDialog.this.getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // With both set to false, the back key and outside touches do not close the dialog; only
        // the cancel button or a successful save dismisses it.
        InventoryRangeDialog.this.getDialog().setCancelable(false);
        InventoryRangeDialog.this.getDialog().setCanceledOnTouchOutside(false);
    }

    public final void showToast(String msg) {
        // Network callbacks can arrive after the activity has gone, so the toast is skipped when
        // the activity is null or finishing.
        if (getActivity() == null || getActivity().isFinishing()) return;
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Logs one analytics event per submitted id, with the id at the start of the label, and
     * returns early when rangeIds is null.
     */
    public final void logAddedRanges() {
        if (rangeIds == null) {
            return;
        }
        for (String rangeId : rangeIds) {
            String eventName = "Product_range_added_to_inventory";
            String eventAction = "Add Range name to inventory is tapped";
            String eventLabel = rangeId + " Add Range name to inventory is tapped";

            AnalyticsLogger.logContentSelected(eventName, eventAction, eventLabel);
        }
    }

    /**
     * The listener is called only after a successful save, right after dismiss.
     */
    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Called only from the load callback when some ranges are not yet in inventory; it reverses
     * every change made by hideControls.
     */
    public final void showDialogControls() {
        cancelLayout.setVisibility(View.VISIBLE);
        confirmLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        selectAllLayout.setVisibility(View.VISIBLE);
        informationDividerLayout.setVisibility(View.VISIBLE);
        selectAllViewLayout.setVisibility(View.VISIBLE);
        informationLayout.setVisibility(View.VISIBLE);
    }

}
