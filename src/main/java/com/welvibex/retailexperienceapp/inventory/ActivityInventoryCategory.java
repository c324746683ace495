/*
 * Inventory home screen: it shows the total stock value and one tappable row per category, with
 * stock quantity and value. onStart sends a session with SessionState's flag set to login with
 * request code 101, and otherwise calls loadOverview; onActivityResult reloads on RESULT_OK and
 * closes the screen otherwise. loadOverview fetches the overview JSON into the overview field,
 * shows the total with its currency, and then either builds the rows through showCategories or,
 * when there are none, opens InventoryDialog through showCreateCategoryDialog. A row tap opens
 * ActivityInventoryRanges, the plus button also opens the dialog, and the dialog's onConfirmed
 * reloads the overview.
 */
package com.welvibex.retailexperienceapp.inventory;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.usermanagement.SELoginActivity;
import com.welvibex.retailexperienceapp.inventory.model.InventoryCategory;
import com.welvibex.retailexperienceapp.inventory.model.InventoryOverview;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.common.SessionState;
import app.imageloader.NetworkImageLoader;
import app.inventory.dialog.InventoryDialog;
import app.inventory.dialog.SelectionListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import app.database.RetailDatabaseHelper;

public class ActivityInventoryCategory extends SEBaseLocActivity implements SelectionListener {
	public TextView screenTitle;
	public ImageView backButton;
	public RelativeLayout cartLayout;
	public ProgressBar progressBar;
	/**
	 * Set only by loadOverview before it calls showCategories, which reads the currency from it,
	 * so showCategories must not run before a successful load.
	 */
	public InventoryOverview overview = null;
	public LinearLayout categorySwitchesLayout, mainCategoryLayout,topSellersLayout;
	public TextView totalStockValue;
	public ImageView cartButton;
	public TextView cartCountText;
	/**
	 * Ids of the categories currently shown, passed to the create dialog as INVENTORY_CATEGORY;
	 * cleared only in showCategories, so with zero categories it keeps the previous load's ids.
	 */
	public ArrayList<String> categoryIds=new ArrayList<String>();

	/**
	 * Appends one inflated row per category to categorySwitchesLayout without clearing it, so the
	 * caller empties the layout first.
	 */
	public void showCategories(InventoryCategory[] categories) {
		final Context context = this;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		// The recursive typeface pass only reaches views already in the window, so rows inflated
		// below get the font set on each TextView one by one.
		RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"nunito-regular.ttf");
		categoryIds.clear();

