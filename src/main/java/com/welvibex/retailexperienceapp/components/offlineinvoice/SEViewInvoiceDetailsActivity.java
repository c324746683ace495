/*
 * Shows the details of one invoice or reward claim that the launching Intent passes as a
 * serialized model under the key "model". onCreate first runs initView to find the views and
 * reshape the layout for the user's country and role, then bindInvoice fills in the status, id,
 * seller, amount, products, and either the invoice images or the scanned QR codes. For
 * electricians in Vietnam, fetchQrcodes asks the server for the claim's QR codes, and addScanRows
 * inflates one read-only row per code into scanProductsLayout. The invoice field and the appended
 * imageUrls and scanProducts lists are state shared across these steps.
 */
package com.welvibex.retailexperienceapp.components.offlineinvoice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEInvoiceDetailsModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEProductDetailModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEScanProductModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.vietnam.model.QrcodeProductData;
import com.welvibex.retailexperienceapp.components.qrcodemodule.SEQRCodeScanListAdapter;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.invoice.adapter.ImageUploadAdapter;
import app.invoice.adapter.ProductDetailsAdapter;
import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.ResponseBody;
import app.common.CountryCodeProvider;
import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SEViewInvoiceDetailsActivity extends SEBaseLocActivity {

    /**
     * Holds the horizontal strip of invoice images; showImages gives it a layout manager and
     * adapter only when the invoice has image URLs.
     */
    public RecyclerView imagesRecyclerView = null;

    public ImageUploadAdapter imageAdapter = null;
    /**
     * Backing list for imageAdapter; showImages appends to it and never clears it.
     */
    public List<String> imageUrls = new ArrayList<String>();
    public TextView purchaseDateLabelText;
    public TextView purchaseDateValueText;

    public TextView productLabelText;
    public RecyclerView productListView;
    public ProductDetailsAdapter productAdapter;

    public TextView invoiceNumberLabel;
    public TextView invoiceCopyLabel;
    public TextView invoiceNumberText;

    public View purchaseDateDivider;
    public View productsDivider;

    public TextView sellerLabelText;
    public TextView sellerNameText;
    public ProgressBar loadingProgressBar;

    public TextView statusText;
    public TextView screenTitleText;
    public ImageView backButton;

    public TextView statusLabel;

    public TextView projectNameLabel;
    public TextView projectNameValue;
    public TextView productsLabelText;

    public TextView invoiceValueLabelText;
    public TextView invoiceValueText;

    public View verificationNoteDivider;
    public TextView verificationNoteLabel;
    public TextView verificationNoteValue;
    public View invoiceValueDivider;
    public View projectDivider;

    /**
     * The invoice taken from the Intent extra; bindInvoice's Vietnam branch reads the project name
     * from this field rather than from its parameter.
     */
    public SEInvoiceDetailsModel invoice;

    public RecyclerView qrCodesRecyclerView;
    public SEQRCodeScanListAdapter qrCodeScanAdapter = null;
    /**
     * Rows shown by qrCodeScanAdapter; showScanProducts appends one entry per QR code from the
     * invoice model.
     */
    public List<SEScanProductModel> scanProducts = new ArrayList<SEScanProductModel>();

    public TextView qrcodeLabel;

    /**
     * Container that addScanRow adds inflated rows to directly, without a RecyclerView; initView
     * makes it visible only for Vietnam electricians.
     */
    public LinearLayout scanProductsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up its views by id.
        setContentView(R.layout.activity_seview_invoice_details);

        initView();

        Intent iInvoiceList = getIntent();
        // Without this extra nothing is bound, and the views keep the state initView left them in.
        if (iInvoiceList.hasExtra("model")) {
            invoice = (SEInvoiceDetailsModel) iInvoiceList.getSerializableExtra("model");
            bindInvoice(invoice);
        }

        /* Vietnam electricians: load the scanned QR codes of this claim */
        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM") && RetailUtils.isElectricianUser()) {
            fetchQrcodes(invoice.get_id());
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Finishes on the action bar's up button and still passes the item on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Finds every view, sets the title, applies the font to the whole view tree, and for Vietnam
     * electricians swaps the invoice layout for the claim layout.
     */
    public final void initView() {
        qrcodeLabel = findViewById(R.id.qrcode_lable);
        qrCodesRecyclerView = findViewById(R.id.rv_qr_codes);

        productLabelText = findViewById(R.id.productLabel);
        findViewById(R.id.lineDivider1);
        screenTitleText = findViewById(R.id.tv_screen_title);
        purchaseDateDivider = findViewById(R.id.lineDivider3);
        productsDivider = findViewById(R.id.lineDivider2);
        invoiceNumberLabel = findViewById(R.id.invoice_number_label);
        invoiceCopyLabel = findViewById(R.id.invoiceCopyLabel);
        purchaseDateLabelText = findViewById(R.id.purchaseDateLabel);
        projectNameLabel = findViewById(R.id.projectNameLabel);
        projectNameValue = findViewById(R.id.projectNameValue);
        projectDivider = findViewById(R.id.lineDivider5);

        imagesRecyclerView = findViewById(R.id.rv_images_list);

        productsLabelText = findViewById(R.id.productsLabel);
        loadingProgressBar = findViewById(R.id.pb_loading_progress);
        statusLabel = findViewById(R.id.status_label);
        verificationNoteLabel = findViewById(R.id.verificationNoteLabel);
        verificationNoteValue = findViewById(R.id.verificationNoteValue);
        verificationNoteDivider = findViewById(R.id.lineDivider4);
        invoiceValueDivider = findViewById(R.id.lineDivider6);
        invoiceValueText = findViewById(R.id.invoiceValue);
        invoiceValueLabelText = findViewById(R.id.invoiceValueLabel);

        // Must run after screenTitleText is found above, since updateScreenTitle writes to it.
        updateScreenTitle();

        backButton = findViewById(R.id.btn_back);

        scanProductsLayout = findViewById(R.id.ll_scan_products);
        productListView = findViewById(R.id.productList);
        sellerNameText = findViewById(R.id.sellerName);
        sellerLabelText = findViewById(R.id.sellerLabel);
        purchaseDateValueText = findViewById(R.id.purchaseDateValue);
        statusText = findViewById(R.id.tv_status);
        invoiceNumberText = findViewById(R.id.tv_invoice_number);

        View rootView = getWindow().getDecorView().getRootView();
        // Runs after the lookups, but the font is applied to the whole decor view tree either way.
        RetailUtils.applyTypefaceRecursively(rootView, "nunito-regular.ttf");

        // Vietnam electricians see a claim, not an invoice: the purchase date, product list,
        // images and invoice copy are hidden, the id and status labels are relabelled, and the
        // project and scanned-products sections are shown.
        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM") && RetailUtils.isElectricianUser()) {
            productListView.setVisibility(View.GONE);
            purchaseDateValueText.setVisibility(View.GONE);
            purchaseDateLabelText.setVisibility(View.GONE);
            invoiceNumberLabel.setText(getString(R.string.uniqueid));
            statusLabel.setText(getString(R.string.packetstatus));
            invoiceCopyLabel.setVisibility(View.GONE);
            imagesRecyclerView.setVisibility(View.GONE);
            purchaseDateDivider.setVisibility(View.GONE);
            projectNameValue.setVisibility(View.VISIBLE);
            projectDivider.setVisibility(View.VISIBLE);
            projectNameLabel.setVisibility(View.VISIBLE);
            productLabelText.setVisibility(View.GONE);
            productListView.setVisibility(View.GONE);
            productsLabelText.setVisibility(View.VISIBLE);

            scanProductsLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Picks the title from country and role: "rewardclaim" for Vietnam electricians, "viewinvoice"
     * for all others.
     */
    public final void updateScreenTitle() {
        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM")
                && RetailUtils.isElectricianUser()) {

            screenTitleText.setText(getString(R.string.rewardclaim));

        } else {

            screenTitleText.setText(getString(R.string.viewinvoice));

        }
    }

    /**
     * Hides the QR code section, then shows the invoice images if the model has any; with a null
     * or empty list, the image list keeps its layout state.
     */
    public final void showImages(SEInvoiceDetailsModel model) {
        qrcodeLabel.setVisibility(View.GONE);
        qrCodesRecyclerView.setVisibility(View.GONE);
        if (model.getInvoices() != null && model.getInvoices().size() > 0) {
            imageUrls.addAll(model.getInvoices());
            // A horizontal layout manager so the images scroll sideways in a single row.
            LinearLayoutManager l_layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            imagesRecyclerView.setLayoutManager(l_layoutManager);
            // The false flag is passed on to ImageUploadAdapter.
            imageAdapter = new ImageUploadAdapter(imageUrls, this, false);
            imagesRecyclerView.setAdapter(imageAdapter);

            if (null != imageAdapter)
                imageAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Numbers the rows from 1: m is incremented before addScanRow, so the element at position 0
     * gets index 1 and the third gets 3.
     */
    public final void addScanRows(List<QrcodeProductData> qrCodeProducts) {

        for (int m = 0; m < qrCodeProducts.size(); ) {
            QrcodeProductData qrCodeProduct = qrCodeProducts.get(m);
            ++m;
            addScanRow(qrCodeProduct, m);
        }
    }

    /**
     * Shows the product families in a vertical list built on the application context; a new
     * adapter replaces any earlier one.
     */
    public final void showProducts(List<SEProductDetailModel> models) {

        productListView.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(SERetailApp.getAppContext());
        productListView.setLayoutManager(layoutManager);
        productListView.setItemAnimator(new DefaultItemAnimator());
        productListView.setHasFixedSize(true);
        productAdapter = new ProductDetailsAdapter(this, models);
        productListView.setAdapter(productAdapter);
        productAdapter.notifyDataSetChanged();
    }

    /**
     * Fills every section from the model. Status text and colour come from a case-insensitive
     * match: "Pending" is orange, "Rejected" is red, and any other value, for example "Approved",
     * is shown as verified in the primary colour.
     */
    public final void bindInvoice(SEInvoiceDetailsModel model) {

        if (model.getStatus().equalsIgnoreCase("Pending")) {
            statusText.setTextColor(getResources().getColor(R.color.colorTextOrange));
            statusText.setText(getResources().getString(R.string.pending_str));
        } else if (model.getStatus().equalsIgnoreCase("Rejected")) {
            statusText.setTextColor(getResources().getColor(R.color.colorTextRed));
            statusText.setText(getResources().getString(R.string.rejected_str));
        } else {
            statusText.setTextColor(getResources().getColor(R.color.colorPrimary));
            statusText.setText(getResources().getString(R.string.verified_str));
        }

        invoiceNumberText.setText(model.getInvoiceId());

        // Vietnam electricians get the project name when the site and its name are both present;
        // everyone else gets the formatted purchase date and the invoice images.
        if(CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM")
                && RetailUtils.isElectricianUser()){

            // show the project name
            if (null != invoice.getSiteModel() && null != invoice.getSiteModel().getSiteName()) {
                projectNameValue.setText(invoice.getSiteModel().getSiteName());
            }

        } else {

            purchaseDateValueText.setText(RetailUtils.formatDateDayMonthYear(model.getPurchaseDate()));

            // display invoice images
            showImages(model);

        }

        // display product list
        if (model.getProductFamily().size() > 0) {

            List<SEProductDetailModel> models = model.getProductFamily();
            showProducts(models);

        } else {

            productLabelText.setVisibility(View.GONE);
            productListView.setVisibility(View.GONE);
            productsDivider.setVisibility(View.INVISIBLE);
        }

        // Tapping the title and tapping the back button both close the screen; the isFinishing
        // check prevents a second finish call when the activity is already closing.
        screenTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    finish();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    finish();
                }
            }
        });

        // The verification note section is shown only when a note exists; the note is converted
        // with toString before display.
        if (model.getVerificationNote() != null) {
            verificationNoteDivider.setVisibility(View.VISIBLE);
            verificationNoteValue.setVisibility(View.VISIBLE);
            verificationNoteLabel.setVisibility(View.VISIBLE);
            verificationNoteValue.setText(model.getVerificationNote().toString());
        }

        // For electricians the seller is chosen in this order: online retailer, then offline
        // retailer, then the uploadedAgainst name; if none of these objects is present, the seller
        // row is hidden.
        if (RetailUtils.isElectricianUser()) {
            // In Malaysia, a missing purchase date hides the date row and its divider instead of
            // showing an empty value.
            if (model.getPurchaseDate() == null
                    && CountryCodeProvider.getCountryCode().equalsIgnoreCase("MYS")) {
                purchaseDateValueText.setVisibility(View.GONE);
                purchaseDateLabelText.setVisibility(View.GONE);
                purchaseDateDivider.setVisibility(View.GONE);
            }

            if (null != model.getRetailer()) {
                // A retailer that is present but has an empty company name leaves the seller text
                // unchanged; the code does not fall back to the offline retailer.
                if (!TextUtils.isEmpty(model.getRetailer().getCompanyName())) {
                    sellerNameText.setText(model.getRetailer().getCompanyName());
                }
            } else if (null != model.getOfflineRetailer()) {
                if (!TextUtils.isEmpty(model.getOfflineRetailer().getCompanyName())) {
                    sellerNameText.setText(model.getOfflineRetailer().getCompanyName());
                }
            } else {

                if (null != model.getUploadedAgainst()) {
                    if (!TextUtils.isEmpty(model.getUploadedAgainst().getName())) {
                        sellerNameText.setText(model.getUploadedAgainst().getName());
                    }

                } else {

                    sellerLabelText.setVisibility(View.GONE);
                    sellerNameText.setVisibility(View.GONE);

                }
            }
        } else {

            // For other users in Chile, the seller row is relabelled to show the electrician the
            // invoice was uploaded against; a distributor, if present, overwrites this below
            // because that check runs later.
            if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("CHL")
                    && null != model.getUploadedAgainst() && null != model.getUploadedAgainst().getName()) {

                sellerLabelText.setText(getString(R.string.electrician));
                sellerNameText.setText(model.getUploadedAgainst().getName());
            }

            if (null != model.getDistributor()) {
                sellerLabelText.setText(getString(R.string.distributor));
                if (null != model.getDistributor().getName()) {
                    sellerNameText.setText(model.getDistributor().getName());
                }
            }
        }
        // The amount is set after the seller so both rows are filled before the India-only QR code
        // list is added.
        updateAmount(model);
        // This check takes the country from SERetailApp's ISO code, while the other checks use
        // CountryCodeProvider.
        if (SERetailApp.getInstance().getCountryIso().equalsIgnoreCase("IND")) {
            if (RetailUtils.isElectricianUser()) {
                showScanProducts(model.getQrcodes());
            }
        }
    }

    /**
     * For verified invoices, a non-zero verified amount wins over the claimed amount. For example,
     * Verified with a verifiedAmount of 0 and an amount of 1500 shows 1500, while a verifiedAmount
     * of 1200 shows 1200. Other statuses show only a non-null, non-zero amount; otherwise the
     * value row keeps its layout visibility.
     */
    public final void updateAmount(SEInvoiceDetailsModel model) {
        String amount = SEInvoiceDetailsModel.getFormattedCurrencyStringWithBigDecimal(model.getAmount());

        if (null != model.getStatus() && model.getStatus().equalsIgnoreCase("Verified")) {
            String verifiedAmountStr = SEInvoiceDetailsModel.getFormattedCurrencyStringWithBigDecimal(model.getVerifiedAmount());
            // compareTo is used rather than equals so that scales do not matter: 0.00 counts as
            // zero here.
            if (null != model.getVerifiedAmount() && model.getVerifiedAmount().compareTo(BigDecimal.ZERO) != 0) {
                invoiceValueLabelText.setVisibility(View.VISIBLE);
                invoiceValueText.setVisibility(View.VISIBLE);
                invoiceValueDivider.setVisibility(View.VISIBLE);

                invoiceValueText.setText(verifiedAmountStr);
            } else if (null != model.getAmount() && model.getAmount().compareTo(BigDecimal.ZERO) != 0) {
                invoiceValueLabelText.setVisibility(View.VISIBLE);
                invoiceValueText.setVisibility(View.VISIBLE);
                invoiceValueDivider.setVisibility(View.VISIBLE);
                invoiceValueText.setText(amount);
            }
        } else {
            if (null != model.getAmount() && model.getAmount().compareTo(BigDecimal.ZERO) != 0) {
                invoiceValueLabelText.setVisibility(View.VISIBLE);
                invoiceValueText.setVisibility(View.VISIBLE);
                invoiceValueDivider.setVisibility(View.VISIBLE);
                invoiceValueText.setText(amount);
            }
        }
    }

    /**
     * Turns each QR code on the invoice into an SEScanProductModel and lists them in place of the
     * invoice images. Does nothing for a null or empty list.
     */
    public final void showScanProducts(List<SEInvoiceDetailsModel.QRCodes> qrCodeList) {
        if (qrCodeList != null && !qrCodeList.isEmpty()) {
            for (int i = 0; i < qrCodeList.size(); i++) {
                SEScanProductModel productModel = new SEScanProductModel();
                productModel.set_id(qrCodeList.get(i).getmId());
                productModel.setQrcode(qrCodeList.get(i).getmQrcode());
                productModel.setNode(qrCodeList.get(i).getmNode());
                productModel.setRange(qrCodeList.get(i).getmRange());
                productModel.setWeblink(qrCodeList.get(i).getmWebLink());
                // Points are cast to double because the scan model stores them as double.
                productModel.setPoint((double) qrCodeList.get(i).getPoints());
                productModel.setProduct(qrCodeList.get(i).getProduct());
                scanProducts.add(productModel);
            }

            qrCodesRecyclerView.setVisibility(View.VISIBLE);
            qrcodeLabel.setVisibility(View.VISIBLE);
            imagesRecyclerView.setVisibility(View.GONE);
            invoiceCopyLabel.setVisibility(View.GONE);
            LinearLayoutManager l_layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            qrCodesRecyclerView.setLayoutManager(l_layoutManager);
            qrCodeScanAdapter = new SEQRCodeScanListAdapter(this, scanProducts);
            // The flag passed to setInvoiceStatus is always true here, on this invoice view.
            qrCodeScanAdapter.setInvoiceStatus(true);
            qrCodesRecyclerView.setAdapter(qrCodeScanAdapter);
        }
    }

    /*Show the server's error message, if there is one*/
    public final void handleError(Response<ResponseBody> response) {
        try {
            JSONObject errorobj = new JSONObject(response.errorBody().string().trim());
            if (errorobj.has("error")) {
                Toast.makeText(SEViewInvoiceDetailsActivity.this, errorobj.getString("error"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*Hide the progress bar*/
    public final void hideProgressBar() {
        loadingProgressBar.setVisibility(View.GONE);
    }

    /*Start progress bar*/
    public final void showLoadingOverlay() {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the invoice from the server with the stored access token as the Authorization
     * header, and turns the "qrcodes" array of the response into scan rows. The progress bar is
     * shown before the call and hidden on every path: success, error response, exception and
     * network failure.
     */
    public final void fetchQrcodes(String invoiceId) {

        showLoadingOverlay();
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
        RetailApi.getInstance().fetchInvoiceDetails(headers, invoiceId).
                enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // Hidden first, so that a parse failure further down still leaves the
                            // spinner off.
                            hideProgressBar();
                            if (response.isSuccessful()) {
                                JSONObject body = new JSONObject(response.body().string());
                                // The "qrcodes" value is turned into a string and parsed again as
                                // a JSONArray; a missing key makes body.get throw, which the catch
                                // below handles without adding any rows.
                                String arrayResponse = String.valueOf(body.get("qrcodes"));
                                JSONArray jsonArray = new JSONArray(arrayResponse);
                                Gson jsonSerializer = new GsonBuilder().setPrettyPrinting().create();
                                List<QrcodeProductData> assignedModelList = new ArrayList<>();

                                for (int i = 0; i < jsonArray.length(); ++i) {
                                    JSONObject qrCodeElement = (JSONObject) jsonArray.get(i);
                                    jsonSerializer.toJson(qrCodeElement);
                                    // Each array element wraps the real data under "qrcode"; only
                                    // that inner object is mapped by Gson into QrcodeProductData.
                                    JSONObject detailsObject = qrCodeElement.getJSONObject("qrcode");
                                    QrcodeProductData item = new Gson().
                                            fromJson(detailsObject.toString(), QrcodeProductData.class);
                                    assignedModelList.add(item);
                                }
                                // Rows are added only after the whole array has parsed, so a bad
                                // element adds none of the rows.
                                addScanRows(assignedModelList);

                            } else {
                                handleError(response);
                            }
                        } catch (Exception e) {
                            hideProgressBar();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure only stops the spinner; no message is shown.
                        hideProgressBar();
                    }
                });
    }

    /**
     * Inflates one read-only row for a QR code and appends it to scanProductsLayout, using the
     * given 1-based index as its visible number. Any exception while building the row is printed,
     * and the row is skipped.
     */
    public final void addScanRow(QrcodeProductData qrcodeProductData, int index) {

        try {
            RelativeLayout scanProductDetails;

            TextView rowIndex;
            TextView prodName;
            TextView weblink;
            TextView points;
            ImageView qrDelete;

            String rowStr;
            String productStr;

            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the row gets its layout params when addView attaches
            // it below.
            View rowView = inflater.inflate(R.layout.layout_scan_details_row, null, false);
            if (rowView != null) {

                scanProductDetails = rowView.findViewById(R.id.scanLayout);
                rowIndex = rowView.findViewById(R.id.rowNumberTextView);
                prodName = rowView.findViewById(R.id.tv_product_name);
                weblink = rowView.findViewById(R.id.tv_weblink);
                points = rowView.findViewById(R.id.tv_points);
                qrDelete = rowView.findViewById(R.id.iv_product_delete);

                // The product name is preferred; the range name is used only when there is no
                // product, and with neither the name field stays as the layout defines it.
                if (qrcodeProductData.getProduct() != null) {
                    productStr = qrcodeProductData.getProduct().getName();
                    prodName.setText(productStr);
                } else if (qrcodeProductData.getRange() != null) {
                    productStr = qrcodeProductData.getRange().getRangeName();
                    prodName.setText(productStr);
                }

                if (qrcodeProductData.getWeblink() != null) {
                    weblink.setText(qrcodeProductData.getWeblink().toString());

                    // Tapping the link opens it through an app chooser after a format check; an
                    // invalid URL shows a toast, and an exception such as having no app to handle
                    // it shows the "cannot find application" toast.
                    weblink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (!RetailUtils.isValidUrl(qrcodeProductData.getWeblink().toString())) {
                                    Toast.makeText(SEViewInvoiceDetailsActivity.this, getString(R.string.invalid_link), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(qrcodeProductData.getWeblink().toString()));
                                Intent chooser = Intent.createChooser(intent, getString(R.string.open_url_with));
                                startActivity(chooser);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Toast.makeText(SEViewInvoiceDetailsActivity.this, getString(R.string.cannot_find_application), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }


                // Produces text in the form "label:points", using the reward points string and the
                // raw point value.
                rowStr = getString(R.string.reward_points_str) + ":" + qrcodeProductData.getPoint();
                points.setText(rowStr);
                rowStr = Integer.toString(index);

                rowIndex.setText(rowStr);

                // Rows on this screen are read-only, so the delete icon is hidden.
                qrDelete.setVisibility(View.GONE);

                // The QR code id is stored as the row's tag, which links the view back to its
                // record.
                rowView.setTag(qrcodeProductData.get_id());
                scanProductsLayout.addView(rowView);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
