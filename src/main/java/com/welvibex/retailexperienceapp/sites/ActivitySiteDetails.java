/*
 * Shows one site's detail screen. onCreate reads SITEID, binds the views and registers the
 * listeners, and every onResume fetches the site from the API, maps the JSON onto SiteDetails and
 * fills the client fields, the country-specific rows and a four-tab media gallery. Each tab
 * listener sets one of four show flags and rebuilds that tab's list from the file arrays stored by
 * the last fetch. Quote mode and create mode dim the rest of the screen to alpha 0.1 and disable
 * its controls, and the toggle methods read that alpha to keep lists hidden while a mode is open.
 */
package com.welvibex.retailexperienceapp.sites;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.site.adapters.QuotationAdapter;
import app.site.adapters.SiteFilesAdapter;
import app.site.adapters.SiteImageAdapter;

import app.api2.RetailApi;
import app.common.AnalyticsLogger;
import app.common.CountryCodeProvider;
import app.database.RetailDatabaseHelper;
import app.dialogs.DialogUtils;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.baskets.SEBasketListActivity;
import com.welvibex.retailexperienceapp.components.camera.SECameraActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.thailand.SETHAUploadInvoiceActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.vietnam.SEVietnamUploadInvoiceActivity;
import com.welvibex.retailexperienceapp.velrovia.SEEQuoteActivity;
import com.welvibex.retailexperienceapp.products.SECategoryActivity;
import com.welvibex.retailexperienceapp.sites.audiovideocomponents.SEActivityGridViewAudio;
import com.welvibex.retailexperienceapp.sites.audiovideocomponents.SEAudioRecordActivity;
import com.welvibex.retailexperienceapp.sites.audiovideocomponents.SEVideoPlayerActivity;
import com.welvibex.retailexperienceapp.sites.audiovideocomponents.SEVideoRecordActivity;
import com.welvibex.retailexperienceapp.sites.model.SiteDetails;
import com.welvibex.retailexperienceapp.sites.model.SiteFiles;
import com.welvibex.retailexperienceapp.sites.model.SiteOwner;
import com.welvibex.retailexperienceapp.sites.notescomponents.SEProjectNotesActivity;
import com.welvibex.retailexperienceapp.sites.promocode.presentation.activity.SEPromoCodeActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

/**
 * Every view field is null until onCreate binds it after setContentView, so any method that
 * touches a view must run after that point. promoLayout is bound later than the rest, just after
 * setEventListeners, so nothing may read it during listener registration.
 */
public class ActivitySiteDetails extends SEBaseLocActivity {
    /**
     * True from a successful enterQuoteMode until exitQuoteMode or the back button clears it. The
     * back button reads it to choose between restoring the screen and leaving the activity.
     */
    public boolean inQuoteMode = false;
    /**
     * Set when the new-quote control is tapped and cleared by exitQuoteMode or the back button.
     * While it is true, fetchSiteDetails skips rebuilding the quotation list, so a refresh in
     * onResume does not show that list while the quote panel is open.
     */
    public boolean quoteEditing;
    public SiteDetails siteDetails;
    public RecyclerView imageRecycler, audioRecycler, videoRecycler, notesRecycler, quoteRecycler;
    public TextView clientNameText;
    public TextView clientEmailText;
    public TextView clientAddressText;
    public TextView clientMobileText;
    public TextView newQuoteText, takeAudioText;
    public ImageView audioIcon, notesIcon, videoIcon, photoIcon;
    public TextView takePhotoText;
    public TextView takeVideoText;
    public TextView shootText;
    public TextView emptyText, viewAllText, orderText;
    public Button photosButton, audioButton, videosButton, notesButton;
    public RelativeLayout basketsLayout, quoteLayout;
    public ConstraintLayout promoLayout;
    public TextView buildingTypeText;
    public ImageView backButton, createButton, cartButton, cancelButton;
    public LinearLayout productsLayout, quoteDetailsLayout, quoteListLayout, createQuoteLayout, productsQuoteLayout, reminderLayout, appointmentLayout, clientInfoLayout, clientDetailsLayout, shootLayout, taskDetailsLayout,
    headerLayout, buildingLayout, startDateLayout, endDateLayout, projectDetailsLayout;
    public RelativeLayout addImagesLayout;
    public TextView cancelQuoteText;
    public TextView screenTitleText;
    public TextView siteTitleText;
    public TextView takeNotesText;
    public TextView galleryText;
    public TextView installationText;
    public TextView lostText;
    public TextView installedText;
    public TextView cartCountText;
    public RelativeLayout cartLayout;
    public TextView basketCountText;
    /**
     * Elapsed-realtime milliseconds of the last tap that openEditProject accepted. Taps less than
     * 1000 ms after it are dropped, and the stamp moves only when a tap is accepted.
     */
    public long lastClickTime = 0L;
    /**
     * Read from the PROJECTISSAMPLE extra by handleBundle. When it is true the edit entry is
     * hidden, setEventListeners skips the capture, task and quote listeners, and onCreate keeps
     * the invoice and promo sections hidden.
     */
    public boolean isSample;
    /**
     * Taken from the "baskets" key of the last response. It stays 0 while no response has carried
     * that key, and the baskets row then shows the empty-cart toast instead of opening the basket
     * list.
     */
    public long basketCount = 0L;
    public String tag = ActivitySiteDetails.class.getSimpleName();
    /**
     * The private "MyPref" preferences. The three quote-mode rows write the current site id into
     * them under DSITEID before they start their screens.
     */
    public SharedPreferences prefs;
    public View photoDivider, videoDivider, audioDivider, galleryDivider;
    /**
     * Created and shown in onCreate with cancelling turned off, so the screen is blocked until a
     * fetch callback dismisses it. Later refreshes from onResume run without showing it again.
     */
    public ProgressDialog progressDialog;
    /**
     * Read from the SITEID extra in onCreate and sent with the fetch request and with almost every
     * screen this activity starts.
     */
    public String siteId;
    /**
     * The four file arrays are copied from the last successful response (files, audios, notes,
     * videos) and stay null until then. The tab listeners show the same empty message for a null
     * array and for an empty one.
     */
    public SiteFiles[] imageFiles;
    public SiteFiles[] audioFiles;
    public SiteFiles[] notesFiles;
    public SiteFiles[] videoFiles;
    /**
     * Each tab listener sets its own flag and clears the other three. fetchSiteDetails,
     * openGallery, showGalleryContent and both exit methods branch on these flags. All four stay
     * false until selectPhotosTab clicks the photos tab in onCreate.
     */
    public boolean showImages;
    public boolean showAudio;
    public boolean showVideo;
    public boolean notesMode;
    public RelativeLayout invoiceLayout;
    /**
     * Registered near the end of onCreate. openPromoCode launches through it, and onPromoResult
     * receives the result.
     */
    public ActivityResultLauncher<Intent> promoLauncher;
    /**
     * Set when the activity was opened with KSMSFROM equal to INACTIVE_PROJECTS, and forwarded to
     * the gallery screens under the same key.
     */
    public boolean inactiveProjects;

    /**
     * Rebuilt by fetchSiteDetails and by the photos tab. imageAdapter is kept in a field because
     * the mode methods switch its placeholder on and off after it has been built.
     */
    public QuotationAdapter quoteAdapter;
    public SiteImageAdapter imageAdapter;
    public SiteFilesAdapter audioAdapter;
    /**
     * Static, so it outlives this activity instance. openGallery writes it just before it starts
     * the image grid screen, which receives only SITEID and INACTIVE_PROJECTS as extras.
     */
    public static SiteFiles[] galleryFiles;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * commit() writes DSITEID synchronously, so the value is already stored when the next screen
     * starts. The view argument exists only to match the click listener signature.
     */
    private void openQuote(SharedPreferences.Editor editor, View view) {
        editor.putString("DSITEID", siteId);
        editor.commit();
        startActivity(new Intent(this, SEEQuoteActivity.class));
    }

    /**
     * Stores the site id the same way, then opens the camera in shoot-an-order mode. That mode
     * gets no site extras, so DSITEID is its only link to this site.
     */
    private void openShootOrder(SharedPreferences.Editor editor, View view) {
        editor.putString("DSITEID", siteId.toString());
        editor.commit();
        openShootOrderCamera();
    }

    private void openProducts(SharedPreferences.Editor editor, View view) {
        editor.putString("DSITEID", siteId.toString());
        editor.commit();
        startActivity(new Intent(this, SECategoryActivity.class));
    }

    /**
     * Only a device with a network connection enters quote mode. It dims every other section,
     * hides the gallery lists and disables their controls, then reveals the quote panel at full
     * alpha. quoteEditing is set at the end whichever branch runs.
     */
    private void enterQuoteMode(SharedPreferences.Editor editor, View view) {
        if (RetailUtils.isNetworkAvailable(this)) {
            inQuoteMode = true;
            // The dim value is exactly 0.1f because the toggle methods compare a list's alpha with
            // .1f to decide whether a refresh must keep that list invisible. Any other value would
            // let a refresh show a list under the panel.
            invoiceLayout.setAlpha(0.1f);
            invoiceLayout.setClickable(false);
            promoLayout.setAlpha(0.1f);
            promoLayout.setClickable(false);
            headerLayout.setAlpha(0.1f);
            clientInfoLayout.setAlpha(0.1f);
            clientDetailsLayout.setAlpha(0.1f);
            addImagesLayout.setAlpha(0.1f);
            basketsLayout.setAlpha(0.1f);
            createButton.setEnabled(false);
            createButton.setAlpha(0.1f);
            quoteLayout.setAlpha(0.1f);
            // The quote details panel is the one section left at alpha 1.0; the quote list and the
            // quote control itself are removed from layout while the panel is open.
            quoteDetailsLayout.setVisibility(View.VISIBLE);
            quoteListLayout.setVisibility(View.GONE);
            imageRecycler.setVisibility(View.INVISIBLE);
            quoteLayout.setVisibility(View.GONE);
            quoteDetailsLayout.setAlpha(1.0f);
            notesButton.setEnabled(false);
            photosButton.setEnabled(false);
            videosButton.setEnabled(false);
            audioButton.setEnabled(false);
            audioRecycler.setAlpha(0.1f);
            videoRecycler.setAlpha(0.1f);
            imageRecycler.setAlpha(0.1f);
            quoteRecycler.setAlpha(0.1f);
            quoteRecycler.setVisibility(View.GONE);
            audioRecycler.setVisibility(View.INVISIBLE);
            videoRecycler.setVisibility(View.INVISIBLE);
            imageRecycler.setVisibility(View.INVISIBLE);
            // Paired with setShowPlaceholder(false) in exitQuoteMode, the back button and
            // showGalleryContent, which switch it back when the image list is shown again.
            if (imageAdapter != null) {
                imageAdapter.setShowPlaceholder(true);
            }
            // The notes list is hidden only when notes exist, which mirrors the check that brings
            // it back in exitQuoteMode.
            if (notesFiles != null && notesFiles.length > 0) {
                notesRecycler.setVisibility(View.INVISIBLE);
            }
            notesButton.setEnabled(false);
            photosButton.setEnabled(false);
            videosButton.setEnabled(false);
            audioButton.setEnabled(false);
            addImagesLayout.setEnabled(false);
            addImagesLayout.setClickable(false);
            basketsLayout.setEnabled(false);
            viewAllText.setEnabled(false);
            // Focus moves to the shoot row while the panel is open; the back button clears it when
            // it restores the screen.
            shootText.requestFocus();

            // These listeners are attached only here and capture the editor from
            // setEventListeners. Until the panel has been opened once, taps on these three rows do
            // nothing.
            productsQuoteLayout.setOnClickListener(view1 -> openQuote(editor, view1));
            shootLayout.setOnClickListener(view1 -> openShootOrder(editor, view1));
            productsLayout.setOnClickListener(view1 -> openProducts(editor, view1));
        } else {
            // Without a network connection nothing is dimmed and only the toast appears.
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }

        quoteEditing = true;
    }

