/*
 * Builds the screen and fetches recommendations once in onCreate, filling the list only when the
 * server's answer arrives. The cart badge in the header is recomputed from the local cart table on
 * every resume and whenever the list's adapter reports a cart change. The binding is created
 * before anything touches the views. The source extra is read before the request so it is ready to
 * hand to the adapter.
 */
package com.welvibex.retailexperienceapp.awsRecommendation.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.api2.RetailApi;
import app.commerce.model.AwsRecommendedData;
import app.common.PrefsHelper;
import app.database.RetailDatabaseHelper;
import app.databinding.AwsRecommendationsBinding;

import cart.recommendation.CartRecommendationAdapter;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.cart.SECartActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows every recommended product ("view all" from home or the category list) in a vertical list,
 * with cart controls when the server allows adding to the cart. The "throughAWSDetail" extra names
 * where the screen was opened from and is handed on to the product details.
 */
public class SEAWSRecommendationsActivity extends SEBaseLocActivity {

    /**
     * Set once in onCreate; every later method reaches the views through it.
     */
    public AwsRecommendationsBinding binding;
    /**
     * Null when the opening intent lacks the extra; it is passed on to the adapter unchanged.
     */
    public String awsDetailSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_aws_recommendation_layout);
        awsDetailSource = getIntent().getStringExtra("throughAWSDetail");
        binding.headerLayout.llBackButton.setOnClickListener(view -> finish());
        binding.headerLayout.rlCartAdd.setOnClickListener(
                view -> startActivity(new Intent(this, SECartActivity.class)));
        binding.rvAwsRecommendations.setLayoutManager(new LinearLayoutManager(this));
        loadRecommendations();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recounts the cart each time the screen returns to the front, since the header's cart
        // button opens a screen that can change it.
        updateCartCount();
    }

    public final void updateCartCount() {
        int count = RetailDatabaseHelper.getInstance().getAllProducts().size();
        // An empty cart hides the badge with INVISIBLE, which keeps its space in the header; the
        // text is still set, to 0.
        binding.headerLayout.tvCartCount.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        binding.headerLayout.tvCartCount.setText(String.valueOf(count));
    }

    /**
     * Asks for the full list (not the limited one the home screen shows) for the stored pincode.
     */
    public final void loadRecommendations() {
        binding.loadingBar.setVisibility(View.VISIBLE);
        String pincode = PrefsHelper.getStoredString(this, "pincode", "");
        Call<AwsRecommendedData> call = RetailApi.getInstance()
                .fetchAwsRecommendations(RetailDatabaseHelper.getInstance().getAccessToken(), false, pincode);
        call.enqueue(new Callback<AwsRecommendedData>() {
            @Override
            public void onResponse(Call<AwsRecommendedData> call, Response<AwsRecommendedData> response) {
                binding.loadingBar.setVisibility(View.GONE);
                AwsRecommendedData data = response.body();
                // A failed status, an empty body or a missing item list leaves the list empty with
                // no message; only a network failure reaches the toast below.
                if (response.isSuccessful() && data != null && data.getItems() != null) {
                    // A missing flag counts as false, so the rows come without cart controls.
                    boolean addToCart = data.getAddToCart() != null && data.getAddToCart();
                    CartRecommendationAdapter adapter = new CartRecommendationAdapter(
                            SEAWSRecommendationsActivity.this, data.getItems(),
                            binding.rvAwsRecommendations, addToCart, awsDetailSource);
                    // Keeps the header badge in step whenever a row adds or removes a product.
                    adapter.setCartChangedListener(changed -> updateCartCount());
                    binding.rvAwsRecommendations.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<AwsRecommendedData> call, Throwable t) {
                binding.loadingBar.setVisibility(View.GONE);
                Toast.makeText(SEAWSRecommendationsActivity.this,
                        getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
