/*
 * Fetches the category list from the server, lets the user tick categories that are not yet in
 * their inventory, and posts the chosen ids back. onCreateView styles the dialog, reads the
 * preselected ids from the arguments, binds the views, hides every control and then starts
 * loadCategories. The load callback either shows an all-selected message or builds the adapter,
 * which reports ticks through onSelectionChanged. selectedCategoryIds is the shared state: the
 * adapter callback, the select-all box and updateSelectedCategories write it, and the confirm
 * button reads it before submitCategories sends it. While a request runs, the host activity window
 * is set untouchable and the progress bar is shown until a callback restores them.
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
import com.welvibex.retailexperienceapp.inventory.model.AddCategory;
import com.welvibex.retailexperienceapp.products.model.CategoryModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.inventory.CategorySelectionAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api2.RetailApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

import org.json.JSONArray;

import app.database.RetailDatabaseHelper;

import app.common.AnalyticsLogger;

/**
 * Implements SelectionListener so the adapter can call back into onSelectionChanged; the separate
 * listener field is the one told onConfirmed after a successful submit.
 */
public class InventoryDialog extends DialogFragment implements SelectionListener {

    public CategorySelectionAdapter adapter;
    public LinearLayout confirmLayout, cancelLayout, selectAllLayout, informationDividerLayout, selectAllViewLayout, informationLayout;
    public ProgressBar loadingProgress;
    public RecyclerView recyclerView;
    public CheckBox selectAllCheckBox;
    /**
     * Stays null until a successful load parses the response; allCategoriesPreselected and
     * updateSelectedCategories both iterate it.
     */
    public List<CategoryModel> categories;
    public TextView titleText, allSelectedMessage, selectAllText;
    /**
     * Ids to send on confirm. After onSelectionChanged it holds whatever list the adapter passed,
     * so the later clear calls act on that same list object.
     */
    public List<String> selectedCategoryIds = new ArrayList<>();
    /**
     * Ids already in the inventory, replaced by the INVENTORY_CATEGORY argument when present;
     * matched against category db ids ignoring case.
     */
    public ArrayList<String> preselectedCategories = new ArrayList<>();
    public SelectionListener listener;
    /**
     * Time of the last accepted confirm tap, from SystemClock.elapsedRealtime, used for the
     * five-second guard.
     */
    public long lastClickTime = 0;

    /**
     * Left empty: this dialog never calls onConfirmed on itself, only on its listener field after
     * a submit.
     */
    @Override
    public void onConfirmed() {

    }

    /**
     * Starts an asynchronous Retrofit call; the UI changes happen later in the callbacks, not
     * before this method returns.
     */
    public void loadCategories() {

        // Do not run this code if this fragment has not been added
        if (!isAdded()) {
            return;
        }

        Map<String, String> requestHeaders = new HashMap<>();
        requestHeaders.put("Content-Type", "application/json");
        requestHeaders.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());

        loadingProgress.setVisibility(View.VISIBLE);
        // FLAG_NOT_TOUCHABLE stays on the activity window until one of the callbacks clears it.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        RetailApi.getInstance().getCategories().enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {

                        // The body is read once as a string and must be a JSON array; any other
                        // shape throws into the catch, which still restores touch and shows
                        // cancel.
                        JSONArray jsonArray = new JSONArray(response.body().string());
                        Gson gson = new GsonBuilder().setPrettyPrinting().create();
                        gson.toJson(jsonArray);

                        // The array is serialized back to text and parsed into CategoryModel
                        // objects by RetailUtils.
                        categories = RetailUtils.parseJsonList(jsonArray.toString(), CategoryModel.class);

                        for (CategoryModel categoryModel : categories) {
                            String s = "*****categoryModel*****" + categoryModel.toString();
                        }

