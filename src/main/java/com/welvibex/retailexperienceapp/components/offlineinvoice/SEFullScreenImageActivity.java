/*
 * Shows one image file full screen in a zoomable touch view. onCreate calls initView, which reads
 * a File from the launching intent's extras under imageLinkKey and hands it to the app's network
 * image loader. If the loader reports an error, the callback decodes the file itself with
 * BitmapFactory. The touch view becomes the content only when a file was passed, so without one
 * the activity has no content view.
 */
package com.welvibex.retailexperienceapp.components.offlineinvoice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.customviews.SETouchImageView;

import java.io.File;

import com.squareup.picasso.Callback;

public class SEFullScreenImageActivity extends SEBaseLocActivity {
    public static String imageLinkKey = "bundle_image_link";

    public void initView() {
        Bundle bundle = getIntent().getExtras();
        // The activity must be started with extras, because bundle is used directly; the File
        // comes back as a serialized object under imageLinkKey.
        final File imageFile = (File) bundle.get(imageLinkKey);
        if (imageFile != null) {
            final SETouchImageView imageView = new SETouchImageView(this);
            imageView.setMaxZoom(4f);
            app.imageloader.NetworkImageLoader
                    .getInstance(SERetailApp.getAppContext())
                    .load(imageFile)
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            //image loaded successfully
                        }

                        @Override
                        public void onError() {
                            // Fall back to decoding the file directly
                            if (imageFile.exists()) {
                                try {
                                    Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                                    imageView.setImageBitmap(bitmap);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    });
            setContentView(imageView);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
}