		for (int i = 0; i < categories.length; i++) {
			View view = inflater.inflate(R.layout.layout_category_switches, null);
			TextView name = (TextView) view.findViewById(R.id.tv_switch_name);
			TextView qty = (TextView) view.findViewById(R.id.tv_total_qty);
			TextView stockValue = (TextView) view.findViewById(R.id.tv_stock_value);

			TextView stockValueTxt = (TextView) view.findViewById(R.id.tv_stock_value_txt);
			TextView qtyTxt = (TextView) view.findViewById(R.id.tv_total_qty_txt);

			ImageView icon = (ImageView) view.findViewById(R.id.product_image);

			// Without a picture reference the placeholder is set directly and no image request is
			// made.
			if (categories[i].getCategory().getPictureDocumentReference() != null){
				String imagePath = "https://images.example/api/v1/product/image/"+ categories[i].getCategory().getPictureDocumentReference();
				NetworkImageLoader.getInstance(this).load(imagePath)
						.placeholder(R.drawable.ic_no_image)
						.into(icon);
			} else {
				icon.setImageResource(R.drawable.ic_no_image);
			}

			name.setText(categories[i].getCategory().getCategoryName());
			name.setTypeface(typeface);
			qty.setTypeface(typeface);
			stockValue.setTypeface(typeface);
			stockValueTxt.setTypeface(typeface);
			qtyTxt.setTypeface(typeface);

			qty.setText(RetailUtils.formatDecimalTwoPlaces(categories[i].getTotalQty()));
			// Quantity and value are both formatted to two decimal places, and the value gets the
			// overview's currency appended.
			stockValue.setText(RetailUtils.formatDecimalTwoPlaces(categories[i].getStockValue()) + " " + overview.getCurrency());
			categories[i].get_id().toString();
			// Two different ids are used: get_id fills categoryIds and INVENTORYCATEGORYID, while
			// getId goes to INVENTORY_CATEGORY_FOR_RANGE.
			categoryIds.add(categories[i].getCategory().get_id());

			LinearLayout categoryswitches = (LinearLayout) view.findViewById(R.id.ll_category_switches);
			// Copying into final locals for each iteration binds each row's click listener to its
			// own category instead of the loop index.
			final String inventoryCategoryId = categories[i].getCategory().get_id();
			final String categoryForRange = categories[i].getCategory().getId();
			final String inventoryCategoryName = categories[i].getCategory().getCategoryName();
			categoryswitches.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only connectivity is checked before navigation; the ranges screen does its
					// own loading.
					if (RetailUtils.isNetworkAvailable(ActivityInventoryCategory.this)) {
						Intent intent = new Intent(ActivityInventoryCategory.this, ActivityInventoryRanges.class);
						intent.putExtra("INVENTORYCATEGORYID", inventoryCategoryId);
						intent.putExtra("INVENTORYCATEGORYNAME", inventoryCategoryName);
						intent.putExtra("INVENTORY_CATEGORY_FOR_RANGE", categoryForRange);
						startActivity(intent);
					} else {
						Toast.makeText(ActivityInventoryCategory.this, R.string.network_error, Toast.LENGTH_SHORT).show();
					}
				}
			});
			categorySwitchesLayout.addView(view);
		}
	}

	public void loadOverview() {
		// Rows are removed before the request and again when the response arrives, so if two loads
		// overlap, the last response replaces the rows instead of stacking a second set.
		categorySwitchesLayout.removeAllViews();
		Call<ResponseBody> call = RetailApi.getInstance()
				.getInventoryOverview(RetailDatabaseHelper.getInstance().getAccessToken());
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					if (response.isSuccessful()) {
						JSONObject overviewJson = new JSONObject(response.body().string());
						GsonBuilder parser = new GsonBuilder();
						parser.setPrettyPrinting().create().toJson(overviewJson);
						Gson gson = new Gson();
						overview = gson
								.fromJson(overviewJson.toString(), InventoryOverview.class);

						// Concatenating with an empty string turns the total into text before it
						// is formatted to two decimal places.
						String totalValue = "" + overview.getTotalStockValue();

						/** Total Stock Value and corresponding Currency. */
						totalStockValue.setText(RetailUtils.formatDecimalTwoPlaces(totalValue) + " " + overview.getCurrency());

						overview.getLowStock();
						categorySwitchesLayout.removeAllViews();
						InventoryCategory[] categories = overview.getCategories();
						// Gson leaves a missing categories array null, and then the length check
						// throws into the catch, which only hides the progress bar.
						if (categories.length > 0) {
							showCategories(categories);
						} else {
							// An inventory with no categories opens the create dialog instead of
							// showing an empty list.
							showCreateCategoryDialog();
						}
						mainCategoryLayout.setVisibility(View.VISIBLE);


					} else {
						JSONObject errorJson = new JSONObject(response.errorBody().string());
						if (errorJson.has("error")) {
							String error = errorJson.getString("error");
							Toast.makeText(ActivityInventoryCategory.this, error, Toast.LENGTH_LONG).show();
						}

					}
					progressBar.setVisibility(View.GONE);
				} catch (Exception e) {
					progressBar.setVisibility(View.GONE);
				}

			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				Toast.makeText(ActivityInventoryCategory.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
				progressBar.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Any dialog still tagged create_category is removed first so only one is on screen; the new
	 * dialog gets the shown category ids and this activity as listener, so confirming reloads the
	 * overview.
	 */
	public void showCreateCategoryDialog() {
		FragmentManager fm = getFragmentManager();
		Fragment prev = fm.findFragmentByTag("create_category");
		if (prev != null) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.remove(prev).commit();
		}

		InventoryDialog newInventoryDialog = new InventoryDialog();
		Bundle args = new Bundle();
		args.putStringArrayList("INVENTORY_CATEGORY", categoryIds);
		newInventoryDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.SubmissionDialog);
		newInventoryDialog.show(fm, "create_category");
		newInventoryDialog.setArguments(args);
		newInventoryDialog.setListener(this);

	}

	@Override
	public void onSelectionChanged(List<String> selectedItems) {
	}

	@Override
	public void onConfirmed() {
		loadOverview();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 101 is the login request from onStart: a successful login loads the overview, and any
		// other result closes the screen because guests may not view inventory.
		if (requestCode == 101) {
			if (resultCode == Activity.RESULT_OK) {
				// Looked up here as well as in onStart because onCreate never assigns progressBar.
				progressBar = (ProgressBar) findViewById(R.id.pb_loading_progress);
				progressBar.setVisibility(View.VISIBLE);
				loadOverview();
			} else {
				finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inventory_category);
		mainCategoryLayout = (LinearLayout) findViewById(R.id.ll_main_category);

		cartLayout = (RelativeLayout) findViewById(R.id.rl_cart);
		cartLayout.setVisibility(View.VISIBLE);		
		cartButton = (ImageView) findViewById(R.id.btn_cart);
		// The cart slot is reused as a 25-dimension plus button with its count hidden; tapping
		// cartLayout opens the create category dialog.
		cartButton.setImageDrawable(getResources().getDrawable(R.drawable.plus));
		ViewGroup.LayoutParams cparams = cartButton.getLayoutParams();
		cparams.width = (int) this.getResources().getDimension(R.dimen.mar_25);
		cparams.height = (int) this.getResources().getDimension(R.dimen.mar_25);
		cartButton.setLayoutParams(cparams);
		cartCountText = (TextView) findViewById(R.id.tv_cart_count);
		cartCountText.setVisibility(View.GONE);

		backButton = (ImageView) findViewById(R.id.btn_back);
		screenTitle = (TextView) findViewById(R.id.tv_screen_title);
		screenTitle.setText(getString(R.string.inventory));
		totalStockValue = (TextView) findViewById(R.id.tv_total_stock_value);

		categorySwitchesLayout = (LinearLayout) findViewById(R.id.ll_main_category_switches);

		LinearLayout rangeNames = (LinearLayout) findViewById(R.id.ll_main_range_names);

		topSellersLayout = (LinearLayout) findViewById(R.id.ll_top_sellers);

		RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		topSellersLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(RetailUtils.isNetworkAvailable(ActivityInventoryCategory.this)) {
					Intent intent = new Intent(ActivityInventoryCategory.this, ActivityFastRunners.class);
					startActivity(intent);
				}else{
					Toast.makeText(ActivityInventoryCategory.this,R.string.network_error,Toast.LENGTH_SHORT).show();
				}
			}


		});
		cartLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCreateCategoryDialog();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		if (SessionState.isFlagSet()) {
			Toast.makeText(this, R.string.guest_user_inventory_view_error, Toast.LENGTH_SHORT).show();
			Intent i = new Intent(this, SELoginActivity.class);
			startActivityForResult(i, 101);
		} else {
			progressBar = (ProgressBar) findViewById(R.id.pb_loading_progress);
			progressBar.setVisibility(View.VISIBLE);
			loadOverview();
		}
	}
}
