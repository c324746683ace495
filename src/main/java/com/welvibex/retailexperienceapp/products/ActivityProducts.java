/*
 * Shows one sub-range's products as a paged list with pull to refresh, filtered by a pincode,
 * along with a cart badge, pincode controls and a continue button. onCreate reads the launch
 * extras and wires the views but fetches nothing. onResume resets to page 1 and calls
 * checkPincodeAndFetch, which may first take the pincode from preferences or from the profile API
 * before it calls fetchProductList. fetchProductList parses the JSON body and builds the adapter
 * from the first non-empty response; after that it fills the shared productDetailsList in place,
 * and the load-more listener adds a null placeholder row, increments pageNumber and fetches again.
 * Product choices are kept in the preference lists "products_in_preference" and "qrst", whose
 * sizes set the continue button, and finishProductsFlow broadcasts the chosen list and closes the
 * screen.
 */
package com.welvibex.retailexperienceapp.products;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.cart.CartActivity2;
import com.welvibex.retailexperienceapp.cart.SECartActivity;
import com.welvibex.retailexperienceapp.components.profilemanagement.SEProfileActivity;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.ProfileData;
import com.welvibex.retailexperienceapp.database.model.DBProduct;
import com.welvibex.retailexperienceapp.products.model.ProductDetails;
import com.welvibex.retailexperienceapp.products.model.ProductHierarchyModel;
import com.welvibex.retailexperienceapp.products.model.Products;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.FeatureFlags;
import app.common.SessionState;
import app.common.AnalyticsLogger;
import app.common.PrefsHelper;
import app.listeners.LoadMoreListener;
import app.api2.RetailApi;
import app.products.adapters.ProductSubAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.json.JSONObject;
import okhttp3.ResponseBody;
import calnonor.ProductInfoDialog;
import productlist.ProductListAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import app.database.RetailDatabaseHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 
 * @description This class contains the logic for fetching and rendering the
 *              products of a sub range based on the parameters directly passed
 *              upon clicking the respective products.
 * @functions Pagination is implemented for loading the data at a time when list
 *            reaches to the bottom.Also pull to refresh i.e., swipe to refresh
 *            operations has been implemented.
 *
 */
public class ActivityProducts extends SEBaseLocActivity implements ProductSubAdapter.CartCountListener {

    private RecyclerView productRecyclerView;
    private ProductListAdapter productAdapter;
    /**
     * Backing list for productAdapter once the adapter is built from it. Later pages are added to
     * this same list in place, and a trailing null entry is the loading row added by the load-more
     * listener.
     */
    private List<ProductDetails> productDetailsList = new ArrayList<>();

    private RelativeLayout cartAddLayout;
    private TextView cartCountView;
    RelativeLayout eshopPincodeLayout;

    private Button continueButton;
    private ImageView backButton;

    private TextView screenTitleView;
    private List<Products> selectedProducts = new ArrayList<>();
    private String fontName = "";

    /**
     * Filled from the database in onCreate and used there for the first badge count;
     * refreshCartBadge and the cart click read the database again instead of this field.
     */
    public static List<DBProduct> cartProducts;
    SwipeRefreshLayout refreshLayout = null;

    /**
     * Sent to the products API as the sub-range key; it stays empty when the launch extras lack
     * it.
     */
    private String subRangeId = "";
    private String rangeId;
    private String categoryId;
    /**
     * subRangeDbId, rangeId and categoryId are only copied into the ProductHierarchyModel given to
     * the adapter; each stays null when its extra is absent.
     */
    private String subRangeDbId;
    /**
     * When true, it hides the cart row, makes back send the finish broadcast and leaves the
     * product list out of finishProductsFlow's broadcast; it is also passed to the adapter.
     */
    private boolean fromVelrovia = false;
    /**
     * Read with getBoolean, so it is false when the extra is missing; when true it hides the
     * retailer cart row, and it is passed to the adapter.
     */
    private boolean notComingFromHome;

    /**
     * Returned by getRangeName; null unless the launch extras carry BUNDLE_CURRENT_RANGE_NAME.
     */
    private String currentRangeName = null;
    private String currentSubRangeName = "";
    /**
     * Page number requested by fetchProductList, starting at 1. Refresh, resume and a pincode
     * change reset it to 1; only the load-more listener increments it.
     */
    private int pageNumber = 1;
    private String logTag = ActivityProducts.class.getSimpleName();

    TextView onlinePinView, changePinText;
    /**
     * Pincode sent with every product request. It starts from the stored preference and can be
     * replaced by a stored value, the server profile or the pincode dialog.
     */
    String pinCode = "";

    /**
     * Pincode the list was last loaded for. onActivityResult compares the stored pincode with it
     * to decide whether the next resume refetches, and only onCreate and the pincode dialog update
     * it.
     */
    String previousPinCode = "";
    private TextView noProductsView;
    /**
     * Starts true, so the first onResume loads page 1; after that only an activity result with
     * RESULT_OK can change it.
     */
    private boolean shouldRefresh = true;