    /**
     * Undoes quote mode. Alphas, enabled states and the quote control come back unconditionally.
     * Each gallery list becomes visible again only when its tab flag is set and its array is
     * non-empty, so an empty tab stays hidden.
     */
    private void exitQuoteMode(View view) {
        invoiceLayout.setAlpha(1.0f);
        invoiceLayout.setClickable(true);
        promoLayout.setAlpha(1.0f);
        promoLayout.setClickable(true);
        quoteDetailsLayout.setVisibility(View.GONE);
        headerLayout.setAlpha(1.0f);
        quoteDetailsLayout.invalidate();
        createQuoteLayout.invalidate();
        clientInfoLayout.setAlpha(1.0f);
        clientDetailsLayout.setAlpha(1.0f);
        addImagesLayout.setAlpha(1.0f);
        createQuoteLayout.setAlpha(1.0f);
        quoteLayout.setAlpha(1.0f);
        createButton.setAlpha(1.0f);
        basketsLayout.setAlpha(1.0f);
        quoteRecycler.setAlpha(1.0f);
        taskDetailsLayout.setVisibility(View.GONE);
        // The quote list is shown only when the site has at least one quotation request; otherwise
        // it stays gone.
        if (siteDetails != null && siteDetails.getQuotationRequests() != null && siteDetails.getQuotationRequests().length > 0) {
            quoteListLayout.setVisibility(View.VISIBLE);
        }
        // The task panel is left at 0.1 alpha while it is gone; startCreateMode raises it to 1.0
        // when it opens.
        taskDetailsLayout.setAlpha(0.1f);
        photosButton.setEnabled(true);
        audioButton.setEnabled(true);
        videosButton.setEnabled(true);
        notesButton.setEnabled(true);
        basketsLayout.setEnabled(true);

        quoteLayout.setVisibility(View.VISIBLE);
        newQuoteText.setEnabled(true);
        createButton.setEnabled(true);


        // When no site has loaded yet, or all four arrays (files, audios, videos, notes) are null
        // or empty, the whole gallery block is hidden instead of re-showing lists.
        if (siteDetails == null || ((siteDetails.getAudios() == null || siteDetails.getAudios().length <= 0)
                && (siteDetails.getVideos() == null || siteDetails.getVideos().length <= 0) &&
                (siteDetails.getFiles() == null || siteDetails.getFiles().length <= 0) &&
                (siteDetails.getNotes() == null || siteDetails.getNotes().length <= 0))) {
            hideGalleryContent();
        }


        // Only the active tab's list is re-shown. For example, with showAudio set and two audio
        // files, the audio list becomes visible and the image and video lists keep the state they
        // were given on entry.
        if (showImages) {
            if (imageFiles != null && imageFiles.length > 0) {
                imageRecycler.setVisibility(View.VISIBLE);
                if (imageAdapter != null) {
                    imageAdapter.setShowPlaceholder(false);
                }
            }
        }
        if (showAudio) {
            if (audioFiles != null && audioFiles.length > 0) {
                audioRecycler.setVisibility(View.VISIBLE);
            }
        }
        if (showVideo) {
            if (videoFiles != null && videoFiles.length > 0) {
                videoRecycler.setVisibility(View.VISIBLE);
            }
        }
        if (notesFiles != null && notesFiles.length > 0) {
            notesRecycler.setVisibility(View.VISIBLE);
        }
        if (siteDetails != null && siteDetails.getQuotationRequests() != null && siteDetails.getQuotationRequests().length > 0) {
            quoteRecycler.setVisibility(View.VISIBLE);
        }
        audioRecycler.setAlpha(1.0f);
        videoRecycler.setAlpha(1.0f);
        imageRecycler.setAlpha(1.0f);
        notesButton.setEnabled(true);
        photosButton.setEnabled(true);
        videosButton.setEnabled(true);
        audioButton.setEnabled(true);
        addImagesLayout.setEnabled(true);
        addImagesLayout.setClickable(true);
        viewAllText.setEnabled(true);

        // Both flags are cleared last, after the screen has been restored.
        inQuoteMode = false;
        quoteEditing = false;
    }

    /**
     * Opens the task panel (reminder and appointment) with its cancel icon and dims and disables
     * the other sections at 0.1 alpha, like quote mode. No mode flag is set here, so the back
     * button's restore branch does not apply to this panel.
     */
    private void startCreateMode(View view) {
        invoiceLayout.setAlpha(0.1f);
        invoiceLayout.setClickable(false);
        promoLayout.setAlpha(0.1f);
        promoLayout.setClickable(false);
        headerLayout.setAlpha(0.1f);
        clientInfoLayout.setAlpha(0.1f);
        clientDetailsLayout.setAlpha(0.1f);
        addImagesLayout.setAlpha(0.1f);
        createQuoteLayout.setAlpha(0.1f);
        basketsLayout.setAlpha(0.1f);
        taskDetailsLayout.setVisibility(View.VISIBLE);
        quoteListLayout.setVisibility(View.GONE);
        // The cancel icon is visible only while this panel is open; cancelCreateMode makes it
        // invisible again.
        cancelButton.setVisibility(View.VISIBLE);
        taskDetailsLayout.setAlpha(1.0f);
        imageRecycler.setVisibility(View.INVISIBLE);
        newQuoteText.setEnabled(false);
        photosButton.setEnabled(false);
        videosButton.setEnabled(false);
        audioButton.setEnabled(false);
        notesButton.setEnabled(false);
        audioRecycler.setAlpha(0.1f);
        videoRecycler.setAlpha(0.1f);
        imageRecycler.setAlpha(0.1f);
        audioRecycler.setVisibility(View.INVISIBLE);
        videoRecycler.setVisibility(View.INVISIBLE);
        imageRecycler.setVisibility(View.INVISIBLE);
        quoteRecycler.setVisibility(View.GONE);
        if (imageAdapter != null) {
            imageAdapter.setShowPlaceholder(true);
        }
        if (notesFiles != null && notesFiles.length > 0) {
            notesRecycler.setVisibility(View.INVISIBLE);
        }
        photosButton.setEnabled(false);
        videosButton.setEnabled(false);
        audioButton.setEnabled(false);
        notesButton.setEnabled(false);
        addImagesLayout.setEnabled(false);
        addImagesLayout.setClickable(false);
        basketsLayout.setEnabled(false);
        viewAllText.setEnabled(false);
    }

    /**
     * Undoes create mode with the same per-tab rules as exitQuoteMode. It also runs through
     * cancelButton.performClick before the camera opens, so it must behave correctly even when
     * create mode was never opened.
     */
    private void cancelCreateMode(View view) {

        invoiceLayout.setClickable(true);
        invoiceLayout.setAlpha(1.0f);
        promoLayout.setAlpha(1.0f);
        promoLayout.setClickable(true);
        headerLayout.setAlpha(1.0f);
        clientInfoLayout.setAlpha(1.0f);
        clientDetailsLayout.setAlpha(1.0f);
        addImagesLayout.setAlpha(1.0f);
        createQuoteLayout.setAlpha(1.0f);
        basketsLayout.setAlpha(1.0f);
        taskDetailsLayout.setVisibility(View.GONE);
        if (siteDetails != null && siteDetails.getQuotationRequests() != null && siteDetails.getQuotationRequests().length > 0) {
            quoteListLayout.setVisibility(View.VISIBLE);

        }
        cancelButton.setVisibility(View.INVISIBLE);
        taskDetailsLayout.setAlpha(0.1f);
        newQuoteText.setEnabled(true);
        // createButton itself stays enabled in create mode, so only focusability is restored here.
        createButton.setFocusable(true);


        // requestFocus has no effect on a view that is not focusable, so focusability is set first
        // and the title takes focus a few steps later.
        siteTitleText.setFocusable(true);
        if (siteDetails == null || ((siteDetails.getAudios() == null || siteDetails.getAudios().length <= 0)
                && (siteDetails.getVideos() == null || siteDetails.getVideos().length <= 0) &&
                (siteDetails.getFiles() == null || siteDetails.getFiles().length <= 0) &&
                (siteDetails.getNotes() == null || siteDetails.getNotes().length <= 0))) {
            hideGalleryContent();
        }
        siteTitleText.requestFocus();
        // As in exitQuoteMode, a list is shown only if its tab is active and its array has
        // entries.
        if (showImages) {
            if (imageFiles != null && imageFiles.length > 0) {
                imageRecycler.setVisibility(View.VISIBLE);
                if (imageAdapter != null) {
                    imageAdapter.setShowPlaceholder(false);
                }
            }
        }
        if (showAudio) {
            if (audioFiles != null && audioFiles.length > 0) {
                audioRecycler.setVisibility(View.VISIBLE);
            }
        }
        if (showVideo) {
            if (videoFiles != null && videoFiles.length > 0) {
                videoRecycler.setVisibility(View.VISIBLE);
            }
        }
        if (notesFiles != null && notesFiles.length > 0) {
            notesRecycler.setVisibility(View.VISIBLE);
        }

        if (siteDetails != null && siteDetails.getQuotationRequests() != null && siteDetails.getQuotationRequests().length > 0) {
            quoteRecycler.setVisibility(View.VISIBLE);
        }
        audioRecycler.setAlpha(1.0f);
        videoRecycler.setAlpha(1.0f);
        imageRecycler.setAlpha(1.0f);
        notesButton.setEnabled(true);
        photosButton.setEnabled(true);
        videosButton.setEnabled(true);
        audioButton.setEnabled(true);
        addImagesLayout.setEnabled(true);
        addImagesLayout.setClickable(true);
        viewAllText.setEnabled(true);
        basketsLayout.setEnabled(true);
    }

