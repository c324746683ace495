/*
 * Shows the details of one push notification. handleBundle reads the id from the launching intent,
 * marks the notification read and fetches its details through RetailApi. bindNotification then
 * hands off to another screen or a dialog for some notification types, or fills the title,
 * comment, attachment, call-to-action and like/dislike views. The browserType and actionUrl
 * fields, set during binding, decide where the call-to-action button leads when it is tapped. An
 * .mp3 attachment is downloaded to a local file and played by a MediaPlayer, whose progress the
 * shared handler polls every 50 ms until onDestroy releases it. Like, dislike, share, view and
 * visit actions are logged to analytics.
 */
package com.welvibex.retailexperienceapp.components.pushnotifications;

import com.google.gson.Gson;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.cart.CartActivity2;
import com.welvibex.retailexperienceapp.cart.SECartActivity;
import com.welvibex.retailexperienceapp.components.camera.SECameraActivity;
import com.welvibex.retailexperienceapp.components.chat.SEChatImageFullScreenActivity;
import com.welvibex.retailexperienceapp.components.chat.SEMessagesActivity;
import com.welvibex.retailexperienceapp.components.customercare.SECustomerSupportActivity;
import com.welvibex.retailexperienceapp.components.documents.SEDocumentsActivity;
import com.welvibex.retailexperienceapp.components.talvevia.SEPostsActivity;
import com.welvibex.retailexperienceapp.components.talvevia.SETopicsActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.SEInvoiceHistoryActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.SEUploadInvoiceActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.thailand.SETHAInvoiceHistoryActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.thailand.SETHAUploadInvoiceActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.vietnam.SEVietnamUploadInvoiceActivity;
import com.welvibex.retailexperienceapp.components.profilemanagement.SEProfileActivity;
import com.welvibex.retailexperienceapp.components.qrcodemodule.SEQRCodeScanActivity;
import com.welvibex.retailexperienceapp.components.quotations.SEQuotationsActivity;
import com.welvibex.retailexperienceapp.components.referralmanagement.SEReferralActivity;
import com.welvibex.retailexperienceapp.components.rewards.SERedeemListActivity;
import com.welvibex.retailexperienceapp.components.rewards.SERewardsActivity;
import com.welvibex.retailexperienceapp.components.rewards.scratchcard.SEScratchViewActivity;
import com.welvibex.retailexperienceapp.components.rewards.thailand.SETHARewardsActivity;
import com.welvibex.retailexperienceapp.components.secretcode.SESecretCodeScanActivity;
import com.welvibex.retailexperienceapp.components.settings.SESettingsActivity;
import com.welvibex.retailexperienceapp.components.survey.SECustomSurveyActivity;
import com.welvibex.retailexperienceapp.components.survey.SESurveyActivity;
import com.welvibex.retailexperienceapp.components.userlevels.views.SEUserLevelActivity;
import com.welvibex.retailexperienceapp.velrovia.SEEQuoteActivity;
import com.welvibex.retailexperienceapp.events.SESpecialEventActivity;
import com.welvibex.retailexperienceapp.feedback.SEFeedbackActivityV2;
import com.welvibex.retailexperienceapp.inventory.ActivityInventoryCategory;
import com.welvibex.retailexperienceapp.models.NotificationDetailsModel;
import com.welvibex.retailexperienceapp.partner.SEPartnerActivity;
import com.welvibex.retailexperienceapp.products.SECategoryActivity;
import com.welvibex.retailexperienceapp.products.SERangeActivity;
import com.welvibex.retailexperienceapp.products.SERangeDetailActivity;
import com.welvibex.retailexperienceapp.programs.SEProgramEnrollActivity;
import com.welvibex.retailexperienceapp.programs.SEProgramRemovedActivity;
import com.welvibex.retailexperienceapp.programs.SEProgramsActivity;
import com.welvibex.retailexperienceapp.programs.sellin_dispuite.SEReportDataHistoryActivity;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;
import com.welvibex.retailexperienceapp.screens.SEAboutActivity;
import com.welvibex.retailexperienceapp.screens.SEHelpScreenActivity;
import com.welvibex.retailexperienceapp.screens.SEMoreActivity;
import com.welvibex.retailexperienceapp.screens.SESalesDashboardActivity;
import com.welvibex.retailexperienceapp.screens.WebViewActivity;
import com.welvibex.retailexperienceapp.sites.SiteListActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;
import com.welvibex.retailexperienceapp.videos.SELearningActivityV2;
import com.welvibex.retailexperienceapp.videos.youtubeplayer.presentation.activity.SEYoutubePlayerActivityV1;

import app.api2.RetailApi;
import app.common.Analytics;
import app.common.AnalyticsLogger;
import app.common.CountryCodeProvider;
import app.database.RetailDatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;

public class SENotificationDetailsActivity extends SEBaseLocActivity {
    public final String tag = SENotificationDetailsActivity.class.getSimpleName();
    public TextView screenTitle;
    public ImageView backButton;
    /**
     * Stays null until handleBundle finds one of its two id keys. likeNotification and
     * dislikeNotification return early while it is null, so no vote is sent without an id.
     */
    public String notificationId = null;
    public LinearLayout detailsLayout;
    public LinearLayout likeDislikeLayout;
    public LinearLayout likeLayout;
    public LinearLayout dislikeLayout;
    public LinearLayout shareLayout;
    public LinearLayout deleteAllLayout;
    public LinearLayout addToProjectLayout;
    public LinearLayout voiceNotePlayerLayout;
    public ImageView notifyImage;
    public ImageView likeIcon, dislikeIcon;
    public TextView fileText;
    public TextView commentText;
    /**
     * Filled only from the BUNDLE_PROGRAM_ID extra. bindNotification forwards it to the enroll
     * screen only when it is non-null.
     */
    public String programId = null;
    public TextView likeText;
    public TextView dislikeText;
    public TextView titleText;
    public AppCompatTextView notificationTitle, notificationDesc, startTimeText, endTimeText;
    public AppCompatSeekBar playSeekBar;
    public ProgressBar loadingProgress;
    public AppCompatButton programEnrollButton, callToActionButton;
    /**
     * Set by loadImage or loadGif, and stays null for other attachments. onShareClicked uses its
     * nullness to choose between sharing the displayed image and sharing text only.
     */
    public String imageUrl;
    public AppCompatImageView playButton;
    /**
     * Created only in playAudio. The play button does nothing while it is null, and onDestroy
     * releases it and sets it back to null.
     */
    public MediaPlayer mediaPlayer;
    public AppCompatTextView programDetailsPdfView;
    /**
     * Playback position and length, both in milliseconds. They feed the seek bar range and the "mm
     * : ss" labels.
     */
    public int currentPosition = 0;
    public int duration = 0;
    /**
     * Built with the no-argument constructor while the activity is constructed, so it posts to the
     * main thread's looper. That is why progressUpdater can touch views directly.
     */
    public Handler handler = new Handler();
    /**
     * Assigned only when the attachment ends in .mp3, just before loadAudioNotification. loadAudio
     * reads the file name from it, and playAudio reads the title and comment from it.
     */
    public NotificationDetailsModel notificationModel;
    /**
     * Both start as empty strings, not null, so the trim and equalsIgnoreCase calls in the
     * call-to-action listener work even when binding never set them. An empty browserType falls
     * through to the last branch, which opens actionUrl with ACTION_VIEW.
     */
    public String browserType = "", actionUrl = "";
    /**
     * Prefix tested before the general "http" test in the call-to-action listener. Because this
     * prefix also starts with "http", the order of the two tests decides which screen opens.
     */
    public String youtubeUrl = "https://www.youtube.com";

