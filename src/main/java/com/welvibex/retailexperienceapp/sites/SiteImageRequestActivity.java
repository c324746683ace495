/*
 * Lets the user name a photo passed in from the previous screen, then compresses it, uploads it
 * and attaches the uploaded file name to a site through the update API. onCreate loads the image
 * into the preview and wires the buttons. The submit button starts an ImageCompressTask, whose
 * completion callback hands the compressed file to uploadFileToTheServer, whose FileUploadTask
 * completion callback in turn calls requestForSiteUpdate. One ProgressDialog field is shared by
 * all these stages: compressImageFile builds it, the begin callbacks show it, and the failure
 * paths or the final API callback dismiss it. Leaving by back always goes through a discard dialog
 * that deletes the captured file and recycles both bitmaps.
 */
package com.welvibex.retailexperienceapp.sites;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import app.imageloader.NetworkImageLoader;
import app.listeners.AttachmentFileFilter;
import app.listeners.CompressionListener;
import app.listeners.FileUploadListener;
import app.listeners.ImageCompressTask;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.helpers.FileUploadTask;
import com.welvibex.retailexperienceapp.sites.model.SiteDetails;
import com.welvibex.retailexperienceapp.sites.model.SiteUpdateDetails;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.gson.GsonBuilder;


import java.io.File;

public class SiteImageRequestActivity extends SEBaseLocActivity implements View.OnClickListener, FileUploadListener, CompressionListener {