    /**
     * Does nothing until a fetch has stored siteDetails. The current promo code is passed on only
     * when the site has a promo record with a non-empty code, so the promo screen can start empty.
     */
    private void openPromoCode(View view) {
        if (siteDetails == null) return;
        Intent intent = new Intent(this, SEPromoCodeActivity.class);
        intent.putExtra("site_id", siteId);
        intent.putExtra("site_name", siteDetails.getName());
        if(siteDetails.getPromoCodeId()!=null && !siteDetails.getPromoCodeId()
                .getPromoCode().isEmpty()){
            intent.putExtra("bundle_promo_code", siteDetails.getPromoCodeId()
                    .getPromoCode());
        }
        // Launching through promoLauncher, and not startActivity, is what routes the result to
        // onPromoResult.
        promoLauncher.launch(intent);
    }
    /**
     * RESULT_OK rebuilds the activity with recreate(), so onCreate and onResume run again and the
     * site is fetched with the new promo state. Any other result code leaves the screen as it is.
     */
    private void onPromoResult(ActivityResult result){
        if(result.getResultCode()==RESULT_OK) {
            recreate();
        }
    }
    /**
     * Logs the audio analytics event before the recorder starts; the event is not logged when the
     * site has not loaded.
     */
    private void openAudioRecord(View view) {
        if (siteDetails == null) return;
        trackAudioUsage();
        Intent intent = new Intent(this, SEAudioRecordActivity.class);
        intent.putExtra("siteId", siteId);
        intent.putExtra("siteName", siteDetails.getName());
        startActivity(intent);
    }

