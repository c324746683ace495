/*
 * Shows a user's reward points, a paged list of reward transactions, a milestone ring with its
 * list, and a twelve-month bar chart of claimed sales and points against a monthly target line.
 * Each resume, or an "ACTION_COUPON_UPDATE" local broadcast while the activity is started, runs
 * fetchApiData: it resets paging to page 1, blocks touches behind a loading overlay and starts
 * three asynchronous requests whose callbacks fill the views. The sales chart is requested only
 * when its section is expanded. It is built from a flat target line (generateLineData) and grouped
 * monthly bars (generateBarData), with LabelFormatter naming the same twelve-month window that
 * getLast12Months indexes. View references, the page counter, the server item count and the last
 * bar data are fields that the callbacks read and update.
 */
package com.welvibex.retailexperienceapp.components.rewards.thailand;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.profilemanagement.SEProfileActivity;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.ProfileData;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.UserInformation;
import com.welvibex.retailexperienceapp.components.rewards.SEMilestoneListAdapter;
import com.welvibex.retailexperienceapp.components.rewards.SERedeemHistoryActivity;
import com.welvibex.retailexperienceapp.components.rewards.SERedeemListActivity;
import com.welvibex.retailexperienceapp.components.rewards.SERewardsListAdapter;
import com.welvibex.retailexperienceapp.components.rewards.TextDrawable;
import com.welvibex.retailexperienceapp.components.rewards.models.SERewardsPie;
import com.welvibex.retailexperienceapp.components.rewards.models.SESalesReportModel;
import com.welvibex.retailexperienceapp.components.rewards.models.SETargetModel;
import com.welvibex.retailexperienceapp.components.rewards.models.SalesReport;
import com.welvibex.retailexperienceapp.components.rewards.models.Transaction;
import com.welvibex.retailexperienceapp.tutorials.SETutorialActivityV2;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.Analytics;
import app.common.AnalyticsLogger;
import app.common.CountryCodeProvider;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.gson.Gson;
import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import app.dialogs.DialogUtils;
import qrscanner.QRScannerActivity;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;




/**
 * Screen lifecycle used here: onCreate binds views and listeners, onStart registers the coupon
 * receiver, onResume reloads all data, and onStop unregisters the receiver.
 */
public class SETHARewardsActivity extends SEBaseLocActivity {
    public ImageView btn_back;
    public TextView tv_screen_title;
    public RelativeLayout rl_cart;
    public RelativeLayout rewardDocLayout;
    public RecyclerView rewardsRecylerView;
    public TextView totalRewardPointsTextView;
    public ProgressBar mLoadingProgress;
    public SERewardsListAdapter rewardsListAdapter;
    public TextView salesGraphTextView;
    public CombinedChart combinedChart;
    public TextView targetRateTextView;
    /**
     * True while the sales chart section is expanded; the salesGraphTextView click listener flips
     * it and decides whether to show or hide the chart and target views.
     */
    public boolean issalesGraphClicked = false;
    /**
     * Text for the sales bracket that findSalesRange last matched; below 10,000 that method leaves
     * it at its previous value, which may still be null.
     */
    public String saleAchived;
    public EditText targetMonthEditText;
    public ImageView changeTargetImageView;
    public ImageView cancelEditImageView;
    private Button mbtnClaim;
    private RelativeLayout redeemlayout;
    public String fontPath = "";
    /**
     * Resolved once in onCreate from the currency code resource, then used as a prefix for the
     * target texts and as the drawable inside the target input.
     */
    public String currencySymbol;
    public com.github.mikephil.charting.charts.PieChart milestoneChart;
    public RecyclerView mileStoneRecylerView;
    public TextView mileStoneListTitle;
    public boolean isMilestoneChartClicked = false;
    public ImageView downArrowForMilestone;
    public boolean isMilestonelistClicked = false;
    /**
     * Completion percentage of the profile, read from the local database in isUserProfileCompleted
     * and overwritten by the network profile callback.
     */
    public int mProfilePercentage;
    public NestedScrollView ns_root_scroll;
    public ProgressBar paginationProgressBar;
    private CardView cardRewardLayout;
    /**
     * One-based page number sent with transaction requests. fetchApiData resets it to 1 and the
     * scroll listener increments it, and loadView uses it to choose between replacing the list
     * (page 1) and appending to it.
     */
    private int currentPage = 1;
    /**
     * Total transaction count reported as "count" by the most recent transaction response; the
     * scroll listener stops requesting pages once the adapter holds this many items.
     */
    private int totalCountForPagination;
    private Button btnScanQrCode;
    private String TAG = SETHARewardsActivity.class.getSimpleName();

    /**
     * Request code that onActivityResult compares before reading a result.
     */
    private static final int ksmiREQUEST_FOR_QR_CODE_DATA_RETAILER = 208;

    /**
     * A profile counts as complete only at exactly this value, so 99 still triggers the completion
     * prompt.
     */
    private static final int COMPLETED_PROFILE_PERCENTAGE = 100;
    public ProfileData mProfileData;
    /**
     * Bar data from the last chart build; setTargetValueServer reuses it so that saving a target
     * swaps only the line and keeps the current bars.
     */
    public BarData barData;
    /**
     * Report model that getSalesReportForGraph checks first; when it already holds a sales report,
     * the chart is drawn from it without a request.
     */
    public SESalesReportModel salesReportModel;

    /**
     * Bracket limits for findSalesRange, in ascending order; tenThousand is also the fixed slice
     * value for every pie entry.
     */
    private Long tenThousand = 10000L;
    private Long twentyThousand = 20000L;
    private Long fiftyThousand = 50000L;
    private Long oneLakh = 100000L;
    private Long twoLakh = 200000L;
    private Long fiveLakh = 500000L;
    private Long tenLakh = 1000000L;
    private Long fifteenLakh = 1500000L;
    private Long twentyLakh = 2000000L;


