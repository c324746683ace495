/*
 * Shows one quotation and lets a confirmed one be completed. onCreate reads the intent extras into
 * the public fields, shows the status from those extras, then loadQuotation fetches the quotation.
 * showQuotation overwrites the status when the server sends one and stores expiryDate and siteId.
 * openPinDialog passes those two values on, so they are null until a load has succeeded.
 * quotationStatus is the state shared by all of these steps: showStatus must run after every
 * change to it, and showCompletedThenRate changes it to completed locally before starting the
 * rating.
 */
package com.welvibex.retailexperienceapp.components.quotations;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import app.dialogs.QuotationPinDialog;
import rating.RatingDialog;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One quotation of the electrician: its retailer, status and products, read from the retailer's
 * response (or from the request while there is none). A confirmed quotation is completed with the
 * retailer's PIN (QuotationPinDialog); once completed, the retailer is rated.
 */
public class SEQuotationDetailsActivity extends SEBaseLocActivity {

    /**
     * Keys of the intent extras; the launching screen must put its values under exactly these
     * strings for onCreate to find them.
     */
    public static final String quotationIdExtra = "quotation_id";
    public static final String responseIdExtra = "response_id";
    public static final String quotationStatusExtra = "quotation_status";
    public static final String retailerNameExtra = "retailer_name";
    public static final String retailerAddressExtra = "retailer_address";
    public static final String quotationNameExtra = "quotation_name";
    public static final String CurrentIndexEXTRA = "current_index";

