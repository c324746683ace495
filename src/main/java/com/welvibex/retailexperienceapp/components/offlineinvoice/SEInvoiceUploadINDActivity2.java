/*
 * Collects one invoice claim and posts it as an SEInvoiceDetailsModel: region, retailer or
 * distributor, purchase date, amount, and either uploaded image and PDF attachments or scanned
 * product QR codes. initViews binds the views and starts a chain of requests that fills the
 * country, state and city spinners. Picking a state loads its cities, and the retailer search
 * opens only once the required regions are chosen. Attachments and scans are kept in lists shared
 * with their adapters, and the two exclude each other: switching modes clears the other side. Each
 * change to these lists or to the watched text fields runs refreshBottomLayout, which shows or
 * hides the submit area; submit validates, rebuilds the model with updateInvoiceModel and picks an
 * endpoint by user type and country.
 */
package com.welvibex.retailexperienceapp.components.offlineinvoice;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.batch.android.Batch;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SECityModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SECountryModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEInvoiceDetailsModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEProductDetailModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEScanProductModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SESellerModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEStateModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.searchRetailer.presentation.activity.SESearchRetailer;
import com.welvibex.retailexperienceapp.components.offlineinvoice.thailand.SETHAUploadInvoiceActivity;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.UserAddress;
import com.welvibex.retailexperienceapp.components.qrcodemodule.SEQRCodeScanActivity;
import com.welvibex.retailexperienceapp.components.qrcodemodule.SEQRCodeScanListAdapter;
import com.welvibex.retailexperienceapp.helpers.SEFileDeletionService;
import com.welvibex.retailexperienceapp.screens.InfoUploadInvoiceActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.invoice.adapter.CityAdapter;
import app.invoice.adapter.CountryAdapter;
import app.invoice.adapter.ImageUploadAdapter;
import app.invoice.adapter.InvoicePdfAdapter;
import app.invoice.adapter.StateArrayAdapter;
import app.api2.RetailApi;
import app.common.Analytics;
import app.common.AnalyticsLogger;
import app.common.CountryCodeProvider;
import app.common.ImageSender;
import app.database.RetailDatabaseHelper;
import dialog.NavigateToProfileDialog;
import app.dialogs.DialogUtils;
import app.listeners.AttachmentFileFilter;
import app.listeners.FileUploadListener;
import app.listeners.ToastHelper;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import upload.FileUploadTask;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Upload callbacks (FileUploadListener), picked files (ImageSender) and file chooser results
 * (FileChooserCallback) all arrive on this instance, so every upload in flight reports back into
 * this activity's lists.
 */
