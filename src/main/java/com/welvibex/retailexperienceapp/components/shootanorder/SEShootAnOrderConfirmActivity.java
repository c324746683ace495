/*
 * Shows a confirmation screen for an order built from a captured photo, then submits it as a
 * quotation request. initViews fills the screen from the launching intent's extras, which carry
 * the image path, quotation name, required date, notes and retailer lists. Tapping Submit starts a
 * chain of callbacks on this activity. ImageCompressTask compresses the image and calls
 * onCompressionBegin and then onCompressionComplete. That step starts FileUploadTask, which calls
 * onFileBeginUpload and then onFileUploadComplete, and that calls submitQuotation with the
 * uploaded file's URL. One progressDialog field is carried through every step, and the
 * SharedPreferences key DSITEID decides whether the order is tied to a site and where the user
 * lands afterwards.
 */
package com.welvibex.retailexperienceapp.components.shootanorder;

import okhttp3.ResponseBody;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api2.RetailApi;
import app.common.AnalyticsLogger;
import app.common.SessionState;
import app.database.RetailDatabaseHelper;
import app.imageloader.NetworkImageLoader;
import app.listeners.AttachmentFileFilter;
import app.listeners.CompressionListener;
import app.listeners.FileUploadListener;
import app.listeners.ImageCompressTask;

import com.batch.android.Batch;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.cart.model.CartRequestProducts;
import com.welvibex.retailexperienceapp.components.chat.SEChatImageFullScreenActivity;
import com.welvibex.retailexperienceapp.components.usermanagement.SELoginActivity;
import com.welvibex.retailexperienceapp.helpers.FileUploadTask;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;
import com.welvibex.retailexperienceapp.sites.ActivitySiteDetails;
import com.welvibex.retailexperienceapp.utils.RetailUtils;





import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that implements both the compression and upload listener interfaces, so the background
 * tasks report each stage back here; each callback that touches the dialog or shows a toast posts
 * its work to the UI thread with runOnUiThread.
 */
public class SEShootAnOrderConfirmActivity extends SEBaseLocActivity implements FileUploadListener, CompressionListener {


    public TextView tvQuotationName, tvNotes, tvRequiredDate, tvScreenTitle;
    public LinearLayout llSubmit, llCancel;
    public ImageView ivShootImage, ivBack;
    /**
     * Retailer IDs from the "bundle_retailer_list" extra; the list is sent unchanged as the
     * request's retailers and stays null when the extra is absent.
     */
    public ArrayList<String> retailerId = null;
    /**
     * Retailer display names from the "bundle_retailer_name_list" extra; they are only shown on
     * screen, one row per name.
     */
    public ArrayList<String> retailerNames = null;
    /**
     * Path of the captured image. It is the input to compression, and the file is deleted once the
     * quotation request succeeds.
     */
    public String filePath = null;
    /**
     * Preferences file "MyPref". Its DSITEID entry attaches the order to a site and is removed
     * after a successful submit.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Single dialog shared by the compression, upload and submit steps. onFileUploadComplete
     * submits only while this dialog is non-null and showing, so a dismissal by an earlier failure
     * stops the chain.
     */
    public ProgressDialog progressDialog = null;
    /**
     * Supplies the access token passed with the request-quote call.
     */
    public final RetailDatabaseHelper session = new RetailDatabaseHelper();
    public LinearLayout llretailerList = null;

    public SEShootAnOrderConfirmActivity() {
        super();
    }

    public String tag = SEShootAnOrderConfirmActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoot_an_order_confirm);
        initViews();

    }

    /**
     * Function to add retailer name to the view
     */
    public void addRetailerViews() {


        // The null check sits in the loop condition, so a missing name list adds no rows. Each
        // name inflates its own row_cart_retailer_list row into llretailerList, in list order.
        for (int itr = 0; retailerNames != null && itr < retailerNames.size(); itr++) {
            new StringBuilder().append("retailerNames:: ").append(retailerNames.get(itr));
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View view = layoutInflater.inflate(R.layout.row_cart_retailer_list, null);
            Typeface mPfont = Typeface.createFromAsset(getAssets(), "nunito-regular.ttf");

            TextView retailerName = (TextView) view.findViewById(R.id.tv_retailer_name);
            retailerName.setText(retailerNames.get(itr));
            retailerName.setTypeface(mPfont);
            llretailerList.addView(view);
        }
    }

    /**
     * Function to navigate the user to home screen
     */
    public final void navigateToHome() {

        Intent intent = new Intent(this, HomeScreenActivityV2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }


    /**
     * Builds the Cart Request to be sent with the API
     *
     * @param fileUrl
     * @return object with all the cart request information, or null on failure
     */
    public final CartRequestProducts buildCartRequest(String fileUrl) {

        CartRequestProducts cartRequestProducts = null;

        try {
            cartRequestProducts = new CartRequestProducts();

            List<String> fileNames = new ArrayList<>();

            // The request always carries exactly one file, the URL returned by the upload.
            fileNames.add(fileUrl);

            cartRequestProducts.setFiles(fileNames);

            cartRequestProducts.setComment(tvNotes.getText().toString());

            // The site is set only when DSITEID exists in preferences; otherwise the field is left
            // unset.
            if (prefs.getString("DSITEID", null) != null) {
                cartRequestProducts.setSite(prefs.getString("DSITEID", null));
            }
            //Setting Header as the Quotation name
            cartRequestProducts.setTitle(tvQuotationName.getText().toString());

            new StringBuilder().append("date :: ").append(tvRequiredDate.getText().toString());

            // The displayed date is expected as day/month/year. For example "dd/mm/yyyy" splits
            // into three parts and is rebuilt as "yyyy-mm-dd" before it is turned into an
            // end-of-day timestamp. A value with fewer than three parts leaves the expiry date
            // unset.
            String[] dateParts = tvRequiredDate.getText().toString().trim().split("/");
            String date = "";
            if (dateParts.length > 2) {
                date = dateParts[2] + "-" + dateParts[1].trim() + "-" + (dateParts[0].trim());

                new StringBuilder().append("Date:").append(date);

                String newDate = RetailUtils.getEndOfDayTimestamp(date);

                cartRequestProducts.setExpiryDate(newDate);
            }

            if (retailerId != null) {
                cartRequestProducts.setRetailers(retailerId);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return cartRequestProducts;
    }

    /**
     * Function to call the request-quote API when clicked on Submit in the Shoot An Order Screen.
     *
     * @param fileUrl
     */
    public void submitQuotation(final String fileUrl) {

        progressDialog.dismiss();
        progressDialog = null;
        progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.submiting_quotation_str));
        progressDialog.show();


        CartRequestProducts cartRequestProducts = buildCartRequest(fileUrl); //API parameter build

        // If buildCartRequest failed, nothing is sent and the method returns early.
        if (cartRequestProducts == null) {
            return;
        }

        // Sends the request asynchronously through Retrofit, so the response is handled in the
        // callback below.
        RetailApi.getInstance()
                .requestQuote(session.getAccessToken(),cartRequestProducts)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        try {
                            // A successful HTTP status still counts as an accepted order only when
                            // the body text contains "success"; any other body just dismisses the
                            // dialog.
                            if (response.isSuccessful()) {

                                String responseString = response.body().string();
                                new StringBuilder().append("**mx*res str***").append(responseString);

                                Batch.User.trackEvent("submitted_order");


                                if (responseString != null) {
                                    progressDialog.dismiss();
                                    if (responseString.contains("success")) {
                                        progressDialog.dismiss();
                                        // The order of steps after a success is analytics, then
                                        // deleting the local image, then navigating away.
                                        trackQuotationRequest();
                                        deleteFile();

                                        // When the order belongs to a site, the user returns to
                                        // that site's details screen. The SITEID extra is read
                                        // before DSITEID is removed and committed, so later orders
                                        // are not tied to this site.
                                        if (prefs.getString("DSITEID", null) != null) {

                                            Intent intentSiteDetails = new Intent(SEShootAnOrderConfirmActivity.this, ActivitySiteDetails.class);
                                            intentSiteDetails.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intentSiteDetails.putExtra("SITEID", prefs.getString("DSITEID", null));

                                            prefsEditor.remove("DSITEID");
                                            prefsEditor.commit();

                                            startActivity(intentSiteDetails);

                                        } else {
                                            navigateToHome();
                                        }
                                    } else {
                                        progressDialog.dismiss();
                                    }
                                }
                            } else {
                                // On a non-2xx status the error body is parsed as JSON, and only
                                // an "error" string field is shown to the user as a toast. A body
                                // that is not JSON throws here and is caught below.
                                progressDialog.dismiss();
                                JSONObject obj = new JSONObject(response.errorBody().string()); //Error body
                                if (obj.has("error")) {
                                    String errorMessage = obj.getString("error");
                                    Toast.makeText(SEShootAnOrderConfirmActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        progressDialog.dismiss();
                    }
                });
    }

    /*
     *  Track Quotation Request
     */

    public final void trackQuotationRequest() {
        AnalyticsLogger.logContentSelected("quotation_requested_ShootQuickorder","Number of times Submit Shoot Quick Order Quotation is tapped","Number of times Submit Shoot Quick Order Quotation is tapped");
    }

    /**
     * Calling Async task to compress the image file
     *
     * @param file image file object
     */
    public final void compressImageFile(File file) {

        try {
            //Initialie the progress dialog
            progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle(getResources().getString(R.string.file_uploading));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getResources().getString(R.string.uploading_the_image));


            //Initializing the async task to compress the file in the background thread
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new ImageCompressTask(file, SEShootAnOrderConfirmActivity.this, this, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
            } else {
                new ImageCompressTask(file, SEShootAnOrderConfirmActivity.this, this, true).execute();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes the captured image file, if any
     */
    public final void deleteFile() {
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Initializes the views and reads the intent extras
     */
    public final void initViews() {

        Batch.User.trackEvent("viewed_page", "Shoot order confirmation Page");

        SERetailApp.getInstance().logScreenView("Shoot order confirmation Page");

        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        tvQuotationName = (TextView) findViewById(R.id.tv_quotation_name);
        tvNotes = (TextView) findViewById(R.id.tv_notes);
        tvRequiredDate = (TextView) findViewById(R.id.tv_required_date_feild);
        llSubmit = (LinearLayout) findViewById(R.id.ll_submit);
        llCancel = (LinearLayout) findViewById(R.id.ll_cancel);
        ivShootImage = (ImageView) findViewById(R.id.iv_shoot_image);
        tvScreenTitle = (TextView) findViewById(R.id.tv_screen_title);
        tvScreenTitle.setText(R.string.shoot_an_order_screen_title);
        ivBack = (ImageView) findViewById(R.id.btn_back);

        llretailerList = (LinearLayout) findViewById(R.id.ll_retailer_name_list);


        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The back arrow goes through onBackPressed, which finishes this screen.
                onBackPressed();
            }
        });


        Typeface mPfont = Typeface.createFromAsset(getAssets(), "nunito-regular.ttf");
        tvQuotationName.setTypeface(mPfont);
        tvNotes.setTypeface(mPfont);
        tvRequiredDate.setTypeface(mPfont);


        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, since getExtras returns null when there are none
        // and every containsKey call below depends on it.
        if (extras.containsKey("bundle_shoot_image_file_path")) {
            filePath = extras.getString("bundle_shoot_image_file_path");
            if (filePath != null) {
                final File imageFile = new File(filePath);
                imageFile.exists();
                new StringBuilder().append("File exixts!!******").append(filePath);
                // Loads the image with RGB_565 to use less memory, fitted and center-cropped to
                // the view. If that load fails, the file is decoded directly with BitmapFactory as
                // a fallback.
                NetworkImageLoader.getInstance(SERetailApp.getAppContext()).load(imageFile).config(Bitmap.Config.RGB_565).fit().centerCrop().into(ivShootImage, new com.squareup.picasso.Callback() {
                    @Override
                    public void onError() {
                        Bitmap myBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                        ivShootImage.setImageBitmap(myBitmap);
                    }

                    @Override
                    public void onSuccess() {

                    }
                });
                // Tapping the preview opens the full-screen viewer with the local file's absolute
                // path.
                ivShootImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SEShootAnOrderConfirmActivity.this, SEChatImageFullScreenActivity.class);
                        intent.putExtra(SEChatImageFullScreenActivity.ksmsBUNDLE_IMAGE_LINK, imageFile.getAbsolutePath());
                        startActivity(intent);
                    }
                });

            }

            // The recursive typeface pass runs only when the image path extra is present.
            RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        }

        if (extras.containsKey("bundle_quotation_name")) {
            tvQuotationName.setText(extras.getString("bundle_quotation_name"));
        }

        if (extras.containsKey("bundle_quotation_date")) {
            tvRequiredDate.setText(extras.getString("bundle_quotation_date"));
            extras.getString("bundle_quotation_date_send");
        }

        if (extras.containsKey("bundle_notes")) {
            tvNotes.setText(extras.getString("bundle_notes"));
        }

        if (getIntent().hasExtra("bundle_retailer_list")) {
            retailerId = getIntent().getStringArrayListExtra("bundle_retailer_list");
        }
        if (getIntent().hasExtra("bundle_retailer_name_list")) {
            retailerNames = getIntent().getStringArrayListExtra("bundle_retailer_name_list");
        }


        // Submitting starts the compress, upload and submit chain, and only when
        // SessionState.isFlagSet() is false and an image path exists. When the flag is set, the
        // login screen is opened for request code 101 with a toast, and nothing is uploaded.
        llSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!SessionState.isFlagSet()) {

                    if (filePath != null) {
                        new StringBuilder().append("***into compress****").append(filePath);
                        compressImageFile(new File(filePath));
                    }
                } else {
                    // start Login Activity
                    Intent loginIntent = new Intent(SEShootAnOrderConfirmActivity.this, SELoginActivity.class);
                    startActivityForResult(loginIntent, 101);
                    Toast.makeText(SEShootAnOrderConfirmActivity.this, R.string.guest_user_quotation_generate_error, Toast.LENGTH_SHORT).show();

                }

            }
        });

        // Cancel closes the screen without submitting or deleting the image.
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addRetailerViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 101 matches the login launch in the Submit handler.
        if (requestCode == 101 && resultCode == RESULT_OK) {  //Login Success
            SessionState.isFlagSet();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    /*
    * Requesting For Quotation after the file upload is completed
    */
    @Override
    public void onFileUploadComplete(final String url, final File uploadedFile) {
        SEShootAnOrderConfirmActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    new StringBuilder().append("***requestForQuotationV2****").append(url);
                    if (progressDialog.isShowing()) {
                        submitQuotation(url);
                    }
                }
                new StringBuilder().append("File Path:").append(uploadedFile);
            }
        });

    }

    /*
    * Compression Complete
    * Uploading the compressed file to the server.
    */
    @Override
    public void onCompressionComplete(final String filename) {

        new StringBuilder().append("Compressed File :").append(filename);
        SEShootAnOrderConfirmActivity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (filename == null && !SEShootAnOrderConfirmActivity.this.isFinishing()) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(SEShootAnOrderConfirmActivity.this, getString(R.string.file_error_str), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //Initialize the file
                    File file = new File(filename);

                    // Only an existing compressed file is uploaded, and the dialog title is
                    // switched to the uploading text first. A missing file just closes the dialog
                    // without a message.
                    if (file.exists()) {

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.setTitle(SEShootAnOrderConfirmActivity.this.getResources().getString(R.string.uploading_file1));
                        }

                        uploadFileToTheServer(file);
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /*
     * Compression in process
     */
    @Override
    public void onCompressionBegin() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });

    }

    /*
     * On File Compression failed
     */
    @Override
    public void onCompressionFailed(String errorMsg) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });

    }

    /**
     * Uploading the Compress File to the server before sending to Submit Service
     *
     * @param file file to be uploaded
     */
    public final void uploadFileToTheServer(File file) {

        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.setTitle(getResources().getString(R.string.file_uploading));
            AttachmentFileFilter fileFilter = new AttachmentFileFilter(file);

            // When AttachmentFileFilter rejects the file, the message becomes the uploading text
            // followed by the file name. Otherwise the message set earlier is kept.
            if (!fileFilter.accept(file)) {

                progressDialog.setMessage(getResources().getString(R.string.uploading_file1) + file.getName());

            }

            // Uses the same executor choice as compression. FileUploadTask reports back through
            // the FileUploadListener callbacks on this activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new FileUploadTask(file, this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://app-backend.example/api/v3/files");

            } else {
                new FileUploadTask(file, this, this).execute("https://app-backend.example/api/v3/files");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFileUploadFailed(String errorMsg) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (progressDialog == null) {
                    return;
                }
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(SEShootAnOrderConfirmActivity.this, R.string.file_upload_error, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onFileUploadProgress(int progress) {

    }

    @Override
    public void onFileBeginUpload() {
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMax(100);
        }
    }
}
