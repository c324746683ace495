/*
 * Reads the basket and its name from the intent extras once in onCreate, then builds one row per
 * product; nothing reloads the list afterwards. Without extras the title stays as the layout has
 * it and the list stays empty. The font is applied after the rows exist, so they get it too.
 */
package com.welvibex.retailexperienceapp.components.baskets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.baskets.models.SEBasketDetails;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

/**
 * Shows one basket, as BasketListAdapter hands it over in "BUNDLE_BASKET_DETAILS": its name as
 * the title and one row per product with its reference, description and quantity.
 */
public class SEBasketDetailsActivity extends SEBaseLocActivity {

    public TextView screenTitle;
    public ImageView backButton;
    public LinearLayout productList;
    /**
     * Null when the extras lack it, in which case showProducts draws nothing.
     */
    public SEBasketDetails basket;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basket_details);
        screenTitle = findViewById(R.id.tv_screen_title);
        backButton = findViewById(R.id.btn_back);
        productList = findViewById(R.id.ll_product_list);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the system back button.
                onBackPressed();
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            basket = (SEBasketDetails) extras.getSerializable("BUNDLE_BASKET_DETAILS");
            // The title comes from its own extra, not from the basket object.
            screenTitle.setText(extras.getString("BUNDLE_BASKET_NAME"));
        }
        showProducts();
        // Runs after the rows are added, so the recursive walk from the root view reaches them
        // too.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
    }

    public final void showProducts() {
        productList.removeAllViews();
        if (basket == null || basket.getProducts() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (SEBasketDetails.Products item : basket.getProducts()) {
            View row = inflater.inflate(R.layout.row_basket_product, productList, false);
            TextView code = row.findViewById(R.id.tv_product_code);
            TextView description = row.findViewById(R.id.tv_product_desc);
            TextView quantity = row.findViewById(R.id.tv_product_value);
            // A product entry without product data leaves the code and description blank, but its
            // quantity still shows.
            if (item.getProduct() != null) {
                code.setText(item.getProduct().getCommercialReference());
                description.setText(item.getProduct().getShortDescription());
            }
            quantity.setText(String.valueOf(item.getQuantity()));
            productList.addView(row);
        }
    }
}
