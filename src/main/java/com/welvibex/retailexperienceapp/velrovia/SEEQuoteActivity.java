/*
 * Builds a room-by-room product quote and sends it to the cart. A building-types request fills the
 * building spinner. Choosing a building fills the size spinner, and choosing a size fetches the
 * quote details that RoomAdapter shows as rooms, ranges and products. Rooms added through
 * CreateRoomDialog, and products saved in preferences by another screen and announced by a local
 * broadcast, are merged into the same SEEQuoteDetails object; after each change a new RoomAdapter
 * is built around it. Submitting copies the products shown in the rows into CartDatabase on a
 * background thread, then posts the stored products to the cart API and opens the cart. Each
 * network call shows the progress bar and blocks window touches until its callback runs.
 */
package com.welvibex.retailexperienceapp.velrovia;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.batch.android.Batch;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.cart.SECartActivity;
import com.welvibex.retailexperienceapp.database.model.DBProduct;
import com.welvibex.retailexperienceapp.velrovia.model.SEEQuoteBuildingDetailsModel;
import com.welvibex.retailexperienceapp.velrovia.model.SEEQuoteDetails;
import com.welvibex.retailexperienceapp.velrovia.model.SEEQuoteRanges;
import com.welvibex.retailexperienceapp.products.model.CartInputDataModel;
import com.welvibex.retailexperienceapp.products.model.Products;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;
import com.welvibex.retailexperienceapp.tutorials.SETutorialActivityV2;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.velrovia.RoomAdapter;
import app.api2.RetailApi;
import app.common.AnalyticsLogger;
import app.common.CartDatabase;
import app.common.PrefsHelper;
import app.database.RetailDatabaseHelper;
import velrovia.CreateRoomDialog;
import velrovia.VelroViaRangeListDialog;
import org.json.JSONArray;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Views and selection state live in public fields; initView binds the views before any request
 * callback can read them.
 */
public class SEEQuoteActivity extends SEBaseLocActivity {

    public Spinner buildingTypeSpinner;
    public Spinner sizeSpinner;
    public RecyclerView roomRecyclerView;
    public ProgressBar progressBar;

    /**
     * Filled by fetchBuildingTypes and indexed by building spinner position, so its order has to
     * match the names array passed to setupBuildingSpinner.
     */
    public List<SEEQuoteBuildingDetailsModel> buildingDetails = null;
    /**
     * Set when a building is chosen; fetchQuoteDetails returns at once while this is null.
     */
    public SEEQuoteBuildingDetailsModel selectedBuilding = null;
    /**
     * The home type text of the chosen size-spinner item, sent as the size parameter of the quote
     * request.
     */
    public String selectedSize = null;

    public LinearLayout addRoomLayout;
    public LinearLayout getQuoteLayout;
    public Button quoteButton;

    /**
     * Null until the first valid quote arrives, so adding rooms or merging products does nothing
     * before then; every rebuild replaces it with a new adapter around the same SEEQuoteDetails
     * object.
     */
    public RoomAdapter quoteAdapter = null;
    public VelroViaRangeListDialog roomListener = null;

    public RelativeLayout cartAddLayout;

    public TextView titleView;
    public ImageView backButton;
    /**
     * Set by getBundle; with it, back navigation starts HomeScreenActivityV2 instead of only
     * finishing.
     */
    public boolean fromAppsFlyer = false;

