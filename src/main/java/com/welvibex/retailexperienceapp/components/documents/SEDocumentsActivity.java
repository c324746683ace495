/*
 * Hosts the documents screen: it places a DocumentsFragment in the frame layout, shows a proceed
 * button driven by stored product selections, keeps a cart badge in step with the database, and
 * relays PDF download progress to the fragment. Two local broadcasts tie the screen to the wider
 * product flow. finishProductsFlow sends ACTION_FINISH_PRODUCTS_FLOW with the selected products,
 * and the same action received by finishReceiver closes this screen. The PDF receiver is
 * registered in onResume and removed only in onDestroy, so progress keeps reaching the fragment
 * while the screen is paused. The quotation flag must be read before replaceFragment runs, because
 * that method passes the flag to the fragment.
 */
package com.welvibex.retailexperienceapp.components.documents;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.cart.CartActivity2;
import com.welvibex.retailexperienceapp.cart.SECartActivity;
import com.welvibex.retailexperienceapp.database.model.DBProduct;
import com.welvibex.retailexperienceapp.products.SEDownloadPdfService;
import com.welvibex.retailexperienceapp.products.model.Products;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.AnalyticsLogger;
import app.common.SessionState;
import app.common.PrefsHelper;
import app.database.RetailDatabaseHelper;
import docs.DocumentsFragment;

import java.io.Serializable;
import java.util.List;

public class SEDocumentsActivity extends SEBaseLocActivity {
    public RelativeLayout cartLayout;
    public TextView cartCountView;
    public ImageView backButton;
    public TextView screenTitle;
    public Button continueButton;
    /**
     * True when the launching intent asked for quotation mode, and false when the extra is absent;
     * it is handed to the fragment as its isNotComingFromHomeScreen argument.
     */
    public boolean forQuotations;

