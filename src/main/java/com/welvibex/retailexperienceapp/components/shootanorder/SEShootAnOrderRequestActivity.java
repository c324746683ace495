/*
 * Collects the details of an order whose photo path arrives as an extra: initViews binds the
 * views, previews the photo and hooks up the back, date and retailer buttons. The date dialog sets
 * requiredDate and requiredDateSend together and shows the first. openRetailerPicker reads those
 * two fields with filePath and the typed text, so the fields are the state that the dialog
 * callback and the button share. Nothing is forwarded until a non-blank quotation name and a
 * picked date exist; the notes may be empty.
 */
package com.welvibex.retailexperienceapp.components.shootanorder;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.map.MapTabActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.favorite.LocationService;
import app.imageloader.NetworkImageLoader;

/**
 * Second step of shooting an order: shows the photo taken by SECameraActivity and asks for the
 * quotation name, the required date and notes, then opens the retailer picker (MapTabActivity),
 * which hands everything on to SEShootAnOrderConfirmActivity.
 */
public class SEShootAnOrderRequestActivity extends SEBaseLocActivity {

    public ImageView ivShootImage, ivBack;
    public EditText etQuotationName, etNotes;
    public TextView tvRequiredDate, tvScreenTitle;
    public Button btnFindRetailer;
    /**
     * Path of the photo from the extra; it stays null when the extra is missing and is then
     * forwarded as null.
     */
    public String filePath = null;
    /**
     * The required date as shown (dd/MM/yyyy, the form SEShootAnOrderConfirmActivity splits) and
     * as sent (yyyy-MM-dd).
     */
    public String requiredDate = null;
    /**
     * Set only together with requiredDate, so a non-null requiredDate means this one is set too.
     */
    public String requiredDateSend = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoot_an_order_request);
        initViews();
    }

    public final void initViews() {
        SERetailApp.getInstance().logScreenView("Shoot order request Page");
        ivBack = findViewById(R.id.btn_back);
        tvScreenTitle = findViewById(R.id.tv_screen_title);
        ivShootImage = findViewById(R.id.iv_shoot_image);
        etQuotationName = findViewById(R.id.et_quotation_name);
        tvRequiredDate = findViewById(R.id.tv_required_date);
        etNotes = findViewById(R.id.et_notes);
        btnFindRetailer = findViewById(R.id.btn_find_retailer);
        tvScreenTitle.setText(R.string.shoot_an_order_screen_title);
        // Sets the font on every view under the window's root, so it must run after setContentView
        // has inflated the layout.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Bundle extras = getIntent().getExtras();
        // Without the path extra the preview stays empty and no loading is attempted.
        if (extras != null && extras.getString("bundle_shoot_image_file_path") != null) {
            filePath = extras.getString("bundle_shoot_image_file_path");
            final File imageFile = new File(filePath);
            // The loader scales the photo to the view and crops it to fill, in RGB_565 (two bytes
            // per pixel instead of four), which keeps the preview bitmap small.
            NetworkImageLoader.getInstance(SERetailApp.getAppContext()).load(imageFile).config(Bitmap.Config.RGB_565).fit().centerCrop().into(ivShootImage, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    // Runs only when the loader reports an error: the file is then decoded
                    // directly, at full size, as a fallback.
                    ivShootImage.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
                }
            });
        }

        tvRequiredDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        btnFindRetailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRetailerPicker();
            }
        });
    }

    /**
     * The required date can be today or later.
     */
    public final void showDatePicker() {
        // One instant serves both as the dialog's initial day and as its lower bound.
        Calendar today = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // DatePicker months are zero-based like Calendar's, so the values pass straight
                // through; month index 2 is formatted as 03 by both patterns below.
                picked.set(year, month, dayOfMonth);
                // Locale.ENGLISH keeps the digits ASCII whatever the device language, so both the
                // shown dd/MM/yyyy and the sent yyyy-MM-dd stay parseable.
                requiredDate = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(picked.getTime());
                requiredDateSend = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(picked.getTime());
                tvRequiredDate.setText(requiredDate);
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // Days before today are disabled; the bound lies one second before the instant the dialog
        // opened, so today remains the earliest day that can be picked.
        dialog.getDatePicker().setMinDate(today.getTimeInMillis() - 1000);
        dialog.show();
    }

    public final void openRetailerPicker() {
        String quotationName = etQuotationName.getText().toString().trim();
        // The name is checked first, so when both the name and the date are missing only the name
        // error appears.
        if (TextUtils.isEmpty(quotationName)) {
            etQuotationName.setError(getString(R.string.fieldEmptyMessage));
            return;
        }
        // requiredDate is null until a date is picked; once picked it stays set for this activity
        // instance.
        if (requiredDate == null) {
            Toast.makeText(this, R.string.invalid_date_str, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, MapTabActivity.class);
        intent.putExtra("bundle_shoot_image_file_path", filePath);
        intent.putExtra("bundle_quotation_name", quotationName);
        intent.putExtra("bundle_quotation_date", requiredDate);
        intent.putExtra("bundle_quotation_date_send", requiredDateSend);
        // Notes are optional and are sent untrimmed, possibly empty.
        intent.putExtra("bundle_notes", etNotes.getText().toString());
        // MapTabActivity looks for retailers around these coordinates.
        LocationService location = new LocationService(SERetailApp.getInstance());
        intent.putExtra("COORDINATES-LAT", location.getLatitude());
        intent.putExtra("COORDINATES-LONG", location.getLongitude());
        // Updates are stopped right after this one reading, because this LocationService instance
        // is used for nothing else.
        location.stopLocationUpdates();
        startActivity(intent);
    }
}
