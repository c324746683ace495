/*
 * Shows the top-selling products in a list. onCreate binds the header views, shows the progress
 * bar, calls loadTopSellers and logs one analytics event. loadTopSellers sends the stored access
 * token, reads the body as a JSON array, converts it with Gson into TopSellerProducts[] and sets a
 * new TopSellerAdapter on the RecyclerView; the progress bar is hidden on success, on an error
 * response, on a parse exception and on failure.
 */
package com.welvibex.retailexperienceapp.inventory;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.inventory.model.TopSellerProducts;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.common.AnalyticsLogger;
import app.inventory.TopSellerAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import app.database.RetailDatabaseHelper;

public class ActivityFastRunners extends SEBaseLocActivity {
	public RecyclerView recyclerView;
	public TextView screenTitle;
	public ImageView backButton;
	public RelativeLayout cartLayout;
	public ProgressBar progressBar;
	public TopSellerAdapter topSellersAdapter;

	/**
	 * Each call builds a fresh adapter from the whole response, so it is safe to call again to
	 * refresh the list.
	 */
	public void loadTopSellers() {
		Call<ResponseBody> call = RetailApi.getInstance()
				.getTopSellingProducts(RetailDatabaseHelper.getInstance().getAccessToken());
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					if (response.isSuccessful()) {
						// The response body can be read only once, so its text is taken a single
						// time; a body that is not a JSON array throws and lands in the catch,
						// which only hides the progress bar.
						JSONArray arr = new JSONArray(response.body().string());
						GsonBuilder parser = new GsonBuilder();
						parser.setPrettyPrinting().create().toJson(arr);
						Gson gson = new Gson();
						TopSellerProducts[] products = gson
								.fromJson(arr.toString(), TopSellerProducts[].class);
						topSellersAdapter  = new TopSellerAdapter(ActivityFastRunners.this,products);
						LinearLayoutManager layoutManager = new LinearLayoutManager((ActivityFastRunners.this));
						recyclerView.setLayoutManager(layoutManager);
						recyclerView.setItemAnimator(new DefaultItemAnimator());
						recyclerView.setAdapter(topSellersAdapter);

					} else {
						// Error bodies are expected as a JSON object; a toast appears only when it
						// has an "error" key, otherwise the failure stays silent apart from hiding
						// the progress bar.
						JSONObject errorJson = new JSONObject(response.errorBody().string());
						if (errorJson.has("error")) {
							String error = errorJson.getString("error");
							Toast.makeText(ActivityFastRunners.this, error, Toast.LENGTH_LONG).show();
						}
					}
					progressBar.setVisibility(View.GONE);
				} catch (Exception e) {
					progressBar.setVisibility(View.GONE);
				}
			}
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				Toast.makeText(ActivityFastRunners.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
				progressBar.setVisibility(View.GONE);
			}
		});
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommended_sellers);

		cartLayout = (RelativeLayout) findViewById(R.id.rl_cart);
		cartLayout.setVisibility(View.GONE);

		backButton = (ImageView) findViewById(R.id.btn_back);
		screenTitle = (TextView) findViewById(R.id.tv_screen_title);
		screenTitle.setText(getString(R.string.recommend_top_sellers_str));

		RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		progressBar = (ProgressBar) findViewById(R.id.pb_loading_progress);
		// Shown before the request starts; every callback path hides it again.
		progressBar.setVisibility(View.VISIBLE);
        loadTopSellers();

		// Logged on every onCreate, so each opening of the screen counts as one tap.
		setEventForAnalytics();
	}

	public final void setEventForAnalytics() {
		AnalyticsLogger.logContentSelected("Hard runners product selected", "Number of times Hard Runners on Stock is tapped",
				"Number of times Hard Runners on Stock is tapped");
	}
}
