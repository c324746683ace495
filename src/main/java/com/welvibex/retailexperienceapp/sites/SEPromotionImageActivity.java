/*
 * Shows a promotion banner and, when given, a link to more details. onCreate finds the views,
 * hides the cart and applies a font to the whole view tree. It then reads the intent extras. An
 * image link extra is appended to a fixed banner address and loaded into bannerImage through
 * RetailUtils' authorized Picasso instance. A non-empty weblink extra shows an underlined label
 * that opens the link with ACTION_VIEW. The back button finishes the activity.
 */
package com.welvibex.retailexperienceapp.sites;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.chat.SEChatImageFullScreenActivity;
import com.welvibex.retailexperienceapp.customviews.SETouchImageView;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.io.File;

import com.squareup.picasso.Callback;

public class SEPromotionImageActivity extends SEBaseLocActivity {
    public ImageView bannerImage;
    public LinearLayout backButton;
    public TextView titleText;
    public RelativeLayout cartLayout;
    public TextView detailsLink;
    public String weblink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_image);
        bannerImage = findViewById(R.id.image);
        backButton = findViewById(R.id.ll_back_button);
        titleText = findViewById(R.id.tv_screen_title);
        titleText.setText(getString(R.string.promotions_notifications));
        cartLayout = findViewById(R.id.rl_cart);
        detailsLink = findViewById(R.id.tv_more_details);
        // OR-ing in the underline flag keeps the paint flags the view already has.
        detailsLink.setPaintFlags(detailsLink.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
        cartLayout.setVisibility(View.GONE);
        // Runs after the title is set and covers every view under the root, including the views
        // found above.
        RetailUtils.applyTypefaceRecursively(this.getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        Bundle intentBundle = getIntent().getExtras();

        // Extras are absent when the activity is started without any, so neither the banner nor
        // the link is set up.
        if (intentBundle != null) {
            if (intentBundle.containsKey(SEChatImageFullScreenActivity.ksmsBUNDLE_IMAGE_LINK)){
                final String imageLink = intentBundle.getString(SEChatImageFullScreenActivity.ksmsBUNDLE_IMAGE_LINK);
                final SETouchImageView touchImageView = new SETouchImageView(this);
                touchImageView.setMaxZoom(4f);
                // The placeholder shows while the request runs; the link is used as given after
                // the base address, with no encoding.
                RetailUtils.createAuthorizedPicasso(this).load("https://shop-portal.example/images/banners/"+imageLink).placeholder(R.drawable.loading_image).into(bannerImage, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        // On a load failure, the same string is tried as a local file path and
                        // decoded only if such a file exists; otherwise this callback changes
                        // nothing.
                        File f = new File("https://shop-portal.example/images/banners/"+imageLink);
                        if(f.exists()) {
                            Bitmap bm = BitmapFactory.decodeFile(f.getAbsolutePath());
                            bannerImage.setImageBitmap(bm);
                        }

                    }
                });
            }

            if (intentBundle.containsKey("weblink")){
                weblink = intentBundle.getString("weblink");
                // The label is made visible only here, so an empty or missing weblink leaves it as
                // the layout defines it.
                if (!TextUtils.isEmpty(weblink)){
                    detailsLink.setVisibility(View.VISIBLE);
                }
                detailsLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again at click time because the listener is attached whenever
                        // the key exists, even with an empty value.
                        if (!TextUtils.isEmpty(weblink)){
                            // ACTION_VIEW lets any installed app that handles the link's scheme
                            // open it.
                            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(weblink));
                            try {
                                startActivity(webIntent);
                            } catch (ActivityNotFoundException e) {
                                // No installed app can open this link.
                            }
                        }
                    }
                });
            }
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to the previous screen in the task.
                finish();

            }
        });
    }


}
