/*
 * Shows one invoice, passed as a serialized SEInvoiceDetailsModel under the "model" extra: its
 * seller, status, invoice number, purchase date, amount, verification note, and either its
 * uploaded images or its scanned QR codes. onCreate sets up the toolbar and calls
 * bindInvoiceDetails. That method finds the views and fills them, then calls showInvoiceImages,
 * showQrCodes and updateInvoiceValue in that order. Images and QR codes share one area, and each
 * method hides the other's list when it has data. When both are present, the QR codes win because
 * they are shown last.
 */
package com.welvibex.retailexperienceapp.components.offlineinvoice.thailand;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEInvoiceDetailsModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEScanProductModel;
import com.welvibex.retailexperienceapp.components.qrcodemodule.SEQRCodeScanListAdapter;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.invoice.adapter.ImageUploadAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SETHAViewInvoiceDetailsActivity extends SEBaseLocActivity {

    /**
     * Assigned in bindInvoiceDetails rather than onCreate, so they stay null when no model
     * arrives.
     */
    public TextView sellerNameText, statusText, invoiceNumberText, sellerLabel, purchaseDateLabel, purchaseDateValueText, qrCodeLabel, invoiceCopyLabel;
    public View lineDivider;
    public RecyclerView invoiceImagesList;

    //QR code list
    public RecyclerView qrCodesList = null;
    //Adapter
    public ImageUploadAdapter invoiceImagesAdapter = null;
    public SEQRCodeScanListAdapter qrCodeAdapter = null;
    //Images URL
    public List<String> invoiceUrls = new ArrayList<>();
    //QRCode list models
    public List<SEScanProductModel> scanProducts = new ArrayList<>();
    public LinearLayout invoiceValueLayout, verificationNoteLayout;
    public TextView invoiceValueText, verificationNoteText;


    /**
     * Looks up every view it needs, then fills the seller, status, number and date before
     * delegating images, QR codes and amount to the helpers below.
     */
    public final void bindInvoiceDetails(SEInvoiceDetailsModel invoiceDetails) {

        sellerNameText = findViewById(R.id.sellerName);
        sellerLabel = findViewById(R.id.sellerLabel);
        purchaseDateValueText = findViewById(R.id.purchaseDateValue);
        purchaseDateLabel = findViewById(R.id.purchaseDateLabel);
        statusText = findViewById(R.id.tv_status);
        invoiceNumberText = findViewById(R.id.tv_invoice_number);
        lineDivider = findViewById(R.id.lineDivider1);
        qrCodeLabel = findViewById(R.id.qrcode_lable);
        invoiceCopyLabel = findViewById(R.id.invoiceCopyLabel);
        invoiceValueLayout = findViewById(R.id.ll_invoice_value);
        verificationNoteLayout = findViewById(R.id.ll_verify_note);
        invoiceValueText = findViewById(R.id.invoiceValue);
        verificationNoteText = findViewById(R.id.verificationNoteValue);

        // For electricians the seller name comes from the offline retailer's company name, then
        // the retailer's, and the uploadedAgainst name when neither has a company name.
        if (RetailUtils.isElectricianUser()) {
            if (invoiceDetails.getOfflineRetailer() != null && invoiceDetails.getOfflineRetailer().getCompanyName() != null)
                sellerNameText.setText(invoiceDetails.getOfflineRetailer().getCompanyName().trim());
            else if (invoiceDetails.getRetailer() != null && invoiceDetails.getRetailer().getCompanyName() != null)
                sellerNameText.setText(invoiceDetails.getRetailer().getCompanyName().trim());
            else
                sellerNameText.setText(invoiceDetails.getUploadedAgainst().getName().trim());
        } else {

            // A non-electrician invoice with no distributor keeps the seller row as laid out.
            if (invoiceDetails.getDistributor() != null) {

                // The label is switched to distributor only when a distributor is present.
                sellerLabel.setText(getString(R.string.distributor));
                sellerNameText.setText(invoiceDetails.getDistributor().getName().trim());

            }
        }

        //QR codes list
        qrCodesList = findViewById(R.id.rv_qr_codes);
        //Images list
        invoiceImagesList = findViewById(R.id.rv_images_list);
        //Status change
        if (invoiceDetails.getStatus().equalsIgnoreCase("Pending")) {
            // Only "Pending" and "Rejected" are matched, ignoring case; any other status is shown
            // in the primary colour with the verified text.
            statusText.setTextColor(getResources().getColor(R.color.colorTextOrange));
            statusText.setText(getResources().getString(R.string.pending_str));
        } else if (invoiceDetails.getStatus().equalsIgnoreCase("Rejected")) {
            statusText.setTextColor(getResources().getColor(R.color.colorTextRed));
            statusText.setText(getResources().getString(R.string.rejected_str));
        } else {
            statusText.setTextColor(getResources().getColor(R.color.colorPrimary));
            statusText.setText(getResources().getString(R.string.verified_str));
        }
        invoiceNumberText.setText(invoiceDetails.getInvoiceId());
        //Purchase date set
        if (invoiceDetails.getPurchaseDate() == null) {
            // Without a date, the value, its label and the divider are hidden together.
            purchaseDateValueText.setVisibility(View.GONE);
            purchaseDateLabel.setVisibility(View.GONE);
            lineDivider.setVisibility(View.GONE);
        } else {
            purchaseDateValueText.setText(RetailUtils.formatDateDayMonthYear(invoiceDetails.getPurchaseDate()));
        }

        // Recycler view for invoice images
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SETHAViewInvoiceDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
        invoiceImagesList.setLayoutManager(linearLayoutManager);
        // The adapter is built before showInvoiceImages fills invoiceUrls and calls
        // notifyDataSetChanged.
        invoiceImagesAdapter = new ImageUploadAdapter(invoiceUrls, SETHAViewInvoiceDetailsActivity.this, false);
        invoiceImagesList.setAdapter(invoiceImagesAdapter);
        //Show images list based on availability
        showInvoiceImages(invoiceDetails);
        //Show QR codes
        showQrCodes(invoiceDetails.getQrcodes());

        //Invoive value show
        updateInvoiceValue(invoiceDetails);

    }

    public final void updateInvoiceValue(SEInvoiceDetailsModel invoiceDetails) {
        // Formatted up front; shown when the verified amount is missing or zero, and for statuses
        // other than verified or rejected.
        String uploadedValueString = SEInvoiceDetailsModel.getFormattedCurrencyStringWithBigDecimal(invoiceDetails.getAmount());
        // Verified and Rejected invoices can show a checked amount and a note; other statuses show
        // only the uploaded amount.
        if ((invoiceDetails.getStatus() != null) && (invoiceDetails.getStatus().equalsIgnoreCase("Verified")

                || invoiceDetails.getStatus().equalsIgnoreCase("Rejected"))) {
            //Verification note
            if (invoiceDetails.getVerificationNote() != null) {
                verificationNoteLayout.setVisibility(View.VISIBLE);
                verificationNoteText.setText(invoiceDetails.getVerificationNote().trim());
            }

            String verifiedValueString = SEInvoiceDetailsModel.getFormattedCurrencyStringWithBigDecimal(invoiceDetails.getVerifiedAmount());
            // compareTo rather than equals makes zero at any scale, such as 0.00, count as zero.
            // Example: verified 0.00 with an uploaded 1500 shows 1500; when both are zero or null,
            // the value row keeps its layout visibility.
            if ((invoiceDetails.getVerifiedAmount() != null) && !(invoiceDetails.getVerifiedAmount().compareTo(BigDecimal.ZERO) == 0)) {
                invoiceValueLayout.setVisibility(View.VISIBLE);
                invoiceValueText.setText(verifiedValueString);
            } else if ((invoiceDetails.getAmount() != null) && !(invoiceDetails.getAmount().compareTo(BigDecimal.ZERO) == 0)) { //If verified value null or zero, take the value of uploaded value

                //Invoive value show
                invoiceValueLayout.setVisibility(View.VISIBLE);
                invoiceValueText.setText(uploadedValueString);
            }
        } else {
            // The note is hidden for every status other than verified or rejected.
            verificationNoteLayout.setVisibility(View.GONE);

            if ((invoiceDetails.getAmount() != null) && !(invoiceDetails.getAmount().compareTo(BigDecimal.ZERO) == 0)) {
                //Invoive value show
                invoiceValueLayout.setVisibility(View.VISIBLE);
                invoiceValueText.setText(uploadedValueString);
            }
        }
    }

    /**
     * Shows the uploaded invoice images, if any, in place of the QR code list.
     *
     * @param invoiceDetails invoice model
     */
    public final void showInvoiceImages(SEInvoiceDetailsModel invoiceDetails) {
        // A null or empty image list returns early, leaving both lists at their layout visibility.
        if (invoiceDetails.getInvoices() == null || (invoiceDetails.getInvoices().size() == 0))
            return;
        qrCodesList.setVisibility(View.GONE);
        qrCodeLabel.setVisibility(View.GONE);
        invoiceImagesList.setVisibility(View.VISIBLE);
        invoiceCopyLabel.setVisibility(View.VISIBLE);

        // URLs are appended to invoiceUrls, the list the adapter was built with.
        invoiceUrls.addAll(invoiceDetails.getInvoices());
        if (invoiceImagesAdapter != null)
            invoiceImagesAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the scanned QR codes, if any, in place of the invoice images.
     *
     * @param qrCodes QR code array
     */
    public final void showQrCodes(List<SEInvoiceDetailsModel.QRCodes> qrCodes) {
        // No QR codes leaves whatever showInvoiceImages set up.
        if ((qrCodes == null || (qrCodes.isEmpty())))
            return;

        SEScanProductModel scanProductModel;
        int i = 0;
        // Each QR code is copied field by field into a SEScanProductModel, the type the list
        // adapter takes; points are widened to double.
        while (i < qrCodes.size()) {

            scanProductModel = new SEScanProductModel();
            scanProductModel.set_id(qrCodes.get(i).getmId());
            scanProductModel.setQrcode(qrCodes.get(i).getmQrcode());
            scanProductModel.setNode(qrCodes.get(i).getmNode());
            scanProductModel.setRange(qrCodes.get(i).getmRange());
            scanProductModel.setWeblink(qrCodes.get(i).getmWebLink());
            scanProductModel.setPoint((double) qrCodes.get(i).getPoints());
            scanProductModel.setProduct(qrCodes.get(i).getProduct());
            scanProducts.add(scanProductModel);
            i++;
        }

        // Runs after showInvoiceImages, so it hides the image list even when images were shown.
        qrCodesList.setVisibility(View.VISIBLE);
        qrCodeLabel.setVisibility(View.VISIBLE);
        invoiceImagesList.setVisibility(View.GONE);
        invoiceCopyLabel.setVisibility(View.GONE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SETHAViewInvoiceDetailsActivity.this, LinearLayoutManager.VERTICAL, false);
        qrCodesList.setLayoutManager(linearLayoutManager);
        qrCodeAdapter = new SEQRCodeScanListAdapter(this, scanProducts);
        qrCodeAdapter.setInvoiceStatus(true);
        qrCodesList.setAdapter(qrCodeAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_seview_invoice_details_thailand);
        /*Set the toolbar */
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.viewinvoice));
        toolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(R.string.viewinvoice);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

        // bindInvoiceDetails is skipped when no model arrives, leaving the layout as inflated.
        SEInvoiceDetailsModel invoiceDetails = (SEInvoiceDetailsModel) getIntent().getSerializableExtra("model");
        if (invoiceDetails != null) {
            bindInvoiceDetails(invoiceDetails);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, and the item still goes on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
