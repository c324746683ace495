/*
 * Lists the products under one hierarchy node that can still be added to inventory, leaving out
 * any the user already has. onCreate binds the views and reads the node id and the subscribed
 * product ids from the intent. onResume and pull-to-refresh both call loadProducts, which fetches
 * the node's products, removes every product whose id matches a subscribed id, and gives the
 * remainder to an AddProductsAdapter. The adapter receives this activity as its MessageListener:
 * showMessage appends an id to subscribedProductIds so later loads also filter it out, and
 * hideProgress shows the all-added text.
 */
package com.welvibex.retailexperienceapp.inventory;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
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
import com.welvibex.retailexperienceapp.products.model.ProductDetails;
import com.welvibex.retailexperienceapp.products.model.ProductHierarchyModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.inventory.AddProductsAdapter;
import app.inventory.dialog.MessageListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class ActivityAddInventoryProducts extends SEBaseLocActivity implements MessageListener {
	public SwipeRefreshLayout refreshLayout = null;
	public RecyclerView inventoryRecyclerView;
	public TextView screenTitle;
	public ImageView backButton;
	public RelativeLayout cartLayout;
	public ProgressBar progressBar;
	/**
	 * The three hierarchy ids are only copied into the ProductHierarchyModel handed to the
	 * adapter; nodeId picks which products are fetched and comes from the NODEOID extra.
	 */
	public String categoryId,rangeId,subRangeId,nodeId;
	public List<ProductDetails> products  = new ArrayList<>();
	/**
	 * Ids to leave out of the list; replaced by the SUBSCRIBEDPRODUCTS_IDS extra when present and
	 * grown by showMessage, which is why the next load hides products added meanwhile.
	 */
	public ArrayList<String> subscribedProductIds = new ArrayList<>();
	public TextView noProductsText;



	/**
	 * Asynchronous: the request is queued and the result is applied in the Retrofit callback, and
	 * every branch except the all-added early return stops the refresh spinner through
	 * endRefreshingAnimation.
	 */
	public final void loadProducts() {
		Call<List<ProductDetails>> call = RetailApi.getInstance()
				.fetchProductDetails(nodeId);
		call.enqueue(new Callback<List<ProductDetails>>() {
			@Override
			public void onResponse(Call<List<ProductDetails>> call, Response<List<ProductDetails>> response) {
				if (response.isSuccessful()) {
					try {
						endRefreshingAnimation();

						// The body replaces the whole list, so a null or empty body falls to the
						// else branch and only shows noProductsText.
						products = response.body();
						if (products != null && products.size() != 0) {
							noProductsText.setVisibility(View.GONE);

							if (subscribedProductIds != null) {
								List<ProductDetails> itemsFound = new ArrayList<ProductDetails>();
								// Matching ignores case, so subscribed "a1" against products "A1"
								// and "b2" collects A1, and removeAll leaves [b2]; a duplicate
								// subscribed id adds the same product twice, which removeAll
								// tolerates.
								for (String id : subscribedProductIds) {
									for (ProductDetails productDetail : products) {
										if (productDetail.getId().equalsIgnoreCase(id)) {
											itemsFound.add(productDetail);
										}
									}
								}
								if (itemsFound.size() > 0) {
									products.removeAll(itemsFound);
									// When every product is already subscribed the method returns
									// before building an adapter, so the RecyclerView keeps
									// whatever adapter an earlier load set.
									if (products.size() == 0) {

										noProductsText.setText(getString(R.string.allproductsadded));
										noProductsText.setVisibility(View.VISIBLE);
										return;

									}
								}

							}

							ProductHierarchyModel productHierarchyModel= new ProductHierarchyModel();
							productHierarchyModel.setSubRangeId(subRangeId);
							productHierarchyModel.setRangeId(rangeId);
							productHierarchyModel.setCategoryId(categoryId);
							// The activity is passed twice, once as the context and once as the
							// MessageListener that receives showMessage and hideProgress.
							AddProductsAdapter adapter = new AddProductsAdapter(ActivityAddInventoryProducts.this, products, inventoryRecyclerView,productHierarchyModel,ActivityAddInventoryProducts.this);

							LinearLayoutManager layoutManager = new LinearLayoutManager(ActivityAddInventoryProducts.this);
							inventoryRecyclerView.setLayoutManager(layoutManager);
							inventoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
							inventoryRecyclerView.setAdapter(adapter);
						} else {
							noProductsText.setVisibility(View.VISIBLE);

						}
					} catch (Exception e) {
						// Any exception while filtering or binding only stops the spinner and
						// prints the trace; no message is shown.
						endRefreshingAnimation();
						e.printStackTrace();
					}
				} else {
					Toast.makeText(ActivityAddInventoryProducts.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
					endRefreshingAnimation();
				}
			}

			@Override
			public void onFailure(Call<List<ProductDetails>> call, Throwable t) {
				Toast.makeText(ActivityAddInventoryProducts.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
				endRefreshingAnimation();
			}
		});
	}

	/**
	 * Posting to refreshLayout runs the reset on the UI thread after pending work, turning off the
	 * spinner and clearing FLAG_NOT_TOUCHABLE so the window takes touches again.
	 */
	public void endRefreshingAnimation() {
		try {
			if (refreshLayout != null) {
				refreshLayout.post(new Runnable() {
					@Override
					public void run() {
						refreshLayout.setRefreshing(false);
						/** Clearing the flag from currently attached window */
						Activity activity = ActivityAddInventoryProducts.this;
						if (activity != null) {
							activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
						}
					}
				});
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Missing keys leave the defaults in place: an empty subscribed list and a null nodeId.
	 */
	public final void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		if(extras.containsKey("SUBSCRIBEDPRODUCTS_IDS")){
			subscribedProductIds = extras.getStringArrayList("SUBSCRIBEDPRODUCTS_IDS");
		}
		if (extras.containsKey("NODEOID")){
			nodeId = extras.getString("NODEOID");
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onResume() {
        // Reloading on every resume means returning to this screen refetches and refilters the
        // list.
        loadProducts();
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.activity_add_products);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
		progressBar = (ProgressBar) findViewById(R.id.pb_loading_progress);
		progressBar.setVisibility(View.GONE);
		cartLayout = (RelativeLayout) findViewById(R.id.rl_cart);
		cartLayout.setVisibility(View.GONE);

		backButton = (ImageView) findViewById(R.id.btn_back);
		screenTitle = (TextView) findViewById(R.id.tv_screen_title);
        noProductsText = findViewById(R.id.noproductstextview);

		// Runs before the first onResume, so nodeId and the subscribed ids are set when
		// loadProducts first fires.
		readIntentExtras();

		RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
		screenTitle.setText(getString(R.string.addproducts));
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});


		inventoryRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_inventory);


		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadProducts();

			}
		});

	}

	@Override
	public void showMessage(String productId) {
		if (subscribedProductIds != null){
			subscribedProductIds.add(productId);
		}
	}

	@Override
	public void hideProgress() {
		noProductsText.setText(getString(R.string.allproductsadded));
		noProductsText.setVisibility(View.VISIBLE);

	}
}