    public Button siteImage;
    public EditText siteImageName;
    public ImageView backIcon;
    public TextView screenTitle;
    public ImageView backbutton;
    /**
     * Preview view that receives the blank and the decoded bitmap together through setBaseBitmap
     * once the image has loaded.
     */
    public DrawableImageView uploadedImage;
    public String logTag=SiteImageRequestActivity.class.getSimpleName();
    public ProgressDialog progressDialog=null;
    /**
     * Set only when the passed file path exists on disk; the submit button and deleteFile both
     * read it, so it stays null if the file was missing.
     */
    public String filePath=null;
    /**
     * Intent extra key under which the caller passes the site name used to prefill the image name
     * field.
     */
    public static String siteNameExtra="siteName";
    public String siteName;
    /**
     * Filled from the SITEDETAILS_CAMERA extra and sent both as the site id in the update request
     * and as SITEID when opening the site details screen.
     */
    public String siteId="";
    /**
     * Scaled decode of the photo, set only when the image loader succeeds.
     */
    public Bitmap sourceBitmap;
    /**
     * A blank RGB_565 bitmap the size of sourceBitmap, or the full decode after a load error; the
     * submit button does nothing while this is null.
     */
    public Bitmap alteredBitmap;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_image);

        siteImageName=findViewById(R.id.et_quotation_name);
        siteImage=findViewById(R.id.btn_find_retailer);
        uploadedImage=findViewById(R.id.iv_shoot_image);
        screenTitle=findViewById(R.id.tv_screen_title);
        screenTitle.setText(R.string.site_image_str);
        backbutton=findViewById(R.id.btn_back);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "nunito-regular.ttf");
        siteImageName.setTypeface(typeface);
        siteImageName.setFilters(new InputFilter[]{RetailUtils.createSpecialCharFilter()});
        screenTitle.setTypeface(typeface);
        siteImage.setTypeface(typeface);
        RetailUtils.hideKeyboard(siteImageName,this);
        backIcon=findViewById(R.id.btn_back);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                onBackPressed();
            }
        });
        Bundle extras=getIntent().getExtras();
        if (extras!=null) {
            siteName=extras.getString(siteNameExtra);
        }
        try{
            if (siteName!=null) {
                // The default name is the site name plus a numeric suffix, so a site named Plaza
                // gives Plaza 01; without a site name it falls back to Image 01.
                siteImageName.setText(siteName + " " + "01");
            } else{
                siteImageName.setText("Image" + " " + "01");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Check to see if we are receiving a image file_path from previous screen.
        if (extras.containsKey("bundle_shoot_image_file_path")) {
            final String file_path = extras.getString("bundle_shoot_image_file_path");
            // The site id is read only when a file path extra is present, so it stays empty
            // otherwise.
            siteId=extras.getString("SITEDETAILS_CAMERA");

            if (file_path != null) {
                final File imageFile=new File(file_path);
                // filePath is recorded only for an existing file, but loading is still attempted,
                // so a missing file reaches the loader's error path.
                if (imageFile.exists()) {
                    filePath = file_path;
                }
                // Loads the file fitted and center-cropped into the preview at RGB_565; the
                // callback then prepares the bitmaps that submission relies on.
                NetworkImageLoader.getInstance(SERetailApp.getAppContext()).load(imageFile).config(Bitmap.Config.RGB_565).fit().centerCrop().into(uploadedImage, new com.squareup.picasso.Callback() {
                    @Override
                    public void onError() {
                        // On load failure the whole file is decoded directly and used as both
                        // preview and alteredBitmap, while sourceBitmap stays unset.
                        final Bitmap bmp=BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                        uploadedImage.setImageBitmap(bmp);
                        alteredBitmap=bmp;
                    }

                    @Override
                    public void onSuccess() {
                        // Decodes a second copy bounded to about 1080x1920 and pairs it with an
                        // empty bitmap of the same size for the drawable view.
                        sourceBitmap = decodeScaledBitmap(imageFile, 1080, 1920);
                        alteredBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.RGB_565);
                        uploadedImage.setBaseBitmap(alteredBitmap, sourceBitmap);
                    }
                });
            }
        }
        siteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateName()) {
                    // Nothing is sent until an image has loaded (alteredBitmap set) and the
                    // recorded file still exists on disk.
                    if (alteredBitmap != null) {
                        File imageFile = new File(getFilePath());
                        try {
                            if (imageFile.exists()) {
                                compressImageFile(imageFile);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }});

        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Decodes the file twice: first only its bounds, then its pixels with a sample size equal to
     * the larger of the width and height ratios rounded up, so the result fits within destWidth by
     * destHeight. For a 4000x3000 photo and 1080x1920, widthRatio is ceil(3.70)=4 and heightRatio
     * is ceil(1.56)=2, so inSampleSize is 4 and the result is about 1000x750. Any exception
     * returns whatever was decoded so far, which is null after the bounds-only pass.
     */
    public Bitmap decodeScaledBitmap(File bitmapImageFile, int destWidth, int destHeight)
    {
        final BitmapFactory.Options options;
        Bitmap bitmap = null;

        try {
            options = new BitmapFactory.Options();

            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.fromFile(bitmapImageFile)), null, options);

            int widthRatio = (int)Math.ceil(options.outWidth/(float)destWidth);
            int heightRatio = (int)Math.ceil(options.outHeight/(float)destHeight);

            if (heightRatio > widthRatio)
                options.inSampleSize = heightRatio;
            else
                options.inSampleSize = widthRatio;

            options.inJustDecodeBounds = false;

            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.fromFile(bitmapImageFile)), null, options);

        } catch (Exception e) {
            return bitmap;
        }

        return bitmap;
    }

    /**
     * Blocks submission on an empty name by showing the required-field error on the text box and
     * focusing it; any non-empty text, even only spaces, passes.
     */
    public final boolean validateName() {
        if(TextUtils.isEmpty(siteImageName.getText().toString())){
            siteImageName.setError(getString(R.string.error_field_required));
            siteImageName.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Builds a confirmation dialog from a custom layout: yes deletes the captured file, recycles
     * both bitmaps and closes the screen, while no only dismisses the dialog.
     */
    public void showDiscardDialog() {
        final android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(SiteImageRequestActivity.this);
        final LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.layout_quotation_discard_dialog, null);
        alertDialogBuilder.setView(dialogView);
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        final Typeface typeface = Typeface.createFromAsset(getAssets(),"nunito-regular.ttf");

        final TextView title = (TextView) dialogView.findViewById(R.id.tv_screen_title);
        title.setText(R.string.discard_site_image_str);
        title.setTypeface(typeface);

        final TextView message = (TextView) dialogView.findViewById(R.id.tv_discard_msg);
        message.setText(R.string.discard__site_image_confirm_str);
        message.setTypeface(typeface);

        final AlertDialog alertDialog = alertDialogBuilder.create();

        final TextView yesButton = (TextView) dialogView.findViewById(R.id.tv_yes);
        yesButton.setTypeface(typeface);
        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cleanup sits inside the try so an exception from a bitmap left null, as after a
                // load error, still lets finish() run afterwards.
                try {
                    alertDialog.dismiss();
                    deleteFile();
                    alteredBitmap.recycle();
                    sourceBitmap.recycle();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

        final TextView noButton = (TextView) dialogView.findViewById(R.id.tv_no);
        noButton.setTypeface(typeface);
        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }
    /**
     * Prepares the non-cancellable spinner dialog without showing it, then runs compression on the
     * thread pool on Honeycomb and later, or with plain execute before; onCompressionBegin shows
     * the dialog once the task starts.
     */
    public final void compressImageFile(File file) {
        try {
            progressDialog=new ProgressDialog(this,R.style.AppCompatAlertDialogStyle);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle(getString(R.string.fileuploading));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getString(R.string.uploadingimage));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new ImageCompressTask(file, SiteImageRequestActivity.this,SiteImageRequestActivity.this,true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
            } else {
                new ImageCompressTask(file, SiteImageRequestActivity.this,SiteImageRequestActivity.this,true).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        showDiscardDialog();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCompressionBegin() {
        // Compression callbacks are posted to the UI thread because they touch the dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog!=null) {
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                }
            }
        });
    }

    @Override
    public void onCompressionComplete(final String filePath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                File file=new File(filePath);
                if (file.exists()) {
                    if (progressDialog!=null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.setTitle(getString(R.string.uploadingfile));
                        }
                    }
                    uploadFileToTheServer(file);
                } else {
                    if (progressDialog!=null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onCompressionFailed(String filePath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog!=null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void onFileBeginUpload() {
        if (progressDialog!=null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMax(100);
        }
    }

    @Override
    public void onFileUploadComplete(final String filePath, final File file) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog!=null) {
                    if (progressDialog.isShowing()) {
                        requestForSiteUpdate(filePath.substring(filePath.lastIndexOf("/")+1));
                        file.delete();
                    }
                }
            }
        });
    }

    @Override
    public void onFileUploadFailed(String filePath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog!=null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(SiteImageRequestActivity.this, R.string.file_upload_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onFileUploadProgress(int progress) {

    }

    /**
     * Sends the uploaded file name, the current text of the name field and siteId with the stored
     * access token. A failed call dismisses the dialog, and an unsuccessful response also shows an
     * error toast, leaving the user on this screen. On success it opens the site details screen
     * for siteId with CLEAR_TOP and NEW_TASK, finishes, recycles both bitmaps and deletes the
     * captured file.
     */
    public void requestForSiteUpdate(String fileName) {
        RetailDatabaseHelper databaseHelper=new RetailDatabaseHelper();
        SiteUpdateDetails siteUpdateDetails=new SiteUpdateDetails();
        siteUpdateDetails.setFile(fileName);
        siteUpdateDetails.setName(siteImageName.getText().toString());
        siteUpdateDetails.setSiteId(siteId);
        new GsonBuilder().setPrettyPrinting().create().toJson(siteUpdateDetails);
        RetailApi.getInstance().updateSiteDetails(databaseHelper.getAccessToken(),siteUpdateDetails).enqueue(new Callback<SiteDetails>() {
            @Override
            public void onFailure(Call<SiteDetails> call, Throwable t) {
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Call<SiteDetails> call, Response<SiteDetails> response) {
                try {
                    new GsonBuilder().setPrettyPrinting().create().toJson(response.body());
                    progressDialog.dismiss();
                    if (!response.isSuccessful()) {
                        Toast.makeText(SiteImageRequestActivity.this, R.string.file_upload_error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent=new Intent(SiteImageRequestActivity.this,ActivitySiteDetails.class);
                    intent.putExtra("SITEID",siteId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                    alteredBitmap.recycle();
                    sourceBitmap.recycle();
                    deleteFile();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Builds a non-cancellable spinner dialog if the field is null, adds the file name to the
     * message when AttachmentFileFilter rejects the file, then uploads through FileUploadTask on
     * the thread pool where available, with the upload endpoint passed as the task argument.
     */
    public final void uploadFileToTheServer(File file) {
        String path= "https://app.example/api/v3/files";
        try {
            if (progressDialog==null) {
                progressDialog=new ProgressDialog(this,R.style.AppCompatAlertDialogStyle);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.setTitle(getString(R.string.fileuploading));
            if(!new AttachmentFileFilter(file).accept(file))
                progressDialog.setMessage(getString(R.string.uploadingfile)+file.getName());
            if (android.os.Build.VERSION.SDK_INT>= android.os.Build.VERSION_CODES.HONEYCOMB)
                new FileUploadTask(file, this,this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
            else
                new FileUploadTask(file, this,this).execute(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getFilePath() {
        return filePath;
    }

    /**
     * Removes the captured file's MediaStore entry before the file itself; does nothing when
     * filePath was never set.
     */
    public final void deleteFile() {
        if (filePath!=null) {
            final File fileToDelete=new File(filePath);

            // Delete media store database index first
            RetailUtils.deleteMediaStoreEntry(getContentResolver(), fileToDelete);

            // Delete the physical file on disk if it exists.
            if (fileToDelete.exists()) {
                fileToDelete.delete();
            }
        }
    }
}
