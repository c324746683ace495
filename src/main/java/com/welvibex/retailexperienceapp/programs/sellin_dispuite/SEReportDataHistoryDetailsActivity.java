/*
 * Shows the details of one sell-in dispute report. onCreate binds the views through initView,
 * which also hides the details panel. It then reads the report id from the intent and calls
 * loadReportDetails, which fetches that report with the stored access token. A successful reply is
 * parsed into SEReportDataHistoryModel, the panel is revealed and showReport fills it in. The
 * status string chooses the text colour, the icon and whether the verification note is shown.
 * Attached file names are split by extension into a photo grid and a voice-note grid.
 */
package com.welvibex.retailexperienceapp.programs.sellin_dispuite;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import app.programs.AttachmentGalleryAdapter;
import app.dialogs.DialogUtils;

import com.google.gson.Gson;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.programs.models.SEReportDataHistoryModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SEReportDataHistoryDetailsActivity extends SEBaseLocActivity {

    public ProgressBar progressBar;
    public TextView uploadedDateText, addressText, distributorText, reportMonthText, statusText, verificationNoteText, verificationUserText;
    public ImageView statusIcon;
    public RecyclerView photosList, voiceNotesList;
    public RelativeLayout detailsLayout;
    public LinearLayout verificationNoteLayout;

    /**
     * Filled by readReportId from the BUNDLE_REPORT_ID extra. If that key is absent it stays null
     * and is sent as null in the request.
     */
    public String reportId = null;

    public final void loadReportDetails(){
        try {
            progressBar.setVisibility(View.VISIBLE);
            RetailApi apiService = RetailApi.getInstance();
            // reportId must already be read when this runs, which the call order in onCreate
            // guarantees.
            final Call<ResponseBody> request = apiService.getSellInDispute(RetailDatabaseHelper.getInstance().getAccessToken(), reportId);

            request.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            Gson jsonSerializer = new Gson();
                            JSONObject jObj = new JSONObject(response.body().string());
                            SEReportDataHistoryModel historyModel = jsonSerializer.fromJson(jObj.toString(), SEReportDataHistoryModel.class);
                            // The details panel, hidden in initView, becomes visible only when
                            // parsing yields a non-null model.
                            if(historyModel != null){
                                detailsLayout.setVisibility(View.VISIBLE);
                                showReport(historyModel);
                            }
                        } else {
                            JSONObject jObj = new JSONObject(response.errorBody().string());
                            if (jObj.has("error")) {
                                String message = jObj.getString("error");
                                Toast.makeText(SEReportDataHistoryDetailsActivity.this, message, Toast.LENGTH_LONG).show();
                            }
                        }
                        progressBar.setVisibility(View.GONE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(SEReportDataHistoryDetailsActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a status to a colour resource by exact, case-sensitive match. Any other value, such as
     * "verified", falls back to orange, the same as Pending. A null status throws a
     * NullPointerException from the string switch.
     */
    public final int getStatusColor(String status) {
        int color = R.color.colorTextOrange;
        switch (status) {
            case "Verified":
                color = R.color.colorPrimary;
                break;
            case "Rejected":
                color = R.color.colorTextRed;
                break;
            case "Pending":
                color = R.color.colorTextOrange;
                break;
        }
        return color;
    }

    /**
     * Uses the same matching as getStatusColor. Unknown or differently cased statuses get the
     * pending icon.
     */
    public final int getStatusIcon(String status) {
        int icon = R.drawable.ic_pending;
        switch (status) {
            case "Verified":
                icon = R.drawable.ic_verified;
                break;
            case "Rejected":
                icon = R.drawable.ic_rejected;
                break;
            case "Pending":
                icon = R.drawable.ic_pending;
                break;
        }
        return icon;
    }

    /**
     * If the key is missing, reportId keeps its current value.
     */
    public final void readReportId(){
        Bundle bundle = getIntent().getExtras();

        if(bundle.containsKey("BUNDLE_REPORT_ID")){
            this.reportId = bundle.getString("BUNDLE_REPORT_ID");
        }
    }

    /**
     * The extension is the text after the last dot. With no dot, lastIndexOf gives -1, so the
     * whole name is compared. For example, "note.mp3" gives "mp3", which returns true, while
     * "NOTE.MP3" gives "MP3", which returns false because the match is case-sensitive.
     */
    public final boolean isAudioFile(String file){
        String extension = file.substring(file.lastIndexOf(".") + 1);
        switch (extension){
            case "3gp":
            case "mp3":
                return true;
            default:
                return false;
        }
    }

    /**
     * Only lowercase jpg, png and jpeg count. A file such as "a.gif" is neither an image nor audio
     * here.
     */
    public final boolean isImageFile(String file){
        String extension = file.substring(file.lastIndexOf(".") + 1);
        switch (extension){
            case "jpg":
            case "png":
            case "jpeg":
                return true;
            default:
                return false;
        }
    }

    public final void showReport(SEReportDataHistoryModel reportDataHistoryModel){
        uploadedDateText.setText(RetailUtils.formatDateDayMonthYear(reportDataHistoryModel.getCreated()));
        distributorText.setText(reportDataHistoryModel.getDistributorName());
        statusText.setText(reportDataHistoryModel.getStatus());
        // getColor turns the colour resource id chosen by getStatusColor into the actual colour
        // value that setTextColor needs.
        statusText.setTextColor(getResources().getColor(getStatusColor(reportDataHistoryModel.getStatus())));
        verificationNoteText.setText(reportDataHistoryModel.getVerificationNote());
        // TextUtils.isEmpty treats null and "" alike, so either one displays "-".
        verificationUserText.setText(!TextUtils.isEmpty(reportDataHistoryModel.getComment()) ? reportDataHistoryModel.getComment() : "-");
        reportMonthText.setText(RetailUtils.formatDateRange(reportDataHistoryModel.getTxnStartDate(), reportDataHistoryModel.getTxnEndDate()));
        statusIcon.setImageResource(getStatusIcon(reportDataHistoryModel.getStatus()));
        // This check ignores case, so "pending" also hides the note. Every other status, including
        // unknown ones, shows it.
        if(reportDataHistoryModel.getStatus().equalsIgnoreCase("Pending")){
            verificationNoteLayout.setVisibility(View.GONE);
        } else{
            verificationNoteLayout.setVisibility(View.VISIBLE);
        }
        // The address row is shown only when both the distributor and its address are present.
        if(reportDataHistoryModel.getDistributor() != null
        && reportDataHistoryModel.getDistributor().getAddress() != null) {
            findViewById(R.id.ll_address_layout).setVisibility(View.VISIBLE);
            addressText.setText(DialogUtils.Companion.formatAddress(reportDataHistoryModel.getDistributor().getAddress()));
        } else{
            findViewById(R.id.ll_address_layout).setVisibility(View.GONE);
        }
        // The photo adapter is set only when the report has files. It still receives an empty list
        // if none of them is an image, and the photo grid is never hidden.
        if(reportDataHistoryModel.getFiles() != null && reportDataHistoryModel.getFiles().size() > 0) {
            List<String> files = new ArrayList<>();
            for (String file : reportDataHistoryModel.getFiles()) {
                if(isImageFile(file)){
                    files.add(file);
                }
            }
            photosList.setAdapter(new AttachmentGalleryAdapter(files, this, false));
        }

        // A second pass builds a separate list of audio files. A file matching neither filter
        // appears in neither grid.
        List<String> files = new ArrayList<>();
        if(reportDataHistoryModel.getFiles() != null && reportDataHistoryModel.getFiles().size() > 0) {
            for (String file : reportDataHistoryModel.getFiles()) {
                if(isAudioFile(file)){
                    files.add(file);
                }
            }
        }

        // Unlike the photo grid, the voice-note grid is hidden entirely when there are no audio
        // files.
        if(files.size() > 0) {
            voiceNotesList.setAdapter(new AttachmentGalleryAdapter(files, this, false));
        } else{
            voiceNotesList.setVisibility(View.GONE);
        }
    }

    public final void initView() {
        progressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
        uploadedDateText = findViewById(R.id.tv_uploaded_date_value);
        distributorText = findViewById(R.id.tv_distributor_value);
        addressText = findViewById(R.id.tv_address_value);
        reportMonthText = findViewById(R.id.tv_report_month_value);
        statusText = findViewById(R.id.tv_status_value);
        verificationNoteText = findViewById(R.id.tv_verification_note_value);
        verificationUserText = findViewById(R.id.tv_verification_user_value);
        detailsLayout = findViewById(R.id.rl_details_layout);
        detailsLayout.setVisibility(View.GONE);
        photosList = findViewById(R.id.rv_history);
        voiceNotesList = findViewById(R.id.rv_voiceNotes);
        verificationNoteLayout = findViewById(R.id.ll_verification_note_layout);
        LinearLayout verificationUserLayout = findViewById(R.id.ll_user_verification_note_layout);

        // Both grids show attachments three to a row.
        photosList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        voiceNotesList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));

        statusIcon = (ImageView) findViewById(R.id.iv_tick);

        TextView tv_screen_title = findViewById(R.id.tv_screen_title);
        tv_screen_title.setText(getString(R.string.reported_data_history_txt));

        findViewById(R.id.ll_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_data_history_details);
        // Views must be bound before loading starts, because the callback and showReport write
        // into them.
        initView();
        // The id must be read before loadReportDetails builds its request.
        readReportId();
        loadReportDetails();
    }
}
