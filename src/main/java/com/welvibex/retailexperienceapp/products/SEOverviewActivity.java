/*
 * Shows a product range's overview from a RangeDetailModel passed as the serializable "model"
 * extra. onCreate reads the model and then initView fills the header, the HTML presentation and
 * benefits texts, the name, the short description and a network image. The model must be set
 * before initView runs, because every text and the image are read from it.
 */
package com.welvibex.retailexperienceapp.products;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.products.model.RangeDetailModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.imageloader.NetworkImageLoader;

public class SEOverviewActivity extends SEBaseLocActivity {
    private static final String IMAGE_BASE_URL = "https://shop-portal.example/api/v1/product/image/";

    private ImageView productImage, backButton;
    private TextView nameText, detailsText, titleText, presentationText, benefitsText;
    private RangeDetailModel model;
    private RelativeLayout cartLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overview);

        model = (RangeDetailModel) getIntent().getSerializableExtra("model");

        initView();
    }

    private void initView() {

        cartLayout = findViewById(R.id.rl_cart);
        backButton = findViewById(R.id.btn_back);
        titleText =  findViewById(R.id.tv_screen_title);
        nameText = findViewById(R.id.tv_name);
        // INVISIBLE is used rather than GONE, so the cart area is hidden but keeps its space in
        // the header.
        cartLayout.setVisibility(View.INVISIBLE);

        titleText.setText(getString(R.string.overview));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        presentationText = findViewById(R.id.tv_presentation);
        benefitsText = findViewById(R.id.tv_benefits);
        detailsText = findViewById(R.id.tv_details);
        productImage = findViewById(R.id.img_view);

        // Called after setContentView, so the root view passed in already holds this screen's
        // layout.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(),"nunito-regular.ttf");

        // Both texts are filled only when both are present. If either is null, neither is set and
        // a long toast reports the error, while the name, description and image below are still
        // shown.
        if(model.getPresentation1() !=null && model.getBenefits()!=null) {
            // From API 24 the legacy mode flag is passed, which separates block elements with
            // blank lines; older devices use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                presentationText.setText(Html.fromHtml(model.getPresentation1(), Html.FROM_HTML_MODE_LEGACY));
                benefitsText.setText(Html.fromHtml(model.getBenefits(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                presentationText.setText(Html.fromHtml(model.getPresentation1()));
                benefitsText.setText(Html.fromHtml(model.getBenefits()));
            }
        }else {
            Toast.makeText(this,getResources().getString(R.string.details_error),Toast.LENGTH_LONG).show();
        }

        nameText.setText(model.getRangeOriginalName());
        detailsText.setText(model.getShortDescription());

        // With a reference, the image URL is the fixed base followed directly by it, and the
        // placeholder shows until the load ends. Without a reference, the placeholder drawable is
        // set directly.
        if (model.getPictureDocumentReference() != null) {
            String imageUrl;
            imageUrl = IMAGE_BASE_URL +model.getPictureDocumentReference();
            NetworkImageLoader.getInstance(this).load(imageUrl).
                    placeholder(R.drawable.ic_no_image).into(productImage);
        } else {
            productImage.setImageResource(R.drawable.ic_no_image);
        }

    }


}