    /**
     * Checks the four tab flags one after another. The tab listeners leave exactly one of them
     * set, so one tap starts at most one screen. Audio, video and notes arrays travel as a
     * Serializable "list" with a bundleType, while images go through the static galleryFiles.
     */
    private void openGallery(View view) {
        if (showAudio) {
            if (audioFiles != null && audioFiles.length > 0) {
                Intent intent = new Intent(this, SEActivityGridViewAudio.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", audioFiles);
                bundle.putString("bundleType", "audio");
                bundle.putString("siteId", siteId);
                bundle.putBoolean("INACTIVE_PROJECTS", inactiveProjects);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        }
        // Example: after the videos tab is tapped with three videos loaded, showVideo is the only
        // flag set, and one grid screen opens with bundleType "video" and those three files.
        if (showVideo) {

            if (videoFiles != null && videoFiles.length > 0) {
                Intent intent = new Intent(this, SEActivityGridViewAudio.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", videoFiles);
                bundle.putString("bundleType", "video");
                bundle.putString("siteId", siteId);
                bundle.putBoolean("INACTIVE_PROJECTS", inactiveProjects);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
        // The image branch needs only a loaded site, not a non-empty file array, so a null array
        // is handed over as it is.
        if (showImages) {
            if (siteDetails != null) {
                galleryFiles=siteDetails.getFiles();
                Intent intent = new Intent(this, ActivityGridviewImage.class);
                intent.putExtra("SITEID", siteId);
                intent.putExtra("INACTIVE_PROJECTS", inactiveProjects);
                startActivity(intent);
            }
        }
        if (notesMode) {
            if (notesFiles != null && notesFiles.length > 0) {
                Intent intent = new Intent(this, SEActivityGridViewAudio.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", notesFiles);
                bundle.putString("bundleType", "notes");
                bundle.putString("siteId", siteId);
                bundle.putBoolean("INACTIVE_PROJECTS", inactiveProjects);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * The three task launchers differ only in the PLANSITE text and the TASKTYPE value sent to
     * ActivityCreateTask; all three pass the site id under SITEID.
     */
    private void openReminderTask(View view) {
        Intent intent = new Intent(this, ActivityCreateTask.class);
        intent.putExtra("PLANSITE", "Plan the reminder date");
        intent.putExtra("TASKTYPE", "reminder");
        intent.putExtra("SITEID", siteId);
        startActivity(intent);
    }

    private void openAppointmentTask(View view) {
        Intent intent = new Intent(this, ActivityCreateTask.class);
        intent.putExtra("PLANSITE", "Plan an appointment date");
        intent.putExtra("TASKTYPE", "appointment");
        intent.putExtra("SITEID", siteId);
        startActivity(intent);
    }

    private void openInstallationTask(View view) {
        Intent intent = new Intent(this, ActivityCreateTask.class);
        intent.putExtra("PLANSITE", "Plan an installation date");
        intent.putExtra("TASKTYPE", "installation");
        intent.putExtra("SITEID", siteId);
        startActivity(intent);
    }

    private static void onLostClicked(View view) {

    }

    private static void onInstalledClicked(View view) {

    }

    /**
     * The debounce stops a double tap from opening the edit form twice. Example: taps at 5000 ms
     * and 5600 ms leave only the first, while a tap at 6100 ms passes because 1100 ms have gone by
     * since the accepted one.
     */
    private void openEditProject(View view) {
        // elapsedRealtime counts from boot and is not affected by wall-clock changes, so the
        // interval cannot go negative.
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000)
            return;
        lastClickTime = SystemClock.elapsedRealtime();

        if (siteDetails != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("update_project", true);
            bundle.putString("site_ID", siteId);
            bundle.putString("project_name", siteDetails.getName());
            // A site without an owner opens the edit form with the owner fields empty.
            SiteOwner owner = siteDetails.getOwner() != null ? siteDetails.getOwner() : new SiteOwner();
            bundle.putString("email", owner.getEmail());
            bundle.putString("first_name", owner.getName());
            bundle.putString("phone_number", owner.getMobile());
            // The same "address" key carries different types: for VNM it is the site's structured
            // address as a Serializable, and elsewhere it is the owner's address string. The
            // receiving form must read the type that matches the country.
            if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM")) {
                bundle.putSerializable("address", siteDetails.getAddress());
            } else {
                bundle.putString("address", owner.getAddress());

            }
            // For THA the whole SiteDetails object is sent as well, under model_serialize.
            if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {
                bundle.putSerializable("model_serialize", siteDetails);
            }
            Intent intent = new Intent(this, ActivityCreateProject.class);
            intent.putExtras(bundle);
            // The changes show after the edit form closes because onResume fetches the site again.
            startActivityForResult(intent, 107);
        }
    }

    /**
     * Does nothing until the site has loaded. The site id goes under the lowercase key "siteid",
     * while the audio and video launchers use "siteId"; each key must match what its target screen
     * reads.
     */
    private void openNotes(View view) {
        if (siteDetails == null) return;
        trackNotesUsage();
        Intent intent = new Intent(this, SEProjectNotesActivity.class);
        intent.putExtra("siteid", siteId);
        intent.putExtra(SEProjectNotesActivity.siteNameExtra, siteDetails.getName());
        startActivity(intent);
    }


    private void openVideoRecord(View view) {
        if (siteDetails == null) return;
        trackVideoUsage();
        Intent intent = new Intent(this, SEVideoRecordActivity.class);
        intent.putExtra("siteId", siteId);
        intent.putExtra(SEVideoRecordActivity.siteNameKey, siteDetails.getName());
        startActivity(intent);
    }

    /**
     * The photo text logs the image analytics event and then follows the same permission path as
     * the photo icon below. With the camera permission already granted, create mode is closed and
     * the camera opens at once; otherwise request 106 is sent and onRequestPermissionsResult
     * continues.
     */
    private void onTakePhotoClick(View view) {
        trackImageUsage();
        String cameraPermission = android.Manifest.permission.CAMERA;
        if (RetailUtils.hasAllPermissions(this, cameraPermission)) {
            // performClick runs cancelCreateMode, so any dimming from create mode is undone before
            // the camera screen opens.
            cancelButton.performClick();
            openCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{cameraPermission}, 106);
        }
    }

    /**
     * Same as onTakePhotoClick without the analytics event.
     */
    private void takePhotoIfPermitted(View view) {
        String cameraPermission = android.Manifest.permission.CAMERA;
        if (RetailUtils.hasAllPermissions(this, cameraPermission)) {
            cancelButton.performClick();
            openCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{cameraPermission}, 106);
        }
    }


    /**
     * Same launch as openNotes; it is bound to the notes icon, while openNotes is bound to the
     * notes text.
     */
    private void openNotesEditor(View view) {
        if (siteDetails == null) return;
        trackNotesUsage();
        Intent intent = new Intent(this, SEProjectNotesActivity.class);
        intent.putExtra("siteid", siteId);
        intent.putExtra(SEProjectNotesActivity.siteNameExtra, siteDetails.getName());
        startActivity(intent);
    }


    /**
     * Order matters here: views are bound first, handleBundle sets isSample before
     * setEventListeners reads it, and selectPhotosTab runs after the listeners exist. The
     * visibility rules for invoice and promo run last. The fetch itself starts in onResume, which
     * follows onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_details);
        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras; a missing bundle stops onCreate at this line.
        siteId = bundle.getString("SITEID");


        projectDetailsLayout = (LinearLayout) findViewById(R.id.project_details);
        startDateLayout = (LinearLayout) findViewById(R.id.startDate);
        endDateLayout = (LinearLayout) findViewById(R.id.endDate);
        // The application context is used, so the preferences handle does not keep a reference to
        // this activity.
        prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        basketCountText = (TextView) findViewById(R.id.tv_basket_count);
        basketsLayout = (RelativeLayout) findViewById(R.id.ll_baskets);
        screenTitleText = (TextView) findViewById(R.id.tv_screen_title);
        screenTitleText.setText(getString(R.string.my_project_str));
        cartCountText = (TextView) findViewById(R.id.tv_cart_count);
        cartButton = (ImageView) findViewById(R.id.btn_cart);
        // The header's cart slot is reused as the edit-project entry: its icon becomes the edit
        // icon, the count badge is hidden, and setEventListeners binds it to openEditProject.
        cartButton.setImageResource(R.drawable.ic_edit);
        cartLayout = (RelativeLayout) findViewById(R.id.rl_cart);
        cartLayout.setVisibility(View.VISIBLE);
        cartCountText.setVisibility(View.GONE);
        backButton = (ImageView) findViewById(R.id.btn_back);
        siteTitleText = (TextView) findViewById(R.id.tv_site_title);
        clientNameText = (TextView) findViewById(R.id.tv_client_name);
        clientEmailText = (TextView) findViewById(R.id.tv_client_email);
        clientAddressText = (TextView) findViewById(R.id.tv_client_address);
        clientMobileText = (TextView) findViewById(R.id.tv_client_mobile);
        newQuoteText = (TextView) findViewById(R.id.tv_new_quote);
        buildingTypeText = (TextView) findViewById(R.id.tv_buidingType);
        imageRecycler = (RecyclerView) findViewById(R.id.recycler_view_site_image);
        quoteRecycler = (RecyclerView) findViewById(R.id.recyclerView_view_site_quote);
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.ll_site_main);
        quoteDetailsLayout = (LinearLayout) findViewById(R.id.ll_quote_details);
        createQuoteLayout = (LinearLayout) findViewById(R.id.ll_create_quote);
        productsQuoteLayout = (LinearLayout) findViewById(R.id.ll_products_quote);
        ScrollView scrollView = (ScrollView) findViewById(R.id.sv_scroll_view);
        taskDetailsLayout = (LinearLayout) findViewById(R.id.ll_task_details);
        headerLayout = (LinearLayout) findViewById(R.id.ll_header);
        reminderLayout = (LinearLayout) findViewById(R.id.ll_reminder);
        appointmentLayout = (LinearLayout) findViewById(R.id.ll_appointment);
        clientInfoLayout = (LinearLayout) findViewById(R.id.ll_client_information);
        clientDetailsLayout = (LinearLayout) findViewById(R.id.ll_client_details);
        addImagesLayout = (RelativeLayout) findViewById(R.id.ll_add_images);
        buildingLayout = (LinearLayout) findViewById(R.id.buildingLayout);
        quoteLayout = (RelativeLayout) findViewById(R.id.ll_tv_quote);
        TextView quoteetText = (TextView) findViewById(R.id.tv_velrovia);
        shootText = (TextView) findViewById(R.id.tv_shoot);
        TextView productsText = (TextView) findViewById(R.id.tv_products);
        quoteListLayout = (LinearLayout) findViewById(R.id.ll_recycler_view);
        cancelQuoteText = (TextView) findViewById(R.id.tv_cancel_quote);
        TextView reminderText = (TextView) findViewById(R.id.tv_reminder);
        TextView appointmentText = (TextView) findViewById(R.id.tv_appointment);
        installationText = (TextView) findViewById(R.id.tv_installation);
        // The installation option starts hidden even though setEventListeners binds a launcher to
        // it.
        installationText.setVisibility(View.GONE);
        lostText = (TextView) findViewById(R.id.tv_lost);
        installedText = (TextView) findViewById(R.id.tv_installed);
        notesButton = (Button) findViewById(R.id.notesButton);
        viewAllText = (TextView) findViewById(R.id.tv_view_all);
        emptyText = (TextView) findViewById(R.id.noItemTextView);
        productsLayout = (LinearLayout) findViewById(R.id.ll_products);
        shootLayout = (LinearLayout) findViewById(R.id.ll_shoot);
        takePhotoText = (TextView) findViewById(R.id.takephotobutton);
        takeAudioText = (TextView) findViewById(R.id.takeaudiobutton);
        audioIcon = (ImageView) findViewById(R.id.takeaudioImageView);
        photoIcon = (ImageView) findViewById(R.id.takephotoImageView);
        takeVideoText = (TextView) findViewById(R.id.takevideobutton);
        videoIcon = (ImageView) findViewById(R.id.takevideoImageView);
        notesIcon = (ImageView) findViewById(R.id.takeNotesImageView);
        photosButton = (Button) findViewById(R.id.photosButton);
        videosButton = (Button) findViewById(R.id.videosButton);
        audioButton = (Button) findViewById(R.id.audioButton);
        galleryText = (TextView) findViewById(R.id.galleryTextView);
        photoDivider = (View) findViewById(R.id.photobuttondivider);
        videoDivider = (View) findViewById(R.id.videobuttondivider);
        audioDivider = (View) findViewById(R.id.audiobuttondivider);
        galleryDivider = (View) findViewById(R.id.linebelowGallery);
        videoRecycler = (RecyclerView) findViewById(R.id.recycler_view_site_video);
        audioRecycler = (RecyclerView) findViewById(R.id.recycler_view_site_audio);
        invoiceLayout = (RelativeLayout) findViewById(R.id.ll_upload_invoice);
        orderText = (TextView) findViewById(R.id.orderTextView);
        takeNotesText = (TextView) findViewById(R.id.takeNotesbutton);
        notesRecycler = (RecyclerView) findViewById(R.id.notesRecylerView);
        createButton = (ImageView) findViewById(R.id.image_create);
        cancelButton = (ImageView) findViewById(R.id.image_cancel);


        // Applies the same font file to every view under the window's root before the individual
        // text views below receive their own typefaces and styles.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

        // setCompoundDrawables uses the drawable's own bounds, so each icon needs setBounds first
        // or it is drawn with empty bounds.
        Drawable grayImgDrawable = getResources().getDrawable(R.drawable.ic_imagegrey);
        grayImgDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.mar_25), (int) getResources().getDimension(R.dimen.mar_20));
        photosButton.setCompoundDrawables(grayImgDrawable, null, null, null);

        Drawable audioImgDrawable = getResources().getDrawable(R.drawable.ic_audiogrey);
        audioImgDrawable.setBounds((int) getResources().getDimension(R.dimen.mar_10), 0, (int) getResources().getDimension(R.dimen.mar_10), (int) getResources().getDimension(R.dimen.mar_10));
        audioButton.setCompoundDrawables(audioImgDrawable, null, null, null);

        Drawable videoImgDrawable = getResources().getDrawable(R.drawable.ic_videogrey);
        videoImgDrawable.setBounds((int) getResources().getDimension(R.dimen.mar_10), 0, (int) getResources().getDimension(R.dimen.mar_10), (int) getResources().getDimension(R.dimen.mar_10));

        Drawable notesImgDrawable = getResources().getDrawable(R.drawable.ic_notesgrey);
        notesImgDrawable.setBounds((int) getResources().getDimension(R.dimen.mar_10), 0, (int) getResources().getDimension(R.dimen.mar_10), (int) getResources().getDimension(R.dimen.mar_10));
        notesButton.setCompoundDrawables(notesImgDrawable, null, null, null);

        CountryCodeProvider.getCountryCode();
        // For EGY the quote entry is hidden from the start.
        if(CountryCodeProvider.getCountryCode().equalsIgnoreCase("EGY")){
            quoteLayout.setVisibility(View.GONE);
        }


        videosButton.setCompoundDrawables(videoImgDrawable, null, null, null);

        takeNotesText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        newQuoteText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);
        takePhotoText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        takeVideoText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        takeAudioText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        cancelQuoteText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);
        photosButton.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        videosButton.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        audioButton.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        galleryText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);
        viewAllText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);
        orderText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);


        // The dialog is shown before any data exists; each fetchSiteDetails callback path
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.pleasewait));
        progressDialog.setTitle("");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();


        // isSample must be known before setEventListeners decides which listeners to register and
        // before the invoice and promo rules below.
        handleBundle();


        setEventListeners();
        // performClick runs the photos listener straight away. No fetch has finished yet, so
        // imageFiles is null and the empty-photos message shows until the first response arrives.
        selectPhotosTab();
        audioRecycler.setDrawingCacheEnabled(true);
        imageRecycler.setDrawingCacheEnabled(true);
        videoRecycler.setDrawingCacheEnabled(true);
        promoLayout=findViewById(R.id.cl_promo_code);
        // Opened from the inactive-projects list, the screen hides invoice, edit, create and promo
        // entries and marks inactiveProjects for the gallery screens.
        if (bundle.containsKey("KSMSFROM") && bundle.getString("KSMSFROM").equals("INACTIVE_PROJECTS")) {
            invoiceLayout.setVisibility(View.GONE);
            cartLayout.setVisibility(View.GONE);
            createButton.setVisibility(View.GONE);
            inactiveProjects = true;
            promoLayout.setVisibility(View.GONE);
        }
        // The invoice and promo rules read the app's country ISO, while the click handlers and
        // other checks read CountryCodeProvider. Example: "THA", not sample and not inactive shows
        // both sections; "VNM" shows the invoice only; any other value hides both.
        final String countryIso = SERetailApp.getInstance().getCountryIso();
        if ((countryIso.equals("VNM") || countryIso.equals("THA")) && !isSample) {
            invoiceLayout.setVisibility(View.VISIBLE);
            promoLayout.setVisibility(countryIso.equals("THA")?View.VISIBLE:View.GONE);
            // The inactive-projects check is repeated here because the country branch just above
            // would otherwise make the invoice section visible again.
            if (bundle.containsKey("KSMSFROM") && bundle.getString("KSMSFROM").equals("INACTIVE_PROJECTS")) {
                invoiceLayout.setVisibility(View.GONE);
                promoLayout.setVisibility(View.GONE);
            }
        } else {
            invoiceLayout.setVisibility(View.GONE);
            promoLayout.setVisibility(View.GONE);
        }
        // The upload screen is chosen by country, VNM or THA. For any other country, or before the
        // site has loaded, the tap does nothing.
        invoiceLayout.setOnClickListener(view -> {
            Intent intent = null;
            if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM")) {
                intent = new Intent(ActivitySiteDetails.this, SEVietnamUploadInvoiceActivity.class);
            } else if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {
                intent = new Intent(ActivitySiteDetails.this, SETHAUploadInvoiceActivity.class);
            }
            if (intent != null && siteDetails != null) {
                intent.putExtra("site_id", siteId);
                intent.putExtra("site_name", siteDetails.getName());
                startActivity(intent);
            }

        });
        promoLayout.setOnClickListener(view -> openPromoCode(view));
        // AndroidX requires registerForActivityResult to run before the activity is started, so it
        // must stay in onCreate.
        promoLauncher=registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),result->onPromoResult(result));
        // For THA the invoice icon becomes the scan-QR icon, matching the text that
        // fetchSiteDetails sets for that country.
        if (countryIso.equals("THA")){
            ImageView iv_invocie = findViewById(R.id.iv_invoice);
            iv_invocie.setImageDrawable(ContextCompat.getDrawable(iv_invocie.getContext(), R.drawable.ic_scan_qr_code));
        }
    }

    /**
     * Without extras, or without the PROJECTISSAMPLE key, isSample keeps its default of false and
     * the cart slot stays visible.
     */
    public final void handleBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("PROJECTISSAMPLE")) {
                isSample = bundle.getBoolean("PROJECTISSAMPLE");
                if (isSample) {
                    cartButton.setVisibility(View.GONE);
                    cartLayout.setVisibility(View.GONE);
                }
            }

        }
    }


    /**
     * Marks the photos tab as selected and clicks it, so that the photos listener sets the tab
     * flags and the initial list state.
     */
    public final void selectPhotosTab() {
        photosButton.setSelected(true);
        photosButton.performClick();
    }


    /**
     * Every resume fetches the site again, so the screen picks up changes made in the recorder,
     * notes, camera, edit and promo screens. Exceptions thrown while setting up the request are
     * printed and swallowed.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            fetchSiteDetails();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One preferences editor is created here and captured by the quote-mode listeners, which write
     * DSITEID through it.
     */
    public final void setEventListeners() {

        final SharedPreferences.Editor editor = prefs.edit();

        // In quote mode the back button restores the screen instead of leaving. It makes the quote
        // list and the image, audio, video and quote lists visible directly, without the per-tab
        // checks exitQuoteMode uses. Outside quote mode it goes to the normal back handling.
        backButton.setOnClickListener(view -> {

            if (inQuoteMode) {
                inQuoteMode = false;
                quoteEditing = false;
                invoiceLayout.setAlpha(1.0f);
                invoiceLayout.setClickable(true);
                promoLayout.setAlpha(1.0f);
                promoLayout.setClickable(true);
                headerLayout.setAlpha(1.0f);
                clientInfoLayout.setAlpha(1.0f);
                clientDetailsLayout.setAlpha(1.0f);
                addImagesLayout.setAlpha(1.0f);
                basketsLayout.setAlpha(1.0f);
                createButton.setEnabled(true);
                createButton.setAlpha(1.0f);
                quoteLayout.setAlpha(1.0f);
                quoteDetailsLayout.setVisibility(View.GONE);
                quoteListLayout.setVisibility(View.VISIBLE);
                imageRecycler.setVisibility(View.VISIBLE);
                quoteLayout.setVisibility(View.VISIBLE);
                photosButton.setEnabled(true);
                audioButton.setEnabled(true);
                videosButton.setEnabled(true);
                notesButton.setEnabled(true);
                audioRecycler.setAlpha(1.0f);
                videoRecycler.setAlpha(1.0f);
                imageRecycler.setAlpha(1.0f);
                quoteRecycler.setAlpha(1.0f);
                quoteRecycler.setVisibility(View.VISIBLE);
                audioRecycler.setVisibility(View.VISIBLE);
                videoRecycler.setVisibility(View.VISIBLE);
                imageRecycler.setVisibility(View.VISIBLE);
                if (imageAdapter != null) {
                    imageAdapter.setShowPlaceholder(false);
                }
                if (notesFiles != null && notesFiles.length > 0) {
                    notesRecycler.setVisibility(View.VISIBLE);
                }
                photosButton.setEnabled(true);
                videosButton.setEnabled(true);
                audioButton.setEnabled(true);
                notesButton.setEnabled(true);
                addImagesLayout.setEnabled(true);
                addImagesLayout.setClickable(true);
                basketsLayout.setEnabled(true);
                viewAllText.setEnabled(true);
                shootText.clearFocus();

            } else {
                onBackPressed();
            }
        });


        // Sample projects hide create, quote and baskets entries. For real projects, THA hides
        // baskets and the create-quote row.
        if(!isSample){

            if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {
                basketsLayout.setVisibility(View.GONE);
                createQuoteLayout.setVisibility(View.GONE);
            }
        }else{

                createButton.setVisibility(View.INVISIBLE);
            quoteLayout.setVisibility(View.GONE);
            basketsLayout.setVisibility(View.GONE);

        }

                // Each tab listener follows the same pattern: set the flags, colour its own button
                // primary and the others grey, hide the other lists, anchor the view-all link
                // below its own list, then pick one of three outcomes for a null, non-empty or
                // empty array.
                photosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImages = true;
                showAudio = false;
                showVideo = false;
                notesMode = false;
                viewAllText.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                photosButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                Drawable greenImgDrawable = getResources().getDrawable(R.drawable.ic_imagegreen);
                greenImgDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.mar_18), (int) getResources().getDimension(R.dimen.mar_18));
                photosButton.setCompoundDrawables(greenImgDrawable, null, null, null);
                audioButton.setTextColor(getResources().getColor(R.color.colorStrokeGrey));
                Drawable audioImgDrawable = getResources().getDrawable(R.drawable.ic_audiogrey);
                audioImgDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.height_20), (int) getResources().getDimension(R.dimen.height_20));
                audioButton.setCompoundDrawables(audioImgDrawable, null, null, null);
                notesButton.setTextColor(getResources().getColor(R.color.colorStrokeGrey));
                Drawable notesImgDrawable = getResources().getDrawable(R.drawable.ic_notesgrey);
                notesImgDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.height_20), (int) getResources().getDimension(R.dimen.height_20));
                notesButton.setCompoundDrawables(notesImgDrawable, null, null, null);

                videosButton.setTextColor(getResources().getColor(R.color.colorStrokeGrey));
                Drawable videoImgDrawable = getResources().getDrawable(R.drawable.ic_videogrey);
                videoImgDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.height_20), (int) getResources().getDimension(R.dimen.height_20));
                videosButton.setCompoundDrawables(videoImgDrawable, null, null, null);

                videoRecycler.setVisibility(View.GONE);
                notesRecycler.setVisibility(View.GONE);
                audioRecycler.setVisibility(View.GONE);
                imageRecycler.setVisibility(View.VISIBLE);
                audioRecycler.setDrawingCacheEnabled(false);
                // The view-all link is re-anchored below whichever list is active, because all
                // four lists share one RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewAllText.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, imageRecycler.getId());
                layoutParams.topMargin = (int) getResources().getDimension(R.dimen.height_30);
                viewAllText.setLayoutParams(layoutParams);

                // A null array (no fetch yet) and an empty array both hide the list and the link
                // and show the photo empty message.
                if (imageFiles == null) {
                    imageRecycler.setVisibility(View.GONE);
                    viewAllText.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(getString(R.string.photonotexist));

                } else if (imageFiles.length > 0) {
                    imageAdapter = new SiteImageAdapter(imageFiles, ActivitySiteDetails.this);
                    imageAdapter.setShowPlaceholder(false);
                    // reverseLayout is true here, so the horizontal list is laid out from its end
                    // edge. The adapter built by fetchSiteDetails for images uses false, so the
                    // direction depends on which path built the adapter last.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivitySiteDetails.this, LinearLayoutManager.HORIZONTAL, true);
                    imageRecycler.setLayoutManager(linearLayoutManager);
                    imageRecycler.setItemAnimator(new DefaultItemAnimator());
                    imageRecycler.setAdapter(imageAdapter);

                } else {
                    imageRecycler.setVisibility(View.GONE);
                    viewAllText.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(getString(R.string.photonotexist));
                }

            }
        });

        // The video adapter is kept only in the recycler, not in a field. The link text is reset
        // to the view-all string here.
        videosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImages = false;
                showAudio = false;
                showVideo = true;
                notesMode = false;
                viewAllText.setVisibility(View.VISIBLE);
                viewAllText.setText(getString(R.string.view_all));
                emptyText.setVisibility(View.GONE);
                audioButton.setTextColor(getResources().getColor(R.color.colorStrokeGrey));
                Drawable audioImgDrawable = getResources().getDrawable(R.drawable.ic_audiogrey);
                audioImgDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.height_20), (int) getResources().getDimension(R.dimen.height_20));
                audioButton.setCompoundDrawables(audioImgDrawable, null, null, null);

                videosButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                Drawable videoImgDrawable = getResources().getDrawable(R.drawable.ic_videogreen);
                videoImgDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.height_20), (int) getResources().getDimension(R.dimen.height_20));
                videosButton.setCompoundDrawables(videoImgDrawable, null, null, null);
                photosButton.setTextColor(getResources().getColor(R.color.colorStrokeGrey));
                Drawable grayImgDrawable = getResources().getDrawable(R.drawable.ic_imagegrey);
                grayImgDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.mar_18), (int) getResources().getDimension(R.dimen.mar_18));
                photosButton.setCompoundDrawables(grayImgDrawable, null, null, null);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewAllText.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, videoRecycler.getId());
                layoutParams.topMargin = (int) getResources().getDimension(R.dimen.height_30);
                viewAllText.setLayoutParams(layoutParams);
                notesButton.setTextColor(getResources().getColor(R.color.colorStrokeGrey));
                Drawable notesImgDrawable = getResources().getDrawable(R.drawable.ic_notesgrey);
                notesImgDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.height_20), (int) getResources().getDimension(R.dimen.height_20));
                notesButton.setCompoundDrawables(notesImgDrawable, null, null, null);
                // The image list is hidden and its placeholder turned on while another tab is
                // active; the photos tab and the restore paths turn it off again.
                imageRecycler.setVisibility(View.GONE);
                if (imageAdapter != null) {
                    imageAdapter.setShowPlaceholder(true);
                }
                audioRecycler.setVisibility(View.GONE);
                notesRecycler.setVisibility(View.GONE);

                if (videoFiles == null) {
                    videoRecycler.setVisibility(View.GONE);
                    viewAllText.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(getString(R.string.novideogallery));

                } else if (videoFiles != null && videoFiles.length > 0) {
                    videoRecycler.setVisibility(View.VISIBLE);
                    // The adapter receives the site id and the "video" type along with the files.
                    SiteFilesAdapter videoFilesAdapter = new SiteFilesAdapter(videoFiles, ActivitySiteDetails.this, "video", siteId);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivitySiteDetails.this, LinearLayoutManager.HORIZONTAL, true);
                    videoRecycler.setLayoutManager(linearLayoutManager);
                    videoRecycler.setItemAnimator(new DefaultItemAnimator());
                    videoRecycler.setAdapter(videoFilesAdapter);

                } else {
                    videoRecycler.setVisibility(View.GONE);
                    viewAllText.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(getString(R.string.novideogallery));
                }

            }
        });

        // Same pattern for audio. Unlike video and notes, the audio adapter is kept in a field,
        // and it is rebuilt on every tap.
        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImages = false;
                showAudio = true;
                showVideo = false;
                notesMode = false;
                viewAllText.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                audioButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                Drawable audioImgDrawable = getResources().getDrawable(R.drawable.ic_audiogreen);
                audioImgDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.height_20), (int) getResources().getDimension(R.dimen.height_20));
                audioButton.setCompoundDrawables(audioImgDrawable, null, null, null);
                videosButton.setTextColor(getResources().getColor(R.color.colorStrokeGrey));
                Drawable videoImgDrawable = getResources().getDrawable(R.drawable.ic_videogrey);
                videoImgDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.height_20), (int) getResources().getDimension(R.dimen.height_20));
                videosButton.setCompoundDrawables(videoImgDrawable, null, null, null);
                photosButton.setTextColor(getResources().getColor(R.color.colorStrokeGrey));
                Drawable grayImgDrawable = getResources().getDrawable(R.drawable.ic_imagegrey);
                grayImgDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.mar_18), (int) getResources().getDimension(R.dimen.mar_18));
                photosButton.setCompoundDrawables(grayImgDrawable, null, null, null);
                notesButton.setTextColor(getResources().getColor(R.color.colorStrokeGrey));
                Drawable notesImgDrawable = getResources().getDrawable(R.drawable.ic_notesgrey);
                notesImgDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.height_20), (int) getResources().getDimension(R.dimen.height_20));
                notesButton.setCompoundDrawables(notesImgDrawable, null, null, null);

                audioRecycler.setVisibility(View.VISIBLE);
                videoRecycler.setVisibility(View.GONE);
                imageRecycler.setVisibility(View.GONE);
                notesRecycler.setVisibility(View.GONE);
                if (imageAdapter != null) {
                    imageAdapter.setShowPlaceholder(true);
                }
                imageRecycler.setDrawingCacheEnabled(false);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewAllText.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, audioRecycler.getId());
                layoutParams.topMargin = (int) getResources().getDimension(R.dimen.height_30);
                viewAllText.setLayoutParams(layoutParams);
                if (audioFiles == null) {
                    audioRecycler.setVisibility(View.GONE);
                    viewAllText.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(getString(R.string.noaudiogallery));

                } else if (audioFiles != null && audioFiles.length > 0) {
                    audioAdapter = new SiteFilesAdapter(audioFiles, ActivitySiteDetails.this, "audio", siteId);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivitySiteDetails.this, LinearLayoutManager.HORIZONTAL, true);
                    audioRecycler.setLayoutManager(linearLayoutManager);
                    audioRecycler.setItemAnimator(new DefaultItemAnimator());
                    audioRecycler.setAdapter(audioAdapter);

                } else {
                    audioRecycler.setVisibility(View.GONE);
                    viewAllText.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(getString(R.string.noaudiogallery));
                }

            }
        });
        // Same pattern for notes, with a local adapter given the "notes" type and the site id.
        notesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImages = false;
                showAudio = false;
                showVideo = false;
                notesMode = true;
                viewAllText.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                notesButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                Drawable notesImgDrawable = getResources().getDrawable(R.drawable.ic_takeanote);
                notesImgDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.height_20), (int) getResources().getDimension(R.dimen.height_20));
                notesButton.setCompoundDrawables(notesImgDrawable, null, null, null);

                videosButton.setTextColor(getResources().getColor(R.color.colorStrokeGrey));
                Drawable videoImgDrawable = getResources().getDrawable(R.drawable.ic_videogrey);
                videoImgDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.height_20), (int) getResources().getDimension(R.dimen.height_20));
                videosButton.setCompoundDrawables(videoImgDrawable, null, null, null);

                photosButton.setTextColor(getResources().getColor(R.color.colorStrokeGrey));
                Drawable grayImgDrawable = getResources().getDrawable(R.drawable.ic_imagegrey);
                grayImgDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.mar_18), (int) getResources().getDimension(R.dimen.mar_18));
                photosButton.setCompoundDrawables(grayImgDrawable, null, null, null);

                audioButton.setTextColor(getResources().getColor(R.color.colorStrokeGrey));
                Drawable audioImgDrawable = getResources().getDrawable(R.drawable.ic_audiogrey);
                audioImgDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.height_20), (int) getResources().getDimension(R.dimen.height_20));
                audioButton.setCompoundDrawables(audioImgDrawable, null, null, null);

                notesRecycler.setVisibility(View.VISIBLE);
                audioRecycler.setVisibility(View.GONE);
                videoRecycler.setVisibility(View.GONE);
                imageRecycler.setVisibility(View.GONE);
                if (imageAdapter != null) {
                    imageAdapter.setShowPlaceholder(true);
                }
                imageRecycler.setDrawingCacheEnabled(false);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewAllText.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, notesRecycler.getId());
                layoutParams.topMargin = (int) getResources().getDimension(R.dimen.height_30);
                viewAllText.setLayoutParams(layoutParams);
                if (notesFiles == null) {
                    notesRecycler.setVisibility(View.GONE);
                    viewAllText.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(getString(R.string.notesfilenotexist));

                } else if (notesFiles != null && notesFiles.length > 0) {
                    SiteFilesAdapter notesAdapter = new SiteFilesAdapter(notesFiles, ActivitySiteDetails.this, "notes", siteId);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivitySiteDetails.this, LinearLayoutManager.HORIZONTAL, true);
                    notesRecycler.setLayoutManager(linearLayoutManager);
                    notesRecycler.setItemAnimator(new DefaultItemAnimator());
                    notesRecycler.setAdapter(notesAdapter);

                } else {
                    notesRecycler.setVisibility(View.GONE);
                    viewAllText.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(getString(R.string.notesfilenotexist));
                }


            }
        });


        // Sample projects get none of these listeners, so their capture, gallery, task and quote
        // controls do nothing when tapped.
        if (!isSample) {
            takeAudioText.setOnClickListener(view -> openAudioRecord(view));

            // The video text opens a chooser instead of the recorder. The gallery row picks a
            // video with ACTION_PICK under request 88, which onActivityResult turns into the
            // player. The camera row starts the recorder once the site has loaded. The cancel,
            // gallery-label and camera-label texts only close the dialog.
            takeVideoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    trackVideoUsage();

                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySiteDetails.this);
                    View layout = getLayoutInflater().inflate(R.layout.layout_file_chooser_dialog, null);
                    builder.setView(layout);

                    AlertDialog alert = builder.create();

                    TextView screentitle = layout.findViewById(R.id.tv_screen_title);
                    TextView textGallary = layout.findViewById(R.id.tv_gallery);

                    textGallary.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            alert.dismiss();
                        }
                    });

                    LinearLayout gallery = layout.findViewById(R.id.ll_gallery);
                    LinearLayout cameraView = layout.findViewById(R.id.ll_main_camera_chooser);
                    TextView cancelView = layout.findViewById(R.id.tv_cancel);
                    TextView textCamera = layout.findViewById(R.id.tv_camera);

                    screentitle.setText(getResources().getString(R.string.add_more_videos_str));
                    // The dialog is dismissed before the picker starts, so it is not left open on
                    // return.
                    gallery.setOnClickListener(unused -> {
                        alert.dismiss();
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 88);
                    });

                    // The dialog closes first; if the site has not loaded, nothing else happens.
                    cameraView.setOnClickListener(unused ->{
                                alert.dismiss();
                                if (siteDetails == null) return;
                                Intent intent = new Intent(ActivitySiteDetails.this, SEVideoRecordActivity.class);
                                intent.putExtra("siteId", siteId);
                                intent.putExtra(SEVideoRecordActivity.siteNameKey, siteDetails.getName());
                                startActivity(intent);
                    });

                    cancelView.setOnClickListener(unused -> alert.dismiss());
                    textCamera.setOnClickListener(unused -> alert.dismiss());
                    alert.show();


                }
            });

            takeNotesText.setOnClickListener(view -> openNotes(view));
            videoIcon.setOnClickListener(view -> openVideoRecord(view));
            notesIcon.setOnClickListener(view -> openNotesEditor(view));

            takePhotoText.setOnClickListener(view -> onTakePhotoClick(view));

            photoIcon.setOnClickListener(view -> takePhotoIfPermitted(view));

            audioIcon.setOnClickListener(view -> openAudioRecord(view));


            viewAllText.setOnClickListener(view -> openGallery(view));

            // Task-mode and quote-mode listeners are registered only for real projects, so a
            // sample project can never enter either mode.
            setTaskModeListeners();

            setQuoteModeListeners(editor);

            reminderLayout.setOnClickListener(view -> openReminderTask(view));

            appointmentLayout.setOnClickListener(view -> openAppointmentTask(view));
            installationText.setOnClickListener(view -> openInstallationTask(view));
            lostText.setOnClickListener(view -> onLostClicked(view));
            installedText.setOnClickListener(view -> onInstalledClicked(view));
        }
        // The edit entry is bound for every project, but handleBundle hides it for samples.
        cartLayout.setOnClickListener(view ->openEditProject(view));
    }

    /**
     * The editor is passed through to enterQuoteMode, which hands it to the three rows it
     * activates.
     */
    public final void setQuoteModeListeners(SharedPreferences.Editor editor) {
        newQuoteText.setOnClickListener(view -> enterQuoteMode(editor,view));

        cancelQuoteText.setOnClickListener(view -> exitQuoteMode(view));
    }

    public final void setTaskModeListeners() {
        createButton.setOnClickListener(view -> startCreateMode(view));

        cancelButton.setOnClickListener(view -> cancelCreateMode(view));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Api call to get site information
     */
    public final void fetchSiteDetails() {
        RetailApi apiClient = RetailApi.getInstance();
        RetailDatabaseHelper databaseHelper = RetailDatabaseHelper.getInstance();
        String accessToken = databaseHelper.getAccessToken();
        // Retrofit's enqueue runs the request in the background and, on Android, delivers both
        // callbacks on the main thread, which is why they touch views directly.
        apiClient.fetchSite(accessToken, siteId).enqueue(
                new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.fillInStackTrace();


                        // A network failure only dismisses the dialog; the screen keeps whatever
                        // the previous fetch showed.
                        if (progressDialog != null) {
                            progressDialog.dismiss();

                        }
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // The first dismiss is not null-checked like the others; the dialog is
                            // created in onCreate before any fetch starts.
                            if (response.isSuccessful()) {
                                progressDialog.dismiss();
                                ResponseBody responseBody = response.body();
                                // string() reads the body once and closes it, so the text is
                                // parsed a single time into a JSONObject that serves both the Gson
                                // mapping and the baskets lookup.
                                JSONObject json = new JSONObject(responseBody.string());
                                new GsonBuilder().setPrettyPrinting().create().toJson(json);
                                Gson gson = new Gson();
                                // The whole response is mapped onto SiteDetails. The handlers that
                                // pass siteDetails.getName() (promo, invoice, notes, audio, video,
                                // camera) do nothing until a fetch has completed.
                                siteDetails = gson.fromJson(json.toString(), SiteDetails.class);


                                // Example: "baskets": 3 sets the badge to "3" and basketCount to
                                // 3. A response without the key leaves both at their previous
                                // values.
                                if (json.has("baskets")) {
                                    basketCountText.setText(String.valueOf(json.getLong("baskets")));
                                    basketCount = json.getLong("baskets");
                                }

                                // The listener is replaced on every fetch and reads basketCount at
                                // tap time: more than 0 opens the basket list with the site's _id
                                // and logs the event, and 0 shows the empty-cart toast.
                                basketsLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (basketCount > 0) {
                                            Intent intent = new Intent(ActivitySiteDetails.this, SEBasketListActivity.class);
                                            intent.putExtra("BUNDLE_SITE_ID", siteDetails.get_id());
                                            startActivity(intent);
                                            trackBasketUsage();

                                        } else {
                                            Toast.makeText(ActivitySiteDetails.this, getString(R.string.empty_cart_msg), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                siteTitleText.setText(siteDetails.getName());
                                // Name, email and mobile rows are each shown only when the trimmed
                                // value is non-empty, and the trimmed text is what is displayed.
                                if (siteDetails.getOwner() != null && siteDetails.getOwner().getName() != null
                                        && !siteDetails.getOwner().getName().trim().isEmpty()) {
                                    clientNameText.setText(siteDetails.getOwner().getName().trim());
                                } else {
                                    findViewById(R.id.ll_owner_name).setVisibility(View.GONE);
                                }
                                // A response with no owner hides the owner rows, as for the name
                                // above.
                                if (siteDetails.getOwner() != null && siteDetails.getOwner().getEmail() != null && !siteDetails.getOwner().getEmail().trim().isEmpty()) {
                                    findViewById(R.id.ll_email).setVisibility(View.VISIBLE);
                                    clientEmailText.setText(siteDetails.getOwner().getEmail().trim());
                                } else {
                                    findViewById(R.id.ll_email).setVisibility(View.GONE);
                                }
                                if (siteDetails.getOwner() != null && siteDetails.getOwner().getMobile() != null &&
                                        !siteDetails.getOwner().getMobile().trim()
                                                .isEmpty()) {
                                    findViewById(R.id.ll_mobile_field).setVisibility(View.VISIBLE);
                                    clientMobileText.setText(siteDetails.getOwner().getMobile().trim());
                                } else {
                                    findViewById(R.id.ll_mobile_field).setVisibility(View.GONE);
                                }


                                // VNM builds the address from the site's structured address; other
                                // countries use the owner's address string.
                                if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM")) {
                                    showAddress();
                                } else {
                                    // The address row is hidden when the owner or the owner
                                    // address is missing or the trimmed text is empty, and shown
                                    // otherwise.
                                    String ownerAddress = siteDetails.getOwner() != null && siteDetails.getOwner().getAddress() != null ? siteDetails.getOwner().getAddress().trim() : "";
                                    findViewById(R.id.ll_address).setVisibility(ownerAddress.isEmpty() ? View.GONE : View.VISIBLE);
                                    clientAddressText.setText(ownerAddress);
                                }

                                // THA shows the project-type, date, building, QR and promo rows,
                                // and changes the address icon and invoice text. Every other
                                // country hides the project and date rows.
                                if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {
                                    projectDetailsLayout.setVisibility(View.VISIBLE);
                                    startDateLayout.setVisibility(View.VISIBLE);
                                    endDateLayout.setVisibility(View.VISIBLE);
                                    TextView clientProjectText = (TextView) findViewById(R.id.tv_client_project);
                                    TextView clientStartDate = (TextView) findViewById(R.id.tv_start_date);
                                    TextView clientEndDate = (TextView) findViewById(R.id.tv_end_date);
                                    ImageView imageType=(ImageView) findViewById(R.id.iv_address);
                                    Drawable helpIconDrawable = ContextCompat.getDrawable(imageType.getContext(), R.drawable.ic_findretailer_help);
                                    imageType.setImageDrawable(helpIconDrawable);
                                    TextView invoiceText = (TextView) findViewById(R.id.tv_invoice);
                                    invoiceText.setText(getString(R.string.scan_qrcode_tha));

                                    // Example: product types ["A", "B"] display as "A, B". A null
                                    // or empty list hides the project-details row.
                                    if (siteDetails.getProductTypes() != null && !siteDetails.getProductTypes().isEmpty()) {
                                        String products = String.join (", ", siteDetails.getProductTypes());
                                        clientProjectText.setText(products);
                                    } else {
                                        projectDetailsLayout.setVisibility(View.GONE);
                                    }
                                    // Both dates are needed; if either is null, both date rows are
                                    // hidden. The dates are passed with the pattern dd-MM-yyyy.
                                    if (siteDetails.getStartDate() != null && siteDetails.getEndDate() != null){
                                        clientStartDate.setText(DialogUtils.Companion.formatDate(siteDetails.getStartDate(), "dd-MM-yyyy"));
                                        clientEndDate.setText(DialogUtils.Companion.formatDate(siteDetails.getEndDate(), "dd-MM-yyyy"));
                                    } else {
                                        startDateLayout.setVisibility(View.GONE);
                                        endDateLayout.setVisibility(View.GONE);
                                    }
                                    // Only the first building type is shown. The QR row, with its
                                    // count, appears only when the count is above 0, and it is
                                    // checked only inside this branch.
                                    if (siteDetails.getBuildingTypes() != null && !siteDetails.getBuildingTypes().isEmpty()) {
                                        buildingLayout.setVisibility(View.VISIBLE);
                                        buildingTypeText.setText(siteDetails.getBuildingTypes().get(0));
                                        findViewById(R.id.ll_qr_code).setVisibility(siteDetails.getQrcodeCount() > 0 ? View.VISIBLE : View.GONE);
                                        if (siteDetails.getQrcodeCount() > 0) {
                                            TextView promoQrTextView = findViewById(R.id.tv_qr_quantity);
                                            promoQrTextView.setText(String.valueOf(siteDetails.getQrcodeCount()));
                                        }
                                    } else {
                                        buildingLayout.setVisibility(View.GONE);
                                    }
                                    // The message is hidden first, so a warning from an earlier
                                    // fetch does not stay after the promo state has changed.
                                    TextView tvPromoMessage =  findViewById(R.id.tv_promo_message);
                                    tvPromoMessage.setVisibility(View.GONE);
                                    if (siteDetails.getPromoCodeId()!= null) {
                                        // Status "Earned" (any case) shows the applied code and
                                        // makes the promo section non-clickable, so openPromoCode
                                        // can no longer be reached. Any other status shows a
                                        // warning.
                                        if (siteDetails.getPromoCodeStatus().equalsIgnoreCase("Earned")) {
                                            TextView tvPromoCode = findViewById(R.id.tv_promo_code);
                                            TextView tvPromoLabel = findViewById(R.id.tv_promo_code_label);
                                            tvPromoCode.setText(siteDetails.getPromoCodeId().getPromoCode());
                                            tvPromoCode.setVisibility(View.VISIBLE);
                                            tvPromoLabel.setText(getString(R.string.promo_code_applied));
                                            findViewById(R.id.iv_right_arrow).setVisibility(View.GONE);
                                            promoLayout.setClickable(false);
                                            promoLayout.setFocusable(false);
                                        } else {
                                            tvPromoMessage.setVisibility(View.VISIBLE);
                                            // The plain warning is chosen when fewer than 1 QR
                                            // code is required and no site image is required.
                                            // Example: qrcodeRequired 0 and image not required
                                            // gives the plain message, while qrcodeRequired 2
                                            // gives the message with conditions.
                                            tvPromoMessage.setText(getString(siteDetails.getQrcodeRequired() < 1 && !siteDetails.isSiteImageRequired() ?
                                                    R.string.promo_code_not_submit_warning_message : R.string.promo_code_not_submit_warning_message_with_conditions));
                                        }
                                    }
                                } else {
                                    projectDetailsLayout.setVisibility(View.GONE);
                                    startDateLayout.setVisibility(View.GONE);
                                    endDateLayout.setVisibility(View.GONE);
                                }
                                // VNM shows the building row as "type : surface" from trimmed
                                // parts, for example "A " and " B" become "A : B". If either part
                                // or the building record is missing, the row is hidden. THA keeps
                                // the row state set above, and all other countries hide it.
                                if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM")) {
                                    buildingLayout.setVisibility(View.VISIBLE);
                                    buildingTypeText.setVisibility(View.VISIBLE);


                                    if (siteDetails != null && siteDetails.getProjectBuildingType() != null
                                            && siteDetails.getProjectBuildingType().getSurface() != null
                                            && siteDetails.getProjectBuildingType().getType() != null) {
                                        buildingTypeText.setText(siteDetails.getProjectBuildingType().getType().trim()
                                                + " : " + siteDetails.getProjectBuildingType().getSurface().trim());
                                    } else {
                                        buildingLayout.setVisibility(View.GONE);
                                    }
                                } else if (!CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {
                                    buildingLayout.setVisibility(View.GONE);
                                }

                                // All four arrays are overwritten on each fetch, so a later tab
                                // click or restore shows the latest files.
                                imageFiles = siteDetails.getFiles();
                                audioFiles = siteDetails.getAudios();
                                notesFiles = siteDetails.getNotes();
                                videoFiles = siteDetails.getVideos();


                                // Only the active tab's list gets a new adapter, and only when its
                                // array has entries. The other lists keep their old adapters until
                                // their own tab is clicked.
                                if ((showImages) && (imageFiles != null && imageFiles.length > 0)) {
                                    imageAdapter = new SiteImageAdapter(imageFiles, ActivitySiteDetails.this);
                                    // reverseLayout is false for images and audio on this path,
                                    // and true for video and notes below.
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivitySiteDetails.this, LinearLayoutManager.HORIZONTAL, false);
                                    imageRecycler.setLayoutManager(linearLayoutManager);
                                    imageRecycler.setItemAnimator(new DefaultItemAnimator());
                                    imageRecycler.setAdapter(imageAdapter);

                                    audioRecycler.setVisibility(View.GONE);
                                    videoRecycler.setVisibility(View.GONE);

                                } else {

                                    if ((showAudio) && (audioFiles != null && audioFiles.length > 0)) {
                                        audioAdapter = new SiteFilesAdapter(audioFiles, ActivitySiteDetails.this, "audio", siteId);
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivitySiteDetails.this, LinearLayoutManager.HORIZONTAL, false);
                                        audioRecycler.setLayoutManager(linearLayoutManager);
                                        audioRecycler.setItemAnimator(new DefaultItemAnimator());
                                        audioRecycler.setAdapter(audioAdapter);
                                        imageRecycler.setVisibility(View.GONE);
                                        videoRecycler.setVisibility(View.GONE);


                                    } else {
                                        if ((showVideo) && (videoFiles != null && videoFiles.length > 0)) {

                                            SiteFilesAdapter videoFilesAdapter = new SiteFilesAdapter(videoFiles, ActivitySiteDetails.this, "video", siteId);
                                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivitySiteDetails.this, LinearLayoutManager.HORIZONTAL, true);
                                            audioRecycler.setVisibility(View.GONE);
                                            imageRecycler.setVisibility(View.GONE);
                                            videoRecycler.setLayoutManager(linearLayoutManager);
                                            videoRecycler.setItemAnimator(new DefaultItemAnimator());
                                            videoRecycler.setAdapter(videoFilesAdapter);
                                        } else {
                                            if ((notesMode) && (notesFiles != null && notesFiles.length > 0)) {

                                                SiteFilesAdapter notesAdapter = new SiteFilesAdapter(notesFiles, ActivitySiteDetails.this, "notes", siteId);
                                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivitySiteDetails.this, LinearLayoutManager.HORIZONTAL, true);
                                                notesRecycler.setVisibility(View.VISIBLE);
                                                notesRecycler.setLayoutManager(linearLayoutManager);
                                                notesRecycler.setItemAnimator(new DefaultItemAnimator());
                                                notesRecycler.setAdapter(notesAdapter);
                                                imageRecycler.setVisibility(View.GONE);
                                                videoRecycler.setVisibility(View.GONE);
                                                audioRecycler.setVisibility(View.GONE);
                                            }
                                        }


                                    }
                                }

                                // The gallery block is shown when any of the four arrays has at
                                // least one entry, and hidden when all are null or empty.
                                if ((siteDetails != null) && ((siteDetails.getFiles() != null && siteDetails.getFiles().length > 0) ||
                                        (siteDetails.getAudios() != null && siteDetails.getAudios().length > 0) ||
                                        (siteDetails.getVideos() != null && siteDetails.getVideos().length > 0) ||
                                        (siteDetails.getNotes() != null && siteDetails.getNotes().length > 0))) {
                                    showGalleryContent();
                                } else hideGalleryContent();

                                // While quote mode is open the quotation list is not touched,
                                // because quote mode keeps that list gone.
                                if (!quoteEditing) {

                                    if (siteDetails != null && siteDetails.getQuotationRequests() != null &&
                                            siteDetails.getQuotationRequests().length > 0) {
                                        quoteAdapter = new QuotationAdapter(ActivitySiteDetails.this, siteDetails.getQuotationRequests());
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivitySiteDetails.this);
                                        quoteRecycler.setVisibility(View.VISIBLE);
                                        quoteRecycler.setLayoutManager(linearLayoutManager);
                                        quoteRecycler.setItemAnimator(new DefaultItemAnimator());
                                        quoteRecycler.setAdapter(quoteAdapter);
                                        quoteListLayout.setVisibility(View.VISIBLE);
                                        // Called after the list is made visible, it sets the list
                                        // to INVISIBLE again when a mode has dimmed it to 0.1.
                                        toggleQuoteRecycler();
                                    } else {
                                        quoteRecycler.setVisibility(View.GONE);
                                        quoteListLayout.setVisibility(View.GONE);

                                    }

                                }
                            }
                            else {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }

                                // The error body is parsed as JSON. If the body is not JSON, the
                                // exception is printed by the catch below and no message is shown.
                                JSONObject json = new JSONObject(response.errorBody().string());
                                if (json.has("error")) {
                                    String error = json.getString("error");
                                    Toast.makeText(ActivitySiteDetails.this, error, Toast.LENGTH_LONG).show();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public final void showAddress() {
        StringBuilder stringBuilder = new StringBuilder();
        // When the site has no address the row keeps whatever visibility it already had.
        if (siteDetails.getAddress() != null) {
            stringBuilder.append(siteDetails.getAddress().getAddressLine1() == null ? "" : siteDetails.getAddress().getAddressLine1());
            if (siteDetails.getAddress().getAddressLine2() != null) {
                stringBuilder.append(" ").append(siteDetails.getAddress().getAddressLine2());
            }
            stringBuilder.append(" ").append(siteDetails.getAddress().getDistrict() == null ? "" : siteDetails.getAddress().getDistrict());
            stringBuilder.append(" ").append(siteDetails.getAddress().getState() == null ? "" : siteDetails.getAddress().getState());

            stringBuilder.append(" ").append(siteDetails.getAddress().getCountry() == null ? "" : siteDetails.getAddress().getCountry());
            // Only the ends are trimmed. If every part is null the text is three spaces, which
            // trims to empty, so the row is hidden.
            if (stringBuilder.toString().trim().isEmpty()) {
                findViewById(R.id.ll_address).setVisibility(View.GONE);
            } else {
                clientAddressText.setText(stringBuilder.toString().trim());
            }
        }
    }


    public final void openCamera() {
        // The camera opens only when RetailUtils.canOpenCamera allows it and the site has loaded.
        // Otherwise the tap does nothing, with no message.
        if (RetailUtils.canOpenCamera() && siteDetails != null) {
            Intent intent = new Intent(this, SECameraActivity.class);
            // SITECAMERA mode comes with the site id, site name and the add-image header;
            // openShootOrderCamera uses the same key with SHOOTANORDER and no site extras.
            intent.putExtra("CAMERAVALUE", "SITECAMERA");
            intent.putExtra("SITEDETAILS_ID", siteId);
            intent.putExtra(SECameraActivity.ksms_SiteName,siteDetails.getName());
            intent.putExtra("headerName",getResources().getString(R.string.add_img_str));
            startActivity(intent);

        }

    }


    /**
     * Opens the system settings page for this app, so the user can grant the camera permission by
     * hand after a denial.
     */
    public void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }


    /**
     * Needs only RetailUtils.canOpenCamera, not a loaded site.
     */
    public final void openShootOrderCamera() {
        if (RetailUtils.canOpenCamera()) {
            Intent intent = new Intent(this, SECameraActivity.class);
            intent.putExtra("CAMERAVALUE", "SHOOTANORDER");
            intent.putExtra("headerName",getResources().getString(R.string.shoot_an_order_screen_title));
            startActivity(intent);
        }
    }
    /**
     * Each tracking method logs one fixed event name and passes the same description text in both
     * text arguments.
     */
    public final void trackBasketUsage() {
        AnalyticsLogger.logContentSelected("basket_feature_used", "Number of times Basket in Project is tapped", "Number of times Basket in Project is tapped");
    }
    public final void trackAudioUsage() {
        AnalyticsLogger.logContentSelected("audio_feature_used", "Number of times Audio in Projects is tapped", "Number of times Audio in Projects is tapped");
    }
    public final void trackNotesUsage() {
        AnalyticsLogger.logContentSelected("notes_feature_used", "Number of times Notes in Projects is tapped", "Number of times Notes in Projects is tapped");
    }
    public final void trackImageUsage() {
        AnalyticsLogger.logContentSelected("image_feature_used", "Number of times Upload Photo in Projects is tapped", "Number of times Upload Photo in Projects is tapped");
    }

    public final void trackVideoUsage() {
        AnalyticsLogger.logContentSelected("video_feature_used", "Number of times Video in Projects is tapped", "Number of times Video in Projects is tapped");
    }

    /**
     * Only request 88 with RESULT_OK is handled: the picked video's URI is passed to the player as
     * a string, with the site id and site name. Any other request or result code is ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 88 && resultCode == RESULT_OK) {
            Uri fileUri = data.getData();
            try {
                Intent videoIntent = new Intent(ActivitySiteDetails.this, SEVideoPlayerActivity.class);
                Bundle videoBundle = new Bundle();
                videoBundle.putString(SEVideoPlayerActivity.filePathKey, fileUri.toString());
                // The site id goes into the bundle and the site name straight into the intent;
                // putExtras below merges the bundle, so both end up in the same extras.
                if (siteId != null) {
                    videoBundle.putString("siteid", siteId);
                }
                // If the site has not loaded, or the result has no data, the NullPointerException
                // is caught and printed, and no player opens.
                if (null != siteDetails.getName()) {
                    videoIntent.putExtra(SEVideoRecordActivity.siteNameKey, siteDetails.getName());
                }
                videoIntent.putExtras(videoBundle);
                startActivity(videoIntent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();


    }


    /**
     * Request 106 is the camera request sent by both photo controls. All grants close create mode
     * and open the camera; any denial opens the app settings page and shows the denial toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 106:
                boolean allGranted = true;
                // An empty grantResults array, which Android delivers when the permission request
                // is cancelled, skips the loop and leaves allGranted true, so the camera path
                // runs.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
                if (allGranted) {
                    cancelButton.performClick();
                    openCamera();
                } else {
                    openAppSettings();
                    Toast.makeText(this, getString(R.string.permissiondeniedmessage), Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    /**
     * Gives the gallery block a fixed height and shows only the active tab's list, or its empty
     * message when that array is empty. The toggle calls keep a list invisible while a mode has it
     * dimmed. All four tab buttons and dividers are made visible at the end.
     */
    public final void showGalleryContent() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) addImagesLayout.getLayoutParams();
        // The fixed height comes from the height_320 dimension; hideGalleryContent sets it back to
        // wrap_content.
        layoutParams.height = (int) getResources().getDimension(R.dimen.height_320);
        addImagesLayout.setLayoutParams(layoutParams);
        viewAllText.setVisibility(View.VISIBLE);
        if (showImages) {
            imageRecycler.setVisibility(View.VISIBLE);
            if (imageAdapter != null) {
                imageAdapter.setShowPlaceholder(false);
            }
            audioRecycler.setVisibility(View.GONE);
            videoRecycler.setVisibility(View.GONE);
            notesRecycler.setVisibility(View.GONE);
            if (imageFiles == null || imageFiles.length > 0) {
                toggleImageRecycler();
                viewAllText.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
            } else {
                imageRecycler.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(R.string.photonotexist);
                viewAllText.setVisibility(View.GONE);


            }
        } else {
            if (showAudio) {
                audioRecycler.setVisibility(View.VISIBLE);
                imageRecycler.setVisibility(View.GONE);
                videoRecycler.setVisibility(View.GONE);
                notesRecycler.setVisibility(View.GONE);
                if (audioFiles == null || audioFiles.length > 0) {
                    toggleAudioRecycler();
                    viewAllText.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                } else {
                    audioRecycler.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(R.string.noaudiogallery);
                    viewAllText.setVisibility(View.GONE);

                }
            } else {
                if (showVideo) {
                    videoRecycler.setVisibility(View.VISIBLE);
                    imageRecycler.setVisibility(View.GONE);
                    audioRecycler.setVisibility(View.GONE);
                    notesRecycler.setVisibility(View.GONE);
                    if (videoFiles == null || videoFiles.length > 0) {
                        toggleVideoRecycler();
                        viewAllText.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);
                    } else {
                        videoRecycler.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText(R.string.novideogallery);
                        viewAllText.setVisibility(View.GONE);

                    }
                } else {
                    if (notesMode) {
                        notesRecycler.setVisibility(View.VISIBLE);
                        videoRecycler.setVisibility(View.GONE);
                        imageRecycler.setVisibility(View.GONE);
                        audioRecycler.setVisibility(View.GONE);
                        if (notesFiles == null || notesFiles.length > 0) {
                            toggleNotesRecycler();
                            viewAllText.setVisibility(View.VISIBLE);
                            emptyText.setVisibility(View.GONE);
                        } else {
                            notesRecycler.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                            emptyText.setText(R.string.notesfilenotexist);
                            viewAllText.setVisibility(View.GONE);

                        }
                    }
                }

            }

        }


        // The tab buttons and dividers come back whichever tab is active, undoing
        // hideGalleryContent.
        photosButton.setVisibility(View.VISIBLE);
        videosButton.setVisibility(View.VISIBLE);
        audioButton.setVisibility(View.VISIBLE);
        notesButton.setVisibility(View.VISIBLE);
        photoDivider.setVisibility(View.VISIBLE);
        videoDivider.setVisibility(View.VISIBLE);
        audioDivider.setVisibility(View.VISIBLE);
        galleryDivider.setVisibility(View.VISIBLE);


    }

    /**
     * The exact float comparison works because the mode methods set the same 0.1f literal. A
     * dimmed list becomes INVISIBLE and keeps its space, while an undimmed one becomes VISIBLE.
     * The four toggles below follow the same rule.
     */
    public final void toggleNotesRecycler() {
        notesRecycler.setVisibility(notesRecycler.getAlpha() == .1f ? View.INVISIBLE : View.VISIBLE);
    }

    public final void toggleVideoRecycler() {
        videoRecycler.setVisibility(videoRecycler.getAlpha() == .1f ? View.INVISIBLE : View.VISIBLE);
    }

    public final void toggleImageRecycler() {
        imageRecycler.setVisibility(imageRecycler.getAlpha() == .1f ? View.INVISIBLE : View.VISIBLE);
    }

    public final void toggleAudioRecycler() {
        audioRecycler.setVisibility(audioRecycler.getAlpha() == .1f ? View.INVISIBLE : View.VISIBLE);
    }

    public final void toggleQuoteRecycler() {
        quoteRecycler.setVisibility(quoteRecycler.getAlpha() == .1f ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Collapses the gallery: the block goes to wrap_content height and then gone, and every list,
     * message, tab button and divider is hidden. showGalleryContent reverses the height and the
     * tab controls.
     */
    public final void hideGalleryContent() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) addImagesLayout.getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        addImagesLayout.setLayoutParams(layoutParams);
        addImagesLayout.setVisibility(View.GONE);
        viewAllText.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        imageRecycler.setVisibility(View.GONE);
        audioRecycler.setVisibility(View.GONE);
        videoRecycler.setVisibility(View.GONE);
        notesRecycler.setVisibility(View.GONE);
        photosButton.setVisibility(View.GONE);
        videosButton.setVisibility(View.GONE);
        audioButton.setVisibility(View.GONE);
        notesButton.setVisibility(View.GONE);
        photoDivider.setVisibility(View.GONE);
        videoDivider.setVisibility(View.GONE);
        audioDivider.setVisibility(View.GONE);
        galleryDivider.setVisibility(View.GONE);
    }


}
