/*
 * Shows one reward program, lets the user pick distributors and enroll, and offers the program's
 * PDF for download. The program arrives in the launch intent, either whole or as an id; initView
 * shows any copy that was passed, then loadProgram fetches fresh details, replaces program,
 * rebinds the views and fills the distributor spinner. Tapping enroll validates the distributor
 * choice. For country code IND it first refreshes the profile and checks ID proofs before the
 * confirm dialog appears; other countries go straight to that dialog. enrollInProgram posts the
 * enrollment, and PDF download status reaches the screen through a local broadcast receiver that
 * is registered in onResume and removed in onDestroy.
 */
package com.welvibex.retailexperienceapp.programs;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.profilemanagement.SEProfileActivity;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.ProfileData;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.ProfilePhoto;
import com.welvibex.retailexperienceapp.components.rewards.SERedeemSuccessDialog;
import com.welvibex.retailexperienceapp.programs.models.SEProgramData;
import com.welvibex.retailexperienceapp.programs.models.SEProgramEnrollmentModel;
import com.welvibex.retailexperienceapp.programs.models.SEProgramMappedDistributor;
import com.welvibex.retailexperienceapp.utils.ResizableImageView;
import com.welvibex.retailexperienceapp.utils.RetailUtils;
import com.welvibex.retailexperienceapp.utils.SEMultiselectSpinner;

import app.common.AnalyticsLogger;
import app.common.CountryCodeProvider;
import app.common.PdfDownloader;

import app.api2.RetailApi;
import app.dialogs.DialogUtils;
import app.programs.ui.EnrollConfirmDialog;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

import com.google.gson.Gson;

import app.database.RetailDatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * All view and state fields are public, and program is read by nearly every method, so most
 * methods need program non-null before they run.
 */
public class SEProgramEnrollActivity extends SEBaseLocActivity {

    public ResizableImageView programImage;
    public Button enrollButton;
    public TextView titleView, descriptionView, startDateView, endDateView, enrolledView, adminCommentView;
    public TextView screenTitleView, pdfView;
    public ImageView backButton;
    public ProgressBar progressBar = null;
    /**
     * Set from the intent, then replaced by the parsed server response in loadProgram; stays null
     * if neither supplies one.
     */
    public SEProgramData program = null;
    public LinearLayout distributorLayout, adminCommentLayout;
    public String pdfName = null;
    public SEMultiselectSpinner distributorSpinner = null;
    /**
     * Ids of the mapped distributors, kept in the same order as the spinner items; rebuilt from
     * scratch on each selection change.
     */
    public List<String> selectedDistributorIds = new ArrayList<>();
    /**
     * Used only when no program object came in the intent.
     */
    public String programId = null;
    public List<String> distributorNames = new ArrayList<>();
    public String adminComment = null;

