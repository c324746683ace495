/*
 * Lets a user attach invoice images and PDFs, say where and from whom the purchase was made, pick
 * a purchase date and send it all to the server as one SEInvoiceDetailsModel. Setup runs in
 * onCreate through initViews, which binds views, applies visibility rules by country code and user
 * type, and starts the chain loadCountries, then loadStates, then loadCities on a state pick, to
 * fill the spinners. Picked files are uploaded by FileUploadTask, whose callbacks record each file
 * name in imagePaths or pdfPaths; deletions go through SEFileDeletionService and come back as a
 * local broadcast. The shared invoiceDetails object is filled step by step by the date picker,
 * updateMaxCountLabel, setSelectedRetailer and populateInvoiceDetails. A submit tap runs
 * validateInputs, a two-second repeat guard and populateInvoiceDetails, then sends through
 * submitInvoiceV3 for electricians or submitInvoiceByCountry for everyone else.
 */
package com.welvibex.retailexperienceapp.components.offlineinvoice;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import retrofit2.Response;

import app.listeners.AttachmentFileFilter;
import app.listeners.FileUploadListener;
import app.listeners.ToastHelper;

import okhttp3.ResponseBody;

import upload.FileUploadTask;

import com.batch.android.Batch;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SECityModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SECountryModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEInvoiceDetailsModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEProductDetailModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SESellerModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEStateModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.searchRetailer.presentation.activity.SESearchRetailer;
import com.welvibex.retailexperienceapp.components.offlineinvoice.thailand.SETHAUploadInvoiceActivity;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.UserAddress;
import com.welvibex.retailexperienceapp.helpers.SEFileDeletionService;
import com.welvibex.retailexperienceapp.screens.InfoUploadInvoiceActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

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
 * Picked files reach this screen through the overridden send methods, and upload progress comes
 * back through the onFile callbacks, so this activity is both the upload source and the upload
 * listener.
 */
public class SEUploadInvoiceActivity extends SEBaseLocActivity implements FileUploadListener, ImageSender {

    public String tag = SEUploadInvoiceActivity.class.getSimpleName();

    public Spinner countrySpinner, citySpinner, stateSpinner;
    public EditText sellerNameInput, amountInput;
    public Button submitButton;
    public ProgressBar loadingBar;

    /**
     * Set by setSelectedRetailer when the search screen returns a typed name and mobile instead of
     * a seller model; both are used to build uploadedAgainst.
     */
    public String retailerName = null, retailerMobile = null;
    public LinearLayout amountLayout;
    /**
     * Raw lists from the server responses; only the first entry of countries is ever used as the
     * country, and states is searched by name to find the id for loadCities.
     */
    public List<SECountryModel> countries;
    public List<SEStateModel> states;
    public List<SECityModel> cities;
    /**
     * When this list is non-empty, populateInvoiceDetails replaces the typed amount with the sum
     * of the positive product costs.
     */
    public List<SEProductDetailModel> products;

    public ImageView backButton;
    public TextView screenTitle;

    public FrameLayout bottomLayout;

    /**
     * Time of the last accepted submit tap, from SystemClock.elapsedRealtime, which keeps counting
     * across wall-clock changes; taps less than 2000 ms later are dropped.
     */
    public long lastClickTime = 0;

    public List<SESellerModel> sellers = new ArrayList<SESellerModel>();
    public CountryAdapter countryAdapter;
    public StateArrayAdapter stateAdapter;
    public CityAdapter cityAdapter;
    /**
     * Display copies for the country spinner that carry only the name, so the spinner never holds
     * the server objects themselves.
     */
    public ArrayList<SECountryModel> countryList = new ArrayList<SECountryModel>();
    public TextView purchaseDateView;
    public TextView uploadLinkView;
    public ActivityResultLauncher<Intent> pickerLauncher;

    /**
     * Spinner backing lists: index 0 is always the placeholder title row, and the server names
     * follow in response order, so spinner position i maps directly to stateList.get(i) or
     * cityList.get(i).
     */
    public ArrayList<SEStateModel> stateList = new ArrayList<SEStateModel>();
    public ArrayList<SECityModel> cityList = new ArrayList<SECityModel>();
    public RelativeLayout cartAddLayout;
    public RelativeLayout imageLayout;
    public RelativeLayout pdfLayout;
    /**
     * Request body for submission, filled in pieces: purchase date in onDateSet, file names in
     * updateMaxCountLabel, seller fields in setSelectedRetailer and populateInvoiceDetails, and
     * the amount in populateInvoiceDetails.
     */
    public SEInvoiceDetailsModel invoiceDetails = new SEInvoiceDetailsModel();

    /**
     * Created on the first upload in uploadFileToTheServer and reused for every later upload.
     */
    public ProgressDialog progressDialog = null;

    public String countryCode;
    public TextView currencyLabel;

    public AutoCompleteTextView retailerInput;
    public AppCompatTextView retailerDetailsView;
    public AppCompatTextView retailerSelectView;
    public FrameLayout cityFrame, stateFrame;

    /**
     * Filled from the profile address in initViews only when the address, its state and its city
     * are all non-null; the loaders read them only in a null test.
     */
    public Object userCity = null;
    public Object userState = null;
    /**
     * Location values passed to the retailer search screen and checked by validateInputs. Until a
     * spinner pick replaces them, the value "All" matches no placeholder title, so the placeholder
     * checks pass.
     */
    public String country = "All", state = "All", city = "All";
    public RecyclerView imagesList = null;
    public ImageUploadAdapter imageAdapter = null;

    public InvoicePdfAdapter pdfAdapter = null;