                        // Equal sizes with every category id present are taken to mean every
                        // category is already in the inventory; then only the message and the
                        // cancel button are shown, and the list and other controls stay hidden from
                        // hideLayouts.
                        if (preselectedCategories.size() == categories.size() && allCategoriesPreselected()) {
                            String s = "******onResponse***allselected_category*****" + jsonArray;
                            allSelectedMessage.setText(getActivity().getString(R.string.allselected_category));
                            allSelectedMessage.setVisibility(View.VISIBLE);
                        } else if (InventoryDialog.this.isAdded()) {
                            String s = "******onResponse***else*****" + jsonArray;
                            showLayouts();

                            adapter = new CategorySelectionAdapter(getActivity(), categories, preselectedCategories, false);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            adapter.setListener(InventoryDialog.this);
                            recyclerView.setAdapter(adapter);
                        }
                    }

                    // Reached for error statuses too, so a non-2xx response ends with only the
                    // cancel button visible and no message.
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    loadingProgress.setVisibility(View.GONE);
                    cancelLayout.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();

                    // Unlike the success path, the catch restores the UI only while the fragment
                    // is still attached.
                    if (isAdded() && getActivity() != null) {
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        loadingProgress.setVisibility(View.GONE);
                        cancelLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // Network or IO failure; if the fragment is detached, nothing is touched.
                if (isAdded()) {

                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    loadingProgress.setVisibility(View.GONE);


                    if (getActivity() == null && getActivity().isFinishing()) {
                        return;
                    }

                    cancelLayout.setVisibility(View.VISIBLE);
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        showToast(getActivity().getString(R.string.something_went_wrong_txt));
                    }
                }
            }
        });

    }

    /**
     * True when every fetched category's db id is in preselectedCategories, ignoring case; an
     * empty category list gives true.
     */
    private boolean allCategoriesPreselected() {
        for (CategoryModel model : categories) {
            if (!RetailUtils.containsIgnoreCase(preselectedCategories, model.getDbId())) return false;
        }
        return true;
    }

    /**
     * Rebuilds the selection as the fetched categories minus those already preselected. Example:
     * fetched ids [A, B, C] with preselected ["a"] gives [B, C]. A null or empty preselected list
     * selects every category.
     */
    public final void updateSelectedCategories() {
        selectedCategoryIds.clear();

        if ((preselectedCategories == null) || (preselectedCategories != null && preselectedCategories.size() == 0)) {
            for (CategoryModel model : categories) {
                selectedCategoryIds.add(model.getDbId());
                // An edited_category event with the category name is tracked for every fetched
                // category, selected or not.
                Batch.User.trackEvent("edited_category", model.getCategoryName());
            }
        } else {
            for (CategoryModel model : categories) {
                Batch.User.trackEvent("edited_category", model.getCategoryName());
                boolean picked = false;
                // Scans the whole list without stopping early; a match anywhere marks the category
                // as already in the inventory.
                for (String preselected : preselectedCategories) {
                    if (preselected.equalsIgnoreCase(model.getDbId())) {
                        picked = true;
                    }
                }

                if (!picked) {
                    selectedCategoryIds.add(model.getDbId());
                }
            }
        }
    }

    /**
     * Must run before loadCategories, which compares the fetched categories against these ids;
     * without the argument the list stays empty.
     */
    public void readInventoryArguments() {
        Bundle arguments = getArguments();

        if (arguments != null) {
            if (arguments.containsKey("INVENTORY_CATEGORY")) {
                preselectedCategories = arguments.getStringArrayList("INVENTORY_CATEGORY");
            }
        }
    }

    /**
     * Called by the adapter with the current ticked ids.
     */
    @Override
    public void onSelectionChanged(List<String> selectedIds) {
        // Managing the select/ unselect here with data
        this.selectedCategoryIds = selectedIds;

        // An empty selection unticks select-all. setChecked does not fire the box's click
        // listener, so the adapter is not reset here, and a full selection never ticks the box.
        if (selectedIds != null && selectedIds.size() == 0 && selectAllCheckBox.isChecked()) {
            selectAllCheckBox.setChecked(false);
        }
    }

    public void close() {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_inventroy_selection, container);

        // getDialog is used here, so styling happens in onCreateView while the dialog exists.
        configureDialog();
        readInventoryArguments();

        // Bind views
        RetailUtils.applyTypefaceRecursively(view, "nunito-regular.ttf");
        // Has to come before hideLayouts and loadCategories, because both use the view fields
        // assigned here.
        bindViews(view);
        RetailUtils.attachHideKeyboardListener(view, getActivity());

        // Controls stay hidden until categories arrive; showLayouts reveals them only when some
        // category remains unselected, otherwise only cancel is shown.
        hideLayouts();
        loadCategories();

        return view;
    }

    /**
     * Applies a fixed width and height from dimension resources each time the dialog resumes,
     * overriding the layout's own size.
     */
    @Override
    public void onResume() {
        super.onResume();
        int width = getResources().getDimensionPixelSize(R.dimen.dimen_330);
        int height = getResources().getDimensionPixelSize(R.dimen.dimen_700);
        getDialog().getWindow().setLayout(width, height);
    }

    /**
     * Sends selectedCategoryIds wrapped in an AddCategory with the stored access token. On success
     * it logs analytics, dismisses the dialog and then notifies the listener.
     */
    public void submitCategories() {
        Map<String, String> requestHeaders = new HashMap<>();
        requestHeaders.put("Content-Type", "application/json");
        requestHeaders.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());

        AddCategory categoryRequest = new AddCategory();
        categoryRequest.setCategories(selectedCategoryIds);
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        gson.toJson(categoryRequest);

        String s = "category :: " + gson.toJson(categoryRequest);

        loadingProgress.setVisibility(View.VISIBLE);
        // The window is captured here so the failure and exception paths can clear the touch flag
        // through it without calling getActivity again.
        final Window window = getActivity().getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        RetailApi.getInstance().addCategory(RetailDatabaseHelper.getInstance().getAccessToken(), categoryRequest).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {

                        trackAddedCategoryEvents();
                        String s = "response :: " + response.body();
                        // The dialog is dismissed before the listener is notified.
                        InventoryDialog.this.dismiss();
                        if (listener != null) {
                            listener.onConfirmed();
                        }

                    } else {
                        // A non-2xx status toasts the raw error body text; reading it can throw,
                        // which lands in the catch.
                        showToast(response.errorBody().string());
                    }
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    loadingProgress.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                    if (isAdded() && getActivity() != null) {
                        loadingProgress.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                if (isAdded()) {

                    loadingProgress.setVisibility(View.GONE);

                    if (getActivity() == null && getActivity().isFinishing()) {
                        return;
                    }

                    showToast(getActivity().getString(R.string.something_went_wrong_txt));
                }
            }
        });
    }

    /**
     * Hides every control, including cancel; loadCategories later shows cancel in all its attached
     * outcomes.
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
     * Looks up each control by id, sets bold fonts on the title and select-all label, and wires
     * the cancel, confirm and select-all clicks.
     */
    public final void bindViews(View view) {
        confirmLayout = view.findViewById(R.id.ll_confirm);
        cancelLayout = view.findViewById(R.id.ll_cancel);
        loadingProgress = view.findViewById(R.id.pb_loading_progress);
        recyclerView = view.findViewById(R.id.recycler_view);
        selectAllCheckBox = view.findViewById(R.id.check_box_select_all);
        titleText = view.findViewById(R.id.tv_screen_title);
        allSelectedMessage = view.findViewById(R.id.tv_allSelectedMessage);
        selectAllText = view.findViewById(R.id.selectAllTextView);

        selectAllLayout = view.findViewById(R.id.ll_select_all);
        informationDividerLayout = view.findViewById(R.id.ll_information_divider);
        selectAllViewLayout = view.findViewById(R.id.ll_select_all_view);
        informationLayout = view.findViewById(R.id.ll_information);

        titleText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);
        selectAllText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);

        cancelLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                close();
            }
        });

        confirmLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Preventing multi clicks
                if (SystemClock.elapsedRealtime() - lastClickTime < 5000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // With nothing selected, a toast asks for a choice instead of sending a request.
                if (selectedCategoryIds != null && selectedCategoryIds.size() > 0) {

                    submitCategories();

                } else {
                    showToast(getActivity().getString(R.string.service_required_str));
                }
            }
        });

        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ticking selects every row in the adapter and recomputes the ids, which leave out
                // the preselected ones; unticking clears both. Before the adapter exists, the box
                // changes nothing.
                if (selectAllCheckBox.isChecked() == true && adapter != null) {
                    adapter.setSelectAll(true);
                    updateSelectedCategories();
                } else if (selectAllCheckBox.isChecked() == false && adapter != null) {
                    adapter.setSelectAll(false);
                    selectedCategoryIds.clear();
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Back presses and outside taps cannot close the dialog; only cancel or a successful submit
     * dismisses it.
     */
    public final void configureDialog() {
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * Logs one analytics event per submitted id; it runs before dismiss in the success path.
     */
    public final void trackAddedCategoryEvents() {

        if (selectedCategoryIds == null) {
            return;
        }

        for (String category : selectedCategoryIds) {
            AnalyticsLogger.logContentSelected("categories_added_to_inventory", "Category is added to inventory", category + " Category is added to inventory");
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    // Show the layout after when the data will be received from server
    public final void showLayouts() {

        cancelLayout.setVisibility(View.VISIBLE);
        confirmLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        selectAllLayout.setVisibility(View.VISIBLE);
        informationDividerLayout.setVisibility(View.VISIBLE);
        selectAllViewLayout.setVisibility(View.VISIBLE);
        informationLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Drops the message when the activity is gone or finishing, so late callbacks do not try to
     * show a toast.
     */
    public final void showToast(String text) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }


}