    /**
     * Reloads every section when an "ACTION_COUPON_UPDATE" local broadcast arrives; it only
     * receives between onStart and onStop, while it is registered.
     */
    private BroadcastReceiver mCouponUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            fetchApiData();
        }
    };

    /**
     * Sends one analytics event whose single key and value both describe the page visit.
     */
    private void setAppsFlyerEventTapped() {

        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("Reward page visited", "reward page visited");
        Analytics.logEvent(this, eventValue, "Reward page visited");
    }

    private void setEventForAnalytics() {
        AnalyticsLogger.logContentSelected("rewards_feature_tapped",
                "Number of times Rewards is tapped", "Number of times Rewards is tapped");
    }

    /**
     * Resetting currentPage before the request makes loadView replace the list instead of
     * appending stale pages. The overlay is raised before any request starts because the first
     * callback to call hideProgressBar removes it.
     */
    private void fetchApiData() {
        currentPage = 1;
        showLoadingOverlay();
        getRewardsFromServer(Integer.toString(currentPage));
        getMileStonesAndSales();
        getRewardsDocuments();
    }

    /**
     * Draws the milestone ring. Every milestone becomes a slice of the same value (tenThousand),
     * so the ring is split evenly however far apart the amounts are. Each slice's label is the
     * currency symbol plus the formatted milestone amount, and the centre shows total sales. Any
     * exception, such as a null total being unboxed, is logged and leaves the chart as it was.
     */
    public void designPieChartV2(SERewardsPie rewardsPie) {
        try {

            milestoneChart.getDescription().setEnabled(false);
            milestoneChart.setTransparentCircleColor(getResources().getColor(R.color.colorTextBlue));
            milestoneChart.setUsePercentValues(false);
            milestoneChart.setDrawEntryLabels(false);
            milestoneChart.setDrawHoleEnabled(true);
            milestoneChart.setHoleRadius(60f);
            milestoneChart.getLegend().setEnabled(false);
            milestoneChart.setEntryLabelColor(getResources().getColor(R.color.colorTextBlue));
            // setDrawSliceText sets the same flag as setDrawEntryLabels in this chart library, so
            // this later call turns the milestone labels back on after they were disabled above.
            milestoneChart.setDrawSliceText(true);
            milestoneChart.setExtraOffsets(43f, 25f, 40f, 25f);
            // DecimalFormat applies the interval after the last grouping separator to every group,
            // so this pattern groups by threes, for example 150000 becomes "150,000".
            DecimalFormat numberFormat = new DecimalFormat("##,##,###");
            List<PieEntry> yVals1 = new ArrayList<>();

            if (rewardsPie.getMilestones() != null) {
                int count = 1;
                for (SERewardsPie.Milestone milestone : rewardsPie.getMilestones()) {
                    // The third argument is the slice's one-based position, stored as the entry's
                    // data object; the label, not the value, carries the milestone amount.
                    yVals1.add(new PieEntry(tenThousand, RetailUtils.getCurrencySymbol(getString(R.string.indian_currency_code))
                            + numberFormat.format(milestone.getMilestone()), count));
                    count++;
                }
            }


            PieDataSet dataSet = new PieDataSet(yVals1, "");
            dataSet.setSliceSpace(3f);
            dataSet.setValueLineColor(getResources().getColor(R.color.colorTextBlue));
            dataSet.setDrawValues(true);

            milestoneChart.setEntryLabelTextSize(13);
            // This later call overrides setDrawValues(true) above, so the equal slice values are
            // never printed and only the labels appear.
            dataSet.setDrawValues(false);
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            ArrayList<Integer> colors = new ArrayList<>();
            Double latestSales = rewardsPie.getTotalTransactions();
            // Colours slices by progress. If sales reach the last milestone, every slice is blue;
            // otherwise slice i is grey when sales are at or below milestone i. Example:
            // milestones 10,000, 20,000 and 50,000 with sales of 20,000 give blue, grey, grey,
            // because equality still counts as not passed. This reads the last element, so the
            // caller only calls it with at least one milestone.
            if (latestSales >= rewardsPie.getMilestones().get(rewardsPie.getMilestones().size() - 1).getMilestone()) {
                for (int i = 0; i < rewardsPie.getMilestones().size(); i++) {
                    colors.add(getResources().getColor(R.color.colorTextBlue));
                }
            } else {
                for (int i = 0; i < rewardsPie.getMilestones().size(); i++) {
                    colors.add(latestSales <= rewardsPie.getMilestones().get(i).getMilestone() ? getResources().getColor(R.color.colorChatEditLightGrey) : getResources().getColor(R.color.colorTextBlue));
                }
            }

            milestoneChart.setCenterText(RetailUtils.getCurrencySymbol(getString(R.string.indian_currency_code)) + numberFormat.format(latestSales));
            dataSet.setColors(colors);
            PieData pieData = new PieData();
            pieData.setDataSet(dataSet);
            milestoneChart.setData(pieData);
            milestoneChart.setRotationEnabled(false);
            milestoneChart.invalidate();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds the milestone list to a new adapter on each response; nested scrolling is turned off
     * so the list scrolls with the outer NestedScrollView instead of on its own.
     */
    private void displayMilestoneListV2(SERewardsPie rewardsPie) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SERetailApp.getAppContext());
        mileStoneRecylerView.setLayoutManager(linearLayoutManager);
        mileStoneRecylerView.setItemAnimator(new DefaultItemAnimator());
        mileStoneRecylerView.setNestedScrollingEnabled(false);
        SEMilestoneListAdapter milestoneListAdapter = new SEMilestoneListAdapter(this, rewardsPie.getMilestones());
        mileStoneRecylerView.setAdapter(milestoneListAdapter);
        milestoneListAdapter.notifyDataSetChanged();
    }

    /**
     * Sums the twelve monthly sales values into one total and returns 0 when the model has no
     * sales report.
     */
    private double calculateTotalSales(SESalesReportModel salesReportModel) {
        SalesReport salesReport = salesReportModel.getSalesReport();
        if (salesReport == null) {
            return 0;
        }

        return salesReport.getJan() + salesReport.getFeb() + salesReport.getMar() + salesReport.getApr()
                + salesReport.getMay() + salesReport.getJun() + salesReport.getJul() + salesReport.getAug() + salesReport.getSep()
                + salesReport.getOct() + salesReport.getNov() + salesReport.getDec();
    }

    /**
     * Maps a sales total to a bracket index from 0 to 9 and records the matching text in
     * saleAchived. Lower bounds are inclusive and upper bounds exclusive, so exactly 50,000 gives
     * 3, and 75,000 also gives 3 with "Fifty thousand" text. Totals under 10,000 return 0 without
     * setting the text.
     */
    private int findSalesRange(Long totalSales) {
        //below 10,000
        if (totalSales < tenThousand) {
            return 0;
        }
        //Greater than 10,000
        else if (totalSales >= tenThousand && totalSales < twentyThousand) {
            saleAchived = "Ten thousand \n sale achieved";
            return 1;
        }
        //Greater than 20,000
        else if (totalSales >= twentyThousand && totalSales < fiftyThousand) {
            saleAchived = "Twenty thousand \nsale achieved";
            return 2;
        }
        //Greater than 50,000
        else if (totalSales >= fiftyThousand && totalSales < oneLakh) {
            saleAchived = "Fifty thousand \n sale achieved";
            return 3;
        }
        //Greater than 1,00,000
        else if (totalSales >= oneLakh && totalSales < twoLakh) {
            saleAchived = "One Lakh \n sale achieved";
            return 4;
        }
        //Greater than 2,00,000
        else if (totalSales >= twoLakh && totalSales < fiveLakh) {
            saleAchived = "Two Lakh \n sale achieved";
            return 5;
        }//Greater than 5,00,000
        else if (totalSales >= fiveLakh && totalSales < tenLakh) {
            saleAchived = "Five lakh \n sale achieved";
            return 6;
        }//Greater than 10,00,000
        else if (totalSales >= tenLakh && totalSales < fifteenLakh) {
            saleAchived = "Ten lakh \n sale achieved";
            return 7;
        }//Greater than 15,00,000
        else if (totalSales >= fifteenLakh && totalSales < twentyLakh) {
            saleAchived = "Fifteen lakh \n sale achieved";
            return 8;
        }//Greater than 20,00,000
        else if (totalSales >= twentyLakh) {
            saleAchived = "Twenty lakh \n sale achieved";
            return 9;
        }
        return 0;
    }

    /**
     * Puts one grey at the front of colors for each milestone that totalSales has not passed
     * (sales at or below the milestone). Inserting at a rising index keeps the greys in order
     * ahead of any existing colours. Example: existing [blue, blue], milestones 10,000, 20,000 and
     * 50,000, and sales of 15,000 give [grey, grey, blue, blue]. A zero total or null milestones
     * add nothing.
     */
    private void getColorsV2(Long totalSales, ArrayList<Integer> colors, List<SERewardsPie.Milestone> milestones) {
        if (milestones == null) {
            return;
        }
        try {
            int count = 0;
            if (totalSales != 0) {
                for (SERewardsPie.Milestone milestone : milestones) {
                    if (totalSales <= milestone.getMilestone()) {
                        colors.add(count, getResources().getColor(R.color.colorChatEditLightGrey));
                        count++;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Wires every tap on the screen. The sales title toggles the chart section, the target text,
     * cancel and confirm icons switch between showing and editing the target, and the remaining
     * buttons open the redeem, scan, history and milestone views.
     */
    private void setEventListeners() {
        salesGraphTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding shows the chart and target text but keeps the edit controls hidden, so
                // the section always opens in display mode.
                if (!issalesGraphClicked) {
                    targetRateTextView.setVisibility(View.VISIBLE);
                    targetMonthEditText.setVisibility(View.GONE);
                    cancelEditImageView.setVisibility(View.GONE);
                    changeTargetImageView.setVisibility(View.GONE);
                    combinedChart.setVisibility(View.VISIBLE);
                    issalesGraphClicked = true;
                    // Relative compound drawables exist only on API levels above this one, so on
                    // older devices the arrow icon is not swapped.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                        salesGraphTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_rewardsuparrow, 0);
                    }
                    // Loads or redraws the chart data before the scroll below brings it into view.
                    getSalesReportForGraph();
                    // Posting defers requestChildFocus until after the pending layout, when the
                    // newly visible chart has a size the scroll view can bring into view.
                    ns_root_scroll.post(new Runnable() {
                        @Override
                        public void run() {
                            ns_root_scroll.requestChildFocus(combinedChart, combinedChart);
                        }
                    });
                } else {
                    targetRateTextView.setVisibility(View.GONE);
                    combinedChart.setVisibility(View.GONE);
                    targetMonthEditText.setVisibility(View.GONE);
                    cancelEditImageView.setVisibility(View.GONE);
                    changeTargetImageView.setVisibility(View.GONE);
                    issalesGraphClicked = false;
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                        salesGraphTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_rewardsdownarrow, 0);
                    }
                }
            }
        });
        // Switches from showing the target to editing it, without loading the current value into
        // the input field.
        targetRateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetRateTextView.setVisibility(View.GONE);
                targetMonthEditText.setVisibility(View.VISIBLE);
                cancelEditImageView.setVisibility(View.VISIBLE);
                changeTargetImageView.setVisibility(View.VISIBLE);
            }
        });
        // Leaves edit mode without sending anything; the input keeps its text for the next edit.
        cancelEditImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetRateTextView.setVisibility(View.VISIBLE);
                targetMonthEditText.setVisibility(View.GONE);
                cancelEditImageView.setVisibility(View.GONE);
                changeTargetImageView.setVisibility(View.GONE);
                RetailUtils.hideKeyboard(v, SETHARewardsActivity.this);
            }
        });

        // Returns to display mode at once; setTargetValueServer then validates the input and
        // updates the target text only after the server accepts it.
        changeTargetImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetRateTextView.setVisibility(View.VISIBLE);
                targetMonthEditText.setVisibility(View.GONE);
                cancelEditImageView.setVisibility(View.GONE);
                changeTargetImageView.setVisibility(View.GONE);
                RetailUtils.hideKeyboard(v, SETHARewardsActivity.this);
                setTargetValueServer();
            }
        });

        mbtnClaim.setOnClickListener(v -> {
            // Only the "THA" country code requires a complete profile before redeeming; every
            // other country opens the redeem list directly.
            if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {
                if (!isUserProfileCompleted()) {
                    showCompleteProfilePopup();
                } else {
                    Intent i = new Intent(SETHARewardsActivity.this, SERedeemListActivity.class);
                    startActivity(i);

                }
            } else {
                Intent i = new Intent(SETHARewardsActivity.this, SERedeemListActivity.class);
                startActivity(i);
            }

        });

        btnScanQrCode.setOnClickListener(v -> {
            // Clears the scanner's shared state before each launch, as onCreate also does, so a
            // new scan starts from scratch.
            QRScannerActivity.Companion.reset();

            startActivity(new Intent(SETHARewardsActivity.this, QRScannerActivity.class));
        });


        redeemlayout.setOnClickListener(v -> startActivity(new Intent(SETHARewardsActivity.this, SERedeemHistoryActivity.class)));

        // Toggles the milestone ring and list together. Collapsing also hides mileStoneListTitle,
        // while expanding does not change it.
        downArrowForMilestone.setOnClickListener(v -> {
            if (!this.isMilestoneChartClicked) {
                this.downArrowForMilestone.setImageResource(R.drawable.ic_rewardsuparrow);
                isMilestoneChartClicked = true;
                mileStoneRecylerView.setVisibility(View.VISIBLE);
                milestoneChart.setVisibility(View.VISIBLE);
            } else {
                isMilestoneChartClicked = false;
                downArrowForMilestone.setImageResource(R.drawable.ic_rewardsdownarrow);
                milestoneChart.setVisibility(View.GONE);
                mileStoneListTitle.setVisibility(View.GONE);
                mileStoneRecylerView.setVisibility(View.GONE);

            }

        });

    }

    /**
     * Sends the typed monthly target. The empty check runs on the untrimmed text, so "   " passes
     * it, trims to "" and fails parseLong, which lands in the outer catch and shows
     * error_in_value_entered; text beyond the long range fails the same way. The overlay is raised
     * only after parsing succeeds, so a bad value never blocks touches.
     */
    private void setTargetValueServer() {
        if (targetMonthEditText.getText().toString().isEmpty()) {
            targetMonthEditText.setError(getString(R.string.fieldEmptyMessage));
            return;
        }
        try {
            SETargetModel targetModel = new SETargetModel();
            targetModel.setTarget(Long.parseLong(targetMonthEditText.getText().toString().trim()));
            showLoadingOverlay();
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            // The stored access token goes into the Authorization header as is, with no scheme
            // prefix added here.
            headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());

            RetailApi.getInstance().setMonthlyTarget(headers, targetModel).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    hideProgressBar();
                    try {
                        if (response.isSuccessful()) {
                            // Rebuilds the combined data with a line at the new target over the
                            // existing bars in barData, then notifies the chart so it recalculates
                            // its ranges before redrawing.
                            CombinedData data = new CombinedData();
                            data.setData(generateLineData(targetModel.getTarget()));
                            data.setData(barData);
                            combinedChart.setData(data);
                            combinedChart.notifyDataSetChanged();
                            combinedChart.invalidate();
                            targetRateTextView.setText(currencySymbol + " " + targetModel.getTarget().toString());
                        } else {
                            handleErrorForSettingTarget(response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideProgressBar();

                    Toast.makeText(SETHARewardsActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            targetMonthEditText.setError(getResources().getString(R.string.error_in_value_entered));
        }
    }

    /**
     * Opens the tutorial screen on the redeem-gift help topic, using the same flag as a launch
     * from the home screen.
     */
    private void openTutorialsActivity() {
        Intent in = new Intent(SETHARewardsActivity.this, SETutorialActivityV2.class);
        in.putExtra("fromHomeScreen", true);
        in.putExtra("helpFeatureName", getString(R.string.help_redeem_gift));
        startActivity(in);
    }

    private void showCompleteProfilePopup() {


        // Offers a choice between cancelling and going to the profile. Confirming opens the
        // profile screen with SINGLE_TOP, so an instance already on top of the stack is reused.
        DialogUtils.helper.showConfirmDialog(getString(R.string.profile_complete_message_voucher_redemption),
                getString(R.string.update_profile_for_redemption),
                getString(R.string.cancel),
                getString(R.string.go_to_profile),
                SETHARewardsActivity.this,
                isConfirmed -> {
                    if (isConfirmed) {
                        Intent addProofIntent = new Intent(SETHARewardsActivity.this, SEProfileActivity.class);
                        addProofIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(addProofIntent);
                    }
                });
    }


    /**
     * Reads the percentage from the local profile. When it is 0, a network fetch starts, but this
     * call still returns with the 0 it read, so the answer is false for that tap. A later tap
     * re-reads the value that the fetch stores in the database.
     */
    private boolean isUserProfileCompleted() {
        mProfilePercentage = RetailDatabaseHelper.getInstance().getUserProfile().getUser().getProfileUpdatePercentage();
        if (mProfilePercentage == 0) {
            getUserProfilePercentageFromNetwork();
        }
        return (mProfilePercentage == COMPLETED_PROFILE_PERCENTAGE);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues only for this request code with RESULT_OK and a non-null intent; every other
        // result is ignored.
        if (requestCode != ksmiREQUEST_FOR_QR_CODE_DATA_RETAILER || resultCode != RESULT_OK || data == null)
            return;

        Bundle extras = data.getExtras();
    }

    /**
     * Fetches the profile and, when it has a user, stores the percentage in mProfilePercentage and
     * writes the whole profile to the database on the thread pool. Error responses, missing bodies
     * and network failures leave everything unchanged without any message.
     */
    private void getUserProfilePercentageFromNetwork() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
        RetailApi.getInstance().fetchProfileDetails(headers).enqueue(new Callback<ProfileData>() {
            @Override
            public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {
                try {
                    if (response.isSuccessful()) {
                        // Update users profile details from server to DB
                        mProfileData = response.body();

                        if (mProfileData != null) {
                            UserInformation user = mProfileData.getUser();
                            if (user != null) {
                                mProfilePercentage = user.getProfileUpdatePercentage();
                                new RetailDatabaseHelper.ProfileUpdateTask(mProfileData).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                return;
                            }
                        }

                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<ProfileData> call, Throwable t) {
            }
        });
    }

    /**
     * The milestone arrow stays hidden until a response holds at least one milestone, so an empty
     * or failed response leaves the section unreachable. This method and getRewardsFromServer both
     * call hideProgressBar, so whichever answers first lifts the overlay.
     */
    public void getMileStonesAndSales() {
        downArrowForMilestone.setVisibility(View.GONE);
        // Unlike the other requests, this one receives the token directly instead of a header map.
        RetailApi.getInstance().fetchMilestoneAndSales(RetailDatabaseHelper.getInstance().getAccessToken()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideProgressBar();
                try {
                    if (response.isSuccessful()) {
                        Gson serializer = new Gson();
                        // The body is read as a string and mapped with Gson; a malformed body
                        // throws here and is logged by the catch, with no views changed.
                        SERewardsPie rewardsPie = serializer.fromJson(response.body().string(), SERewardsPie.class);

                        if (rewardsPie.getMilestones() != null && rewardsPie.getMilestones().size() > 0) {
                            downArrowForMilestone.setVisibility(View.VISIBLE);
                            displayMilestoneListV2(rewardsPie);
                            designPieChartV2(rewardsPie);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

    }


    /**
     * Loads one page of transactions. A successful response must carry "count", a numeric
     * "rewards" string and a "data" array, or a JSON or number exception is logged and the list is
     * left as it was. The points total is refreshed on every page and shown with two decimals.
     */
    private void getRewardsFromServer(String currentPageNo) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());

        RetailApi.getInstance().fetchUserTransactions(headers, currentPageNo).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideProgressBar();

                try {
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = null;
                        jsonObject = new JSONObject(response.body().string());
                        // Stored before loadView runs so that both the new adapter and the scroll
                        // check compare against the latest total.
                        totalCountForPagination = jsonObject.getInt("count");
                        double reward = Double.parseDouble(jsonObject.getString("rewards"));
                        totalRewardPointsTextView.setText(RetailUtils.formatDecimalTwoPlaces(String.valueOf(reward)));
                        String arrayofData = String.valueOf(jsonObject.getJSONArray("data"));
                        Transaction[] mRewardsList = new Gson().fromJson(arrayofData, Transaction[].class);
                        List<Transaction> list = Arrays.asList(mRewardsList);
                        // Copied into an ArrayList because Arrays.asList is fixed-size, and
                        // loadView later hands this list to the adapter, where a following page is
                        // appended with addAll.
                        ArrayList<Transaction> finalList = new ArrayList<>(list);
                        loadView(finalList);
                    } else {
                        handleErrorForList(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgressBar();

                Toast.makeText(SETHARewardsActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the "error" field of a JSON error body as a toast. A body that is not JSON or has no
     * "error" field shows nothing, and a JSONException or IOException is only logged.
     */
    private void handleErrorForList(Response<ResponseBody> response) {

        JSONObject errorObj = null;
        try {
            errorObj = new JSONObject(response.errorBody().string().trim());
            if (errorObj.has("error")) {
                Toast.makeText(this, errorObj.getString("error"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Does the same for a failed sales-report response; only the Response type differs from the
     * list handler.
     */
    private void handleErrorForSalesReport(Response<SESalesReportModel> response) {

        JSONObject errorObj = null;
        try {
            errorObj = new JSONObject(response.errorBody().string().trim());
            if (errorObj.has("error")) {
                Toast.makeText(this, errorObj.getString("error"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same for a failed target update; the target text keeps its previous value because
     * only the success path changes it.
     */
    private void handleErrorForSettingTarget(Response<ResponseBody> response) {

        JSONObject errorObj = null;
        try {
            errorObj = new JSONObject(response.errorBody().string().trim());
            if (errorObj.has("error")) {
                Toast.makeText(this, errorObj.getString("error"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * The early return keeps the flags from being set again while the overlay is already up.
     * FLAG_NOT_TOUCHABLE makes the whole window ignore touches until hideProgressBar clears it.
     */
    private void showLoadingOverlay() {
        if (mLoadingProgress.getVisibility() == View.VISIBLE)
            return;
        mLoadingProgress.setVisibility(View.VISIBLE);

        // Block touches while loading
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }


    /**
     * Hides both the full overlay and the pagination bar and restores touch input; several
     * callbacks call it, and the first to run clears everything.
     */
    private void hideProgressBar() {
        mLoadingProgress.setVisibility(View.GONE);
        paginationProgressBar.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishes on the toolbar home item, and the super call still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Shows the reward document card only when the response has a non-empty "documents" array
     * whose first element has a "file" key. Later elements are ignored, and on errors or failure
     * the card keeps its current visibility.
     */
    public void getRewardsDocuments() {
        RetailApi.getInstance().fetchRewardDocuments().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.has("documents")) {
                            JSONArray rewardDocArray = jsonObject.getJSONArray("documents");
                            if (rewardDocArray.length() > 0) {
                                JSONObject docObj = rewardDocArray.getJSONObject(0);
                                if (docObj.has("file")) {
                                    rewardDocLayout.setVisibility(View.VISIBLE);
                                    cardRewardLayout.setVisibility(View.VISIBLE);
                                    // The click reads "file" from the captured object on each tap
                                    // and opens a link made from a fixed prefix and that name with
                                    // ACTION_VIEW; a failed launch is only logged.
                                    rewardDocLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                                        "https://rewards-docs.example/images/products/" + docObj.getString("file")));
                                                startActivity(intent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                }
                            }

                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }


    /**
     * On the first call this builds the adapter and attaches the bottom-of-scroll listener, and
     * since later calls skip this branch, the listener is added only once. Later calls post to the
     * RecyclerView: page 1 replaces the list, and later pages are appended with
     * notifyItemRangeInserted starting at the old size. Example: 20 shown items and a 10-item page
     * give an inserted range starting at 20 with 10 items.
     */
    private void loadView(ArrayList<Transaction> transactions) {
        try {
            if (rewardsListAdapter == null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SETHARewardsActivity.this);
                rewardsRecylerView.setLayoutManager(linearLayoutManager);
                rewardsRecylerView.setItemAnimator(new DefaultItemAnimator());
                rewardsListAdapter = new SERewardsListAdapter(SETHARewardsActivity.this, transactions, rewardsRecylerView);
                rewardsRecylerView.setAdapter(rewardsListAdapter);
                rewardsRecylerView.setNestedScrollingEnabled(false);
                // The adapter receives the total only here, when it is first created.
                rewardsListAdapter.setTotalCountForPagination(totalCountForPagination);
                rewardsListAdapter.notifyDataSetChanged();
                rewardsListAdapter.setLoaded();
                // Load the next page once the scroll view reaches its bottom
                ns_root_scroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        // Zero means the last child's bottom lines up with the bottom edge of the
                        // visible area. Example: content bottom at 2400 with a view height of 800
                        // and scrollY of 1600 gives 2400 - 2400 = 0, so the end has been reached.
                        if (ns_root_scroll.getChildAt(ns_root_scroll.getChildCount() - 1).getBottom() - (ns_root_scroll.getHeight() + ns_root_scroll.getScrollY()) == 0) {

                            // isLoading keeps repeated scroll events from firing duplicate
                            // requests for one page, and the count check stops paging once every
                            // item has been loaded.
                            if (!rewardsListAdapter.isLoading() && rewardsListAdapter.getItemCount() < totalCountForPagination) {
                                rewardsRecylerView.post(() -> {
                                    // The page number goes up before the request, so loadView sees
                                    // a value above 1 and appends instead of replacing.
                                    currentPage++;
                                    showPaginationProgressBar();
                                    getRewardsFromServer(Integer.toString(currentPage));
                                });
                            }
                        }
                    }


                });


            } else {
                rewardsRecylerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The old list is emptied before the adapter switches to the new one, then
                        // a full refresh redraws every row.
                        if (currentPage == 1) {
                            if (rewardsListAdapter.rewardsListModels != null) {
                                rewardsListAdapter.rewardsListModels.clear();
                            }
                            rewardsListAdapter.rewardsListModels = transactions;
                            rewardsListAdapter.notifyDataSetChanged();
                        } else {
                            int previousListSize = rewardsListAdapter.rewardsListModels.size();
                            rewardsListAdapter.rewardsListModels.addAll(transactions);
                            rewardsListAdapter.notifyItemRangeInserted(previousListSize,
                                    transactions.size());
                        }
                        // setLoaded clears the adapter's loading state so the scroll listener can
                        // ask for the next page.
                        if (rewardsListAdapter != null)
                            rewardsListAdapter.setLoaded();

                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPaginationProgressBar() {
        // Shown while a following page loads; hideProgressBar hides it again when the response or
        // failure arrives.
        paginationProgressBar.setVisibility(View.VISIBLE);
    }

    private void hidePaginationProgressBar() {
        paginationProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }

    @Override
    public void onResume() {
        // Reloads on every return to the foreground, including the first display after onCreate,
        // so onCreate itself starts no requests.
        super.onResume();

        fetchApiData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so coupon updates are only handled while
        // the screen is visible.
        LocalBroadcastManager.getInstance(this).registerReceiver(mCouponUpdateReceiver, new IntentFilter("ACTION_COUPON_UPDATE"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCouponUpdateReceiver);
    }


    /**
     * setContentView must come first because every findViewById below reads from that layout.
     * Views are bound, the currency prefix and QR button visibility are set, and listeners are
     * wired, and only then is the push payload checked, because it may open the tutorial over this
     * screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards_for_thailand);
        sendAnalyticsData();
        fontPath = "nunito-regular.ttf";
        Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);

        setAppsFlyerEventTapped();
        // Applies the regular font to every text view in the inflated tree; the points total gets
        // a bold face at the end of onCreate.
        RetailUtils.applyTypefaceRecursively(this.getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        btn_back = findViewById(R.id.btn_back);
        tv_screen_title = findViewById(R.id.tv_screen_title);
        rl_cart = findViewById(R.id.rl_cart);
        rl_cart.setVisibility(View.GONE);
        tv_screen_title.setText(getString(R.string.rewardstitle));
        rewardDocLayout = findViewById(R.id.rewardDocLayout);
        cardRewardLayout = findViewById(R.id.cardRewardLayout);
        salesGraphTextView = findViewById(R.id.salesTitle);
        combinedChart = findViewById(R.id.combinedChart);
        targetRateTextView = findViewById(R.id.targetrate);
        redeemlayout = findViewById(R.id.redeemlayout);
        currencySymbol = RetailUtils.getCurrencySymbol(getResources().getString(R.string.indian_currency_code));
        // Prefixes the layout's initial target text once; later updates rebuild the whole string
        // with the prefix.
        targetRateTextView.setText(currencySymbol + " " + targetRateTextView.getText());
        rewardsRecylerView = findViewById(R.id.rewardsList);
        totalRewardPointsTextView = findViewById(R.id.totalrewardpointsTextView);
        mLoadingProgress = findViewById(R.id.pb_loading_progress);
        mLoadingProgress.setVisibility(View.GONE);

        cancelEditImageView = findViewById(R.id.cancelTargeEdit);
        changeTargetImageView = findViewById(R.id.changeTargeEdit);
        targetMonthEditText = findViewById(R.id.targetMonthEditText);
        mbtnClaim = findViewById(R.id.claimButton);

        btnScanQrCode = findViewById(R.id.btnScanQrCode);

        // The scan button appears only for users who are not electricians and whose country ISO is
        // "THA", ignoring case.
        if (!RetailUtils.isElectricianUser() && SERetailApp.getInstance().getCountryIso().equalsIgnoreCase("THA")) {
            btnScanQrCode.setVisibility(View.VISIBLE);
        } else {
            btnScanQrCode.setVisibility(View.GONE);
        }

        mbtnClaim.setVisibility(View.VISIBLE);
        ns_root_scroll = findViewById(R.id.ns_root_scroll);
        paginationProgressBar = findViewById(R.id.paginationProgressBar);
        paginationProgressBar.setVisibility(View.GONE);

        // Milestone
        downArrowForMilestone = findViewById(R.id.downArrowForMilestone);
        milestoneChart = findViewById(R.id.milestonegraph);
        mileStoneListTitle = findViewById(R.id.milestonelistTitle);
        mileStoneRecylerView = findViewById(R.id.milestonelist);


        // Draws the currency symbol inside the start of the target input, so users type only the
        // number.
        TextDrawable editTextDrawable = new TextDrawable(getResources(), currencySymbol, Gravity.NO_GRAVITY);
        targetMonthEditText.setCompoundDrawablesWithIntrinsicBounds(editTextDrawable, null, null, null);
        targetMonthEditText.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.mar_5));
        QRScannerActivity.Companion.reset();

        setEventListeners();
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });


        // Checks only the intent that created the activity; this method is not called for intents
        // delivered later.
        handleBatchCustomPayload(getIntent());

        totalRewardPointsTextView.setTypeface(RetailUtils.loadTypeface("Nunito-Bold.ttf"));

    }

    /**
     * Opens the tutorial when the "batchPushPayload" bundle has a "tutorial_id" equal to
     * "rewards", ignoring case; a missing bundle or another id does nothing.
     */
    public void handleBatchCustomPayload(Intent intent) {
        Bundle pushPayload = intent.getBundleExtra("batchPushPayload");
        if (pushPayload != null) {
            String tutorialId = pushPayload.getString("tutorial_id");
            if (null != tutorialId && tutorialId.equalsIgnoreCase("rewards")) {
                openTutorialsActivity();

            }
        }
    }

    /**
     * Logs a content-selection event and an empty event, both with the same text in every field.
     */
    private void sendAnalyticsData() {
        AnalyticsLogger.logContentSelected("Number of times Rewards Screen is tapped", "Number of times Rewards Screen is tapped", "Number of times Rewards Screen is tapped");
        AnalyticsLogger.logEmptyEvent("Number of times Rewards Screen is tapped", "Number of times Rewards Screen is tapped", "Number of times Rewards Screen is tapped");

    }

    /**
     * If the salesReportModel field already holds a sales report, the chart is redrawn from it
     * without a request. Otherwise the report is fetched, and on a successful response with a
     * sales report the target text and chart are updated. Error bodies go to the error handler,
     * and network failures show a toast.
     */
    private void getSalesReportForGraph() {
        if (salesReportModel != null && salesReportModel.getSalesReport() != null) {
            targetRateTextView.setText(currencySymbol + " " + salesReportModel.getTarget());
            designBarChartV2(salesReportModel);

            return;
        }
        showLoadingOverlay();
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());

        RetailApi.getInstance().fetchSalesReport(headers).enqueue(new Callback<SESalesReportModel>() {
            @Override
            public void onResponse(Call<SESalesReportModel> call, Response<SESalesReportModel> response) {
                try {
                    hideProgressBar();
                    if (response.isSuccessful()) {
                        SESalesReportModel reportModel = response.body();
                        if (reportModel != null && reportModel.getSalesReport() != null) {
                            targetRateTextView.setText(currencySymbol + " " + reportModel.getTarget());
                            designBarChartV2(reportModel);
                        }


                    } else {
                        handleErrorForSalesReport(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SESalesReportModel> call, Throwable t) {
                hideProgressBar();

                Toast.makeText(SETHARewardsActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Draws a chart with fixed bars of 10,000 at each of twelve positions under a target line.
     * CombinedData keeps one BarData, so the second bar setData, with rewardsPointData, replaces
     * barData in the chart. Both BarData objects wrap the same data set, and the chart shows at
     * most three positions starting at the right end.
     */
    private void designBarChart(SESalesReportModel salesReportModel) {
        try {
            combinedChart.setDrawValueAboveBar(true);

            // on below line we are creating a new array list and
            // adding data to it to display in graph
            ArrayList<BarEntry> entries = new ArrayList<>();
            ArrayList<BarEntry> claimedEntries = new ArrayList<>();

            List<Integer> last12Months = getLast12Months();

            for(int i = 0; i<12; i++) {
                entries.add(new BarEntry(i, 10000));
            }

            for(int i = 0; i<12; i++) {
                claimedEntries.add(new BarEntry(i, 10000));
            }

            BarDataSet claimedSalesDataSet = new BarDataSet(entries, getResources().getString(R.string.claimed_sales));
            claimedSalesDataSet.setColors(getResources().getColor(R.color.colorTextBlue));
            claimedSalesDataSet.setDrawValues(true);

            claimedSalesDataSet.setValueTextSize(this.getResources().getDimension(R.dimen.text_size_5));

            barData = new BarData(claimedSalesDataSet);

            CombinedData data = new CombinedData();

            DataSet<BarEntry> rewardPoints = new BarDataSet(claimedEntries, getResources().getString(R.string.rewardstitle));

            // below line is the set color
            rewardPoints.setColors(getResources().getColor(R.color.colorTextOrange));
            rewardPoints.setDrawValues(true);

            rewardPoints.setValueTextSize(this.getResources().getDimension(R.dimen.text_size_5));

            // below line is use to add bar data set to our combined data.
            BarData rewardsPointData = new BarData(claimedSalesDataSet);

            data.setData(generateLineData(salesReportModel.getTarget()));
            data.setData(barData);
            data.setData(rewardsPointData);
            combinedChart.setData(data);

            combinedChart.setHorizontalScrollBarEnabled(true);

            // removing grid background.
            combinedChart.setDrawGridBackground(false);

            combinedChart.setPinchZoom(false);
            combinedChart.setDoubleTapToZoomEnabled(false);
            combinedChart.setVerticalScrollBarEnabled(false);
            combinedChart.setScaleEnabled(false);

            combinedChart.getLineData().setHighlightEnabled(true);

            combinedChart.setHighlightFullBarEnabled(false);

            combinedChart.getLegend().setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
            combinedChart.getLegend().setTextSize(this.getResources().getDimension(R.dimen.text_size_5));

            combinedChart.getLegend().setXEntrySpace(this.getResources().getDimension(R.dimen.mar_20));
            combinedChart.setExtraTopOffset(this.getResources().getDimension(R.dimen.mar_3));

            barData.setBarWidth(0.5f); // set custom bar width
            rewardsPointData.setBarWidth(0.7f); // set custom bar width

            XAxis xAxis = combinedChart.getXAxis();

            // draw x-axis at bottom of graph.
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            // below line is use to disable grid lines.
            xAxis.setDrawGridLines(false);
            xAxis.setLabelCount(12);

            xAxis.setValueFormatter(new LabelFormatter());
            xAxis.setTextSize(this.getResources().getDimension(R.dimen.text_size_5));

            combinedChart.getAxisLeft().setDrawGridLines(false);
            combinedChart.getXAxis().setDrawGridLines(false);

            combinedChart.getAxisRight().setDrawGridLines(false);
            combinedChart.getAxisRight().setDrawLabels(false);
            combinedChart.getAxisRight().setDrawAxisLine(false);

            combinedChart.getAxisLeft().setDrawAxisLine(true);
            combinedChart.getAxisLeft().setDrawLabels(true);
            combinedChart.getAxisLeft().setGranularity(1f);
            combinedChart.getAxisLeft().setAxisMinimum(0f);//For left axis

            combinedChart.setHorizontalScrollBarEnabled(true);

            // The visible range is measured from the chart's current data, so it is set after
            // setData; moveViewToX(12f) then scrolls to the latest months at the right.
            combinedChart.setVisibleXRangeMaximum(3);
            combinedChart.moveViewToX(12f);
            combinedChart.getDescription().setEnabled(false);
            combinedChart.invalidate();
            combinedChart.setExtraBottomOffset(10f);
            xAxis.setGranularity(1);
            combinedChart.setDrawMarkers(false);

            combinedChart.setHighlightPerTapEnabled(true);
            combinedChart.getLineData().setHighlightEnabled(false);
            if (combinedChart != null) {
                // This adjusts the chart's legend label paint only when one is returned for it.
                Paint paint = combinedChart.getPaint(Chart.PAINT_LEGEND_LABEL);
                if (paint != null) {
                    paint.setTextSize(this.getResources().getDimension(R.dimen.text_size_4));
                }
            }

            combinedChart.getXAxis().setAxisMinimum(-0.7f);
            combinedChart.getXAxis().setAxisMaximum(combinedChart.getData().getXMax() + 0.5f);
            combinedChart.invalidate();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds the live chart. Grouped bars from generateBarData are stored in barData for reuse
     * when the target changes, and the target line is added on the left axis. Sales and the target
     * share the left axis while points use the right one, and both start at zero so bars are never
     * cut off at the bottom.
     */
    private void designBarChartV2(SESalesReportModel salesReportModel) {
        try {
            combinedChart.setDrawValueAboveBar(true);

            barData = generateBarData(salesReportModel);
            CombinedData data = new CombinedData();

            data.setData(generateLineData(salesReportModel.getTarget()));
            data.setData(barData);

            combinedChart.setData(data);

            combinedChart.setHorizontalScrollBarEnabled(true);

            // removing grid background.
            combinedChart.setDrawGridBackground(false);

            combinedChart.setPinchZoom(false);
            combinedChart.setDoubleTapToZoomEnabled(false);
            combinedChart.setVerticalScrollBarEnabled(false);
            combinedChart.setScaleEnabled(false);

            combinedChart.getLineData().setHighlightEnabled(true);

            combinedChart.setHighlightFullBarEnabled(false);

            combinedChart.getLegend().setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
            combinedChart.getLegend().setTextSize(this.getResources().getDimension(R.dimen.text_size_5));

            combinedChart.getLegend().setXEntrySpace(this.getResources().getDimension(R.dimen.mar_20));
            combinedChart.setExtraTopOffset(this.getResources().getDimension(R.dimen.mar_3));

            // Sets the same width generateBarData already grouped with, so the group layout stays
            // as computed there.
            barData.setBarWidth(0.5f); // set custom bar width

            XAxis xAxis = combinedChart.getXAxis();

            // draw x-axis at bottom of graph.
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            // below line is use to disable grid lines.
            xAxis.setDrawGridLines(false);
            xAxis.setLabelCount(12);

            xAxis.setGranularity(1);
            xAxis.setAxisMinimum(0);
            // Centred labels place each month's name under the middle of its bar pair rather than
            // at the group's left edge.
            xAxis.setCenterAxisLabels(true);

            xAxis.setValueFormatter(new LabelFormatter());
            xAxis.setTextSize(this.getResources().getDimension(R.dimen.text_size_3));

            combinedChart.getAxisLeft().setDrawGridLines(false);
            combinedChart.getXAxis().setDrawGridLines(false);
            combinedChart.getXAxis().setCenterAxisLabels(true);

            combinedChart.getAxisRight().setDrawGridLines(false);
            combinedChart.getAxisRight().setDrawLabels(true);
            combinedChart.getAxisRight().setDrawAxisLine(true);
            combinedChart.getAxisRight().setAxisMinimum(0f);

            combinedChart.getAxisLeft().setDrawAxisLine(true);
            combinedChart.getAxisLeft().setDrawLabels(true);
            combinedChart.getAxisLeft().setAxisMinimum(0f);//For left axis

            combinedChart.setHorizontalScrollBarEnabled(true);

            // At most three months are visible at once, and moveViewToX(12f) opens at the newest
            // months; both come after setData because they depend on the data range.
            combinedChart.setVisibleXRangeMaximum(3);
            combinedChart.moveViewToX(12f);
            combinedChart.getDescription().setEnabled(false);
            combinedChart.invalidate();
            combinedChart.setExtraBottomOffset(10f);
            combinedChart.setDrawMarkers(false);

            combinedChart.setHighlightPerTapEnabled(true);
            combinedChart.getLineData().setHighlightEnabled(false);


            // These settings follow the earlier legend calls, so 10f and an entry space of 5
            // replace the resource-based values set above.
            Legend legend = combinedChart.getLegend();
            legend.setTextSize(10f);
            legend.setXEntrySpace(5);

            legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
            legend.setWordWrapEnabled(true);


            if (combinedChart != null) {
                Paint paint = combinedChart.getPaint(Chart.PAINT_LEGEND_LABEL);
                if (paint != null) {
                    paint.setTextSize(this.getResources().getDimension(R.dimen.text_size_2));
                }
            }

            combinedChart.getXAxis().setAxisMinimum(0f);
            // Extends the x range past the last group so that the final bar pair, shifted right by
            // grouping, and its value labels fit inside the chart.
            combinedChart.getXAxis().setAxisMaximum(combinedChart.getData().getXMax() + 2.5f);
            combinedChart.invalidate();


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

// Month wise data

    public class LabelFormatter implements IAxisValueFormatter {
        /**
         * The month labels are computed once, when the formatter is created, and cover the twelve
         * months ending with the current one.
         */
        private final List<String> mLabels = getLabelsInOrder();

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Axis values are cast to an index, so a centred value of 0.5 maps to label 0.
            // Negative values and indexes of 12 or more get an empty label.
            if (value >= 0 && mLabels.size() > (int) value) {
                return mLabels.get((int) value);
            } else {
                return "";
            }
        }
    }

    /**
     * Starts from the current month and steps back eleven months. When the month index would go
     * below zero, 12 is added and the year is reduced by one. Reversing puts the oldest month
     * first. Example: with month index 2 in year Y, the labels run from index 3 of Y-1 to index 2
     * of Y, each as the month label, a line break and the year.
     */
    private List<String> getLabelsInOrder() {
        List<String> labels = new ArrayList<>();

        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);

        for (int i = 0; i < 12; i++) {
            String label = "";
            if (i == 0) {
                label = SalesReport.getmonthLabel(calendar.get(Calendar.MONTH)) + "\n" + calendar.get(Calendar.YEAR );
            } else {

                if (calendar.get(Calendar.MONTH) - i < 0) {
                    label = SalesReport.getmonthLabel(calendar.get(Calendar.MONTH) - i + 12) + "\n" + (calendar.get(Calendar.YEAR) - 1);
                } else {
                    label = SalesReport.getmonthLabel(calendar.get(Calendar.MONTH) - i) + "\n" + calendar.get(Calendar.YEAR);
                }
            }
            labels.add(label);
        }
        Collections.reverse(labels);
        return labels;
    }

    /**
     * Returns the same zero-based month indexes as getLabelsInOrder, oldest first, so position i
     * in the chart and label i describe the same month. Example: with current index 2 the result
     * is 3, 4 and so on up to 11, then 0, 1, 2.
     */
    private List<Integer> getLast12Months() {
        List<Integer> months = new ArrayList<>();

        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);

        for (int i = 0; i < 12; i++) {
            int month = 0;
            if (i == 0) {
                month = calendar.get(Calendar.MONTH);
            } else {
                if (calendar.get(Calendar.MONTH) - i < 0) {
                    month = calendar.get(Calendar.MONTH) - i + 12;
                } else {
                    month = calendar.get(Calendar.MONTH) - i;
                }
            }
            months.add(month);
        }
        Collections.reverse(months);
        return months;
    }

    /**
     * Builds a flat line of fourteen points at the target value, from x -0.5 through 0 to 11 up to
     * 11.5, so it reaches half a unit beyond the first and last month. A null target throws when
     * unboxed, and the callers' catch blocks log it.
     */
    private LineData generateLineData(Long target) {

        LineData d = new LineData();

        ArrayList<Entry> targetEntries = new ArrayList<>();

        targetEntries.add(new Entry(-0.5f, target));
        for (int index = 0; index < 12; index++) {
            targetEntries.add(new Entry((float) index, target));
        }
        targetEntries.add(new Entry(11.5f, target));

        LineDataSet targetDataSet = new LineDataSet(targetEntries, getString(R.string.graphtarget));
        targetDataSet.setLineWidth(2f);
        targetDataSet.setColor(getResources().getColor(R.color.colorPrimary));

        targetDataSet.setDrawValues(false);
        targetDataSet.setDrawValues(false);
        targetDataSet.setDrawCircles(false);
        targetDataSet.setValueTextSize(10f);
        targetDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        d.addDataSet(targetDataSet);

        return d;
    }

    /**
     * For each chart position i, reads the sales and points of month last12Months.get(i) and casts
     * them to long, which drops fractions (1234.9 becomes 1234). Sales are plotted on the left
     * axis and points on the right, so the two scales do not squeeze each other.
     */
    private BarData generateBarData(SESalesReportModel salesReportModel) {

        // on below line we are creating a new array list and
        // adding data to it to display in graph
        ArrayList<BarEntry> claimedEntries = new ArrayList<>();
        ArrayList<BarEntry> rewardsEntries = new ArrayList<>();
        List<Integer> last12Months = getLast12Months();

        for (int i = 0; i < 12; i++) {
            claimedEntries.add(new BarEntry((float) i, (long) salesReportModel.getSalesReport().getMonthlyData(last12Months.get(i))));
            rewardsEntries.add(new BarEntry((float) i, (long) salesReportModel.getRewardsReport().getMonthlyData(last12Months.get(i))));
        }

        BarDataSet claimedSalesDataSet = new BarDataSet(claimedEntries, getResources().getString(R.string.claimed_sales));
        claimedSalesDataSet.setColors(getResources().getColor(R.color.colorTextBlue));
        claimedSalesDataSet.setDrawValues(true);

        claimedSalesDataSet.setValueTextSize(this.getResources().getDimension(R.dimen.text_size_2));
        claimedSalesDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        BarDataSet rewardDataSet = new BarDataSet(rewardsEntries, getResources().getString(R.string.points_earned));
        rewardDataSet.setStackLabels(new String[]{getResources().getString(R.string.claimed_sales), getResources().getString(R.string.points_earned)});

        // The following setColors call replaces these two colours, so the points bars are drawn in
        // orange.
        rewardDataSet.setColors(Color.rgb(61, 165, 255), Color.rgb(23, 197, 255));

        rewardDataSet.setColors(getResources().getColor(R.color.colorTextOrange));
        rewardDataSet.setDrawValues(true);

        rewardDataSet.setValueTextSize(this.getResources().getDimension(R.dimen.text_size_2));
        rewardDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

        // below line is use to add bar data set to our combined data.
        BarData barData = new BarData(claimedSalesDataSet, rewardDataSet);

        // With bar width 0.45, bar space 0 and group space 0.1, each group is 2 × 0.45 + 0.1 = 1.0
        // wide. Starting at 0, month i therefore fills x from i to i+1, which matches the one-unit
        // granularity of the labels.
        barData.setBarWidth(0.45F);
        barData.groupBars(0.f, 0.1f, 0.f);
        return barData;
    }

}