    public SENotificationDetailsActivity() {
        // Share target for a loaded bitmap; this instance is not kept
        new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Writes the loaded bitmap as a JPEG into a QuotationPDF subfolder of the app's
                // private files directory and shares it. The folder is created on first use.
                File file = new File(getFilesDir() + "/QuotationPDF");
                if (!file.exists()) {
                    file.mkdir();
                }

                try {
                    File myImageFile = new File(file, "notification.jpg"); // Create image file
                    if (myImageFile.exists()) {
                        // Removing an earlier notification.jpg means the shared file holds only
                        // this bitmap.
                        myImageFile.delete();
                    }
                    myImageFile.createNewFile();
                    FileOutputStream fos = new FileOutputStream(myImageFile);
                    // JPEG quality 90 on the 0–100 scale, a trade-off between file size and
                    // clarity.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                    fos.close();
                    myImageFile.getAbsolutePath();

                    String pathFile = myImageFile.getAbsolutePath();
                    if (pathFile != null && new File(pathFile).exists()) {
                        // The receiving app gets a FileProvider content URI instead of a raw path,
                        // so it can read the file through the grant flag that shareNotification
                        // sets. getUriForFile throws when the authority or path is not configured
                        // for a provider, and the catch below absorbs that.
                        Uri pathToMyAttachedFile =
                                FileProvider.getUriForFile(SENotificationDetailsActivity.this,
                                        "com.welvibex.myschneider_electrician.provider", myImageFile);
                        shareNotification(pathToMyAttachedFile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        new Handler();
    }

    /**
     * initView must run after setContentView, because each of its findViewById calls reads the
     * inflated layout. Without that order every view field would be null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details2);
        initView();
    }

    /**
     * Looks up the views, sets their starting visibility, and then calls handleBundle, which
     * enqueues the network fetch. Retrofit delivers its callbacks on the main thread, and they
     * cannot run until this method returns. So the listeners set after handleBundle are always in
     * place before bindNotification fills the screen.
     */
    public final void initView() {
        callToActionButton = findViewById(R.id.bt_call_to_action);
        screenTitle = findViewById(R.id.tv_screen_title);
        detailsLayout = findViewById(R.id.ll_details);
        notifyImage = findViewById(R.id.iv_notify_image);
        fileText = findViewById(R.id.tv_file);
        commentText = findViewById(R.id.tv_comment);
        titleText = findViewById(R.id.tv_title_notif);
        likeDislikeLayout = findViewById(R.id.ll_like_dislike);
        likeLayout = findViewById(R.id.ll_like);
        likeIcon = findViewById(R.id.iv_like);
        dislikeIcon = findViewById(R.id.iv_dislike);
        likeText = findViewById(R.id.tv_like);
        dislikeText = findViewById(R.id.tv_dislike);
        dislikeLayout = findViewById(R.id.ll_dislike);
        shareLayout = findViewById(R.id.ll_share);
        voiceNotePlayerLayout = findViewById(R.id.ll_voice_note_player);
        notificationTitle = findViewById(R.id.tv_notification_title);
        notificationDesc = findViewById(R.id.tv_notification_desc);
        startTimeText = findViewById(R.id.tv_start_time);
        endTimeText = findViewById(R.id.tv_end_time);
        playSeekBar = findViewById(R.id.play_seekbar);
        playButton = findViewById(R.id.img_play);
        AppCompatTextView tv_program_title = findViewById(R.id.tv_program_title);
        AppCompatTextView tv_program_desc = findViewById(R.id.tv_program_desc);
        AppCompatTextView tv_program_category = findViewById(R.id.tv_program_category);
        AppCompatTextView tv_program_start_date = findViewById(R.id.tv_program_start_date);
        AppCompatTextView tv_program_end_date = findViewById(R.id.tv_program_end_date);

        programDetailsPdfView = findViewById(R.id.tv_program_details_pdf);
        // The underline flag is ORed into the existing paint flags, so flags set by the layout or
        // theme are kept.
        programDetailsPdfView.setPaintFlags(programDetailsPdfView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        programEnrollButton = findViewById(R.id.btn_program_enroll);
        LinearLayout ll_program_enroll = findViewById(R.id.ll_program_enroll);
        shareLayout.setVisibility(View.VISIBLE);
        addToProjectLayout = findViewById(R.id.ll_add_to_project);
        // findViewById returns null when the inflated layout has no view with that id. These
        // checks let the layout omit the add-to-project and delete-all rows.
        if (addToProjectLayout != null) {
            addToProjectLayout.setVisibility(View.GONE);
        }
        deleteAllLayout = findViewById(R.id.ll_delete_all);
        if (deleteAllLayout != null) {
            deleteAllLayout.setVisibility(View.GONE);
        }
        loadingProgress = findViewById(R.id.pb_loading_progress);
        // Hidden at first. fetchNotification and loadAudio show it while their requests run.
        loadingProgress.setVisibility(View.GONE);
        screenTitle.setText(getString(R.string.notification_str));
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Sets the font on every view under the window's root before binding fills the texts.
        // titleText later gets the same typeface again, this time bold.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        handleBundle();

        shareLayout.setOnClickListener(view -> onShareClicked(view));
        // The icon shows the action the next tap will take. While audio plays it shows pause, and
        // once paused it shows play. Before playAudio creates the player, taps are ignored.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        playButton.setImageResource(R.drawable.ic_media_play_dark);
                        mediaPlayer.pause();
                    } else {
                        playButton.setImageResource(R.drawable.ic_media_pause_dark);
                        mediaPlayer.start();
                    }
                }
            }
        });

