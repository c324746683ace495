/*
 * Shows one sales program's details for the participant whose access token is stored. The program
 * object in the launch intent is used only for its id: loadProgramData fetches the full record and
 * replaces programData with it before any view is filled. The fetch callback then runs
 * showTargetLayout, populateTargetLayout and updateAchievementViews in that order.
 * showTargetLayout picks one of four layouts, populateTargetLayout fills it, and
 * updateAchievementViews fills the status, condition and reward sections. Each layout offers a PDF
 * download, which a local broadcast reports back on, and an arrow that adds or removes a sell-in
 * graph fragment tagged by program id.
 */
package com.welvibex.retailexperienceapp.programs;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.programs.models.Condition;
import com.welvibex.retailexperienceapp.programs.models.FinalGift;
import com.welvibex.retailexperienceapp.programs.models.Product;
import com.welvibex.retailexperienceapp.programs.models.SEProgamQuantitySkuTarget;
import com.welvibex.retailexperienceapp.programs.models.SEProgramCategoryCondition;
import com.welvibex.retailexperienceapp.programs.models.SEProgramData;
import com.welvibex.retailexperienceapp.programs.models.SEProgramDateSlab;
import com.welvibex.retailexperienceapp.programs.models.SEProgramParticipant;
import com.welvibex.retailexperienceapp.programs.models.SEProgramProduct;
import com.welvibex.retailexperienceapp.utils.RetailUtils;
import com.welvibex.retailexperienceapp.utils.SEProgramProgressBar;

import app.common.PdfDownloader;
import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import org.json.JSONObject;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.gson.Gson;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static com.welvibex.retailexperienceapp.utils.RetailUtils.formatDateDayMonthYear;

public class SEProgramsHistoryDetailsActivity extends SEBaseLocActivity {
    public TextView achievementText;
    public TextView statusText;
    /**
     * Starts as the program object read from the launch intent, which is used only for its id
     * until the fetch returns. loadProgramData then replaces it with the parsed server reply, and
     * every populate method, status helper and fragment bundle reads that copy.
     */
    public SEProgramData programData;
    public LinearLayout quantityLayout, repeatedLayout, noTargetLayout, targetOnlyLayout, achievedListLayout;
    /**
     * Set only by showTargetLayout and read by populateTargetLayout to pick the fill method. It
     * stays null until a recognised target type has been seen.
     */
    public TargetType targetType;
    /**
     * Width and height of the milestone bar, shared by every instance because they are static. Both
     * start as LayoutParams.MATCH_PARENT. Once a program with more than five milestones has
     * been shown, the width stays widened for later screens too.
     */
    public static int barWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    public static int barHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    public LinearLayout achievedValueLayout;
    public TextView achievementLabel;
    public TextView achievementClause;
    /**
     * One spinner serves both the details fetch and the PDF download. loadProgramData and
     * downloadPdf show it; the fetch callbacks and the broadcast receiver hide it.
     */
    public ProgressBar progressBar = null;
    public TextView productionConditionHeading;
    public ImageView backButton = null;
    public CardView graphCard = null;

