/*
 * Drives a rewards screen that shows reward points, a paged list of transactions, a
 * sales-versus-target chart, a milestone ring and list, a reward document link and, in Malaysia,
 * bonus link points. onResume and a local coupon-update broadcast both call fetchApiData, which
 * resets paging and starts the network requests. Each Retrofit callback then fills its part of the
 * screen. The activity fields carry state between these callbacks: the current page, the total
 * transaction count, the last bar data drawn and the cached sales report. A blocking overlay from
 * showLoadingOverlay stays up until hideProgressBar runs, so each path that shows it must also
 * reach hideProgressBar on success and on failure.
 */
package com.welvibex.retailexperienceapp.components.rewards;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.batch.android.Batch;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.Gson;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.SEInvoiceHistoryActivity;
import com.welvibex.retailexperienceapp.components.profilemanagement.SEProfileActivity;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.ProfileData;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.ProfilePhoto;
import com.welvibex.retailexperienceapp.components.rewards.malaysia.SEBonusLinkLoginListener;
import com.welvibex.retailexperienceapp.components.rewards.malaysia.SEBonusLinkNumberListener;
import com.welvibex.retailexperienceapp.components.rewards.malaysia.SEEnterBounsLinkDialog;
import com.welvibex.retailexperienceapp.components.rewards.malaysia.SEMYBonuslinkLoginDialogFragment;
import com.welvibex.retailexperienceapp.components.rewards.models.SEBonusLinkModel;
import com.welvibex.retailexperienceapp.components.rewards.models.SERewardsPie;
import com.welvibex.retailexperienceapp.components.rewards.models.SESalesReportModel;
import com.welvibex.retailexperienceapp.components.rewards.models.SETargetModel;
import com.welvibex.retailexperienceapp.components.rewards.models.SalesReport;
import com.welvibex.retailexperienceapp.components.rewards.models.Transaction;
import com.welvibex.retailexperienceapp.components.rewards.thailand.SETHARewardsActivity;
import com.welvibex.retailexperienceapp.tutorials.SETutorialActivityV2;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.common.Analytics;
import app.common.AnalyticsLogger;
import app.common.CountryCodeProvider;
import app.common.PrefsHelper;
import app.database.RetailDatabaseHelper;
import app.dialogs.DialogUtils;
import app.listeners.BatchHelper;
import app.listeners.ToastHelper;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Implements both bonus link listener interfaces, so the bonus link dialogs report back through
 * onBounsLinkNumberSuccess/Failure and onBounsLinkLoginSuccess/Failure, which update the claim
 * button, the points text and isBLPointsAvailable.
 */
public class SERewardsActivity extends SEBaseLocActivity implements SEBonusLinkLoginListener, SEBonusLinkNumberListener {

    public RecyclerView rewardsRecylerView;
    public ImageView btn_back;
    public TextView tv_screen_title;
    public RelativeLayout rl_cart;
    private CardView cardRewardClaim;
    public EditText targetMonthEditText;
    public ImageView changeTargetImageView;
    public ImageView cancelEditImageView;
    private RelativeLayout rl_target_edit;
    private LinearLayout salesInfoLayout;
    public TextView targetRateTextView;
    /**
     * True while the sales chart section is expanded; the sales title click listener flips it and
     * picks expand or collapse from it.
     */
    public boolean issalesGraphClicked = false;
    /**
     * True while the milestone chart and list are shown; the milestone arrow listener toggles it.
     */
    public boolean isMilestoneChartClicked = false;
    public boolean isMilestonelistClicked = false;
    public CombinedChart combinedChart;
    public TextView salesGraphTextView;
    private Button mbtnClaim;
    public ProgressBar mLoadingProgress;
    public ProgressBar paginationProgressBar;
    /**
     * Holds the bars last built by one of the design methods, so setTargetValueServer can redraw
     * the same bars under a new target line without fetching the report again.
     */
    public BarData barData;
    public ImageView downArrowForMilestone;
    public TextView mileStoneListTitle;
    public RecyclerView mileStoneRecylerView;
    public SERewardsListAdapter rewardsListAdapter;
    /**
     * Read as a cache by the three sales report loaders: when it holds a sales report they draw
     * from it directly instead of calling the server.
     */
    public SESalesReportModel salesReportModel;
    public PieChart milestoneChart;
    /**
     * Set by findSalesRange to a text for the reached sales band; sales below the first band leave
     * it unchanged.
     */
    public String saleAchived;
    /**
     * Total transaction count from the "count" field of the last transactions response; the scroll
     * listener asks for another page only while the adapter holds fewer items than this.
     */
    private int totalCountForPagination;
    /**
     * Band limits for findSalesRange, in ascending order; tenThousand is also the equal slice size
     * given to every milestone in the pie chart.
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
    public String fontPath = "";
    /**
     * Set from the report spinner: true for position 0 (monthly), false for any other position
     * (quarterly).
     */
    private boolean mbShowMonthlyReport = false;
    private Spinner reportSpinner;
    public RelativeLayout rewardDocLayout, qrcodeclaimsLayout;
    private CardView cardRewardLayout;
    private RelativeLayout redeemlayout;
    public TextView totalRewardPointsTextView;
    private String TAG = SERewardsActivity.class.getSimpleName();
    public NestedScrollView ns_root_scroll;
    public String currencySymbol;
    /**
     * Stays null unless assigned elsewhere; showBonusLinkLogin does nothing while it is null.
     */
    public SEMYBonuslinkLoginDialogFragment mSEMYBonuslinkLoginDialogFragment = null;
    /**
     * Built once in onCreate with this activity as its number listener; enterBonusLinkNumber shows
     * it.
     */
    public SEEnterBounsLinkDialog mSEEnterBounsLinkDialog = null;
    public LinearLayout ll_bonus_link_info;
    private CardView cardBonusLayout;
    public TextView tvBonuslinkCardNo;
    /**
     * Becomes true only when a bonus link response reports a valid, existing card in Malaysia;
     * each failure or error path sets it back to false.
     */
    public boolean isBLPointsAvailable = false;

