/*
 * Lists a product's characteristic categories in a vertical RecyclerView and shows the product
 * image and description above them. onCreate sets up the header and the list, then reads three
 * extras: a serializable list under CHARACTERISTICS_KEY for the adapter, an image name under
 * IMAGE_URL_KEY appended to a fixed URL, and a description under DESCRIPTION_KEY. The image and
 * description are skipped when their keys are absent. A missing or empty list, or no extras at
 * all, shows the same not-available toast.
 */
package com.welvibex.retailexperienceapp.products;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.products.model.CharacteristicCategoriesModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.ArrayList;

import app.products.adapters.CharacteristicCategoriesAdapter;
import app.imageloader.NetworkImageLoader;

public class SEProductCharacteristicsActivity extends SEBaseLocActivity {

    /**
     * Intent extra keys; a caller must put its values under these same strings for them to be
     * found.
     */
    private static final String CHARACTERISTICS_KEY = "1001";
    private static final String IMAGE_URL_KEY = "1002";
    private static final String DESCRIPTION_KEY = "1003";
    private static final String CHARACTERISTICS_IMAGE_URL = "https://shop-portal.example/api/v4.4/product/image?image=";

    private RecyclerView recyclerView;
    private CharacteristicCategoriesAdapter adapter;
    /**
     * Starts empty and is replaced by the list from the intent, which is null if that extra is
     * absent.
     */
    private ArrayList<CharacteristicCategoriesModel> characteristics = new ArrayList<>();
    private RelativeLayout cartAddLayout;
    private ImageView backButton;
    private TextView titleText;
    private ImageView productImage;
    private TextView descriptionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_characteristics);
        cartAddLayout = findViewById(R.id.rl_cart_add);
        backButton = findViewById(R.id.btn_back);
        titleText =  findViewById(R.id.tv_screen_title);
        // INVISIBLE hides the cart-add area but keeps its space in the header.
        cartAddLayout.setVisibility(View.INVISIBLE);
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(),"nunito-regular.ttf");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        productImage = findViewById(R.id.img_view);
        descriptionText = findViewById(R.id.tv_description);

        titleText.setText(getResources().getString(R.string.characteristics));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extra is read as a serializable value and cast unchecked to the list type the
            // adapter takes.
            characteristics = (ArrayList<CharacteristicCategoriesModel>) getIntent().getSerializableExtra(CHARACTERISTICS_KEY);

            if (characteristics != null && characteristics.size() != 0) {
                adapter = new CharacteristicCategoriesAdapter(characteristics, this);
                recyclerView.setAdapter(adapter);
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.characteristics_not_available), Toast.LENGTH_LONG).show();
            }
            // Only the key's presence is checked. The stored name is appended directly to the
            // fixed URL, and the placeholder shows until the load ends.
            if (bundle.containsKey(IMAGE_URL_KEY)) {
                String image = bundle.getString(IMAGE_URL_KEY);
                String imageUrl = CHARACTERISTICS_IMAGE_URL + image;
                NetworkImageLoader.getInstance(this).load(imageUrl).
                        placeholder(R.drawable.ic_no_image).into(productImage);

            }

            // Without this key, the description view keeps the text it has from the layout.
            if (bundle.containsKey(DESCRIPTION_KEY)) {
                String productDescription = bundle.getString(DESCRIPTION_KEY);
                descriptionText.setText(productDescription);
            }
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.characteristics_not_available), Toast.LENGTH_LONG).show();
        }


    }


}