    public TextView maxCountLabel;// shows the uploaded file count
    /**
     * File names, not full paths, of uploaded files. These same list objects are passed to the
     * adapters, and notifyItemInserted is called after adding to them, so the adapters and these
     * lists must change together. The combined size is capped at MAXIMUM_UPLOAD_COUNT by the add
     * buttons.
     */
    public List<String> imagePaths = new ArrayList<String>();
    public List<String> pdfPaths = new ArrayList<String>();
    public RecyclerView pdfList;
    /**
     * Seller model returned by the search screen, or null after a typed name and mobile; applied
     * to invoiceDetails only when populateInvoiceDetails runs.
     */
    public SESellerModel selectedSeller = null;
    /**
     * Passed to FileChooserDialog: the main upload area sets it to true and the add-more icon sets
     * it to false before the dialog opens.
     */
    public boolean canOpenPicker = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            DialogUtils.helper.handlePdfUpload(data.getData(), this, this);
        }
    }

    /**
     * Any fragment still tagged message_dialog is removed first, then a new chooser is shown under
     * the tag file_chooser_dialog with the submission dialog style.
     */
    public final void showFileChooserDialog(boolean canOpen) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment prev = fm.findFragmentByTag("message_dialog");
        if (prev != null) {
            fm.beginTransaction().remove(prev).commit();
        }

        FileChooserDialog dialogFragment = new FileChooserDialog(null, canOpen, false);
        dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.SubmissionDialog);

        dialogFragment.show(fm, "file_chooser_dialog");
    }

    /**
     * Logs one page-visit event through Analytics, using a single-entry map whose key also serves
     * as the event name.
     */
    public final void setAppsFlyerEventTapped() {
        Map<String, Object> eventMap = new HashMap<String, Object>();
        eventMap.put("Upload invoice page visited", "upload invoice page visited");
        Analytics.logEvent(SEUploadInvoiceActivity.this, eventMap, "Upload invoice page visited");
    }

    /**
     * Binds every view, wires the click listeners, applies the rules that hide fields by country
     * code and user type, puts the placeholder rows into the state and city spinners, and starts
     * loadCountries. Views must be bound before loadCountries and setupListeners, because their
     * callbacks and listeners use these fields.
     */
    public final void initViews() {
        cartAddLayout = (RelativeLayout) findViewById(R.id.rl_cart_add);
        backButton = (ImageView) findViewById(R.id.btn_back);
        screenTitle = (TextView) findViewById(R.id.tv_screen_title);
        screenTitle.setText(getString(R.string.editinvoicepagetitle));
        cartAddLayout.setVisibility(View.GONE);
        bottomLayout = (FrameLayout) findViewById(R.id.bottom_layout);
        maxCountLabel = (TextView) findViewById(R.id.tvMaxCount);
        findViewById(R.id.iv_addMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts images and PDFs together against the cap; for example 7 images plus 3
                // PDFs gives 10, which reaches the cap of 10, so only the limit toast is shown and
                // no dialog opens.
                if (imagePaths.size() + pdfPaths.size() >= SEUploadInvoiceActivity.this.MAXIMUM_UPLOAD_COUNT) {
                    Toast.makeText(SEUploadInvoiceActivity.this, getString(R.string.max_upload_limit, String.valueOf(MAXIMUM_UPLOAD_COUNT)), Toast.LENGTH_SHORT).show();
                    return;
                }
                canOpenPicker = false;
                showFileChooserDialog(canOpenPicker);
            }
        });
        findViewById(R.id.iv_pdfAddMore).setOnClickListener(v -> onAddPdfClick(v));

        backButton.setOnClickListener(v -> onBackClick(v));
        countrySpinner = findViewById(R.id.countrySpinner);
        stateSpinner = findViewById(R.id.stateSpinner);
        citySpinner = findViewById(R.id.citySpinner);
        cityFrame = findViewById(R.id.citySpinnerFrameLayout);
        stateFrame = findViewById(R.id.stateSpinnerFrameLayout);
        sellerNameInput = findViewById(R.id.sellerNameEditText);
        amountInput = findViewById(R.id.amountEditText);
        amountLayout = findViewById(R.id.amountLayout);
        currencyLabel = findViewById(R.id.currencyLabel);

        purchaseDateView = findViewById(R.id.purchaseDateTextView);
        retailerInput = findViewById(R.id.retailerAutocomplete);

        retailerDetailsView = findViewById(R.id.tv_retailer_details);
        retailerSelectView = findViewById(R.id.tv_retailer_select);
        retailerSelectView.addTextChangedListener(textWatcher);
        purchaseDateView.addTextChangedListener(textWatcher);
        retailerInput.addTextChangedListener(textWatcher);
        sellerNameInput.addTextChangedListener(textWatcher);

        // userState and userCity stay null unless the stored address has both a state and a city.
        UserAddress userAddress = RetailDatabaseHelper.getInstance().getUserProfile().getAddress();
        if(userAddress != null && userAddress.getState() != null && userAddress.getCity() != null) {
            userState = RetailDatabaseHelper.getInstance().getUserProfile().getAddress().getState();
            userCity = RetailDatabaseHelper.getInstance().getUserProfile().getAddress().getCity();
        }

        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

        // Read once here and reused by updateSubmitState and onPurchaseDateClick; other methods
        // ask CountryCodeProvider again each time.
        countryCode = CountryCodeProvider.getCountryCode();
        // THA non-electricians lose only the city field here. The state field is hidden later by
        // hideStateAndCityFields.
        if(countryCode.equalsIgnoreCase("THA") && !RetailUtils.isElectricianUser()){
            cityFrame.setVisibility(View.GONE);
        }
        // By default the search view is shown and the free-text autocomplete is hidden; later
        // branches can hide the search view too, for CHL non-electricians and for MYS.
        retailerSelectView.setVisibility(View.VISIBLE);
        retailerInput.setVisibility(View.GONE);

        // Heading choice: electricians always get the retailer heading; non-electricians get the
        // distributor heading for VNM, NGA, THA, PHL, IND, SAU and IDN, the electrician heading
        // for CHL, and the layout's own text for any other code.
        if(!RetailUtils.isElectricianUser()){
            if(countryCode.equalsIgnoreCase("VNM") || countryCode.equalsIgnoreCase("NGA")){
                cityFrame.setVisibility(View.GONE);
                stateFrame.setVisibility(View.GONE);
                retailerDetailsView.setText(R.string.distributor_detail_heading);
            }else if (countryCode.equalsIgnoreCase("CHL")){
                retailerDetailsView.setText(R.string.electrician_detail_heading);
            }
            else if(countryCode.equalsIgnoreCase("THA") || countryCode.equalsIgnoreCase("PHL") || countryCode.equalsIgnoreCase("IND") || countryCode.equalsIgnoreCase("SAU") || countryCode.equalsIgnoreCase("IDN")){
                retailerDetailsView.setText(R.string.distributor_detail_heading);
            }
        }else{
            retailerDetailsView.setText(R.string.retailer_details);
        }

        // NGA and CHL hide the amount row; the currency symbol is set only when RetailUtils
        // returns one for the resource currency code.
        if(countryCode.equalsIgnoreCase("NGA") || countryCode.equalsIgnoreCase("CHL")){
            amountLayout.setVisibility(View.GONE);

            String currencyCode = getString(R.string.currency_code);
            String symbol = RetailUtils.getCurrencySymbol(currencyCode);
            if (symbol != null) {
                currencyLabel.setText(symbol);
            }
        }

        RecyclerView productList = findViewById(R.id.productList);

        RetailUtils.hideKeyboard(retailerSelectView,this);
        retailerSelectView.clearFocus();

        RetailUtils.hideKeyboard(retailerInput,this);
        retailerInput.clearFocus();

        uploadLinkView = findViewById(R.id.uploadImageLink);
        // ORs the underline flag into the existing paint flags, so flags already set on the view
        // are kept.
        uploadLinkView.setPaintFlags(uploadLinkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        imageLayout = findViewById(R.id.invoiceImageLayout);
        pdfLayout = findViewById(R.id.invoicePDFLayout);
        submitButton = findViewById(R.id.submitButton);
        loadingBar = findViewById(R.id.pb_loading_progress);
        loadingBar.setVisibility(View.GONE);
        // The text itself, not only the hint, is set here, so the search view counts as filled in
        // updateBottomLayoutForCountry and validateInputs until clearRetailerFields empties it.
        if(!RetailUtils.isElectricianUser()) {
            retailerSelectView.setHint(getString(R.string.search_retailer));
            retailerSelectView.setText(getString(R.string.search_retailer));
        }

        // Placeholder row at index 0 of stateList; the state listener compares names against the
        // server list, so this row never starts a city load.
        SEStateModel stateModel = new SEStateModel();
        stateModel.setStateName(getString(R.string.stateTitle));
        stateList.add(stateModel);

        stateAdapter = new StateArrayAdapter(this, R.layout.spinner_row, stateList);
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateSpinner.setAdapter(stateAdapter);

        // Placeholder row at index 0 of cityList; selecting it stores the cityTitle text in city,
        // which the checks treat as no city chosen.
        SECityModel cityModel = new SECityModel();
        cityModel.setCityName(getString(R.string.cityTitle));
        cityList.add(cityModel);

        cityAdapter = new CityAdapter(this, R.layout.spinner_row, cityList);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(cityAdapter);

        // Both file lists scroll horizontally and are backed directly by imagePaths and pdfPaths.
        imagesList = (RecyclerView) findViewById(R.id.rv_images_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(SEUploadInvoiceActivity.this,RecyclerView.HORIZONTAL,false);
        imagesList.setLayoutManager(layoutManager);
        imageAdapter = new ImageUploadAdapter(imagePaths,this,true);
        imagesList.setAdapter(imageAdapter);

        pdfList = (RecyclerView) findViewById(R.id.rv_pdf_list);
        LinearLayoutManager pdfLayoutManager = new LinearLayoutManager(SEUploadInvoiceActivity.this,RecyclerView.HORIZONTAL,false);
        pdfList.setLayoutManager(pdfLayoutManager);
        pdfAdapter = new InvoicePdfAdapter(pdfPaths,SEUploadInvoiceActivity.this);
        pdfList.setAdapter(pdfAdapter);
        // Opens the help screen with the scan option hidden and the image and PDF upload help
        // shown.
        findViewById(R.id.iv_information).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SEUploadInvoiceActivity.this, InfoUploadInvoiceActivity.class);
                intent.putExtra("scanVisibility", false);
                intent.putExtra("uploadImgAndPdfVisibility", true);
                startActivity(intent);
            }
        });
        // loadCountries only enqueues the request, so setupListeners runs before any response
        // arrives and the spinner listeners are in place when the callbacks set new adapters.
        loadCountries();
        setupListeners();
        // Besides the VNM and NGA non-electrician case above, state and city are hidden for
        // non-electricians in THA, PHL, CHL and IDN, for every user in DZA and MAR, and for MYS
        // below; the checks in validateInputs and onRetailerSearchClick skip hidden frames.
        if(!RetailUtils.isElectricianUser() && (CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA") || CountryCodeProvider.getCountryCode().equalsIgnoreCase("PHL") || CountryCodeProvider.getCountryCode().equalsIgnoreCase("CHL") || CountryCodeProvider.getCountryCode().equalsIgnoreCase("IDN"))) {
            hideStateAndCityFields();
        }
        if(CountryCodeProvider.getCountryCode().equalsIgnoreCase("DZA") || CountryCodeProvider.getCountryCode().equalsIgnoreCase("MAR")) {
            hideStateAndCityFields();
        }
        // For CHL non-electricians a free-text seller name replaces both retailer views;
        // applyUploadedAgainst and updateSubmitVisibility read this field.
        if(!RetailUtils.isElectricianUser() && CountryCodeProvider.getCountryCode().equalsIgnoreCase("CHL")) {
            sellerNameInput.setVisibility(View.VISIBLE);
            sellerNameInput.setHint(getString(R.string.electrician));
            retailerSelectView.setVisibility(View.GONE);
            retailerInput.setVisibility(View.GONE);
        }
        // MYS hides retailer and date entry, so validateInputs skips those fields, and
        // updateSubmitState uses the uploads-only rule for electricians there.
        if(countryCode.equalsIgnoreCase("MYS")) {
            retailerDetailsView.setVisibility(View.GONE);
            retailerSelectView.setVisibility(View.GONE);
            retailerInput.setVisibility(View.GONE);
            purchaseDateView.setVisibility(View.GONE);
            hideStateAndCityFields();
        }
    }

    /**
     * Applies the same combined image and PDF cap as the add-more icon before opening the system
     * PDF picker.
     */
    private void onAddPdfClick(View view) {
        if (imagePaths.size() + pdfPaths.size() >= MAXIMUM_UPLOAD_COUNT) {
            Toast.makeText(SEUploadInvoiceActivity.this, getString(R.string.max_upload_limit, String.valueOf(MAXIMUM_UPLOAD_COUNT)), Toast.LENGTH_SHORT).show();
            return;
        }
        openPdfPicker();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * The search screen returns one of two result shapes: a typed name with a mobile, or a
     * serialized seller model; if both are present the name wins. Any result other than OK leaves
     * the earlier choice in place.
     */
    private void onPickerResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {

            if (result.getData() != null && result.getData().hasExtra("retailerName")) {
                setSelectedRetailer(null, result.getData().getStringExtra("retailerName"), result.getData().getStringExtra("retailerMobile"));
            } else if (result.getData() != null && result.getData().hasExtra("retailerModel")) {
                setSelectedRetailer((SESellerModel) result.getData().getSerializableExtra("retailerModel"), "", "");
            }
        }
    }

    /**
     * DatePicker gives a zero-based month, which Calendar.set also expects, so month 2 is the
     * third month. The server copy is formatted as yyyy-MM-dd with the default locale, and the
     * display copy as dd MMM yyyy; onPurchaseDateClick has already set that default to English.
     */
    private void onDateSet(DatePicker datePicker, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        Date purchaseDate = calendar.getTime();
        SimpleDateFormat inputSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String formattedInput = inputSimpleDateFormat.format(purchaseDate);
        invoiceDetails.setPurchaseDate(formattedInput);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        String value = simpleDateFormat.format(purchaseDate);
        purchaseDateView.setText(value);
    }

    /**
     * Clears any error on the date field, sets the process-wide default locale to English, and
     * opens a picker that starts on today and is limited to today and a look-back window set by
     * user type and country code.
     */
    private void onPurchaseDateClick(View view) {
        purchaseDateView.setError(null);
        Locale.setDefault(Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The picker starts on today's date; Calendar.getInstance reflects the English default
        // locale set just above.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,R.style.DialogTheme, (datePicker, pickedYear, pickedMonth, pickedDay) -> onDateSet(datePicker, pickedYear, pickedMonth, pickedDay), year, month, day);
        // Future dates cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        // Look-back window: electricians get 90 days in DZA, CHL, MAR, NGA, VNM and IDN and 29
        // days elsewhere; non-electricians get 29 days in IND and THA, 90 days in CHL, NGA, VNM
        // and IDN, and 19 days elsewhere. For example, 29 days back allows today plus the 29 days
        // before it.
        if(RetailUtils.isElectricianUser()){
            if (countryCode.equalsIgnoreCase("DZA") || countryCode.equalsIgnoreCase("CHL") || countryCode.equalsIgnoreCase("MAR") || countryCode.equalsIgnoreCase("NGA") || countryCode.equalsIgnoreCase("VNM") || countryCode.equalsIgnoreCase("IDN"))
                calendar.add(Calendar.DATE, -90);
            else
                calendar.add(Calendar.DATE, -29);
        }else {
            if(countryCode.equalsIgnoreCase("IND") || countryCode.equalsIgnoreCase("THA")){
                calendar.add(Calendar.DATE, -29);
            }else if(countryCode.equalsIgnoreCase("CHL") || countryCode.equalsIgnoreCase("NGA") || countryCode.equalsIgnoreCase("VNM") || countryCode.equalsIgnoreCase("IDN")){
                calendar.add(Calendar.DATE, -90);
            }else
                calendar.add(Calendar.DATE, -19);

        }

        // The offset is applied to the same calendar that supplied the start date, so the minimum
        // keeps today's time of day.
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Blocks the search until the visible location fields hold real picks: a province placeholder,
     * a state placeholder in a visible state frame, or a city placeholder in a visible city frame
     * stops it with a toast. NGA, SAU and IND need a city even when the city frame is hidden. The
     * search screen gets country, state and city, and its result comes back through pickerLauncher
     * to onPickerResult.
     */
    private void onRetailerSearchClick(View view) {

        if(state.equalsIgnoreCase(getString(R.string.provinceTitle))){
            Toast.makeText(SEUploadInvoiceActivity.this, getString(R.string.provinceselectionmessage), Toast.LENGTH_SHORT).show();
            return;
        }else if(state != null && state.equalsIgnoreCase(getString(R.string.stateTitle)) && stateFrame.getVisibility() == View.VISIBLE) {
            Toast.makeText(SEUploadInvoiceActivity.this, getString(R.string.stateselectionmessage), Toast.LENGTH_SHORT).show();
            return;
        }else if(city != null && cityFrame.getVisibility() == View.VISIBLE && city.equalsIgnoreCase(getString(R.string.cityTitle))) {
            Toast.makeText(SEUploadInvoiceActivity.this, getString(R.string.cityselectionmessage), Toast.LENGTH_SHORT).show();
            return;
        }else if((CountryCodeProvider.getCountryCode().equalsIgnoreCase("NGA") || CountryCodeProvider.getCountryCode().equalsIgnoreCase("SAU") || CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND")) && city.equalsIgnoreCase(getString(R.string.cityTitle))) {
            Toast.makeText(this, getString(R.string.cityselectionmessage), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, SESearchRetailer.class);
        intent.putExtra("country", country);
        intent.putExtra("state", state);
        intent.putExtra("city", city);
        pickerLauncher.launch(intent);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the screen, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Parses the error body as JSON and shows its "error" string as a toast; a body that is not
     * JSON, or has no such key, only logs the exception or shows nothing.
     */
    public final void handleError(Response<ResponseBody> response) {
        try {
            org.json.JSONObject errorObject = new org.json.JSONObject(response.errorBody().string().trim());
            if (errorObject.has("error")) {
                String message = errorObject.getString("error");
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same error-body handling as handleError, for the state list response type.
     */
    public final void parseStateError(Response<List<SEStateModel>> response) {
        try {
            org.json.JSONObject errorObject = new org.json.JSONObject(response.errorBody().string().trim());
            if (errorObject.has("error")) {
                String message = errorObject.getString("error");
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same error-body handling as handleError, for the city list response type.
     */
    public final void parseCityError(Response<List<SECityModel>> response) {
        try {
            org.json.JSONObject errorObject = new org.json.JSONObject(response.errorBody().string().trim());
            if (errorObject.has("error")) {
                String message = errorObject.getString("error");
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same error-body handling as handleError, for the country list response type.
     */
    public final void parseCountryError(Response<List<SECountryModel>> response) {
        try {
            org.json.JSONObject errorObject = new org.json.JSONObject(response.errorBody().string().trim());
            if (errorObject.has("error")) {
                String message = errorObject.getString("error");
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the country list with the overlay shown. On success it takes the first country's
     * name as country; DZA, MAR and VNM stop there. Otherwise it fills the country spinner and,
     * except for non-electricians in THA, PHL and IDN, goes on to loadStates and clears the
     * retailer fields. Retrofit runs these callbacks on the main thread, so this overwrites the
     * value onCreate sets from resources.
     */
    public final void loadCountries() {
        showLoadingOverlay();
        RetailApi.getInstance().fetchCountryList().enqueue(new retrofit2.Callback<List<SECountryModel>>() {
            @Override
            public void onResponse(retrofit2.Call<List<SECountryModel>> call, Response<List<SECountryModel>> response) {
                hideLoadingOverlay();
                try {
                    if(response.isSuccessful()) {
                        // Empties the previous list object before the field is pointed at the new
                        // body.
                        if(countries != null && countries.size() > 0) {
                            countries.clear();
                        }
                        countries = response.body();
                        new StringBuilder().append("*******countryModels****").append(countries);

                        // A null body stops here, leaving the spinners with only their placeholder
                        // rows.
                        if(countries == null) {
                            return;
                        }
                        if(countryList != null && countryList.size() > 0) {
                            countryList.clear();
                        }
                        // An empty country list throws here and lands in the catch below, which
                        // hides the overlay again.
                        country = countries.get(0).getCountryName();
                        if(CountryCodeProvider.getCountryCode().equalsIgnoreCase("DZA") || CountryCodeProvider.getCountryCode().equalsIgnoreCase("MAR") || CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM")) {
                            return;
                        }
                        for (SECountryModel model : countries) {
                            SECountryModel countryItem = new SECountryModel();
                            countryItem.setCountryName(model.getCountryName());
                            countryList.add(countryItem);
                        }
                        countryAdapter = new CountryAdapter(SEUploadInvoiceActivity.this, R.layout.spinner_row, countryList);
                        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        countrySpinner.setAdapter(countryAdapter);

                        // Non-electricians in THA, PHL and IDN load no states and keep the
                        // retailer text set in initViews; every other code continues to the
                        // states.
                        if(!RetailUtils.isElectricianUser() && (CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA") || CountryCodeProvider.getCountryCode().equalsIgnoreCase("PHL") || CountryCodeProvider.getCountryCode().equalsIgnoreCase("IDN"))) {

                        }else {
                            loadStates();
                            clearRetailerFields();
                        }
                    } else {
                        parseCountryError(response);
                    }
                } catch (Exception e) {
                    hideLoadingOverlay();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<List<SECountryModel>> call, Throwable t) {
                hideLoadingOverlay();
                Toast.makeText(SEUploadInvoiceActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requires countries to be non-empty, since it asks for the states of the first country; it is
     * called only from loadCountries after that first entry was read. On success it rebuilds
     * stateList as the placeholder followed by the server names, sets a new adapter and clears any
     * retailer choice, because the search depends on location.
     */
    public final void loadStates() {
        showLoadingOverlay();

        RetailApi.getInstance().fetchStates(countries.get(0).get_id()).enqueue(new retrofit2.Callback<List<SEStateModel>>() {
            @Override
            public void onResponse(retrofit2.Call<List<SEStateModel>> call, Response<List<SEStateModel>> response) {
                hideLoadingOverlay();
                try {
                    if(response.isSuccessful()) {
                        if(states != null && states.size() > 0) {
                            states.clear();
                        }

                        states = response.body();
                        stateList.clear();
                        SEStateModel stateModel = new SEStateModel();
                        stateModel.setStateName(userState != null ? getString(R.string.stateTitle) : getString(R.string.stateTitle));
                        stateList.add(stateModel);
                        // Only names are copied into the spinner rows; the ids stay in states,
                        // where the state listener looks them up by name. A null body throws here
                        // and is caught and logged.
                        for (SEStateModel model : states) {
                            SEStateModel stateItem = new SEStateModel();
                            stateItem.setStateName(model.getStateName());
                            stateList.add(stateItem);
                        }
                        retailerInput.setText("");
                        stateAdapter = new StateArrayAdapter(SEUploadInvoiceActivity.this, R.layout.spinner_row, stateList);
                        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        stateSpinner.setAdapter(stateAdapter);
                        clearRetailerFields();
                    } else {
                        parseStateError(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<List<SEStateModel>> call, Throwable t) {
                hideLoadingOverlay();
                Toast.makeText(SEUploadInvoiceActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the cities of the given state id and rebuilds cityList as the placeholder plus the
     * city names, then clears the retailer choice and autocomplete text because a retailer is tied
     * to a location.
     */
    public final void loadCities(String stateId) {
        showLoadingOverlay();
        RetailApi.getInstance().fetchCities(stateId).enqueue(new retrofit2.Callback<List<SECityModel>>() {
            @Override
            public void onResponse(retrofit2.Call<List<SECityModel>> call, Response<List<SECityModel>> response) {
                hideLoadingOverlay();
                try {
                    if(response.isSuccessful()) {
                        if(cities != null && cities.size() > 0) {
                            cities.clear();
                        }

                        cities = response.body();
                        cityList.clear();
                        SECityModel model = new SECityModel();
                        model.setCityName(userCity != null ? getString(R.string.cityTitle) : getString(R.string.cityTitle));
                        cityList.add(model);
                        // A null body throws at this size check and is caught and logged; an empty
                        // list leaves only the placeholder row.
                        if(cities.size() > 0) {
                            for(SECityModel sc : cities) {
                                SECityModel cityItem = new SECityModel();
                                cityItem.setCityName(sc.getCityName());
                                cityList.add(cityItem);
                            }
                        }else {
                            cityList.clear();
                            SECityModel cityItem = new SECityModel();
                            cityItem.setCityName(getString(R.string.cityTitle));
                            cityList.add(cityItem);
                        }
                        clearRetailerFields();
                        retailerInput.setText("");
                        cityAdapter = new CityAdapter(SEUploadInvoiceActivity.this, R.layout.spinner_row, cityList);
                        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        citySpinner.setAdapter(cityAdapter);
                    } else {
                        parseCityError(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<List<SECityModel>> call, Throwable t) {
                hideLoadingOverlay();
                Toast.makeText(SEUploadInvoiceActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hidden frames drop out of the location checks in validateInputs and onRetailerSearchClick,
     * which test frame visibility.
     */
    public final void hideStateAndCityFields(){
        stateFrame.setVisibility(View.GONE);
        cityFrame.setVisibility(View.GONE);
    }

    /**
     * Empties the shown retailer text and the retailer, offline retailer and uploaded-against
     * fields of the request. selectedSeller and the distributor field are not touched here.
     */
    public final void clearRetailerFields() {
        retailerSelectView.setText("");
        invoiceDetails.setRetailer(null);
        invoiceDetails.setOfflineRetailer(null);
        invoiceDetails.setUploadedAgainst(null);
    }
    /**
     * A push payload whose tutorial_id is "invoice" sends THA and SAU users, by the app's country
     * ISO, to SETHAUploadInvoiceActivity and closes this screen; any other payload, or none,
     * leaves this screen open.
     */
    public void handleBatchCustomPayload(Intent intent) {

        Bundle bundle = intent.getBundleExtra("batchPushPayload");
        if (bundle != null) {
            String tutorialIdValue = bundle.getString("tutorial_id");
            if (tutorialIdValue != null && tutorialIdValue.equalsIgnoreCase("invoice")) {
                new StringBuilder().append("*******tutorial***").append(tutorialIdValue);
                String countryIso = SERetailApp.getInstance().getCountryIso();
                new StringBuilder().append("******locale***").append(countryIso);
                if (countryIso.equalsIgnoreCase("THA") || countryIso.equalsIgnoreCase("SAU")) {
                    Intent thaIntent = new Intent(this, SETHAUploadInvoiceActivity.class);
                    startActivity(thaIntent);
                    finish();
                }

            }
        }
    }

    /**
     * Electrician submit. It counts as a success only when the HTTP call succeeds and the body
     * JSON has a "success" key; then it logs analytics, tracks the push event, shows the reward
     * toast, clears both file lists and finishes. A successful call whose body lacks the key
     * leaves the screen open with no message.
     */
    public final void submitInvoiceV3(){
        showLoadingOverlay();
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
        RetailApi.getInstance().saveInvoice(headers, invoiceDetails).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                hideLoadingOverlay();
                try {
                    if (response.isSuccessful()) {
                        org.json.JSONObject responseObject = null;
                        try {
                            responseObject = new org.json.JSONObject(response.body().string());
                            if (responseObject.has("success")) {
                                setEventForAnalytics();
                                sendAnalyticsData();
                                Batch.User.trackEvent("uploaded_invoice");
                                Toast.makeText(SEUploadInvoiceActivity.this, getString(R.string.invoicesubmitsuccessmessage) + ". " + getString(R.string.rewardmessageforinvoice), Toast.LENGTH_LONG).show();
                                // Clearing the lists before finish means deleteAllUploadedFiles in
                                // onDestroy starts no deletions for the files just submitted.
                                imagePaths.clear();
                                pdfPaths.clear();
                                finish();
                            }
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        handleError(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                hideLoadingOverlay();
                Toast.makeText(SEUploadInvoiceActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Non-electrician submit with the same success rule as submitInvoiceV3. The endpoint depends
     * on the country code: IND uses updateInvoice, CHL uses submitInvoice, NGA uses
     * submitInvoiceDetails and every other code uses updateInvoiceDetails.
     */
    public final void submitInvoiceByCountry() {
        showLoadingOverlay();
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());

        retrofit2.Call<ResponseBody> submitCall;
        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND")) {
            submitCall = RetailApi.getInstance().updateInvoice(headers, invoiceDetails);
        }else if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("CHL")) {
            submitCall = RetailApi.getInstance().submitInvoice(headers, invoiceDetails);
        } else if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("NGA")) {
            submitCall = RetailApi.getInstance().submitInvoiceDetails(headers, invoiceDetails);
        } else {
            submitCall = RetailApi.getInstance().updateInvoiceDetails(headers, invoiceDetails);
        }
        submitCall.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                hideLoadingOverlay();
                try {
                    if (response.isSuccessful()) {
                        org.json.JSONObject responseObject = null;
                        try {
                            responseObject = new org.json.JSONObject(response.body().string());
                            if (responseObject.has("success")) {
                                setEventForAnalytics();
                                sendAnalyticsData();
                                Batch.User.trackEvent("uploaded_invoice");
                                // Unlike submitInvoiceV3, the success toast is handed to
                                // ToastHelper with the value 20000L instead of being shown
                                // directly.
                                ToastHelper.showToast(20000L, Toast.makeText(SEUploadInvoiceActivity.this, getString(R.string.invoicesubmitsuccessmessage) + ". " + getString(R.string.rewardmessageforinvoice), Toast.LENGTH_LONG));
                                imagePaths.clear();
                                pdfPaths.clear();
                                finish();
                            }
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        handleError(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                hideLoadingOverlay();
                Toast.makeText(SEUploadInvoiceActivity.this, getString(R.string.something_went_wrong_txt),  Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Asks any app that can return openable content of the PDF MIME type; the result comes back to
     * onActivityResult under request code 101.
     */
    public final void openPdfPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 101);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Order matters: the layout must be set before initViews binds views, and
     * registerForActivityResult is called during onCreate, before the activity is started, which
     * the result API requires. The launcher is used only later, when the retailer view is clicked.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_invoice);
        initViews();
        setAppsFlyerEventTapped();
        country = getString(R.string.country_name);
        try {
            // Builds a VM policy with no checks enabled and installs it, replacing whatever VM
            // policy was in effect.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registered here and unregistered in onDestroy; it receives the completion broadcasts of
        // deletions started by requestFileDeletion.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(
                fileDeleteReceiver,
                new IntentFilter("ACTION_FILE_DELETE_COMPLETE")
        );

        handleBatchCustomPayload(getIntent());
        // With both lists empty at this point, this hides the count label and stores an empty file
        // list in invoiceDetails.
        updateMaxCountLabel();
        pickerLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), result -> onPickerResult(result));
    }

    @Override
    public void onDestroy() {
        // The receiver is removed before deleteAllUploadedFiles runs, so completion broadcasts for
        // those deletions are not handled by this screen.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(fileDeleteReceiver);

        deleteAllUploadedFiles();

        super.onDestroy();
    }


    public final void setupListeners() {
        // The main upload area applies the same cap as the add-more icon but opens the chooser
        // with canOpenPicker set to true.
        findViewById(R.id.rlUploadInvoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imagePaths.size() + pdfPaths.size() >= MAXIMUM_UPLOAD_COUNT) {
                    Toast.makeText(SEUploadInvoiceActivity.this, getString(R.string.max_upload_limit, String.valueOf(MAXIMUM_UPLOAD_COUNT)), Toast.LENGTH_SHORT).show();
                    return;
                }
                canOpenPicker = true;
                showFileChooserDialog(canOpenPicker);
            }
        });
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if(countries == null) {
                    return;
                }
                // Whatever position is picked, the country stays the first server country.
                country = countries.get(0).getCountryName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if(states == null) {
                    return;
                }
                // Takes the picked state name from stateList by position, then starts a city load
                // for every server state whose name matches it, ignoring case; the placeholder
                // matches none, and two states with the same name would each start a request.
                String stateName = stateAdapter.getItem(i).getStateName();
                state = stateList.get(i).getStateName();
                for (SEStateModel model : states) {
                    if(state.equalsIgnoreCase(model.getStateName())) {
                        loadCities(model.get_id());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Validation runs before the repeat guard, so an invalid tap does not start the 2000 ms
        // window. For example, accepted taps at 10.0 s and then 11.5 s: the second is dropped; a
        // tap at 12.1 s is 2.1 s later and goes through.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!validateInputs()) {
                    return;
                }

                if ((SystemClock.elapsedRealtime() - lastClickTime) < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                populateInvoiceDetails();
                // An amount that could not be parsed is marked on its field and not submitted.
                if (amountInput.getError() != null) {
                    return;
                }
                // Electricians and everyone else use different endpoints and seller fields;
                // populateInvoiceDetails just above made the same split.
                if(RetailUtils.isElectricianUser()) {
                    submitInvoiceV3();
                }else {
                    submitInvoiceByCountry();
                }
            }
        });

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Runs only when all three spinners report a selected item; the picked item's
                // string form is compared with the city placeholder title.
                if(stateSpinner.getSelectedItem() != null && countrySpinner.getSelectedItem() != null && citySpinner.getSelectedItem() != null) {
                    // Picking the placeholder stores it as the city, so validation treats the
                    // city as not selected.
                    if(citySpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.cityTitle))) {
                        city = getString(R.string.cityTitle);
                        return;
                    }
                    retailerInput.setError(null);
                    // A real city also clears any error on the autocomplete and resets country to
                    // the first server country.
                    city = cityList.get(i).getCityName();
                    if(countries != null && !country.isEmpty()){
                        country = countries.get(0).getCountryName();
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        try {
            purchaseDateView.setOnClickListener(view -> onPurchaseDateClick(view));
        } catch (Exception ex){
            ex.printStackTrace();
        }

        // The search view opens SESearchRetailer after the location guards in
        // onRetailerSearchClick.
        retailerSelectView.setOnClickListener(view -> onRetailerSearchClick(view));
    }

    /**
     * Shared by the retailer views, the date view and the seller name field, so any edit to them
     * recalculates whether the submit area is shown.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitState();
        }
    };
    /**
     * Chooses the rule for showing the submit area: electricians in MYS need only an upload; other
     * electricians, and non-electricians in IND, SAU, IDN, THA, VNM and PHL, need retailer, date
     * and upload; CHL non-electricians need seller name, date and upload. For any other
     * non-electrician code the submit area keeps its current visibility.
     */
    public final void updateSubmitState() {
        if(RetailUtils.isElectricianUser()) {
            if(countryCode.equalsIgnoreCase("MYS")){
                updateBottomLayoutForUploads();
            }else {
                updateBottomLayoutForCountry();
            }
        }else {
            if (countryCode.equalsIgnoreCase("IND") ||countryCode.equalsIgnoreCase("SAU") ||countryCode.equalsIgnoreCase("IDN") ||countryCode.equalsIgnoreCase("THA") ||countryCode.equalsIgnoreCase("VNM") ||countryCode.equalsIgnoreCase("PHL"))
                updateBottomLayoutForCountry();
            else if(countryCode.equalsIgnoreCase("CHL"))
                updateSubmitVisibility();
        }

    }


    /**
     * Cap on images and PDFs combined, checked by the add buttons and the label colour;
     * updateMaxCountLabel writes the limit into its text as the literal "10", so the two must
     * change together.
     */
    private static final int MAXIMUM_UPLOAD_COUNT = 10;

    @Override
    public void sendImageUriToServer(Uri uri, File imageFile) {

        new StringBuilder().append("****sendImageUri********").append(uri);
        uploadFileToTheServer(imageFile);

    }

    /**
     * Does nothing for a null file. It creates the progress dialog on first use as an
     * indeterminate bar with no number or percent text that cannot be cancelled, then starts
     * FileUploadTask with this activity as its listener. The dialog appears only when
     * onFileBeginUpload is called.
     */
    public final void uploadFileToTheServer(File imgFile) {
        if(imgFile == null) {
            return;
        }
        try {
            if(progressDialog == null) {
                progressDialog = new ProgressDialog(this,R.style.AppCompatAlertDialogStyle);
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressNumberFormat(null);
                progressDialog.setProgressPercentFormat(null);
            }

            progressDialog.setTitle(getResources().getString(R.string.file_uploading));
            FileUploadTask mFileUploadTask = new FileUploadTask(imgFile,this, SEUploadInvoiceActivity.this, "");

            // THREAD_POOL_EXECUTOR lets several uploads run at the same time; they all share the
            // one progress dialog.
            mFileUploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://app.example/api/v3/files"});
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendImageFile(Uri uri,File imageFile) {

        new StringBuilder().append("****sendImageFile***act*****").append(uri);
        uploadFileToTheServer(imageFile);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recalculates the submit area on every return to this screen, such as after the search
        // screen or the help screen.
        updateSubmitState();
        // A new dialog instance is created on each resume; it is shown under the tag profiledialog
        // when the stored profile has no city.
        NavigateToProfileDialog navigateToProfileDialog = new NavigateToProfileDialog();

        if (!RetailDatabaseHelper.getInstance().hasCity() && !navigateToProfileDialog.isVisible()) {
            navigateToProfileDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.NavigateToProfileDialog);
            navigateToProfileDialog.show(getSupportFragmentManager(), "profiledialog");

        } else if (navigateToProfileDialog.isVisible()) {
            navigateToProfileDialog.dismiss();
        }

    }

    /**
     * progressbar start
     */
    @Override
    public void onFileBeginUpload() {
        // Shows the shared dialog if uploadFileToTheServer created it and it is not already up,
        // and keeps it indeterminate.
        if(progressDialog != null){
            if(!progressDialog.isShowing())
                progressDialog.show();

            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(true);
        }

    }

    @Override
    public void onFileUploadProgress(int progress) {
    }

    @Override
    public void onFileUploadComplete(String filePath, File file) {
        try {

            // The dialog is dismissed on the UI thread, since this callback may be called from the
            // upload task's thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });

            // Keeps only the text after the last slash, so "a/b/c.jpg" is stored as "c.jpg"; a
            // path made only of slashes splits into no parts, so the whole string is kept.
            String[] fileNameArr = filePath.split("/");
            // AttachmentFileFilter decides the list: accepted files go to the images, PDF files to
            // the PDFs, and any other file is not recorded. The local copy is deleted in both
            // recorded cases after its name is stored.
            if(new AttachmentFileFilter().accept(file)) {
                 imagePaths.add(fileNameArr.length > 0 ? fileNameArr[fileNameArr.length - 1] : filePath);
                imageAdapter.notifyItemInserted(imagePaths.size() - 1);
                if(file.exists()) {
                    file.delete();
                }
                imageLayout.setVisibility(View.VISIBLE);
            } else if (new AttachmentFileFilter().isPdfFile(file)) {
                pdfPaths.add(fileNameArr.length > 0 ? fileNameArr[fileNameArr.length - 1] : filePath);
                pdfLayout.setVisibility(View.VISIBLE);
                pdfAdapter.notifyItemInserted(pdfPaths.size() - 1);
                file.delete();
            }
            // The label update also copies the new file list into invoiceDetails, and
            // populateInvoiceDetails and updateSubmitState then refresh the request and the submit
            // area.
            updateMaxCountLabel();

            populateInvoiceDetails();
            updateSubmitState();
        } catch ( Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onFileUploadFailed(String desc) {

        // The dialog and toast are handled on the UI thread; nothing is added to the file lists on
        // failure.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(SEUploadInvoiceActivity.this, getString(R.string.file_upload_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the submit area only when a visible retailer view has non-blank trimmed text, a
     * visible date view has text, and at least one file is uploaded. For example, with a retailer
     * and date chosen but no file, the area stays hidden; a hidden date view always keeps it
     * hidden.
     */
    public final void updateBottomLayoutForCountry() {
        boolean retailerOk =
                (retailerInput.getVisibility() == View.VISIBLE &&
                        !retailerInput.getText().toString().trim().isEmpty())
                        ||
                        (retailerSelectView.getVisibility() == View.VISIBLE &&
                                !retailerSelectView.getText().toString().trim().isEmpty());

        boolean dateOk =
                (purchaseDateView.getVisibility() == View.VISIBLE &&
                        !purchaseDateView.getText().toString().trim().isEmpty());

        boolean uploadedOk = !imagePaths.isEmpty() || !pdfPaths.isEmpty();

        bottomLayout.setVisibility((retailerOk
                && dateOk
                && uploadedOk)
                ? View.VISIBLE
                : View.GONE);
    }

    /**
     * Bottom layout visibility for Chile
     */
    public final void updateSubmitVisibility() {
        // Uses the raw text length rather than trimmed text, so a seller name of a single space
        // counts as filled here.
        bottomLayout.setVisibility(
                ((sellerNameInput.getVisibility() == View.VISIBLE &&
                        sellerNameInput.getText().length() > 0)
                && (purchaseDateView.getVisibility() == View.VISIBLE &&
                        purchaseDateView.getText().length() > 0)
                && (!imagePaths.isEmpty() || !pdfPaths.isEmpty()))
                        ? View.VISIBLE
                        : View.GONE
                );
    }

    public final void updateBottomLayoutForUploads() {
        // Visible as soon as one image or PDF exists, with no check of retailer or date.
        bottomLayout.setVisibility(
                imagePaths.isEmpty() && pdfPaths.isEmpty()
                        ? View.GONE
                        : View.VISIBLE
                );
    }


    /**
     * Called before every submit and after every upload or deletion. It sets the seller fields by
     * user type, then parses the amount: "1250.50" is stored as 1250.50, while a value that cannot
     * be parsed marks the field and keeps any earlier amount. Empty text also keeps the earlier
     * amount.
     */
    public final void populateInvoiceDetails() {
        List<SEProductDetailModel> productDetails;

        if(RetailUtils.isElectricianUser()) {
            applyRetailerOrOffline();
        }else {
            applySellerForCountry();
        }

        // The text is parsed as a plain decimal number. Text with grouping or a comma decimal,
        // such as "1,250", is not parsed and the amount field is marked invalid.
        if (amountInput.getText() != null && !amountInput.getText().toString().isEmpty()) {
            try {
                BigDecimal amount = new BigDecimal(amountInput.getText().toString());
                invoiceDetails.setAmount(amount);
                amountInput.setError(null);
            } catch (NumberFormatException e) {
                amountInput.setError(getString(R.string.invalidinput));
            }
        }
        // Product costs override the typed amount: costs 100, 0 and 250 give two product entries
        // and an amount of 350, since only positive costs are kept.
        if (products != null && products.size() > 0 ) {
            productDetails = new ArrayList<>();
            double sum = 0.0;
            for (SEProductDetailModel model : products) {
                if(model.getProductCost() > 0) {
                    SEProductDetailModel detailModel = new SEProductDetailModel();
                    // The product's id is stored in the family name field of the copy sent to the
                    // server.
                    detailModel.setProductFamilyName(model.get_id());
                    detailModel.setProductCost(model.getProductCost());
                    productDetails.add(detailModel);
                    sum = sum + model.getProductCost();
                }
            }
            invoiceDetails.setProductFamily(productDetails);
            invoiceDetails.setAmount(new BigDecimal(sum));
        }

    }

    public final void applyRetailerOrOffline() {
        // With no picked retailer, the retailer fields stay null, as setSelectedRetailer and
        // clearRetailerFields left them.
        if(sellers == null){
            return;
        }
        if(selectedSeller == null) {
            return;
        }
        // An account type of "online", ignoring case, fills the retailer field; any other type
        // fills the offline retailer field.
        if(selectedSeller.getmAccountType().equalsIgnoreCase("online")){
            invoiceDetails.setRetailer(selectedSeller);
        }else{
            invoiceDetails.setOfflineRetailer(selectedSeller);
        }
    }
    public final void applySellerForCountry(){
        // CHL takes the seller from the typed name; every other code sends the picked seller as
        // the distributor, and nothing is set when no seller was picked.
        if(CountryCodeProvider.getCountryCode().equalsIgnoreCase("CHL")) {
            applyUploadedAgainst();
        }else{
            if(sellers == null){
                return;
            }
            if(selectedSeller != null) {
                invoiceDetails.setDistributor(selectedSeller);
            }
        }

    }

    public final void applyUploadedAgainst() {
        // Sends only the typed name, with no mobile; an empty field leaves any earlier
        // uploadedAgainst value in place.
        if (sellerNameInput.getText() != null && !sellerNameInput.getText().toString().isEmpty()) {
            SEInvoiceDetailsModel.uploadedAgainst uploadedAgainst = new SEInvoiceDetailsModel.uploadedAgainst();
            uploadedAgainst.setName(sellerNameInput.getText().toString());
            invoiceDetails.setUploadedAgainst(uploadedAgainst);
        }
    }

    public final void sendAnalyticsData() {
        // Logs a content-selected event and an empty event, both with the same rewards label,
        // after each successful submit.
        AnalyticsLogger.logContentSelected("Number of times Rewards is tapped", "Number of times Rewards is tapped", "Number of times Rewards is tapped");
        AnalyticsLogger.logEmptyEvent("Number of times Rewards is tapped", "Number of times Rewards is tapped", "Number of times Rewards is tapped");
    }

    public final void setEventForAnalytics() {
        // The current state value is added to the event text, so it reads "All" or a placeholder
        // title when no state was picked.
        AnalyticsLogger.logContentSelected("upload invoice submitted", "Number of times Submit Invoice is tapped", "Number of times Submit Invoice is tapped Retailer state " + state);
    }

    @Override
    public void sendPdfUpload(String data) {
        // An empty path is ignored; anything else is wrapped in a File and uploaded like a picked
        // image.
        if(data.isEmpty()){
            return;
        }
        uploadFileToTheServer(new File(data));
    }

    /**
     * Show / hide full overlay spinner
     */
    public final void showLoadingOverlay() {
        // Returns early when the spinner is already showing, so overlapping loads set the touch
        // block only once.
        if (loadingBar.getVisibility() == View.VISIBLE) {
            return;
        }
        loadingBar.setVisibility(View.VISIBLE);
        // FLAG_NOT_TOUCHABLE makes the whole window ignore touches until hideLoadingOverlay clears
        // it.
        getWindow().setFlags(
                android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        );
    }

    public final void hideLoadingOverlay() {
        // Not counted per request: the first hide after overlapping loads restores touches even if
        // another request is still running.
        loadingBar.setVisibility(View.GONE);
        getWindow().clearFlags(
                android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        );
    }


    /**
     * Combines the location checks, then the visible field checks, then requires at least one
     * upload. For example, an IND non-electrician with a visible state frame still on its
     * placeholder and a real city gets the state toast and false. When no file is uploaded, it
     * returns false without any toast or field error.
     */
    public final boolean validateInputs() {
        boolean valid = true;
        // — state check —
        boolean locationOk;
        if(state != null && state.equalsIgnoreCase(getString(R.string.stateTitle)) && stateFrame.getVisibility() == View.VISIBLE) {
            Toast.makeText(this, getString(R.string.stateselectionmessage), Toast.LENGTH_SHORT).show();
            locationOk = false;
            // Non-electricians in THA, PHL, MAR, DZA and IDN get the toast but are not blocked by
            // the state placeholder.
            if((CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA") || CountryCodeProvider.getCountryCode().equalsIgnoreCase("PHL") || CountryCodeProvider.getCountryCode().equalsIgnoreCase("MAR") ||CountryCodeProvider.getCountryCode().equalsIgnoreCase("DZA") ||CountryCodeProvider.getCountryCode().equalsIgnoreCase("IDN")) && !RetailUtils.isElectricianUser())
                locationOk = true;
        } else {
            locationOk = true;
        }

        // — city check —
        if (city != null && cityFrame.getVisibility() == View.VISIBLE) {
            if (city.equalsIgnoreCase(getString(R.string.cityTitle))) {
                Toast.makeText(this, getString(R.string.cityselectionmessage), Toast.LENGTH_SHORT).show();
                locationOk = false;
            }
            // state and city selection are not enforced for these countries (non-electricians)
            if(!((CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA") || CountryCodeProvider.getCountryCode().equalsIgnoreCase("PHL") || CountryCodeProvider.getCountryCode().equalsIgnoreCase("MAR") || CountryCodeProvider.getCountryCode().equalsIgnoreCase("DZA") ||CountryCodeProvider.getCountryCode().equalsIgnoreCase("IDN")) && !RetailUtils.isElectricianUser())) {
                // For that same group, a city placeholder also shows a toast but leaves valid
                // unchanged.
                valid = locationOk;
            }
        } else {
            valid = locationOk;
        }

        // — retailer / offline input check —

        if (retailerSelectView != null
                && retailerSelectView.getVisibility() == View.VISIBLE) {
            // The search view is checked as displayed text, not by whether a seller was actually
            // picked.
            boolean filled = retailerSelectView.getText() != null
                    && !retailerSelectView.getText().toString().isEmpty();
            if (!filled) {
                retailerSelectView.setError(getString(R.string.fieldEmptyMessage));
                valid = false;
            }
        }

        if (retailerInput != null
                && retailerInput.getVisibility() == View.VISIBLE) {
            boolean filled = retailerInput.getText() != null
                    && !retailerInput.getText().toString().isEmpty();
            if (!filled) {
                retailerInput.setError(getString(R.string.fieldEmptyMessage));
                valid = false;
            }
        }


        // — seller name check for CHL —
        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("CHL")) {
            // The seller name is required only for CHL non-electricians whose seller field is
            // visible.
            if (sellerNameInput != null
                    && sellerNameInput.getVisibility() == View.VISIBLE
                    && !RetailUtils.isElectricianUser()) {
                boolean filled = sellerNameInput.getText() != null
                        && !sellerNameInput.getText().toString().isEmpty();
                if (!filled) {
                    sellerNameInput.setError(getString(R.string.fieldEmptyMessage));
                    if (sellerNameInput.getText() != null && !sellerNameInput.getText().toString().isEmpty()) {
                        if (RetailUtils.containsSpecialCharacters(sellerNameInput.getText().toString())) {
                            sellerNameInput.setError(getString(R.string.invalidinput));
                        }
                    }
                    if (sellerNameInput.getText() != null && sellerNameInput.getText().toString().trim().isEmpty()) {
                        sellerNameInput.setError(getString(R.string.fieldEmptyMessage));
                    }
                    valid = false;
                }
            }
        }

        // — purchase date check —
        if (purchaseDateView != null
                && purchaseDateView.getVisibility() == View.VISIBLE) {
            // The date view holds only the formatted display text from onDateSet; the server copy
            // lives in invoiceDetails.
            boolean filled = purchaseDateView.getText() != null
                    && !purchaseDateView.getText().toString().isEmpty();
            if (!filled) {
                purchaseDateView.setError(getString(R.string.fieldEmptyMessage));
                valid = false;
            }
        }


        // — at least one image/pdf must be present —
        boolean picsOk = !imagePaths.isEmpty() || !pdfPaths.isEmpty();

        return valid && picsOk;
    }

    public void deleteAllUploadedFiles() {
        // Works on a copy of both lists and starts one deletion service request per stored file
        // name.
        List<String> allFiles = new ArrayList<>();
        allFiles.addAll(imagePaths);
        allFiles.addAll(pdfPaths);

        for (String filename : allFiles) {
            Intent intent = new Intent(this, SEFileDeletionService.class);
            intent.putExtra("FILE_PATH_TO_DELETE", filename);
            startService(intent);
        }
    }

    /**
     * Handles deletion results. A success with a file path hides the overlay, removes that name
     * from the matching adapter, then refreshes the submit area, the layouts, which are hidden
     * when their list is empty, and the count label; a failure hides the overlay and shows a
     * toast.
     */
    public BroadcastReceiver fileDeleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            if (intent.getAction().equalsIgnoreCase("ACTION_FILE_DELETE_COMPLETE")) {
                Bundle extras = intent.getExtras();
                if(extras != null && extras.containsKey("BUNDLE_IS_FILE_DELETED")) {
                    boolean isDeleted = extras.getBoolean("BUNDLE_IS_FILE_DELETED");
                    if(isDeleted) {
                        if(extras != null && extras.containsKey("BUNDLE_FILE_PATH")) {
                            String filePath = extras.getString("BUNDLE_FILE_PATH");
                            if (filePath != null) {
                                hideLoadingOverlay();
                                // The layout and count updates below read imagePaths and pdfPaths
                                // after these adapter removeItem calls.
                                if(imagePaths.contains(filePath)) {
                                    int pos = imagePaths.indexOf(filePath);
                                    imageAdapter.removeItem(pos);
                                }
                                if(pdfPaths.contains(filePath)) {
                                    int pos = pdfPaths.indexOf(filePath);
                                    pdfAdapter.removeItem(pos);
                                }
                                updateSubmitState();
                                imageLayout.setVisibility(imagePaths.isEmpty() ? View.GONE : View.VISIBLE);
                                pdfLayout.setVisibility(pdfPaths.isEmpty() ? View.GONE : View.VISIBLE);
                                updateMaxCountLabel();
                            }
                        }
                    }else{
                        hideLoadingOverlay();
                        Toast.makeText(SEUploadInvoiceActivity.this, R.string.delete_image_error, Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs for every broadcast with this action, so invoiceDetails is refreshed after
                // every deletion result.
                populateInvoiceDetails();
            }
        }
    };

    /**
     * The message depends on fileType: "image_type" gets the image text and any other value gets
     * the file text; only a yes answer goes on to delete.
     */
    public void confirmFileDelete(String fileName, String fileType) {
        DialogUtils.helper.showInfoDialog(this,
                getString(R.string.delete_image_str),
                fileType.equalsIgnoreCase("image_type") ? getString(R.string.delete_image_confirm_string) : getString(R.string.delete_file_confirm_string),
                getString(R.string.yes_str),
                getString(R.string.no_str),
                yesClick -> requestFileDeletion(fileName, yesClick));
    }

    /**
     * A no answer does nothing; a yes blocks the screen with the overlay until the deletion
     * broadcast arrives.
     */
    private void requestFileDeletion(String filePath, boolean yesClick) {
        if (yesClick) {
            // Show overlay and disable background touches
            showLoadingOverlay();

            // Start the service with the file path extra
            Intent intent = new Intent(this, SEFileDeletionService.class);
            intent.putExtra("FILE_PATH_TO_DELETE", filePath);
            startService(intent);

            // The broadcast receiver hides the overlay when the deletion completes
        }
    }

    /**
     * The only place that sets invoiceDetails' file list, as images followed by PDFs. The label
     * reads count over 10: 3 images plus 2 PDFs show 5/10 in grey, and 10 files show 10/10 in
     * orange; with no files the label is hidden.
     */
    public final void updateMaxCountLabel() {
        List<String> combinedList = new ArrayList<>();
        combinedList.addAll(imagePaths);
        combinedList.addAll(pdfPaths);
        invoiceDetails.setInvoices(combinedList);
        if(combinedList.isEmpty()) {
            maxCountLabel.setVisibility(View.GONE);
        }else {
            maxCountLabel.setVisibility(View.VISIBLE);
            int currentCount = combinedList.size();
            String maxLimitString = "10";
            String message = getString(R.string.str_max_count, ""+currentCount + "/" + maxLimitString);
            maxCountLabel.setText(message);
            // Change color when limit is reached
            int colorRes;
            if (currentCount >= MAXIMUM_UPLOAD_COUNT) {
                // Limit reached: highlight in orange
                colorRes = R.color.colorTextOrange;
            } else {
                // Otherwise, keep it in the standard stroke‐grey colour
                colorRes = R.color.colorStrokeGrey;
            }
            maxCountLabel.setTextColor(getResources().getColor(colorRes));
        }

    }

    /**
     * A picked model clears uploadedAgainst, so only one way of naming the seller is sent. Any
     * earlier seller is dropped from the model; populateInvoiceDetails sets the new one.
     */
    public void setSelectedRetailer(SESellerModel model, String retailerName, String retailerMobile) {
        // Earlier seller fields are cleared first so a new choice never sits next to an old one in
        // the request.
        this.selectedSeller = model;
        invoiceDetails.setRetailer(null);
        invoiceDetails.setOfflineRetailer(null);
        invoiceDetails.setDistributor(null);
        this.retailerName = retailerName;
        this.retailerMobile = retailerMobile;
        if (model != null) {
            // The company name is shown when it has text; otherwise the seller's own name is
            // shown.
            String name = !TextUtils.isEmpty(selectedSeller.getCompanyName()) ? selectedSeller.getCompanyName() : selectedSeller.getName();
            retailerSelectView.setText(name);
            invoiceDetails.setUploadedAgainst(null);

        } else {
            // Any non-null name, even an empty one, changes the display to the name-with-phone
            // string.
            if (retailerName != null || !TextUtils.isEmpty(retailerName)) {
                retailerSelectView.setText(
                        getString(R.string.name_with_phone, retailerName, retailerMobile)
                );
            }

            // build uploadedAgainst from the entered name and mobile
            if (!retailerName.trim().isEmpty() && !retailerMobile.trim().isEmpty()) {
                // uploadedAgainst is built only when both the name and the mobile have text after
                // trimming; for example, a name of only spaces leaves it null.
                SEInvoiceDetailsModel.uploadedAgainst uploadedAgainst = new SEInvoiceDetailsModel.uploadedAgainst();
                uploadedAgainst.setName(retailerName);
                uploadedAgainst.setMobile(retailerMobile);
                invoiceDetails.setUploadedAgainst(uploadedAgainst);
            } else {
                invoiceDetails.setUploadedAgainst(null);
            }
        }

        new StringBuilder().append("Request Model Data -> ").append(new com.google.gson.Gson().toJson(invoiceDetails));
    }
}