    /**
     * Closes this screen whenever ACTION_FINISH_PRODUCTS_FLOW is broadcast locally, including the
     * broadcast this activity sends from finishProductsFlow.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SEDocumentsActivity.this.finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        Bundle bundle = getIntent().getExtras();
        // The containsKey check means an absent extra leaves the field at its default false.
        if (bundle != null && bundle.containsKey("bundle_for_quotations")) {
            forQuotations = bundle.getBoolean("bundle_for_quotations");
        }
        initView();
        // The first fragment is not added to the back stack, so it cannot be popped back to an
        // empty container.
        replaceFragment(new DocumentsFragment(), false, R.id.frame_layout);
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,
                new IntentFilter("ACTION_FINISH_PRODUCTS_FLOW"));
        setEventForAnalytics();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        // onResume drops any earlier registration of the PDF receiver before registering, so a
        // single removal here suffices.
        if (pdfStatusReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(pdfStatusReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both are refreshed on each resume so they reflect the stored selections and cart
        // contents each time the screen comes back.
        updateProceedButton();
        updateCartCount();
        // Removing before adding keeps the receiver registered only once, even though onResume
        // runs on every return to the screen. LocalBroadcastManager ignores removal of a receiver
        // that is not registered, which is the case on the first resume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pdfStatusReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(pdfStatusReceiver,
                new IntentFilter("pdf_download_status"));
    }

    public final void initView() {
        cartLayout = findViewById(R.id.rl_cart_add);
        cartCountView = findViewById(R.id.tv_cart_count);
        backButton = findViewById(R.id.btn_back);
        screenTitle = findViewById(R.id.tv_screen_title);
        continueButton = findViewById(R.id.btn_continue);
        //By default mark it as gone
        continueButton.setVisibility(View.GONE);
        cartLayout.setVisibility(View.GONE);
        screenTitle.setText(getString(R.string.documents));
        // Applies the font to the views of the inflated layout; the fragment's views are not
        // attached yet at this point, because the fragment is placed after initView.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishProductsFlow();
            }
        });

        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<DBProduct> list = RetailDatabaseHelper.getInstance().getAllProducts();
                // The cart opens only while the SessionState flag is clear; with the disabled flag
                // the alternate cart opens even when empty, otherwise only when the database holds
                // products.
                if (!SessionState.isFlagSet()) {
                    if (RetailUtils.isDisabledFlag()) {
                        startActivity(new Intent(SEDocumentsActivity.this, CartActivity2.class));
                    } else {
                        if (list.size() > 0) {
                            startActivity(new Intent(SEDocumentsActivity.this, SECartActivity.class));
                        }
                    }
                }

            }
        });
    }

    public void replaceFragment(Fragment fragment, boolean addToBackStack, int container) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        Bundle bundle = new Bundle();
        // New arguments replace any the fragment already had, and the quotation flag travels under
        // the isNotComingFromHomeScreen key.
        bundle.putBoolean("isNotComingFromHomeScreen", forQuotations);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(container, fragment);
        fragmentTransaction.commit();
    }

    public void updateProceedButton() {
        List<Products> products = PrefsHelper.getProductList(this, "products_in_preference");
        // A null list leaves the button as it was (hidden after initView), while an empty list
        // hides it.
        if (products != null) {
            if (products.size() > 0) {
                continueButton.setVisibility(View.VISIBLE);
                // The label appends the selection count, read again from preferences; for example,
                // three stored products give the proceed text followed by "(3)".
                continueButton.setText(getString(R.string.proceed) + "(" + PrefsHelper.getProductList(this, "products_in_preference").size() + ")");
            } else {
                continueButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        List<Products> products = PrefsHelper.getProductList(this, "products_in_preference");
        // With products selected, back acts like proceed and hands the selection on; otherwise
        // normal back navigation runs.
        if (products != null && products.size() > 0) {
            finishProductsFlow();
        } else {
            super.onBackPressed();
        }
    }

    public void finishProductsFlow() {
        Bundle bundle = new Bundle();
        // The stored list is sent as a Serializable extra under bundle_product_list, and a null
        // list yields a null extra.
        bundle.putSerializable("bundle_product_list", (Serializable) PrefsHelper.getProductList(this, "products_in_preference"));
        Intent intent = new Intent("ACTION_FINISH_PRODUCTS_FLOW");
        intent.putExtras(bundle);
        // Every receiver of this action gets the selection, including this activity's own
        // finishReceiver.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    public void updateCartCount() {
        try {
            List<DBProduct> products = RetailDatabaseHelper.getInstance().getAllProducts();
            if (cartCountView != null && products != null) {
                if (products.size() > 0) {
                    cartCountView.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the badge's space in the layout; with three
                    // cart rows the badge reads "3".
                    cartCountView.setText(products.size() + "");
                } else {
                    cartCountView.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void setEventForAnalytics() {
        AnalyticsLogger.logContentSelected("documents page visited",
                "Number of times Document is tapped",
                "Number of times Document is tapped");
        AnalyticsLogger.logEmptyEvent("documents page visited_by",
                "Number of times Document is tapped",
                "Number of times Document is tapped");
    }

    public BroadcastReceiver pdfStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without extras are ignored; missing int extras read as 0 and missing
            // strings as null.
            if (intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                String id = bundle.getString("pdf_id");
                String url = bundle.getString("pdf_url");
                int progress = bundle.getInt("pdf_progress");
                int status = bundle.getInt("pdf_status");
                String fileName = bundle.getString("pdf_name");
                // Updates go only to the fragment currently in the frame layout, and only when it
                // is a DocumentsFragment; otherwise the status is dropped.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
                if (fragment instanceof DocumentsFragment) {
                    ((DocumentsFragment) fragment).updateDownloadStatus(id, progress, status, url, fileName);
                }
            }
        }
    };

    /**
     * Starts SEDownloadPdfService with the URL and name. Progress reaches the fragment only
     * through pdf_download_status broadcasts caught by pdfStatusReceiver.
     */
    public void startDownloadPDFService(String pdfUrl, String pdfName) {
        Intent downloadPdfIntent = new Intent(this, SEDownloadPdfService.class);
        downloadPdfIntent.putExtra("BUNDLE_PDF_URL", pdfUrl);
        downloadPdfIntent.putExtra("BUNDLE_PDF_NAME", pdfName);
        this.startService(downloadPdfIntent);
    }
}
