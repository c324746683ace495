/*
 * Shows one chat image full screen in a zoomable view capped at 4x. A still-image link loads
 * through the authorized Picasso loader behind a progress dialog; if that fails, the link is tried
 * as a local file path. A GIF link goes through Glide with an authorized request and a
 * placeholder. With no extras, or with neither key, no content view is set.
 */
package com.welvibex.retailexperienceapp.components.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.batch.android.Batch;
import com.bumptech.glide.Glide;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.customviews.SETouchImageView;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.io.File;

import com.squareup.picasso.Callback;

import app.dialogs.DialogUtils;

public class SEChatImageFullScreenActivity extends SEBaseLocActivity {
    /**
     * The image key is checked before the GIF key, so it wins when both are present.
     */
    public static String ksmsBUNDLE_IMAGE_LINK ="bundle_image_link";
    public static String ksmsBUNDLE_GIF_LINK ="bundle_gif_link";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void initView() {
        Batch.User.trackEvent("viewed_page", "Chat Image Full screen");
        SERetailApp.getInstance().logScreenView("Chat Image Full screen");

        Bundle bundle = getIntent().getExtras();
        SETouchImageView touchImage;
        if(bundle!=null) {
            if (bundle.containsKey(ksmsBUNDLE_IMAGE_LINK)) {
                final String imagelink = bundle.getString(ksmsBUNDLE_IMAGE_LINK);
                touchImage = new SETouchImageView(this);
                touchImage.setMaxZoom(4f);
                DialogUtils.helper.showProgressDialog(this);
                RetailUtils.createAuthorizedPicasso(this).load(imagelink).into(touchImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The progress dialog is dismissed on both success and error, so it never
                        // stays open after a load ends.
                        DialogUtils.helper.dismissProgress();
                    }

                    @Override
                    public void onError() {
                        DialogUtils.helper.dismissProgress();
                        // Fall back to treating the link as a local file path
                        File file = new File(imagelink);
                        // If nothing exists at that path, the view stays empty and no error is
                        // shown.
                        if (file.exists()) {
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            touchImage.setImageBitmap(bitmap);
                        }
                    }
                });

            } else if (bundle.containsKey(ksmsBUNDLE_GIF_LINK)) {
                final String gifLink = bundle.getString(ksmsBUNDLE_GIF_LINK);

                touchImage = new SETouchImageView(this);
                touchImage.setMaxZoom(4f);
                Glide
                        .with(this)
                        .load(RetailUtils.createAuthorizedRequest(gifLink))
                        .placeholder(R.drawable.loading_image)
                        .into(touchImage);


            } else {
                return;

            }
            // The view is set as content right after the load starts; the callbacks fill it in
            // once it is attached.
            setContentView(touchImage);

        }
    }
}
