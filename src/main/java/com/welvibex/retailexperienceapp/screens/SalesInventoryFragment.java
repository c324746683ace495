/*
 * Shows one of three retail graphs, picked by the graph type in the arguments: a pie chart of
 * inventory or sales value by category, or a bar chart of sell-in amounts by month, quarter or
 * year. Pie data comes from the arguments or from the inventory listener and goes through
 * drawPieChart, which also rebuilds the custom legend and the total line. On each resume, for
 * Malaysia only, bar data is fetched from the retail API and parsed into sellThroughModel. It is
 * redrawn when it arrives and whenever the duration spinner changes. The download icon starts a
 * PDF service for the current sell-through data, and a local broadcast carrying the file path
 * opens the finished PDF in a viewer.
 */
package com.welvibex.retailexperienceapp.screens;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.api2.RetailApi;
import app.common.AnalyticsLogger;
import app.common.CountryCodeProvider;
import app.database.RetailDatabaseHelper;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.rewards.models.SalesReport;
import com.welvibex.retailexperienceapp.screens.models.QuarterlyZymeReport;
import com.welvibex.retailexperienceapp.screens.models.SESalesInventoryModel;
import com.welvibex.retailexperienceapp.screens.models.SESellThroughGraphModel;
import com.welvibex.retailexperienceapp.screens.models.YearlyZymeReport;
import com.welvibex.retailexperienceapp.screens.models.ZymeReport;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import org.json.JSONObject;

import app.home.InventoryListener;

import okhttp3.ResponseBody;

import com.google.gson.Gson;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;

import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

/**
 * Views are bound in onCreateView before any drawing. When the host is HomeScreenActivityV2,
 * onResume registers this fragment as the inventory listener, so inventory updates reach
 * onInventoryLoaded only after the first resume.
 */
public class SalesInventoryFragment extends Fragment implements InventoryListener {

    public TextView descriptionText;
    public PieChart pieChart;
    public LinearLayout legendLayout;
    public ImageView infoIcon;
    public String tag = SalesInventoryFragment.class.getSimpleName();
    public BarChart barChart;
    /**
     * Bar data last built by a draw method. applyBarChartSettings hands this field to the chart,
     * so it must be assigned first.
     */
    public com.github.mikephil.charting.data.BarData chartData;
    /**
     * Set only by pdfReceiver, just before openPdf reads it.
     */
    public String pdfFilePath;
    public Spinner durationSpinner;
    public ImageView downloadIcon;
    public ProgressBar progressWheel, loadingProgress;
    /**
     * Chooses which chart is shown and which category value feeds the pie. It is read from the
     * arguments and must not be null, because updateGraphVisibility switches on it.
     */
    public GraphType graphType;
    public TextView warningText;
    /**
     * Latest inventory and sales breakdown, kept so that onResume can redraw the pie after the
     * view is recreated.
     */
    public SESalesInventoryModel inventoryModel;
    /**
     * Sell-through reports parsed from the API. This is null until the first successful response,
     * and both the spinner listener and the download click check it before use.
     */
    public SESellThroughGraphModel sellThroughModel;
    public HorizontalScrollView barChartScroll;

