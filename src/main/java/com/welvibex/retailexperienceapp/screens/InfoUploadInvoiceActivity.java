package com.welvibex.retailexperienceapp.screens;

import android.os.Bundle;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;

import app.databinding.InvoiceUploadBinding;
import detail.DetailViewModel;

/**
 * How-to page of the invoice upload screens. "scanVisibility" shows the QR scan section and
 * "uploadImgAndPdfVisibility" the image and PDF sections; "Got it" and back close it.
 */
public class InfoUploadInvoiceActivity extends SEBaseLocActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InvoiceUploadBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_info_upload_invoice);
        DetailViewModel viewModel = new DetailViewModel();
        // Both extras default to false when absent, so a caller that passes neither flag hides
        // both sections.
        viewModel.getPrimaryState().set(getIntent().getBooleanExtra("scanVisibility", false));
        viewModel.getSecondaryState().set(getIntent().getBooleanExtra("uploadImgAndPdfVisibility", false));
        binding.setViewModel(viewModel);
        ((TextView) findViewById(R.id.tv_screen_title)).setText(getString(R.string.info));
        findViewById(R.id.btn_back).setOnClickListener(view -> finish());
        // "Got it" only closes the page, the same as back; nothing is returned to the caller.
        findViewById(R.id.submitButton).setOnClickListener(view -> finish());
    }
}
