package com.welvibex.retailexperienceapp.components.profilemanagement;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.ProfileData;
import com.welvibex.retailexperienceapp.models.BadgeAndCertificate;
import com.welvibex.retailexperienceapp.products.SEDownloadPdfService;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.CircleTransform;
import app.common.CountryCodeProvider;
import app.common.PrefsHelper;
import app.database.RetailDatabaseHelper;

import java.io.File;

import com.google.gson.Gson;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.imageloader.NetworkImageLoader;

public class SEBadgesAndCertificatesActivity extends SEBaseLocActivity {
    public TextView usernameText;
    public ProgressBar progressBar;
    public ImageView badgeIcon;
    public TextView downloadPdfView;
    public ImageView profileImage;
    public ImageView closeButton;
    public TextView colorStatusText;
    public ImageView membershipIcon;

    /**
     * Opens the PDF only on status 8 in the "pdf_download_status" broadcast; status 8 or 16
     * (failed) clears the progress bar and touch block.
     */
    public BroadcastReceiver pdfStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                int state = intent.getExtras().getInt("pdf_status");
                // The overlay is cleared when the download ends, then the PDF is opened on success.
                if (state == DownloadManager.STATUS_SUCCESSFUL || state == DownloadManager.STATUS_FAILED) {
                    hideProgressBar();
                }
                if (state == DownloadManager.STATUS_SUCCESSFUL) {
                    loadPdf();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Indonesia gets a separate membership tier layout; initView and handlebundle run only for
        // other countries, so progressBar, badgeIcon and downloadPdfView stay null on that path.
        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IDN")) {
            setContentView(R.layout.layout_badge_gold_silver_bronze);
            setupMembershipView();
        } else {
            setContentView(R.layout.layout_badges_certicates);
            initView();
            handlebundle();
        }
        // Runs after either layout is set, so the font reaches every view in whichever tree was
        // inflated.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

    }

    /**
     * Sets up the view components for membership-related information.
     * Initializes views such as profile image, username text, membership icon,
     * and color status text. Also, configures the close button to finish the activity.
     * If profile data exists, it sets the profile image, username, and membership
     * information accordingly.
     */
    public final void setupMembershipView() {
        // Initializing the close button view and setting its click listener to finish the activity
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Initializing the views related to the profile image, username, membership icon, and color status text
        profileImage = findViewById(R.id.profileImage);
        usernameText = findViewById(R.id.username);
        membershipIcon = findViewById(R.id.iv_membership);
        colorStatusText = findViewById(R.id.tv_color_status);

        // Retrieving the user's profile data
        ProfileData profileData = RetailDatabaseHelper.getInstance().getUserProfile();

        // Checking if profile data is available
        if (profileData != null) {
            // Building the user's profile image URL and loading it into the profileImage view as a circle
            String imageLink = "https://app.example/images/users/" + profileData.getUser().getProfileImage();
            NetworkImageLoader.getInstance(SEBadgesAndCertificatesActivity.this)
                    .load(imageLink)
                    .transform(new CircleTransform())
                    .into(profileImage);

            // Setting the user's first name and second name as the username text
            usernameText.setText(profileData.getUser().getFirstName() + " " + profileData.getUser().getSecondName());
        }

        // Checking if profile data and membership information are available
        if (profileData != null && profileData.getMembership() != null) {
            // Setting the color status text based on the user's membership title
            colorStatusText.setText(profileData.getMembership().getTitle());

            // Setting the color status text color based on the membership title
            colorStatusText.setTextColor(getResources().getColor(RetailUtils.getTierColor(profileData.getMembership().getTitle())));

            // Setting the membership icon based on the membership title
            membershipIcon.setImageResource(RetailUtils.getTierDrawable(profileData.getMembership().getTitle()));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    public void handlebundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if(bundle.containsKey("BUNDLE_BADGE_URL"))
            {
            }
            // badgeIcon is set only by initView, which onCreate always calls before this method.
            if (bundle != null && bundle.containsKey("SMALL_ICON")) {
                NetworkImageLoader.getInstance(this).load(bundle.getString("SMALL_ICON")).placeholder(R.drawable.loading_image).into(badgeIcon);

            }
        }
    }

    /**
     * Method to display certificate
     */
    public final void loadPdf() {

        // Must match the folder and file name the download service writes to, or the viewer opens
        // a missing file.
        File mPdfDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (!mPdfDir.exists()) {
            mPdfDir.mkdir();
        }
        final File file = new File(mPdfDir, "CERTIFICATE.pdf");
        try {
            // The authority must equal the FileProvider declared in the manifest; otherwise this
            // throws and the catch only logs it.
            Uri uri = FileProvider.getUriForFile(
                    this,
                    "com.welvibex.myschneider_electrician.provider",
                    new File(file.getAbsolutePath()));
            Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
            openFileIntent.setDataAndType(uri, "application/pdf");
            // NO_HISTORY drops the viewer from the back stack once the user leaves it.
            openFileIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // The read grant lets the external PDF app open the private file behind the content
            // URI.
            openFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(openFileIntent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hide the progressbar
     */
    public final void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
        // Undoes the FLAG_NOT_TOUCHABLE set in showLoadingOverlay; without it the window stays
        // unresponsive.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onResume drops any earlier registration before registering, so a single removal here
        // suffices.
        if (pdfStatusReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(pdfStatusReceiver);
        overridePendingTransition(R.anim.slide_out_up, R.anim.slide_in_up);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pdfStatusReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(pdfStatusReceiver, new IntentFilter("pdf_download_status"));
    }

    public final void initView() {

        // Initialize views
        progressBar = (ProgressBar) findViewById(R.id.pb_loading_progress);
        profileImage = (ImageView) findViewById(R.id.profileImage);
        badgeIcon = (ImageView) findViewById(R.id.iv_bagde_icon);
        ImageView badgeImage = (ImageView) findViewById(R.id.iv_badge);
        downloadPdfView = (TextView) findViewById(R.id.tv_download_pdf);
        usernameText = (TextView) findViewById(R.id.username);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        ImageView ivQrCode=(ImageView)findViewById(R.id.ivQRCode);

        ProfileData profileData = RetailDatabaseHelper.getInstance().getUserProfile();
        if (profileData != null) {
            // Load the user's profile image from its URL into the profile image view
            String imageLink = "https://app.example/images/users/" + profileData.getUser().getProfileImage();
            NetworkImageLoader.getInstance(SEBadgesAndCertificatesActivity.this).load(imageLink).transform(new CircleTransform()).into(profileImage);
            // Retrieve the stored badge and certificate data from the preferences
            String badgeAndCert = PrefsHelper.getStringPreference(this, "profileBadgeCert", "");
            // An empty string is the default when nothing was stored, so it means no badge data
            // and no QR image.
            if(badgeAndCert!=null && !badgeAndCert.isEmpty()) {

                Gson jsonSerializer = new Gson();
                profileData.setBadgeAndCertificate(jsonSerializer.fromJson(badgeAndCert, BadgeAndCertificate.class));
                if (profileData.getBadgeAndCertificate() != null) {
                    if(profileData.getBadgeAndCertificate().getQrcode() != null){
                        NetworkImageLoader.getInstance(SEBadgesAndCertificatesActivity.this).load(profileData.getBadgeAndCertificate().getQrcode())
                                .resize(450,450).into(ivQrCode);
                    }
                }
            }
            usernameText.setText(profileData.getUser().getFirstName() + " " + profileData.getUser().getSecondName());

        }

        // Set onClick listener for download PDF view
        downloadPdfView.setOnClickListener(v -> downloadCertificate(v));

        // Set onClick listener for close button
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void downloadCertificate(View view) {
        //Step1: Show the progress bar
        showLoadingOverlay();

        // Step2: Start the service that downloads the certificate PDF
        startDownloadPDFService(System.getProperty("retail.api.url", "https://app.example/") + "api/v3.9.3/electrician/certificate", "CERTIFICATE.pdf");
    }


    /**
     * Show the progressbar.
     */
    public final void showLoadingOverlay() {
        progressBar.setVisibility(View.VISIBLE);
        // Blocks all touches on the window until hideProgressBar runs, so the user cannot tap
        // download again mid-download.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * The file name given here must equal the one loadPdf opens.
     */
    public void startDownloadPDFService(String url, String filename) {
        Intent intent = new Intent(this, SEDownloadPdfService.class);
        intent.putExtra("BUNDLE_PDF_URL", url);
        intent.putExtra("BUNDLE_PDF_NAME", filename);
        startService(intent);
    }
}