    public String TAG=SEEQuoteActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_velrovia);
        // Binds the views and starts the building-types request, so the screen begins loading
        // before the receiver is registered.
        initView();
        // Listens for the products-flow broadcast that triggers refreshAfterProductsFlow; the
        // matching unregister is in onDestroy.
        LocalBroadcastManager
                .getInstance(this)
                .registerReceiver(productsFlowReceiver, new IntentFilter("ACTION_FINISH_PRODUCTS_FLOW"));
        Intent intent = getIntent();
        // A push payload can open the tutorial on top of this screen, which keeps loading
        // underneath.
        handleBatchCustomPayload(intent);
        getBundle();
    }

    /**
     * Each broadcast re-reads the saved product list, so a broadcast with nothing saved changes
     * nothing.
     */
    public BroadcastReceiver productsFlowReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshAfterProductsFlow();
        }
    };

    /**
     * Appends every product saved under the "qrst" preference key to each range of the selected
     * room whose range id matches the selected range, rebuilds the adapter keeping that selection,
     * and scrolls back to the room. Expects quoteAdapter to hold a loaded quote when the broadcast
     * arrives.
     */
    public void refreshAfterProductsFlow() {
        List<Products> savedProducts = PrefsHelper.getProductList(SEEQuoteActivity.this, "qrst");
        SEEQuoteDetails details = quoteAdapter.getQuoteDetails();
        // -1 means no room is selected; then nothing is merged, but the saved list is still
        // removed below.
        int pos = quoteAdapter.getSelectedIndex();

        if (savedProducts != null) {
            if (details != null && pos != -1) {
                // Only the first size entry is read, since the quote was requested for a single
                // chosen size.
                List<SEEQuoteDetails.Room.Range> ranges = details.getSizes().get(0).getRooms().get(pos).getRanges();
                // Captured before the rebuild so the new adapter can be given the same selection.
                SEEQuoteDetails.Room.Range selectedRange = quoteAdapter.getSelectedRange();
                for (int j = 0; j < savedProducts.size(); j++) {
                    Products iProduct = savedProducts.get(j);

                    if (iProduct != null && quoteAdapter != null && pos != -1) {
                        SEEQuoteDetails.Room.Range.Product product = new SEEQuoteDetails.Room.Range.Product();
                        product.set_id(iProduct.getProductId());
                        product.setShortDescription(iProduct.getName());
                        product.setQuantity(iProduct.getQuantity().longValue());
                        product.setPictureDocumentReference(iProduct.getPictureDocumentReference());

                        SEEQuoteDetails.Room.Range.Product.CommercializedProduct commercializedProduct = new SEEQuoteDetails.Room.Range.Product.CommercializedProduct();
                        SEEQuoteDetails.Room.Range.Product.CommercializedProduct.price price = new SEEQuoteDetails.Room.Range.Product.CommercializedProduct.price();
                        // The currency comes from a string resource and is the same for every
                        // saved product.
                        price.setCurrency(getString(R.string.inr_str));
                        // A price that fails to convert is logged and left unset; the product is
                        // still added.
                        try {
                            price.setValue(iProduct.getPricePerUnit());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        commercializedProduct.setPrice(price);
                        product.setCommercializedProduct(commercializedProduct);

                        product.setProductRefNo(iProduct.getProductRefNo());
                        // The product refers to itself so code that reads getProduct(), such as
                        // SubmitQuoteTask, handles these local items the same way as server items.
                        product.setProduct(product);

                        // Matching is by range id ignoring case; for example, with selected id
                        // "abc" and room ranges "ABC" and "def", only "ABC" receives the product.
                        // Every match gets the same Product object.
                        for (SEEQuoteDetails.Room.Range iRange : ranges) {
                            if (iRange.getRange().get_id().equalsIgnoreCase(quoteAdapter.getSelectedRange().getRange().get_id())) {
                                List<SEEQuoteDetails.Room.Range.Product> productList = iRange.getProducts();
                                // A range without a product list gets a new list, which is stored
                                // back on the range.
                                if (productList == null) {
                                    productList = new ArrayList<>();
                                }
                                productList.add(product);
                                iRange.setProducts(productList);
                            }
                        }

                    }
                }

                //update recycler view
                roomRecyclerView.removeAllViews();
                // The old rows are dropped and the recycled view pool is swapped for an empty one,
                // so no view holder bound to the previous adapter is reused for the rebuilt list.
                roomRecyclerView.removeAllViewsInLayout();
                quoteAdapter = new RoomAdapter(this, details);
                // Carries the selected room index and range over to the new adapter.
                quoteAdapter.setPosition(pos);
                quoteAdapter.setSelectedRange(selectedRange);
                roomRecyclerView.getRecycledViewPool().clear();
                roomRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
                quoteAdapter.notifyItemRangeRemoved(0, quoteAdapter.getItemCount());
                roomRecyclerView.setAdapter(quoteAdapter);
                scrollToRoom(pos);
            }

            //Remove saved products
            PrefsHelper.removePreference(SEEQuoteActivity.this, "qrst");
        }
    }

    /**
     * Adds a room named roomName whose ranges copy the ids and names in rangeList, places it first
     * in the first size's room list, rebuilds the adapter and scrolls to the top. An empty
     * rangeList gives a room with an empty range list.
     */
    public void addRoomWithRanges(List<SEEQuoteRanges> rangeList, String roomName) {
        if (quoteAdapter != null) {
            SEEQuoteDetails details = quoteAdapter.getQuoteDetails();
            if (details != null) {
                List<SEEQuoteDetails.Room> roomList = details.getSizes().get(0).getRooms();
                SEEQuoteDetails.Room newRoom = new SEEQuoteDetails.Room();
                newRoom.setName(roomName);
                // Inserting at index 0 makes the new room position 0, which is what
                // scrollToRoom(0) targets.
                roomList.add(0, newRoom);

                List<SEEQuoteDetails.Room.Range> newRanges = new ArrayList<>();

                for (SEEQuoteRanges iRange : rangeList) {
                    SEEQuoteDetails.Room.Range range = new SEEQuoteDetails.Room.Range();
                    range.set_id(iRange.get_id());
                    range.setRangeName(iRange.getRangeName());
                    range.setRangeId(iRange.getRangeId());
                    // The range refers to itself so validateRoomRanges and the id match in
                    // refreshAfterProductsFlow, both of which read getRange(), work for locally
                    // added rooms.
                    range.setRange(range);
                    newRanges.add(range);
                }

                newRoom.setRanges(newRanges);

                roomRecyclerView.removeAllViewsInLayout();
                roomRecyclerView.removeAllViews();
                // Unlike refreshAfterProductsFlow, no selected room or range is passed to the new
                // adapter.
                quoteAdapter = new RoomAdapter(this, details);
                roomRecyclerView.getRecycledViewPool().clear();
                roomRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
                quoteAdapter.notifyItemRangeRemoved(0, quoteAdapter.getItemCount());

                roomRecyclerView.setAdapter(quoteAdapter);
                scrollToRoom(0);
            }
        }
    }

    /**
     * Requests the rooms and ranges for the chosen building and size, parses them into
     * SEEQuoteDetails with Gson, and only when validateRoomRanges accepts them replaces the
     * adapter and shows the Get Quote layout. The early returns happen before the progress bar and
     * touch block are set, so there is nothing to undo.
     */
    public void fetchQuoteDetails() {

        if (selectedBuilding == null) {
            return;
        }

        if (selectedSize == null) {
            return;
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        progressBar.setVisibility(View.VISIBLE);
        // FLAG_NOT_TOUCHABLE blocks every touch on the window; each callback path below clears it
        // again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        RetailApi.getInstance().fetchEquotesRangesBySize(headers, selectedBuilding.get_id(), selectedSize).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.isSuccessful()) {
                        Gson serializer = new Gson();
                        // The body is read once; a parse error jumps to the catch, which restores
                        // the UI.
                        SEEQuoteDetails quoteDetails = serializer.fromJson(response.body().string(), SEEQuoteDetails.class);

                        if (quoteDetails != null) {
                            // A rejected quote leaves the previous adapter in place; the validator
                            // shows the toast.
                            if (validateRoomRanges(quoteDetails) == true) {
                                roomRecyclerView.removeAllViews();
                                roomRecyclerView.removeAllViewsInLayout();
                                quoteAdapter = new RoomAdapter(SEEQuoteActivity.this, quoteDetails);
                                roomRecyclerView.getRecycledViewPool().clear();
                                roomRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
                                quoteAdapter.notifyItemRangeRemoved(0, quoteAdapter.getItemCount());
                                roomRecyclerView.setAdapter(quoteAdapter);
                                // Hidden in initView and shown only once a valid quote is on
                                // screen.
                                getQuoteLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Also reached for unsuccessful HTTP codes, which end without a toast; only
                    // transport failures in onFailure show one.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBar.setVisibility(View.GONE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SEEQuoteActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the full range list, which does not depend on the chosen building, and hands it to
     * addRoomWithRanges with the room name captured by the callback.
     */
    public void fetchRangesForRoom(String roomName) {

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        progressBar.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        RetailApi.getInstance().fetchEquotesRanges(headers).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.isSuccessful()) {
                        JSONArray arr = new JSONArray(response.body().string());
                        Gson gson = new GsonBuilder().setPrettyPrinting().create();
                        gson.toJson(arr);
                        // The array is turned back into a JSON string for parseJsonList; a body
                        // that is not a JSON array throws in the JSONArray constructor and ends in
                        // the catch.
                        List<SEEQuoteRanges> rangeList = RetailUtils.parseJsonList(arr.toString(), SEEQuoteRanges.class);
                        if (rangeList != null) {
                            addRoomWithRanges(rangeList, roomName);
                        }
                    }
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBar.setVisibility(View.GONE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SEEQuoteActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Walks every range of every room in the first size entry and stops at the first range whose
     * getRange() is null: it then disables the add-room layout, shows the "available soon" toast
     * and returns false. For example, a room with ranges r1 (set) and r2 (null) fails on r2. A
     * size with no rooms passes.
     */
    public final boolean validateRoomRanges(SEEQuoteDetails details) {
        List<SEEQuoteDetails.Room> rooms = details.getSizes().get(0).getRooms();
        for (SEEQuoteDetails.Room iRoom : rooms) {
            List<SEEQuoteDetails.Room.Range> ranges = iRoom.getRanges();
            for (SEEQuoteDetails.Room.Range iRng : ranges) {
                if (iRng.getRange() == null) {
                    addRoomLayout.setClickable(false);
                    Toast.makeText(this, getString(R.string.easy_quote_available_soon), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Each call replaces the adapter and the listener. Spinner reports its initial selection to
     * the listener once laid out, so the first size is fetched and tracked without user action,
     * and choosing another building refetches for that building's first size.
     */
    public void setupSizeSpinner(String[] arraySpinner) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>
                (this, android.R.layout.simple_spinner_item, arraySpinner);
        adapter.setDropDownViewResource(R.layout.spinner_background_layout);
        sizeSpinner.setPopupBackgroundResource(R.drawable.spinner);
        sizeSpinner.setAdapter(adapter);
        sizeSpinner.setSelection(0);

        sizeSpinner.setOnItemSelectedListener
                (new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // The item text is the same home type string put into the array by the
                        // building listener.
                        selectedSize = sizeSpinner.getSelectedItem().toString();
                        fetchQuoteDetails();
                        trackBuildingSize(selectedSize);
                    }

                    // If no option is selected
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
    }

    /**
     * The listener uses the spinner position as an index into buildingDetails, which relies on
     * both lists being built in the same order in fetchBuildingTypes.
     */
    public void setupBuildingSpinner(String[] arraySpinner) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_spinner_item, arraySpinner);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        buildingTypeSpinner.setAdapter(adapter);
        buildingTypeSpinner.setPopupBackgroundResource(R.drawable.spinner);
        buildingTypeSpinner.setSelection(0);
        View rootView = getWindow().getDecorView().getRootView();
        // Applies the font again across the window after the spinner has received its adapter.
        RetailUtils.applyTypefaceRecursively(rootView, "nunito-regular.ttf");

        buildingTypeSpinner.setOnItemSelectedListener
                (new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        SEEQuoteBuildingDetailsModel model = buildingDetails.get(i);
                        trackBuildingType(model.getBuilding());
                        selectedBuilding = model;
                        List<SEEQuoteBuildingDetailsModel.Size> sizes = model.getSizes();
                        // When the building has no size list, the size spinner and selectedSize
                        // keep their previous values while selectedBuilding changes.
                        if (sizes != null) {
                            // For example, sizes with home types "S" and "M" give the array ["S",
                            // "M"], shown in that order.
                            String[] arr = new String[sizes.size()];
                            for (int ind = 0; ind < sizes.size(); ind++) {
                                arr[ind] = sizes.get(ind).getHomeType();
                            }
                            setupSizeSpinner(arr);
                        }
                    }

                    // If no option is selected
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
    }

    /**
     * Sets fromAppsFlyer only when the extras contain "from" with exactly the value "appsFlyer",
     * compared case-sensitively.
     */
    public final void getBundle() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.containsKey("from")) {
                if (bundle.getString("from").equals("appsFlyer")) {
                    fromAppsFlyer = true;
                }
            }
        }
    }

    /**
     * Loads the building list; an empty array disables adding rooms and returns before the spinner
     * is set up, leaving buildingDetails null. Otherwise the parsed models are stored and their
     * building names become the spinner items.
     */
    public void fetchBuildingTypes() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        progressBar.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        RetailApi.getInstance().fetchEquotesBuildings(headers).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.isSuccessful()) {
                        JSONArray arr = new JSONArray(response.body().string());
                        Gson gson = new GsonBuilder().setPrettyPrinting().create();
                        gson.toJson(arr);

                        int arrayLength = arr.length();
                        // This early return skips the shared cleanup lines below, so it clears the
                        // touch block and progress bar itself.
                        if (arrayLength == 0) {
                            addRoomLayout.setClickable(false);
                            Toast.makeText(SEEQuoteActivity.this, getString(R.string.easy_quote_available_soon), Toast.LENGTH_SHORT).show();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            progressBar.setVisibility(View.GONE);
                            return;
                        }

                        List<SEEQuoteBuildingDetailsModel> detailsModels = RetailUtils.parseJsonList(arr.toString(), SEEQuoteBuildingDetailsModel.class);
                        buildingDetails = detailsModels;

                        String[] buildingNames = new String[detailsModels.size()];
                        for (int i = 0; i < detailsModels.size(); i++) {
                            buildingNames[i] = detailsModels.get(i).getBuilding();
                        }
                        setupBuildingSpinner(buildingNames);
                    }
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBar.setVisibility(View.GONE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SEEQuoteActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the tutorial only when the push payload bundle carries tutorial_id equal to
     * "easy_quote", ignoring case.
     */
    public void handleBatchCustomPayload(Intent intent) {
        Bundle batchPayLoad = intent.getBundleExtra("batchPushPayload");
        if (batchPayLoad != null) {
            String tutorialId = batchPayLoad.getString("tutorial_id");
            if (tutorialId != null && tutorialId.equalsIgnoreCase("easy_quote")) {
                openTutorialsActivity();
            }
        }
    }

    /**
     * Converts each DBProduct to a cart item and posts the whole list with the stored access
     * token. A null list sends nothing; an empty list is sent but does not open the cart.
     * Quantities are parsed with Integer.parseInt, which throws on a non-integer string. On
     * failure the error is only logged.
     */
    public final void addProductsToCart(List<DBProduct> products) {
        List<CartInputDataModel> seCartItemList = new ArrayList<>();
        if (products != null) {


            for (DBProduct product : products) {
                CartInputDataModel seCartItem = new CartInputDataModel();
                seCartItem.setQuantity(Integer.parseInt(product.getProductQuantity()));
                seCartItem.setProductId(product.getProductID());

                seCartItemList.add(seCartItem);
            }
            RetailApi.getInstance().addCartItems(RetailDatabaseHelper.getInstance().getAccessToken(), seCartItemList).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {


                        // The cart screen opens, and this screen finishes, only when at least one
                        // product was sent and the call succeeded.
                        if (products.size() > 0) {


                            Intent i = new Intent(SEEQuoteActivity.this, SECartActivity.class);
                            startActivity(i);
                            finish();


                        }


                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    t.printStackTrace();

                }
            });
        }
    }


    /**
     * Collects the products shown in the quote rows and stores them through CartDatabase off the
     * main thread, then sends the stored products to the cart. Only rows that currently have a
     * child view in the RecyclerView are visited.
     */
    public class SubmitQuoteTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        public Void doInBackground(Void... params) {
            for (int i = 0; i < roomRecyclerView.getChildCount(); i++) {
                View childAt = roomRecyclerView.getChildAt(i);
                if (childAt != null) {
                    // Each row view is expected to contain the R.id.linear_expand layout whose
                    // children carry product tags.
                    LinearLayout expandLayout = (LinearLayout) childAt.findViewById(R.id.linear_expand);
                    List<DBProduct> productList = new ArrayList<>();
                    for (int j = 0; j < expandLayout.getChildCount(); j++) {
                        View child = expandLayout.getChildAt(j);
                        // Children whose tag is null are skipped; the rest are read as quote
                        // products.
                        SEEQuoteDetails.Room.Range.Product model = (SEEQuoteDetails.Room.Range.Product) child.getTag();
                        if (model != null) {
                            DBProduct dbProduct = new DBProduct();
                            dbProduct.setiD(model.getProduct().get_id());
                            dbProduct.setProductRangeName(model.getRangeName());
                            // The id is stored both as iD and as a string; addProductsToCart sends
                            // the string form.
                            dbProduct.setProductID(model.getProduct().get_id() + "");
                            dbProduct.setProductName(model.getProduct().getShortDescription());
                            // Quantity comes from the row's model and is stored as text, for
                            // example 3 becomes "3", later parsed back by addProductsToCart.
                            dbProduct.setProductQuantity(model.getQuantity() + "");

                            // A missing link in the price chain is logged and leaves the price
                            // unset; the product is still saved.
                            try {
                                dbProduct.setProductPrice(model.getProduct().getCommercializedProduct().getPrice().getValue() + "");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // Falls back to the title as reference number when the product's own
                            // reference number is null or empty.
                            if (model.getProduct().getProductRefNo()==null || model.getProduct().getProductRefNo().isEmpty()){
                                dbProduct.setProductRefNo(model.getProduct().getTitle());
                            }else
                            dbProduct.setProductRefNo(model.getProduct().getProductRefNo());

                            dbProduct.setPictureDocumentReference(model.getProduct().getTitle());
                            productList.add(dbProduct);
                            CartDatabase.saveProduct(dbProduct);
                        }
                    }

                }
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Void... progress) {
        }

        @Override
        public void onPostExecute(Void result) {

            //Log event to Batch
            Batch.User.trackEvent("requested_quote");
            // The event is tracked before the cart request, whether or not any product was
            // collected.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            progressBar.setVisibility(View.GONE);
            RetailDatabaseHelper retailDatabaseHelper = new RetailDatabaseHelper();
            // The cart request is built from this database read rather than from the views walked
            // in doInBackground.
            List<DBProduct> productsList = retailDatabaseHelper.getAllProducts();


            //Add product item to cart
            addProductsToCart(productsList);


        }
    }

    /**
     * Binds the views, sets the title and back action, hides the progress bar, cart and Get Quote
     * layouts, wires the quote and add-room buttons, and starts the building-types request.
     */
    public void initView() {
        titleView = (TextView) findViewById(R.id.tv_screen_title);
        titleView.setText(R.string.easy_quote_txt);

        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same branch as onBackPressed: with the flag set it opens the home screen without
                // finishing this one.
                if (fromAppsFlyer) {
                    Intent intent = new Intent(SEEQuoteActivity.this, HomeScreenActivityV2.class);
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });

        buildingTypeSpinner = (Spinner) findViewById(R.id.spinner_type);
        sizeSpinner = (Spinner) findViewById(R.id.spinner_size);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading_progress);
        progressBar.setVisibility(View.GONE);
        // Started before the recycler view and layouts below are bound; this works because
        // Retrofit runs the response callback on the main thread after initView has returned.
        fetchBuildingTypes();

        roomRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_quantity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        roomRecyclerView.setLayoutManager(layoutManager);
        roomRecyclerView.setNestedScrollingEnabled(false);
        addRoomLayout = (LinearLayout) findViewById(R.id.ll_add_new_room);
        getQuoteLayout = (LinearLayout) findViewById(R.id.ll_get_quote);
        cartAddLayout = (RelativeLayout) findViewById(R.id.rl_cart_add);
        quoteButton = (Button) findViewById(R.id.btn_quote);

        cartAddLayout.setVisibility(View.GONE);
        // Becomes visible only after fetchQuoteDetails accepts a quote.
        getQuoteLayout.setVisibility(View.GONE);

        quoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitQuote();
            }
        });

        addRoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCreateRoomDialog();
            }
        });

        View rootView = getWindow().getDecorView().getRootView();
        RetailUtils.applyTypefaceRecursively(rootView, "nunito-regular.ttf");

    }

    public void scrollToRoom(int pos) {
        roomRecyclerView.scrollToPosition(pos);
    }

    /**
     * Logs a fixed event type and name with a label that starts with the chosen value, for example
     * size "M" gives "M Building size is selected".
     */
    public final void trackBuildingSize(String size) {
        String eventType = "buildingsizeeadded";
        String eventName = "Building size is selected";
        String reportingEnableName = size + " Building size is selected";
        AnalyticsLogger.logContentSelected(eventType, eventName, reportingEnableName);
    }

    /**
     * Same pattern as trackBuildingSize, with the building name as the label's first word.
     */
    public final void trackBuildingType(String type) {
        String eventType = "buildingtypeadded";
        String eventName = "Building type is selected";
        String reportingEnableName = type + " Building type is selected";
        AnalyticsLogger.logContentSelected(eventType, eventName, reportingEnableName);
    }

    public void setRoomListener(VelroViaRangeListDialog listener) {
        this.roomListener = listener;
    }

    public VelroViaRangeListDialog getRoomListener() {
        return roomListener;
    }

    /**
     * Removes any dialog already tagged "create_room" before showing a new one, so the manager
     * holds at most one.
     */
    public void showCreateRoomDialog() {
        FragmentManager fm = getFragmentManager();
        Fragment prev = fm.findFragmentByTag("create_room");
        if (prev != null) {
            fm.beginTransaction().remove(prev).commit();
        }

        DialogFragment fragment = new CreateRoomDialog();
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.SubmissionDialog);
        fragment.show(fm, "create_room");
    }

    /**
     * Takes the name of a new room; the request callback keeps it until the ranges arrive.
     */
    public void loadRoomRanges(String roomName) {
        fetchRangesForRoom(roomName);
    }

    public void submitQuote() {
        SubmitQuoteTask task = new SubmitQuoteTask();
        // Runs on the shared thread pool, so it does not wait behind other AsyncTasks queued on
        // the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onBackPressed() {
        // Saved products are dropped on leaving, so a later broadcast cannot merge them into
        // another quote.
        List<Products> savedProducts = PrefsHelper.getProductList(SEEQuoteActivity.this, "qrst");
        if (savedProducts != null && savedProducts.size() > 0) {

            //Remove saved products
            PrefsHelper.removePreference(SEEQuoteActivity.this, "qrst");
        }
        if (fromAppsFlyer) {
            Intent intent = new Intent(SEEQuoteActivity.this, HomeScreenActivityV2.class);
            startActivity(intent);
        } else {
            finish();
        }

        super.onBackPressed();
    }

    public final void openTutorialsActivity() {
        Intent intent = new Intent(this, SETutorialActivityV2.class);
        // Extras tell the tutorial screen which help feature to show.
        intent.putExtra("fromHomeScreen", true);
        intent.putExtra("helpFeatureName", getString(R.string.help_create_easy_quote));
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager
                .getInstance(this)
                .unregisterReceiver(productsFlowReceiver);
        super.onDestroy();
        Runtime.getRuntime().gc();
    }
}