    /**
     * Each value pairs with one layout in showTargetLayout: NO_TARGET with noTargetLayout,
     * QUANTITY with quantityLayout, WITH_TARGET with targetOnlyLayout and REPEATED with
     * repeatedLayout.
     */
    public enum TargetType {
        NO_TARGET, QUANTITY, WITH_TARGET, REPEATED
    }
    /**
     * Receives the pdf_download_status local broadcasts registered in onResume and reads only the
     * integer extra pdf_status. A value of 8 hides the spinner that downloadPdf showed, and 16
     * hides it and shows the PDF error toast. Any other value changes nothing, including the 0
     * that getInt returns when the key is missing.
     */
    public BroadcastReceiver pdfStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                int pdfStatusCode = intent.getExtras().getInt("pdf_status");
                if( pdfStatusCode == 8) {
                    progressBar.setVisibility(View.GONE);
                }
                if( pdfStatusCode == 16) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(SEProgramsHistoryDetailsActivity.this, getString(R.string.pdf_error),Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detail);
        // handleBundle must run before initView. initView ends by calling loadProgramData, which
        // reads the program id from the programData that handleBundle sets.
        handleBundle();
        initView();
        // Installs a VM policy built with no detections enabled, replacing whatever VM policy the
        // process had before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(),"nunito-regular.ttf");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onResume drops any earlier registration before registering, so a single removal here
        // suffices.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pdfStatusReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing the receiver first means repeated onResume calls, such as after returning from
        // another screen, still leave exactly one registration for pdf_download_status.
        // Unregistering a receiver that is not registered does nothing.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pdfStatusReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(pdfStatusReceiver,
                new IntentFilter("pdf_download_status"));
    }

    /**
     * Looks up every view the rest of the activity writes to, so it must come before
     * loadProgramData, whose callback fills these fields. The four target layouts start hidden;
     * showTargetLayout later reveals exactly one of them, or none for an unrecognised type.
     */
    public final void initView() {
        backButton = findViewById(R.id.btn_back);
        progressBar = findViewById(R.id.ProgressBar);
        productionConditionHeading = findViewById(R.id.tv_production_condition_heading);
        repeatedLayout = findViewById(R.id.ll_repeated);
        noTargetLayout = findViewById(R.id.ll_no_target);
        targetOnlyLayout = findViewById(R.id.ll_target_only);
        quantityLayout = findViewById(R.id.ll_type_quantity);
        achievementText = findViewById(R.id.tv_achievement_txt);
        achievementLabel = findViewById(R.id.tv_achievement_label);
        LinearLayout achievementLayout = findViewById(R.id.ll_achievement_layout);
        statusText = findViewById(R.id.tv_status_txt);
        achievedListLayout = findViewById(R.id.ll_achieved_list_layout);
        achievedValueLayout = findViewById(R.id.ll_achieved_value_layout);
        achievementClause = findViewById( R.id.tv_achievement_clause);
        graphCard = (CardView) findViewById(R.id.cv_graph_layout);
        repeatedLayout.setVisibility(View.GONE);
        noTargetLayout.setVisibility(View.GONE);
        targetOnlyLayout.setVisibility(View.GONE);
        quantityLayout.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadProgramData();
    }

    // Prefix for the date slab rows: M for monthly, Q for quarterly, D otherwise
    public final String getSlabTypeCode() {
        // Reads the program-level condition, not the participant condition whose date slabs
        // updateAchievementViews labels. For example, a slab type of Two Quarters gives Q, so rows
        // read Q1, Q2 and so on. A missing programData or condition, or any slab type not listed,
        // gives D. A null slab type on a non-null condition reaches the String switch, which
        // throws NullPointerException.
        if( programData != null ) {
            if( programData.getCondition() != null ) {
                switch (programData.getCondition().getSlabType()) {
                    case "Monthly":
                    case "Once in a two months":
                        return "M";
                    case "One Quarter":
                    case "Two Quarters":
                    case "Three Quarters":
                        return "Q";
                }
            }
        }
        return "D";
    }

    /**
     * Fetches the full program record using the stored access token and the id from the launch
     * intent. The call is asynchronous, so this method returns with the spinner showing; the
     * callback, which Retrofit delivers on the main thread on Android, does all the view work. An
     * exception while starting the call, such as a null programData, is printed and leaves the
     * spinner visible.
     */
    public final void loadProgramData() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            String token = RetailDatabaseHelper.getInstance().getAccessToken();
            final String programId = programData.get_id();
            Call<ResponseBody> apiCall = RetailApi.getInstance().fetchProgramDetails(token, programId);
            apiCall.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            // The body is parsed into a JSONObject and back to text before Gson
                            // maps it, so a body that is not a JSON object throws here and is only
                            // printed. The three calls below must stay in order because
                            // populateTargetLayout switches on the targetType that
                            // showTargetLayout sets. If that switch throws on a null targetType,
                            // the catch below also skips updateAchievementViews.
                            JSONObject resultObject = new JSONObject(response.body().string());
                            Gson serializer = new Gson();
                            SEProgramData data = serializer.fromJson(resultObject.toString(), SEProgramData.class);
                            programData = data;
                            showTargetLayout();
                            populateTargetLayout();
                            updateAchievementViews();
                        } else {
                            // On an unsuccessful status the error body is read as JSON. Only an
                            // error field produces a toast; any other body shape ends silently or
                            // in the printed exception.
                            JSONObject resultObject = new JSONObject(response.errorBody().string());
                            if (resultObject.has("error")) {
                                String errMsg = resultObject.getString("error");
                                Toast.makeText(SEProgramsHistoryDetailsActivity.this, errMsg, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(SEProgramsHistoryDetailsActivity.this,getString(R.string.something_went_wrong_txt),Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a color resource id, not a color value, so callers pass the result through
     * getResources().getColor. Rejected and Inactive give red and Verified gives the primary
     * color. Pending gives red when the program itself is Inactive and orange otherwise. Any other
     * status gives orange.
     */
    public final int getColor(String status) {

        switch (status) {
            case "Rejected":
                return R.color.colorTextRed;
            case "Verified":
                return R.color.colorPrimary;
            case "Pending":
                if (programData != null && programData.getStatus().equalsIgnoreCase("Inactive"))
                    return R.color.colorTextRed;
                return R.color.colorTextOrange;
            case "Inactive":
                return R.color.colorTextRed;
        }
        return R.color.colorTextOrange;
    }

    /**
     * Turns a status into display text. The four known values map to string resources, and Pending
     * becomes the deactivated text when the program is Inactive. Pending with no programData, and
     * any unknown status, come back unchanged as the raw server word.
     */
    public final String getStatusText(String status) {
        switch (status) {
            case "Rejected": {
                return getString(R.string.rejected_str);
            }
            case "Verified":
                return getString(R.string.program_verified_str);
            case "Pending":
                if (programData != null) {
                    if (programData.getStatus().equalsIgnoreCase("Inactive"))
                        return getString(R.string.deactivated_str);
                    return getString(R.string.pending_str);
                }
                return status;
            case "Inactive":
                return getString(R.string.deactivated_str);
            default:
                return status;
        }

    }

    /**
     * Matching is a case-sensitive substring test. Not Achieved maps to the not-achieved string,
     * while Achieved, and also a lowercase not achieved, map to the achieved string.
     * getConditionColor applies the same test, so text and color stay in step.
     */
    public final int getConditionText(String status) {

        if (status.contains("Not"))
            return R.string.condition_not_achieved_str;
        else
            return R.string.condition_achieved_str;
    }
    public final int getConditionColor(String status) {

        if (status.contains("Not"))
            return R.color.colorTextRed;
        else
            return R.color.colorPrimary;
    }

    /**
     * Shows the shared spinner, then builds the download address by appending the given path to a
     * fixed base. The spinner is hidden again only by pdfStatusReceiver, when a matching status
     * broadcast arrives.
     */
    public void downloadPdf(String path) {
        progressBar.setVisibility(View.VISIBLE);
        String domain = "https://api.example/api/v3/files/";
        String downloadURL = domain + path;
        startDownloadPDFService(downloadURL, path);
    }

    public final void startDownloadPDFService(String downloadURL, String fileName) {
        // Constructs a PdfDownloader with this activity and the full address. The instance is not
        // kept, so any further work and reporting belong to that class.
        new PdfDownloader(this, downloadURL);
    }

    /**
     * Looks up the graph fragment by the tag that showSellinFragment and addProgramFragment give
     * it: fragment_ plus the program id. It queues the fragment's removal and commits even when
     * nothing was found, which makes an empty transaction. The container's child views are removed
     * at once, while the commit runs later on the main thread.
     */
    public void removeProgramFragment(LinearLayout layout, SEProgramData programData) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("fragment_" + programData.get_id());
        if ( fragment != null) {
            fragmentTransaction.remove(fragment);
        }
        fragmentTransaction.commit();
        layout.removeAllViews();
    }

    /**
     * Chooses the layout from the target type string and, for Amount programs, from the program
     * type as well. For example, Amount with Repeated Target Cycle sets REPEATED and reveals
     * repeatedLayout. An unrecognised value in either switch returns before any layout is shown
     * and leaves targetType as it was.
     */
    public final void showTargetLayout() {
        if (programData != null) {
            LinearLayout targetLayout = null;
            switch (programData.getTargetType()) {
                case "Quantity (SKU)":
                    targetType = TargetType.QUANTITY;
                    targetLayout = quantityLayout;
                    break;
                case "Amount":{
                    switch (programData.getProgramType()){
                        case "Regular":
                            targetType = TargetType.WITH_TARGET;
                            targetLayout = targetOnlyLayout;
                            break;
                        case "Repeated Target Cycle":
                            targetType = TargetType.REPEATED;
                            targetLayout = repeatedLayout;
                            break;
                        default:
                            return;
                    }
                    break;
                }
                case "No Target":
                    targetType = TargetType.NO_TARGET;
                    targetLayout = noTargetLayout;
                    break;
                default:
                    return;
            }
            // Reached only after a case has assigned both targetType and targetLayout, so
            // targetLayout is never null here.
            targetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the sections common to every target type: the reward text and its colors, the status
     * line, the period condition with its date slabs, and the category conditions. Without a
     * participant it only hides the graph card and shows the no-rewards text.
     */
    public final void updateAchievementViews() {
        if( programData != null ) {
            if (programData.getParticipant() != null) {

                // A rejected participant's achieved list is hidden. The reward text set here is
                // set again near the end of this method, along with a fixed red color.
                if (programData.getParticipant().getVerificationStatus().equalsIgnoreCase("Rejected")) {
                    achievedListLayout.setVisibility(View.GONE);
                    achievementText.setText(getResources().getString(R.string.no_rewards_str));
                }
                achievementText.setTextColor(getResources().getColor(getColor(programData.getParticipant().getVerificationStatus())));

                // An Inactive program status takes precedence over the participant's verification
                // status for the status line. An empty or null program status leaves the line as
                // the layout defined it.
                String programStatus = programData.getStatus();
                if( !TextUtils.isEmpty(programStatus) ) {
                    if( programStatus.equalsIgnoreCase("Inactive")) {
                        statusText.setText(getStatusText(programStatus));
                        statusText.setTextColor(getResources().getColor(getColor(programStatus)));
                    }
                    else {
                        String verificationStatus = programData.getParticipant().getVerificationStatus();
                        statusText.setText(getStatusText(verificationStatus));
                        statusText.setTextColor(getResources().getColor(getColor(verificationStatus)));
                    }
                }

                // Running number for condition headings, shared by the period condition and the
                // category rows. With a period condition and two category conditions the labels
                // read 1., 2. and 3.; without a period condition the category rows start at 1.
                int conditionIndex = 0;
                Condition condition = programData.getParticipant().getCondition();
                LinearLayout allConditionLayout = findViewById(R.id.ll_all_condition_layout);
                allConditionLayout.setVisibility(View.GONE);
                if (condition != null
                        && condition.getSlabType() != null) {
                    allConditionLayout.setVisibility(View.VISIBLE);
                    TextView tvTotalStatusValue = findViewById(R.id.tv_period_condition_status_value);
                    TextView tvTotalAchievedValue = findViewById(R.id.tv_total_achieved_value);
                    TextView tvTotalStatusLabel = findViewById(R.id.tv_period_status_label);
                    TextView tvTotalStatus = findViewById(R.id.tv_period_status_txt);
                    // Shows the at-least text, the formatted amount and the slab type, for example
                    // the amount followed by Monthly. The amount goes through doubleValue into a
                    // BigDecimal before formatting.
                    tvTotalStatus.setText(getString(R.string.atleast_txt) + " " + RetailUtils.formatCurrency(new BigDecimal(condition.getAmount().doubleValue())) + " " + condition.getSlabType());
                    tvTotalStatusLabel.setText(++conditionIndex + "." + getString(R.string.period_condition_str));
                    tvTotalStatusValue.setText(getConditionText(condition.getStatus()));
                    tvTotalStatusValue.setTextColor(getResources().getColor(getConditionColor(condition.getStatus())));
                    List<SEProgramDateSlab> dateSlabs = condition.getDateSlabs();
                    if (dateSlabs != null) {
                        // Sorts the participant's slab list in place by start date.
                        // Collections.sort is stable, so slabs the comparator reports as equal
                        // keep their server order; this includes null slabs and slabs whose dates
                        // fail to parse. The 1-based position after sorting becomes the number in
                        // each row label.
                        Collections.sort(dateSlabs, new DateSlabComparator());
                        for (int i = 0; i < dateSlabs.size(); i++) {
                            SEProgramDateSlab dateSlab = dateSlabs.get(i);
                            if (dateSlab != null) {
                                // Inflating with a null parent means the row's root layout
                                // attributes from the XML are not applied. Rows are appended to
                                // achievedValueLayout, which nothing in this activity clears.
                                View rowView = LayoutInflater.from(SEProgramsHistoryDetailsActivity.this).inflate(R.layout.layout_dateslab_row, null, false);
                                TextView tvDate = rowView.findViewById(R.id.tv_date);
                                TextView tvAmount = rowView.findViewById(R.id.tv_amount);
                                // Produces labels such as M1(start to end), with both dates
                                // formatted day-month-year and the letter from getSlabTypeCode. A
                                // null slab is skipped but still takes its number, so the rows
                                // after it keep their sorted positions.
                                tvDate.setText(getSlabTypeCode() + (i + 1) + "(" + RetailUtils.formatDateDayMonthYear(dateSlab.getStartDate()) + " " + getString(R.string.to_str) + " " + RetailUtils.formatDateDayMonthYear(dateSlab.getEndDate()) + ")");
                                tvAmount.setText(RetailUtils.formatCurrency(new BigDecimal(dateSlab.getAmount().doubleValue())));
                                achievedValueLayout.addView(rowView);
                            }
                        }
                    }
                }

                LinearLayout programCategoryConditionLayout = (LinearLayout) findViewById(R.id.ll_program_category_condition);
                programCategoryConditionLayout.setVisibility(View.GONE);
                List<SEProgramCategoryCondition> programCategoryConditionList = programData.getParticipant().getProgramCategoryCondition();
                // Category conditions show only when the list has entries. The production heading
                // is made visible here and otherwise keeps its layout visibility.
                if( programCategoryConditionList != null && programCategoryConditionList.size() > 0 ) {
                    programCategoryConditionLayout.setVisibility(View.VISIBLE);
                    productionConditionHeading.setVisibility(View.VISIBLE);
                    for(SEProgramCategoryCondition programCategoryCondition : programCategoryConditionList) {
                        View rowView = LayoutInflater.from(SEProgramsHistoryDetailsActivity.this).inflate(R.layout.layout_period_category_condition_row, null, false);
                        TextView tvProductValue = rowView.findViewById(R.id.tv_product_value);
                        TextView tvStatusValue = rowView.findViewById(R.id.tv_status_value);
                        TextView tvAchievedValue = rowView.findViewById(R.id.tv_achieved_value);
                        TextView tvProductLabel = rowView.findViewById(R.id.tv_product_label);
                        // conditionIndex carries on from the period condition, so the numbering
                        // runs across both sections.
                        tvProductLabel.setText(++conditionIndex + "." + getString(R.string.products_str));
                        tvStatusValue.setText(getConditionText(programCategoryCondition.getStatus()));
                        tvStatusValue.setTextColor(getResources().getColor(getConditionColor(programCategoryCondition.getStatus())));
                        tvAchievedValue.setText(RetailUtils.formatCurrency(new BigDecimal(programCategoryCondition.getAmount().doubleValue())));
                        // Builds the product text from short descriptions, each followed by a
                        // comma. The counter is incremented before the check, so the loop stops
                        // after the sixth product and appends the refer-to-PDF text. Seven
                        // products give six descriptions and then that text, and exactly six
                        // products give the same. An empty list shows the all-products text, and a
                        // null list leaves the row's product text as inflated.
                        if( programCategoryCondition.getProducts() != null ) {
                            List<Product> productList = programCategoryCondition.getProducts();
                            String productValue = "";
                            if( productList.size() > 0 ) {
                                int count = 0;
                                for( Product product : productList) {
                                    count++;
                                    productValue += product.getShortDescription() + ",";
                                    if( count > 5 ) {
                                        productValue += getString(R.string.refer_pdf_str);
                                        break;
                                    }
                                }
                            }
                            else {
                                productValue = getString(R.string.all_products_str);
                            }
                            tvProductValue.setText(productValue);
                        }
                        programCategoryConditionLayout.addView(rowView);
                    }
                }

                // The final reward text is decided again from the verification status. Rejected
                // gets no-rewards in red, while Verified and Pending build the text from the final
                // gift. Any other status keeps the text and color set at the top of this method.
                if (programData.getParticipant().getVerificationStatus().equalsIgnoreCase("Rejected")) {
                    achievementText.setText(getResources().getString(R.string.no_rewards_str));
                    achievementText.setTextColor(getResources().getColor(R.color.colorTextRed));
                } else if (programData.getParticipant().getVerificationStatus().equalsIgnoreCase("Verified") ||
                        programData.getParticipant().getVerificationStatus().equalsIgnoreCase("Pending")) {
                    // Only Pending swaps the label to the estimated wording; Verified keeps the
                    // label from the layout.
                    if (programData.getParticipant().getVerificationStatus().equalsIgnoreCase("Pending"))
                        achievementLabel.setText(getString(R.string.estimated_achievements_str));
                    FinalGift gift = programData.getParticipant().getFinalGift();
                    if (gift != null) {
                        List<String> gifts = gift.getGifts();
                        // A gift is shown only if it has a name or a positive value. For example,
                        // gifts A and B with a value of 150.7 give A, B& 150 followed by the
                        // points text. intValue truncates the value, and the ampersand follows the
                        // names directly with one space after it.
                        if (gifts.size() > 0 || gift.getGiftValue() > 0){
                            StringBuilder giftsText = new StringBuilder();

                            if (gifts.size() > 0)
                                giftsText.append(TextUtils.join(", ", gifts));
                            if (gift.getGiftValue() > 0) {
                                String andStr = "";

                                if (giftsText.length() > 0)
                                    andStr = "&";

                                if (!andStr.isEmpty())
                                    giftsText.append(andStr).append(" ");


                                giftsText.append(gift.getGiftValue().intValue()).append(" ").append(getString(R.string.program_points_txt));
                            }
                            // For Pending, a star marker is appended and the clause view is made
                            // visible. This method never shows the clause for Verified.
                            if (programData.getParticipant().getVerificationStatus().equalsIgnoreCase("Pending") && !TextUtils.isEmpty(giftsText)) {
                                giftsText.append(" " + getString(R.string.star_str));
                                achievementClause.setVisibility(View.VISIBLE);
                            }
                            achievementText.setText(giftsText);
                            achievementText.setTextColor(getResources().getColor(R.color.colorPrimary));
                        }
                        else {
                            achievementText.setText(getResources().getString(R.string.no_rewards_str));
                            achievementText.setTextColor(getResources().getColor(R.color.colorTextOrange));
                        }
                    }
                    else {
                        achievementText.setText(getResources().getString(R.string.no_rewards_str));
                        achievementText.setTextColor(getResources().getColor(R.color.colorTextOrange));
                    }
                }
            }
            else{
                // Without a participant the graph card is hidden. The status line, the conditions
                // and the reward color are left as they were.
                graphCard.setVisibility(View.GONE);
                achievementText.setText(getResources().getString(R.string.no_rewards_str));
            }
        }
    }

    /**
     * Orders date slabs by start date. Each date is formatted with
     * RetailUtils.formatDateDayMonthYear and the text is parsed back with the dd-MM-yyyy pattern,
     * which succeeds only when the formatted text matches that pattern.
     */
    public class DateSlabComparator implements Comparator<SEProgramDateSlab> {

        public SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");

        @Override
        public int compare(SEProgramDateSlab first, SEProgramDateSlab second) {
            try {
                return simpleDateFormat.parse(formatDateDayMonthYear(first.getStartDate())).compareTo(simpleDateFormat.parse(formatDateDayMonthYear(second.getStartDate())));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only after an exception, such as a null slab, a null start date or text that
            // does not parse. The exception is printed and 0 ranks the pair as equal, so the sort
            // goes on.
            return 0;
        }
    }

    /**
     * Shows the last-refreshed date inside the given target layout, or hides that row when the
     * participant has no such date. With no participant the row keeps its layout visibility.
     * programData must already be set, because it is read here without a null check; every
     * populate method calls this before its own programData check.
     */
    public final void showLastRefreshDate(LinearLayout layout) {
        if( programData.getParticipant() != null ) {
            if (programData.getParticipant().getLastRefreshed() != null) {
                layout.findViewById(R.id.ll_last_refresh_date).setVisibility(View.VISIBLE);
                TextView tvLastRefreshDate = layout.findViewById(R.id.tv_last_refresh_date_value);
                tvLastRefreshDate.setText(formatDateDayMonthYear(programData.getParticipant().getLastRefreshed()));
            } else {
                layout.findViewById(R.id.ll_last_refresh_date).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets up the overflow part of a bar that has no milestones. At 100 or below, it only enables
     * the max section in the primary color. Above 100 the main bar is pinned at 100 and the real
     * value is shown as text. For example, progress 130 with neither target reached sets max
     * progress 30 and text 130. Reaching the maximum target fills the max section to 100 in the
     * primary color; reaching only the intermediate target uses the over-achievement percent.
     */
    public final void setProgressBarOverflow(SEProgramData programData, SEProgramProgressBar seProgramProgressBar) {
        seProgramProgressBar.setMaxEnabled(true);
        seProgramProgressBar.setMaxProgressColor(getResources().getColor(R.color.colorPrimary));

        if (programData.getProgress() > 100) {
            seProgramProgressBar.setMaxProgressColor(getResources().getColor(R.color.colorTextOrange));

            if (RetailUtils.hasReachedMaximumTarget(programData)) {
                seProgramProgressBar.setMaxProgress(100);
                seProgramProgressBar.setMaxAchieved(true);
                seProgramProgressBar.setMaxProgressColor(getResources().getColor(R.color.colorPrimary));
            } else if (RetailUtils.hasReachedIntermediateTarget(programData)) {
                seProgramProgressBar.setMaxProgress(RetailUtils.getOverAchievementPercent(programData));
                seProgramProgressBar.setIntermediateAchieved(true);
            } else {
                // Inside the above-100 branch this is always true, because a value above 100
                // truncates to at least 100; for example 100.5 gives max progress 0.
                if (programData.getProgress().intValue() >= 100) {
                    seProgramProgressBar.setMaxProgress(programData.getProgress().intValue() - 100);
                }
            }
            seProgramProgressBar.setProgress(100);
            seProgramProgressBar.setActualProgressText(String.valueOf(programData.getProgress().intValue()));
        }
    }

    /**
     * Sizes and fills the milestone bar from the participant's milestones. Callers check that the
     * participant and its milestone list are non-null, since the count is read before the null
     * check below. Setup goes to setupMilestoneBar with the activity's programData field, the same
     * object every caller passes.
     */
    public final void setMilestoneProgress(SEProgramData programData, SEProgramProgressBar miletoneProgressBar, TextView tvAcheivedMilestone) {
        int mileStoneCount = programData.getParticipant().getMilestones().size();
        if (mileStoneCount > 0) {
            setupMilestoneBar(this.programData, mileStoneCount, miletoneProgressBar, tvAcheivedMilestone);


            int progress = 0;
            if (programData.getParticipant() != null) {
                // Percentage of milestones achieved: 3 of 4 gives 0.75 times 100, which is 75.
                // When none are achieved, the raw program progress is used instead, so the bar
                // still reflects sales.
                float achievedProgress = (float) ((Double.valueOf(programData.getParticipant().getAcheivedMilestones())) / mileStoneCount) * 100;
                if (achievedProgress == 0)
                    achievedProgress = programData.getProgress().intValue();
                // The bar is told how many milestones are covered and then given the computed
                // progress, which replaces the raw progress setupMilestoneBar set. The text still
                // shows the raw program progress.
                miletoneProgressBar.setlastCoveredMileStone(programData.getParticipant().getAcheivedMilestones().intValue());
                progress = (int) achievedProgress;
            } else
                progress = programData.getProgress().intValue();
            miletoneProgressBar.setProgress(progress);
            miletoneProgressBar.setActualProgressText(String.valueOf(programData.getProgress().intValue()));
        } else {
            miletoneProgressBar.setProgress(programData.getProgress().intValue());
        }
    }

    /**
     * Lays out the milestone bar. More than five milestones widen it to 250 pixels per milestone,
     * so 8 milestones give 2000. The width is stored in the static barWidth, so later bars in this
     * and other instances use it too; five or fewer keep whatever width is already stored. The
     * progress set here is overwritten by setMilestoneProgress.
     */
    @SuppressLint("StringFormatMatches")
    public final void setupMilestoneBar(SEProgramData programData, int mileStoneCount, SEProgramProgressBar milestoneProgressBar, TextView tvAcheivedMilestone) {
        if (mileStoneCount > 5)
            barWidth =  mileStoneCount * 250;
        milestoneProgressBar.setLayoutParams(new LinearLayout.LayoutParams(barWidth, barHeight));
        milestoneProgressBar.setMileStoneCount(mileStoneCount);
        milestoneProgressBar.setMileStoneLineThickness(20);

        milestoneProgressBar.setMileStoneType(RetailUtils.parseProgressBarType(programData.getRewardScheme()));
        milestoneProgressBar.setGoalReachedColor(getResources().getColor(R.color.colorPrimary));
        tvAcheivedMilestone.setText(getString(R.string.acheived_milestones_txt, RetailUtils.getProgramStatusText(programData)));
        milestoneProgressBar.setProgressTextColor(getResources().getColor(R.color.black));
        milestoneProgressBar.setProgress(programData.getProgress().intValue());
    }

    /**
     * Dispatches on the targetType that showTargetLayout set. A null targetType makes this enum
     * switch throw NullPointerException, which the fetch callback catches.
     */
    public final void populateTargetLayout() {
        switch (targetType) {
            case NO_TARGET:
                populateNoTargetLayout();
                break;
            case QUANTITY:
                populateQuantityLayout();
                break;
            case REPEATED:
                populateRepeatedLayout();
                break;
            case WITH_TARGET:
                populateWithTargetLayout();
                break;
        }
    }

    /**
     * Fills the no-target layout: title, dates, the program target amount, the optional condition
     * line, points earned and the graph toggle.
     */
    public final void populateNoTargetLayout() {
        TextView tvProgramTitle = noTargetLayout.findViewById(R.id.tv_program_title);
        TextView tvStartDate = noTargetLayout.findViewById(R.id.tv_start_date_info);
        TextView tvEndDate = noTargetLayout.findViewById(R.id.tv_end_date_info);
        TextView tvConditionLabel = noTargetLayout.findViewById(R.id.tv_condition_label);
        TextView tvViewDetails = noTargetLayout.findViewById(R.id.tv_view_details);
        TextView tvAchievedValue = noTargetLayout.findViewById(R.id.tv_target_value_txt);
        TextView tvPointsEarnedValue = noTargetLayout.findViewById(R.id.tv_points_earned_value_txt);
        LinearLayout sellinGraphLayout = noTargetLayout.findViewById(R.id.ll_sellin_graph);
        ImageView ivGraphDown = noTargetLayout.findViewById(R.id.iv_graph_dropdown);

        showLastRefreshDate(noTargetLayout);

        if( programData != null ) {
            tvProgramTitle.setText(programData.getTitle());
            tvStartDate.setText(formatDateDayMonthYear(programData.getStartDate()));
            tvEndDate.setText(formatDateDayMonthYear(programData.getEndDate()));
            if( programData.getTarget() != null ) {
                tvAchievedValue.setText(RetailUtils.formatCurrency(new BigDecimal(programData.getTarget().getAmount().doubleValue())));
            }
            if( programData.getCondition() != null && programData.getCondition().getSlabType() != null) {
                tvConditionLabel.setVisibility(View.VISIBLE);
                // The condition line uses the same format in every layout: the condition label,
                // then the at-least text, amount and slab type, all in brackets.
                final String conditionText = "(" + getString(R.string.condition_txt) + " : " + getString(R.string.atleast_txt) + " " + RetailUtils.formatCurrency(new BigDecimal(programData.getCondition().getAmount().doubleValue()))
                        + " " + programData.getCondition().getSlabType()
                        + ")";
                tvConditionLabel.setText(conditionText);
            }
            else {
                tvConditionLabel.setVisibility(View.GONE);
            }

            if (programData.getParticipant() != null && programData.getParticipant().getFinalGift() != null) {
                // Points come from the final gift value truncated to an integer, so 120.9 gives
                // 120 followed by the star text. Without a participant or a final gift, the view
                // keeps its layout text.
                tvPointsEarnedValue.setText(programData.getParticipant().getFinalGift().getGiftValue().intValue() + getString(R.string.star_str));
            }
            tvViewDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads programData at click time, so the PDF path comes from the fetched
                    // record rather than from the launch intent.
                    SEProgramsHistoryDetailsActivity.this.downloadPdf(SEProgramsHistoryDetailsActivity.this.programData.getPdf());
                }
            });

            // The container's visibility holds the toggle state. When it is GONE, the graph is
            // shown next through showSellinFragment into the frame_sellin container. Otherwise the
            // tagged fragment is removed and the container emptied. The arrow is turned 180
            // degrees while the graph is open.
            ivGraphDown.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( sellinGraphLayout.getVisibility() == View.GONE) {
                        sellinGraphLayout.setVisibility(View.VISIBLE);
                        ivGraphDown.setRotation(180);
                        showSellinFragment(sellinGraphLayout);
                    }
                    else {
                        sellinGraphLayout.setVisibility(View.GONE);
                        ivGraphDown.setRotation(0);
                        removeProgramFragment(sellinGraphLayout, programData);
                        sellinGraphLayout.removeAllViews();
                    }
                }
            });
       }
    }

    /**
     * Fills the amount-with-target layout. Besides the shared header, it shows sell-through
     * against the target and sets up the milestone bar. The bar's markers depend on the milestone
     * list and on which of the maximum and intermediate target amounts are positive.
     */
    public final void populateWithTargetLayout() {
        TextView tvProgramTitle = targetOnlyLayout.findViewById(R.id.tv_program_title);
        TextView tvStartDate = targetOnlyLayout.findViewById(R.id.tv_start_date_info);
        TextView tvEndDate = targetOnlyLayout.findViewById(R.id.tv_end_date_info);
        TextView tvConditionLabel = targetOnlyLayout.findViewById(R.id.tv_condition_label);
        TextView tvViewDetails = targetOnlyLayout.findViewById(R.id.tv_view_details);
        TextView tvTargetValue = targetOnlyLayout.findViewById(R.id.tv_target_value_txt);
        TextView tvAchievedValue = targetOnlyLayout.findViewById(R.id.tv_achieved_value_txt);
        TextView tvAcheivedMilestone = targetOnlyLayout.findViewById(R.id.tv_acheived_milestone_txt);
        LinearLayout sellinGraphLayout = targetOnlyLayout.findViewById(R.id.ll_sellin_graph);
        SEProgramProgressBar milestoneProgressBar = targetOnlyLayout.findViewById(R.id.progressBar);
        ImageView ivGraphDown = targetOnlyLayout.findViewById(R.id.iv_graph_dropdown);
        TextView tvRemainingValue = targetOnlyLayout.findViewById(R.id.tv_remaining_value_txt);
        LinearLayout llRemainingLayout = targetOnlyLayout.findViewById(R.id.ll_remaining_layout);

        showLastRefreshDate(targetOnlyLayout);

        if( programData != null ) {
            tvProgramTitle.setText(programData.getTitle());
            tvStartDate.setText(formatDateDayMonthYear(programData.getStartDate()));
            tvEndDate.setText(formatDateDayMonthYear(programData.getEndDate()));
            if( programData.getTarget() != null ) {
                tvTargetValue.setText(RetailUtils.formatCurrency(new BigDecimal(programData.getTarget().getAmount().doubleValue())));
            }
            if( programData.getCondition() != null && programData.getCondition().getSlabType() != null) {
                tvConditionLabel.setVisibility(View.VISIBLE);
                final String conditionText = "(" + getString(R.string.condition_txt) + " : " + getString(R.string.atleast_txt) + " " + RetailUtils.formatCurrency(new BigDecimal(programData.getCondition().getAmount().doubleValue()))
                                        + " " + programData.getCondition().getSlabType()
                                        + ")";
                tvConditionLabel.setText(conditionText);
            }
            else {
                tvConditionLabel.setVisibility(View.GONE);
            }
            tvViewDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SEProgramsHistoryDetailsActivity.this.downloadPdf(SEProgramsHistoryDetailsActivity.this.programData.getPdf());
                }
            });

            ivGraphDown.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( sellinGraphLayout.getVisibility() == View.GONE) {
                        sellinGraphLayout.setVisibility(View.VISIBLE);
                        ivGraphDown.setRotation(180);
                        // Unlike the no-target layout, this adds a fresh FrameLayout inside the
                        // graph container and places the fragment there.
                        addProgramFragment(sellinGraphLayout);
                    }
                    else {
                        sellinGraphLayout.setVisibility(View.GONE);
                        ivGraphDown.setRotation(0);
                        removeProgramFragment(sellinGraphLayout, programData);
                        sellinGraphLayout.removeAllViews();
                    }
                }
            });

            if( programData.getParticipant() != null ) {
                // Shows total sell-through and the progress percent truncated to an integer. For
                // example, 7500 at 75.4 gives the formatted 7500 followed by (75%).
                tvAchievedValue.setText(RetailUtils.formatCurrency(new BigDecimal(programData.getParticipant().getTotalSellThrough().longValue()))
                            + " (" + programData.getProgress().intValue() + "%)");

                // The remaining amount is the target minus sell-through, so 10000 minus 7500 gives
                // 2500. Once sales pass the target the value goes negative, and the row is made
                // INVISIBLE so it keeps its space.
                long remainingValue = programData.getTarget().getAmount().longValue() - programData.getParticipant().getTotalSellThrough();

                if( remainingValue >= 0 ) {
                    llRemainingLayout.setVisibility(View.VISIBLE);
                    tvRemainingValue.setText(RetailUtils.formatCurrency(new BigDecimal(remainingValue)));
                }
                else {
                    llRemainingLayout.setVisibility(View.INVISIBLE);
                }
            }

            // Orange is set before any branch, so every milestone and overflow case below starts
            // from it.
            milestoneProgressBar.setGoalReachedColor(getResources().getColor(R.color.colorTextOrange));
            //Milestone Progress starts
            if( programData.getParticipant() != null && programData.getParticipant().getMilestones() != null ) {

                // The first branch covers milestones with neither a maximum nor an intermediate
                // target amount, and it only draws milestones.
                if( programData.getParticipant().getMilestones().size() > 0 && programData.getMaximumTarget().getAmount().doubleValue() == 0 && programData.getIntermediateTarget().getAmount().doubleValue() == 0) {

                    setMilestoneProgress(programData, milestoneProgressBar, tvAcheivedMilestone);
                }
                else if( programData.getParticipant().getMilestones().size() > 0 && ( programData.getMaximumTarget().getAmount() >= 0 || programData.getIntermediateTarget().getAmount() >= 0)) {

                        // Covers milestones with a non-negative maximum or intermediate amount.
                        // After the milestone bar is set, at most one of the three blocks below
                        // adds a max section, depending on which amounts are positive.
                        setMilestoneProgress(programData, milestoneProgressBar, tvAcheivedMilestone);

                    // When both targets are positive, the max section gets one extra milestone.
                    // Reaching the maximum fills it, and reaching only the intermediate target
                    // uses RetailUtils.getTargetPercentage. Otherwise, progress beyond 100 fills
                    // it, so 120 gives 20.
                    if( programData.getMaximumTarget().getAmount() > 0 && programData.getIntermediateTarget().getAmount() > 0 ) {
                        milestoneProgressBar.setMaxEnabled( true );
                        milestoneProgressBar.setMaxProgressColor( getResources().getColor( R.color.colorTextOrange ) );
                        milestoneProgressBar.setMaxMileStoneCount( 1 );

                        if (RetailUtils.hasReachedMaximumTarget(programData)) {
                            milestoneProgressBar.setMaxAchieved(true);
                            milestoneProgressBar.setMaxProgress(100);
                            milestoneProgressBar.setMaxProgressColor(getResources().getColor(R.color.colorPrimary));
                        } else if (RetailUtils.hasReachedIntermediateTarget(programData)) {
                            milestoneProgressBar.setIntermediateAchieved(true);
                            milestoneProgressBar.setMaxProgress(RetailUtils.getTargetPercentage(programData));
                        } else {
                            if (programData.getProgress().intValue() >= 100) {
                                milestoneProgressBar.setMaxProgress(programData.getProgress().intValue() - 100);
                            }
                        }
                    }

                    if( programData.getMaximumTarget().getAmount() > 0 && programData.getIntermediateTarget().getAmount().doubleValue() == 0 ) {
                        milestoneProgressBar.setMaxEnabled(true);
                        milestoneProgressBar.setMaxProgressColor(getResources().getColor(R.color.colorTextOrange));

                        if( RetailUtils.hasReachedMaximumTarget(programData) ) {
                            milestoneProgressBar.setMaxAchieved(true);
                            milestoneProgressBar.setMaxProgress(100);
                            milestoneProgressBar.setMaxProgressColor(getResources().getColor(R.color.colorPrimary));
                        }
                        else if( programData.getProgress().intValue() >= 100){
                            int currentProgress = programData.getProgress().intValue() - 100;
                            // Overflow beyond 100 fills the max section, but any overflow of 100
                            // or more is replaced by 85. Progress 150 gives 50; progress 230 gives
                            // 130, which becomes 85.
                            currentProgress = currentProgress >= 100 ? 85 : currentProgress;
                            milestoneProgressBar.setMaxProgress(currentProgress);
                        }
                    }

                    // With only an intermediate target, the max marker and line are not drawn.
                    // When progress is below 100 and the intermediate target is not reached, the
                    // method returns, and nothing in the method follows this block anyway.
                    if( programData.getMaximumTarget().getAmount().doubleValue() == 0 && programData.getIntermediateTarget().getAmount() > 0) {
                        milestoneProgressBar.setMaxEnabled( true );
                        milestoneProgressBar.setDrawMaxBitmapAndLine(false);
                        milestoneProgressBar.setMaxProgressColor( getResources().getColor( R.color.colorTextOrange ));
                        if( RetailUtils.hasReachedIntermediateTarget( programData )) {
                            milestoneProgressBar.setIntermediateAchieved(true);
                            milestoneProgressBar.setMaxProgress(RetailUtils.getTargetPercentage(programData));
                        }
                        else {
                            if( programData.getProgress().intValue() >= 100) {
                                milestoneProgressBar.setMaxProgress(programData.getProgress().intValue() - 100);
                            }
                            else {
                                return;
                            }
                        }
                    }
                }
                else if (programData.getParticipant().getMilestones().size() == 0) {
                    // With no milestones, the bar gets the overflow setup from
                    // setProgressBarOverflow and a single max milestone. The ternary below gives
                    // 1, because this branch already requires a positive intermediate amount.
                    if( programData.getMaximumTarget().getAmount() > 0 && programData.getIntermediateTarget().getAmount() > 0 ) {
                        setProgressBarOverflow(programData, milestoneProgressBar);
                        int milestoneCount = programData.getIntermediateTarget().getAmount().doubleValue() > 0 ? 1 : 0;
                        milestoneProgressBar.setMaxMileStoneCount(milestoneCount);
                    }
                    else if( programData.getMaximumTarget().getAmount().doubleValue() == 0 && programData.getIntermediateTarget().getAmount() > 0) {
                        setProgressBarOverflow(programData, milestoneProgressBar);
                        milestoneProgressBar.setMaxMileStoneCount(1);
                        milestoneProgressBar.setDrawMaxBitmapAndLine(false);
                    }
                    // Uses the static width, which stays MATCH_PARENT unless an earlier milestone
                    // bar had more than five milestones.
                    milestoneProgressBar.setLayoutParams(new LinearLayout.LayoutParams(barWidth, barHeight));
                    milestoneProgressBar.setProgress(programData.getProgress().intValue());
                }
            }
        }
    }

    /**
     * Fills the repeated-cycle layout: the shared header, sell-through against one cycle's target,
     * total sales, the number of whole cycles reached, and a plain progress bar with no milestone
     * setup.
     */
    public final void populateRepeatedLayout() {
        TextView tvProgramTitle = repeatedLayout.findViewById(R.id.tv_program_title);
        TextView tvStartDate = repeatedLayout.findViewById(R.id.tv_start_date_info);
        TextView tvEndDate = repeatedLayout.findViewById(R.id.tv_end_date_info);
        TextView tvConditionLabel = repeatedLayout.findViewById(R.id.tv_condition_label);
        TextView tvViewDetails = repeatedLayout.findViewById(R.id.tv_view_details);
        TextView tvTargetValue = repeatedLayout.findViewById(R.id.tv_target_value_txt);
        TextView tvAchievedValue = repeatedLayout.findViewById(R.id.tv_achieved_value_txt);
        TextView tvAcheivedMilestone = repeatedLayout.findViewById(R.id.tv_acheived_milestone_txt);
        LinearLayout llRemainingLayout = repeatedLayout.findViewById(R.id.ll_remaining_layout);
        TextView tvRemainingValue = repeatedLayout.findViewById(R.id.tv_remaining_value_txt);
        TextView tvTotalSalesValue = repeatedLayout.findViewById(R.id.tv_total_sales_txt);
        SEProgramProgressBar milestoneProgressBar = repeatedLayout.findViewById(R.id.progressBar);
        ImageView ivGraphDown = repeatedLayout.findViewById(R.id.iv_graph_dropdown);
        LinearLayout sellinGraphLayout = repeatedLayout.findViewById(R.id.ll_sellin_graph);

        showLastRefreshDate(repeatedLayout);

        if( programData != null ) {
            tvProgramTitle.setText(programData.getTitle());
            tvStartDate.setText(formatDateDayMonthYear(programData.getStartDate()));
            tvEndDate.setText(formatDateDayMonthYear(programData.getEndDate()));
            if( programData.getTarget() != null ) {
                tvTargetValue.setText(RetailUtils.formatCurrency(new BigDecimal(programData.getTarget().getAmount().doubleValue())));
            }

            // This layout's graph toggle goes through ToggleClickListener, which posts a
            // ToggleRunnable to the UI thread. The visible behavior matches the inline listener in
            // populateNoTargetLayout.
            ToggleClickListener listener = new ToggleClickListener(this, sellinGraphLayout, ivGraphDown);
            ivGraphDown.setOnClickListener(listener);

            if( programData.getCondition() != null && programData.getCondition().getSlabType() != null ) {
                tvConditionLabel.setVisibility(View.VISIBLE);
                final String conditionText = "(" + getString(R.string.condition_txt) + " : " + getString(R.string.atleast_txt) + " " + RetailUtils.formatCurrency(new BigDecimal(programData.getCondition().getAmount().doubleValue()))
                        + " " + programData.getCondition().getSlabType()
                        + ")";
                tvConditionLabel.setText(conditionText);
            }
            else {
                tvConditionLabel.setVisibility(View.GONE);
            }
            tvViewDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SEProgramsHistoryDetailsActivity.this.downloadPdf(SEProgramsHistoryDetailsActivity.this.programData.getPdf());
                }
            });
            if( programData.getParticipant() != null ) {
                tvAchievedValue.setText(RetailUtils.formatCurrency(new BigDecimal(programData.getParticipant().getTotalSellThrough().longValue()))
                + " (" + programData.getProgress().intValue() + "%)");

                // Follows the same remaining-amount rule as the with-target layout: target minus
                // sell-through, shown while non-negative and made INVISIBLE once sales pass the
                // target.
                long remainingValue = programData.getTarget().getAmount().longValue() - programData.getParticipant().getTotalSellThrough();

                if( programData.getParticipant() != null ) {
                    if( remainingValue >= 0 ) {
                        llRemainingLayout.setVisibility(View.VISIBLE);
                        tvRemainingValue.setText(RetailUtils.formatCurrency(new BigDecimal(remainingValue)));
                    }
                    else {
                        llRemainingLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }

            if( programData.getParticipant() != null ) {
                tvTotalSalesValue.setText(RetailUtils.formatCurrency(new BigDecimal(programData.getParticipant().getTotalSellThrough().longValue())));
            }

            // Integer division: for example, sales of 2500 with a target of 1000 give 2 cycles.
            // It is skipped when there is no participant, and it needs a non-zero target, or it
            // throws.
            if( programData.getParticipant() != null ) {
                int achievedMilestones = programData.getParticipant().getTotalSellThrough().intValue()/ programData.getTarget().getAmount().intValue();
                tvAcheivedMilestone.setText(String.valueOf(achievedMilestones));
            }
            milestoneProgressBar.setGoalReachedColor(getResources().getColor(R.color.colorTextOrange));
            // Takes the static bar size and the raw progress; no milestone count is set for
            // repeated programs.
            milestoneProgressBar.setLayoutParams(new LinearLayout.LayoutParams(barWidth, barHeight));
            milestoneProgressBar.setProgress(programData.getProgress().intValue());
        }
    }

    /**
     * Static bridge so that ToggleRunnable, which holds only the activity reference, can call the
     * instance method.
     */
    public static void showSellinFragment(SEProgramsHistoryDetailsActivity seProgramsHistoryDetailsActivity, LinearLayout sellinGraphLayout) {
        seProgramsHistoryDetailsActivity.showSellinFragment(sellinGraphLayout);
    }

    /**
     * Adds a new SellinProgramFragment to the view with id frame_sellin. It is tagged fragment_
     * plus the program id so that removeProgramFragment can find it. Its arguments are the program
     * id, the target type, the optional sell-through list, and the start and end dates as
     * yyyy-MM-dd text.
     */
    public final void showSellinFragment(LinearLayout sellinGraphLayout) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment sellInFragment = new SellinProgramFragment();
        Bundle bundle = new Bundle();
        bundle.putString("program_id",programData.get_id());
        if( programData.getParticipant() != null ) {
            // The cast works only if the list object returned at runtime implements Serializable;
            // otherwise it throws ClassCastException. Without a participant the key is absent.
            bundle.putSerializable("sellin_data", (Serializable) programData.getParticipant().getSellThrough());
        }
        bundle.putString("target_type",programData.getTargetType());
        bundle.putString("start_date", RetailUtils.formatDateWithPattern(programData.getStartDate(), "yyyy-MM-dd"));
        bundle.putString("end_date", RetailUtils.formatDateWithPattern(programData.getEndDate(), "yyyy-MM-dd"));
        sellInFragment.setArguments(bundle);
        fragmentTransaction.add(((FrameLayout) findViewById(R.id.frame_sellin)).getId(),sellInFragment,"fragment_" + programData.get_id());
        fragmentTransaction.commit();
    }

    /**
     * Static counterpart of addProgramFragment that takes the activity explicitly.
     */
    public static void addProgramFragment(SEProgramsHistoryDetailsActivity seProgramsHistoryDetailsActivity, LinearLayout sellinLayout) {
        seProgramsHistoryDetailsActivity.addProgramFragment(sellinLayout);
    }

    /**
     * Creates a FrameLayout that reuses the graph container's id and adds the fragment to that id,
     * with the same tag that showSellinFragment uses. It then appends the frame to the container.
     * commit only schedules the transaction, so the frame is attached before the fragment is
     * placed.
     */
    public final void addProgramFragment(LinearLayout sellinLayout) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        FrameLayout sellinFrameLayout = new FrameLayout(this);
        sellinFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        sellinFrameLayout.setId(sellinLayout.getId());
        Fragment sellInFragment = new SellinProgramFragment();
        Bundle bundle = new Bundle();
        bundle.putString("target_type",programData.getTargetType());
        bundle.putString("program_id",programData.get_id());
        if( programData.getParticipant() != null ) {
            bundle.putSerializable("sellin_data", (Serializable) programData.getParticipant().getSellThrough());
        }
        bundle.putString("start_date", RetailUtils.formatDateWithPattern(programData.getStartDate(), "yyyy-MM-dd"));
        bundle.putString("end_date", RetailUtils.formatDateWithPattern(programData.getEndDate(), "yyyy-MM-dd"));
        sellInFragment.setArguments(bundle);
        fragmentTransaction.add(sellinFrameLayout.getId(),sellInFragment, "fragment_" + programData.get_id());
        fragmentTransaction.commit();
        sellinLayout.addView(sellinFrameLayout);
    }

    /**
     * Restores the program passed under BUNDLE_PROGRAM_DATA. When the key is missing, programData
     * stays null and the id lookup in loadProgramData throws into its catch.
     */
    public final void handleBundle() {
        Bundle bundle = getIntent().getExtras();
        if(bundle.containsKey("BUNDLE_PROGRAM_DATA"))
            programData = (SEProgramData) bundle.getSerializable("BUNDLE_PROGRAM_DATA");
    }

    /**
     * Static accessor used by ToggleRunnable. It returns the current field, so after the fetch it
     * gives the server copy.
     */
    public static SEProgramData getProgramData(SEProgramsHistoryDetailsActivity seProgramsHistoryDetailsActivity) {
        return seProgramsHistoryDetailsActivity.programData;
    }

    /**
     * Fills the quantity layout: the shared header, total sales, and one row per program product
     * with its commercial reference and achieved quantity. Everything after showLastRefreshDate
     * runs inside a try. An exception, such as from a null nested object, stops filling at that
     * point and is only printed.
     */
    public final void populateQuantityLayout() {
        TextView tvProgramTitle = quantityLayout.findViewById(R.id.tv_program_title);
        TextView tvStartDate = quantityLayout.findViewById(R.id.tv_start_date_info);
        TextView tvEndDate = quantityLayout.findViewById(R.id.tv_end_date_info);
        TextView tvConditionLabel = quantityLayout.findViewById(R.id.tv_condition_label);
        TextView tvViewDetails = quantityLayout.findViewById(R.id.tv_view_details);
        TextView tvTotalSales = quantityLayout.findViewById(R.id.tv_total_sales_txt);
        LinearLayout productQuantityLayout = quantityLayout.findViewById(R.id.ll_product_quantity);

        showLastRefreshDate(quantityLayout);

        try {
            if( programData != null ) {
                tvProgramTitle.setText(programData.getTitle());
                tvStartDate.setText(formatDateDayMonthYear(programData.getStartDate()));
                tvEndDate.setText(formatDateDayMonthYear(programData.getEndDate()));
                if( programData.getCondition() != null && programData.getCondition().getSlabType() != null ) {
                    tvConditionLabel.setVisibility(View.VISIBLE);
                    final String conditionText = "(" + getString(R.string.condition_txt) + " : " + getString(R.string.atleast_txt)+" " + RetailUtils.formatCurrency(new BigDecimal(programData.getCondition().getAmount().doubleValue()))
                            + " " + programData.getCondition().getSlabType()
                            + ")";
                    tvConditionLabel.setText(conditionText);
                }
                else {
                    tvConditionLabel.setVisibility(View.GONE);
                }

                tvViewDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SEProgramsHistoryDetailsActivity.this.downloadPdf(SEProgramsHistoryDetailsActivity.this.programData.getPdf());
                    }
                });
                SEProgramParticipant participant = programData.getParticipant();
                if( participant != null ) {
                    tvTotalSales.setText(RetailUtils.formatCurrency(new BigDecimal(programData.getParticipant().getTotalSellThrough().longValue())));
                    SEProgamQuantitySkuTarget quantitySkuTarget = participant.getQuantitySkuTarget();
                    if( quantitySkuTarget != null ) {
                        List<SEProgramProduct> programProducts = quantitySkuTarget.getProgramProducts();
                        if( programProducts != null) {
                            for( SEProgramProduct programProduct: programProducts) {
                                View rowView = LayoutInflater.from(SEProgramsHistoryDetailsActivity.this).inflate(R.layout.layout_product_quantity_row, null, false);
                                TextView tvProductName = rowView.findViewById(R.id.tv_product_name);
                                TextView tvQuantity = rowView.findViewById(R.id.tv_quantity);
                                tvProductName.setText(programProduct.getProduct().getCommercialReference());
                                // Concatenation turns the achieved value into text, so setText
                                // takes the CharSequence overload; an int passed directly would be
                                // read as a string resource id.
                                tvQuantity.setText(programProduct.getAcheived() + "");
                                productQuantityLayout.addView(rowView);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