    /**
     * One-based page number for the transactions endpoint; fetchApiData resets it to 1, the scroll
     * listener raises it before each further request, and loadView uses it to choose between
     * replacing and appending rows.
     */
    private int currentPage = 1;
    /**
     * Guards the scroll listener so it is added once, although fetchApiData drops the adapter and
     * loadView builds a new one on every refresh.
     */
    private boolean isScrollListenerAdded = false;
    /**
     * Registered in onStart and removed in onStop for the local "ACTION_COUPON_UPDATE" action; on
     * receipt it reloads the whole screen from page 1.
     */
    private BroadcastReceiver mCouponUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            fetchApiData();
        }
    };

    /**
     * Adds the twelve monthly values of the sales report; returns 0 when the model has no sales
     * report, e.g. Jan 500 and Mar 250 with all other months 0 gives 750.
     */
    private double calculateTotalSales(SESalesReportModel salesReportModel) {

        SalesReport salesReport = salesReportModel.getSalesReport();
        if (salesReport == null) {
            return 0;
        }

        return salesReport.getJan() + salesReport.getFeb() + salesReport.getMar() + salesReport.getApr() +
                salesReport.getMay() + salesReport.getJun() + salesReport.getJul() + salesReport.getAug() +
                salesReport.getSep() + salesReport.getOct() + salesReport.getNov() + salesReport.getDec();
    }

    /**
     * Draws the single-series chart: one bar per month for the last twelve months plus a flat
     * target line. monthList runs oldest first, so bar x holds month monthList[x];
     * getLabelsInOrder builds labels in the same order, so the label at x names that bar's month.
     * Any exception, such as a missing sales report, is printed and leaves the chart as it was.
     */
    private void designBarChart(SESalesReportModel salesReportModel) {
        try {
            combinedChart.setDrawValueAboveBar(true);
            ArrayList<BarEntry> claimedEntries = new ArrayList<>();
            ArrayList<Integer> monthList = getLast12Months();
            for (int index = 0; index < 12; index++) {
                // The cast to long drops any fractional part of the monthly amount, e.g. 1234.9
                // becomes a bar of 1234.
                claimedEntries.add(new BarEntry(index, (long) salesReportModel.getSalesReport().getMonthlyData(monthList.get(index).intValue())));
            }
            BarDataSet pointsDataSet = new BarDataSet(claimedEntries, getResources().getString(R.string.claimed_sales));
            pointsDataSet.setColors(getResources().getColor(R.color.colorTextBlue));
            pointsDataSet.setDrawValues(true);
            pointsDataSet.setValueTextSize(getResources().getDimension(R.dimen.text_size_5));

            // Stored in the field so a later target change can reuse these bars.
            barData = new BarData(pointsDataSet);

            CombinedData combinedData = new CombinedData();
            // The target line comes from generateLineData and spans x -0.5 to 11.5, matching the
            // outer edges of the first and last bars.
            combinedData.setData(generateLineData(salesReportModel.getTarget()));
            combinedData.setData(barData);

            combinedChart.setData(combinedData);
            combinedChart.setHorizontalScrollBarEnabled(true);
            combinedChart.setDrawGridBackground(false);
            combinedChart.setPinchZoom(false);

            //this will disable double tap to zoom
            combinedChart.setDoubleTapToZoomEnabled(false);
            combinedChart.setVerticalScrollBarEnabled(false);

            combinedChart.setScaleEnabled(false);
            // Line highlighting is switched on here and off again further down; the later call
            // decides the final state.
            combinedChart.getLineData().setHighlightEnabled(true);
            combinedChart.setHighlightFullBarEnabled(false);
            combinedChart.getLegend().setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
            combinedChart.getLegend().setTextSize(getResources().getDimension(R.dimen.text_size_4));
            combinedChart.getLegend().setXEntrySpace(getResources().getDimension(R.dimen.mar_20));
            combinedChart.setExtraTopOffset(getResources().getDimension(R.dimen.mar_3));
            barData.setBarWidth(0.5f);
            XAxis xAxis = combinedChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setLabelCount(12);
            xAxis.setValueFormatter(new LabelFormatter());
            xAxis.setTextSize(Locale.ENGLISH.getCountry().equals("TH") ? getResources().getDimension(R.dimen.text_size_4) : getResources().getDimension(R.dimen.text_size_4));
            combinedChart.getAxisLeft().setDrawGridLines(false);
            combinedChart.getXAxis().setDrawGridLines(false);
            combinedChart.getAxisRight().setDrawGridLines(false);
            combinedChart.getAxisRight().setDrawLabels(false);
            combinedChart.getAxisRight().setDrawAxisLine(false);
            combinedChart.getAxisLeft().setDrawAxisLine(true);
            combinedChart.getAxisLeft().setDrawLabels(true);
            combinedChart.getAxisLeft().setGranularity(1.0f);
            combinedChart.getAxisLeft().setAxisMinimum(0.0f);
            combinedChart.getDescription().setEnabled(false);
            combinedChart.setHorizontalScrollBarEnabled(true);
            // Shows at most three x units at a time and scrolls to x 12, so the most recent months
            // are in view first and older ones are reached by scrolling left.
            combinedChart.setVisibleXRangeMaximum(3);
            combinedChart.moveViewToX(12);
            combinedChart.invalidate();
            combinedChart.setExtraBottomOffset(10f);
            xAxis.setGranularity(1f);
            combinedChart.setDrawMarkers(false);
            combinedChart.setHighlightPerTapEnabled(true);
            combinedChart.getLineData().setHighlightEnabled(false);
            // Sets the legend label paint size directly, after the legend text size set above.
            if (combinedChart != null) {
                Paint paint = combinedChart.getPaint(Chart.PAINT_LEGEND_LABEL);
                if (paint != null) paint.setTextSize(getResources().getDimension(R.dimen.text_size_4));
            }
            // The axis starts at -0.7 so the first bar, centred on 0 with width 0.5, is not cut
            // off; the maximum is taken from the combined data, whose largest x is the line's
            // 11.5, giving an axis end of 12.0.
            combinedChart.getXAxis().setAxisMinimum(-0.7f);
            combinedChart.getXAxis().setAxisMaximum(combinedChart.getData().getXMax() + 0.5f);
            combinedChart.invalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a horizontal target line with 14 points at the same height: x -0.5, then 0 to 11,
     * then 11.5. A target of 20000 gives 14 points at y 20000. The Long is unboxed into each
     * Entry, so a null target throws, which the calling design method catches.
     */
    private LineData generateLineData(Long targetValue) {
        LineData lineDataSets = new LineData();
        ArrayList<Entry> lineEntries = new ArrayList<>();
        lineEntries.add(new Entry(-0.5f, targetValue));
        // One point per bar position keeps the line aligned with the twelve monthly bars.
        for (int index = 0; index < 12 ; index++) {
            lineEntries.add(new Entry(index, targetValue));
        }
        lineEntries.add(new Entry(11.5f , targetValue));
        LineDataSet lineDataSet = new LineDataSet(lineEntries, getString(R.string.graphtarget));
        lineDataSet.setLineWidth(2f);
        lineDataSet.setColor(getResources().getColor(R.color.colorPrimary));
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setValueTextSize(10f);
        // Tied to the left axis, the same axis as the sales bars, so the line and bars share one
        // scale.
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSets.addDataSet(lineDataSet);

        return lineDataSets;
    }

    /**
     * Builds paired monthly bars: claimed sales on the left axis and points earned on the right
     * axis, both ordered by getLast12Months so x 0 is the oldest month.
     */
    private BarData generateBarDataMonthly(SESalesReportModel salesReportModel) {

        ArrayList<BarEntry> claimedEntries = new ArrayList<>();
        ArrayList<BarEntry> rewardEntries = new ArrayList<>();
        ArrayList<Integer> monthList = getLast12Months();
        // Both series read the same month index per x, so each pair of bars belongs to one month.
        for (int index = 0; index < 12; index++) {
            claimedEntries.add(new BarEntry(index, (long) salesReportModel.getSalesReport().getMonthlyData(monthList.get(index))));
            rewardEntries.add(new BarEntry(index, (long) salesReportModel.getRewardsReport().getMonthlyData(monthList.get(index))));
        }
        BarDataSet salesReport;
        BarDataSet rewardsReport;
        salesReport = new BarDataSet(claimedEntries, getResources().getString(R.string.claimed_sales));
        salesReport.setColors(getResources().getColor(R.color.colorTextBlue));
        salesReport.setDrawValues(true);
        salesReport.setValueTextSize(getResources().getDimension(R.dimen.text_size_2));
        salesReport.setAxisDependency(YAxis.AxisDependency.LEFT);

        rewardsReport = new BarDataSet(rewardEntries, getResources().getString(R.string.points_earned));
        rewardsReport.setStackLabels(new String[]{
                getResources().getString(R.string.claimed_sales),
                getResources().getString(R.string.points_earned)
        });

        // The later setColors call replaces these two colours, so the points series is drawn in
        // the orange colour resource.
        rewardsReport.setColors(Color.rgb(61, 165, 255), Color.rgb(23, 197, 255));
        rewardsReport.setColors(getResources().getColor(R.color.colorTextOrange));
        rewardsReport.setDrawValues(true);
        rewardsReport.setValueTextSize(getResources().getDimension(R.dimen.text_size_2));
        // Points use the right axis because their scale differs from sales; designBarChartMonthly
        // turns on right axis labels for this.
        rewardsReport.setAxisDependency(YAxis.AxisDependency.RIGHT);

        // groupBars(0, 0.1, 0) with two sets of width 0.45 makes each group 0.45 + 0.45 + 0.1 =
        // 1.0 units wide, so group n occupies x n to n + 1 starting from 0.
        BarData d = new BarData(salesReport, rewardsReport);
        d.setBarWidth(0.45f);
        d.groupBars(0.0f, 0.1f, 0.0f);

        return d;
    }

    /**
     * Same pairing as the monthly builder but with four quarters, taking quarter indices 0 to 3
     * from getQuaterlyData on each report.
     */
    private BarData generateBarDataQuaterly(SESalesReportModel salesReportModel) {

        ArrayList<BarEntry> claimedEntries = new ArrayList<>();
        ArrayList<BarEntry> rewardEntries = new ArrayList<>();
        for (int index = 0; index < 4; index++) {
            claimedEntries.add(new BarEntry(index, (long) salesReportModel.getSalesReport().getQuaterlyData(index)));
            rewardEntries.add(new BarEntry(index, (long) salesReportModel.getRewardsReport().getQuaterlyData(index)));
        }
        BarDataSet salesReport;
        BarDataSet rewardsReport;
        salesReport = new BarDataSet(claimedEntries, getResources().getString(R.string.claimed_sales));
        salesReport.setColors(getResources().getColor(R.color.colorTextBlue));
        salesReport.setDrawValues(true);
        salesReport.setValueTextSize(getResources().getDimension(R.dimen.text_size_2));
        salesReport.setAxisDependency(YAxis.AxisDependency.LEFT);

        rewardsReport = new BarDataSet(rewardEntries, getResources().getString(R.string.points_earned));
        rewardsReport.setStackLabels(new String[]{
                getResources().getString(R.string.claimed_sales),
                getResources().getString(R.string.points_earned)
        });
        rewardsReport.setColors(Color.rgb(61, 165, 255), Color.rgb(23, 197, 255));
        rewardsReport.setColors(getResources().getColor(R.color.colorTextOrange));
        rewardsReport.setDrawValues(true);
        rewardsReport.setValueTextSize(getResources().getDimension(R.dimen.text_size_2));
        rewardsReport.setAxisDependency(YAxis.AxisDependency.RIGHT);

        BarData d = new BarData(salesReport, rewardsReport);
        d.setBarWidth(0.45f);
        d.groupBars(0.0f, 0.1f, 0.0f);
        return d;
    }

    /**
     * Draws the Malaysian monthly chart with grouped sales and points bars, a target line, labels
     * on both axes and labels centred under each group. Exceptions are printed and leave the
     * previous chart in place.
     */
    private void designBarChartMonthly(SESalesReportModel salesReportModel) {
        try {
            combinedChart.setDrawValueAboveBar(true);
            barData = generateBarDataMonthly(salesReportModel);

            CombinedData combinedData = new CombinedData();
            combinedData.setData(generateLineData(salesReportModel.getTarget()));
            combinedData.setData(barData);

            combinedChart.setData(combinedData);
            combinedChart.setHorizontalScrollBarEnabled(true);
            combinedChart.setDrawGridBackground(false);
            combinedChart.setPinchZoom(false);

            //this will disable double tap to zoom
            combinedChart.setDoubleTapToZoomEnabled(false);
            combinedChart.setVerticalScrollBarEnabled(false);

            combinedChart.setScaleEnabled(false);
            combinedChart.getLineData().setHighlightEnabled(true);
            combinedChart.setHighlightFullBarEnabled(false);
            combinedChart.getLegend().setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
            combinedChart.getLegend().setTextSize(getResources().getDimension(R.dimen.text_size_5));
            combinedChart.getLegend().setXEntrySpace(getResources().getDimension(R.dimen.mar_20));
            combinedChart.setExtraTopOffset(getResources().getDimension(R.dimen.mar_3));
            barData.setBarWidth(0.5f);
            XAxis xAxis = combinedChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setLabelCount(12);
            xAxis.setAxisMinimum(0f);
            xAxis.setGranularity(1f);
            // Grouped bars occupy whole units from n to n + 1, so labels are centred in each unit
            // instead of on its left edge.
            xAxis.setCenterAxisLabels(true);
            xAxis.setValueFormatter(new LabelFormatter());
            xAxis.setTextSize(Locale.ENGLISH.getCountry().equals("TH") ? getResources().getDimension(R.dimen.text_size_3) : getResources().getDimension(R.dimen.text_size_3));
            combinedChart.getAxisLeft().setDrawGridLines(false);
            combinedChart.getXAxis().setDrawGridLines(false);
            combinedChart.getXAxis().setCenterAxisLabels(true);
            combinedChart.getAxisRight().setDrawGridLines(false);
            combinedChart.getAxisRight().setDrawLabels(true);
            combinedChart.getAxisRight().setDrawAxisLine(true);
            // Both axes start at 0 so bars on the two scales begin from the same baseline.
            combinedChart.getAxisRight().setAxisMinimum(0f);
            combinedChart.getAxisLeft().setDrawAxisLine(true);
            combinedChart.getAxisLeft().setDrawLabels(true);
            combinedChart.getAxisLeft().setAxisMinimum(0f);
            combinedChart.getDescription().setEnabled(false);
            combinedChart.setHorizontalScrollBarEnabled(true);
            combinedChart.setVisibleXRangeMaximum(3);
            // Scrolls toward the newest months, the same as the single-series chart.
            combinedChart.moveViewToX(12);
            combinedChart.invalidate();
            combinedChart.setExtraBottomOffset(10f);

            combinedChart.setDrawMarkers(false);
            combinedChart.setHighlightPerTapEnabled(true);
            combinedChart.getLineData().setHighlightEnabled(false);
            // Set up legend
            Legend l = combinedChart.getLegend();
            l.setTextSize(10f);
            l.setXEntrySpace(5f);

            l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
            l.setWordWrapEnabled(true);
            if (combinedChart != null) {
                Paint paint = combinedChart.getPaint(Chart.PAINT_LEGEND_LABEL);
                if (paint != null)
                    paint.setTextSize(getResources().getDimension(R.dimen.text_size_2));
            }
            combinedChart.getXAxis().setAxisMinimum(0f);
            // Extends the axis 2.5 units beyond the largest x so the last group and its value
            // labels fit.
            combinedChart.getXAxis().setAxisMaximum(combinedChart.getData().getXMax() + 2.5f);
            combinedChart.invalidate();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Quarterly version of the Malaysian chart: four grouped pairs labelled by
     * QuarterlyLabelFormatter, opened at x 0 because all four quarters fit within a short scroll.
     */
    private void designBarChartQuaterly(SESalesReportModel salesReportModel) {
        try {
            combinedChart.setDrawValueAboveBar(true);
            barData = generateBarDataQuaterly(salesReportModel);
            CombinedData combinedData = new CombinedData();
            combinedData.setData(generateLineData(salesReportModel.getTarget()));
            combinedData.setData(barData);
            combinedChart.setData(combinedData);
            combinedChart.setHorizontalScrollBarEnabled(true);
            combinedChart.setDrawGridBackground(false);
            combinedChart.setPinchZoom(false);

            //this will disable double tap to zoom
            combinedChart.setDoubleTapToZoomEnabled(false);
            combinedChart.setVerticalScrollBarEnabled(false);

            combinedChart.setScaleEnabled(false);
            combinedChart.getLineData().setHighlightEnabled(true);
            combinedChart.setHighlightFullBarEnabled(false);

            combinedChart.getLegend().setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
            combinedChart.getLegend().setTextSize(getResources().getDimension(R.dimen.text_size_5));
            combinedChart.getLegend().setXEntrySpace(getResources().getDimension(R.dimen.mar_20));
            combinedChart.setExtraTopOffset(getResources().getDimension(R.dimen.mar_3));
            barData.setBarWidth(0.5f);
            XAxis xAxis = combinedChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setLabelCount(12);
            xAxis.setAxisMinimum(0f);
            xAxis.setGranularity(1f);
            xAxis.setCenterAxisLabels(true);
            // Quarter labels instead of month labels; they are picked by the integer part of each
            // axis value.
            xAxis.setValueFormatter(new QuarterlyLabelFormatter());
            xAxis.setTextSize(Locale.ENGLISH.getCountry().equals("TH") ? getResources().getDimension(R.dimen.text_size_3) : getResources().getDimension(R.dimen.text_size_3));
            combinedChart.getAxisLeft().setDrawGridLines(false);
            combinedChart.getXAxis().setDrawGridLines(false);
            combinedChart.getXAxis().setCenterAxisLabels(true);
            combinedChart.getAxisRight().setDrawGridLines(false);
            combinedChart.getAxisRight().setDrawLabels(true);
            combinedChart.getAxisRight().setDrawAxisLine(true);
            combinedChart.getAxisRight().setAxisMinimum(0f);
            combinedChart.getAxisLeft().setDrawAxisLine(true);
            combinedChart.getAxisLeft().setDrawLabels(true);
            combinedChart.getAxisLeft().setAxisMinimum(0f);
            combinedChart.getDescription().setEnabled(false);
            combinedChart.setHorizontalScrollBarEnabled(true);
            combinedChart.setVisibleXRangeMaximum(3);
            combinedChart.moveViewToX(0);
            combinedChart.invalidate();
            combinedChart.setExtraBottomOffset(10f);
            combinedChart.setDrawMarkers(false);
            combinedChart.setHighlightPerTapEnabled(true);
            combinedChart.getLineData().setHighlightEnabled(false);
            // Set up legend
            Legend l = combinedChart.getLegend();
            l.setTextSize(10f);
            l.setXEntrySpace(5f);
            l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
            l.setWordWrapEnabled(true);
            if (combinedChart != null) {
                Paint paint = combinedChart.getPaint(Chart.PAINT_LEGEND_LABEL);
                if (paint != null)
                    paint.setTextSize(getResources().getDimension(R.dimen.text_size_2));
            }
            combinedChart.getXAxis().setAxisMinimum(0f);
            combinedChart.getXAxis().setAxisMaximum(combinedChart.getData().getXMax() + 2.5f);
            combinedChart.invalidate();
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * Draws the milestone ring: every milestone gets an equal slice of value tenThousand, so
     * slices show order, not size, and each slice is labelled with the formatted milestone amount.
     * Slices are blue when passed and grey otherwise. The caller ensures the list is non-empty; an
     * empty or null list throws at the colour step and is caught, leaving the chart unchanged.
     */
    public void designPieChartV2(SERewardsPie legendData) {
        try {
            new StringBuilder().append("*****SERewardsPie designPieChartV2*******").append(legendData);
            milestoneChart.getDescription().setEnabled(false);
            milestoneChart.setTransparentCircleColor(getResources().getColor(R.color.colorTextBlue));
            milestoneChart.setUsePercentValues(false);
            milestoneChart.setDrawEntryLabels(false);
            milestoneChart.setDrawHoleEnabled(true);
            milestoneChart.setHoleRadius(60);
            milestoneChart.getLegend().setEnabled(false);
            milestoneChart.setEntryLabelColor(getResources().getColor(R.color.colorTextBlue));
            milestoneChart.setDrawSliceText(true);
            milestoneChart.setExtraOffsets(43, 25, 40, 25);
            DecimalFormat df = new DecimalFormat("##,##,###");
            ArrayList<PieEntry> yValues = new ArrayList<>();
            int index = 1;

            if (legendData.getMilestones() != null) {
                List<SERewardsPie.Milestone> list = legendData.getMilestones();
                // Thailand labels slices with formatCurrency; every other country uses
                // formatPointsOrCurrency.
                if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {
                    for (SERewardsPie.Milestone milestone : list) {
                        BigDecimal newTempMilestone = new BigDecimal(milestone.getMilestone());
                        yValues.add(new PieEntry(tenThousand, RetailUtils.formatCurrency(newTempMilestone), index++));
                    }
                } else {
                    for (SERewardsPie.Milestone milestone : list) {
                        final BigDecimal newTempMilestone = new BigDecimal(milestone.getMilestone());
                        new StringBuilder().append("*****SERewardsPie.Milestone*******").append(tenThousand);
                        new StringBuilder().append("*****SERewardsPie.Milestone*****2**").append(RetailUtils.formatPointsOrCurrency(newTempMilestone));
                        yValues.add(new PieEntry(tenThousand, RetailUtils.formatPointsOrCurrency(newTempMilestone), index++));
                    }
                }
            }
            PieDataSet pieDataSet = new PieDataSet(yValues, "");
            pieDataSet.setSliceSpace(3);
            pieDataSet.setValueLineColor(getResources().getColor(R.color.colorTextBlue));
            pieDataSet.setDrawValues(true);
            milestoneChart.setEntryLabelTextSize(8.5F);
            pieDataSet.setDrawValues(false);
            pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            // Total transactions act as the sales amount compared against each milestone.
            double sales = legendData.getTotalTransactions();
            ArrayList<Integer> colorClassArray = new ArrayList<>();
            int colorIndex = legendData.getMilestones().size() - 1;
            // If sales reach the last milestone every slice is blue; otherwise a slice is grey
            // when sales are at or below its milestone. Milestones 10000, 50000 and 100000 with
            // sales 50000 give blue, grey, grey.
            if (sales >= legendData.getMilestones().get(colorIndex).getMilestone()) {
                for (index = 0; index < legendData.getMilestones().size(); index++) {
                    colorClassArray.add(getResources().getColor(R.color.colorTextBlue));
                }
            } else {
                for (index = 0; index < legendData.getMilestones().size(); index++) {
                    colorClassArray.add(sales <= legendData.getMilestones().get(index).getMilestone() ? getResources().getColor(R.color.colorChatEditLightGrey) : getResources().getColor(R.color.colorTextBlue));
                }
            }

            BigDecimal newSales = new BigDecimal(sales);

            // Saudi Arabia shows a fixed points caption in the centre; other countries show the
            // formatted sales total.
            if (SERetailApp.getInstance().getCountryIso().equalsIgnoreCase("SAU")) {
                milestoneChart.setCenterText(getString(R.string.points_txt));
            } else {
                milestoneChart.setCenterText(RetailUtils.formatCurrency(newSales));
            }

            pieDataSet.setColors(colorClassArray);
            PieData pieData = new PieData();
            pieData.setDataSet(pieDataSet);
            milestoneChart.setData(pieData);
            milestoneChart.setRotationEnabled(false);
            milestoneChart.invalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Non-static inner class, so its field initializer calls the activity's getLabelsInOrder when
     * the formatter is created; labels are fixed at that moment and do not change with the date
     * afterward.
     */
    public class LabelFormatter implements IAxisValueFormatter
    {
        private final List<String> mLabels = getLabelsInOrder();

        public LabelFormatter() {
        }


        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Negative values and values past the last label give an empty label, e.g. the axis
            // start at -0.7 or the axis end at 12. Otherwise the value is truncated, so 0.5 and
            // 0.99 both map to label 0.
            return value < 0 || mLabels.size() <= (int) value ? "" : mLabels.get((int) value);
        }
    }

    /**
     * Same lookup as LabelFormatter but over four quarter labels, so values 4 and above give an
     * empty label.
     */
    public class QuarterlyLabelFormatter implements IAxisValueFormatter
    {
        private final List<String> mLabels = getQuarterlyLabelsInOrder();

        public QuarterlyLabelFormatter() {
        }


        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return value < 0 || mLabels.size() <= (int) value ? "" : mLabels.get((int) value);
        }
    }

    /**
     * Collects the labels for quarter indices 0 to 3 in order, one per quarterly bar group.
     */
    private List<String> getQuarterlyLabelsInOrder() {
        List<String> mFormattedMonthList = new ArrayList<>();
        int quarter;
        for (int index = 0; index < 4; index++) {
            quarter = index;
            String val = SalesReport.getQuarterLabel(quarter);
            mFormattedMonthList.add(val);
        }
        return mFormattedMonthList;
    }

    /**
     * Builds twelve "month\nyear" labels, starting from the current month and going back, then
     * reverses them so the oldest comes first. A step that goes before January wraps to the end of
     * the year with year minus one. In March (month 2), step 3 gives 2 - 3 = -1, so month 12 - 1 =
     * 11, December of last year.
     */
    private List<String> getLabelsInOrder() {
        List<String> mFormattedMonthList = new ArrayList<>();
        int currentMonth;
        Calendar cal = Calendar.getInstance();
        for (int index = 0; index < 12; index++) {
            String val;
            if (index == 0) {
                currentMonth = cal.get(Calendar.MONTH);
                Locale mLocal = Locale.ENGLISH;
                if (mLocal.getCountry().equals("TH")) {
                    val = SalesReport.getmonthLabel(currentMonth) + "\n" + (cal.get(Calendar.YEAR)) ;
                } else {
                    val = SalesReport.getmonthLabel(currentMonth) + "\n" + (cal.get(Calendar.YEAR));
                }
            } else {
                // A negative difference means the step crossed into the previous calendar year.
                if (((cal.get(Calendar.MONTH)) - index) < 0) {
                    currentMonth = (12 - Math.abs((cal.get(Calendar.MONTH)) - index));
                    Locale mLocal = Locale.ENGLISH;
                    if (mLocal.getCountry().equals("TH")) {
                        val = SalesReport.getmonthLabel(currentMonth) + "\n" + (cal.get(Calendar.YEAR) - 1);
                    } else {
                        val = SalesReport.getmonthLabel(currentMonth) + "\n" + (cal.get(Calendar.YEAR) - 1);
                    }
                } else {
                    currentMonth = (cal.get(Calendar.MONTH) - index);
                    Locale mLocal = Locale.ENGLISH;
                    if (mLocal.getCountry().equals("TH")) {
                        val = SalesReport.getmonthLabel(currentMonth) + "\n" + (cal.get(Calendar.YEAR)) ;
                    } else {
                        val = SalesReport.getmonthLabel(currentMonth) + "\n" + (cal.get(Calendar.YEAR) );
                    }
                }
            }
            mFormattedMonthList.add(val);
        }
        // Reversing puts the oldest month at x 0, the same order getLast12Months gives the bar
        // data.
        Collections.reverse(mFormattedMonthList);
        return mFormattedMonthList;
    }

    /**
     * Returns the zero-based month numbers of the last twelve months, oldest first. In March (2)
     * the list is built as 2, 1, 0, 11, 10 … 3 and reversed to 3 … 11, 0, 1, 2. It must stay in
     * step with getLabelsInOrder, or bars and labels would name different months.
     */
    private ArrayList<Integer> getLast12Months() {
        ArrayList<Integer> monthList = new ArrayList<>(); // indices are 0 based e.g 0,11......
        int currentMonth;
        Calendar cal = Calendar.getInstance();
        for (int index = 0; index < 12; index++) {
            if (index == 0) {
                currentMonth = cal.get(Calendar.MONTH);
                monthList.add(currentMonth);
            } else {
                // Crossing before January wraps by adding 12, e.g. 1 - 4 = -3 becomes 12 - 3 = 9,
                // October.
                if (((cal.get(Calendar.MONTH)) - index) < 0) {
                    currentMonth = (12 - Math.abs((cal.get(Calendar.MONTH)) - index));
                    monthList.add(currentMonth);
                } else {
                    currentMonth = (cal.get(Calendar.MONTH) - index);
                    monthList.add(currentMonth);
                }
            }
        }
        Collections.reverse(monthList);
        return monthList;
    }

    /**
     * Resizes the sales section; its layout params are cast to RelativeLayout.LayoutParams, so the
     * section's parent must be a RelativeLayout or the cast throws. The sales toggle uses it with
     * wrap content to expand and with a raw height of 120 pixels to collapse.
     */
    public void setHeightAndWidthOfGraphView(int height, int width) {
        RelativeLayout.LayoutParams itemLayoutParams = (RelativeLayout.LayoutParams) salesInfoLayout.getLayoutParams();
        itemLayoutParams.height = height;
        itemLayoutParams.width = width;
        salesInfoLayout.setLayoutParams(itemLayoutParams);
    }

    /**
     * Fetches reward documents and uses only the first entry of "documents". The document card,
     * hidden in onCreate, is shown only when that entry has a "file" field, and a tap opens the
     * file in a browser. Failures and missing fields leave the card hidden.
     */
    public void getRewardsDocuments() {

        RetailApi.getInstance().fetchRewardDocuments().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                new StringBuilder().append(" Response***").append(response.body());
                try {
                    if (response.isSuccessful()) {
                        // A response body can be read once, so the string is parsed straight into
                        // the JSON object.
                        JSONObject responseObj = new JSONObject(response.body().string());
                        new StringBuilder().append(" responseObj***").append(responseObj);
                        if (responseObj.has("documents")) {
                            JSONArray docArray = responseObj.getJSONArray("documents");
                            if (docArray.length() > 0) {
                                JSONObject docObj = docArray.getJSONObject(0);
                                if (docObj.has("file")) {
                                    cardRewardLayout.setVisibility(View.VISIBLE);
                                    rewardDocLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                // The file name is read at tap time; a read error is
                                                // printed and nothing opens.
                                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.example/images/products/" + docObj.getString("file")));
                                                startActivity(browserIntent);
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
        });
    }

    /**
     * Loads milestones and sales totals, then fills both the milestone list and the ring. The
     * expand arrow stays hidden until a response with at least one milestone arrives. A null
     * milestone list throws at the size read and is caught, leaving the arrow hidden.
     */
    public void getMileStonesAndSales() {
        downArrowForMilestone.setVisibility(View.GONE);
        RetailApi.getInstance().fetchMilestoneAndSales(RetailDatabaseHelper.getInstance().getAccessToken()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(SERetailApp.getInstance(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Hides any overlay left by the transaction or sales requests, whichever finishes
                // first.
                hideProgressBar();
                try {
                    if (response.isSuccessful()) {
                        ResponseBody _response = response.body();
                        SERewardsPie legendData = new Gson().fromJson(_response.string(), SERewardsPie.class);
                        new StringBuilder().append("Size :").append(legendData.getMilestones().size());
                        if (legendData.getMilestones() != null && legendData.getMilestones().size() > 0) {
                            downArrowForMilestone.setVisibility(View.VISIBLE);
                            displayMilestoneListV2(legendData);
                            designPieChartV2(legendData);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Inserts one grey entry at the front of colorClassArray for each milestone that sales have
     * not passed. Sales 30000 against milestones 10000, 50000 and 100000 inserts two greys at
     * positions 0 and 1. Zero sales or a null list adds nothing.
     */
    private void getColorsV2(Long sales, ArrayList<Integer> colorClassArray, List<SERewardsPie.Milestone> list) {
        if (list == null) {
            return;
        }
        try {
            if (sales != 0) {
                int insertIndex = 0;
                for (SERewardsPie.Milestone milestone : list) {
                    if (sales.longValue() <= milestone.getMilestone()) {
                        colorClassArray.add(insertIndex, getResources().getColor(R.color.colorChatEditLightGrey));
                        insertIndex++;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps sales to a band number from 0 to 9 by the ascending limits above and sets the matching
     * text in saleAchived. 75000 falls in the fifty thousand band, so it returns 3. A null value
     * throws when it is unboxed.
     */
    private int findSalesRange(Long sales) {
        if (sales < tenThousand) {

            return 0;

        } else if (sales >= tenThousand && sales < twentyThousand) {

            saleAchived = "Ten thousand \n sale achieved";
            return 1;

        } else if (sales >= twentyThousand && sales < fiftyThousand) {

            saleAchived = "Twenty thousand \nsale achieved";
            return 2;

        } else if (sales >= fiftyThousand && sales < oneLakh) {

            saleAchived = "Fifty thousand \n sale achieved";
            return 3;

        } else if (sales >= oneLakh && sales < twoLakh) {

            saleAchived = "One Lakh \n sale achieved";
            return 4;

        } else if (sales >= twoLakh && sales < fiveLakh) {

            saleAchived = "Two Lakh \n sale achieved";
            return 5;

        } else if (sales >= fiveLakh && sales < tenLakh) {

            saleAchived = "Five lakh \n sale achieved";
            return 6;

        } else if (sales >= tenLakh && sales < fifteenLakh) {

            saleAchived = "Ten lakh \n sale achieved";
            return 7;

        } else if (sales >= fifteenLakh && sales < twentyLakh) {

            saleAchived = "Fifteen lakh \n sale achieved";
            return 8;

        } else if (sales >= twentyLakh) {

            saleAchived = "Twenty lakh \n sale achieved";
            return 9;

        } else {
            return 0;
        }
    }

    /**
     * Shows a page of transactions. With no adapter it builds one from this list and adds the
     * bottom-of-scroll pager. With an adapter, page 1 replaces its rows and later pages are
     * appended. The adapter is then marked as loaded, which lets the pager request again.
     */
    private void loadView(final ArrayList<Transaction> rewardsListModels) {
        try {
            if (rewardsListAdapter == null) {
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(SERewardsActivity.this);
                rewardsRecylerView.setLayoutManager(mLayoutManager);
                rewardsRecylerView.setItemAnimator(new DefaultItemAnimator());
                rewardsListAdapter = new SERewardsListAdapter(SERewardsActivity.this, rewardsListModels, rewardsRecylerView);
                rewardsRecylerView.setAdapter(rewardsListAdapter);
                rewardsRecylerView.setNestedScrollingEnabled(false);
                // The total is handed to the adapter before the first draw so it can tell whether
                // more pages exist.
                rewardsListAdapter.setTotalCountForPagination(totalCountForPagination);
                rewardsListAdapter.notifyDataSetChanged();
                rewardsListAdapter.setLoaded();

                if (!isScrollListenerAdded) {
                isScrollListenerAdded = true;
                // The list sits inside a NestedScrollView with its own scrolling off, so paging
                // listens to the outer scroll view instead of the RecyclerView.
                ns_root_scroll.getViewTreeObserver().addOnScrollChangedListener(() -> {
                    View view = ns_root_scroll.getChildAt(ns_root_scroll.getChildCount() - 1);

                    // Distance between the bottom of the scroll content and the bottom of the
                    // visible area; content bottom 2400 with height 800 and scroll 1600 gives 0,
                    // meaning the end is reached.
                    int diff = (view.getBottom() - (ns_root_scroll.getHeight() + ns_root_scroll.getScrollY()));

                    if (diff == 0) {
                        // your pagination code
                        if (rewardsListAdapter != null && !rewardsListAdapter.isLoading()) {
                            // Stops requesting once every item up to the server's count is loaded,
                            // and skips while a page is already loading.
                            if (rewardsListAdapter.getItemCount() < totalCountForPagination) {
                                // Posted so the page change and request run after the current
                                // scroll callback instead of inside it.
                                rewardsRecylerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        currentPage = currentPage + 1;
                                        showPaginationProgressBar();
                                        getRewardsFromServer(Integer.toString(currentPage));
                                    }
                                });
                            }
                        }
                    }
                });
                }
            } else {
                // Posted to run after pending layout work of the RecyclerView, so the data change
                // is not applied mid-layout.
                rewardsRecylerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (currentPage == 1) {
                            if (rewardsListAdapter.rewardsListModels != null) {
                                // The old list is emptied before the adapter is pointed at the new
                                // one.
                                rewardsListAdapter.rewardsListModels.clear();
                            }
                            rewardsListAdapter.rewardsListModels = rewardsListModels;
                            rewardsListAdapter.notifyDataSetChanged();
                        } else {
                            // The size is taken before addAll, so insertStart is the position of
                            // the first inserted row.
                            int insertStart = rewardsListAdapter.rewardsListModels.size();
                            rewardsListAdapter.rewardsListModels.addAll(rewardsListModels);
                            rewardsListAdapter.notifyItemRangeInserted(insertStart, rewardsListModels.size());
                        }
                        if (rewardsListAdapter != null) {
                            rewardsListAdapter.setLoaded();
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a new adapter for the milestone list on each call, so a refresh replaces the rows
     * instead of adding to them.
     */
    private void displayMilestoneListV2(SERewardsPie milestoneData) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(SERetailApp.getAppContext());
        mileStoneRecylerView.setLayoutManager(mLayoutManager);
        mileStoneRecylerView.setItemAnimator(new DefaultItemAnimator());
        mileStoneRecylerView.setNestedScrollingEnabled(false);
        RecyclerView.Adapter<SEMilestoneListAdapter.SEMilestoneListViewHolder> newAdapter = new SEMilestoneListAdapter(SERewardsActivity.this, milestoneData.getMilestones());
        mileStoneRecylerView.setAdapter(newAdapter);
        newAdapter.notifyDataSetChanged();
    }

    /**
     * Connects all click handlers; it must run after onCreate has looked up every view it uses, or
     * a listener setup would throw on a null view.
     */
    private void setEventListeners() {

        // Toggles the sales section. Expanding shows the chart and, outside Malaysia, the target
        // row. Malaysia gets the monthly/quarterly spinner; other countries load the single-series
        // chart. Collapsing shrinks the section to 120 pixels and hides the chart, spinner and
        // target views.
        salesGraphTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String countryCode = CountryCodeProvider.getCountryCode();
                if (!issalesGraphClicked) {
                    setHeightAndWidthOfGraphView(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    combinedChart.setVisibility(View.VISIBLE);

                    if (!CountryCodeProvider.getCountryCode().equalsIgnoreCase("MYS")) {
                        rl_target_edit.setVisibility(View.VISIBLE);
                        targetMonthEditText.setVisibility(View.GONE);
                        cancelEditImageView.setVisibility(View.GONE);
                        changeTargetImageView.setVisibility(View.GONE);
                        targetRateTextView.setVisibility(View.VISIBLE);
                    }

                    issalesGraphClicked = true;

                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                        salesGraphTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_rewardsuparrow, 0);
                    }
                    if (countryCode.equalsIgnoreCase("MYS")) {

                        reportSpinner.setVisibility(View.VISIBLE);
                        getSalesReportForGraphMalaysia();
                    } else {
                        reportSpinner.setVisibility(View.GONE);
                        getSalesReportForGraph();
                    }
                    // Posted so the scroll view moves to the chart after the expanded layout has
                    // been measured.
                    ns_root_scroll.post(new Runnable() {
                        @Override
                        public void run() {
                            ns_root_scroll.requestChildFocus(combinedChart, combinedChart);
                        }
                    });
                } else {

                    setHeightAndWidthOfGraphView(120, ViewGroup.LayoutParams.MATCH_PARENT);

                    if (!CountryCodeProvider.getCountryCode().equalsIgnoreCase("MYS")) {
                        rl_target_edit.setVisibility(View.INVISIBLE);
                        targetMonthEditText.setVisibility(View.GONE);
                        cancelEditImageView.setVisibility(View.GONE);
                        changeTargetImageView.setVisibility(View.GONE);
                        targetRateTextView.setVisibility(View.GONE);
                    }
                    reportSpinner.setVisibility(View.GONE);
                    combinedChart.setVisibility(View.GONE);
                    issalesGraphClicked = false;
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {

                        salesGraphTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_rewardsdownarrow, 0);
                    }
                }
            }
        });

        // Tapping the target amount swaps it for the edit field with cancel and confirm icons.
        targetRateTextView.setOnClickListener(view -> {

            targetRateTextView.setVisibility(View.GONE);
            targetMonthEditText.setVisibility(View.VISIBLE);
            cancelEditImageView.setVisibility(View.VISIBLE);
            changeTargetImageView.setVisibility(View.VISIBLE);
        });

        // Cancel restores the target text and closes the keyboard without sending anything.
        cancelEditImageView.setOnClickListener(view -> {
            targetRateTextView.setVisibility(View.VISIBLE);
            targetMonthEditText.setVisibility(View.GONE);
            cancelEditImageView.setVisibility(View.GONE);
            changeTargetImageView.setVisibility(View.GONE);
            RetailUtils.hideKeyboard(view, SERewardsActivity.this);
        });

        // Confirm restores the display and sends the typed value through setTargetValueServer,
        // which redraws the line on success.
        changeTargetImageView.setOnClickListener(view -> {
            targetRateTextView.setVisibility(View.VISIBLE);
            targetMonthEditText.setVisibility(View.GONE);
            cancelEditImageView.setVisibility(View.GONE);
            changeTargetImageView.setVisibility(View.GONE);
            RetailUtils.hideKeyboard(view, SERewardsActivity.this);
            setTargetValueServer();
        });

        // Malaysia goes straight to the redemption list. India first runs the profile checks in
        // getUserProfileFromNetwork, which opens the list itself when they pass. Other countries
        // record the page view and open the list.
        mbtnClaim.setOnClickListener(view -> {

            Intent intent = null;
            if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("MYS")) {
                intent = new Intent(SERewardsActivity.this, SERedeemListActivity.class);

            } else {

                if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND")) {

                    getUserProfileFromNetwork();
                    return;

                } else {

                    Batch.User.trackEvent("viewed_page", "Redemption Page");
                    SERetailApp.getInstance().logScreenView("Redemption Page");
                    intent = new Intent(SERewardsActivity.this, SERedeemListActivity.class);
                }
            }
            startActivity(intent);
        });

        redeemlayout.setOnClickListener(view -> {
            Batch.User.trackEvent("viewed_page", "Redeem History Page");
            SERetailApp.getInstance().logScreenView("Redeem History Page");
            SERewardsActivity.this.startActivity(new Intent(SERewardsActivity.this, SERedeemHistoryActivity.class));
        });

        // Expanding shows the milestone list and chart; collapsing hides them and the list title.
        downArrowForMilestone.setOnClickListener(view -> {
            if (!isMilestoneChartClicked) {
                downArrowForMilestone.setImageResource(R.drawable.ic_rewardsuparrow);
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

        // Only Vietnamese electrician users get this handler, the same condition under which
        // setCountryWiseLayout shows the claim card.
        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM") && RetailUtils.isElectricianUser()) {
            qrcodeclaimsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent i = new Intent(SERewardsActivity.this, SEInvoiceHistoryActivity.class);
                    startActivity(i);
                }
            });
        }
    }

    /**
     * Validates and sends a new monthly target, then redraws the target line over the existing
     * bars. An empty field shows an error. A non-numeric value fails in parseLong before the
     * overlay is shown, and the catch marks the field with a value error.
     */
    private void setTargetValueServer() {
        if (targetMonthEditText.getText().toString().isEmpty()) {
            targetMonthEditText.setError(getString(R.string.fieldEmptyMessage));
        } else {
            try {
                final SETargetModel targetModel = new SETargetModel();
                targetModel.setTarget((Long.parseLong(targetMonthEditText.getText().toString().trim())));
                showLoadingOverlay();
                Map<String, String> headerMap = new HashMap<String, String>();
                headerMap.put("Content-Type", "application/json");
                headerMap.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
                RetailApi.getInstance().submitTarget(headerMap, targetModel).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        hideProgressBar();
                        Toast.makeText(SERewardsActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> rawResponse) {
                        hideProgressBar();
                        try {
                            if (rawResponse.isSuccessful()) {
                                // A new CombinedData pairs the new target line with the stored
                                // barData, so the bars are not fetched again.
                                CombinedData combinedData = new CombinedData();
                                combinedData.setData(generateLineData(targetModel.getTarget()));
                                combinedData.setData(barData);
                                combinedChart.setData(combinedData);
                                combinedChart.notifyDataSetChanged();
                                combinedChart.invalidate();
                                targetRateTextView.setText(String.format("%s %s", currencySymbol, RetailUtils.formatDecimalTwoPlaces(targetModel.getTarget().toString())));
                                // The formatted target is also stored as a user attribute so it
                                // stays in step with the displayed text.
                                BatchHelper.setStringUserAttribute("monthly_target", String.format("%s %s", currencySymbol, RetailUtils.formatDecimalTwoPlaces(targetModel.getTarget().toString())));
                            } else {
                                handleErrorForSettingTarget(rawResponse);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
                targetMonthEditText.setError(getResources().getString(R.string.error_in_value_entered));
            }

        }
    }

    /**
     * Draws the single-series chart from the cached report if one is present; otherwise it fetches
     * the report with the overlay shown. The response's model is a local that hides the field of
     * the same name. A null body or missing sales report ends quietly once the overlay is hidden.
     */
    private void getSalesReportForGraph() {

        if (salesReportModel != null && salesReportModel.getSalesReport() != null) {

            targetRateTextView.setText(String.format("%s %s", currencySymbol, RetailUtils.formatDecimalTwoPlaces("" + salesReportModel.getTarget())));
            designBarChart(salesReportModel);

        } else {

            showLoadingOverlay();

            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("Content-Type", "application/json");
            headerMap.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());

            RetailApi.getInstance().fetchSalesReport(headerMap).enqueue(new Callback<SESalesReportModel>() {
                @Override
                public void onFailure(Call<SESalesReportModel> call, Throwable t) {

                    hideProgressBar();
                    Toast.makeText(SERewardsActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<SESalesReportModel> call, Response<SESalesReportModel> rawResponse) {

                    hideProgressBar();

                    try {
                        if (rawResponse.isSuccessful()) {
                            SESalesReportModel salesReportModel = rawResponse.body();

                            if (salesReportModel == null || salesReportModel.getSalesReport() == null) {
                                return;
                            }

                            targetRateTextView.setText(String.format("%s %s", currencySymbol, RetailUtils.formatDecimalTwoPlaces("" + salesReportModel.getTarget())));
                            designBarChart(salesReportModel);

                        } else {
                            handleErrorForSalesReport(rawResponse);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Fills the report spinner with Monthly and Quarterly and routes each selection to the
     * matching loader. Setting the adapter selects position 0, which the spinner reports to the
     * listener, so the monthly chart is drawn without a tap.
     */
    private void getSalesReportForGraphMalaysia() {


        // Create a list of items
        String[] items = {"Monthly", "Quarterly"};

        // Create an ArrayAdapter using the list of items
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);

        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner
        reportSpinner.setAdapter(adapter);

        // Set an OnItemSelectedListener to handle item selection
        reportSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Position 0 is the monthly report, anything else the quarterly one
                mbShowMonthlyReport = position == 0;
                if (mbShowMonthlyReport) {
                    getMonthlyReportForMalaysia();
                } else {

                    getQuaterlyReportForMalaysia();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        reportSpinner.setVisibility(View.VISIBLE);
    }

    /**
     * Monthly Malaysian chart from the cached report when present, otherwise from the sales report
     * endpoint. The cached path also records the target as a user attribute.
     */
    private void getMonthlyReportForMalaysia() {

        if (salesReportModel != null && salesReportModel.getSalesReport() != null) {

            targetRateTextView.setText(String.format("%s %s", currencySymbol, RetailUtils.formatDecimalTwoPlaces("" + salesReportModel.getTarget())));
            BatchHelper.setStringUserAttribute("monthly_target", String.format("%s %s", currencySymbol, RetailUtils.formatDecimalTwoPlaces("" + salesReportModel.getTarget())));

            designBarChartMonthly(salesReportModel);

        } else {
            showLoadingOverlay();

            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("Content-Type", "application/json");
            headerMap.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
            RetailApi.getInstance().fetchSalesReport(headerMap).enqueue(new Callback<SESalesReportModel>() {
                @Override
                public void onFailure(Call<SESalesReportModel> call, Throwable t) {

                    hideProgressBar();
                    Toast.makeText(SERewardsActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<SESalesReportModel> call, Response<SESalesReportModel> rawResponse) {

                    hideProgressBar();

                    try {
                        if (rawResponse.isSuccessful()) {
                            SESalesReportModel salesReportModel = rawResponse.body();

                            if (salesReportModel == null || salesReportModel.getSalesReport() == null) {
                                return;
                            }
                            targetRateTextView.setText(String.format("%s %s", currencySymbol, RetailUtils.formatDecimalTwoPlaces("" + salesReportModel.getTarget())));
                            designBarChartMonthly(salesReportModel);

                        } else {
                            handleErrorForSalesReport(rawResponse);

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Quarterly Malaysian chart; when nothing is cached it calls the by-date report endpoint,
     * passing only the access token.
     */
    private void getQuaterlyReportForMalaysia() {

        if (salesReportModel != null && salesReportModel.getSalesReport() != null) {

            targetRateTextView.setText(String.format("%s %s", currencySymbol, RetailUtils.formatDecimalTwoPlaces("" + salesReportModel.getTarget())));
            designBarChartQuaterly(salesReportModel);

        } else {
            showLoadingOverlay();
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("Content-Type", "application/json");
            headerMap.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());

            RetailApi.getInstance().fetchSalesReportByDate(RetailDatabaseHelper.getInstance().getAccessToken()).enqueue(new Callback<SESalesReportModel>() {
                @Override
                public void onFailure(Call<SESalesReportModel> call, Throwable t) {

                    hideProgressBar();
                    Toast.makeText(SERewardsActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<SESalesReportModel> call, Response<SESalesReportModel> rawResponse) {

                    hideProgressBar();

                    try {
                        if (rawResponse.isSuccessful()) {
                            SESalesReportModel salesReportModel = rawResponse.body();

                            if (salesReportModel == null || salesReportModel.getSalesReport() == null) {
                                return;
                            }
                            targetRateTextView.setText(String.format("%s %s", currencySymbol, RetailUtils.formatDecimalTwoPlaces("" + salesReportModel.getTarget())));
                            designBarChartQuaterly(salesReportModel);
                        } else {
                            handleErrorForSalesReport(rawResponse);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Shows the spinner and makes the window ignore touches; hideProgressBar clears that flag, so
     * a path that shows this without reaching hideProgressBar leaves the screen untouchable.
     */
    private void showLoadingOverlay() {

        mLoadingProgress.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Reads the server's JSON error body and toasts its "error" text through ToastHelper. A body
     * that is not JSON is printed and nothing is shown.
     */
    private void handleErrorForSettingTarget(Response<ResponseBody> error) {
        try {
            JSONObject errorObject = new JSONObject(error.errorBody().string().trim());
            if (errorObject.has("error")) {
                final String errorStr = errorObject.getString("error");

                ToastHelper.showToast(10000L, Toast.makeText(SERewardsActivity.this, errorStr, Toast.LENGTH_SHORT));
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
        } catch (IOException iex) {
            iex.printStackTrace();
        }
    }

    /**
     * Same error-body handling as the target handler, for the transactions list.
     */
    private void handleErrorForList(Response<ResponseBody> error) {
        try {
            JSONObject errorObject = new JSONObject(error.errorBody().string().trim());
            if (errorObject.has("error")) {
                final String errorStr = errorObject.getString("error");

                ToastHelper.showToast(10000L, Toast.makeText(SERewardsActivity.this, errorStr, Toast.LENGTH_SHORT));
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
        } catch (IOException iex) {
            iex.printStackTrace();
        }
    }

    /**
     * Same error-body handling, typed for the sales report responses.
     */
    private void handleErrorForSalesReport(Response<SESalesReportModel> error) {
        try {
            JSONObject errorObject = new JSONObject(error.errorBody().string().trim());
            if (errorObject.has("error")) {
                final String errorStr = errorObject.getString("error");

                ToastHelper.showToast(10000L, Toast.makeText(SERewardsActivity.this, errorStr, Toast.LENGTH_SHORT));
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
        } catch (IOException iex) {
            iex.printStackTrace();
        }
    }

    /**
     * Logs two analytics events for a tap on the rewards feature.
     */
    private void setEventForAnalytics() {
        AnalyticsLogger.logContentSelected("rewards_feature_tapped", "Number of times Rewards is tapped", "Number of times Rewards is tapped");
        AnalyticsLogger.logEmptyEvent("rewards_feature_tapped_by", "Number of times Rewards is tapped", "Number of times Rewards is tapped");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is active only while the activity is started; onStop removes it, so coupon
        // updates sent while stopped are missed, and onResume reloads anyway.
        LocalBroadcastManager.getInstance(this).registerReceiver(mCouponUpdateReceiver, new IntentFilter("ACTION_COUPON_UPDATE"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCouponUpdateReceiver);
    }

    /**
     * The toolbar home button closes the screen; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests one page of transactions. The overlay is used only when the pagination bar is
     * hidden, so page 1 blocks the screen and later pages show only the small bar. The response
     * provides the total count, the reward points total and the "data" array, which Gson turns
     * into Transaction objects for loadView. A missing field throws and is caught, leaving the
     * list as it was.
     */
    private void getRewardsFromServer(String pageCount) {
        if (paginationProgressBar.getVisibility() == View.GONE) {
            showLoadingOverlay();
        }

        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());

        RetailApi.getInstance().fetchUserTransactions(headerMap, pageCount).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgressBar();
                Toast.makeText(SERewardsActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> rawResponse) {
                hideProgressBar();

                try {
                    if (rawResponse.isSuccessful()) {
                        ResponseBody responseObject = rawResponse.body();
                        JSONObject jsonObject = new JSONObject(responseObject.string());

                        // Stored before loadView so the adapter and pager see the count for this
                        // response.
                        totalCountForPagination = jsonObject.getInt("count");
                        String rewardString = jsonObject.getString("rewards");

                        // The reward total arrives as a string and is parsed before formatting to
                        // two decimals; text that is not a number throws and is caught below.
                        double rewardDouble = Double.parseDouble(rewardString);

                        totalRewardPointsTextView.setText(RetailUtils.formatDecimalTwoPlaces(String.valueOf(rewardDouble)));

                        new StringBuilder().append("*****rewardpoints***xx****").append(rewardDouble);
                        new StringBuilder().append("*****rewardpoints***xx****").append(RetailUtils.formatDecimalTwoPlaces(String.valueOf(rewardDouble)));

                        String dataJson = String.valueOf(jsonObject.getJSONArray("data"));
                        Transaction[] models = new Gson().fromJson(dataJson, Transaction[].class);

                        ArrayList<Transaction> rewardsListModels = new ArrayList<>(Arrays.asList(models));
                        loadView(rewardsListModels);

                    } else {
                        handleErrorForList(rawResponse);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears both the overlay and the pagination bar, so one call ends either kind of loading.
     */
    private void hideProgressBar() {
        mLoadingProgress.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        paginationProgressBar.setVisibility(View.GONE);
    }

    private void showPaginationProgressBar() {
        paginationProgressBar.setVisibility(View.VISIBLE);
    }

    private void hidePaginationProgressBar() {
        paginationProgressBar.setVisibility(View.GONE);
    }

    /**
     * Runs fetchApiData on every return to the screen, so data changed elsewhere is shown without
     * a manual refresh.
     */
    @Override
    public void onResume() {
        super.onResume();

        fetchApiData();
    }

    /**
     * Resets paging and drops the adapter so the next transactions response rebuilds the list from
     * page 1, then starts the transaction, milestone and document requests together; their
     * callbacks can finish in any order. Malaysia also loads the bonus link number.
     */
    private void fetchApiData() {
        currentPage = 1;
        rewardsListAdapter = null;
        getRewardsFromServer(Integer.toString(currentPage));
        getMileStonesAndSales();
        getRewardsDocuments();

        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("MYS")) {

            getBonusLinkNumber();
        }
    }

    /**
     * Builds the screen: sets the layout, logs the visit, applies the font, looks up views, picks
     * the currency symbol and sets up the bonus link dialog. After that it applies country rules,
     * attaches listeners and handles a push payload, which may replace this screen. Data loading
     * is left to onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rewardsv2);

        sendAnalyticsData();
        fontPath = "nunito-regular.ttf";
        Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);

        setAppsFlyerEventTapped();
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        btn_back = (ImageView) findViewById(R.id.btn_back);
        tv_screen_title = (TextView) findViewById(R.id.tv_screen_title);
        rl_cart = (RelativeLayout) findViewById(R.id.rl_cart);
        rl_cart.setVisibility(View.GONE);
        tv_screen_title.setText(getString(R.string.rewardstitle));
        salesInfoLayout = (LinearLayout) findViewById(R.id.salesInfoLayout);
        ns_root_scroll = (NestedScrollView) findViewById(R.id.ns_root_scroll);
        ll_bonus_link_info = (LinearLayout) findViewById(R.id.ll_bonus_link_info);
        cardBonusLayout = findViewById(R.id.cardBonusLayout);
        tvBonuslinkCardNo = findViewById(R.id.tvBonuslinkPoints);

        cardBonusLayout.setVisibility(View.GONE);

        combinedChart = (CombinedChart) findViewById(R.id.combinedChart);
        salesGraphTextView = findViewById(R.id.salesTitle);
        targetRateTextView = findViewById(R.id.targetrate);

        redeemlayout = findViewById(R.id.redeemlayout);
        qrcodeclaimsLayout = findViewById(R.id.qrcodeclaimslayout);
        cardRewardClaim = findViewById(R.id.cardRewardClaim);

        rl_target_edit = findViewById(R.id.rl_target_edit);

        // A Thai default locale takes the symbol from the locale; other locales take it from the
        // currency code resource.
        if (Locale.getDefault() != null && Locale.getDefault().getCountry() != null && Locale.getDefault().getCountry().equals("TH")) {
            currencySymbol = RetailUtils.getCurrencySymbolForLocale(Locale.getDefault());
        } else {
            currencySymbol = RetailUtils.getCurrencySymbol(getResources().getString(R.string.currency_code));
        }

        try {
            // Formats the target placeholder from the layout with the symbol; text that cannot be
            // formatted is printed and left as it is.
            targetRateTextView.setText(String.format("%s %s", currencySymbol, RetailUtils.formatDecimalTwoPlaces(targetRateTextView.getText().toString())));
        } catch (Exception e) {

            e.printStackTrace();
        }
        rewardsRecylerView = (RecyclerView) findViewById(R.id.rewardsList);
        totalRewardPointsTextView = findViewById(R.id.totalrewardpointsTextView);

        mLoadingProgress = (ProgressBar) findViewById(R.id.pb_loading_progress);
        mLoadingProgress.setVisibility(View.GONE);

        paginationProgressBar = (ProgressBar) findViewById(R.id.paginationProgressBar);
        paginationProgressBar.setVisibility(View.GONE);

        cancelEditImageView = findViewById(R.id.cancelTargeEdit);
        changeTargetImageView = findViewById(R.id.changeTargeEdit);
        targetMonthEditText = (EditText) findViewById(R.id.targetMonthEditText);

        mbtnClaim = (Button) findViewById(R.id.claimButton);

        downArrowForMilestone = (ImageView) findViewById(R.id.downArrowForMilestone);
        milestoneChart = (PieChart) findViewById(R.id.milestonegraph);

        mileStoneListTitle = findViewById(R.id.milestonelistTitle);
        mileStoneRecylerView = (RecyclerView) findViewById(R.id.milestonelist);

        reportSpinner= findViewById(R.id.reportSpinner);

        rewardDocLayout = (RelativeLayout) findViewById(R.id.rewardDocLayout);

        cardRewardLayout = findViewById(R.id.cardRewardLayout);
        cardRewardLayout.setVisibility(View.GONE);

        mSEEnterBounsLinkDialog = new SEEnterBounsLinkDialog();
        mSEEnterBounsLinkDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.LocationDialog);
        mSEEnterBounsLinkDialog.setBonusLinkNumberListener(this);


        // The currency symbol is drawn as a left drawable inside the target field, so the user
        // types only the number.
        TextDrawable drawable = new TextDrawable(getResources(), currencySymbol, Gravity.NO_GRAVITY);
        targetMonthEditText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        targetMonthEditText.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.mar_5));

        // Country rules run after every view lookup and before the listeners are attached.
        setCountryWiseLayout();

        setEventListeners();

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLoadingProgress.setVisibility(View.GONE);
                paginationProgressBar.setVisibility(View.GONE);
                onBackPressed();
            }
        });


        boolean isMYS = CountryCodeProvider.getCountryCode().equalsIgnoreCase("MYS");

        // Run last so a redirect to another screen happens after setup is done.
        handleBatchCustomPayload(getIntent());

        totalRewardPointsTextView.setTypeface(RetailUtils.loadTypeface("Nunito-Bold.ttf"));
    }

    /**
     * Applies country rules. Malaysia hides the target row and text. Vietnam shows the claim card
     * for electricians. Egypt hides the sales section, matched case-sensitively here. India
     * renames the claim button for electricians.
     */
    private void setCountryWiseLayout() {

        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("MYS")) {

            if (rl_target_edit != null) {
                rl_target_edit.setVisibility(View.GONE);
            }

            if (targetRateTextView != null) {
                targetRateTextView.setVisibility(View.GONE);
            }
        }

        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM")) {

            if (RetailUtils.isElectricianUser()) {
                cardRewardClaim.setVisibility(View.VISIBLE);
            }
        }

        if (CountryCodeProvider.getCountryCode().equals("EGY")) {
            salesInfoLayout.setVisibility(View.GONE);
        }

        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND")) {
            if (RetailUtils.isElectricianUser()) {
                mbtnClaim.setText(getString(R.string.redeem_your_reward_points));
            }
        }
    }

    /**
     * Logs one selection event and one empty event for opening the rewards screen.
     */
    private void sendAnalyticsData() {
        AnalyticsLogger.logContentSelected("Number of times Rewards Screen is tapped",
                "Number of times Rewards Screen is tapped",
                "Number of times Rewards Screen is tapped");

        AnalyticsLogger.logEmptyEvent("Number of times Rewards Screen is tapped",
                "Number of times Rewards Screen is tapped",
                "Number of times Rewards Screen is tapped");


    }

    /**
     * Logs a single reward page visit event with a one-entry map.
     */
    private void setAppsFlyerEventTapped() {

        Map<String, Object> contactSEEventMap = new HashMap<>();
        contactSEEventMap.put("Reward page visited", "reward page visited");
        Analytics.logEvent(this, contactSEEventMap, "Reward page visited");

    }

    /**
     * India's gate before redemption: loads the profile and saves it, then checks that ID
     * documents are filled and verified. An electrician without a UPI id is prompted on up to
     * three taps, counted in preferences under "count_upi": counts 0, 1 and 2 prompt and add one,
     * count 3 goes straight to the list. Only the spinner is shown here, without blocking touches,
     * and finally hides it.
     */
    private void getUserProfileFromNetwork() {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());

        mLoadingProgress.setVisibility(View.VISIBLE);

        RetailApi.getInstance().fetchProfileDetails(headerMap).enqueue(new Callback<ProfileData>() {
            @Override
            public void onFailure(Call<ProfileData> call, Throwable t) {
                mLoadingProgress.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {
                try {
                    if (response.isSuccessful()) {
                        ProfileData profileData = response.body();
                        if (profileData != null) {

                            // Saved first because isPanAadharGSTUpdated and isUPISaved read the
                            // stored profile, not this response.
                            RetailDatabaseHelper.getInstance().saveProfile(profileData);
                            if (!isPanAadharGSTUpdated()) {
                                showUpdatePanAadharAlert();
                            } else {
                                if (isPanAadharVerified()) {

                                    if (RetailUtils.isElectricianUser()) {

                                        int value = PrefsHelper.getInt(SERewardsActivity.this, "count_upi");

                                        if (!isUPISaved() && value < 3) {
                                            value++;
                                            PrefsHelper.saveInt(SERewardsActivity.this, "count_upi", value);
                                            showUPIUpdateAlert();
                                        } else {
                                            Batch.User.trackEvent("viewed_page", "Redemption Page");
                                            SERetailApp.getInstance().logScreenView("Redemption Page");
                                            Intent intent = new Intent(SERewardsActivity.this, SERedeemListActivity.class);
                                            startActivity(intent);
                                        }
                                    } else {
                                        Batch.User.trackEvent("viewed_page", "Redemption Page");
                                        SERetailApp.getInstance().logScreenView("Redemption Page");
                                        Intent intent = new Intent(SERewardsActivity.this, SERedeemListActivity.class);
                                        startActivity(intent);
                                    }

                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mLoadingProgress.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Requires a filled PAN card and, for electricians, a filled Aadhar card, or for other users a
     * filled GST proof. An empty proof list returns false at once. When a type appears more than
     * once, the last one in the list sets its flag.
     */
    private boolean isPanAadharGSTUpdated() {

        List<ProfilePhoto> idProofs = RetailDatabaseHelper.getInstance().getUserProfile().getUser().getIdProofs();
        if (idProofs.isEmpty()) {
            return false;
        }
        boolean isPANUpdated = false;
        boolean isGSTAadharUpdated = false;

        // The last matching proof of each kind decides its flag
        for (ProfilePhoto proofPhoto : idProofs) {
            if (proofPhoto.getIdType() != null) {
                if (proofPhoto.getIdType().equalsIgnoreCase("PAN Card")) {
                    isPANUpdated = isNotEmptyData(proofPhoto.getDocument()) && isNotEmptyData(proofPhoto.getIdNumber());
                }


                if (RetailUtils.isElectricianUser()) {

                    if (proofPhoto.getIdType().equalsIgnoreCase("Aadhar Card")) {
                        // An Aadhar proof counts with either document field present, but it always
                        // needs its id number.
                        isGSTAadharUpdated = (isNotEmptyData(proofPhoto.getDocument()) ||
                                isNotEmptyData(proofPhoto.getDocument1())) &&
                                isNotEmptyData(proofPhoto.getIdNumber());
                    }
                } else {
                    if (proofPhoto.getIdType().equalsIgnoreCase("GST")) {
                        isGSTAadharUpdated = isNotEmptyData(proofPhoto.getDocument()) &&
                                isNotEmptyData(proofPhoto.getIdNumber());
                    }

                }
            }
        }

        return isPANUpdated && isGSTAadharUpdated;
    }

    /**
     * Whitespace-only text counts as empty, e.g. "  " gives false.
     */
    private boolean isNotEmptyData(String data) {
        return data != null && !data.trim().isEmpty();
    }

    /**
     * Judges verification from two status strings. Both null returns false with no dialog. Either
     * "Rejected" shows the rejection dialog and returns false. Otherwise either "Pending" shows
     * the pending dialog and returns false. Any other pair returns true. PAN "Approved" with
     * Aadhar "Pending" shows the pending dialog and blocks redemption.
     */
    private boolean isPanAadharVerified() {

        String panCardStatus = SERetailApp.getInstance().getCampaignId();
        String adharCardStatus = SERetailApp.getInstance().getPendingDeepLink();
        if (panCardStatus == null && adharCardStatus == null) {
            return false;
        } else {
            String message;
            String positiveBtnText;
            String negativeBtnText;

            String status = "Rejected";

            if ("Rejected".equalsIgnoreCase(panCardStatus) || "Rejected".equalsIgnoreCase(adharCardStatus)) {
                message = getString(R.string.str_id_proof_rejected);
                positiveBtnText = getString(R.string.go_to_profile);
                negativeBtnText = getString(R.string.cancel_str);


            } else {
                status = "Pending";
                if ("Pending".equalsIgnoreCase(panCardStatus) || "Pending".equalsIgnoreCase(adharCardStatus)) {
                    message = getString(R.string.str_id_proof_pending);
                    positiveBtnText = getString(R.string.OK);
                    // An empty negative label leaves the pending dialog with just its OK button.
                    negativeBtnText = "";

                } else {
                    return true;
                }
            }

            showAlertDialog(message, positiveBtnText, negativeBtnText,status);
            return false;
        }
    }

    /**
     * The positive button opens the profile only for a rejection; for a pending status it just
     * closes the dialog.
     */
    private void showAlertDialog(String message, String positiveBtnText, String negativeBtnText,String status) {
        //let's show the error on the Dialog, with button and their actions
        DialogUtils.helper.showInfoDialog(SERewardsActivity.this, getString(R.string.str_id_proof),
                message, positiveBtnText, negativeBtnText, isPositiveButtonClick -> {
                    if (isPositiveButtonClick) {
                        if (status.equalsIgnoreCase("Rejected")){
                            Intent intent = new Intent(SERewardsActivity.this, SEProfileActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    }
                });
    }


    /**
     * Asks the user to finish the required ID fields; a positive answer opens the profile screen
     * with SINGLE_TOP.
     */
    private void showUpdatePanAadharAlert() {
        DialogUtils.helper.showConfirmDialog(
                getString(R.string.complete_mandatory_fields),
                getString(R.string.update_profile_for_redemption),
                getString(R.string.cancel_str), getString(R.string.go_to_profile), SERewardsActivity.this, isPositiveButtonClick -> {
                    new StringBuilder().append("onClick isConfirmed: ").append(isPositiveButtonClick);
                    if (isPositiveButtonClick) {

                        Intent intent = new Intent(SERewardsActivity.this, SEProfileActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                });

    }

    /**
     * A UPI id made only of spaces counts as not saved.
     */
    private boolean isUPISaved() {
        return !RetailDatabaseHelper.getInstance().getUserProfile().getmUPI().trim().isEmpty();
    }

    /**
     * Prompts for a UPI id; a positive answer opens the profile, and a negative one records the
     * view and opens redemption anyway.
     */
    private void showUPIUpdateAlert() {

        DialogUtils.helper.showConfirmDialog(
                getString(R.string.need_upi_message),
                getString(R.string.upi_hint),
                getString(R.string.cancel_str), getString(R.string.go_to_profile), SERewardsActivity.this, isPositiveButtonClick -> {
                    new StringBuilder().append("onClick isConfirmed: ").append(isPositiveButtonClick);
                    if (isPositiveButtonClick) {

                        Intent intent = new Intent(SERewardsActivity.this, SEProfileActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else {
                        Batch.User.trackEvent("viewed_page", "Redemption Page");
                        SERetailApp.getInstance().logScreenView("Redemption Page");
                        Intent intent = new Intent(SERewardsActivity.this, SERedeemListActivity.class);
                        startActivity(intent);
                    }
                });
    }

    /**
     * Checks the bonus link status and, on status "success", goes on to load the card number.
     */
    private void getBonusLinkStatus() {

        RetailApi.getInstance().fetchBonusLinkData(RetailDatabaseHelper.getInstance().getAccessToken()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        ResponseBody responseObject = response.body();
                        JSONObject responseObj = null;
                        responseObj = new JSONObject(responseObject.string());
                        responseObj.toString();
                        if (responseObj.has("status")) {
                            final String status = responseObj.getString("status");
                            if (status.equalsIgnoreCase("success")) {
                                getBonusLinkNumber();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    /**
     * Loads the user's bonus link card number. JSON null comes back from getString as the text
     * "null", which is treated as no card and only hides the overlay; any other value goes to
     * getBLPoints.
     */
    private void getBonusLinkNumber() {

        RetailApi.getInstance().fetchBonusLinkUserData(RetailDatabaseHelper.getInstance().getAccessToken()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        ResponseBody responseObject = response.body();
                        JSONObject obj = new JSONObject(responseObject.string());

                        new StringBuilder().append("obj : ").append(obj.getString("bonuslink"));

                        if (obj.has("bonuslink")) {

                            if (!obj.getString("bonuslink").equalsIgnoreCase("null")) {

                                getBLPoints(obj.getString("bonuslink"));

                            } else {

                                hideProgressBar();

                            }

                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the card number to the bonus link endpoint and reads the result. An invalid or unknown
     * card shows a message, relabels the claim button and opens the number dialog. A valid card
     * replaces the points text with the "tatalPoint" total, and in Malaysia puts the available
     * bonus points on the claim button.
     */
    private void getBLPoints(String blnumber) {

        showLoadingOverlay();

        SEBonusLinkModel numberModel = new SEBonusLinkModel();
        // The number is sent as a long, so it must be all digits.
        numberModel.setCardNumber(Long.parseLong(blnumber.toString()));

        RetailApi.getInstance().submitBonusLink(RetailDatabaseHelper.getInstance().getAccessToken(), numberModel).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgressBar();
                Toast.makeText(SERewardsActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                new StringBuilder().append("error :: ").append(t.getMessage());
                isBLPointsAvailable = false;
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                hideProgressBar();
                try {
                    if (response.isSuccessful()) {
                        ResponseBody responseObject = response.body();
                        JSONObject responseObj = new JSONObject(responseObject.string());

                        new StringBuilder().append("responseObject  :: ").append(responseObj);

                        if (!responseObj.getBoolean("cardNumberValid")) {
                            ToastHelper.showToast(10000L, Toast.makeText(SERewardsActivity.this, getString(R.string.update_bl_number), Toast.LENGTH_LONG));
                            mbtnClaim.setText(getString(R.string.update_bl_button));
                            enterBonusLinkNumber();
                            isBLPointsAvailable = false;
                        } else if (!responseObj.getBoolean("cardExist")) {
                            ToastHelper.showToast(10000L, Toast.makeText(SERewardsActivity.this, getString(R.string.enter_bl), Toast.LENGTH_LONG));
                            mbtnClaim.setText(getString(R.string.update_bl_button));
                            enterBonusLinkNumber();

                            isBLPointsAvailable = false;
                        } else {
                            double rewardPoints = Double.parseDouble(responseObj.getString("tatalPoint"));

                            totalRewardPointsTextView.setText(RetailUtils.formatDecimalTwoPlaces(String.valueOf(rewardPoints)));

                            if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("MYS")) {

                                long availableBonus = Math.round(responseObj.getLong("availableBonusPoints"));
                                mbtnClaim.setText(getString(R.string.redeem_str) + " " + availableBonus + " " + getString(R.string.bonus_link_points_redeem));
                                isBLPointsAvailable = true;

                            }

                        }
                    } else {
                        JSONObject errorResponse = new JSONObject(response.errorBody().string());
                        if (errorResponse.has("error")) {
                            final String errorStr = errorResponse.getString("error");

                            ToastHelper.showToast(10000L, Toast.makeText(SERewardsActivity.this, errorStr, Toast.LENGTH_LONG));
                        }
                        isBLPointsAvailable = false;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    isBLPointsAvailable = false;
                }
            }
        });
    }

    /**
     * Shows the number dialog with empty arguments, and only while it is not already showing, so
     * repeated failures do not stack dialogs.
     */
    public void enterBonusLinkNumber() {

        if (mSEEnterBounsLinkDialog != null) {
            if (!mSEEnterBounsLinkDialog.isIsDialogShowing()) {
                Bundle args = new Bundle();
                mSEEnterBounsLinkDialog.setArguments(args);
                mSEEnterBounsLinkDialog.show(getSupportFragmentManager(), "bonus_link_dialog");
            }
        }
    }


    /**
     * Passes the card number to the login dialog under "BUNDLE_BONUS_LINK_NUMBER" before showing
     * it.
     */
    public void showBonusLinkLogin(String blnumber) {

        if (mSEMYBonuslinkLoginDialogFragment != null) {
            Bundle args = new Bundle();
            args.putString("BUNDLE_BONUS_LINK_NUMBER", blnumber);
            mSEMYBonuslinkLoginDialogFragment.setArguments(args);
            mSEMYBonuslinkLoginDialogFragment.show(getSupportFragmentManager(), "bonus_link_dialog");
        }
    }


    /**
     * Handles the dialog's result the same way as getBLPoints, except that a bad card does not
     * reopen the dialog. Any parse failure clears isBLPointsAvailable.
     */
    @Override
    public void onBounsLinkNumberSuccess(String successResponse) {

        try {

            JSONObject responseObj = new JSONObject(successResponse);

            if (!responseObj.getBoolean("cardNumberValid")) {
                ToastHelper.showToast(10000L, Toast.makeText(SERewardsActivity.this, getString(R.string.update_bl_number), Toast.LENGTH_LONG));
                mbtnClaim.setText(getString(R.string.update_bl_button));
                isBLPointsAvailable = false;
            } else if (!responseObj.getBoolean("cardExist")) {
                ToastHelper.showToast(10000L, Toast.makeText(SERewardsActivity.this, getString(R.string.enter_bl), Toast.LENGTH_LONG));
                mbtnClaim.setText(getString(R.string.update_bl_button));
                isBLPointsAvailable = false;
            } else {
                double rewardPoints = Double.parseDouble(responseObj.getString("tatalPoint"));

                totalRewardPointsTextView.setText(RetailUtils.formatDecimalTwoPlaces(String.valueOf(rewardPoints)));

                if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("MYS")) {

                    long availableBonus = Math.round(responseObj.getLong("availableBonusPoints"));
                    mbtnClaim.setText(getString(R.string.redeem_str) + " " + availableBonus + " " + getString(R.string.bonus_link_points_redeem));
                    isBLPointsAvailable = true;

                }
            }

        } catch (Exception ex) {
            isBLPointsAvailable = false;
        }
    }

    @Override
    public void onBounsLinkNumberFailure(String errorMessage) {
        isBLPointsAvailable = false;
    }

    /**
     * After a bonus link login the bonus card is shown with its label followed by 0.
     */
    @Override
    public void onBounsLinkLoginSuccess(String response) {
        cardBonusLayout.setVisibility(View.VISIBLE);
        tvBonuslinkCardNo.setText(getString(R.string.bonus_link_points) + "0");
    }

    @Override
    public void onBounsLinkLoginFailure(String errorResponse) {

        cardBonusLayout.setVisibility(View.GONE);

    }

    /**
     * Reacts to a push payload bundle under "batchPushPayload"; without one nothing happens. In
     * Thailand and the Philippines a "rewards" tutorial id opens the tutorial; any other id
     * replaces this screen with the Thai rewards screen and finishes this one. Elsewhere only the
     * "rewards" id does anything, opening the tutorial.
     */
    public void handleBatchCustomPayload(Intent intent) {
        //Extracts the bundle from the intent
        Bundle extras = intent.getBundleExtra("batchPushPayload");
        if (extras != null) {
            String tutorialID = extras.getString("tutorial_id");
            String countryCode = SERetailApp.getInstance().getCountryIso();
            if (countryCode.equalsIgnoreCase("THA") || countryCode.equalsIgnoreCase("PHL")) {
                if (tutorialID != null && tutorialID.equalsIgnoreCase("rewards")) {
                    openTutorialsActivity();
                } else {
                    Intent thaRewardsIntent = new Intent(SERewardsActivity.this, SETHARewardsActivity.class);
                    startActivity(thaRewardsIntent);
                    finish();
                }
            } else if (tutorialID != null && tutorialID.equalsIgnoreCase("rewards")) {
                openTutorialsActivity();
            }
        }
    }

    /**
     * Opens the tutorial screen as if launched from home, with the redeem gift help topic as its
     * feature name.
     */
    private void openTutorialsActivity() {

        Intent tutIntent = new Intent(SERewardsActivity.this, SETutorialActivityV2.class);
        tutIntent.putExtra("fromHomeScreen", true);
        tutIntent.putExtra("helpFeatureName", SERewardsActivity.this.getString(R.string.help_redeem_gift));
        startActivity(tutIntent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
