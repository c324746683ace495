/*
 * Lists the inventory products of one node within a range and leads the user to the add-products
 * screen. onCreate binds the views and reads the category, range, node and name extras. onResume
 * and swipe-to-refresh call loadProducts, which fetches products for the category, range and node
 * with the stored access token, maps them into InventoryNodeProducts and rebuilds the
 * InventoryProductAdapter. An empty result shows the add-products prompt, and a non-empty one
 * shows the plus button. Both open ActivityAddInventoryProducts through startAddProductsActivity,
 * which forwards the identifiers and the ids of products already listed.
 */
package com.welvibex.retailexperienceapp.inventory;

import android.content.Intent;
import android.os.Bundle;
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
import com.welvibex.retailexperienceapp.inventory.model.InventoryNodeProducts;
import com.welvibex.retailexperienceapp.inventory.model.InventoryProducts;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.inventory.InventoryProductAdapter;
import okhttp3.ResponseBody;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class ActivityUpdateInventoryProducts extends SEBaseLocActivity {

    public ImageView cartButton,backButton;
    public TextView titleView, cartCountView,addProductsView;
    public InventoryProductAdapter adapter;
    /**
     * All of these are filled from intent extras in onCreate. subRangeName is used only in the
     * title, and nodeOid is only forwarded to the add screen.
     */
    public String categoryId=null,rangeName=null,nodeId=null,rangeId=null,nodeOid=null,subRangeName=null;
    /**
     * Holds the latest parsed response and stays null until a load succeeds;
     * startAddProductsActivity dereferences it.
     */
    public InventoryNodeProducts nodeProducts=null;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout = null;
    public ProgressBar progressBar;
    public RelativeLayout cartLayout;

    private ArrayList<String> selectedPprofileIds = new ArrayList<String>();

    public void loadProducts(final String categoryId, final String rangeOid, final String nodeId){
        // The spinner starts here because every load, from onResume or from a swipe, goes through
        // this method.
        refreshLayout.setRefreshing(true);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        RetailApi.getInstance().getInventoryProductsByNode(RetailDatabaseHelper.getInstance().getAccessToken(),categoryId,rangeOid,nodeId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                endRefreshingAnimation();
                Toast.makeText(ActivityUpdateInventoryProducts.this,getString(R.string.something_went_wrong_txt),Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The spinner is stopped before parsing, so it ends even if parsing fails; the
                    // second call in the catch only posts another stop.
                    endRefreshingAnimation();
                    if (response.isSuccessful()) {
                        JSONObject responseWrapper = new JSONObject(response.body().string());
                        new GsonBuilder().setPrettyPrinting().create().toJson(responseWrapper);
                        nodeProducts = new Gson().fromJson(responseWrapper.toString(), InventoryNodeProducts.class);
                        InventoryProducts[] products = nodeProducts.getProducts();
                        // The adapter is rebuilt on each load with the same category, range, node
                        // and rangeName used for the request. It receives the array even when the
                        // array is null or empty.
                        adapter = new InventoryProductAdapter(ActivityUpdateInventoryProducts.this,products,nodeProducts.getCurrency(),categoryId,rangeOid,nodeId,rangeName);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(ActivityUpdateInventoryProducts.this);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(adapter);
                        // A null or empty product array shows the add prompt. The plus button is
                        // not hidden again here, so once a load has returned products it stays
                        // visible.
                        if (products == null || products.length == 0) {
                            addProductsView.setVisibility(View.VISIBLE);
                        }else{
                            cartLayout.setVisibility(View.VISIBLE);
                            addProductsView.setVisibility(View.GONE);
                        }
                    } else {
                        // The error body must parse as a JSON object. Only an "error" string is
                        // shown, as a long toast; a body that is not JSON throws into the catch.
                        JSONObject json = new JSONObject(response.errorBody().string());
                        if (json.has("error")) {
                            String error = json.getString("error");
                            Toast.makeText(ActivityUpdateInventoryProducts.this,error,Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception exception) {
                    endRefreshingAnimation();
                }
            }
        });
    }

    /**
     * Example: products whose entries are null, one with id "p1" and one with a null id yield the
     * list ["p1"]. The SUBSCRIBEDPRODUCTS_IDS extra is added only when at least one id was
     * collected, so an empty node sends no such extra at all.
     */
    public final void startAddProductsActivity(){
        Intent intent = new Intent(this,ActivityAddInventoryProducts.class);
        intent.putExtra("RANGENAME",rangeName);
        intent.putExtra("CATEGORYID",categoryId);
        intent.putExtra("NODEID",nodeId);
        intent.putExtra("RANGEID",rangeId);
        intent.putExtra("NODEOID",nodeOid);
        InventoryProducts[] products = nodeProducts.getProducts();
        ArrayList<String> subscribedProductIds = new ArrayList<>();
        if(products != null && products.length>0) {
            for (InventoryProducts product : products) {
                if (product != null && product.getProduct().get_id() != null)
                    subscribedProductIds.add(product.getProduct().get_id());
            }
            if (subscribedProductIds.size()>0) {
                intent.putStringArrayListExtra("SUBSCRIBEDPRODUCTS_IDS", subscribedProductIds);
            }
        }
        startActivity(intent);
    }
    /**
     * The stop is posted so it runs on the UI thread, and clearing FLAG_NOT_TOUCHABLE makes the
     * window take touches again. A null refreshLayout makes this a no-op.
     */
    public void endRefreshingAnimation() {
        try {
            if (this.refreshLayout != null) {
                this.refreshLayout.post(new Runnable() {
                    public void run() {
                        refreshLayout.setRefreshing(false);
                        if (ActivityUpdateInventoryProducts.this != null) {
                            // Let the window take touches again
                            ActivityUpdateInventoryProducts.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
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
        // The views are bound here, before onResume calls loadProducts, because loadProducts uses
        // refreshLayout immediately.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading_progress);
        progressBar.setVisibility(View.GONE);
        cartLayout = (RelativeLayout) findViewById(R.id.rl_cart);
        // The plus button starts hidden and appears only after a load returns at least one
        // product.
        cartLayout.setVisibility(View.GONE);
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.tv_screen_title);
        cartButton = (ImageView) findViewById(R.id.btn_cart);
        cartButton.setImageDrawable(getResources().getDrawable(R.drawable.plus));
        addProductsView = (TextView) findViewById(R.id.tv_add_products);
        cartCountView = (TextView) findViewById(R.id.tv_cart_count);
        cartCountView.setVisibility(View.GONE);
        ViewGroup.LayoutParams cartIconParam =  cartButton.getLayoutParams();
        cartIconParam.width= (int) getResources().getDimension(R.dimen.mar_25);
        cartIconParam.height= (int) getResources().getDimension(R.dimen.mar_25);
        cartButton.setLayoutParams(cartIconParam);
        final View rootView = getWindow().getDecorView().getRootView();
        RetailUtils.applyTypefaceRecursively(rootView, "nunito-regular.ttf");

        // The intent must carry extras here; a null bundle throws. The title joins rangeName and
        // subRangeName with one space, for example "Sockets" and "Modular" give "Sockets Modular".
        Bundle extras = getIntent().getExtras();
        this.categoryId = extras.getString("CATEGORYID");
        this.rangeId = extras.getString("RANGEID");
        this.nodeId = extras.getString("NODEID");
        this.rangeName = extras.getString("RANGENAME");
        this.subRangeName = extras.getString("SUBRANGENAME");
        this.nodeOid = extras.getString("NODEOID");
        this.titleView.setText(rangeName+" "+subRangeName);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_inventory);
        // The empty-state prompt and the plus button both open the same add-products screen with
        // the same extras.
        this.addProductsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAddProductsActivity();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadProducts(categoryId,rangeId,nodeId);
            }
        });
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAddProductsActivity();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        loadProducts(categoryId,rangeId,nodeId);
        super.onResume();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