    /**
     * Receives "pdf_download_status" broadcasts; this receiver is what hides the progress bar that
     * downloadProgramPdf shows.
     */
    public BroadcastReceiver pdfStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent.getExtras() != null) {

                // getInt returns 0 when the key is missing, which matches neither status below, so
                // the progress bar stays visible.
                final int pdfStatus = intent.getExtras().getInt("pdf_status");

                // Status 8 only hides the progress bar; status 16 also shows the PDF error toast.
                if(pdfStatus == 8) {
                    progressBar.setVisibility(View.GONE);
                }

                if(pdfStatus == 16) {

                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(SEProgramEnrollActivity.this, getString(R.string.pdf_error) , Toast.LENGTH_LONG).show();

                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_enroll);



        // handleBundle must run before initView, because initView binds and loads from the program
        // and programId fields that handleBundle sets.
        handleBundle();

        initView();

        // Installs a VM policy with no detections enabled, replacing any earlier policy for the
        // process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                pdfStatusReceiver);
    }

    /**
     * Only a confirmed dialog for a "Rejected" status opens the profile; the "Pending" dialog
     * closes without navigating.
     */
    private void openProfileIfRejected(String status, boolean confirmed) {
        if (confirmed && status.equalsIgnoreCase("Rejected")) {
            Intent intent = new Intent(
                    SEProgramEnrollActivity.this, SEProfileActivity.class);
            // SINGLE_TOP reuses the profile screen if it is already at the top of the stack
            // instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    /**
     * Callback for the update-profile confirm dialog; any answer other than the positive button
     * leaves the user here.
     */
    private void openProfileIfConfirmed(boolean positiveBtnClicked) {
        if (positiveBtnClicked) {
            Intent intent = new Intent(
                    SEProgramEnrollActivity.this, SEProfileActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume after dropping any earlier registration, so repeated resumes
        // keep one registration until onDestroy.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pdfStatusReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(pdfStatusReceiver,
                new IntentFilter("pdf_download_status"));
    }

    /**
     * Expects the launch intent to carry extras; each of the three keys is optional, and a missing
     * key leaves its field null.
     */
    public final void handleBundle(){

        Bundle bundle = getIntent().getExtras();

        if(bundle.containsKey("BUNDLE_PROGRAM_DATA")){
            program = (SEProgramData) bundle.getSerializable("BUNDLE_PROGRAM_DATA");
        }

        if(bundle.containsKey("BUNDLE_PROGRAM_ID")){
            programId = bundle.getString("BUNDLE_PROGRAM_ID");
        }

        if(bundle.containsKey("BUNDLE_ADMIN_COMMENT")){
            adminComment = bundle.getString("BUNDLE_ADMIN_COMMENT");
        }
    }

    /**
     * Runs only for programs the user has not enrolled in. Before the end date it shows the enroll
     * button and any non-empty admin comment; once the date has passed it hides the button and
     * shows the expired text in the enrolled view instead. The distributor section follows the
     * mapped-distributor list alone, whether or not the program has expired.
     */
    public final void updateAdminCommentView(){
        if(program != null){
            if(!RetailUtils.isGmtDatePassed(program.getEndDate())) {

                enrollButton.setVisibility(View.VISIBLE);

                if(!TextUtils.isEmpty(adminComment) && adminComment != null){
                    adminCommentLayout.setVisibility(View.VISIBLE);
                    adminCommentView.setText(adminComment);
                }

            } else {

                enrollButton.setVisibility(View.GONE);
                enrolledView.setVisibility(View.VISIBLE);
                enrolledView.setText(getString(R.string.program_expired));
            }

            if(program.getMappedDistributors() != null && program.getMappedDistributors().size() > 0){
                distributorLayout.setVisibility(View.VISIBLE);
            } else {
                distributorLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds every view before bindProgramData and loadProgram run, since both write into them.
     */
    public final void initView(){
        programImage = (ResizableImageView) findViewById(R.id.iv_program_image);
        enrollButton = (Button) findViewById(R.id.btn_program_enroll);
        titleView = (TextView) findViewById(R.id.tv_program_title);
        descriptionView = (TextView) findViewById(R.id.tv_program_desc);
        startDateView = (TextView) findViewById(R.id.tv_start_date_info);
        endDateView = (TextView) findViewById(R.id.tv_end_date_info);
        progressBar = (ProgressBar)findViewById(R.id.paginationProgressBar);

        screenTitleView = (TextView) findViewById(R.id.tv_screen_title);
        backButton = (ImageView) findViewById(R.id.btn_back);
        screenTitleView.setText(getString(R.string.programs_txt));

        enrolledView = (TextView) findViewById(R.id.tv_enrolled);
        adminCommentLayout = (LinearLayout) findViewById(R.id.ll_admin_comment_layout);
        pdfView = (TextView) findViewById(R.id.tv_program_details_pdf);
        adminCommentView = (TextView) findViewById(R.id.tv_admin_comment_info);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        distributorLayout = (LinearLayout) findViewById(R.id.ll_distributor);
        // Hidden until program data shows that there are distributors to choose from.
        distributorLayout.setVisibility(View.GONE);
        distributorSpinner = (SEMultiselectSpinner) findViewById(R.id.distributorSpinner);

        distributorSpinner.setListener(new SEMultiselectSpinner.SelectionListener() {
            @Override
            public void onStringsSelected(List<String> strings) {
            }

            @Override
            public void onIndicesSelected(List<Integer> indices) {
                // Keeps selectedDistributorIds in step with the spinner, then clears any error set
                // earlier by validateDistributorSelection.
                updateSelectedDistributors(indices);

                TextView tv = (TextView)distributorSpinner.getSelectedView();
                if(tv != null) {
                    tv.setError(null);
                }
            }
        });

        // Applied after the views are bound so the walk over the view tree reaches all of them.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(),"nunito-regular.ttf");

        // Shows the copy passed in the intent at once, if there is one; loadProgram then replaces
        // it with server data and binds again.
        bindProgramData();

        loadProgram();
    }

    /**
     * Whitespace-only text counts as empty: "  " trims to "" and returns false.
     */
    public final boolean isNotEmptyData(String data) {
        if (data == null) {
            return false;
        }
        data = data.trim();
        return !data.isEmpty();
    }

    /**
     * Reads the profile saved locally, which getUserProfileFromNetwork stores just before calling
     * this. It needs a PAN entry with both a document and a number, plus either an Aadhar entry
     * (document or document1, plus a number) for electrician users or a GST entry (document plus
     * number) for everyone else. An empty ID-proof list returns false.
     */
    public final boolean isPanAadharGSTUpdated() {

        boolean isPanUpdated = false;
        boolean isAadharGSTUpdated = false;

        RetailDatabaseHelper dbHelper = RetailDatabaseHelper.getInstance();
        ProfileData user = dbHelper.getUserProfile();

        List<ProfilePhoto> idProof = user.getUser()
                .getIdProofs();
        if (idProof.isEmpty()) {
            return false;
        }

        // Each flag is overwritten on every matching entry, so the last entry of a type decides: a
        // complete PAN followed by an incomplete PAN leaves isPanUpdated false.
        for (ProfilePhoto photo : idProof) {

            if (photo.getIdType() != null
                    && photo.getIdType().equalsIgnoreCase("PAN Card")) {

                if (isNotEmptyData(photo.getDocument())
                        && isNotEmptyData(photo.getIdNumber())) {
                    isPanUpdated = true;
                } else {
                    isPanUpdated = false;
                }
            }

            if (RetailUtils.isElectricianUser()) {

                if (photo.getIdType() != null
                        && photo.getIdType().equalsIgnoreCase("Aadhar Card")) {

                    if ((isNotEmptyData(photo.getDocument()) || isNotEmptyData(photo
                            .getDocument1()))
                            && isNotEmptyData(photo.getIdNumber())) {
                        isAadharGSTUpdated = true;
                    } else {
                        isAadharGSTUpdated = false;
                    }
                }

            } else {

                if (photo.getIdType() != null
                        && photo.getIdType().equalsIgnoreCase("GST")) {

                    if (isNotEmptyData(photo
                            .getDocument())
                            && isNotEmptyData(photo.getIdNumber())) {
                        isAadharGSTUpdated = true;
                    } else {
                        isAadharGSTUpdated = false;
                    }
                }
            }
        }
        return isPanUpdated && isAadharGSTUpdated;
    }

    /**
     * Takes the Aadhar/GST and PAN statuses from SERetailApp through getCampaignId and
     * getPendingDeepLink. "Rejected" on either status wins over "Pending", and each of those two
     * cases shows a dialog and returns false. Any other combination returns true without a dialog:
     * "Approved" with null, for example.
     */
    public final boolean isPanAadharVerified() {

        boolean isPanAadharVerified = false;

        String aadharGstStatus = SERetailApp.getInstance().getCampaignId();
        String panStatus = SERetailApp.getInstance().getPendingDeepLink();

        // Returns false only when both values are null; a single null value matches neither status.
        if (aadharGstStatus == null && panStatus == null) {
            return false;
        }

        if ("Rejected".equalsIgnoreCase(aadharGstStatus)
                || "Rejected".equalsIgnoreCase(panStatus)) {
            showAlertDialog(getString(R.string.str_id_proof_rejected_enroll_program),
                    getString(R.string.go_to_profile),
                    getString(R.string.cancel_str), "Rejected");
            isPanAadharVerified = false;
        } else if ("Pending".equalsIgnoreCase(aadharGstStatus)
                || "Pending".equalsIgnoreCase(panStatus)) {
            // Passes an empty negative title and the status "Pending", so this dialog never leads
            // to the profile screen.
            showAlertDialog(getString(R.string.str_id_proof_pending_enroll_program),
                    getString(R.string.OK), "", "Pending");
            isPanAadharVerified = false;
        } else {
            isPanAadharVerified = true;
        }

        return isPanAadharVerified;
    }

    /**
     * The status string travels unchanged to openProfileIfRejected, which decides whether the
     * dialog's confirmation opens the profile.
     */
    public final void showAlertDialog(final String msg, final String positiveBtnTitle, final String negativeBtnTitle, final String status) {
        DialogUtils.Companion.showInfoDialog(
            this,
            this.getString(R.string.str_id_proof), msg, positiveBtnTitle,
            negativeBtnTitle, isConfirmed -> openProfileIfRejected(status, isConfirmed));
    }

    /**
     * Shown when required ID proofs are incomplete; openProfileIfConfirmed handles the answer.
     */
    public final void showUpdatePanAadharAlert() {
        DialogUtils.Companion.showConfirmDialog(
            this.getString(
                    R.string.complete_mandatory_fields_to_enroll_program),
            this.getString(R.string.update_profile_for_redemption),
            this.getString(R.string.cancel_str),
            this.getString(R.string.go_to_profile), this, this::openProfileIfConfirmed);
    }


    /**
     * Does nothing while program is null. It can run twice (once for the intent copy and once
     * after loadProgram), and each run replaces the click listeners rather than adding new ones.
     */
    public final void bindProgramData(){

        if(program != null){

            titleView.setText(program.getTitle());
            screenTitleView.setText(program.getTitle());
            descriptionView.setText(program.getDescription());
            startDateView.setText(RetailUtils.formatDateDayMonthYear(program.getStartDate()));
            endDateView.setText(RetailUtils.formatDateDayMonthYear(program.getEndDate()));

            // The image is requested by the program's file id through an authorized Picasso
            // instance, with a placeholder shown until it loads.
            RetailUtils.createAuthorizedPicasso(this).load("https://files.example/api/v3/files/" + program.getFile()).placeholder(R.drawable.ic_loadingimage).into(programImage);

            enrollButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Distributor validation comes first for every country; only IND then goes
                    // through the profile and ID-proof checks.
                    if (!validateDistributorSelection())
                        return;

                    if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND"))
                        getUserProfileFromNetwork();
                    else
                        showEnrollConfirmDialog();
                }
            });

            pdfView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logAnalyticsEvent("Number of times Reward Program Details PDF is tapped");
                    downloadProgramPdf();
                }
            });

            // A non-empty enrolledBy list marks the program as already joined, which hides the
            // enroll button and the distributor picker.
            if(this.program.getEnrolledBy() != null &&
                    this.program.getEnrolledBy().size() > 0){
                enrollButton.setVisibility(View.GONE);
                enrolledView.setVisibility(View.VISIBLE);
                distributorLayout.setVisibility(View.GONE);
            } else {
                updateAdminCommentView();
            }

        }

    }

    /**
     * Turns spinner indices into distributor ids by position. For example, indices [0, 2] yield
     * the ids of the first and third mapped distributors. An index outside the list throws. With
     * no mapped distributors the old selection is left as it was.
     */
    public final void updateSelectedDistributors(List<Integer> indices){
        List<SEProgramMappedDistributor> distributors = program.getMappedDistributors();

        if(distributors != null){
            selectedDistributorIds.clear();

            for(int index : indices){
                selectedDistributorIds.add(distributors.get(index).get_id());
            }
        }
    }

    /**
     * Returns early when there is no program or the distributor check fails. The distributor list
     * is attached only when at least one id is selected.
     */
    public void enrollInProgram() {

        try {

            if(program == null) return;
            if (!validateDistributorSelection()) return;

            // Call enroll api
            progressBar.setVisibility(View.VISIBLE);
            SEProgramEnrollmentModel model = new SEProgramEnrollmentModel();
            if(selectedDistributorIds.size() > 0){
                model.setDistributors(selectedDistributorIds);
            }

            // program was checked non-null above, so here the id always comes from program.
            String finalProgramId = (program != null) ? program.get_id() : (programId != null) ? programId : null;

            if(finalProgramId == null) {
                progressBar.setVisibility(View.GONE);
                return;
            }

            RetailApi.getInstance().enrollProgram(
                    RetailDatabaseHelper.getInstance().getAccessToken(), finalProgramId, model).enqueue(
                    new Callback<ResponseBody>() {

                        @Override
                        public void onResponse(
                                Call<ResponseBody> call,
                                Response<ResponseBody> response) {

                            try {
                                // The progress bar is hidden before parsing, so a malformed body
                                // still clears it; the parse exception is only printed.
                                progressBar.setVisibility(View.GONE);
                                if (response.isSuccessful())  {
                                    // Handle Success Response
                                    JSONObject jsonObject = new JSONObject(response.body().string());
                                    jsonObject.toString();

                                    // The success dialog appears only when the body has a
                                    // "success" key, and that key's value becomes the dialog
                                    // comment.
                                    if (jsonObject.has("success")) {
                                        String success = jsonObject.getString("success");

                                        showRedeemSuccessDialog(getString(R.string.success_str), success);
                                    }

                                } else {
                                    // Handle Error Response
                                    String errorBody = response.errorBody().string();
                                    JSONObject errorJson = new JSONObject(errorBody);

                                    // An error body without an "error" key shows nothing to the
                                    // user.
                                    if (errorJson.has("error")) {
                                        String errorMessage = errorJson.getString("error");
                                        Toast.makeText(SEProgramEnrollActivity.this,
                                                errorMessage,
                                                Toast.LENGTH_LONG).show();

                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(
                                Call<ResponseBody> call,
                                Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(SEProgramEnrollActivity.this, getString(R.string.something_went_wrong_txt),Toast.LENGTH_SHORT).show();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes when the program has no mapped distributors. It fails only when the spinner has no
     * selected strings and its selected view is a TextView, which is then marked in red along with
     * a toast. The check reads the spinner's own selection, not selectedDistributorIds. program
     * must already be non-null.
     */
    public final boolean validateDistributorSelection() {
        List<SEProgramMappedDistributor> distributors = program.getMappedDistributors();
        if(distributors != null  && program.getMappedDistributors().size() > 0){
            if(distributorSpinner.getSelectedStrings().size() == 0){
                // none of the checkboxes are checked
                TextView tv = (TextView)distributorSpinner.getSelectedView();
                if(tv != null) {
                    tv.setError(getString(R.string.distributor_atleast_one_txt));
                    tv.setTextColor(Color.RED);
                    Toast.makeText(SEProgramEnrollActivity.this,getString(R.string.distributor_atleast_one_txt), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Uses the program's id if a program is held, otherwise programId; with neither it hides the
     * progress bar and stops.
     */
    public final void loadProgram() {

        try {

            progressBar.setVisibility(View.VISIBLE);

            String finalProgramId = (program != null) ? program.get_id() : (programId != null) ? programId : null;

            if(finalProgramId == null) {
                progressBar.setVisibility(View.GONE);
                return;
            }

            RetailApi.getInstance().fetchProgramDetails(
                    RetailDatabaseHelper.getInstance().getAccessToken(), finalProgramId).enqueue(
                    new Callback<ResponseBody>() {

                        @Override
                        public void onResponse(
                                Call<ResponseBody> call,
                                Response<ResponseBody> response) {

                            try {

                                progressBar.setVisibility(View.GONE);
                                if (response.isSuccessful())  {
                                    // Handle Success Response
                                    JSONObject jsonObject = new JSONObject(response.body().string());

                                    // The body goes from JSONObject back to a string so Gson can
                                    // map it into a new SEProgramData, which replaces program
                                    // before the rebind.
                                    Gson serializer = new Gson();
                                    program = serializer.fromJson(jsonObject.toString(), SEProgramData.class);
                                    bindProgramData();
                                    // The spinner is filled only after the fresh program is bound,
                                    // because its items come from that program's mapped
                                    // distributors.
                                    populateDistributorSpinner();

                                } else {
                                    // Handle Error Response
                                    String errorBody = response.errorBody().string();
                                    JSONObject errorJson = new JSONObject(errorBody);

                                    // Only an error body carrying an "error" key closes the
                                    // screen; other failures leave it open with whatever data was
                                    // already shown.
                                    if (errorJson.has("error")) {
                                        String errorMessage = errorJson.getString("error");
                                        Toast.makeText(SEProgramEnrollActivity.this,
                                                errorMessage,
                                                Toast.LENGTH_LONG).show();
                                        finish();
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(
                                Call<ResponseBody> call,
                                Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(SEProgramEnrollActivity.this,  getString(R.string.something_went_wrong_txt),Toast.LENGTH_SHORT).show();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The program's pdf field serves as both the file name and the path suffix; the progress bar
     * shown here clears only when pdfStatusReceiver gets status 8 or 16.
     */
    public void downloadProgramPdf(){
        pdfName = program.getPdf();
        progressBar.setVisibility(View.VISIBLE);
        startDownloadPDFService(("https://files.example/api/v3/files/" + pdfName), pdfName);
    }

    /**
     * Names are added in the same order as the mapped distributors, so spinner indices line up
     * with updateSelectedDistributors. For example, distributors [A, B] give the items [A, B]. The
     * first distributor's id is then recorded as selected, but the spinner's own selection is not
     * changed here.
     */
    public final void populateDistributorSpinner() {
        try {
            List<SEProgramMappedDistributor> distributors = program.getMappedDistributors();

            if(distributors == null){
                return;
            }

            distributorNames.clear();
            int  idx = 0;
            for(SEProgramMappedDistributor distributor : distributors) {
                // idx always equals the current size, so each add appends.
                distributorNames.add(idx, distributor.getName());
                idx = idx + 1;
            }

            if(distributorNames != null && distributorNames.size() > 0) {
                distributorSpinner.setItems(distributorNames);
                List<Integer> indices = new ArrayList<>();
                indices.add(0, 0);

                updateSelectedDistributors(indices);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void logAnalyticsEvent(String eventName){
        // The same text is sent in all three arguments.
        AnalyticsLogger.logContentSelected(eventName, eventName, eventName);
    }

    public final void showEnrollConfirmDialog() {
        logAnalyticsEvent("Number of times Reward Program Enrol is tapped");

        FragmentManager fm = getFragmentManager();
        Fragment prev = fm.findFragmentByTag("enroll_confirm");
        // Removes any earlier confirm dialog under the same tag so only one is shown.
        if (prev != null) {
            fm.beginTransaction().remove(prev).commit();
        }

        Bundle args = new Bundle();
        DialogFragment dialogFragment = new EnrollConfirmDialog();

        // Selected names are joined with a trailing newline each: ["A", "B"] becomes "A\nB\n".
        // Arguments are attached only when something is selected.
        if(distributorSpinner.getSelectedStrings() != null && distributorSpinner.getSelectedStrings().size() > 0){
            String distributorList = "";
            for(String distributor: distributorSpinner.getSelectedStrings()){
                distributorList = distributorList + distributor + "\n";
            }

            args.putString("BUNDLE_CHOSEN_DISTRIBUTORS", distributorList);
            dialogFragment.setArguments(args);
        }

        dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.SubmissionDialog);
        dialogFragment.show(fm, "enroll_confirm");
    }

    /**
     * Fetches the profile with the stored access token and saves it before the ID-proof checks
     * run, because those checks read the saved copy. Incomplete proofs lead to the update-profile
     * alert; complete and verified proofs lead to the enroll confirm dialog; complete but rejected
     * or pending proofs get the dialog from isPanAadharVerified.
     */
    public final void getUserProfileFromNetwork() {

        Map<String, String> headers = new HashMap<>();
        headers.put(
                    "Authorization",
                    RetailDatabaseHelper.getInstance().getAccessToken());

        progressBar.setVisibility(View.VISIBLE);
        RetailApi.getInstance().fetchProfileDetails(headers).enqueue(
                new Callback<ProfileData>() {

                    @Override
                    public void onResponse(
                            Call<ProfileData> call,
                            Response<ProfileData> response) {

                        try {

                            // An unsuccessful response returns quietly; the finally block still
                            // hides the progress bar.
                            if (!response.isSuccessful()) {
                                return;
                            }

                            ProfileData profileData = response.body();

                            if (profileData != null) {
                                RetailDatabaseHelper dbHelper = RetailDatabaseHelper.getInstance();
                                dbHelper.saveProfile(profileData);

                                if (!isPanAadharGSTUpdated())
                                    showUpdatePanAadharAlert();
                                else if (isPanAadharVerified())
                                    showEnrollConfirmDialog();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(
                            Call<ProfileData> call,
                            Throwable t) {
                        // A network failure only hides the progress bar, with no message.
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Replaces any earlier dialog with the same tag, then passes the title and comment under the
     * bundle keys shown.
     */
    public final void showRedeemSuccessDialog(String title, String comment) {
        FragmentManager fm = getFragmentManager();
        Fragment prev = fm.findFragmentByTag("redeem_success");
        if (prev != null) {
            fm.beginTransaction().remove(prev).commit();
        }
        DialogFragment dialogFragment = new SERedeemSuccessDialog();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_title", title);
        bundle.putString("bundle_comment", comment);
        dialogFragment.setArguments(bundle);

        dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.SubmissionDialog);
        dialogFragment.show(fm, "redeem_success");
    }

    public final void startDownloadPDFService(String pdfUrl, String fileName) {
        // The downloader is built from this activity and the full URL only.
        new PdfDownloader(SEProgramEnrollActivity.this, pdfUrl);
    }
}