    /**
     * Screen state filled from the extras and then from the server; expiryDate and siteId come
     * only from a loaded quotation.
     */
    public String quotationId;
    public String responseId;
    public String quotationStatus;
    public String retailerName;
    public String quotationName;
    public String expiryDate;
    public String siteId;
    public TextView statusText;
    public TextView completeButton;
    public LinearLayout productList;
    public View loaderView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotation_details);
        statusText = findViewById(R.id.tv_status);
        completeButton = findViewById(R.id.tv_submit);
        productList = findViewById(R.id.ll_product_list);
        loaderView = findViewById(R.id.progressOverlay);
        findViewById(R.id.btn_back).setOnClickListener(view -> finish());

        // Without extras every field stays null, so the title falls back to the generic string,
        // the button is hidden and loadQuotation sends no request.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            quotationId = extras.getString(quotationIdExtra);
            responseId = extras.getString(responseIdExtra);
            quotationStatus = extras.getString(quotationStatusExtra);
            retailerName = extras.getString(retailerNameExtra);
            quotationName = extras.getString(quotationNameExtra);
            ((TextView) findViewById(R.id.tv_retailer_address)).setText(extras.getString(retailerAddressExtra));
        }
        ((TextView) findViewById(R.id.tv_screen_title)).setText(
                quotationName != null ? quotationName : getString(R.string.quotations_str));
        ((TextView) findViewById(R.id.tv_retailer_name)).setText(retailerName);
        // Runs before the load so the button already matches the status passed by the caller;
        // showQuotation may change it once the server answers.
        showStatus();
        completeButton.setOnClickListener(view -> openPinDialog());
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        // Called last because its callback writes to the views found above.
        loadQuotation();
    }

    /**
     * The comparison is made on the literal, so a null status hides the button instead of
     * throwing.
     */
    public final void showStatus() {
        statusText.setText(quotationStatus);
        // Only a confirmed quotation can be completed here.
        completeButton.setVisibility("Confirmed".equalsIgnoreCase(quotationStatus) ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends the stored access token as it is, with nothing added in front of it.
     */
    public final Map<String, String> authHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
        return headers;
    }

    public final void loadQuotation() {
        // No id means nothing to fetch; the loader is never shown.
        if (quotationId == null) {
            return;
        }
        loaderView.setVisibility(View.VISIBLE);
        // With a responseId the retailer's answer to the request is fetched, which may carry
        // prices and a new status; without one, the electrician's own request is fetched.
        Call<ResponseBody> call = responseId != null
                ? RetailApi.getInstance().fetchQuotationResponse(authHeaders(), quotationId, responseId)
                : RetailApi.getInstance().getElectricianQuotation(authHeaders(), quotationId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                loaderView.setVisibility(View.GONE);
                // Any parse or read error is only logged; the loader is already hidden and the
                // list keeps its previous rows.
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        showQuotation(new JSONObject(response.body().string()));
                    } else if (response.errorBody() != null) {
                        JSONObject error = new JSONObject(response.errorBody().string());
                        if (error.has("error")) {
                            Toast.makeText(SEQuotationDetailsActivity.this, error.getString("error"), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loaderView.setVisibility(View.GONE);
                Toast.makeText(SEQuotationDetailsActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Lists the "products" of the quotation: reference, description and quantity (and the quoted
     * price, when the retailer gave one). Its expiry date and site go to QuotationPinDialog, which
     * plans the pick-up reminder on them.
     */
    public final void showQuotation(JSONObject quotation) {
        // An absent or JSON-null status keeps the value that came with the intent.
        if (quotation.has("status") && !quotation.isNull("status")) {
            quotationStatus = quotation.optString("status");
            showStatus();
        }
        // isNull is also true when the key is missing, so both cases leave the field null.
        expiryDate = quotation.isNull("expiryDate") ? null : quotation.optString("expiryDate");
        siteId = quotation.isNull("site") ? null : quotation.optString("site");
        // Cleared on every load so a reload does not add rows twice; this happens before the
        // products check, so a quotation without products shows an empty list.
        productList.removeAllViews();
        JSONArray products = quotation.optJSONArray("products");
        if (products == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < products.length(); i++) {
            JSONObject item = products.optJSONObject(i);
            // Entries that are not JSON objects are skipped without a row.
            if (item == null) {
                continue;
            }
            // A missing product still adds a row, with an empty reference and description.
            JSONObject product = item.optJSONObject("product");
            View row = inflater.inflate(R.layout.row_basket_product, productList, false);
            ((TextView) row.findViewById(R.id.tv_product_code)).setText(
                    product != null ? product.optString("commercialReference") : "");
            ((TextView) row.findViewById(R.id.tv_product_desc)).setText(
                    product != null ? product.optString("shortDescription") : "");
            // For quantity 3 and price 120 the row reads "3 x 120"; without a price it reads "3",
            // and a missing quantity gives an empty string.
            String value = item.optString("quantity");
            if (item.has("price") && !item.isNull("price")) {
                value = value + " x " + item.optString("price");
            }
            ((TextView) row.findViewById(R.id.tv_product_value)).setText(value);
            productList.addView(row);
        }
    }

    /**
     * Opened before a successful load, the dialog gets null for the date and the site.
     */
    public final void openPinDialog() {
        QuotationPinDialog dialog = new QuotationPinDialog();
        Bundle args = new Bundle();
        args.putString("bundle_quotation_request_id", quotationId);
        args.putString("bundle_quotation_request_name", quotationName);
        args.putString("bundle_quotation_request_date", expiryDate);
        args.putString("bundle_quotation_request_site", siteId);
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "QuotationPinDialog");
    }

    /**
     * Called by QuotationPinDialog once the PIN is accepted: the quotation shows as completed and
     * the retailer is rated, first with the stars of RatingDialog, which opens SERatingActivity.
     */
    public void showCompletedThenRate() {
        // Only the screen changes here; no request is sent from this method.
        quotationStatus = "Completed";
        showStatus();
        RatingDialog dialog = new RatingDialog();
        Bundle args = new Bundle();
        args.putString("bundle_quotation_request_id", quotationId);
        args.putString("bundle_name", retailerName);
        dialog.setArguments(args);
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.RatingDialog);
        // The rating dialog goes through the platform fragment manager, unlike the PIN dialog,
        // which uses the support manager; each matches the type its show call accepts.
        dialog.show(getFragmentManager(), "RatingDialog");
    }
}