    /**
     * Registered with LocalBroadcastManager for ACTION_PDF_FILE_COMPLETE in onCreateView and
     * unregistered in onDestroy. A broadcast without the path extra is ignored.
     */
    public BroadcastReceiver pdfReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent.getExtras()) {
                Bundle extras = intent.getExtras();
                if (extras.containsKey("BUNDLE_PDF_FILE_PATH")) {
                    pdfFilePath = extras.getString("BUNDLE_PDF_FILE_PATH");
                    // Hides the wheel that startPdfService showed, then opens the file at the
                    // stored path.
                    progressWheel.setVisibility(View.GONE);
                    openPdf();
                }
            }
        }
    };


    /**
     * Without parsed sell-through data there is nothing to put in a PDF, so the user gets a toast
     * and no service is started.
     */
    private void onDownloadClicked(View view) {
        if (sellThroughModel != null) {
            startPdfService();
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_document), Toast.LENGTH_LONG).show();
        }
    }

    public static String getTag(SalesInventoryFragment salesInventoryFragment) {
        return salesInventoryFragment.tag;
    }

    /**
     * The two pie types differ only in which category value they plot and whether the warning text
     * shows. SELLIN_GRAPH uses the bar chart instead.
     */
    public enum GraphType {
        INVENTORY_GRAPH,
        SALES_GRAPH,
        SELLIN_GRAPH
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inventory_sales_layout, container, false);
        // Arguments are read before bindViews because bindViews ends in updateGraphVisibility,
        // which switches on graphType.
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("BUNDLE_GRAPH_TYPE")) {
                graphType = (GraphType) arguments.getSerializable("BUNDLE_GRAPH_TYPE");
            }

            // Inventory data passed in the arguments is drawn in onResume; later data arrives
            // through onInventoryLoaded.
            if (arguments.containsKey("Inventory data")) {
                inventoryModel = (SESalesInventoryModel) arguments.getSerializable("Inventory data");
            }
        }

        bindViews(view);
        setupDownloadClick();
        RetailUtils.applyTypefaceRecursively(view, "nunito-regular.ttf");
        // Registering here rather than in onResume means a PDF that finishes while the fragment is
        // paused is still received, as long as onDestroy has not run.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).registerReceiver(pdfReceiver, new IntentFilter("ACTION_PDF_FILE_COMPLETE"));
        return view;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(pdfReceiver);
        super.onDestroy();
    }

    /**
     * Looks up every view the other methods use and wires the info icon. It must run before
     * setupDownloadClick and any drawing, since those dereference these fields.
     */
    public void bindViews(View view) {
        descriptionText = (TextView) view.findViewById(R.id.tv_description);
        pieChart = (PieChart) view.findViewById(R.id.salesinventorygraph);
        LinearLayout llGraphOverview = (LinearLayout) view.findViewById(R.id.ll_graph_layout);
        legendLayout = (LinearLayout) view.findViewById(R.id.legendLayout);
        infoIcon = (ImageView) view.findViewById(R.id.iv_information);
        barChart = view.findViewById(R.id.barChart);
        warningText = view.findViewById(R.id.tv_warning);
        barChartScroll = view.findViewById(R.id.scrollViewForBarChart);
        infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog();
            }
        });
        durationSpinner = view.findViewById(R.id.durationSpinner);
        downloadIcon = (ImageView) view.findViewById(R.id.downloadicon);
        progressWheel = view.findViewById(R.id.progressWheel);
        loadingProgress = (ProgressBar) view.findViewById(R.id.pb_loading_progress);
        TextView viewDocument = (TextView) view.findViewById(R.id.viewDocument);

        warningText.setVisibility(View.GONE);
        // The spinner is filled before the visibility switch. Its first item is what
        // startPdfService and fetchSellThroughData read if the user never changes the selection.
        setupDurationSpinner();
        updateGraphVisibility();
    }

    /**
     * Passes the current sell-through model and the spinner's selected label to the PDF generator
     * service. The finished file path comes back through pdfReceiver.
     */
    public void startPdfService() {
        progressWheel.setVisibility(View.VISIBLE);
        Intent intent = new Intent(getActivity(), SESellThroughPdfGeneratorService.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SellTroughModel", sellThroughModel);
        bundle.putString("dataduration", durationSpinner.getSelectedItem().toString());
        intent.putExtras(bundle);
        getActivity().startService(intent);
    }

    /**
     * Wraps the file in a FileProvider content URI, whose authority must match a provider declared
     * in the manifest, and grants the viewer read access. Any failure, including having no PDF
     * viewer installed, is only printed.
     */
    public final void openPdf() {
        try {
            File file = new File(pdfFilePath);
            Uri uri = FileProvider.getUriForFile(getActivity(), "com.welvibex.myschneider_electrician.provider", file);
            Intent pdfOpenIntent = new Intent(Intent.ACTION_VIEW);
            pdfOpenIntent.setDataAndType(uri, "application/pdf");
            // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
            pdfOpenIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            pdfOpenIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(pdfOpenIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows exactly one chart container for the graph type, and only the sales pie shows the
     * warning text. Each entry into the sell-in view is logged to analytics. A null graphType
     * throws here, because switching on an enum reads its ordinal.
     */
    public final void updateGraphVisibility() {
        switch (graphType) {
            case INVENTORY_GRAPH:
                barChartScroll.setVisibility(View.GONE);
                pieChart.setVisibility(View.VISIBLE);
                warningText.setVisibility(View.GONE);
                break;
            case SALES_GRAPH:
                barChartScroll.setVisibility(View.GONE);
                pieChart.setVisibility(View.VISIBLE);
                warningText.setVisibility(View.VISIBLE);
                break;
            case SELLIN_GRAPH:
                pieChart.setVisibility(View.GONE);
                warningText.setVisibility(View.GONE);
                barChartScroll.setVisibility(View.VISIBLE);
                trackSellThroughView();
                break;
        }
    }

    /**
     * Item order sets the default: position 0, monthly, is selected when the adapter is attached,
     * so the first bar chart drawn after data arrives is the monthly one.
     */
    public final void setupDurationSpinner() {

        List<String> snapshotfrequency = new ArrayList<String>();
        snapshotfrequency.add(getString(R.string.monthly));
        snapshotfrequency.add(getString(R.string.quarterly));
        snapshotfrequency.add(getString(R.string.yearly));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, snapshotfrequency);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        durationSpinner.setAdapter(dataAdapter);
        durationSpinner.setOnItemSelectedListener(new DurationSelectedListener());
    }

    /**
     * Redraws the bar chart for the picked period. While sellThroughModel is still null it returns
     * early, so the first bar chart is drawn by fetchSellThroughData instead.
     */
    public class DurationSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            String duration = parent.getItemAtPosition(pos).toString();
            if (sellThroughModel == null) {
                return;
            }
            // Labels are compared against the same localized strings that filled the adapter, so
            // they match in any app language.
            if (duration.equalsIgnoreCase(getString(R.string.monthly))) {
                getTag(SalesInventoryFragment.this);
                drawMonthlyChart();
            } else if (duration.equalsIgnoreCase(getString(R.string.quarterly))) {
                getTag(SalesInventoryFragment.this);
                drawQuarterlyChart();
            } else if (duration.equalsIgnoreCase(getString(R.string.yearly))) {
                getTag(SalesInventoryFragment.this);
                drawYearlyChart();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * All three draw methods share one sequence: build the data, attach it with
     * applyBarChartSettings, set the bar width and x axis, then call configureBarChart. Any
     * exception is printed, and the draw stops there; an example is fewer than twelve monthly
     * reports.
     */
    public final void drawMonthlyChart() {
        try {
            barChart.setDrawValueAboveBar(true);

            chartData = buildMonthlyBarData(sellThroughModel);
            applyBarChartSettings();

            // Entries sit one x unit apart, so a width of 0.6 leaves a 0.4 gap between
            // neighbouring bars.
            float barWidth = 0.6f;

            chartData.setBarWidth(barWidth);
            com.github.mikephil.charting.components.XAxis xAxis = barChart.getXAxis();
            xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            // configureBarChart runs last, so its axis minimum of -0.5 and its granularity setting
            // replace the ones set in this block.
            xAxis.setLabelCount(12);
            xAxis.setAxisMinimum(0f);
            xAxis.setGranularity(1);
            xAxis.setGranularityEnabled(true);
            // A new formatter is built on each draw, so its label lists reflect the current date
            // and the latest parsed reports.
            xAxis.setValueFormatter(new SalesInventoryFragment.TimeAxisFormatter(SalesInventoryFragment.Period.MONTHLY));
            xAxis.setTextSize(getResources().getDimension(R.dimen.text_size_3));
            configureBarChart();
            barChart.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void drawQuarterlyChart() {
        try {
            barChart.setDrawValueAboveBar(true);

            // buildQuarterlyBarData returns null when there is no quarterly list. The setBarWidth
            // call below then throws, and the catch ends the draw.
            chartData = buildQuarterlyBarData(sellThroughModel);
            applyBarChartSettings();

            float barWidth = 0.6f;

            chartData.setBarWidth(barWidth);
            com.github.mikephil.charting.components.XAxis xAxis = barChart.getXAxis();
            xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setLabelCount(12);
            xAxis.setAxisMinimum(0f);
            xAxis.setGranularity(1);
            xAxis.setGranularityEnabled(true);
            // Quarter labels come from the reports' start and end dates, read in the same list
            // order as the bars.
            xAxis.setValueFormatter(new SalesInventoryFragment.TimeAxisFormatter(SalesInventoryFragment.Period.QUARTERLY));
            xAxis.setTextSize(getResources().getDimension(R.dimen.text_size_3));
            configureBarChart();
            barChart.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void drawYearlyChart() {
        try {
            barChart.setDrawValueAboveBar(true);

            // Yearly bars use list order for x, matching getYearLabels, which reads the same list
            // in the same order.
            chartData = buildYearlyBarData(sellThroughModel);
            applyBarChartSettings();

            float barWidth = 0.6f;

            chartData.setBarWidth(barWidth);
            com.github.mikephil.charting.components.XAxis xAxis = barChart.getXAxis();
            xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setLabelCount(12);
            xAxis.setAxisMinimum(0f);
            xAxis.setGranularity(1);
            xAxis.setGranularityEnabled(true);
            xAxis.setValueFormatter(new SalesInventoryFragment.TimeAxisFormatter(SalesInventoryFragment.Period.YEARLY));
            xAxis.setTextSize(getResources().getDimension(R.dimen.text_size_3));
            configureBarChart();
            barChart.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared final styling for all three periods: only the left axis is drawn, starting at zero,
     * and the legend sits inside the chart. It reads the chart's data to set the axis maximum, so
     * applyBarChartSettings must have set the data first.
     */
    public final void configureBarChart() {
        barChart.getAxisLeft().setDrawGridLines(false);
        barChart.getXAxis().setDrawGridLines(false);
        barChart.getXAxis().setGranularityEnabled(false);
        barChart.getAxisRight().setDrawGridLines(false);
        barChart.getAxisRight().setDrawAxisLine(false);
        barChart.getAxisRight().setDrawLabels(false);
        barChart.getAxisLeft().setDrawLabels(true);
        barChart.getAxisLeft().setDrawAxisLine(true);
        barChart.getAxisLeft().setAxisMinimum(0f);
        // Hide the description
        barChart.getDescription().setEnabled(false);
        barChart.setHorizontalScrollBarEnabled(true);
        // Called after setData, because the chart computes the visible range from its data. At
        // most twelve x units are shown at once.
        barChart.setVisibleXRangeMaximum(12f);
        barChart.invalidate();

        barChart.setExtraBottomOffset(10);
        barChart.setDrawMarkers(false);
        barChart.setHighlightPerTapEnabled(true);
        Legend l = barChart.getLegend();
        l.setTextSize(10f);
        l.setXEntrySpace(5f);
        l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        l.setDrawInside(true);

        if (barChart != null) {
            Paint legendPaint = barChart.getPaint(Chart.PAINT_LEGEND_LABEL);
            if (legendPaint != null)
                legendPaint.setTextSize(getResources().getDimension(R.dimen.text_size_2));
        }
        // Pads the x range. With twelve monthly bars at x 0 to 11, getXMax is 11 and the axis runs
        // from -0.5 to 13.5, so the first bar is not clipped at the left edge and space is left
        // after the last bar.
        barChart.getXAxis().setAxisMinimum(-0.5f);
        barChart.getXAxis().setAxisMaximum(barChart.getData().getXMax() + 2.5f);
    }

    /**
     * Attaches chartData and turns off zooming, scaling and double-tap zoom, so the shown range is
     * set only by configureBarChart.
     */
    public final void applyBarChartSettings() {
        barChart.setData(chartData);
        barChart.setHorizontalScrollBarEnabled(true);
        barChart.setDrawGridBackground(false);
        barChart.setPinchZoom(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setVerticalScrollBarEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.setHighlightFullBarEnabled(false);
        barChart.getLegend().setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
    }

    public final void setupDownloadClick() {
        downloadIcon.setOnClickListener(view -> onDownloadClicked(view));

    }

    /**
     * Logs one analytics event each time updateGraphVisibility shows the sell-in bar chart.
     */
    public final void trackSellThroughView() {
        AnalyticsLogger.logContentSelected("sellthroughgraphvisted", "Number of times View Sell Through Graph is tapped", "Number of times View Sell Through Graph is tapped");
    }

    /**
     * Runs on every return to the fragment. It re-registers as the inventory listener, redraws any
     * stored pie data and refetches sell-through data, so both charts reflect the newest state.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only this host activity delivers inventory updates. Under any other host, the pie is
        // drawn only from stored or argument data.
        if (getActivity() instanceof HomeScreenActivityV2) {
            ((HomeScreenActivityV2) getActivity()).addInventoryListener(this);
        }

        if (inventoryModel != null) {
            drawPieChart(inventoryModel);
        }

        // Sell-through data is only fetched for Malaysia
        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("MYS")) {
            fetchSellThroughData();
        }
    }

    /**
     * Stores the model and draws it on the main looper, since chart views must be touched on the
     * UI thread and this method does not fix its caller's thread. A null model is ignored and the
     * previous pie stays.
     */
    @Override
    public void onInventoryLoaded(SESalesInventoryModel inventoryModel) {
        isResumed();
        if (inventoryModel != null) {
            this.inventoryModel = inventoryModel;
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    drawPieChart(inventoryModel);
                }
            });
        }
    }


    /**
     * Builds pie entries for the current graph type from categories whose value is positive. Each
     * entry's label is the currency symbol followed by the locale-formatted value. For example,
     * stock value 1500 gives a slice of size 1500 with a label such as the symbol plus 1,500 in a
     * comma-grouping locale. Any other graph type gives an empty pie. A bad colour code or a
     * missing field is printed and stops the draw.
     */
    public void drawPieChart(SESalesInventoryModel inventoryModel) {
        try {
            pieChart.getDescription().setEnabled(false);

            pieChart.setUsePercentValues(false);
            pieChart.setEntryLabelColor(getResources().getColor(R.color.colorTextBlack1));
            pieChart.setDrawEntryLabels(true);       //enable pieChart text
            pieChart.setDrawHoleEnabled(true);
            // A 70 percent hole turns the pie into a ring. The extra offsets leave room for the
            // labels drawn outside the slices.
            pieChart.setHoleRadius(70f);
            int padding = 25;
            pieChart.setExtraOffsets(43, padding, 40, padding);

            ArrayList<PieEntry> yValues = new ArrayList<>();
            ArrayList<Integer> pieColor = new ArrayList<>();
            DecimalFormat df = new DecimalFormat("##,##,###");

            // Each slice's colour is added to pieColor alongside its entry, in both branches.
            if (graphType == GraphType.SALES_GRAPH) {
                SESalesInventoryModel.Sales sales = inventoryModel.getSales();
                if (sales != null) {
                    List<SESalesInventoryModel.Category> categories = sales.getCategories();
                    if (categories != null) {
                        for (SESalesInventoryModel.Category category : categories) {
                            // Zero or negative values get no slice, but populateLegend still lists
                            // those categories and adds them to the total.
                            if (category.getSalesValue() > 0) {
                                yValues.add(new PieEntry((float) category.getSalesValue(), RetailUtils.getCurrencySymbol(inventoryModel.getCurrency()) + RetailUtils.formatDoubleForLocale(category.getSalesValue(), CountryCodeProvider.getLocale())));
                                pieColor.add(Color.parseColor(category.getColorCode()));
                            }
                        }
                    }
                }
            } else if (graphType == GraphType.INVENTORY_GRAPH) {
                SESalesInventoryModel.Inventory inventory = inventoryModel.getInventory();
                if (inventory != null) {
                    List<SESalesInventoryModel.Category> categories = inventory.getCategories();
                    if (categories != null) {

                        for (SESalesInventoryModel.Category category : categories) {
                            if (category.getStockValue() > 0) {
                                yValues.add(new PieEntry((float) category.getStockValue(), RetailUtils.getCurrencySymbol(inventoryModel.getCurrency()) + RetailUtils.formatDoubleForLocale(category.getStockValue(), CountryCodeProvider.getLocale())));
                                pieColor.add(Color.parseColor(category.getColorCode()));
                            }
                        }
                    }
                }
            }

            // The label is empty because the built-in legend is hidden and populateLegend draws
            // its own.
            PieDataSet pieDataSet = new PieDataSet(yValues, "");

            pieDataSet.setColors(pieColor);
            pieDataSet.setValueLineColor(getResources().getColor(R.color.colorTransparent));
            PieData piedata = new PieData();
            // Values are hidden, so the amounts appear only in the entry labels placed outside the
            // slices. The value line colour set above is transparent, so no leader lines are
            // visible.
            pieDataSet.setDrawValues(false);
            piedata.setDataSet(pieDataSet);
            piedata.setValueTextColors(pieColor);
            pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            // The legend rows and total text are refreshed before the data is set and the chart
            // redrawn.
            populateLegend(inventoryModel);
            pieChart.setData(piedata);
            pieChart.setRotationEnabled(false);           //disable Chart Rotation
            pieChart.setDrawEntryLabels(true);
            pieChart.invalidate();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the generic two-button dialog layout as a one-button info popup. The title and message
     * depend on the graph type, the yes button becomes an OK that dismisses, and the no button is
     * hidden. Opening it for the sales graph also logs an analytics event.
     */
    public void showInfoDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_quotation_discard_dialog, null);
        dialogBuilder.setView(dialogView);

        String fontName = "nunito-regular.ttf";
        // The font is applied to the whole activity window, not only to the dialog's views.
        RetailUtils.applyTypefaceRecursively(getActivity().getWindow().getDecorView().getRootView(), fontName);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "nunito-regular.ttf");

        TextView tvScreenTitle = (TextView) dialogView.findViewById(R.id.tv_screen_title);
        tvScreenTitle.setTypeface(typeface);

        TextView tvDiscardMessage = (TextView) dialogView.findViewById(R.id.tv_discard_msg);
        tvDiscardMessage.setTypeface(typeface);

        if (graphType == GraphType.INVENTORY_GRAPH) {
            tvScreenTitle.setText(R.string.inventory);
            tvDiscardMessage.setText(R.string.inventory_graph_info);

        } else if (graphType == GraphType.SALES_GRAPH) {
            trackSellOutView();
            tvScreenTitle.setText(R.string.sellout);
            tvDiscardMessage.setText(R.string.sales_graph_info);

        } else if (graphType == GraphType.SELLIN_GRAPH) {
            tvScreenTitle.setText(R.string.sellin);
            tvDiscardMessage.setText(R.string.sellin_graphinfo);
        }

        final AlertDialog dialog = dialogBuilder.create();

        TextView tvYes = (TextView) dialogView.findViewById(R.id.tv_yes);
        tvYes.setText(getString(R.string.OK));
        tvYes.setTypeface(typeface);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tvNo = (TextView) dialogView.findViewById(R.id.tv_no);
        tvNo.setTypeface(typeface);
        tvNo.setVisibility(View.GONE);

        dialog.show();
    }

    public final void trackSellOutView() {
        AnalyticsLogger.logContentSelected("selloutgraphvisted", "Number of times View Sell Out Graph is tapped", "Number of times View Sell Out Graph is tapped");
    }

    /**
     * Fills legendLayout with one row per category, showing its colour and name, plus the quantity
     * for inventory, and writes the summed value to descriptionText. Rows are found by tag and
     * reused, so repeated calls from onResume and onInventoryLoaded update the same rows rather
     * than adding new ones.
     */
    public void populateLegend(SESalesInventoryModel inventoryModel) {

        try {
            if (inventoryModel != null) {
                ComponentBase legend = pieChart.getLegend();
                legend.setEnabled(false); //Hide the chart's built-in legend

                double totalValue = 0;
                LayoutInflater inflater = LayoutInflater.from(getActivity());

                if (graphType == GraphType.INVENTORY_GRAPH) {
                    List<SESalesInventoryModel.Category> inventoryCategoryList = inventoryModel.getInventory().getCategories();

                    // A null category list leaves the legend rows and the total text as they were.
                    if (inventoryCategoryList == null) {
                        return;
                    }

                    for (int i = 0; i < inventoryCategoryList.size(); i++) {
                        View legendView = findLegendView(inventoryCategoryList, i);
                        if (legendView == null) {
                            legendView = inflater.inflate(R.layout.layout_pie_chart_legend, null);
                            tagLegendView(inventoryCategoryList, i, legendView);
                            legendLayout.addView(legendView);
                        }

                        View llColor = legendView.findViewById(R.id.view_color);
                        // Color.parseColor needs a string such as #RRGGBB. An unparseable code
                        // throws, and the catch ends the legend update part way through the list.
                        llColor.setBackgroundColor(Color.parseColor(inventoryCategoryList.get(i).getColorCode()));

                        TextView legendText = (TextView) legendView.findViewById(R.id.tv_legend_text);
                        legendText.setText(inventoryCategoryList.get(i).getCategory().getCategoryName());
                        legendText.setTextColor(Color.parseColor(inventoryCategoryList.get(i).getColorCode()));

                        TextView qtyText = (TextView) legendView.findViewById(R.id.tv_qty_text);
                        qtyText.setVisibility(View.VISIBLE);
                        // The quantity is turned into a string first because formatDecimalTwoPlaces takes
                        // text.
                        String qty = "" + inventoryCategoryList.get(i).getTotalQty();
                        qtyText.setText("Qty :" + RetailUtils.formatDecimalTwoPlaces(qty));
                        qtyText.setTextColor(Color.parseColor(inventoryCategoryList.get(i).getColorCode()));
                        // The total includes every category, including those with non-positive
                        // values that drawPieChart leaves out; values 100, 0 and 50 give 150.
                        totalValue = totalValue + inventoryCategoryList.get(i).getStockValue();
                    }
                    String currencySymbol = RetailUtils.getCurrencySymbol(inventoryModel.getCurrency());
                    // totalValue is turned into a string so the string-based formatter can apply
                    // the locale's digit grouping.
                    String formattedTotal = RetailUtils.formatStringNumberForLocale("" + totalValue, CountryCodeProvider.getLocale());
                    descriptionText.setText(getString(R.string.total_inventory_str) + " : " + currencySymbol + formattedTotal);

                } else if (graphType == GraphType.SALES_GRAPH) {
                    List<SESalesInventoryModel.Category> salesCategoryList = inventoryModel.getSales().getCategories();

                    if (salesCategoryList == null) {
                        return;
                    }

                    for (int i = 0; i < salesCategoryList.size(); i++) {
                        View legendView = findLegendView(salesCategoryList, i);
                        if (legendView == null) {
                            legendView = inflater.inflate(R.layout.layout_pie_chart_legend, null);
                            tagLegendView(salesCategoryList, i, legendView);
                            legendLayout.addView(legendView);
                        }

                        View llColor = legendView.findViewById(R.id.view_color);
                        llColor.setBackgroundColor(Color.parseColor(salesCategoryList.get(i).getColorCode()));

                        TextView legendText = (TextView) legendView.findViewById(R.id.tv_legend_text);
                        legendText.setText(salesCategoryList.get(i).getCategory().getCategoryName());
                        legendText.setTextColor(Color.parseColor(salesCategoryList.get(i).getColorCode()));

                        TextView qtyText = (TextView) legendView.findViewById(R.id.tv_qty_text);
                        // Sales rows show no quantity.
                        qtyText.setVisibility(View.GONE);

                        totalValue = totalValue + salesCategoryList.get(i).getSalesValue();
                    }
                    String currencySymbol = RetailUtils.getCurrencySymbol(inventoryModel.getCurrency());
                    String formattedTotal = RetailUtils.formatStringNumberForLocale("" + totalValue, CountryCodeProvider.getLocale());
                    descriptionText.setText(getString(R.string.total_sales_str) + " : " + currencySymbol + formattedTotal);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds an existing legend row by the category's name, or by its list index when the name is
     * null. tagLegendView must set tags the same way for reuse to work. Two categories with the
     * same name map to the same row.
     */
    public final View findLegendView(List<SESalesInventoryModel.Category> inventoryCategoryList, int index) {
        if (inventoryCategoryList.get(index).getCategory().getCategoryName() != null) {
            return legendLayout.findViewWithTag(inventoryCategoryList.get(index).getCategory().getCategoryName());
        }
        return legendLayout.findViewWithTag(index);
    }

    public final void tagLegendView(List<SESalesInventoryModel.Category> inventoryCategoryList, int index, View legendView) {
        // Uses the same key choice as findLegendView: the name when present, otherwise the boxed
        // index, which findViewWithTag matches with equals.
        legendView.setTag(inventoryCategoryList.get(index).getCategory().getCategoryName() == null ? index : inventoryCategoryList.get(index).getCategory().getCategoryName());
    }





    /**
     * Builds one bar per month from the monthly reports and needs at least twelve of them; with
     * fewer, it throws and the caller's catch stops the draw. A report with a null amount gets no
     * bar, leaving a gap at that x.
     */
    public final com.github.mikephil.charting.data.BarData buildMonthlyBarData(SESellThroughGraphModel sellThroughModel) {
        ArrayList<com.github.mikephil.charting.data.BarEntry> sellIn = new ArrayList<>();
        // The report index runs from 11 down to 0 while x runs from 0 up to 11. So report 0 lands
        // at x 11, the last label (the current month) from getMonthLabels, and report 11 lands at
        // x 0.
        int i = 11;

        // Read the twelve monthly reports in reverse order
        for (int j = 0; j < 12; j++) {
            if (sellThroughModel.getZymeReport().get(i).getAmount() != null) {
                sellIn.add(new com.github.mikephil.charting.data.BarEntry(j, (long) sellThroughModel.getZymeReport().get(i).getAmount().floatValue()));
            }
            i--;
        }

        // All three builders share this style: one blue data set labelled as sell-in sales, with
        // values drawn above the bars and plotted on the left axis.
        com.github.mikephil.charting.data.BarDataSet set1 = new com.github.mikephil.charting.data.BarDataSet(sellIn, getResources().getString(R.string.sellin_sales));
        set1.setColor(getResources().getColor(R.color.colorTextBlue));
        set1.setDrawValues(true);
        set1.setValueTextSize(getResources().getDimension(R.dimen.text_size_3));
        set1.setAxisDependency(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT);
        return new com.github.mikephil.charting.data.BarData(set1);
    }

    public final com.github.mikephil.charting.data.BarData buildQuarterlyBarData(SESellThroughGraphModel sellThroughModel) {
        ArrayList<com.github.mikephil.charting.data.BarEntry> sellIn = new ArrayList<>();

        // A missing quarterly list returns null rather than empty data; drawQuarterlyChart relies
        // on its catch for that case.
        if (sellThroughModel.getQuarterlyZymeReport() == null) {
            return null;
        }

        for (int i = 0; i < sellThroughModel.getQuarterlyZymeReport().size(); i++) {
            if (this.sellThroughModel.getQuarterlyZymeReport().get(i).getAmount() != null) {
                float value = this.sellThroughModel.getQuarterlyZymeReport().get(i).getAmount().floatValue();
                // x is the list index, so a null amount leaves an empty slot rather than shifting
                // the later bars.
                sellIn.add(new com.github.mikephil.charting.data.BarEntry((float) i, value));
            }
        }

        com.github.mikephil.charting.data.BarDataSet set1 = new com.github.mikephil.charting.data.BarDataSet(sellIn, getResources().getString(R.string.sellin_sales));
        set1.setColor(getResources().getColor(R.color.colorTextBlue));
        set1.setDrawValues(true);
        set1.setValueTextSize(getResources().getDimension(R.dimen.text_size_3));
        set1.setAxisDependency(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT);
        return new com.github.mikephil.charting.data.BarData(set1);

    }

    public final com.github.mikephil.charting.data.BarData buildYearlyBarData(SESellThroughGraphModel sellThroughModel) {
        ArrayList<com.github.mikephil.charting.data.BarEntry> sellIn = new ArrayList<>();

        // Each year's x is its list index, in the same order getYearLabels uses for labels.
        for (int i = 0; i < sellThroughModel.getYearlyZymeReportList().size(); i++) {
            if (this.sellThroughModel.getYearlyZymeReportList().get(i).getAmount() != null) {
                float value = this.sellThroughModel.getYearlyZymeReportList().get(i).getAmount().floatValue();
                sellIn.add(new com.github.mikephil.charting.data.BarEntry((float) i, value));
            }

        }

        com.github.mikephil.charting.data.BarDataSet set1 = new com.github.mikephil.charting.data.BarDataSet(sellIn, getResources().getString(R.string.sellin_sales));
        set1.setColor(getResources().getColor(R.color.colorTextBlue));
        set1.setDrawValues(true);
        set1.setValueTextSize(getResources().getDimension(R.dimen.text_size_3));
        set1.setAxisDependency(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT);
        return new com.github.mikephil.charting.data.BarData(set1);
    }

    /**
     * Requests all sell-through reports with the stored access token. On success it replaces
     * sellThroughModel and redraws for the spinner's current period. The loading indicator shows
     * only when there is no earlier data, so refreshes on later resumes happen over the old chart.
     */
    public final void fetchSellThroughData() {

        if (sellThroughModel == null) {
            loadingProgress.setVisibility(View.VISIBLE);
        }

        retrofit2.Call<ResponseBody> sellThroughData = RetailApi.getInstance().getZymeReports(RetailDatabaseHelper.getInstance().getAccessToken());

        // Retrofit on Android delivers these callbacks on the main thread, so the views can be
        // updated directly.
        sellThroughData.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    loadingProgress.setVisibility(View.GONE);
                    // An unsuccessful response only hides the loader, keeping the earlier model
                    // and chart.
                    if (response.isSuccessful()) {

                        sellThroughModel = new SESellThroughGraphModel();
                        // The response body can be read only once, and string() consumes it.
                        JSONObject root = new JSONObject(response.body().string());

                        // The body must hold quarterly, monthly and yearly arrays. getJSONArray
                        // throws a JSONException on a missing key, and the catch below handles it.
                        org.json.JSONArray jsonArray = root.getJSONArray("quarterly");
                        QuarterlyZymeReport[] quarterlyZymeReportArray = new Gson().fromJson(jsonArray.toString(), QuarterlyZymeReport[].class);
                        ArrayList<QuarterlyZymeReport> quarterlyZymeReportArrayList = new ArrayList<>(Arrays.asList(quarterlyZymeReportArray));
                        sellThroughModel.setQuarterlyZymeReport(quarterlyZymeReportArrayList);

                        jsonArray = root.getJSONArray("monthly");
                        ZymeReport[] monthlyZymeReportArray = new Gson().fromJson(jsonArray.toString(), ZymeReport[].class);
                        ArrayList<ZymeReport> monthlyZymeReportArrayList = new ArrayList<>(Arrays.asList(monthlyZymeReportArray));
                        sellThroughModel.setZymeReport(monthlyZymeReportArrayList);

                        jsonArray = root.getJSONArray("yearly");
                        YearlyZymeReport[] yearlyZymeReportArray = new Gson().fromJson(jsonArray.toString(), YearlyZymeReport[].class);
                        ArrayList<YearlyZymeReport> yearlyZymeReportArrayList = new ArrayList<>(Arrays.asList(yearlyZymeReportArray));
                        sellThroughModel.setYearlyZymeReportList(yearlyZymeReportArrayList);

                        if (sellThroughModel != null) {
                            // Any selected label other than monthly or quarterly falls through to
                            // the yearly chart.
                            if (durationSpinner.getSelectedItem().equals(getString(R.string.monthly))) {
                                drawMonthlyChart();
                            } else if (durationSpinner.getSelectedItem().equals(getString(R.string.quarterly))) {
                                drawQuarterlyChart();
                            } else {
                                drawYearlyChart();
                            }
                        }
                    }
                } catch (Exception e) {
                    loadingProgress.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                // A network failure only hides the loader; no message is shown and the old chart
                // stays.
                loadingProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds twelve labels, each a month label and a year, ending at the current month. Calendar
     * months are zero-based, and an offset past January wraps by adding 12 and uses last year. In
     * month 2 with offset 3, for example, 2 - 3 + 12 gives month 11 of the previous year. The list
     * is built newest first and reversed, so index 0 is the oldest month, matching x 0 in
     * buildMonthlyBarData.
     */
    public final List<String> getMonthLabels() {
        List<String> months = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        for (int i = 0; i < 12; i++) {
            if (i == 0) {
                months.add(SalesReport.getmonthLabel(cal.get(Calendar.MONTH)) + "\n" + cal.get(Calendar.YEAR));
            } else if (cal.get(Calendar.MONTH) - i < 0) {
                months.add(SalesReport.getmonthLabel(cal.get(Calendar.MONTH) - i + 12) + "\n" + (cal.get(Calendar.YEAR) - 1));
            } else {
                months.add(SalesReport.getmonthLabel(cal.get(Calendar.MONTH) - i) + "\n" + cal.get(Calendar.YEAR));
            }
        }
        Collections.reverse(months);

        return months;
    }

    /**
     * Makes one label per quarterly report that has both dates, from the start month and year and
     * the end month and year. A report missing either date gets no label, and each later label
     * takes the next lower index. A parse failure is printed and the labels built so far are
     * returned.
     */
    public final List<String> getQuarterLabels() {
        List<String> quarterReportList = new ArrayList<>();
        try {
            if (sellThroughModel != null && sellThroughModel.getQuarterlyZymeReport() != null) {
                for (int i = 0; i < sellThroughModel.getQuarterlyZymeReport().size(); i++) {
                    if (sellThroughModel.getQuarterlyZymeReport().get(i).getStartDate() != null && sellThroughModel.getQuarterlyZymeReport().get(i).getEndDate() != null) {
                        Calendar calendar = RetailUtils.parseCalendar(sellThroughModel.getQuarterlyZymeReport().get(i).getStartDate());
                        Calendar endCalendar = RetailUtils.parseCalendar(sellThroughModel.getQuarterlyZymeReport().get(i).getEndDate());
                        String quarterLabel = SalesReport.getmonthLabel(calendar.get(Calendar.MONTH)) + " " + calendar.get(Calendar.YEAR) + " - " +
                                        SalesReport.getmonthLabel(endCalendar.get(Calendar.MONTH)) + endCalendar.get(Calendar.YEAR);
                        quarterReportList.add(quarterLabel);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return quarterReportList;
    }

    /**
     * Each label is the start date's year as text, one per report in list order.
     */
    public final List<String> getYearLabels() {
        List<String> yearLabels = new ArrayList<>();

        // Every yearly report here needs a start date for parseCalendar; unlike quarters, nothing
        // is skipped.
        if (sellThroughModel != null && sellThroughModel.getYearlyZymeReportList() != null) {
            for (int i = 0; i < sellThroughModel.getYearlyZymeReportList().size(); i++) {
                Calendar calendar = RetailUtils.parseCalendar(sellThroughModel.getYearlyZymeReportList().get(i).getStartDate());
                yearLabels.add(Integer.toString(calendar.get(Calendar.YEAR)));
            }
        }

        return yearLabels;
    }

    /**
     * Each draw method picks one of these for its axis formatter.
     */
    public enum Period {
        MONTHLY,
        QUARTERLY,
        YEARLY
    }

    /**
     * Maps a bar's x value to its label for the chosen period. All three label lists are computed
     * once, when the formatter is built.
     */
    public class TimeAxisFormatter implements com.github.mikephil.charting.formatter.IAxisValueFormatter {
        public final List<String> months;
        public Period period;
        public final List<String> quarterly;
        public final List<String> yearly;

        public TimeAxisFormatter(Period period) {
            this.months = SalesInventoryFragment.this.getMonthLabels();
            this.quarterly = SalesInventoryFragment.this.getQuarterLabels();
            this.yearly = SalesInventoryFragment.this.getYearLabels();
            this.period = period;
        }

        @Override
        public String getFormattedValue(float v, com.github.mikephil.charting.components.AxisBase axis) {
            if (this.period == Period.MONTHLY) {
                // The x value is truncated to an index. Anything negative or past the end of the
                // list gets an empty label, such as the -0.5 axis minimum or the padded positions
                // after the last bar. With twelve month labels, 11.0 gives the last label and 12.0
                // gives an empty one.
                return v >= 0.0f && this.months.size() > ((int) v) ? this.months.get((int) v) : "";
            }
            if (this.period == Period.QUARTERLY) {
                return v >= 0.0f && this.quarterly.size() > ((int) v) ? this.quarterly.get((int) v) : "";
            }
            // Reached only for a null period, which also gets an empty label.
            if (this.period != Period.YEARLY) {
                return "";
            }
            return v >= 0.0f && this.yearly.size() > ((int) v) ? this.yearly.get((int) v) : "";
        }
    }

}
