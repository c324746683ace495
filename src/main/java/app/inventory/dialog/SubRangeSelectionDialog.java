/*
 * A non-cancelable dialog fetches the sub ranges of one range and lets the user pick those not yet
 * in the inventory. It then posts the picks with the category and range ids, and notifies a
 * listener on success. onCreateView wires the views, hides every section, reads the arguments and
 * starts the fetch. If any sub range is still addable, the fetch success path builds the adapter,
 * which reports picks back through onSelectionChanged. selectedNodes is the shared state: the
 * adapter, the select-all box and submitSubRanges all read or replace it. Each request blocks
 * touches on the host window until its callback clears the flag.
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

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.inventory.model.AddSubRanges;
import com.welvibex.retailexperienceapp.products.model.SubRangesModel;

import app.inventory.SubRangeSelectionAdapter;

import app.api2.RetailApi;

import app.common.AnalyticsLogger;

import app.database.RetailDatabaseHelper;

import com.welvibex.retailexperienceapp.utils.RetailUtils;

import org.json.JSONArray;

import org.json.JSONObject;

import retrofit2.Call;

import retrofit2.Callback;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import com.google.gson.GsonBuilder;

import com.google.gson.Gson;

/**
 * It implements SelectionListener only to receive the adapter's selection updates; confirmation to
 * the caller goes through the separate listener field.
 */
public class SubRangeSelectionDialog extends DialogFragment implements SelectionListener {