public class SEInvoiceUploadINDActivity2 extends SEBaseLocActivity
        implements FileUploadListener, ImageSender, FileChooserDialog.FileChooserCallback {

    public String TAG = SEInvoiceUploadINDActivity2.class.getSimpleName();
    public List<SESellerModel> sellers = new ArrayList<>();
    public ArrayList<SECountryModel> countries = new ArrayList<>();
    public ArrayList<SEStateModel> states = new ArrayList<>();
    public ArrayList<SECityModel> cities = new ArrayList<>();
    /**
     * countryModels, stateModels and cityModels hold the server responses with their ids.
     * countries, states and cities hold name-only copies for the spinners, and states and cities
     * carry a title placeholder at index 0, so spinner positions index the copies, not the
     * responses.
     */
    public List<SECountryModel> countryModels;
    public List<SEStateModel> stateModels;
    public List<SECityModel> cityModels;
    public AutoCompleteTextView retailerAutoComplete;
    public TextView purchaseDateTextView;
    public EditText amountEditText;
    public LinearLayout amountLayout;
    public TextView currencyLabel;
    public EditText sellerNameEditText;
    /**
     * Request body, filled in piecemeal: the date when it is picked, attachment names in
     * updateMaxCountLabel, and sellers, amount, products and QR codes in updateInvoiceModel.
     * Retailer fields are cleared whenever the region lists reload.
     */
    public SEInvoiceDetailsModel invoiceDetails = new SEInvoiceDetailsModel();
    public ImageView backButton;
    public RelativeLayout cartAddLayout;
    public TextView screenTitleTextView;
    /**
     * Created by the first upload and reused after that; it stays null until then, which is why
     * every dismiss path checks it.
     */
    public ProgressDialog progressDialog = null;
    public Spinner countrySpinner;
    public StateArrayAdapter stateAdapter;
    public CityAdapter cityAdapter;
    /**
     * Filled from the stored profile address only when both its state and its city are set.
     */
    public Object prepopulatedCity = null;
    public Object prepopulatedState = null;
    public String countryCode;
    /**
     * Region names sent to the retailer search. They start as "All"; countryName is replaced from
     * a string resource in onCreate and again by the first fetched country. stateName and cityName
     * follow the spinners, including their title rows.
     */
    public String countryName = "All";
    public String stateName = "All";
    public String cityName = "All";

    public ImageUploadAdapter imageAdapter = null;
    public InvoicePdfAdapter pdfAdapter = null;
    public RecyclerView imagesListView = null;
    public RecyclerView pdfListView;
    /**
     * Hold server-side file names (the last URL segment), not local paths. The adapters are built
     * over these same list objects, so every add or clear here has to be followed by a notify
     * call. Images and PDFs together are capped at 10.
     */
    public List<String> imageFiles = new ArrayList<>();
    public List<String> pdfFiles = new ArrayList<>();
    public Spinner stateSpinner;
    public Spinner citySpinner;
    public FrameLayout stateFrameLayout;
    public FrameLayout cityFrameLayout;
    public CountryAdapter countryAdapter;
    /**
     * Registered in onCreate, because AndroidX requires registration before the activity is
     * started; it carries only retailer search results.
     */
    public ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * Seller chosen in the retailer search; null when the search returned a typed name and mobile
     * instead.
     */
    public SESellerModel selectedSeller = null;
    public AppCompatTextView retailerSelectTextView;
    public AppCompatTextView retailerDetailsTextView;
    public SEQRCodeScanListAdapter qrCodeAdapter = null;
    /**
     * Products from QR scans, unique by _id and capped at 40 before a new scan can start. It is
     * kept alongside SEQRCodeScanActivity.qrCodes, a static list that outlives this activity.
     */
    public List<SEScanProductModel> scannedProducts = new ArrayList<>();
    public TextView maxCountTextView;
    public FrameLayout bottomLayout;
    public Button submitButton;
    public RelativeLayout invoiceImageLayout;
    public RelativeLayout invoicePdfLayout;
    public TextView uploadImageLink;
    public ImageView informationIcon;
    public RecyclerView productRecyclerView;
    public LinearLayout scanQrLayout;
    public LinearLayout barCodeLayout;

    public RelativeLayout invoiceQRCodeLayout;
    /**
     * Name and mobile typed in the retailer search when no seller model came back; they become the
     * uploadedAgainst entry only when both are non-blank.
     */
    public String uploadedAgainstName = null;
    public String uploadedAgainstMobile = null;
    /**
     * Time of the last accepted submit tap in elapsedRealtime milliseconds, used for a two-second
     * debounce.
     */
    public long lastClickTime = 0L;
    /**
     * The upload link and the barcode path set this to true and open the chooser with its file
     * option; the add-more image button sets it to false.
     */
    public boolean imageMode = true;

    /**
     * Order matters here. initViews has to run before anything touches views, and it already
     * queues the country request. The receiver is registered before any deletion can start. The
     * static QR list is cleared because it survives from earlier scan sessions.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice_upload_ind2);
        initViews();
        setAppsFlyerEventTapped();
        // Placeholder only; loadCountries replaces it with the first fetched country's name.
        countryName = getString(R.string.country_name);
        try {
            // A VmPolicy builder with no detect calls detects nothing, so this replaces the active
            // VM policy with one that reports no violations.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Register broadcast receiver for file delete actions
        LocalBroadcastManager.getInstance(this).registerReceiver(fileDeleteReceiver,
                new IntentFilter("ACTION_FILE_DELETE_COMPLETE"));
        // May start SETHAUploadInvoiceActivity and finish this one; by then initViews has already
        // run and queued the country request.
        this.handleBatchCustomPayload(getIntent());
        // clear qr code list
        if (this.scannedProducts != null) {
            this.scannedProducts.clear();
        }
        SEQRCodeScanActivity.qrCodes.clear();
        // With both lists empty, this hides the counter and empties the model's invoice list.
        updateMaxCountLabel();
        // Initialize the activityResultLauncher
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> handleRetailerResult(result));
    }

    private void onAddImageClick(View v) {
        // Images plus PDFs share one cap of 10. With 7 images and 3 PDFs, 7 + 3 = 10, so the toast
        // shows instead of the chooser.
        if ((this.imageFiles.size() + this.pdfFiles.size()) >= 10) {
            Toast.makeText(this,
                    getString(R.string.max_upload_limit, String.valueOf(10)),
                    Toast.LENGTH_SHORT).show();
        } else {
            // False hides the chooser's file option, so only images can be picked.
            imageMode = false;
            showFileChooserDialog(false);
        }
    }

    /**
     * Uses the same shared cap as images; below it, the system content picker opens and returns
     * under request code 101.
     */
    private void onAddPdfClick(View v) {
        if ((this.imageFiles.size() + this.pdfFiles.size()) >= 10) {
            Toast.makeText(this,
                    getString(R.string.max_upload_limit, String.valueOf(10)),
                    Toast.LENGTH_SHORT).show();
        } else {
            openPdfPicker();
        }
    }

    private void onScanMoreClick(View v) {
        // Goes through a warning dialog when attachments exist, because starting a scan discards
        // them.
        checkUploadsBeforeScan();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * The search returns one of two shapes: a typed retailer as retailerName plus retailerMobile,
     * or a chosen seller as a serialized retailerModel. When both are present, the typed name
     * wins. Cancelled results, and results without data, change nothing.
     */
    private void handleRetailerResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            if (result.getData() != null && result.getData().hasExtra("retailerName")) {
                setRetailerDetails(null, result.getData().getStringExtra("retailerName"),
                        result.getData().getStringExtra("retailerMobile"));
            } else if (result.getData() != null && result.getData().hasExtra("retailerModel")) {
                setRetailerDetails(
                        (SESellerModel) result.getData().getSerializableExtra("retailerModel"),
                        "",
                        "");
            }
        }
    }

    private void dismissProgressDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Unlike the add-more image button, this opens the chooser with its file option shown.
     */
    private void onImageUploadClick(View v) {
        imageMode = true;
        showFileChooserDialog(true);
    }

    /**
     * monthOfYear is zero-based as in Calendar, so 2 means March. The model gets yyyy-MM-dd with
     * "03", and the label shows "Mar", because onPurchaseDateClick has already made English the
     * default locale.
     */
    private void onPurchaseDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(year, monthOfYear, dayOfMonth);
        Date date = selectedDate.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = dateFormat.format(date);
        this.invoiceDetails.setPurchaseDate(formattedDate);
        SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        String displayDate = displayFormat.format(date);
        this.purchaseDateTextView.setText(displayDate);
    }

    /**
     * Opens a picker whose range ends today and starts a number of days back, chosen by user type
     * and country. Locale.setDefault applies to the whole process, not just this dialog, so later
     * default-locale formatting elsewhere is English as well.
     */
    private void onPurchaseDateClick(View v) {
        // clear error when onclick again
        purchaseDateTextView.setError(null);
        // force the date picker to English
        Locale.setDefault(Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                R.style.DialogTheme,
                (picker, pickedYear, monthOfYear, dayOfMonth) -> onPurchaseDateSet(picker, pickedYear, monthOfYear, dayOfMonth),
                year, month, day);
        // setMaxDate blocks future purchases; calendar still holds today at this point and is
        // shifted only afterwards, for the lower bound.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        // earliest selectable purchase date depends on user type and country
        if (RetailUtils.isElectricianUser()) {
            // Electricians in these six countries get 90 days back, all other countries 29; for
            // DZA the earliest selectable day is today minus 90 days.
            if (countryCode.equalsIgnoreCase("DZA")
                    || countryCode.equalsIgnoreCase("CHL")
                    || countryCode.equalsIgnoreCase("MAR")
                    || countryCode.equalsIgnoreCase("NGA")
                    || countryCode.equalsIgnoreCase("VNM")
                    || countryCode.equalsIgnoreCase("IDN")) {
                calendar.add(Calendar.DAY_OF_MONTH, -90);
            } else {
                calendar.add(Calendar.DAY_OF_MONTH, -29);
            }
        } else {
            // For non-electricians, IND and THA go back 29 days, CHL, NGA, VNM and IDN go back 90,
            // and every other country 19. A distributor in MAR can therefore pick only today and
            // the 19 days before it.
            if (countryCode.equalsIgnoreCase("IND")
                    || countryCode.equalsIgnoreCase("THA")) {
                calendar.add(Calendar.DAY_OF_MONTH, -29);
            } else {
                if (countryCode.equalsIgnoreCase("CHL")
                        || countryCode.equalsIgnoreCase("NGA")
                        || countryCode.equalsIgnoreCase("VNM")
                        || countryCode.equalsIgnoreCase("IDN")) {
                    calendar.add(Calendar.DAY_OF_MONTH, -90);
                } else {
                    calendar.add(Calendar.DAY_OF_MONTH, -19);
                }

            }

        }
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Checks run in order, and each stops at its first toast: province title, state title while
     * the state frame shows, city title while the city frame shows, and for NGA, SAU and IND the
     * city title even when the city frame is hidden. The comparisons are against the title
     * strings, which stateName and cityName hold when a title row is selected.
     */
    private void onRetailerClick(View v) {
        if (stateName.equalsIgnoreCase(getString(R.string.provinceTitle))) {
            Toast.makeText(this, getString(R.string.provinceselectionmessage), Toast.LENGTH_SHORT).show();
            return;
        }
        if (stateName != null) {
            if (stateName.equalsIgnoreCase(getString(R.string.stateTitle))
                    && stateFrameLayout.getVisibility() == View.VISIBLE) {
                Toast.makeText(this, getString(R.string.stateselectionmessage), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (cityName != null) {
            if (cityFrameLayout.getVisibility() == View.VISIBLE) {
                if (cityName.equalsIgnoreCase(getString(R.string.cityTitle))) {
                    Toast.makeText(this, getString(R.string.cityselectionmessage), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        if (((CountryCodeProvider.getCountryCode().equalsIgnoreCase("NGA")
                || CountryCodeProvider.getCountryCode().equalsIgnoreCase("SAU")
                || CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND")))
                && cityName.equalsIgnoreCase(getString(R.string.cityTitle))) {
            Toast.makeText(this, getString(R.string.cityselectionmessage), Toast.LENGTH_SHORT).show();
            return;
        }

        // The region names go as plain extras; the result comes back to handleRetailerResult
        // through activityResultLauncher.
        Intent intent = new Intent(this, SESearchRetailer.class);
        intent.putExtra("country", countryName);
        intent.putExtra("state", stateName);
        intent.putExtra("city", cityName);
        activityResultLauncher.launch(intent);
    }

    /**
     * Electrician submission through saveInvoice; the overlay blocks touches until either callback
     * runs. A 2xx reply counts as done only when its JSON has a success key. Then analytics are
     * sent, the static QR list and both attachment lists are cleared, and the activity finishes.
     * Clearing imageFiles and pdfFiles before finish keeps onDestroy from sending the
     * just-submitted names to the deletion service.
     */
    public final void submitInvoice() {
        showLoadingOverlay();
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
        RetailApi.getInstance().saveInvoice(headers, this.invoiceDetails)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        hideLoadingOverlay();
                        Toast.makeText(SEInvoiceUploadINDActivity2.this,
                                getString(R.string.something_went_wrong_txt), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        hideLoadingOverlay();
                        // A 2xx body without a success key, or one that fails to parse, leaves the
                        // screen open with no message; the catch only prints the stack trace.
                        try {
                            if (response.isSuccessful()) {
                                org.json.JSONObject jsonObject = new org.json.JSONObject(response.body().string());
                                if (jsonObject.has("success")) {
                                    setEventForAnalytics();
                                    sendAnalyticsData();
                                    Batch.User.trackEvent("uploaded_invoice");
                                    Toast.makeText(SEInvoiceUploadINDActivity2.this,
                                            getString(R.string.invoicesubmitsuccessmessage) + ". "
                                                    + getString(R.string.rewardmessageforinvoice),
                                            Toast.LENGTH_LONG).show();
                                    SEQRCodeScanActivity.qrCodes.clear();
                                    imageFiles.clear();
                                    pdfFiles.clear();
                                    finish();
                                }
                            } else {
                                // Non-2xx replies are shown through handleError when their error
                                // body is JSON with an error key.
                                handleError(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Used for electricians. For example, a chosen retailer, a set date and one scanned product
     * show the submit area; removing that last scan with no files hides it again.
     */
    public final void updateBottomLayoutWithQr() {
        // Enable the bottom layout based on conditions
        boolean isEnabled = retailerSelectTextView.getVisibility() == View.VISIBLE
                && retailerSelectTextView.getText().length() > 0
                && purchaseDateTextView.getText().length() > 0
                && (!imageFiles.isEmpty() || !scannedProducts.isEmpty() || !pdfFiles.isEmpty());

        bottomLayout.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    public final void updateBottomLayoutWithoutQr() {
        // Where the retailer field is hidden (CHL), the typed seller name stands in for it. The
        // purchase date must also be visible. Where it is hidden (MYS), the bottom layout never
        // appears.
        boolean isEnabled = purchaseDateTextView.getVisibility() == View.VISIBLE &&
                (retailerSelectTextView.getVisibility() == View.VISIBLE
                        ? retailerSelectTextView.getText().length() > 0
                        : sellerNameEditText.getText().length() > 0) &&
                purchaseDateTextView.getText().length() > 0 &&
                (!imageFiles.isEmpty() || !pdfFiles.isEmpty());

        bottomLayout.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Called after the state or city list is rebuilt, so that a retailer found for the previous
     * region is not submitted. Emptying the text also fires the shared text watcher, which
     * re-evaluates the submit area.
     */
    public final void clearRetailerFields() {
        retailerSelectTextView.setText("");
        // reset model
        this.invoiceDetails.setRetailer(null);
        this.invoiceDetails.setOfflineRetailer(null);
        this.invoiceDetails.setUploadedAgainst(null);
    }

    /**
     * Rebuilds the seller, amount, product and QR parts of invoiceDetails from the current screen.
     * It runs on each upload, each deletion broadcast and each submit tap, so it has to be
     * repeatable, touching nothing but the model and the amount field's error.
     */
    public final void updateInvoiceModel() {
        // to add details to invoiceDetails model;
        if (RetailUtils.isElectricianUser()) {
            updateRetailerSeller();
        } else {
            updateDistributorSeller();
        }
        // Text that is not a valid decimal, such as "1,250", is not parsed and the amount field is
        // marked invalid.
        if (amountEditText.getText() != null && !amountEditText.getText().toString().isEmpty()) {
            try {
                BigDecimal amount = new BigDecimal(this.amountEditText.getText().toString());
                invoiceDetails.setAmount(amount);
                amountEditText.setError(null);
            } catch (NumberFormatException e) {
                amountEditText.setError(getString(R.string.invalidinput));
            }
        }

        // When product rows exist, rows costing zero or less are skipped, and the sum of the rest
        // replaces any typed amount. For rows costing 100.5, 0 and 49.5, two entries are posted
        // and the amount becomes 150.0.
        if (this.productDetails != null && this.productDetails.size() > 0) {
            double totalAmount = 0;
            List<SEProductDetailModel> productVO = new ArrayList<>();
            for (int j = 0; j < this.productDetails.size(); j++) {
                SEProductDetailModel postProduct;
                SEProductDetailModel rowItem = this.productDetails.get(j);
                if (rowItem.getProductCost() > 0) {
                    postProduct = new SEProductDetailModel();
                } else {
                    continue;
                }
                if (postProduct != null) {
                    // the product id is sent as the family name
                    postProduct.setProductFamilyName(rowItem.get_id());
                    postProduct.setProductCost(rowItem.getProductCost());
                    productVO.add(postProduct);
                    totalAmount += rowItem.getProductCost();
                }
            }
            this.invoiceDetails.setProductFamily(productVO);
            this.invoiceDetails.setAmount(new BigDecimal(totalAmount));
        }
        // Only the qrcode string of each scanned product is sent. The list is rebuilt on each
        // call, so a removed scan drops out of the model the next time this runs.
        List<String> qrs = new ArrayList<>();
        for (SEScanProductModel sesp : scannedProducts) {
            qrs.add(sesp.getQrcode());
        }
        invoiceDetails.setmQrcodes(qrs);
    }

    /**
     * Starts one SEFileDeletionService run per listed name. The lists themselves are left
     * unchanged; callers that need them empty clear them afterwards.
     */
    public void deleteUploadedFiles() {
        List<String> filesToDelete = new ArrayList<>();
        filesToDelete.addAll(imageFiles);
        filesToDelete.addAll(pdfFiles);
        for (String filePath : filesToDelete) {
            Intent deleteIntent = new Intent(this, SEFileDeletionService.class);
            deleteIntent.putExtra("FILE_PATH_TO_DELETE", filePath);
            startService(deleteIntent);
        }
    }

    /**
     * Scans and attachments exclude each other, so with any file present the user must confirm a
     * warning before startQrScan deletes them; SAU gets its own warning text.
     */
    public final void checkUploadsBeforeScan() {
        if (!imageFiles.isEmpty() || !pdfFiles.isEmpty()) {
            int resId = CountryCodeProvider.getCountryCode().equalsIgnoreCase("SAU")
                ? R.string.upload_invoice_img_warning_ksa
                : R.string.upload_invoice_img_warning;
            showWarningDialog(getString(resId), true); // Pass true to indicate scan action
        } else {
            // If no files are uploaded, proceed directly to scan
            startQrScan();
        }
    }

    /**
     * Shared by the retailer, purchase date, autocomplete and seller name fields, so any edit to
     * them, including a setText from code, re-evaluates the submit area.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            refreshBottomLayout(); // Call the method to update layout visibility
        }
    };

    /**
     * Electricians may submit with QR scans or files; other users only with files, and their
     * retailer check depends on which field is visible.
     */
    public final void refreshBottomLayout() {
        if (RetailUtils.isElectricianUser()) {
            updateBottomLayoutWithQr();
        } else {
            updateBottomLayoutWithoutQr();
        }
    }

    /**
     * For CHL, the typed name is sent as uploadedAgainst with no mobile and no distributor.
     * Elsewhere a chosen seller becomes the distributor; with none chosen, the model keeps
     * whatever distributor it had, which setRetailerDetails clears on each new pick.
     */
    public final void updateDistributorSeller() {
        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("CHL")) {
            SEInvoiceDetailsModel.uploadedAgainst uploadedAgainst = new SEInvoiceDetailsModel.uploadedAgainst();
            uploadedAgainst.setName(sellerNameEditText.getText().toString());
            invoiceDetails.setUploadedAgainst(uploadedAgainst);
            return;
        }
        if (sellers == null) {
            return;
        }
        if (this.selectedSeller != null) {
            invoiceDetails.setDistributor(this.selectedSeller);
        }
    }

    /**
     * Online accounts, matched case-insensitively, go to retailer, and every other account type
     * goes to offlineRetailer. Only one of the two is set, since setRetailerDetails has already
     * nulled both.
     */
    public final void updateRetailerSeller() {
        if (sellers == null) {
            return;
        }
        if (this.selectedSeller == null) {
            return;
        }
        if (this.selectedSeller.getmAccountType().equalsIgnoreCase("online")) {
            invoiceDetails.setRetailer(this.selectedSeller);
        } else {
            invoiceDetails.setOfflineRetailer(this.selectedSeller);
        }
    }

    /**
     * Reads the error body as JSON and toasts its error text; any other body is dropped after the
     * stack trace is printed. An OkHttp response body can be read only once, so nothing else may
     * consume it first.
     */
    public final void showErrorMessage(ResponseBody errorBody) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(errorBody.string().trim());
            if (jsonObject.has("error")) {
                Toast.makeText(this, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles finished file deletions. On success, the entry's index in whichever list holds the
     * name goes to that adapter's removeItem. An empty image list brings back the upload link, the
     * PDF section follows its list, and the counter is refreshed. A failed deletion only hides the
     * overlay and shows a toast. Names already cleared, as after startQrScan, match nothing and
     * just refresh the view. Every matching action ends with updateInvoiceModel, even one without
     * extras.
     */
    public BroadcastReceiver fileDeleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("ACTION_FILE_DELETE_COMPLETE")) {
                Bundle extras = intent.getExtras();
                if (extras != null) {

                    if (extras.containsKey("BUNDLE_IS_FILE_DELETED")) {
                        boolean isFileDeleted = extras.getBoolean("BUNDLE_IS_FILE_DELETED");
                        if (isFileDeleted) {
                            // File was deleted successfully
                            if (extras.containsKey("BUNDLE_FILE_PATH")) {
                                String deletedFilePath = extras.getString("BUNDLE_FILE_PATH");
                                if (deletedFilePath != null) {
                                    // Remove the file from the list and update adapter
                                    hideLoadingOverlay();
                                    if (imageFiles.contains(deletedFilePath)) {
                                        int deletedPosition = imageFiles.indexOf(deletedFilePath);
                                        imageAdapter.removeItem(deletedPosition);
                                    }
                                    if (pdfFiles.contains(deletedFilePath)) {
                                        int deletedPosition = pdfFiles.indexOf(deletedFilePath);
                                        pdfAdapter.removeItem(deletedPosition);
                                    }

                                    // Update the bottom layout after the picture is removed
                                    refreshBottomLayout();
                                    // Set image layout visibility based on remaining items
                                    if (imageFiles.size() <= 0) {
                                        invoiceImageLayout.setVisibility(View.GONE);
                                        uploadImageLink.setVisibility(View.VISIBLE);
                                        informationIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        invoiceImageLayout.setVisibility(View.VISIBLE);
                                    }
                                    invoicePdfLayout.setVisibility(pdfFiles.isEmpty() ? View.GONE : View.VISIBLE);

                                    // Update max count label
                                    updateMaxCountLabel();
                                }
                            }
                        } else {
                            // Deletion failed
                            hideLoadingOverlay();
                            Toast.makeText(SEInvoiceUploadINDActivity2.this, R.string.delete_image_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                updateInvoiceModel();
            }
        }
    };

    /**
     * title is a type tag rather than a heading: "image_type" picks the image wording, and
     * anything else the file wording. Only a yes answer starts the deletion.
     */
    public void showDeleteConfirmDialog(String attachmentUrl, String title) {
        DialogUtils.helper.showInfoDialog(this, getString(R.string.delete_image_str),
                title.equalsIgnoreCase("image_type") ? getString(R.string.delete_image_confirm_string)
                        : getString(R.string.delete_file_confirm_string),
                getString(R.string.yes_str), getString(R.string.no_str),
                confirm -> deleteFileAfterConfirm(attachmentUrl, confirm));
    }

    private void deleteFileAfterConfirm(String attachmentUrl, boolean confirm) {
        if (confirm) {
            // The overlay blocks other touches while the service runs; fileDeleteReceiver hides it
            // when the result arrives.
            showLoadingOverlay();
            Intent deleteIntent = new Intent(this, SEFileDeletionService.class);
            deleteIntent.putExtra("FILE_PATH_TO_DELETE", attachmentUrl);
            startService(deleteIntent);
        }
    }

    @Override
    public void onConfirm() {
    }

    /**
     * With a model, the label shows its company name, or its name when the company name is empty,
     * and uploadedAgainst ends up cleared. Without a model, the label shows name and mobile
     * through name_with_phone. uploadedAgainst is set only when both are non-blank, so a name with
     * an empty mobile clears it.
     */
    @SuppressWarnings("deprecation")
    public void setRetailerDetails(SESellerModel sellerModel, String name, String mobile) {
        // The selection is replaced even when sellerModel is null, which drops any earlier seller,
        // also from the model; updateInvoiceModel sets the new one.
        this.selectedSeller = sellerModel;
        this.invoiceDetails.setRetailer(null);
        this.invoiceDetails.setOfflineRetailer(null);
        this.invoiceDetails.setDistributor(null);
        this.uploadedAgainstName = name;
        this.uploadedAgainstMobile = mobile;
        if (sellerModel != null) {
            String retailerName = !TextUtils.isEmpty(this.selectedSeller.getCompanyName())
                    ? this.selectedSeller.getCompanyName()
                    :
                    this.selectedSeller.getName();
            this.retailerSelectTextView.setText(retailerName);
        } else {
            if ((name != null) || (!TextUtils.isEmpty(name))) {
                this.retailerSelectTextView.setText(getString(R.string.name_with_phone,
                        this.uploadedAgainstName, this.uploadedAgainstMobile));
            }
            if (!this.uploadedAgainstName.trim().isEmpty() &&
                    !this.uploadedAgainstMobile.trim().isEmpty()) {
                // retailer null case
                SEInvoiceDetailsModel.uploadedAgainst uploadedAgainst =
                new SEInvoiceDetailsModel.uploadedAgainst();
                uploadedAgainst.setName(this.uploadedAgainstName);
                uploadedAgainst.setMobile(this.uploadedAgainstMobile);
                this.invoiceDetails.setUploadedAgainst(uploadedAgainst);
                return;
            }
        }
        this.invoiceDetails.setUploadedAgainst(null);
    }

    /**
     * Linear, case-insensitive match on _id. It keeps a product that is scanned again in a later
     * session from being listed twice.
     */
    public final boolean hasQrCodeAlreadyAdded(SEScanProductModel newQrObject) {
        new StringBuilder().append("******hasQRCodeAlreadyAdded********").append(scannedProducts.size());
        boolean result = false;
        for (int i = 0; i < scannedProducts.size(); i++) {
            SEScanProductModel existingQrCodeObject = scannedProducts.get(i);
            new StringBuilder().append("******existng********").append(existingQrCodeObject.get_id());
            new StringBuilder().append("******new ********").append(newQrObject.get_id());
            if (newQrObject.get_id().equalsIgnoreCase(existingQrCodeObject.get_id())) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Hides only the frames; stateName and cityName keep their values, and validateFields skips
     * frames that are not visible.
     */
    public final void hideLocationFields() {
        stateFrameLayout.setVisibility(View.GONE);
        cityFrameLayout.setVisibility(View.GONE);
    }

    /**
     * Acts only when the launch intent carries a batchPushPayload bundle. A tutorial_id of
     * "invoice" leaves the screen as it is. Any other payload sends THA and SAU users to
     * SETHAUploadInvoiceActivity and finishes this one.
     */
    public void handleBatchCustomPayload(Intent intent) {
        Bundle batchPayload = intent.getBundleExtra("batchPushPayload");
        if (batchPayload != null) {
            String tutorialStr = batchPayload.getString("tutorial_id");
            if (tutorialStr != null && tutorialStr.equalsIgnoreCase("invoice")) {
                new StringBuilder().append("*******tutorial***").append(tutorialStr);
            } else { // redirection start
                String countryIso = SERetailApp.getInstance().getCountryIso();
                new StringBuilder().append("******locale***").append(countryIso);
                if (countryIso.equalsIgnoreCase("THA") || countryIso.equalsIgnoreCase("SAU")) {
                    Intent thaIntent = new Intent(this, SETHAUploadInvoiceActivity.class);
                    startActivity(thaIntent);
                    finish();
                }
            } // redirection end
        }
    }

    /**
     * Same parsing as showErrorMessage, applied to the response's error body; a reply without an
     * error key shows nothing.
     */
    public final void handleError(Response<ResponseBody> response) {
        try {
            org.json.JSONObject jsonObject =
                    new org.json.JSONObject(response.errorBody().string().trim());
            if (jsonObject.has("error")) {
                Toast.makeText(this,
                        jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from every request callback and from deletion broadcasts. Pending requests are not
     * counted, so the first callback to arrive removes the overlay even while another request is
     * still running.
     */
    public final void hideLoadingOverlay() {
        progressBar.setVisibility(View.GONE);
        // Allow user interaction after request
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public ProgressBar progressBar;

    /**
     * Binds views, applies country and user-type rules, then starts the data loads. Later steps
     * can undo earlier ones, so order matters: the retailer picker is shown by default and hidden
     * again for CHL non-electricians and for MYS, and the location frames are hidden in several
     * separate passes.
     */
    public final void initViews() {
        this.cartAddLayout = findViewById(R.id.rl_cart_add);
        this.backButton = findViewById(R.id.btn_back);
        this.screenTitleTextView = findViewById(R.id.tv_screen_title);
        this.maxCountTextView = findViewById(R.id.tvMaxCount);
        this.screenTitleTextView.setText(getString(R.string.editinvoicepagetitle));
        this.cartAddLayout.setVisibility(View.GONE);
        findViewById(R.id.iv_addMore).setOnClickListener(v -> onAddImageClick(v));
        findViewById(R.id.iv_pdfAddMore).setOnClickListener(v -> onAddPdfClick(v));
        findViewById(R.id.iv_scanMore).setOnClickListener(v -> onScanMoreClick(v));
        this.bottomLayout = findViewById(R.id.bottom_layout);
        backButton.setOnClickListener(v -> onBackClick(v));
        this.countrySpinner = findViewById(R.id.countrySpinner);
        this.stateSpinner = findViewById(R.id.stateSpinner);
        this.citySpinner = findViewById(R.id.citySpinner);
        this.cityFrameLayout = findViewById(R.id.citySpinnerFrameLayout);
        this.stateFrameLayout = findViewById(R.id.stateSpinnerFrameLayout);
        this.sellerNameEditText = findViewById(R.id.sellerNameEditText);
        this.amountEditText = findViewById(R.id.amountEditText);
        this.amountLayout = findViewById(R.id.amountLayout);
        this.currencyLabel = findViewById(R.id.currencyLabel);
        this.purchaseDateTextView = findViewById(R.id.purchaseDateTextView);
        this.retailerAutoComplete = findViewById(R.id.retailerAutocomplete);
        this.retailerDetailsTextView = findViewById(R.id.tv_retailer_details);
        this.retailerSelectTextView = findViewById(R.id.tv_retailer_select);
        this.retailerSelectTextView.addTextChangedListener(textWatcher);
        this.purchaseDateTextView.addTextChangedListener(textWatcher);
        this.retailerAutoComplete.addTextChangedListener(textWatcher);
        this.sellerNameEditText.addTextChangedListener(textWatcher);
        // State and city are kept only when both are present; a profile with just one of them
        // leaves both prepopulated fields null.
        UserAddress userAddress =
        RetailDatabaseHelper.getInstance().getUserProfile().getAddress();
        if (userAddress != null) {
            if (userAddress.getState() != null
                    && userAddress.getCity() != null) {
                this.prepopulatedState =
                        RetailDatabaseHelper.getInstance().getUserProfile().getAddress().getState();
                this.prepopulatedCity =
                        RetailDatabaseHelper.getInstance().getUserProfile().getAddress().getCity();
            }
        }
        // Sets the font on every view already in the hierarchy; views inflated later, such as the
        // warning dialog's, need their own typeface calls.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(),
                "nunito-regular.ttf");
        // Read once here; the date picker and the layout rules below use this copy.
        this.countryCode = CountryCodeProvider.getCountryCode();
        if (countryCode.equalsIgnoreCase("THA") && !RetailUtils.isElectricianUser()) {
            this.cityFrameLayout.setVisibility(View.GONE);
        }
        this.retailerSelectTextView.setVisibility(View.VISIBLE);
        this.retailerAutoComplete.setVisibility(View.GONE);
        // The heading text depends on user type. For non-electricians, VNM and NGA also lose both
        // location frames, and countries not listed keep the layout's own heading.
        if (RetailUtils.isElectricianUser()) {
            this.retailerDetailsTextView.setText(R.string.retailer_details);
        } else {
            if (this.countryCode.equalsIgnoreCase("VNM")
                || this.countryCode.equalsIgnoreCase("NGA")) {
                this.cityFrameLayout.setVisibility(View.GONE);
                this.stateFrameLayout.setVisibility(View.GONE);
                this.retailerDetailsTextView.setText(R.string.distributor_detail_heading);
            } else if (this.countryCode.equalsIgnoreCase("CHL")) {
                this.retailerDetailsTextView.setText(R.string.electrician_detail_heading);
            } else if (this.countryCode.equalsIgnoreCase("THA")
                || this.countryCode.equalsIgnoreCase("IND")
                || this.countryCode.equalsIgnoreCase("SAU")
                || this.countryCode.equalsIgnoreCase("IDN")) {
                this.retailerDetailsTextView.setText(R.string.distributor_detail_heading);
            }
        }

        // NGA and CHL hide the amount row, so no amount is typed there; the currency label is
        // still set when a symbol is found for the currency_code resource.
        if (this.countryCode.equalsIgnoreCase("NGA")
                || this.countryCode.equalsIgnoreCase("CHL")) {
            amountLayout.setVisibility(View.GONE);
            String currencyCode = RetailUtils.getCurrencySymbol(getString(R.string.currency_code));
            if (currencyCode != null) {
                currencyLabel.setText(currencyCode);
            }
        }
        RecyclerView productListView = findViewById(R.id.productList);
        RetailUtils.hideKeyboard(retailerSelectTextView, this);
        retailerSelectTextView.clearFocus();
        RetailUtils.hideKeyboard(retailerAutoComplete, this);
        retailerAutoComplete.clearFocus();
        uploadImageLink = findViewById(R.id.uploadImageLink);
        uploadImageLink.setPaintFlags(uploadImageLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        informationIcon = findViewById(R.id.iv_information);
        invoiceImageLayout = findViewById(R.id.invoiceImageLayout);
        invoicePdfLayout = findViewById(R.id.invoicePDFLayout);
        invoiceQRCodeLayout = findViewById(R.id.invoiceQRCodeLayout);
        submitButton = findViewById(R.id.submitButton);
        progressBar = findViewById(R.id.pb_loading_progress);
        progressBar.setVisibility(View.GONE);

        if (!RetailUtils.isElectricianUser()) {
            retailerSelectTextView.setHint(getString(R.string.distributor));
        }

        // States and cities each start with one title row, so the spinners show a prompt before
        // any fetch. validateFields and onRetailerClick compare against these same titles.
        SEStateModel seStateModel = new SEStateModel();
        seStateModel.setStateName(getString(R.string.stateTitle));
        this.states.add(seStateModel);
        new StringBuilder().append("****stateSpinnerAdapter 1******").append(states.size());
        for (SEStateModel s : states) {
            new StringBuilder().append("****stateSpinnerAdapter 2 seStateModel******").append(s.getStateName());
        }
        this.stateAdapter = new StateArrayAdapter(this, R.layout.spinner_row, this.states);
        this.stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.stateSpinner.setAdapter(this.stateAdapter);
        SECityModel seCityModel = new SECityModel();
        seCityModel.setCityName(getString(R.string.cityTitle));
        this.cities.add(seCityModel);
        cityAdapter = new CityAdapter(this, R.layout.spinner_row, this.cities);
        this.cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.citySpinner.setAdapter(this.cityAdapter);

        imagesListView = findViewById(R.id.rv_images_list);
        LinearLayoutManager layoutManagerImageList = new LinearLayoutManager(SEInvoiceUploadINDActivity2.this, LinearLayoutManager.HORIZONTAL, false);
        imagesListView.setLayoutManager(layoutManagerImageList);
        // The adapters hold the very lists this class adds to and clears, which is why each change
        // elsewhere is followed by a notify or removeItem call.
        imageAdapter = new ImageUploadAdapter(imageFiles, this, true);
        imagesListView.setAdapter(imageAdapter);
        pdfListView = findViewById(R.id.rv_pdf_list);
        LinearLayoutManager layoutManagerPdfList = new LinearLayoutManager(SEInvoiceUploadINDActivity2.this, LinearLayoutManager.HORIZONTAL, false);
        pdfListView.setLayoutManager(layoutManagerPdfList);
        pdfAdapter = new InvoicePdfAdapter(pdfFiles, this);
        pdfListView.setAdapter(pdfAdapter);
        // The plain info icon opens the info screen for uploads only; the scan-or-upload icon
        // passes which of the two entry layouts is currently visible.
        informationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInfoScreen(false, true);
            }
        });

        findViewById(R.id.imgScanOrUploadInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInfoScreen(scanQrLayout.getVisibility() == View.VISIBLE, barCodeLayout.getVisibility() == View.VISIBLE);
            }
        });

        // Starts the country-then-state request chain. The listeners are attached afterwards, and
        // the spinner callbacks return early while their model lists are still null.
        loadCountries();

        // listeners
        setupListeners();
        // Non-electricians in THA, CHL and IDN, and all users in DZA and MAR, pick no state or
        // city. With those frames hidden, the location checks are skipped, except the city check
        // that onRetailerClick applies to NGA, SAU and IND regardless of visibility.
        if (!RetailUtils.isElectricianUser()) {
            if(CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")
            || CountryCodeProvider.getCountryCode().equalsIgnoreCase("CHL")
            || CountryCodeProvider.getCountryCode().equalsIgnoreCase("IDN")) {
                this.hideLocationFields();
            }
        }
        // hide state and city for Algeria and Morocco
        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("DZA")
                || CountryCodeProvider.getCountryCode().equalsIgnoreCase("MAR")) {
            this.hideLocationFields();
        }
        // CHL non-electricians type an electrician name instead of searching.
        // updateDistributorSeller sends it as uploadedAgainst, and updateBottomLayoutWithoutQr
        // checks it in place of the hidden picker.
        if (!RetailUtils.isElectricianUser()) {
            if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("CHL")) {
                this.sellerNameEditText.setVisibility(View.VISIBLE);
                this.sellerNameEditText.setHint(getString(R.string.electrician));
                this.retailerSelectTextView.setVisibility(View.GONE);
                this.retailerAutoComplete.setVisibility(View.GONE);
            }
        }

        // MYS hides retailer, date and location together, so validateFields asks for none of them.
        if (this.countryCode.equalsIgnoreCase("MYS")) {
            this.retailerDetailsTextView.setVisibility(View.GONE);
            this.retailerSelectTextView.setVisibility(View.GONE);
            this.retailerAutoComplete.setVisibility(View.GONE);
            this.purchaseDateTextView.setVisibility(View.GONE);
            hideLocationFields();
        }
        // product
        productRecyclerView = findViewById(R.id.rv_product_list);
        LinearLayoutManager layoutManagerProduct = new LinearLayoutManager(this);
        productRecyclerView.setLayoutManager(layoutManagerProduct);
        qrCodeAdapter = new SEQRCodeScanListAdapter(SEInvoiceUploadINDActivity2.this, scannedProducts);
        productRecyclerView.setAdapter(qrCodeAdapter);

        // Scan and upload entry points; each one warns before discarding what the other mode
        // collected.
        scanQrLayout = findViewById(R.id.ll_scan_qr_layout);
        scanQrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUploadsBeforeScan();
            }
        });
        barCodeLayout = findViewById(R.id.ll_bar_code_layout);
        barCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With scans present, the QR section stays shown and the warning asks before
                // discarding them; confirming clears them and opens the chooser.
                if (scannedProducts.size() > 0) {
                    invoiceQRCodeLayout.setVisibility(View.VISIBLE);
                    showWarningDialog(getString(R.string.upload_invoice_qrcode_warning), false);
                } else {
                    // Without scans, the shared cap of 10 is checked first. Below it, the static
                    // and local QR lists are cleared before the chooser opens in image mode.
                    if ((imageFiles.size() + pdfFiles.size()) >= 10) {
                        Toast.makeText(SEInvoiceUploadINDActivity2.this,
                                getString(R.string.max_upload_limit, String.valueOf(10)),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        invoiceQRCodeLayout.setVisibility(View.GONE);
                        SEQRCodeScanActivity.qrCodes.clear();
                        scannedProducts.clear();
                        qrCodeAdapter.notifyDataSetChanged();
                        imageMode = true;
                        showFileChooserDialog(imageMode);
                    }
                }
            }
        });
    }

    /**
     * Switching to scan mode discards attachments. Deletion requests go out for every listed name,
     * and then both lists are cleared at once, so the later deletion broadcasts match nothing. The
     * 40-scan cap is checked only after the files are cleared; at 40 scans only the toast follows.
     */
    public final void startQrScan() {
        // clear existing uploaded files before scanning
        this.invoiceImageLayout.setVisibility(View.GONE);
        deleteUploadedFiles();
        imageFiles.clear();
        pdfFiles.clear();
        // Update max count label
        updateMaxCountLabel();
        imageAdapter.notifyDataSetChanged();
        pdfAdapter.notifyDataSetChanged();
        if (scannedProducts.size() >= 40) {
            Toast.makeText(SEInvoiceUploadINDActivity2.this,
                    getString(R.string.max_upload_limit, String.valueOf(40)),
                    Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this,
                    SEQRCodeScanActivity.class
            );
            // Request code 108 is matched in onActivityResult, which merges the returned codes
            // into scannedProducts.
            startActivityForResult(intent, 108);
        }
    }

    /**
     * Replaces the city spinner's data for the given state id. The rebuilt list always starts with
     * the city title, and an empty response leaves just that title. Any retailer chosen earlier is
     * cleared, since it belonged to the old region.
     */
    public final void loadCities(final String id) {
        showLoadingOverlay();
        RetailApi.getInstance().fetchCities(id)
                .enqueue(new Callback<List<SECityModel>>() {
                    @Override
                    public void onFailure(Call<List<SECityModel>> call, Throwable t) {
                        hideLoadingOverlay();
                        Toast.makeText(SEInvoiceUploadINDActivity2.this,
                                getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<List<SECityModel>> call, Response<List<SECityModel>> response) {
                        hideLoadingOverlay();
                        try {
                            if (response.isSuccessful()) {
                                if (SEInvoiceUploadINDActivity2.this.cityModels != null &&
                                        SEInvoiceUploadINDActivity2.this.cityModels.size() > 0) {
                                    SEInvoiceUploadINDActivity2.this.cityModels.clear();
                                }
                                SEInvoiceUploadINDActivity2.this.cityModels = response.body();
                                SEInvoiceUploadINDActivity2.this.cities.clear();
                                SECityModel seCityModel = new SECityModel();
                                seCityModel.setCityName(SEInvoiceUploadINDActivity2.this.prepopulatedCity != null ?
                                        getString(R.string.cityTitle) :
                                        getString(R.string.cityTitle));
                                SEInvoiceUploadINDActivity2.this.cities.add(seCityModel);
                                if (SEInvoiceUploadINDActivity2.this.cityModels.size() > 0) {
                                    for (SECityModel city : SEInvoiceUploadINDActivity2.this.cityModels) {
                                        SECityModel cityItem = new SECityModel();
                                        cityItem.setCityName(city.getCityName());
                                        SEInvoiceUploadINDActivity2.this.cities.add(cityItem);
                                    }
                                } else {
                                    SEInvoiceUploadINDActivity2.this.cities.clear();
                                    seCityModel = new SECityModel();
                                    seCityModel.setCityName(getString(R.string.cityTitle));
                                    SEInvoiceUploadINDActivity2.this.cities.add(seCityModel);
                                }
                                clearRetailerFields();
                                retailerAutoComplete.setText("");
                                SEInvoiceUploadINDActivity2.this.cityAdapter =
                                        new CityAdapter(SEInvoiceUploadINDActivity2.this, R.layout.spinner_row,
                                                SEInvoiceUploadINDActivity2.this.cities);
                                SEInvoiceUploadINDActivity2.this.cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                citySpinner.setAdapter(cityAdapter);
                            } else {
                                if (response.errorBody() != null) {
                                    showErrorMessage(response.errorBody());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * First link of the region chain. On success, the name-only copies go to the country spinner,
     * countryName takes the first entry's name, and loadStates follows for that first country. A
     * null body stops the chain silently; an empty list throws at get(0), and the catch hides the
     * overlay.
     */
    public final void loadCountries() {
        showLoadingOverlay();
        RetailApi.getInstance()
                .fetchCountryList()
                .enqueue(new Callback<List<SECountryModel>>() {
                    @Override
                    public void onFailure(Call<List<SECountryModel>> call, Throwable t) {
                        hideLoadingOverlay();
                        Toast.makeText(SEInvoiceUploadINDActivity2.this,
                                getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<List<SECountryModel>> call, Response<List<SECountryModel>> response) {
                        hideLoadingOverlay();
                        try {
                            if (response.isSuccessful()) {
                                if (SEInvoiceUploadINDActivity2.this.countryModels != null &&
                                        SEInvoiceUploadINDActivity2.this.countryModels.size() > 0) {
                                    SEInvoiceUploadINDActivity2.this.countryModels.clear();
                                }
                                SEInvoiceUploadINDActivity2.this.countryModels = response.body();
                                new StringBuilder().append("*******countryModels****").append(countryModels);
                                if (SEInvoiceUploadINDActivity2.this.countryModels == null) {
                                    return;
                                }
                                if (SEInvoiceUploadINDActivity2.this.countries != null &&
                                        SEInvoiceUploadINDActivity2.this.countries.size() > 0) {
                                    SEInvoiceUploadINDActivity2.this.countries.clear();
                                }
                                countryName = SEInvoiceUploadINDActivity2.this.countryModels.get(0).getCountryName();
                                for (SECountryModel country : SEInvoiceUploadINDActivity2.this.countryModels) {
                                    SECountryModel seCountryModel = new SECountryModel();
                                    seCountryModel.setCountryName(country.getCountryName());
                                    SEInvoiceUploadINDActivity2.this.countries.add(seCountryModel);
                                }
                                SEInvoiceUploadINDActivity2.this.countryAdapter =
                                        new CountryAdapter(SEInvoiceUploadINDActivity2.this, R.layout.spinner_row,
                                                SEInvoiceUploadINDActivity2.this.countries);
                                SEInvoiceUploadINDActivity2.this.countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                SEInvoiceUploadINDActivity2.this.countrySpinner.setAdapter(SEInvoiceUploadINDActivity2.this.countryAdapter);
                                // Called inside this callback after the overlay was hidden, so
                                // loadStates shows it again.
                                loadStates();
                            } else {
                                if (response.errorBody() != null) {
                                    showErrorMessage(response.errorBody());
                                }
                            }
                        } catch (Exception e) {
                            hideLoadingOverlay();
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads states for the first fetched country. It relies on countryModels being non-empty,
     * which the order inside loadCountries guarantees, since get(0) there runs first.
     */
    public final void loadStates() {
        showLoadingOverlay();
        RetailApi.getInstance().fetchStates(this.countryModels.get(0).get_id())
                .enqueue(new Callback<List<SEStateModel>>() {
                    @Override
                    public void onFailure(Call<List<SEStateModel>> call, Throwable t) {
                        hideLoadingOverlay();
                        Toast.makeText(SEInvoiceUploadINDActivity2.this,
                                getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<List<SEStateModel>> call, Response<List<SEStateModel>> response) {
                        hideLoadingOverlay();
                        try {
                            if (response.isSuccessful()) {
                                if (SEInvoiceUploadINDActivity2.this.stateModels != null &&
                                        SEInvoiceUploadINDActivity2.this.stateModels.size() > 0) {
                                    SEInvoiceUploadINDActivity2.this.stateModels.clear();
                                }
                                SEInvoiceUploadINDActivity2.this.stateModels = response.body();
                                // Rebuilt with the title row first, so spinner position 1
                                // corresponds to stateModels index 0.
                                SEInvoiceUploadINDActivity2.this.states.clear();
                                SEStateModel seStateModel = new SEStateModel();
                                String stateTitle;
                                if (SEInvoiceUploadINDActivity2.this.prepopulatedState != null) {
                                    new StringBuilder().append("****prepopulateStateName******")
                                            .append(SEInvoiceUploadINDActivity2.this.prepopulatedState.toString());
                                    stateTitle = getString(R.string.stateTitle);
                                } else {
                                    stateTitle = getString(R.string.stateTitle);
                                }
                                seStateModel.setStateName(stateTitle);
                                SEInvoiceUploadINDActivity2.this.states.add(seStateModel);
                                for (SEStateModel state : SEInvoiceUploadINDActivity2.this.stateModels) {
                                    SEStateModel stateItem = new SEStateModel();
                                    stateItem.setStateName(state.getStateName());
                                    SEInvoiceUploadINDActivity2.this.states.add(stateItem);
                                }
                                // Clearing the autocomplete text fires the shared text watcher,
                                // which re-evaluates the submit area.
                                retailerAutoComplete.setText("");
                                SEInvoiceUploadINDActivity2.this.stateAdapter = new StateArrayAdapter(SEInvoiceUploadINDActivity2.this, R.layout.spinner_row, SEInvoiceUploadINDActivity2.this.states);
                                SEInvoiceUploadINDActivity2.this.stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                stateSpinner.setAdapter(SEInvoiceUploadINDActivity2.this.stateAdapter);
                                clearRetailerFields();
                            } else {
                                if (response.errorBody() != null) {
                                    showErrorMessage(response.errorBody());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Product rows whose positive costs, when present, replace the typed amount in
     * updateInvoiceModel; null means there is no product breakdown.
     */
    public List<SEProductDetailModel> productDetails;

    /**
     * Handles scanner results (108) and PDF picks (101). Scanner data arrives in
     * BUNDLE_QR_CODE_DATA as a JSON array of SEScanProductModel, and entries whose _id is already
     * listed are skipped. For example, with "A1" listed, a result of "a1" and "B2" adds only "B2".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retrieve scanned code
        if (requestCode == 108) {
            // previously scanned qr codes are kept for the same invoice upload
            if (resultCode == RESULT_OK && data != null) {
                // Get scanned code
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    if (bundle.containsKey("BUNDLE_QR_CODE_DATA")) {
                        new StringBuilder().append("******QR cocde extras****").append(bundle);
                        String modelStr = (String) bundle.get("BUNDLE_QR_CODE_DATA");
                        Gson gson = new GsonBuilder().create();
                        List<SEScanProductModel> list =
                                gson.fromJson(modelStr, new TypeToken<List<SEScanProductModel>>() {
                                }.getType());
                        new StringBuilder().append("******model str is list****").append(list.toString());
                        new StringBuilder().append("******model str is L size****").append(list.size());
                        for (int i = 0; i < list.size(); i++) {
                            SEScanProductModel seScanProudctModel = list.get(i);
                            if (!hasQrCodeAlreadyAdded(seScanProudctModel)) {
                                scannedProducts.add(seScanProudctModel);
                            }
                        }
                        if (this.qrCodeAdapter != null) {
                            this.qrCodeAdapter.notifyDataSetChanged();
                        }
                        refreshBottomLayout();
                        updateMaxCountLabel();
                        // The QR section follows the merged list, so an empty result on an empty
                        // list keeps it hidden.
                        this.invoiceQRCodeLayout.setVisibility(this.scannedProducts.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                }
            }
        } else {
            // The picked content Uri goes to DialogUtils.helper.handlePdfUpload, with this
            // activity passed for both of its other arguments.
            if (requestCode == 101 && resultCode == RESULT_OK) {
                Uri pdfUri = data.getData();
                DialogUtils.helper.handlePdfUpload(pdfUri, this, this);
            }
        }
    }

    /**
     * SEQRCodeScanActivity keeps scanned codes in static state, so leaving without submitting
     * empties it before the next session.
     */
    @Override
    public void onBackPressed() {
        // clear qrcodes when going back
        SEQRCodeScanActivity.clearQRCode();
        super.onBackPressed();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Names still listed belong to an invoice that was never submitted, so their deletion is
     * requested on the way out. A successful submit has emptied the lists, so nothing is sent
     * then. The receiver is unregistered first, so those results are not handled here.
     */
    @Override
    public void onDestroy() {
        // Unregister the broadcast receiver and remove temp files
        LocalBroadcastManager.getInstance(this).unregisterReceiver(fileDeleteReceiver);
        deleteUploadedFiles();
        super.onDestroy();
    }

    /**
     * Switches the dialog to an indeterminate horizontal bar; it is null only if
     * uploadFileToTheServer has not created it yet.
     */
    @Override
    public void onFileBeginUpload() {
        if (this.progressDialog != null) {
            if (!this.progressDialog.isShowing()) {
                this.progressDialog.show();
            }
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            this.progressDialog.setIndeterminate(true);
        }
    }

    /**
     * Keeps only the last URL segment as the attachment name, so "a/b/abc.jpg" is stored as
     * "abc.jpg". Images and PDFs go to their own lists, and the local copy is deleted; any other
     * type is added to neither list. The counter (which also writes the invoice list into the
     * model), the model and the submit area are then refreshed, in that order.
     */
    @Override
    public void onFileUploadComplete(String fileUrl, File file) {
        try {
            // Only the dismissal is posted to the UI thread; the list and view updates below run
            // on whichever thread delivers this callback.
            runOnUiThread(() -> dismissProgressDialog());
            String[] urlParts = fileUrl.split("/");
            if (new AttachmentFileFilter().accept(file)) {
                // keep only the last path segment of the uploaded file
                if (urlParts.length > 0) {
                    fileUrl = urlParts[urlParts.length - 1];
                }
                imageFiles.add(fileUrl);
                imageAdapter.notifyItemInserted(imageFiles.size() - 1);
                if (file.exists()) {
                    file.delete();
                }
                invoiceImageLayout.setVisibility(View.VISIBLE);
            } else if (new AttachmentFileFilter().isPdfFile(file)) {
                if (urlParts.length > 0) {
                    fileUrl = urlParts[urlParts.length - 1];
                }
                pdfFiles.add(fileUrl);
                invoicePdfLayout.setVisibility(View.VISIBLE);
                pdfAdapter.notifyItemInserted(pdfFiles.size() - 1);
                file.delete();
            }
            updateMaxCountLabel();
            updateInvoiceModel();
            refreshBottomLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only closes the dialog and shows a toast; no list changes, so the counter and the model stay
     * as they were.
     */
    @Override
    public void onFileUploadFailed(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(SEInvoiceUploadINDActivity2.this,
                        getString(R.string.file_upload_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onFileUploadProgress(int progress) {
    }

    /**
     * A new NavigateToProfileDialog is built on every resume and shown under "profiledialog" while
     * the stored profile has no city.
     */
    @Override
    public void onResume() {
        super.onResume();
        // ask the user to complete the profile when the city is missing
        NavigateToProfileDialog navigateToProfileDialog = new NavigateToProfileDialog();
        if (!RetailDatabaseHelper.getInstance().hasCity() && !navigateToProfileDialog.isVisible()) {
            navigateToProfileDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.NavigateToProfileDialog);
            navigateToProfileDialog.show(getSupportFragmentManager(), "profiledialog");
        } else if (navigateToProfileDialog.isVisible()) {
            navigateToProfileDialog.dismiss();
        }
    }

    /**
     * Removes the first product with the same _id from the local list. When no scans remain, the
     * QR section hides, the static list is emptied entirely and the submit area is re-evaluated;
     * with scans left, the submit area is not re-evaluated.
     */
    public void removeScannedProduct(SEScanProductModel qrCodeData) {
        new StringBuilder().append("*****removeProductFromList************").append(qrCodeData.toString());
        int qrCodeSize = this.scannedProducts.size();
        for (int i = 0; i < qrCodeSize; i++) {
            SEScanProductModel existingData = scannedProducts.get(i);
            if (qrCodeData.get_id().equalsIgnoreCase(existingData.get_id())) {
                scannedProducts.remove(existingData);
                break;
            }
        }

        // The static list holds plain strings, so it is matched on qrcode text rather than _id,
        // and only the first match is removed.
        int scannedCodeCount = SEQRCodeScanActivity.qrCodes.size();
        for (int i = 0; i < scannedCodeCount; i++) {
            String userQrCode = SEQRCodeScanActivity.qrCodes.get(i);
            if (userQrCode.equalsIgnoreCase(qrCodeData.getQrcode())) {
                SEQRCodeScanActivity.qrCodes.remove(userQrCode);
                break;
            }
        }
        qrCodeAdapter.notifyDataSetChanged();
        if (!this.scannedProducts.isEmpty()) {
            invoiceQRCodeLayout.setVisibility(View.VISIBLE);
        } else {
            refreshBottomLayout();
            invoiceQRCodeLayout.setVisibility(View.GONE);
            SEQRCodeScanActivity.qrCodes.clear();
        }

        updateMaxCountLabel();
    }

    /**
     * Non-electrician submission, with the endpoint chosen by country: IND uses updateInvoice, CHL
     * submitInvoice, NGA submitInvoiceDetails, and every other country updateInvoiceDetails, all
     * with the same headers and body. Success handling matches submitInvoice, except that the
     * static QR list is not cleared and the toast goes through ToastHelper with 20000L.
     */
    public final void submitRegionalInvoice() {
        showLoadingOverlay();
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
        Call<ResponseBody> apiResponseCall;
        //update invoice
        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND")) {
            apiResponseCall = RetailApi.getInstance().updateInvoice(headers, this.invoiceDetails);
        } else if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("CHL")) {
            apiResponseCall = RetailApi.getInstance().submitInvoice(headers, this.invoiceDetails);
        } else if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("NGA")) {
            apiResponseCall = RetailApi.getInstance().submitInvoiceDetails(headers, this.invoiceDetails);
        } else {
            apiResponseCall = RetailApi.getInstance().updateInvoiceDetails(headers, this.invoiceDetails);
        }
        apiResponseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideLoadingOverlay();
                Toast.makeText(SEInvoiceUploadINDActivity2.this,
                        getString(R.string.something_went_wrong_txt), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideLoadingOverlay();
                try {
                    if (response.isSuccessful()) {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(response.body().string());
                        if (jsonObject.has("success")) {
                            setEventForAnalytics();
                            sendAnalyticsData();
                            Batch.User.trackEvent("uploaded_invoice");
                            String successMsg = getString(R.string.invoicesubmitsuccessmessage);
                            successMsg += ". " + getString(R.string.rewardmessageforinvoice);
                            ToastHelper.showToast(20000L, Toast.makeText(SEInvoiceUploadINDActivity2.this,
                                    successMsg,
                                    Toast.LENGTH_LONG));
                            imageFiles.clear();
                            pdfFiles.clear();
                            finish();
                        }
                    } else {
                        handleError(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * ACTION_GET_CONTENT with CATEGORY_OPENABLE limits the picker to PDFs that can be opened as
     * streams; request code 101 is matched in onActivityResult.
     */
    public final void openPdfPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 101);
    }

    public final void setupListeners() {
        // Listeners
        uploadImageLink.setOnClickListener(v -> onImageUploadClick(v));

        // Whatever row is picked, countryName is taken from the first fetched country; the handler
        // does nothing until countryModels has arrived.
        this.countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (SEInvoiceUploadINDActivity2.this.countryModels == null)
                    return;
                countryName = SEInvoiceUploadINDActivity2.this.countryModels.get(0).getCountryName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // position indexes states, whose row 0 is the title. The name is then matched in
        // stateModels to find the id for loadCities, so the title row loads nothing unless a
        // fetched state carries the same name.
        this.stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (SEInvoiceUploadINDActivity2.this.stateModels == null)
                    return;
                stateAdapter.getItem(position).getStateName();
                stateName = states.get(position).getStateName();
                for (SEStateModel model : SEInvoiceUploadINDActivity2.this.stateModels) {
                    if (stateName.equalsIgnoreCase(model.getStateName())) {
                        loadCities(model.get_id());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Validation runs before the debounce, so a failed attempt does not start the two-second
        // window. A tap 1500 ms after an accepted one is ignored; a tap at 2500 ms goes through.
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check if validation = ok
                if (!validateFields()) {
                    return;
                }
                // Prevent multiple rapid clicks
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000L) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime(); // Update the last click time
                updateInvoiceModel();
                // An amount that could not be parsed is marked on its field and not submitted.
                if (amountEditText.getError() != null) {
                    return;
                }
                if (RetailUtils.isElectricianUser()) {
                    submitInvoice();
                }else {
                    submitRegionalInvoice();
                }
            }
        });

        // Acts only when all three spinners have a selection and the city row is not the title.
        // cityName is then taken by position from cities, and countryName is refreshed from the
        // first fetched country.
        this.citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!(SEInvoiceUploadINDActivity2.this.stateSpinner.getSelectedItem() == null ||
                        SEInvoiceUploadINDActivity2.this.countrySpinner.getSelectedItem() == null ||
                        SEInvoiceUploadINDActivity2.this.citySpinner.getSelectedItem() == null)) {
                    if (SEInvoiceUploadINDActivity2.this.citySpinner.getSelectedItem().toString()
                            .equalsIgnoreCase(getString(R.string.cityTitle))) {
                        return;
                    }
                    retailerAutoComplete.setError(null);
                    cityName = cities.get(position).getCityName();
                    if (SEInvoiceUploadINDActivity2.this.countryModels != null && !countryName.isEmpty()) {
                        countryName = SEInvoiceUploadINDActivity2.this.countryModels.get(0).getCountryName();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        try {
            purchaseDateTextView.setOnClickListener( v -> onPurchaseDateClick(v));
        } catch (Exception e) {
            e.printStackTrace();
        }
        retailerSelectTextView.setOnClickListener(v -> onRetailerClick(v));
    }

    /**
     * Logs the same label in all three fields of both events; called only after a successful
     * submission.
     */
    public final void sendAnalyticsData() {
        AnalyticsLogger.logContentSelected("Number of times Rewards is tapped",
                "Number of times Rewards is tapped", "Number of times Rewards is tapped");
        AnalyticsLogger.logEmptyEvent("Number of times Rewards is tapped",
                "Number of times Rewards is tapped", "Number of times Rewards is tapped");
    }

    @Override
    public void sendImageFile(Uri mImageUri, File attachmentfile) {
        new StringBuilder().append("****sendImageFile***act*****").append(mImageUri);
        uploadFileToTheServer(attachmentfile);
    }

    @Override
    public void sendImageUriToServer(Uri mImageUri, File mActualImageFile) {
        new StringBuilder().append("****sendImageUri********").append(mImageUri);
        uploadFileToTheServer(mActualImageFile);
    }

    /**
     * An empty path means nothing was picked, so it is ignored.
     */
    @Override
    public void sendPdfUpload(String filePath) {
        if (filePath.isEmpty()) {
            return;
        }
        uploadFileToTheServer(new File(filePath));
    }

    /**
     * Logs one page-visit event from onCreate, using the same key for the map entry and the event
     * name.
     */
    public final void setAppsFlyerEventTapped() {
        final Map<String, Object> eventValue = new HashMap<>();
        String key = "Upload invoice page visited";
        eventValue.put(key, "upload invoice page visited");
        Analytics.logEvent(this, eventValue, key);
    }

    /**
     * Appends the current stateName, which may still be "All" or a title row when no state was
     * picked.
     */
    public final void setEventForAnalytics() {
        AnalyticsLogger.logContentSelected("upload invoice submitted",
                "Number of times Submit Invoice is tapped",
                "Number of times Submit Invoice is tapped Retailer state " + this.stateName);
    }

    /**
     * Blocks touches with FLAG_NOT_TOUCHABLE while the bar shows. A second call while it is
     * visible does nothing, so overlapping requests share one overlay.
     */
    public final void showLoadingOverlay() {
        // Show the loading spinner
        if (progressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // Prevent user interaction during request
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void openInfoScreen(boolean scan, boolean uploadImgAndPdf) {
        Intent intent = new Intent(this, InfoUploadInvoiceActivity.class);
        intent.putExtra("scanVisibility", scan);
        intent.putExtra("uploadImgAndPdfVisibility", uploadImgAndPdf);
        startActivity(intent);
    }

    /**
     * Removes any fragment left under "message_dialog", then shows the chooser under
     * "file_chooser_dialog". showFileOption decides whether the chooser offers a file option
     * alongside images.
     */
    public final void showFileChooserDialog(boolean showFileOption) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment prev = fm.findFragmentByTag("message_dialog");
        if (prev != null) {
            fm.beginTransaction().remove(prev).commit();
        }
        DialogFragment dialog = new FileChooserDialog(null, showFileOption, false);
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.SubmissionDialog);
        dialog.show(fm, "file_chooser_dialog");
    }

    /**
     * The progress dialog is built once and only retitled for later uploads. Each upload runs as a
     * FileUploadTask on the shared thread-pool executor, so several picks can upload at the same
     * time, each reporting back through this activity's FileUploadListener methods.
     */
    public final void uploadFileToTheServer(File mActualImage) {
        if (mActualImage == null) {
            return;
        }
        // Execute uploadTask
        try {
            if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(this,
                        R.style.AppCompatAlertDialogStyle);
                this.progressDialog.setIndeterminate(true);
                this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                this.progressDialog.setCancelable(false);
                this.progressDialog.setCanceledOnTouchOutside(false);
                this.progressDialog.setProgressNumberFormat(null);
                this.progressDialog.setProgressPercentFormat(null);
            }
            progressDialog.setTitle(getResources().getString(R.string.file_uploading));
            FileUploadTask uploadTask = new FileUploadTask(mActualImage, this,
                    this, "");
            uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new String[]{"https://retailexperience.example/api/v3/files"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a two-button warning. "Yes" with fromScanButton calls startQrScan, which deletes the
     * uploaded files; otherwise it drops all scans and opens the chooser in image mode. The dialog
     * is not cancelable, so the go-back button is the only other way out.
     */
    public final void showWarningDialog(String message, boolean fromScanButton) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(SEInvoiceUploadINDActivity2.this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_upload_warning, null);
        builder.setView(dialogView);

        // Reapplies the font to the activity's views; the dialog's own texts get the typeface one
        // by one below.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        Typeface normalTypeFace = Typeface.createFromAsset(getAssets(), "nunito-regular.ttf");
        TextView title = dialogView
                .findViewById(R.id.tv_screen_title);
        title.setText(R.string.warning_txt);
        title.setTypeface(normalTypeFace);

        TextView descriptionTextView = dialogView
                .findViewById(R.id.tv_description);
        dialogView.findViewById(R.id.btn_back).setVisibility(View.GONE);
        descriptionTextView.setText(message);
        descriptionTextView.setTypeface(normalTypeFace);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        TextView btnGoBack = dialogView.findViewById(R.id.tv_go_back);
        btnGoBack.setTypeface(normalTypeFace);
        TextView btnYes = dialogView.findViewById(R.id.tv_yes);
        btnYes.setTypeface(normalTypeFace);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromScanButton) {
                    startQrScan();
                } else {
                    invoiceQRCodeLayout.setVisibility(View.GONE);
                    SEQRCodeScanActivity.qrCodes.clear();
                    scannedProducts.clear();
                    qrCodeAdapter.notifyDataSetChanged();
                    updateMaxCountLabel();
                    imageMode = true;
                    showFileChooserDialog(imageMode);
                }
                alertDialog.dismiss();
            }
        });
        btnGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * The only place that copies attachment names into invoiceDetails, so every add or removal has
     * to pass through here before submit. Attachments take priority over scans: 3 images and 2
     * PDFs show "5/10" in grey, and 10 attachments turn it orange. With no attachments and 40
     * scans, it shows "40/40" in orange.
     */
    public final void updateMaxCountLabel() {
        List<String> attachments = new ArrayList<>();
        attachments.addAll(this.imageFiles);
        attachments.addAll(this.pdfFiles);
        invoiceDetails.setInvoices(attachments);
        if (attachments.isEmpty() && scannedProducts.isEmpty()) {
            this.maxCountTextView.setVisibility(View.GONE);
            return;
        }
        this.maxCountTextView.setVisibility(View.VISIBLE);
        String MaxCountLabel = "";
        if (!attachments.isEmpty()) {
            MaxCountLabel = getString(R.string.str_max_count, attachments.size() + "/10");
            this.maxCountTextView.setTextColor(getResources().getColor(attachments.size() < 10 ?
                    R.color.colorStrokeGrey : R.color.colorTextOrange));
        } else {
            MaxCountLabel = getString(R.string.str_qr_max_count, scannedProducts.size() + "/40");
            this.maxCountTextView.setTextColor(getResources().getColor(scannedProducts.size() < 40 ?
                    R.color.colorStrokeGrey : R.color.colorTextOrange));
        }
        this.maxCountTextView.setText(MaxCountLabel);
    }

    /**
     * Runs every check even after one fails, so all empty fields get their error marks in one
     * pass, and only visible fields are checked. A title-row state shows its toast in every case
     * but fails only for electricians and for non-electricians outside THA, MAR, DZA and IDN.
     */
    public final boolean validateFields() {

        // Remember validation can not be case sensitive
        boolean validConfirmed = true;
        if (stateName != null) {
            if (stateName.equalsIgnoreCase(getString(R.string.stateTitle))
                    && stateFrameLayout.getVisibility() == View.VISIBLE) {
                Toast.makeText(this, getString(R.string.stateselectionmessage), Toast.LENGTH_SHORT).show();
                // state selection is mandatory for electricians
                if (RetailUtils.isElectricianUser()) {
                    validConfirmed = false;
                } else {
                    if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")
                            || CountryCodeProvider.getCountryCode().equalsIgnoreCase("MAR")
                            || CountryCodeProvider.getCountryCode().equalsIgnoreCase("DZA")
                            || CountryCodeProvider.getCountryCode().equalsIgnoreCase("IDN")) {
                        validConfirmed = true;
                    } else {
                        validConfirmed = false;
                    }
                }
                new StringBuilder().append("*****validateFields*****").append(validConfirmed);
            }
        }
        if (cityName != null) {
            if (cityFrameLayout.getVisibility() == View.VISIBLE) {
                if (cityName.equalsIgnoreCase(getString(R.string.cityTitle))) {
                    Toast.makeText(this, getString(R.string.cityselectionmessage), Toast.LENGTH_SHORT).show();
                    validConfirmed = false;
                }
            }
        }
        new StringBuilder().append("*****validateFields city*****").append(validConfirmed);
        if (this.retailerSelectTextView != null && this.retailerSelectTextView.getVisibility() == View.VISIBLE) {
            if (this.retailerSelectTextView.getText() == null ||
                    this.retailerSelectTextView.getText().toString().isEmpty()) {
                this.retailerSelectTextView.setError(getString(R.string.fieldEmptyMessage));
                validConfirmed = false;
            }
        }

        new StringBuilder().append("*****validateFields mtvRetailerName*****").append(validConfirmed);
        if (this.retailerAutoComplete != null && this.retailerAutoComplete.getVisibility() == View.VISIBLE) {
            if (this.retailerAutoComplete.getText() == null ||
                    this.retailerAutoComplete.getText().toString().isEmpty()) {
                this.retailerAutoComplete.setError(getString(R.string.fieldEmptyMessage));
                validConfirmed = false;
            }
        }

        new StringBuilder().append("*****validateFields nameAutoCompleteTextView*****").append(validConfirmed);
        if (this.purchaseDateTextView.getVisibility() == View.VISIBLE) {
            if (this.purchaseDateTextView.getText() == null || this.purchaseDateTextView.getText().toString().isEmpty()) {
                this.purchaseDateTextView.setError(getString(R.string.fieldEmptyMessage));
                validConfirmed = false;
            }
        }

        new StringBuilder().append("*****validateFields purchaseDateTextView*****").append(validConfirmed);
        new StringBuilder().append("*****validateFields mImagesList*****").append(validConfirmed);
        // checking if no images and qr code available
        if (this.scannedProducts.isEmpty() && this.imageFiles.isEmpty() && this.pdfFiles.isEmpty()) {
            new StringBuilder().append("*****validateFields mScannedProductList* inside****").append(validConfirmed);
            Toast.makeText(this, R.string.upload_img_validation, Toast.LENGTH_SHORT).show();
            validConfirmed = false;
        }
        new StringBuilder().append("*****validateFields mScannedProductList*****").append(validConfirmed);
        // A section left visible with an empty list fails here without a toast of its own.
        if ((this.invoiceImageLayout.getVisibility() == View.VISIBLE && this.imageFiles.isEmpty()) ||
                (this.invoicePdfLayout.getVisibility() == View.VISIBLE && this.pdfFiles.isEmpty())) {
            new StringBuilder().append("*****validateFields imageLayout*inside****").append(validConfirmed);
            validConfirmed = false;
        }

        new StringBuilder().append("*****validateFields imageLayout*****").append(validConfirmed);
        // A visible QR section with no scans fails, with its own toast.
        if (this.invoiceQRCodeLayout.getVisibility() == View.VISIBLE && this.scannedProducts.size() == 0) {
            new StringBuilder().append("*****validateFields rv_product_list*inside****").append(validConfirmed);
            validConfirmed = false;
            Toast.makeText(SEInvoiceUploadINDActivity2.this, R.string.qr_code_empty, Toast.LENGTH_SHORT).show();

        }
        new StringBuilder().append("*****validateFields rv_product_list*****").append(validConfirmed);
        return validConfirmed;
    }
}