        // The enroll button sends no request. It only shows the success dialog.
        programEnrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSuccessDialog();

            }
        });
        programDetailsPdfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProgramDetailsPdfClicked();
            }
        });
        // Logged once for each creation of the screen, before any details have loaded.
        logViewEvent();
        // Routing for the call-to-action button, read at tap time from browserType and actionUrl.
        // For example, browserType "In-App" with actionUrl " rewards " trims to "rewards" and
        // opens SETHARewardsActivity when the country ISO is THA, and SERewardsActivity otherwise.
        // With browserType "External", the same string would go to ACTION_VIEW instead.
        callToActionButton.setOnClickListener(view -> {
            // The match ignores case, so "in-app" or "IN-APP" also choose in-app routing.
            if (browserType.equalsIgnoreCase("In-App")) {
                Intent intent;
                // The player test comes before the "http" test because the player prefix also
                // starts with "http". Swapping the two would send video links to the web view.
                if (actionUrl.trim().startsWith(youtubeUrl)) {

                    // The context given to the Intent only supplies the package for the component.
                    // The activity's own startActivity call after the switch is what launches it.
                    intent = new Intent(SERetailApp.getInstance(), SEYoutubePlayerActivityV1.class);
                    intent.putExtra("VIDEOPLAYER", actionUrl);

                } else if (actionUrl.trim().startsWith("http")) {
                    intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("WEB_LINK", actionUrl);

                } else {
                    String countryIso = SERetailApp.getInstance().getCountryIso();
                    // Maps a trimmed keyword to a screen. Any unknown keyword returns without
                    // navigating. Several keywords are gated by RetailUtils.isElectricianUser,
                    // some allowed only when it is true and some only when it is false, and a
                    // failed gate also returns silently.
                    switch (actionUrl.trim()) {
                        case "feedback":
                            intent = new Intent(this, SEFeedbackActivityV2.class);
                            break;
                        case "custom_survey":
                            intent = new Intent(this, SECustomSurveyActivity.class);
                            break;
                        case "profile":
                            intent = new Intent(this, SEMoreActivity.class);
                            break;
                        case "inbox":
                            intent = new Intent(this, SENotificationActivity.class);
                            break;
                        // Returns when isElectricianUser is true. retailer_chat opens the same
                        // messages screen with no check at all.
                        case "electrician_chat":
                            if (RetailUtils.isElectricianUser()) {
                                return;
                            }
                            intent = new Intent(this, SEMessagesActivity.class);
                            break;
                        case "retailer_chat":
                            intent = new Intent(this, SEMessagesActivity.class);
                            break;
                        case "support":
                            intent = new Intent(this, SECustomerSupportActivity.class);
                            break;
                        case "sales":
                            if (RetailUtils.isElectricianUser()) {
                                return;
                            }
                            intent = new Intent(this, SESalesDashboardActivity.class);
                            break;
                        case "rewards":
                            if (countryIso.equalsIgnoreCase("THA")) {
                                intent = new Intent(this, SETHARewardsActivity.class);
                            } else {
                                intent = new Intent(this, SERewardsActivity.class);
                            }
                            break;
                        case "programs":
                            if (RetailUtils.isElectricianUser()) {
                                return;
                            }
                            intent = new Intent(this, SEProgramsActivity.class);
                            break;
                        case "settings":
                            intent = new Intent(this, SESettingsActivity.class);
                            break;
                        case "cart":
                            // When RetailUtils.isDisabledFlag is true, CartActivity2 opens;
                            // otherwise SECartActivity opens.
                            if (RetailUtils.isDisabledFlag()) {
                                intent = new Intent(this, CartActivity2.class);
                            } else {
                                intent = new Intent(this, SECartActivity.class);
                            }
                            break;
                        case "projects":
                            if (RetailUtils.isElectricianUser()) {
                                intent = new Intent(this, SiteListActivity.class);
                            } else {
                                return;
                            }
                            break;
                        case "redemption":
                            intent = new Intent(this, SERedeemListActivity.class);
                            break;
                        case "profile_details":
                            intent = new Intent(this, SEProfileActivity.class);
                            break;
                        case "nps_survey":
                            intent = new Intent(this, SESurveyActivity.class);
                            break;
                        case "home":
                            intent = new Intent(this, HomeScreenActivityV2.class);
                            break;
                        case "learning_video":
                            intent = new Intent(this, SELearningActivityV2.class);
                            break;
                        // "quotation" and "orders" reach the same quotations screen from opposite
                        // sides of the electrician check. For any one user, only one of the two
                        // keywords navigates.
                        case "quotation":
                            if (RetailUtils.isElectricianUser()) {
                                return;
                            }
                            intent = new Intent(this, SEQuotationsActivity.class);
                            break;
                        case "orders":
                            if (RetailUtils.isElectricianUser()) {
                                intent = new Intent(this, SEQuotationsActivity.class);
                            } else {
                                return;
                            }
                            break;

                        // "retailer" and "distributors" both open SEPartnerActivity, but for
                        // opposite user types. Electrician users reach it only through "retailer",
                        // and other users only through "distributors".
                        case "retailer":
                            if (RetailUtils.isElectricianUser()) {
                                intent = new Intent(this, SEPartnerActivity.class);
                            } else {
                                return;
                            }
                            break;
                        case "range":
                            intent = new Intent(this, SERangeActivity.class);
                            break;
                        case "easy_quote":
                            if (RetailUtils.isElectricianUser()) {
                                intent = new Intent(this, SEEQuoteActivity.class);
                            } else {
                                return;
                            }
                            break;
                        case "scan_qr_code":
                            intent = new Intent(this, SEQRCodeScanActivity.class);
                            break;
                        case "inventory":
                            if (RetailUtils.isElectricianUser()) {
                                return;
                            }
                            intent = new Intent(this, ActivityInventoryCategory.class);
                            break;
                        case "products":
                            intent = new Intent(this, SECategoryActivity.class);
                            break;
                        case "invoice_upload":
                            // The Vietnam test reads CountryCodeProvider, while the other tests
                            // read countryIso. Example: a VNM user who is not an electrician fails
                            // the first test, then falls to the THA/SAU test, and ends at
                            // SEUploadInvoiceActivity. A THA or SAU user gets the THA screen
                            // whatever the user type.
                            if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM") && (RetailUtils.isElectricianUser())) {
                                intent = new Intent(this, SEVietnamUploadInvoiceActivity.class);
                            } else if (countryIso.equalsIgnoreCase("THA") || countryIso.equalsIgnoreCase("SAU")) {
                                intent = new Intent(this, SETHAUploadInvoiceActivity.class);
                            } else {
                                intent = new Intent(this, SEUploadInvoiceActivity.class);
                            }
                            break;
                        case "invoice_history":
                            // Only an electrician user in THA or SAU gets the THA history screen.
                            // Every other combination opens SEInvoiceHistoryActivity.
                            if (countryIso.equalsIgnoreCase("THA") || countryIso.equalsIgnoreCase("SAU")) {
                                if (RetailUtils.isElectricianUser()) {
                                    intent = new Intent(this, SETHAInvoiceHistoryActivity.class);
                                } else {
                                    intent = new Intent(this, SEInvoiceHistoryActivity.class);
                                }
                            } else {
                                intent = new Intent(this, SEInvoiceHistoryActivity.class);
                            }
                            break;
                        case "invite":
                            intent = new Intent(this, SEReferralActivity.class);
                            break;
                        case "about":
                            intent = new Intent(this, SEAboutActivity.class);
                            break;
                        case "help":
                            intent = new Intent(this, SEHelpScreenActivity.class);
                            break;
                        case "special_event_screen":
                            intent = new Intent(this, SESpecialEventActivity.class);
                            // The FROM extra tells the event screen it was opened from a
                            // notification.
                            intent.putExtra("FROM", "NOTIFICATION");
                            break;
                        case "deal_of_the_day":
                            intent = new Intent(this, SEScratchViewActivity.class);
                            break;
                        case "scan_secret_code":
                            intent = new Intent(this, SESecretCodeScanActivity.class);
                            break;
                        case "expert_forum":
                            if (RetailUtils.isElectricianUser()) {
                                intent = new Intent(this, SETopicsActivity.class);
                            } else {
                                return;
                            }

                            break;
                        case "posts":
                            if (RetailUtils.isElectricianUser()) {
                                intent = new Intent(this, SEPostsActivity.class);
                            } else {
                                return;
                            }
                            break;
                        case "reported_data_history":
                            intent = new Intent(this, SEReportDataHistoryActivity.class);
                            break;
                        case "documents":
                            intent = new Intent(this, SEDocumentsActivity.class);
                            break;
                        case "shoot_order":
                            if (RetailUtils.isElectricianUser()) {
                                intent = new Intent(this, SECameraActivity.class);
                                // Both extras pass the camera mode and the header title that
                                // SECameraActivity reads for the shoot-an-order flow.
                                intent.putExtra("CAMERAVALUE", "SHOOTANORDER");
                                intent.putExtra("headerName", getResources().getString(R.string.shoot_order_txt));
                            } else {
                                return;
                            }
                            break;
                        case "distributors":
                            if (RetailUtils.isElectricianUser()) {

                                return;
                            } else {
                                intent = new Intent(this, SEPartnerActivity.class);
                            }
                            break;
                        default:
                            return;
                    }
                }
                // Reached only when a branch above assigned an intent. Every gated or unknown case
                // has already returned.
                startActivity(intent);
            } else if (browserType.equalsIgnoreCase("External")) {
                try {
                    // For an external link, the system picks a handler for the URI. When no app
                    // can handle it, startActivity throws, and the catch turns that into the
                    // invalid-link toast.
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(actionUrl));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.invalid_link), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Any other browserType, including the empty default, is handled the same way as
                // "External".
                try {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(actionUrl));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.invalid_link), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public final void onProgramDetailsPdfClicked() {

    }

    public final void showSuccessDialog() {
        // Builds a non-cancelable dialog, so back and outside touches do not close it. Only the OK
        // text dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.program_success_dialog, null);
        builder.setView(dialogView);

        builder.setCancelable(false);
        // This call walks the activity's window, not dialogView. That is why each dialog text
        // below takes the typeface one by one.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        Typeface font = Typeface.createFromAsset(getAssets(), "nunito-regular.ttf");
        TextView tv_screen_title = dialogView.findViewById(R.id.tv_screen_title);
        tv_screen_title.setText(R.string.success_str);
        tv_screen_title.setTypeface(font);

        AppCompatTextView tv_success_msg = dialogView.findViewById(R.id.tv_success_msg);
        tv_success_msg.setTypeface(font);

        // The dialog is created before the OK listener is attached, so the listener can capture
        // the final reference and dismiss it.
        final AlertDialog dialog = builder.create();
        AppCompatTextView tv_ok = dialogView.findViewById(R.id.tv_ok);
        tv_ok.setTypeface(font);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void onShareClicked(View v) {
        // Shares first and then logs. The fixed analytics key is used as the event name, the
        // parameter name and the value.
        shareImage(imageUrl);
        logShareEvent("Number of times Notification Share is tapped");
    }

    public final void shareImage(String imageUrl) {

        // A non-null imageUrl means loadImage or loadGif ran. In that case the picture currently
        // in notifyImage is written to a file and attached. Otherwise only the comment text is
        // shared.
        if (imageUrl != null) {
            shareImageFile();
        } else {
            shareNotification(null);
        }
    }

    /**
     * Updates the UI optimistically by showing the disliked state before the request. A network
     * failure, a parse exception, or an error body holding an "error" key resets both icons to
     * grey rather than to the previous state. A successful reply sets the disliked state again.
     */
    public void dislikeNotification() {
        if (notificationId == null) {
            return;
        }
        try {
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
            updateLikeState(false, true);
            RetailApi.getInstance().dislikeNotification(headers, notificationId).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    updateLikeState(false, false);
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {
                            // string() consumes the response body. A body that is not JSON throws
                            // here, and the catch resets the icons to grey.
                            JSONObject jsonResponse = new JSONObject(response.body().string());
                            jsonResponse.has("success");
                            updateLikeState(false, true);
                        } else {
                            JSONObject jsonResponse = new JSONObject(response.errorBody().string());
                            boolean error = jsonResponse.has("error");
                            if (error) {
                                updateLikeState(false, false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        updateLikeState(false, false);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors dislikeNotification. It shows the liked state at once, keeps it on success, and
     * greys both icons on failure, on an error body with an "error" key, or on a parse exception.
     */
    public void likeNotification() {
        if (notificationId == null) {
            return;
        }
        try {
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
            updateLikeState(true, false);
            RetailApi.getInstance().likeNotification(headers, notificationId).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    updateLikeState(false, false);
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {
                            JSONObject jsonResponse = new JSONObject(response.body().string());
                            jsonResponse.has("success");
                            updateLikeState(true, false);
                        } else {
                            JSONObject jsonResponse = new JSONObject(response.errorBody().string());
                            boolean error = jsonResponse.has("error");
                            if (error) {
                                updateLikeState(false, false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        updateLikeState(false, false);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fetchNotification(String notificationId) {
        try {
            // Loading state: the progress bar is shown, and the details are made INVISIBLE rather
            // than GONE, so the layout keeps its space. The like bar is hidden until a model
            // binds.
            loadingProgress.setVisibility(View.VISIBLE);
            detailsLayout.setVisibility(View.INVISIBLE);
            likeDislikeLayout.setVisibility(View.GONE);
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
            RetailApi.getInstance().getNotificationDetails(headers, notificationId).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(SENotificationDetailsActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    loadingProgress.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {
                            String notificationJson = response.body().string();
                            loadingProgress.setVisibility(View.GONE);
                            // Gson returns null for an empty body. That skips binding and the
                            // visit log, but the details layout below is still revealed.
                            NotificationDetailsModel notificationDetailsModel = new Gson().fromJson(notificationJson, NotificationDetailsModel.class);
                            if (notificationDetailsModel != null) {
                                likeDislikeLayout.setVisibility(View.VISIBLE);
                                // A null notification type or other failure inside
                                // bindNotification throws into the catch below, which hides the
                                // progress bar.
                                bindNotification(notificationDetailsModel);
                                // Logged after binding even when bindNotification has already
                                // started another screen and called finish.
                                logVisitEvent(notificationDetailsModel.getTitle());
                            }
                        } else {
                            JSONObject jsonResponse = new JSONObject(response.errorBody().string());
                            boolean error = jsonResponse.has("error");
                            if (error) {
                                String errorString = jsonResponse.getString("error");
                                Toast.makeText(SENotificationDetailsActivity.this, errorString, Toast.LENGTH_LONG).show();
                            }
                        }
                        // Runs on both the success path and the HTTP error path, so the layout
                        // becomes visible even when only an error toast was shown.
                        detailsLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        loadingProgress.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The new thread only builds the headers and enqueues the call. The request itself runs on
     * Retrofit's own executor. Every outcome, success, error or exception, is dropped, so a
     * failure to mark the notification read is not shown to the user.
     */
    public void markNotificationRead(final String notificationId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
                    RetailApi.getInstance().markNotificationRead(headers, notificationId).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                        }

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                if (response.isSuccessful()) {
                                    JSONObject jsonResponse = new JSONObject(response.body().string());
                                    jsonResponse.has("success");
                                } else {
                                    JSONObject jsonResponse = new JSONObject(response.errorBody().string());
                                    jsonResponse.has("error");
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                } catch (Exception e) {

                }
            }
        }).start();
    }

    /**
     * Dispatches on the notification type. "program" notifications for a new program or a removed
     * retailer open their own screens and finish this one. "video" opens the player and finishes.
     * "userlevel" shows a dialog and returns. Every other case, including other program sub-types,
     * fills the views of this screen.
     */
    public void bindNotification(NotificationDetailsModel notificationDetailsModel) {
        if (notificationDetailsModel.getNotificationType().equalsIgnoreCase("program")) {

            Intent intent;
            if (notificationDetailsModel.getNotificationFor().equalsIgnoreCase("New program")) {

                intent = new Intent(this, SEProgramEnrollActivity.class);

                if (programId != null) {
                    intent.putExtra("BUNDLE_PROGRAM_ID", programId);
                }

                intent.putExtra("BUNDLE_ADMIN_COMMENT", notificationDetailsModel.getAdminComment());
                // The program data from the model travels to the enroll screen in the intent,
                // together with the admin comment and, when present, programId.
                intent.putExtra("BUNDLE_PROGRAM_DATA", notificationDetailsModel.getProgramData());
                startActivity(intent);
                finish();
                return;
            } else if (notificationDetailsModel.getNotificationFor().equalsIgnoreCase("Retailer Removed")) {

                intent = new Intent(this, SEProgramRemovedActivity.class);


                // Copies the notification's comment, admin comment and title into the program data
                // so that SEProgramRemovedActivity gets them in one extra. This needs
                // getProgramData to be non-null.
                notificationDetailsModel.getProgramData().setComment(notificationDetailsModel.getComment());
                notificationDetailsModel.getProgramData().setAdminComment(notificationDetailsModel.getAdminComment());
                notificationDetailsModel.getProgramData().setProgramTitle(notificationDetailsModel.getmTitle());

                intent.putExtra("BUNDLE_PROGRAM_DATA", notificationDetailsModel.getProgramData());
                startActivity(intent);
                finish();
                return;
            }
        } else if (notificationDetailsModel.getNotificationType().equalsIgnoreCase("video")) {
            String urlLink = notificationDetailsModel.getVideoUrl();
            Intent intent = new Intent(SERetailApp.getInstance(), SEYoutubePlayerActivityV1.class);
            // The topic and video ids are sent only as a pair. When either is null, the player
            // gets only the URL.
            if (notificationDetailsModel.getVideoId() != null && notificationDetailsModel.getTopicId() != null) {
                intent.putExtra("TOPIC_ID", notificationDetailsModel.getTopicId());
                intent.putExtra("VIDEO_ID", notificationDetailsModel.getVideoId());
            }
            intent.putExtra("VIDEOPLAYER", urlLink);
            startActivity(intent);
            // Unlike the program branches, this branch has no return, so the binding steps below
            // still run on the finishing activity.
            finish();
        } else if (notificationDetailsModel.getNotificationType().equalsIgnoreCase("userlevel")) {
            showUserLevelDialog(notificationDetailsModel);
            return;
        }
        String urlLink = notificationDetailsModel.getVideoUrl();
        if (!TextUtils.isEmpty(urlLink)) {
            String retrievedText = notificationDetailsModel.getComment() + "\n" + urlLink;
            Html.fromHtml(retrievedText);
        } else {
            Html.fromHtml(notificationDetailsModel.getComment());
        }

        // The call-to-action button appears only when the model has a video URL and non-empty
        // button text. The video URL is also the action target assigned to actionUrl just below.
        if (notificationDetailsModel.getVideoUrl() != null && notificationDetailsModel.getCallToActionText() != null && notificationDetailsModel.getCallToActionText().length() > 0) {
            callToActionButton.setVisibility(View.VISIBLE);
            callToActionButton.setText(notificationDetailsModel.getCallToActionText());

        }
        // Fields are overwritten only with non-null values, so the empty-string defaults remain
        // when the model leaves them out.
        if (notificationDetailsModel.getUrlBrowserType() != null) {
            browserType = notificationDetailsModel.getUrlBrowserType();
        }
        if (notificationDetailsModel.getVideoUrl() != null) {
            actionUrl = notificationDetailsModel.getVideoUrl();
        }

        // Alignment table. "center" gives CENTER, "right" gives END, "left" gives START, and any
        // other value or a null value gives CENTER. For locales starting with "ar" or "ur", right
        // and left are swapped. Example: locale "ar" with alignment "left" gives END.
        String locale = SERetailApp.getInstance().getLocaleCode();
        int gravity = Gravity.START;
        // A switch on a null String throws, so the null case is handled separately in the else
        // branch.
        if (notificationDetailsModel.getDescriptionAlignment() != null) {
            switch (notificationDetailsModel.getDescriptionAlignment()) {
                case "center":
                    gravity = Gravity.CENTER;
                    break;
                case "right":
                    gravity = Gravity.END;
                    // Right-to-left languages swap the alignment
                    if (locale.startsWith("ar") || locale.startsWith("ur")) {
                        gravity = Gravity.START;
                    }
                    break;
                case "left":
                    // Same swap as for "right". In these locales, "left" maps to END, while other
                    // locales keep the START default set above.
                    if (locale.startsWith("ar") || locale.startsWith("ur")) {
                        gravity = Gravity.END;
                    }
                    break;
                default:
                    gravity = Gravity.CENTER;
                    break;
            }
        } else {
            gravity = Gravity.CENTER;
        }
        if (notificationDetailsModel.getComment() != null) {
            commentText.setText(notificationDetailsModel.getComment());
            commentText.setGravity(gravity);
        }
        if (notificationDetailsModel.getTitle() != null) {
            titleText.setText(notificationDetailsModel.getTitle());
            // Sets bold on top of the regular font, so the title stands apart from the comment.
            titleText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);
        }

        // A long press copies the model's raw comment to the clipboard under the label "text" and
        // confirms with a toast.
        commentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", notificationDetailsModel.getComment());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(SENotificationDetailsActivity.this, "Text Copied", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        // Every attachment goes through bindFile. An .mp3 attachment is also stored in
        // notificationModel and played. The suffix test is case-sensitive, so a name ending in
        // ".MP3" is not played.
        String file = notificationDetailsModel.getFile();
        if (file != null) {
            bindFile(notificationDetailsModel, file);
            if (file.endsWith(".mp3")) {
                notificationModel = notificationDetailsModel;
                loadAudioNotification();
            }
        }
        // When voting is enabled and the model already holds a vote, the icons show that vote and
        // no click listeners are attached, so it cannot be changed here. If both lists are
        // non-empty, the dislike call runs last and its colours win. Only a notification with no
        // votes gets grey icons and clickable like and dislike rows.
        if (notificationDetailsModel.isLikeDislikeEnabled()) {
            boolean hasLikesOrDislikes = hasLikesOrDislikes(notificationDetailsModel);
            if (hasLikesOrDislikes) {
                if (notificationDetailsModel.getLikes() != null && !notificationDetailsModel.getLikes().isEmpty()) {
                    updateLikeState(true, false);
                }
                if (notificationDetailsModel.getDislikes() != null && !notificationDetailsModel.getDislikes().isEmpty()) {
                    updateLikeState(false, true);
                }
            } else {
                updateLikeState(false, false);
                likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        likeNotification();
                        if (notificationDetailsModel != null) {
                            logLikeEvent(notificationDetailsModel.getTitle());
                        }
                    }
                });

                dislikeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dislikeNotification();
                        if (notificationDetailsModel != null) {
                            logDislikeEvent(notificationDetailsModel.getTitle());
                        }
                    }
                });
            }
        } else {
            likeDislikeLayout.setVisibility(View.GONE);
        }
    }

    public final void loadImage(NotificationDetailsModel notificationDetailsModel, String fileName) {
        // Spaces are the only characters encoded before the name joins the files base URL.
        // Example: "my photo.jpg" becomes "my%20photo.jpg".
        fileName = fileName.replaceAll(" ", "%20");
        imageUrl = "https://files.example/api/v3/files/" + fileName;
        // Loads through the request built by RetailUtils.createAuthorizedRequest and shows the
        // loading_image drawable until the picture arrives.
        Glide.with(this).load(RetailUtils.createAuthorizedRequest(imageUrl)).placeholder(R.drawable.loading_image).into(notifyImage);
    }

    public final void loadGif(String fileName) {
        // Unlike loadImage, the file name is joined to the base URL as it is, with no space
        // encoding.
        imageUrl = "https://files.example/api/v3/files/" + fileName;
        Glide.with(this).load(RetailUtils.createAuthorizedRequest(imageUrl)).placeholder(R.drawable.loading_image).into(notifyImage);
    }

    public final void bindFile(NotificationDetailsModel notificationDetailsModel, String fileName) {
        // RetailUtils classifies the full URL. A still image and a GIF each load into notifyImage.
        // Anything else hides the image view and shows a tappable file name.
        if (RetailUtils.isNonGifImage("https://files.example/api/v3/files/" + fileName)) {
            loadImage(notificationDetailsModel, fileName);
        } else if (RetailUtils.isGifFile("https://files.example/api/v3/files/" + fileName)) {
            loadGif(fileName);
        } else {
            shareLayout.setVisibility(View.VISIBLE);
            notifyImage.setVisibility(View.GONE);

            // Shows the piece after the first hyphen. Example: "1699-report-final.pdf" splits into
            // three parts and shows "report". A name with no hyphen is shown whole.
            String[] splitFile = fileName.split("-");
            if (splitFile.length > 1) {
                fileText.setText(splitFile[1]);
            } else {
                fileText.setText(fileName);
            }
            fileText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the unencoded file URL in whatever app handles ACTION_VIEW for it.
                    Intent fileIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://files.example/api/v3/files/" + fileName));
                    startActivity(fileIntent);
                }
            });
        }
        // A tap on the image is routed by notification type first and then by file kind. A range
        // opens its detail screen and needs getRange to be non-null. A video opens the learning
        // screen. A still image or GIF opens full screen with the matching extra. Anything else
        // does nothing.
        notifyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (notificationDetailsModel.getNotificationType().equalsIgnoreCase("range")) {
                    intent = new Intent(SENotificationDetailsActivity.this, SERangeDetailActivity.class);
                    intent.putExtra("rangeId", notificationDetailsModel.getRange().getRangeId());
                    intent.putExtra("rangeName", notificationDetailsModel.getRange().getRangeName());
                } else if (notificationDetailsModel.getNotificationType().equalsIgnoreCase("video")) {
                    intent = new Intent(SENotificationDetailsActivity.this, SELearningActivityV2.class);
                } else if (RetailUtils.isNonGifImage("https://files.example/api/v3/files/" + notificationDetailsModel.getFile())) {
                    intent = new Intent(SENotificationDetailsActivity.this, SEChatImageFullScreenActivity.class);
                    intent.putExtra(SEChatImageFullScreenActivity.ksmsBUNDLE_IMAGE_LINK, "https://files.example/api/v3/files/" + fileName);
                } else if (RetailUtils.isGifFile("https://files.example/api/v3/files/" + notificationDetailsModel.getFile())) {
                    intent = new Intent(SENotificationDetailsActivity.this, SEChatImageFullScreenActivity.class);
                    intent.putExtra(SEChatImageFullScreenActivity.ksmsBUNDLE_GIF_LINK, "https://files.example/api/v3/files/" + fileName);
                } else {
                    return;
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Refreshes both time labels and the seek bar, then schedules progressUpdater in 50 ms.
     * Example: a duration of 125000 ms gives 2 minutes, and 125 − 120 = 5 seconds, so the label
     * reads "02 : 05". Callers other than the first must remove pending progressUpdater runs
     * first, as the seek listener does, or two polling chains would run.
     */
    public final void updatePlayerUi() {
        playSeekBar.setMax(duration);
        endTimeText.setText(String.format("%02d : %02d", TimeUnit.MILLISECONDS.toMinutes((long) duration),
                TimeUnit.MILLISECONDS.toSeconds((long) duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) duration))
        ));

        startTimeText.setText(String.format("%02d : %02d", TimeUnit.MILLISECONDS.toMinutes((long) currentPosition),
                TimeUnit.MILLISECONDS.toSeconds((long) currentPosition) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) currentPosition))
        ));
        playSeekBar.setProgress(currentPosition);
        handler.postDelayed(progressUpdater, 50);

    }

    /**
     * Reads the player position every 50 ms and reposts itself, even while playback is paused. The
     * loop ends only when removeCallbacks runs in onDestroy or in the seek listener. It
     * dereferences mediaPlayer, so it must never run after onDestroy has released it.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            currentPosition = mediaPlayer.getCurrentPosition();
            startTimeText.setText(String.format("%02d : %02d", TimeUnit.MILLISECONDS.toMinutes((long) currentPosition),
                    TimeUnit.MILLISECONDS.toSeconds((long) currentPosition) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) currentPosition))
            ));
            playSeekBar.setProgress(currentPosition);
            handler.postDelayed(this, 50);
        }
    };

    public final void loadAudioNotification() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
        // The player row is shown before the download starts, so its labels and seek bar are
        // visible while loadAudio's progress bar runs.
        voiceNotePlayerLayout.setVisibility(View.VISIBLE);
        try {
            loadAudio();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress bar, then downloads the notification's file, passing the raw access
     * token. Because this is called from a Retrofit callback on the main thread, runOnUiThread
     * runs the Runnable at once. A successful response goes to playAudio. A failure shows a toast,
     * and an error response shows the server's "error" text through handleError.
     */
    public final void loadAudio() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingProgress.setVisibility(View.VISIBLE);
            }
        });
        RetailApi.getInstance().downloadFile(RetailDatabaseHelper.getInstance().getAccessToken(), notificationModel.getFile()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadingProgress.setVisibility(View.GONE);
                Toast.makeText(SENotificationDetailsActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    playAudio(response.body(), notificationModel);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingProgress.setVisibility(View.GONE);
                        }
                    });
                    handleError(response);
                }
            }
        });
    }

    /**
     * Saves the downloaded stream to a file and plays it. The public Music directory is used when
     * external storage reports mounted, and the app's files/MP3 folder otherwise. It then sets up
     * the player, fills the title and description labels, wires the seek bar, starts playback, and
     * begins the polling loop. Any exception hides the progress bar and stops there.
     */
    public final void playAudio(ResponseBody responseBody, NotificationDetailsModel messagesModel) {
        try {
            InputStream input = responseBody.byteStream();
            String state = Environment.getExternalStorageState();
            // Check whether external storage is mounted
            File file;
            if (state.contains(Environment.MEDIA_MOUNTED)) {
                file = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_MUSIC).toString());

            } else {
                // Otherwise write into the app's files directory
                file = new File(getFilesDir() + "/MP3");

            }
            if (!file.exists()) {
                file.mkdir();
            }
            // The name is fixed, so each download overwrites the previous audio file in the chosen
            // folder.
            File path = new File(file, "my_audio.mp3");

            if (input != null) {
                RetailUtils.copyStreamToFile(input, path);
                input.close();
            }
            // When no file exists, the player is never created. The start call below then throws,
            // and the catch only hides the progress bar.
            if (path.exists()) {

                Uri uri = Uri.fromFile(path);

                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(SENotificationDetailsActivity.this, uri);
                // A synchronous prepare is acceptable here because the source is a local file, not
                // a stream.
                mediaPlayer.prepare();
                // On completion, playback rewinds to zero and the icon shows play, so the next tap
                // replays from the start.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        currentPosition = 0;
                        player.seekTo(currentPosition);
                        playButton.setImageResource(R.drawable.ic_media_play_dark);
                    }
                });
                notificationTitle.setText(getString(R.string.title) + " : " + messagesModel.getTitle());

                String text;
                Spanned finalText;
                String urlLink = messagesModel.getVideoUrl();
                if (!TextUtils.isEmpty(urlLink)) {
                    text = messagesModel.getComment() + "\n" + urlLink;
                } else {
                    text = messagesModel.getComment();
                }

                // The localized "Description" label, the comment and any video URL are rendered as
                // HTML. Linkify.ALL then makes web, email, phone and map text clickable.
                finalText = Html.fromHtml(getString(R.string.description) + " : " + text);
                notificationDesc.setText(finalText);
                notificationDesc.setLinksClickable(true);
                notificationDesc.setAutoLinkMask(Linkify.ALL);
                // The duration can be read now because the player is in the prepared state. It
                // also sets the seek bar's maximum in updatePlayerUi.
                duration = mediaPlayer.getDuration();
                currentPosition = mediaPlayer.getCurrentPosition();
                endTimeText.setText(String.format("%02d : %02d", TimeUnit.MILLISECONDS.toMinutes((long) duration),
                        TimeUnit.MILLISECONDS.toSeconds((long) duration) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) duration))
                ));

                startTimeText.setText(String.format("%02d : %02d", TimeUnit.MILLISECONDS.toMinutes((long) currentPosition),
                        TimeUnit.MILLISECONDS.toSeconds((long) currentPosition) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) currentPosition))
                ));

            }
            playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Reacts only to user drags, not to the updater's own setProgress calls. It
                    // removes the pending updater before updatePlayerUi reposts it, so one polling
                    // chain remains.
                    if (mediaPlayer != null && fromUser) {
                        mediaPlayer.seekTo(progress);
                        playSeekBar.setProgress(progress);
                        currentPosition = mediaPlayer.getCurrentPosition();
                        handler.removeCallbacks(progressUpdater);
                        updatePlayerUi();
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            loadingProgress.setVisibility(View.GONE);
            // Playback starts without a tap, so the icon switches to pause. The comment view is
            // hidden because the player's description label now shows the same text.
            mediaPlayer.start();

            playButton.setImageResource(R.drawable.ic_media_pause_dark);
            commentText.setVisibility(View.GONE);

            // Starts the 50 ms polling loop that keeps the seek bar and the elapsed time current.
            updatePlayerUi();

        } catch (Exception e) {
            e.printStackTrace();
            loadingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the "error" field of a JSON error body as a short toast. A body without that key shows
     * nothing. JSON and read failures are only logged.
     */
    public final void handleError(Response<ResponseBody> response) {
        try {
            JSONObject jsonResponse = new JSONObject(response.errorBody().string());
            boolean error = jsonResponse.has("error");
            if (error) {
                String errorString = jsonResponse.getString("error");
                Toast.makeText(SENotificationDetailsActivity.this, errorString, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // When this screen is the task root, as when it is opened straight from a notification,
        // back opens the notification list instead of leaving the app. In that case this activity
        // is finished after the list is started.
        if (this.isTaskRoot()) {
            Intent intent = new Intent(this, SENotificationActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            handler.removeCallbacks(progressUpdater);
        }
        RetailUtils.clearNotificationImage();
        Glide.get(this).clearMemory();
        super.onDestroy();
    }

    /**
     * When the dislikes list is present, its size alone decides the result, and likes are
     * consulted only when dislikes is null. Example: an empty dislikes list with one entry in
     * likes returns false. A null dislikes list with a non-empty likes list returns true.
     */
    public boolean hasLikesOrDislikes(NotificationDetailsModel notificationDetailsModel) {
        boolean hasLikesOrDislikes = true;
        if (notificationDetailsModel.getDislikes() != null) {
            if (notificationDetailsModel.getDislikes().size() <= 0) {
                hasLikesOrDislikes = false;
            }
        } else if (notificationDetailsModel.getLikes() != null) {
            if (notificationDetailsModel.getLikes().size() <= 0) {
                hasLikesOrDislikes = false;
            }
        } else {
            hasLikesOrDislikes = false;
        }
        return hasLikesOrDislikes;
    }

    /**
     * Three visual states: neither vote (both grey), liked (green up icon), or disliked (green
     * down icon). Passing true for both arguments shows the liked state, because the like test
     * comes first.
     */
    public void updateLikeState(boolean like, boolean dislike) {
        if (!like && !dislike) {
            likeIcon.setImageResource(R.drawable.ic_thumpsupgrey);
            likeText.setTextColor(getResources().getColor(R.color.colorStrokeGrey));
            dislikeIcon.setImageResource(R.drawable.ic_thumpsdowngrey);
            dislikeText.setTextColor(getResources().getColor(R.color.colorStrokeGrey));

        } else if (like) {
            likeIcon.setImageResource(R.drawable.ic_thumpsupgreen);
            likeText.setTextColor(getResources().getColor(R.color.colorPrimary));
            dislikeIcon.setImageResource(R.drawable.ic_thumpsdowngrey);
            dislikeText.setTextColor(getResources().getColor(R.color.colorStrokeGrey));
        } else if (dislike) {
            likeIcon.setImageResource(R.drawable.ic_thumpsupgrey);
            likeText.setTextColor(getResources().getColor(R.color.colorStrokeGrey));
            dislikeIcon.setImageResource(R.drawable.ic_thumpsdowngreen);
            dislikeText.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    public final void shareImageFile() {
        try {
            // Shares whatever notifyImage currently shows. When that drawable is not a
            // BitmapDrawable, the cast throws, and the catch ends the share with nothing sent.
            Bitmap img_bitmap = ((BitmapDrawable) notifyImage.getDrawable()).getBitmap();
            File file = new File(getFilesDir() + "/QuotationPDF");
            if (!file.exists()) {
                file.mkdir();
            }
            Uri imageUri = null;
            File dir = new File(String.valueOf(getFilesDir()));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A fixed file name in the files directory root, replaced on every share so that only
            // the current picture is sent.
            File output = new File(dir, "Image_Tmpx.jpg");
            if (output.exists()) {
                output.delete();
            }
            output.createNewFile();
            // The authority is the package prefix plus the provider_name string resource. It must
            // match a declared FileProvider, or getUriForFile throws and the catch stops the
            // share.
            imageUri = FileProvider.getUriForFile(this, "com.welvibex.myschneider_electrician" + getString(R.string.provider_name), output);

            FileOutputStream fos = new FileOutputStream(output);

            // Save the bitmap into the file
            img_bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
            if (imageUri != null) {
                shareNotification(imageUri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The shared text is whatever commentText shows at that moment. For country ISO IND, a store
     * message and a store link are appended, with the retailer link for non-electrician users and
     * the electrician link otherwise. A null URI sends plain text. A non-null URI adds it as
     * EXTRA_STREAM. When no app accepts the intent, the exception is only logged.
     */
    public final void shareNotification(Uri pathToMyAttachedFile) {
        Intent intent = new Intent();
        // The read grant lets the receiving app open the FileProvider content URI passed in
        // EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_SEND);
        String shareBody = commentText.getText().toString();
        String countryIso = SERetailApp.getInstance().getCountryIso();
        if (!RetailUtils.isElectricianUser()) {
            if (countryIso.equalsIgnoreCase("IND")) {
                shareBody = commentText.getText().toString() + "\n" + getString(R.string.notification_str_with_play_store_msg) + "\n"
                        + getString(R.string.retailer_play_store_link);
            }
        } else {
            if (countryIso.equalsIgnoreCase("IND")) {
                shareBody = commentText.getText().toString() + "\n" + getString(R.string.notification_str_with_play_store_msg) + "\n"
                        + getString(R.string.electrician_play_store_link);
            }
        }
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
        if (pathToMyAttachedFile != null) {
            intent.setType("application/pdf");
            intent.putExtra(Intent.EXTRA_STREAM, pathToMyAttachedFile);
        } else {
            intent.setType("text/plain");
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final void logShareEvent(String key) {
        AnalyticsLogger.logContentSelected(key, key, key);
        AnalyticsLogger.logEmptyEvent(key, key, key);
    }

    public final void logDislikeEvent(String title) {
        // A null title skips both events. A non-null title is prefixed to the parameter value of a
        // content-selected event and of a plain event.
        if (title == null) {
            return;
        }
        String eventName = "notification_Disliked";
        String paramName = "Number of times Notification Dislike is tapped";
        String paramValue = title + " " + "Number of times Notification Dislike is tapped";
        AnalyticsLogger.logContentSelected(eventName, paramName, paramValue);

        String eventName1 = "notification_Disliked_by";
        String paramName1 = "Number of times Notification Dislike is tapped";
        String paramValue1 = title + " " + "Number of times Notification Dislike is tapped";
        AnalyticsLogger.logEmptyEvent(eventName1, paramName1, paramValue1);
    }

    public final void logLikeEvent(String title) {
        // Same shape as logDislikeEvent, but with the "liked" event names, and again only for a
        // non-null title.
        if (title == null) {
            return;
        }
        String eventName = "notification_liked";
        String paramName = "Number of times Notification Like is tapped";
        String paramValue = title + " " + "Number of times Notification Like is tapped";
        AnalyticsLogger.logContentSelected(eventName, paramName, paramValue);

        String eventName1 = "notification_liked_by";
        String paramName1 = "Number of times Notification Like is tapped";
        String paramValue1 = title + " " + "Number of times Notification Like is tapped";
        AnalyticsLogger.logEmptyEvent(eventName1, paramName1, paramValue1);
    }

    public final void logViewEvent() {
        String eventName = "Number of times Notification View is tapped";
        String paramName = "Number of times Notification View is tapped";
        String paramValue = "Number of times Notification View is tapped";
        AnalyticsLogger.logContentSelected(eventName, paramName, paramValue);

    }

    public final void logVisitEvent(String title) {
        // The title is logged under a single "Notification visited" key and event name. A null
        // title is passed through unchanged.
        HashMap<String, Object> map = new HashMap<>();
        map.put("Notification visited", title);
        Analytics.logEvent(this, map, "Notification visited");
    }

    /**
     * Each of the two id keys starts the read mark and the fetch. If both are present, two fetches
     * run, and the later key's id stays in notificationId. BUNDLE_PROGRAM_ID is read after the
     * first fetch is enqueued, but the response cannot arrive before this method returns, so
     * programId is set before bindNotification reads it.
     */
    public void handleBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("bundle_notification_id")) {
                notificationId = bundle.getString("bundle_notification_id");
                markNotificationRead(notificationId);
                fetchNotification(notificationId);
            }
            if (bundle.containsKey("BUNDLE_PROGRAM_ID")) {
                programId = bundle.getString("BUNDLE_PROGRAM_ID");
            }
            if (bundle.containsKey("notificationId")) {
                notificationId = bundle.getString("notificationId");
                markNotificationRead(notificationId);
                fetchNotification(notificationId);
            }
        }
    }

    public final void showUserLevelDialog(NotificationDetailsModel notificationDetailsModel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.user_approval_rej_dialog, null);
        builder.setView(dialogView);
        // The dialog is cancelable, and cancelling it finishes the activity, since this screen has
        // nothing else to show for a user-level notification.
        builder.setCancelable(true);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        Typeface font = Typeface.createFromAsset(getAssets(), "nunito-regular.ttf");
        TextView tv_title_heading = dialogView.findViewById(R.id.tv_title_heading);
        tv_title_heading.setTypeface(font);
        TextView tv_app_rej = dialogView.findViewById(R.id.tv_app_rej);
        TextView tv_current_level = dialogView.findViewById(R.id.tv_current_level);
        TextView tv_view_details = dialogView.findViewById(R.id.tv_view_details);
        // Opens the user-level screen without dismissing the dialog, so the dialog is still there
        // when the user comes back.
        tv_view_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SENotificationDetailsActivity.this, SEUserLevelActivity.class);
                startActivity(intent);
            }
        });

        // The comment fills the approval or rejection text, and the admin comment fills the
        // current-level text.
        tv_app_rej.setText(notificationDetailsModel.getComment());
        tv_current_level.setText(notificationDetailsModel.getAdminComment());
        tv_app_rej.setTypeface(font);
        tv_current_level.setTypeface(font);

        builder.create().show();
    }
}