    public LinearLayout confirmLayout, cancelLayout, selectAllLayout, informationDividerLayout, selectAllViewLayout, informationLayout;
    public TextView categoryInformationView, screenTitleView, selectAllTextView,allSelectedMessageView;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public SubRangeSelectionAdapter adapter;
    public CheckBox selectAllCheckBox;
    /**
     * This is null until a fetch succeeds. updateSelectedNodes only runs once an adapter exists,
     * and the adapter is only created after this list is set.
     */
    public List<SubRangesModel> subRanges;
    /**
     * Holds the getDbId values of the chosen sub ranges, which are sent as the request's nodes.
     * onSelectionChanged replaces this reference with the list the adapter passes.
     */
    public List<String> selectedNodes =new ArrayList<>();
    /**
     * Holds the ids of sub ranges already in the inventory. They are compared case-insensitively
     * against getId, not getDbId.
     */
    public ArrayList<String> existingSubRanges = new ArrayList<>();
    public String categoryId;
    public String rangeId;
    public String rangeOid;
    public SelectionListener listener;
    /**
     * Elapsed-realtime milliseconds of the last accepted confirm tap. It is zero before any tap.
     */
    public long lastClickTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_inventroy_selection, container);
        // Back-press and outside-touch cancelling are disabled, so the dialog closes only through
        // cancel or a successful submit.
        configureDialog();

        RetailUtils.applyTypefaceRecursively(rootView, "nunito-regular.ttf");

        // The views must be bound before hideLayouts and the fetch, because both use the fields
        // assigned here.
        bindViews(rootView);
        RetailUtils.attachHideKeyboardListener(rootView, getActivity());
        hideLayouts();
        // The arguments supply rangeOid, which the fetch sends, so they are read before the fetch
        // starts.
        readArguments();
        fetchSubRanges();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window is resized to these two dimension resources each time the fragment resumes.
        int changedWidth = getResources().getDimensionPixelSize(R.dimen.dimen_330);
        int changedHeight = getResources().getDimensionPixelSize(R.dimen.dimen_480);
        getDialog().getWindow().setLayout(changedWidth, changedHeight);
    }

    public final void configureDialog() {
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * Every section stays hidden until the fetch finds sub ranges to offer. Only then does
     * showLayouts reveal them; cancel is shown after every fetch.
     */
    public final void hideLayouts() {
        cancelLayout.setVisibility(View.GONE);
        confirmLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        selectAllLayout.setVisibility(View.GONE);
        informationDividerLayout.setVisibility(View.GONE);
        selectAllViewLayout.setVisibility(View.GONE);
        informationLayout.setVisibility(View.GONE);
    }

    /**
     * Called only from the fetch success path, when at least one fetched sub range is not yet in
     * the inventory.
     */
    public final void showLayouts() {
        cancelLayout.setVisibility(View.VISIBLE);
        confirmLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        selectAllLayout.setVisibility(View.VISIBLE);
        informationDividerLayout.setVisibility(View.VISIBLE);
        selectAllViewLayout.setVisibility(View.VISIBLE);
        informationLayout.setVisibility(View.VISIBLE);
    }

    public final void bindViews(View rootView) {
        confirmLayout = rootView.findViewById(R.id.ll_confirm);
        cancelLayout =  rootView.findViewById(R.id.ll_cancel);
        selectAllLayout = rootView.findViewById(R.id.ll_select_all);
        informationDividerLayout = rootView.findViewById(R.id.ll_information_divider);
        selectAllViewLayout = rootView.findViewById(R.id.ll_select_all_view);
        informationLayout = rootView.findViewById(R.id.ll_information);
        progressBar = rootView.findViewById(R.id.pb_loading_progress);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        selectAllCheckBox = rootView.findViewById(R.id.check_box_select_all);
        categoryInformationView = rootView.findViewById(R.id.tv_category_information);
        screenTitleView = rootView.findViewById(R.id.tv_screen_title);
        allSelectedMessageView = rootView.findViewById(R.id.tv_allSelectedMessage);

        // Sets the explanatory text once; the information section that holds it stays hidden until
        // showLayouts.
        categoryInformationView.setText(getString(R.string.inventory_subrange_information));

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        selectAllTextView = rootView.findViewById(R.id.selectAllTextView);

        screenTitleView.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);
        selectAllTextView.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignore repeated taps within five seconds
                if (SystemClock.elapsedRealtime() - lastClickTime < 5000) {
                    return;
                }
                // The time is recorded before the selection is checked, so a rejected tap also
                // starts the window. A tap at 10000 ms blocks taps until 15000 ms, because 13000 −
                // 10000 = 3000 < 5000.
                lastClickTime = SystemClock.elapsedRealtime();
                // A null or empty selection shows the required-selection toast instead of posting.
                if (selectedNodes != null) {
                    if (selectedNodes.size() >0) {
                        submitSubRanges();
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
            public void onClick(View v) {

                // isChecked already reflects the new state when the click arrives. Checking fills
                // selectedNodes with every addable sub range, and unchecking empties it.
                if (selectAllCheckBox.isChecked() && adapter != null) {
                    adapter.setSelectAll(true);
                    updateSelectedNodes();
                }
                else if (!selectAllCheckBox.isChecked() && adapter != null) {
                    adapter.setSelectAll(false);
                    selectedNodes.clear();
                }
                if (adapter != null) {
                    // Rebinds every row so that each row's check box shows the state set by
                    // setSelectAll.
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Each value is read only when its key is present. A missing key leaves the field as it was:
     * an empty existing list and null ids.
     */
    public void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {

            if (bundle.containsKey("INVENTORY_SUB_RANGES")) {
                existingSubRanges = bundle.getStringArrayList("INVENTORY_SUB_RANGES");
            }

            if (bundle.containsKey("INVENTORY_CATEGORY_FOR_RANGE")) {
                bundle.getString("INVENTORY_CATEGORY_FOR_RANGE");
            }

            if (bundle.containsKey("INVENTORYCATEGORYID")) {
                categoryId = bundle.getString("INVENTORYCATEGORYID");
            }
            if (bundle.containsKey("INVENTORY_RANGES_OID")) {
                rangeOid = bundle.getString("INVENTORY_RANGES_OID");
            }
            if (bundle.containsKey("INVENTORY_RANGES_ID")) {
                rangeId = bundle.getString("INVENTORY_RANGES_ID");
            }

            fetchSubRanges();
        }
    }

    public void fetchSubRanges() {

        // Without an attached fragment, getActivity would be null, so no request is made.
        if (!isAdded())
            return;

        progressBar.setVisibility(View.VISIBLE);
        // Block touches on the screen while the request runs
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // The request is keyed by rangeOid, which stays null if that argument was missing.
        Call<ResponseBody> call = RetailApi.getInstance().getNodes(rangeOid);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Touch blocking is released and cancel is revealed, because every other section
                // stays hidden after a failure. Cancel is then the user's only way out.
                if (isAdded()) {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBar.setVisibility(View.GONE);
                    cancelLayout.setVisibility(View.VISIBLE);
                    if (getActivity() == null || getActivity().isFinishing())
                        return;

                    showToast(getActivity().getString(R.string.something_went_wrong_txt));
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any exception here, including a body that is not a JSON array, lands in the
                // catch block. That block only releases touches and hides progress if the fragment
                // is still attached.
                try {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBar.setVisibility(View.GONE);
                    cancelLayout.setVisibility(View.VISIBLE);
                    if (response.isSuccessful()) {
                        String json = response.body().string();
                        JSONArray jsonArrayWrapper = new JSONArray(json);
                        GsonBuilder gson = new GsonBuilder();
                        gson.setPrettyPrinting().create().toJson(jsonArrayWrapper);
                        // The array text is converted into model objects through
                        // RetailUtils.parseJsonList.
                        subRanges = RetailUtils.parseJsonList(jsonArrayWrapper.toString(), SubRangesModel.class);
                        // Equal sizes with every sub range id present are taken to mean every sub
                        // range is already in the inventory, so the list and other controls stay
                        // hidden and only a message and cancel show. An empty response with no
                        // existing sub ranges gives the "not available" text instead.
                        if (subRanges.size() == existingSubRanges.size() && allSubRangesExisting()) {
                            if (subRanges.size() == 0) {
                                allSelectedMessageView.setText(getActivity().getString(R.string.sub_ranges_not_available));
                            } else {
                                allSelectedMessageView.setText(getActivity().getString(R.string.allselected_subrange));
                            }
                            allSelectedMessageView.setVisibility(View.VISIBLE);
                        } else {

                            if (isAdded()) {
                                showLayouts();
                                // The adapter also receives the existing ids, so it can treat them
                                // differently from new ones.
                                adapter = new SubRangeSelectionAdapter(getActivity(), subRanges, existingSubRanges, false);
                                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                // Registering the dialog here is what routes row taps into
                                // onSelectionChanged.
                                adapter.setListener(SubRangeSelectionDialog.this);
                                recyclerView.setAdapter(adapter);
                            }
                        }
                    } else {
                        // On a non-success status, the raw error body is shown as the toast text.
                        showToast(response.errorBody().string());
                        String json = response.errorBody().string();
                        JSONObject resultObject = new JSONObject(json);
                        GsonBuilder gson = new GsonBuilder();
                        Gson serializer = gson.setPrettyPrinting().create();
                        serializer.toJson(resultObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (isAdded() && getActivity() != null) {
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Returns true for an empty subRanges. For example, fetched ids [A, B] with existing [a, b]
     * gives true, so the all-selected message shows. With existing [A, C], B is missing, so it
     * returns false and the list is shown.
     */
    private boolean allSubRangesExisting() {
        for (SubRangesModel subRangesModel : subRanges) {
            if (!RetailUtils.containsIgnoreCase(existingSubRanges, subRangesModel.getId())) return false;
        }
        return true;
    }

    public final void updateSelectedNodes() {
        selectedNodes.clear();
        // With no existing sub ranges, every fetched sub range is selected.
        if (existingSubRanges == null || (existingSubRanges != null && existingSubRanges.size() == 0)) {
            for(SubRangesModel subRangesModel : subRanges) {
                selectedNodes.add(subRangesModel.getDbId());
            }
        } else  {
            // Only sub ranges not already in the inventory are selected
            boolean isExist;
            // Matches on getId but collects getDbId. Fetched {id X, dbId 1} and {id Y, dbId 2}
            // with existing [x] leaves selectedNodes as [2].
            for(SubRangesModel subRangesModel : subRanges) {
                isExist = false;
                for (String existingId : existingSubRanges) {
                    if (existingId.equalsIgnoreCase(subRangesModel.getId())) {
                        isExist = true;
                    }
                }
                if (!isExist)
                    selectedNodes.add(subRangesModel.getDbId());
            }
        }
    }

    /**
     * The listener receives onConfirmed only after the server accepts a submission.
     */
    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void submitSubRanges() {

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
        AddSubRanges addSubRanges = new AddSubRanges();
        // The body carries the category id, the range id and the selected db ids read from the
        // arguments and selection.
        addSubRanges.setCategory(categoryId);
        addSubRanges.setRange(rangeId);
        addSubRanges.setNodes(selectedNodes);
        GsonBuilder gson = new GsonBuilder();
        gson.setPrettyPrinting().create().toJson(addSubRanges);
        progressBar.setVisibility(View.VISIBLE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        // The access token is passed as the call's first argument, together with the request body.
        Call<ResponseBody> call = RetailApi.getInstance().addSubRange(accessToken, addSubRanges);
        // The window is captured now so the failure and exception paths can still release touches
        // after the fragment detaches and getActivity returns null.
        final Window hostWindow = getActivity().getWindow();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hostWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                if (isAdded()) {
                    progressBar.setVisibility(View.GONE);
                    if (getActivity() == null || getActivity().isFinishing())
                        return;

                    showToast(getActivity().getString(R.string.something_went_wrong_txt));
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // On success, the selection is logged first, then the dialog is dismissed,
                        // then the caller is notified.
                        logSubRanges();
                        dismiss();
                        if (listener != null) {
                            listener.onConfirmed();
                        }
                    } else  {
                        showToast(response.errorBody().string());
                    }
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    hostWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    if (isAdded() && getActivity() != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onSelectionChanged(List<String> selectedNodesModel) {
        // After this, selectedNodes is the adapter's list. An empty selection unchecks select-all
        // so the box matches the rows, but a full selection does not check it.
        this.selectedNodes = selectedNodesModel;
        if (selectedNodes != null && selectedNodes.size() == 0) {
            if (selectAllCheckBox.isChecked())
                selectAllCheckBox.setChecked(false);
        }
    }

    @Override
    public void onConfirmed() {
    }


    /**
     * Skips the toast when the fragment is detached or its activity is finishing.
     */
    public final void showToast(String message) {
        if (getActivity() != null && !getActivity().isFinishing())
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public void dismissDialog() {
        dismiss();
    }

    /**
     * Sends one analytics event per selected db id. A selection of ["12", "15"] produces two
     * events, the first labelled "12 Sub range is added to inventory".
     */
    public final void logSubRanges() {
        if (selectedNodes == null) {
            return;
        }
        for (String subRange : selectedNodes) {
            String eventLabel = subRange + " Sub range is added to inventory";
            AnalyticsLogger.logContentSelected("sub_range_added_to_inventory", "Sub range is added to inventory", eventLabel);
        }
    }

}