    private TextView taxMessageView;

    /**
     * Builds the screen without requesting products; the first request comes from onResume because
     * shouldRefresh starts true.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle;
        Handler handler = new Handler();
        setContentView(R.layout.activity_products);
        // Every extra is optional, and a missing key leaves the field default set above.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("subRangeId")) {
                subRangeId = bundle.getString("subRangeId");
            }
            if (bundle.containsKey("subRangeDbId")) {
                subRangeDbId = bundle.getString("subRangeDbId");
            }
            // getBoolean returns false for an absent key, so this line needs no containsKey check.
            notComingFromHome = bundle.getBoolean("isNotComingFromHomeScreen");
            if (bundle.containsKey("bundle_for_velrovia")) {
                fromVelrovia = bundle.getBoolean("bundle_for_velrovia", false);
            }
            if (bundle.containsKey("BUNDLE_CURRENT_RANGE_NAME")) {
                currentRangeName = bundle.getString("BUNDLE_CURRENT_RANGE_NAME", null);
            }
            if (bundle.containsKey("BUNDLE_CURRENT_SUB_RANGE_NAME")) {
                currentSubRangeName = bundle.getString("BUNDLE_CURRENT_SUB_RANGE_NAME");
            }
            if (bundle.containsKey("categoryId")) {
                categoryId = bundle.getString("categoryId");
            }
            if (bundle.containsKey("rangeDBId")) {
                rangeId = bundle.getString("rangeDBId");
            }
        }
        eshopPincodeLayout = findViewById(R.id.rl_eshop_pincode);
        // The pincode row is shown only for country ISO "IND" (case ignored), non-electrician
        // users and a clear SessionState flag. Inside the IND branch, the other cases never call
        // setVisibility, so the row keeps the visibility set in the layout.
        if (SERetailApp.getInstance().getCountryIso().equalsIgnoreCase("IND")) {

            if (!RetailUtils.isElectricianUser()) {
                if (!SessionState.isFlagSet()) {
                    eshopPincodeLayout.setVisibility(View.VISIBLE);
                }

            }
        } else {
            eshopPincodeLayout.setVisibility(View.GONE);
        }
        taxMessageView = findViewById(R.id.tax_message);

        productRecyclerView = findViewById(R.id.recycler_view_product);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        continueButton = findViewById(R.id.btn_continue);
        continueButton.setVisibility(View.GONE);
        backButton = findViewById(R.id.btn_back);
        ImageView cartButton = findViewById(R.id.btn_cart);
        cartCountView = findViewById(R.id.tv_cart_count);
        RelativeLayout cartCountBadge = findViewById(R.id.rl_cart);
        cartAddLayout = findViewById(R.id.rl_cart_add);
        screenTitleView = findViewById(R.id.tv_screen_title);
        noProductsView = findViewById(R.id.noproductstextview);
        onlinePinView = findViewById(R.id.tv_online_pin);

        // Both fields start from the same stored value, which is empty when none is saved, so a
        // later change in preferences can be detected against previousPinCode.
        previousPinCode = pinCode = PrefsHelper.getStoredString(ActivityProducts.this, "pincode", "");

        Log.i(logTag, "**********newPinCode oncreat*********" + pinCode);

        fontName = "nunito-regular.ttf";

        Typeface fontTypeface = Typeface.createFromAsset(getAssets(), fontName);

        // The pincode label appears only while SessionState's flag is clear, matching the flag
        // check that checkPincodeAndFetch and the cart click use.
        if (!SessionState.isFlagSet()) {
            onlinePinView.setVisibility(View.VISIBLE);
            onlinePinView.setText(getResources().getString(R.string.pincode_eshop_txt) + " " + pinCode);
            onlinePinView.setTypeface(fontTypeface);
        } else {
            onlinePinView.setVisibility(View.GONE);
        }

        changePinText = (findViewById(R.id.txt_change_pin_code));
        changePinText.setTypeface(fontTypeface);

        // Each tap logs an analytics event and then opens the pincode dialog; the list is fetched
        // again only if a valid pincode is entered there.
        changePinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // track pincode change tap
                trackPincodeChangeTap();
                // show pin code dialog
                showPincodeEntryDialog();
            }
        });
        // For electrician users none of this runs, so the cart row keeps its layout visibility.
        // For other users it is shown only when the retailer cart feature is enabled and
        // isNotComingFromHomeScreen was not set.
        if (!RetailUtils.isElectricianUser()) {
            if (FeatureFlags.isFeatureEnabled("feature_enable_cart_for_retailer")) {
                cartAddLayout.setVisibility(View.VISIBLE);
                if (notComingFromHome) {
                    cartAddLayout.setVisibility(View.GONE);
                }
            } else {
                cartAddLayout.setVisibility(View.GONE);
            }
        }
        String screenTitle = currentSubRangeName;

        screenTitleView.setText(screenTitle);
        fontName = "nunito-regular.ttf";

        screenTitleView.setTypeface(fontTypeface);
        // Reads every cart row once to set the initial badge below.
        cartProducts = RetailDatabaseHelper.getInstance().getAllProducts();
        ProductHierarchyModel productHierarchyModel = new ProductHierarchyModel();
        productHierarchyModel.setSubRangeId(subRangeDbId);
        productHierarchyModel.setRangeId(rangeId);
        productHierarchyModel.setCategoryId(categoryId);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        productRecyclerView.setLayoutManager(layoutManager);
        productRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // productAdapter is still null on a fresh activity; fetchProductList sets the real adapter
        // once the first non-empty page arrives.
        productRecyclerView.setAdapter(productAdapter);

        // Initial badge shows the number of cart rows and is hidden when that number is zero;
        // refreshCartBadge updates it on each resume.
        if (cartProducts.size() > 0) {
            cartCountView.setText("" + cartProducts.size());
        } else {
            cartCountView.setVisibility(View.INVISIBLE);
        }
        selectedProducts.clear();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        // The cart is read again on each tap. With the flag clear, CartActivity2 opens whenever
        // isDisabledFlag is true, even for an empty cart; otherwise SECartActivity opens with
        // request code 100 only when the cart has rows, and its return goes through
        // onActivityResult. With the flag set, the tap does nothing.
        cartAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<DBProduct> cartProds = RetailDatabaseHelper.getInstance().getAllProducts();
                Intent intent;
                if (!SessionState.isFlagSet()) {
                    if (RetailUtils.isDisabledFlag()) {
                        intent = new Intent(ActivityProducts.this, CartActivity2.class);
                        startActivity(intent);

                    } else if (cartProds.size() > 0) {
                        intent = new Intent(ActivityProducts.this, SECartActivity.class);
                        startActivityForResult(intent, 100);
                    }
                }
            }
        });

        // Pull to refresh calls fetchProductList directly with the current pinCode and skips the
        // pincode lookup done on resume. Resetting pageNumber makes a non-empty response replace
        // the list instead of extending it.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                fetchProductList();
            }
        });
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishProductsFlow();
            }
        });

        // Visibility rules run in order and the last one wins: quotation and velroVia launches hide
        // the cart even after the earlier checks have shown it.
        hideCartIfQuotation();
        // Shows the continue button with a count if products were already saved to the preference
        // list earlier.
        updateProceedButtonPreferences();
        if (fromVelrovia) {
            cartAddLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume and after any RESULT_OK return that changed the stored pincode;
        // page 1 is requested through the pincode check. The badge is refreshed on every resume
        // because the cart may have changed in another screen.
        if (shouldRefresh) {
            refreshLayout.setRefreshing(true);
            pageNumber = 1;
            checkPincodeAndFetch();
        }
        refreshCartBadge();

    }

    /**
     * refresh badge
     */
    public void refreshCartBadge() {
        // Reads the cart from the database again and also notifies the adapter so every row is
        // bound again. Any exception is printed and swallowed, so the screen keeps working.
        try {
            List<DBProduct> cartProds = RetailDatabaseHelper.getInstance().getAllProducts();
            if (cartCountView != null && cartProds != null) {
                if (cartProds.size() > 0) {
                    cartCountView.setVisibility(View.VISIBLE);
                    cartCountView.setText("" + cartProds.size());
                } else {
                    cartCountView.setVisibility(View.INVISIBLE);
                }
            }
            if (productAdapter != null) {
                productAdapter.notifyDataSetChanged();
            }

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * hide cart layout if it is for quotation
     */
    private void hideCartIfQuotation() {
        // Only the presence of the key matters; its value is never read.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("bundle_for_quotations")) {
                cartAddLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * CartCountListener callback. It always makes the badge visible, even for a count of zero,
     * whereas refreshCartBadge hides the badge at zero.
     */
    @Override
    public void onCountChanged(int count) {
        cartCountView.setText(count + "");
        cartCountView.setVisibility(View.VISIBLE);
    }

    /**
     * Expects the clicked view's tag to hold its ProductDetails, and opens ProductInfoDialog with
     * the product title and isComingFromHomeScreen set to "no". homeDetailClickListener differs
     * only in sending "yes", and both are passed to ProductListAdapter.
     */
    private View.OnClickListener detailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.i(logTag, "ProductInfo");
            ProductDetails product = (ProductDetails) view.getTag();
            DialogFragment newFragment = new ProductInfoDialog();
            Bundle args = new Bundle();
            args.putString("productName", product.getTitle());
            args.putString("isComingFromHomeScreen", "no");
            newFragment.setArguments(args);
            newFragment.show(getFragmentManager(), "");
        }
    };

    private View.OnClickListener homeDetailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.i(logTag, "ProductInfo");
            ProductDetails product = (ProductDetails) view.getTag();
            DialogFragment newFragment = new ProductInfoDialog();
            Bundle args = new Bundle();
            args.putString("productName", product.getTitle());
            args.putString("isComingFromHomeScreen", "yes");
            newFragment.setArguments(args);
            newFragment.show(getFragmentManager(), "");
        }
    };

    /**
     * Reads the saved preference list on each call and checks it for the id through
     * RetailUtils.containsProductId; isProductInQrst does the same for the "qrst" list.
     */
    public boolean isProductInPreferences(String productId) {
        ArrayList<Products> rtProducts;
        rtProducts = (ArrayList<Products>) PrefsHelper.getProductList(ActivityProducts.this, "products_in_preference");

        return RetailUtils.containsProductId(rtProducts, productId);
    }

    public boolean isProductInQrst(String productId) {
        ArrayList<Products> rtProducts;
        rtProducts = (ArrayList<Products>) PrefsHelper.getProductList(ActivityProducts.this, "qrst");

        return RetailUtils.containsProductId(rtProducts, productId);
    }

    /**
     * save Products In Preference
     *
     * @param products
     */
    public void saveProductInPreference(Products products) {
        // Adds or updates the product in the preference list, then recomputes the continue button
        // from the new list size.
        PrefsHelper.addOrUpdateProduct(ActivityProducts.this, "products_in_preference", products);
        updateProceedButtonPreferences();
    }

    /**
     * save Products For easy quotation
     *
     * @param products
     */
    public void saveProductForEasyQuote(Products products) {
        // Same for the "qrst" list, but the button then takes the easy-quote label and replaces
        // any proceed label.
        PrefsHelper.addOrUpdateProduct(ActivityProducts.this, "qrst", products);
        updateProceedButtonQrst();
    }

    /**
     * save Products In Preference
     *
     * @param id
     * @param modelnumber
     * @param title
     * @param quantity
     */
    public void saveProductToPreferences(String id, String modelnumber, String title, int quantity) {
        // Updates the stored details and quantity for this id in the preference list, then
        // refreshes the button count.
        PrefsHelper.updateProductDetails(ActivityProducts.this, "products_in_preference", id, modelnumber, title, quantity);
        updateProceedButtonPreferences();
    }

    /**
     * save Products For easy quotation
     *
     * @param id
     * @param modelnumber
     * @param title
     * @param quantity
     */
    public void saveProductToQrst(String id, String modelnumber, String title, int quantity) {
        // Same update for the "qrst" list, followed by the easy-quote button refresh.
        PrefsHelper.updateProductDetails(ActivityProducts.this, "qrst", id, modelnumber, title, quantity);
        updateProceedButtonQrst();
    }

    public long getPreferenceProductValue(String prodId) {

        // Returns the stored quantity as it is, so unlike getQrstValue a negative value is passed
        // through.
        return PrefsHelper.getProductQuantity(ActivityProducts.this, "products_in_preference", prodId);
    }

    public long getQrstValue(String prodId) {
        long qr = PrefsHelper.getProductQuantity(ActivityProducts.this, "qrst", prodId);
        // Negative stored quantities are clamped, so callers always get 0 or more; for example, -1
        // comes back as 0.
        if (qr < 0) {
            qr = 0;
        }
        return qr;
    }

    public void onSelectionReset(String productId) {
        Log.i("***onBtnClicked******", "++++");
    }

    /**
     * Only RESULT_OK results are considered. The next onResume refetches only if the stored
     * pincode now differs from previousPinCode; for example, "123456" before and "234567" after
     * sets shouldRefresh to true. Other result codes keep the earlier decision.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            shouldRefresh = !previousPinCode.equals(PrefsHelper.getStoredString(ActivityProducts.this, "pincode", ""));
        }
    }

    /**
     * onBackPressed
     */
    @Override
    public void onBackPressed() {
        // In the velroVia flow the finish broadcast is sent with an empty bundle, because the inner
        // check is always false at this point.
        if (fromVelrovia) {
            Bundle bundle = new Bundle();
            if (!fromVelrovia) {
                bundle.putSerializable("bundle_product_list",
                        (Serializable) PrefsHelper.getProductList(ActivityProducts.this, "products_in_preference"));
            }
            // The intent is sent through LocalBroadcastManager, so it only reaches
            // ACTION_FINISH_PRODUCTS_FLOW receivers registered in this app process.
            Intent intent = new Intent("ACTION_FINISH_PRODUCTS_FLOW");
            intent.putExtras(bundle);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        }
        Intent intent = new Intent(ActivityProducts.this, HomeScreenActivityV2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
    }

    /**
     * fetch products filter pin code
     */
    private void fetchProductList() {

        Log.i(logTag, "***getProductList**pinCodex****" + pinCode);

        // Requests one page using subRangeId, pageNumber as a string and pinCode. The callback
        // reads pageNumber when the response arrives, not when the request was sent.
        RetailApi.getInstance()
            .fetchProductsPage(subRangeId, String.valueOf(pageNumber), pinCode)
            .enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> fetchProductsResponse) {
                    Log.i(logTag, "***getProductList******");
                    // A response that is not successful skips parsing entirely and only stops the
                    // refresh spinner further down.
                    if (fetchProductsResponse.isSuccessful()) {
                        try {
                            // Reads the whole body as a string. Any parsing or UI exception inside
                            // this block is caught below and only stops the spinner, so the list
                            // stays as it was.
                            JSONObject jsonObject = new JSONObject(fetchProductsResponse.body().string());
                            // The tax banner is shown and the message saved under "taxInfoMsg"
                            // unless the value is the text "null" in any letter case, which leaves
                            // the banner unchanged.
                            if (jsonObject.has("taxInfo")) {
                                String taxInfoMesg = jsonObject.getString("taxInfo");
                                if (taxInfoMesg != null) {
                                    if (!taxInfoMesg.equalsIgnoreCase("null")) {
                                        taxMessageView.setVisibility(View.VISIBLE);
                                        taxMessageView.setText(taxInfoMesg);
                                        PrefsHelper.saveString(ActivityProducts.this, "taxInfoMsg", taxInfoMesg);
                                    }
                                } else {
                                    taxMessageView.setVisibility(View.GONE);
                                }
                            }

                            // The "data" array is parsed with Gson into ProductDetails objects
                            // through a TypeToken, so it keeps the generic list type.
                            if (jsonObject.has("data")) {
                                Gson gson = new Gson();

                                List<ProductDetails> fetchedProductsList =
                                    gson.fromJson(jsonObject.getString("data"),
                                        new TypeToken<List<ProductDetails>>() {
                                        }.getType());
                                Log.i(logTag, "***fetchedProductsList******" + fetchedProductsList.toString());
                                // An empty first page shows the no-products text and hides the tax
                                // banner. An empty later page only removes the trailing null
                                // loading row, and List.remove(null) removes the first null it
                                // finds.
                                if (fetchedProductsList.isEmpty()) {
                                    Log.i(logTag, "***fetchedProductsList******no products");
                                    if (pageNumber == 1) {
                                        noProductsView.setVisibility(View.VISIBLE);
                                        taxMessageView.setVisibility(View.GONE);
                                    }

                                    if (productAdapter != null) {
                                        if (!productDetailsList.isEmpty()) {
                                            if (productDetailsList.contains(null)) {
                                                productDetailsList.remove(null);
                                                productAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                } else {
                                    noProductsView.setVisibility(View.GONE);
                                    ProductHierarchyModel productHierarchyModel = new ProductHierarchyModel();
                                    productHierarchyModel.setSubRangeId(subRangeDbId);
                                    productHierarchyModel.setRangeId(rangeId);
                                    productHierarchyModel.setCategoryId(categoryId);
                                    // First non-empty response after the screen is created or the
                                    // pincode changes. The fetched list itself becomes
                                    // productDetailsList, and the adapter is built on it with both
                                    // click listeners, both launch flags and the hierarchy ids.
                                    if (productAdapter == null) {
                                        productDetailsList = fetchedProductsList;
                                        productAdapter = new ProductListAdapter(ActivityProducts.this, productDetailsList,
                                            productRecyclerView, detailClickListener, homeDetailClickListener,
                                            notComingFromHome, fromVelrovia, productHierarchyModel);
                                        productRecyclerView.setAdapter(productAdapter);
                                    } else {
                                        if (pageNumber == 1) {
                                            // The list is cleared in place so the adapter, built
                                            // with this same list, shows the new first page.
                                            productDetailsList.clear();
                                        }
                                        // Both posted runnables run after this callback returns,
                                        // so the addAll below has already happened when the
                                        // loading row is removed. remove(null) drops the first
                                        // null wherever it is, so [a, b, null] plus [c, d] becomes
                                        // [a, b, c, d].
                                        productRecyclerView.post(new Runnable() {
                                            public void run() {
                                                Log.i(logTag, "***fetchedProductsList***** 2");
                                                productDetailsList.remove(null);
                                                productAdapter.notifyDataSetChanged();
                                            }
                                        });

                                        // On page 1 the list was just cleared, so this addAll
                                        // fills it with the first page; later pages are appended.
                                        productDetailsList.addAll(fetchedProductsList);
                                        productRecyclerView.post(new Runnable() {
                                            public void run() {
                                                Log.i(logTag, "***fetchedProductsList***** 3");
                                                productAdapter.notifyDataSetChanged();
                                                productAdapter.setLoaded();
                                            }
                                        });
                                    }
                                    // The listeners are attached again on every non-empty page. A
                                    // quantity update drives the badge for electricians and for
                                    // retailers with the cart feature on, hiding the badge at 0 or
                                    // below; for other retailers the continue button shows the
                                    // proceed label with that quantity.
                                    productAdapter.setOnDataChangeListener(new ProductListAdapter.QuantityChangeListener() {
                                        @Override
                                        public void onDataChanged(int quantity) {
                                            Log.i(logTag, "***fetchedProductsList***** 4");
                                            if (RetailUtils.isElectricianUser()) {
                                                if (quantity <= 0) {
                                                    cartCountView.setVisibility(View.GONE);
                                                } else {
                                                    cartCountView.setText("" + quantity);
                                                    cartCountView.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                if (FeatureFlags.isFeatureEnabled("feature_enable_cart_for_retailer")) {
                                                    if (quantity <= 0) {
                                                        cartCountView.setVisibility(View.GONE);
                                                    } else {
                                                        cartCountView.setText("" + quantity);
                                                        cartCountView.setVisibility(View.VISIBLE);
                                                    }
                                                } else {
                                                    continueButton.setText(getString(R.string.proceed) + "(" + quantity + ")");
                                                    continueButton.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
                                    });

                                    // Posted to the RecyclerView. It appends a null placeholder
                                    // row, reports the insert at the last index, then increments
                                    // pageNumber and fetches. For example, with 20 rows the null
                                    // goes in at index 20 and page 2 is requested.
                                    productAdapter.setOnLoadMoreListener(new LoadMoreListener() {
                                        @Override
                                        public void onLoadMore() {
                                            productRecyclerView.post(new Runnable() {
                                                public void run() {
                                                    Log.i(logTag, "***fetchedProductsList***** 6");
                                                    productDetailsList.add(null);
                                                    productAdapter.notifyItemInserted(productDetailsList.size() - 1);

                                                    pageNumber++;

                                                    fetchProductList();
                                                }
                                            });
                                        }
                                    });
                                }
                            } else {
                                // A body without "data" shows the no-products text but keeps any
                                // rows already in the list.
                                noProductsView.setVisibility(View.VISIBLE);
                            }

                            endRefreshingAnimation();
                        } catch (Exception e) {
                            endRefreshingAnimation();
                            e.printStackTrace();
                        }
                    }
                    // Reached for every response, successful or not, so the spinner stops whenever
                    // the server answers.
                    endRefreshingAnimation();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure shows a short toast and stops the spinner; the list and
                    // pageNumber are left unchanged.
                    Toast.makeText(ActivityProducts.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                    endRefreshingAnimation();
                }
            });
    }

    /**
     * End Pull Refresh Animation
     */
    public void endRefreshingAnimation() {
        // Posted to the refresh view so it runs on the main thread. It stops the spinner and
        // clears FLAG_NOT_TOUCHABLE from the window so touches are accepted. Exceptions are
        // swallowed.
        try {
            if (refreshLayout != null) {
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    public String getRangeName() {
        return currentRangeName;
    }

    /**
     * Writes the given profile to the local database off the main thread; the task returns nothing
     * and nobody waits for it.
     */
    private class SaveProfileTask extends AsyncTask<Void, Void, Void> {

        private ProfileData profileData = null;

        SaveProfileTask(ProfileData profileData) {
            this.profileData = profileData;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            RetailDatabaseHelper.getInstance().saveProfile(profileData);
            return null;
        }
    }

    private void saveProfileData(ProfileData profile) {
        // Runs on AsyncTask's thread pool executor, so the save can run in parallel with other
        // tasks instead of waiting in the serial queue.
        new SaveProfileTask(profile).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A pincode is only looked up when SessionState's flag is clear and isDisabledFlag is true. A
     * stored non-blank pincode is used directly. Otherwise the profile is fetched with the stored
     * access token, and the product fetch happens inside that callback. Every other case falls
     * through to a fetch with the current pinCode.
     */
    private void checkPincodeAndFetch() {
        if (!SessionState.isFlagSet()) {
            Log.i(logTag, "*********NOT A GUEST********" + pinCode);
            if (RetailUtils.isDisabledFlag()) {
                Log.i(logTag, "********ESHOP WILL BE SUPPORTED*******" + pinCode);
                String newPinCode = PrefsHelper.getStoredString(ActivityProducts.this, "pincode", "");

                // A value with only whitespace, such as "  ", counts as missing, the same as null
                // or empty.
                if (newPinCode == null || newPinCode.trim().isEmpty()) {
                    Log.i(logTag, "*******NO LOCAL PIN AVAILABLE******" + newPinCode);
                    // A one-element array so the anonymous callback below can write to this local.
                    final String[] serverPinCode = {""};
                    Map<String, String> headerMap = new HashMap<>();
                    headerMap.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
                    RetailApi.getInstance()
                        .fetchProfileDetails(headerMap)
                        .enqueue(new Callback<ProfileData>() {
                            @Override
                            public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {
                                try {
                                    Log.i(logTag, "**********inside********");
                                    ProfileData userProfile = response.body();
                                    // If the user, the address or the address pincode is missing,
                                    // the spinner stops and the pincode-required dialog appears.
                                    if (userProfile != null && userProfile.getUser() != null) {
                                        Log.i(logTag, "**********inside 2********");
                                        if (userProfile.getAddress() != null) {
                                            Log.i(logTag, "**********inside 3********");
                                            if (userProfile.getAddress().getPincode() != null && !userProfile.getAddress().getPincode().toString().isEmpty()) {
                                                Log.i(logTag, "**********inside 4********");
                                                // save to database
                                                saveProfileData(userProfile);

                                                // The profile is saved locally first; the pincode is
                                                // then saved to preferences, so later resumes take
                                                // the stored-pincode path instead of calling the
                                                // profile API.
                                                serverPinCode[0] = userProfile.getAddress().getPincode().toString();

                                                if (serverPinCode[0] != null && !serverPinCode[0].isEmpty()) {
                                                    int pinLength = serverPinCode[0].length();
                                                    Log.i(logTag, "*******PIN AVAiLABL FROM THE SERVER******" + serverPinCode[0]);
                                                    onlinePinView.setText(getResources().getString(R.string.pincode_eshop_txt) + " " + serverPinCode[0]);
                                                    pinCode = serverPinCode[0];
                                                    PrefsHelper.saveString(ActivityProducts.this, "pincode", pinCode);
                                                    fetchProductList();
                                                } else {
                                                    Log.i(logTag, "*******NO PIN FROM THE SERVER******" + serverPinCode[0]);
                                                    endRefreshingAnimation();
                                                    showPincodeRequiredDialog();
                                                }
                                            } else {
                                                Log.i(logTag, "**********inside 5********");
                                                endRefreshingAnimation();
                                                showPincodeRequiredDialog();
                                            }
                                        } else {
                                            Log.i(logTag, "**********inside 6********");
                                            endRefreshingAnimation();
                                            showPincodeRequiredDialog();
                                        }
                                    } else {
                                        Log.i(logTag, "**********inside 7********");
                                        endRefreshingAnimation();
                                        showPincodeRequiredDialog();
                                    }
                                } catch (Exception e) {
                                    endRefreshingAnimation();
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<ProfileData> call, Throwable t) {
                                // On a network failure only the spinner stops; no products are
                                // fetched and no message is shown.
                                endRefreshingAnimation();
                                Log.i(logTag, "**********inside 8********");
                            }
                        });
                    // Skips the fetch at the end of the method, because the profile callback
                    // fetches once the pincode is known.
                    return;

                } else {
                    // The stored value replaces pinCode and the label before the shared fetch at
                    // the end of the method.
                    pinCode = newPinCode;
                    Log.i(logTag, "*******LOCAL PIN AVAILABLE SO PROCEED******" + newPinCode);
                    onlinePinView.setText(getResources().getString(R.string.pincode_eshop_txt) + " " + newPinCode);
                }
            } else {
                Log.i(logTag, "********ESHOP WILL NOT BE SUPPORTED*******" + pinCode);
            }
        } else {
            Log.i(logTag, "*********IS A GUEST********" + pinCode);
        }

        //call fetch
        fetchProductList();
    }

    /**
     * Shows a dialog that cannot be cancelled, filled with the current pinCode. Proceed checks the
     * trimmed text. Invalid input keeps the dialog open with an error, and Cancel only closes it.
     */
    private void showPincodeEntryDialog() {
        View dialogView = LayoutInflater.from(ActivityProducts.this).inflate(R.layout.eshop_enter_pincode, null);
        EditText pinCodeEditText = (EditText) dialogView.findViewById(R.id.tv_pin_code);
        AppCompatTextView proceedButton = (AppCompatTextView) dialogView.findViewById(R.id.tv_proceed);
        AppCompatTextView button_cancel = (AppCompatTextView) dialogView.findViewById(R.id.tv_cancel);
        TextView screenTitle = (TextView) dialogView.findViewById(R.id.tv_screen_title);
        Typeface fontTypeface = Typeface.createFromAsset(getAssets(), "nunito-regular.ttf");
        pinCodeEditText.setTypeface(fontTypeface);
        pinCodeEditText.setText(pinCode);
        screenTitle.setTypeface(fontTypeface);
        screenTitle.setText(R.string.pincode_change_txt2);

        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityProducts.this);
        builder.setView(dialogView);
        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();
        dialog.show();

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (matchesPincodeFormat(pinCodeEditText.getText().toString().trim())) {
                    dialog.dismiss();
                    pinCode = pinCodeEditText.getText().toString().trim();
                    // previousPinCode is kept equal to the newly stored pincode, so a later
                    // RESULT_OK return does not cause a second refetch on resume.
                    previousPinCode = pinCode;
                    //save pin to preferences
                    PrefsHelper.saveString(ActivityProducts.this, "pincode", pinCode);
                    onlinePinView.setText(getResources().getString(R.string.pincode_eshop_txt) + " " + pinCode);
                    // With productAdapter set to null, the next non-empty response takes the
                    // adapter-building branch and replaces productDetailsList instead of clearing
                    // it in place.
                    productAdapter = null;
                    productRecyclerView.setAdapter(null);
                    refreshLayout.setRefreshing(true);
                    pageNumber = 1;
                    fetchProductList();
                } else {
                    pinCodeEditText.setError(getResources().getString(R.string.error_pincode_invalid));
                }
            }
        });

        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Accepts exactly six digits with a non-zero first digit, and returns false for null. For
     * example, "123456" passes, while "023456" and "12345" fail; the pattern is compiled again on
     * every call.
     */
    private boolean matchesPincodeFormat(final String text) {

        boolean match = false;

        if (text != null) {
            final Pattern pattern = Pattern.compile("^[1-9][0-9]{5}$");
            match = pattern.matcher(text).matches();
        }

        return match;

    }

    /**
     * Shown when no pincode could be obtained. The dialog cannot be cancelled, and both buttons
     * close this screen; Proceed first starts SEProfileActivity.
     */
    private void showPincodeRequiredDialog() {
        View dialogView = LayoutInflater.from(ActivityProducts.this).inflate(R.layout.update_pincode_layout, null);
        AppCompatTextView messageView = (AppCompatTextView) dialogView.findViewById(R.id.tv_msg);
        AppCompatTextView proceedButton = (AppCompatTextView) dialogView.findViewById(R.id.tv_proceed);
        AppCompatTextView button_cancel = (AppCompatTextView) dialogView.findViewById(R.id.tv_cancel);
        TextView screenTitle = (TextView) dialogView.findViewById(R.id.tv_screen_title);
        Typeface fontTypeface = Typeface.createFromAsset(getAssets(), "nunito-regular.ttf");
        messageView.setTypeface(fontTypeface);
        screenTitle.setTypeface(fontTypeface);
        screenTitle.setText(R.string.mandatory_field_str);

        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityProducts.this);
        builder.setView(dialogView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(ActivityProducts.this, SEProfileActivity.class);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });

        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
    }

    private void trackPincodeChangeTap() {
        // eshop change for pincode
        String action = "Number of times Buy Online change pincode is tapped";
        // Both analytics calls receive the same text for all three of their arguments.
        AnalyticsLogger.logContentSelected(action, action, action);
        AnalyticsLogger.logEmptyEvent(action, action, action);
    }

    /**
     * Listener for product change in add to quote screen
     */
    public void updateProceedButtonQrst() {
        // Shows the continue button with the easy-quote label and the size of the "qrst" list,
        // hides it when the list is empty, and leaves it unchanged when the stored list is null.
        // The list is read twice, once for the check and once for the count.
        List<Products> products_in_qrst = PrefsHelper.getProductList(ActivityProducts.this, "qrst");
        if(products_in_qrst != null) {
            if (products_in_qrst.size() > 0) {
                continueButton.setVisibility(View.VISIBLE);
                continueButton.setText(getString(R.string.addtoeasyquote) + "(" + PrefsHelper.getProductList(ActivityProducts.this, "qrst").size() + ")");
            } else {
                continueButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Listener for product change in preferences
     */
    public void updateProceedButtonPreferences() {
        // Follows the same rules for the preference list with the proceed label. Whichever of the
        // two updaters runs last decides the button's text.
        List<Products> products_in_pref = PrefsHelper.getProductList(ActivityProducts.this, "products_in_preference");
        if(products_in_pref != null) {
            if (products_in_pref.size() > 0) {
                continueButton.setVisibility(View.VISIBLE);
                continueButton.setText(getString(R.string.proceed) + "(" + PrefsHelper.getProductList(ActivityProducts.this, "products_in_preference").size() + ")");
            } else {
                continueButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The broadcast carries the chosen product list only outside the velroVia flow; in both cases
     * this screen then closes.
     */
    private void finishProductsFlow() {
        Bundle bundle = new Bundle();
        if (!fromVelrovia) {
            // The stored list is sent as a Serializable extra, so the cast only succeeds if the
            // returned list implements Serializable.
            bundle.putSerializable("bundle_product_list",
                    (Serializable) PrefsHelper.getProductList(ActivityProducts.this, "products_in_preference"));
        }
        Intent intent = new Intent("ACTION_FINISH_PRODUCTS_FLOW");
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }
}
