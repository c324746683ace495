/*
 * Shows a sell-in report screen with a total sales figure, a bar chart of amounts per month,
 * quarter or year, and three chained spinners for distributor, category and range. onResume starts
 * fetchSellInGraph, whose successful response is parsed into graphModel and rendered by
 * updateViews. The first render fills the distributor spinner; its selection fills the category
 * spinner, whose selection fills the range spinner, whose selection fetches again with the chosen
 * codes. previousRange and previousDistributor hold the selection of the last successful fetch and
 * suppress repeat requests, while the duration radio group redraws from the cached graphModel
 * without a request. Other actions download an Excel report and open it, open the dispute screens,
 * and show an info dialog.
 */
package com.welvibex.retailexperienceapp.programs.sellin_dispuite;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.common.AnalyticsLogger;
import app.api2.RetailApi;
import com.batch.android.Batch;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.programs.models.SEGraphDurationModel;
import com.welvibex.retailexperienceapp.programs.models.SEProgramCategories;
import com.welvibex.retailexperienceapp.programs.models.SEProgramDistributors;
import com.welvibex.retailexperienceapp.programs.models.SEProgramRanges;
import com.welvibex.retailexperienceapp.programs.models.SEProgramSellinGraphModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.database.RetailDatabaseHelper;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.gson.Gson;

public class SellInFragment extends Fragment {

    /**
     * Distributor list copied from graphModel when the distributor spinner is filled; its
     * positions match the spinner rows.
     */
    private List<SEProgramDistributors> distributors;

    /**
     * Category list copied from graphModel each time the category spinner is refilled; its
     * positions match the spinner rows.
     */
    private List<SEProgramCategories> categories;

    /**
     * Chooses which of graphModel's lists is drawn, the bar width and the axis label field; it
     * stays monthly until the radio group reports another choice.
     */
    private DurationType durationType = DurationType.MONTHLY;

    private LinearLayout excelDownloadLayout, reportHistoryLayout, addressLayout;
    private TextView salesText, dataIncorrectText, addressText, lastUpdatedText;

    /**
     * Current spinner choices. Null means nothing is chosen yet, and fetchSellInGraph sends "All"
     * in that case.
     */
    private SEProgramDistributors selectedDistributor = null;
    private SEProgramCategories selectedCategory = null;
    private SEProgramRanges selectedRange = null;
    /**
     * Range of the last successful fetch. fetchSellInGraph skips a request when the selected range
     * has the same id, ignoring case, so callers set this to null to force a reload.
     */
    private SEProgramRanges previousRange = null;
    /**
     * Last parsed server response. Every redraw and spinner fill reads from it, and only a
     * successful fetch replaces it.
     */
    private SEProgramSellinGraphModel graphModel = null;

    private Spinner distributorSpinner, rangeSpinner, categorySpinner;

    private String logTag = SellInFragment.class.getSimpleName();

    private BarChart barChart;

    private ProgressBar progressBar;

    private RadioGroup durationGroup;


    private ImageView ytdIcon;

    public SellInFragment() {
        distributors = new ArrayList<>();
        categories = new ArrayList<>();
        selectedDistributor = null;
        selectedCategory = null;
        selectedRange = null;
        previousRange = null;
        graphModel = null;
    }

    /**
     * Distributor of the last successful fetch. DistributorSpinnerListener compares its customer
     * code with a new selection to decide whether a request is needed.
     */
    private SEProgramDistributors previousDistributor = null;


    /**
     * Builds bar data from models, sizes the bars by durationType and gives the x axis one slot
     * per model. It then hands over to configureChart, which must run after setData because it
     * reads the data's maximum x. updateViews calls it right after clearChart.
     */
    private void drawBarChart(List<SEGraphDurationModel> models) {
        try {
            this.barChart.setDrawValueAboveBar(true);

            BarData barData = buildBarData(models);


            barChart.setData(barData);

            barChart.setHorizontalScrollBarEnabled(true);

            barChart.setDrawGridBackground(false);
            barChart.setPinchZoom(false);
            barChart.setDoubleTapToZoomEnabled(false);
            barChart.setVerticalScrollBarEnabled(false);
            barChart.setScaleEnabled(false);
            barChart.setHighlightFullBarEnabled(false);
            barChart.getLegend().setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
            float width = 0.8f;

            // Bar width is a fraction of the one-unit spacing between x positions: yearly 0.4,
            // quarterly 0.6 and monthly 0.9.
            if (durationType == DurationType.YEARLY)
                width = 0.4f;
            else if (durationType == DurationType.MONTHLY)
                width = 0.9f;
            else if (durationType == DurationType.QUARTERLY)
                width = 0.6f;

            barData.setBarWidth(width);


            XAxis xAxis = barChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            // The label count is one more than the model count, so 12 monthly models give 13 label
            // slots. configureChart later replaces the minimum and turns granularity off again.
            int labelCount = models.size();
            xAxis.setLabelCount(labelCount + 1);
            xAxis.setAxisMinimum(0f);
            xAxis.setGranularity(1f);
            xAxis.setGranularityEnabled(true);

            // The formatter reads durationType when it is built, so a duration change needs a new
            // formatter; updateViews supplies one each time it redraws.
            xAxis.setValueFormatter(new DurationAxisFormatter(models));
            xAxis.setTextSize(getResources().getDimension(R.dimen.text_size_1_5));
            configureChart();

            barChart.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Maps x-axis positions to period names. Position i shows the label of models[i], which
     * matches the x value buildBarData gives each bar.
     */
    public class DurationAxisFormatter implements IAxisValueFormatter {

        private List<String> labels;
        private List<SEGraphDurationModel> models;

        public DurationAxisFormatter(List<SEGraphDurationModel> durationModels) {
            labels = new ArrayList<>();
            this.models = durationModels;
            this.labels = buildLabels();

        }

        /**
         * Appends one entry per model, taking the year, month or quarter text by durationType. The
         * list keeps the model order, which updateViews has already sorted by index.
         */
        private List<String> buildLabels() {
            for (SEGraphDurationModel model : this.models) {
                if (durationType == DurationType.YEARLY) {
                    labels.add(model.getYear());
                } else if (durationType == DurationType.MONTHLY) {
                    labels.add(model.getMonth());
                } else if (durationType == DurationType.QUARTERLY) {
                    labels.add(model.getQuarter());
                }

            }
            return labels;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Axis positions between or beyond bars also arrive here. With 12 labels, 3.0 gives
            // labels[3]; 3.5 rounds to 4 but truncates to 3, so it is blank; 12.0 is out of range
            // and also blank.
            int index = Math.round(value);

            // Only whole bar positions get a label
            if (index < 0 || index >= labels.size() || index != (int) value) {
                return " ";
            }

            return labels.get(index);

        }
    }

    /**
     * Requests the report for the current selections. On success it replaces graphModel, records
     * the selections as previous ones and redraws through updateViews; on an error response it
     * shows the body's "error" text as a toast. Any exception while preparing the request is
     * swallowed, and then no request is made.
     */
    private void fetchSellInGraph() {
        try {
            // Nothing to reload while the selected range is unchanged
            if (previousRange!=null && previousRange.getRangeId().equalsIgnoreCase(selectedRange.getRangeId())) {
                return;
            }
            progressBar.setVisibility(View.VISIBLE);
            String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();

            String customerCode = "All";
            String rangeCode = "All";
            String categoryCode = "All";
            // Each filter falls back to "All" when nothing is chosen. After onResume, for example,
            // category and range are null and go out as "All".
            if (selectedDistributor != null) {

                customerCode = selectedDistributor.getCustomerCode();

            }

            if (selectedCategory != null) {

                categoryCode = selectedCategory.getCategoryId();

            }
            if (selectedRange != null) {

                rangeCode = selectedRange.getRangeId();

            }

            RetailApi.getInstance().fetchSellInReports(accessToken, customerCode, categoryCode, rangeCode).enqueue(new Callback<ResponseBody>() {


                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {

                            Gson serializer = new Gson();
                            // The body is read once as a string and parsed by JSONObject, which
                            // throws on anything but a JSON object, before Gson maps it into the
                            // model. A thrown parse error is caught and leaves graphModel
                            // unchanged.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            graphModel = serializer.fromJson(jsonObject.toString(), SEProgramSellinGraphModel.class);
                            // These are recorded only here, after success, so a failed request
                            // does not count as loaded for the duplicate check.
                            SellInFragment.this.previousRange = SellInFragment.this.selectedRange;
                            SellInFragment.this.previousDistributor = SellInFragment.this.selectedDistributor;

                            updateViews();
                        } else {

                            // An error body is expected to be a JSON object. A toast appears only
                            // when it has an "error" key; otherwise nothing is shown.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            if (jsonObject.has("error")) {
                                String message = jsonObject.getString("error");
                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                            }

                        }
                        progressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    // A screen left before the failure has no activity to show it.
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Makes one entry per model, with x set to its list position and y to its amount as a float,
     * so three quarterly models give bars at 0, 1 and 2. All bars share one data set, one colour
     * and the left axis. A null list yields null data.
     */
    private BarData buildBarData(List<SEGraphDurationModel> graphDurationModels) {
        if (graphDurationModels == null)
            return null;

        BarDataSet barDataSet;

        ArrayList<BarEntry> barEntries = new ArrayList<>();
        for (int index = 0; index < graphDurationModels.size(); index++) {
            barEntries.add(new BarEntry(index, graphDurationModels.get(index).getAmount().floatValue()));

        }

        barDataSet = new BarDataSet(barEntries, null);

        barDataSet.setColor(getResources().getColor(R.color.colorTextBlue));
        barDataSet.setDrawValues(true);
        barDataSet.setValueTextSize(getResources().getDimension(R.dimen.text_size_3));
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);


        return new BarData(barDataSet);


    }

    private void writeExcelFile(ResponseBody body) {
        try {
            InputStream inputStream = body.byteStream();
            // create a File object for the parent directory
            File excelDirectory;
            if (Environment.getExternalStorageState().contains(Environment.MEDIA_MOUNTED)) {
                excelDirectory = new File(Environment.getExternalStorageDirectory() + "/Excel");

            } else {
                excelDirectory = new File(getActivity().getFilesDir() + "/Excel");
            }
            if (!excelDirectory.exists()) {
                // mkdir creates only this single folder level.
                excelDirectory.mkdir();
            }
            File cacheFile = new File(excelDirectory, "cacheFileAppeal.xls");
            if (inputStream != null) {
                RetailUtils.copyStreamToFile(inputStream, cacheFile);
                inputStream.close();
            }

            Intent objIntent = new Intent(Intent.ACTION_VIEW);
            objIntent.setDataAndType(Uri.fromFile(cacheFile), "application/vnd.ms-excel");
            startActivity(objIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view the fragment uses and attaches the click and change listeners. It runs
     * in onCreateView, before onResume starts the first fetch whose callback uses these fields.
     */
    protected void bindViews(View rootView) {
        distributorSpinner = rootView.findViewById(R.id.distributorSpinner);
        categorySpinner = rootView.findViewById(R.id.categorySpinner);
        rangeSpinner = rootView.findViewById(R.id.rangeSpinner);
        addressText = rootView.findViewById(R.id.tv_address_info);
        salesText = rootView.findViewById(R.id.tv_sales);
        TextView excelDownloadText = rootView.findViewById(R.id.iv_excel_download);
        lastUpdatedText = rootView.findViewById(R.id.tv_last_updated);
        barChart = rootView.findViewById(R.id.barChart);
        dataIncorrectText = rootView.findViewById(R.id.tv_data_incorrect);
        reportHistoryLayout = rootView.findViewById(R.id.ll_report_data_history);
        progressBar = rootView.findViewById(R.id.loadingProgressBar);
        excelDownloadLayout = rootView.findViewById(R.id.ll_excel_download);
        reportHistoryLayout = rootView.findViewById(R.id.ll_report_data_history);
        addressLayout = rootView.findViewById(R.id.ll_address_layout);
        durationGroup = rootView.findViewById(R.id.rbg_duration);
        ytdIcon = rootView.findViewById(R.id.iv_ytd);

        // A duration change redraws from the cached response; see onDurationSelected.
        durationGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onDurationSelected(group);
            }

        });


        excelDownloadLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                logEvent("Number of times Sell In Download Report is tapped");
                fetchExcelFile();
            }

        });

        ytdIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showInfoDialog(getString(R.string.info), getString(R.string.ytd_str));
            }

        });

        // The dispute screen receives the current duration, the whole cached response and the
        // chosen distributor as intent extras, so those types must be accepted by putExtra as
        // serializable or parcelable.
        dataIncorrectText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                logEvent("Number of times Sell In Create Dispute Data is tapped");
                Intent intent = new Intent(getActivity(), SEReportDataActivity.class);

                intent.putExtra(SEReportDataActivity.durationBundleKey, durationType);
                intent.putExtra(SEReportDataActivity.programBundleKey, graphModel);
                intent.putExtra(SEReportDataActivity.distributorBundleKey, selectedDistributor);
                startActivity(intent);
            }

        });

        // Opening the history screen also records a page view with Batch and with the app's screen
        // logger, besides the analytics event.
        reportHistoryLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                logEvent("Number of times Sell In View Dispute Data is tapped");
                Batch.User.trackEvent("viewed_page", "Report Data History Page");
                SERetailApp.getInstance().logScreenView("Report Data History Page");

                Intent intent = new Intent(getActivity(), SEReportDataHistoryActivity.class);
                startActivity(intent);
            }

        });

    }

    /**
     * Downloads the report for the selected distributor only. The download row is visible only
     * when that distributor's code is not "ALL", so a tap always finds selectedDistributor set. A
     * successful body goes to writeExcelFile; a non-success response only hides the progress bar.
     */
    private void fetchExcelFile() {

        progressBar.setVisibility(View.VISIBLE);


        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();

        RetailApi.getInstance().downloadSellInReports(accessToken, selectedDistributor.getCustomerCode()).enqueue(new Callback<ResponseBody>() {


            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    progressBar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        writeExcelFile(response.body());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // A screen left before the failure has no activity to show it.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Maps the checked radio button to a DurationType and redraws from graphModel without a
     * network call. An unknown id, such as the -1 of a cleared group, returns without any change.
     */
    private void onDurationSelected(RadioGroup durationGroup) {

        if (durationGroup.getCheckedRadioButtonId() == R.id.btn_monthly) {
            logEvent("Number of times Sell In Monthly Filter is tapped");
            durationType = DurationType.MONTHLY;
        } else if (durationGroup.getCheckedRadioButtonId() == R.id.btn_quterly) {
            logEvent("Number of times Sell In Quarterly Filter is tapped");
            durationType = DurationType.QUARTERLY;
        } else if (durationGroup.getCheckedRadioButtonId() == R.id.btn_yearly) {
            logEvent("Number of times Sell In Yearly Filter is tapped");
            durationType = DurationType.YEARLY;
        } else {
            return;
        }

        updateViews();

    }


    /**
     * Fills the category spinner from graphModel's categories and attaches
     * CategorySpinnerListener. It runs on every distributor selection, so a new distributor
     * restarts the category and range chain. When the response has no categories, the spinner
     * keeps its old adapter.
     */
    private void reloadCategorySpinner() {
        List<String> categoryNames = new ArrayList<>();

        if (graphModel.getCategories() != null) {
            this.categories = graphModel.getCategories();
            for (int i = 0; i < categories.size(); i++) {
                categoryNames.add(i, categories.get(i).getCategoryName());

            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                    R.layout.distributor, categoryNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            categorySpinner.setAdapter(adapter);

            categorySpinner.setOnItemSelectedListener(new CategorySpinnerListener());
        }
    }

    /**
     * Takes the category at the chosen position and clears previousRange, so the next range choice
     * always fetches. It then fills the range spinner for that category.
     */
    public class CategorySpinnerListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            try {
                if (parent.getItemAtPosition(position) != null && graphModel.getCategories() != null) {
                    selectedCategory = graphModel.getCategories().get(position);
                    previousRange = null;
                    populateRangeSpinner(selectedCategory);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }


    }

    /**
     * Builds distributor names from graphModel, or an empty list when there is no model or no
     * distributors, and sets the adapter and listener. updateViews calls it only while the spinner
     * has no adapter, so the list comes from the first successful response while the view exists.
     */
    private void populateDistributorSpinner() {
        List<String> distributorNames = new ArrayList<>();
        if (graphModel != null) {
            List<SEProgramDistributors> programDistributors = graphModel.getDistributors();
            if (programDistributors != null) {
                this.distributors = programDistributors;
                for (int i = 0; i < distributors.size(); i++) {
                    distributorNames.add(i, distributors.get(i).getName());

                }
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                R.layout.distributor, distributorNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        distributorSpinner.setAdapter(adapter);

        distributorSpinner.setOnItemSelectedListener(new DistributorSpinnerListener());

    }

    /**
     * Lists the category's ranges and attaches RangeSpinnerListener after preselecting the first
     * row. That listener is what fetches, so choosing a range is the step that leads to a new
     * request. A category without ranges leaves the range spinner as it was.
     */
    private void populateRangeSpinner(SEProgramCategories selectedCategory) {
        List<String> rangeNames = new ArrayList<>();

        List<SEProgramRanges> ranges = selectedCategory.getRanges();
        if (ranges != null) {

            for (int i = 0; i < ranges.size(); i++) {
                rangeNames.add(i, ranges.get(i).getRangeName());

            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                    R.layout.distributor, rangeNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            rangeSpinner.setAdapter(adapter);
            // The false argument turns off the selection animation.
            rangeSpinner.setSelection(0,false);
            rangeSpinner.setOnItemSelectedListener(new RangeSpinnerListener());
        }

    }

    /**
     * Stores the range at the chosen position of the selected category and requests data.
     * fetchSellInGraph drops the request when this range's id matches previousRange.
     */
    public class RangeSpinnerListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            try {
                if (parent.getItemAtPosition(position) != null && selectedCategory != null) {
                    selectedRange = selectedCategory.getRanges().get(position);
                    if (selectedRange != null) {
                        fetchSellInGraph();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }


    }

    /**
     * Stores the chosen distributor, refills the categories, and shows or hides the download,
     * dispute and address rows. previousDistributor stays null until a fetch has succeeded, so the
     * selection after the first load fetches through the category and range chain rather than
     * here.
     */
    public class DistributorSpinnerListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            try {
                if (parent.getItemAtPosition(position) != null && graphModel != null) {

                    List<SEProgramDistributors> programDistributors = graphModel.getDistributors();
                    if (programDistributors != null) {
                        selectedDistributor = programDistributors.get(position);
                        reloadCategorySpinner();

                        // A customer code equal to "ALL" in any letter case hides the download,
                        // dispute and address rows. Any other code shows the first two, and shows
                        // the address only when it is non-empty.
                        if (selectedDistributor.getCustomerCode().equalsIgnoreCase("ALL")) {
                            excelDownloadLayout.setVisibility(View.GONE);
                            dataIncorrectText.setVisibility(View.GONE);
                            addressLayout.setVisibility(View.GONE);
                            addressText.setText(null);
                        } else {
                            excelDownloadLayout.setVisibility(View.VISIBLE);
                            dataIncorrectText.setVisibility(View.VISIBLE);
                            if (selectedDistributor.getAddress() != null && !selectedDistributor.getAddress().isEmpty()) {
                                addressLayout.setVisibility(View.VISIBLE);
                                addressText.setText(selectedDistributor.getAddress().trim());
                            }

                        }

                        // Reload only when the distributor actually changed
                        if (previousDistributor != null &&  !previousDistributor.getCustomerCode().equalsIgnoreCase(selectedDistributor.getCustomerCode())) {
                            // Clearing previousRange keeps the request from being skipped when the
                            // new distributor's range has the same id.
                            previousRange = null;
                            fetchSellInGraph();

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }


    }


    /**
     * Shows a one-button dialog built from the discard-dialog layout, with the given title and
     * message and its second button hidden; OK only dismisses it. The font is reapplied to the
     * whole activity window and set directly on each dialog text, because the dialog has its own
     * window.
     */
    protected void showInfoDialog(String title, String message) {

        AlertDialog.Builder discardDialog = new AlertDialog.Builder(getActivity());
        View discardDialogView = getLayoutInflater().inflate(R.layout.layout_quotation_discard_dialog, null);
        discardDialog.setView(discardDialogView);
        String fontPath = "nunito-regular.ttf";

        RetailUtils.applyTypefaceRecursively(getActivity().getWindow().getDecorView().getRootView(), fontPath);

        Typeface nunitoRegularFont = Typeface.createFromAsset(getActivity().getAssets(), fontPath);

        TextView titleTextView = (TextView) discardDialogView.findViewById(R.id.tv_screen_title);
        titleTextView.setText(title);
        titleTextView.setTypeface(nunitoRegularFont);

        TextView discardTextView = (TextView) discardDialogView.findViewById(R.id.tv_discard_msg);
        discardTextView.setText(message);
        discardTextView.setTypeface(nunitoRegularFont);

        // The dialog is created before the OK listener is set so that the listener can capture it
        // to dismiss it.
        final AlertDialog dialog = discardDialog.create();

        TextView discardYesTextView = (TextView) discardDialogView.findViewById(R.id.tv_yes);
        discardYesTextView.setText(getString(R.string.OK));
        discardYesTextView.setTypeface(nunitoRegularFont);
        discardYesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        TextView discardNoTextView = (TextView) discardDialogView.findViewById(R.id.tv_no);
        discardNoTextView.setTypeface(nunitoRegularFont);

        discardNoTextView.setVisibility(View.GONE);

        dialog.show();

    }

    /**
     * Removes the old data, label formatter and axis maximum and resets the zoom, so a redraw for
     * another duration starts from an empty chart. drawBarChart sets all of these again.
     */
    private void clearChart() {
        barChart.clear();

        if (barChart.getBarData() != null) {
            barChart.getBarData().clearValues();

        }

        barChart.getXAxis().setValueFormatter(null);
        barChart.getXAxis().resetAxisMaximum();

        barChart.getXAxis().removeAllLimitLines();
        barChart.notifyDataSetChanged();
        barChart.fitScreen();
        barChart.invalidate();
    }

    /**
     * Runs after drawBarChart has set the data and axis options, so its settings win: granularity
     * ends disabled and the x minimum becomes -0.5 instead of 0. At most 12 x units are visible at
     * once, and the legend is turned off.
     */
    private void configureChart() {
        barChart.getAxisLeft().setDrawGridLines(false);
        barChart.getXAxis().setDrawGridLines(false);
        barChart.getXAxis().setGranularityEnabled(false);
        barChart.getAxisRight().setDrawGridLines(false);
        barChart.getAxisRight().setDrawAxisLine(false);
        barChart.getAxisRight().setDrawLabels(false);

        barChart.getAxisLeft().setDrawLabels(true);
        barChart.getAxisLeft().setDrawAxisLine(true);
        barChart.getAxisLeft().setAxisMinimum(0f);

        barChart.getDescription().setEnabled(false);

        barChart.setHorizontalScrollBarEnabled(true);
        barChart.setVisibleXRangeMaximum(12f);
        ArrayList<Integer> colors = new ArrayList<>();

        colors.add(2);
        colors.add(4);
        colors.add(6);
        colors.add(9);

        barChart.invalidate();
        barChart.setExtraBottomOffset(10);


        barChart.setDrawMarkers(false);
        barChart.setHighlightPerTapEnabled(true);
        // get the legend (only possible after setting data)
        Legend legend = barChart.getLegend();
        legend.setEnabled(false);
        legend.setTextSize(10f);
        legend.setXEntrySpace(5.0f);
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        legend.setDrawInside(true);


        if (barChart != null) {
            // The legend label paint
            Paint paint = barChart.getPaint(Chart.PAINT_LEGEND_LABEL);
            if (paint != null) {
                paint.setTextSize(getResources().getDimension(R.dimen.text_size_2));
            }
        }

        // For example, 12 monthly bars at 0 to 11 give an axis from -0.5 to 13.5. The half slot
        // before 0 keeps the first bar, which is centred at 0, fully in view.
        barChart.getXAxis().setAxisMinimum(-0.5f);
        // The x-axis maximum is the last bar position plus 2.5; positions past the last label
        // render as blanks through the formatter.
        barChart.getXAxis().setAxisMaximum(barChart.getData().getXMax() + 2.5f);
    }

    /**
     * Sends the same text as all three arguments of the content-selected analytics event.
     */
    protected void logEvent(String event) {
        AnalyticsLogger.logContentSelected(event, event, event);
    }


    /**
     * Inflates the layout, binds views and listeners, and applies the app font to the inflated
     * tree. No data is requested here; onResume does that.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_fragment_sell_in, container, false);
        bindViews(rootView);
        // Empty VM policy so the downloaded file can be opened through a file:// Uri
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        String fontPath = "nunito-regular.ttf";
        RetailUtils.applyTypefaceRecursively(rootView, fontPath);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Clears the category choice, the range choice and previousRange so that every return to the
     * screen requests fresh data. The distributor choice stays, and is sent again if set.
     */
    @Override
    public void onResume() {
        super.onResume();

        selectedRange = null;
        selectedCategory = null;
        previousRange = null;
        fetchSellInGraph();


    }

    /**
     * Renders graphModel: the last-refresh date, the distributor spinner on the first render only,
     * the total sales as currency, and then the list for the current duration drawn on a cleared
     * chart. It does nothing until a response has loaded.
     */
    @SuppressLint("StringFormatInvalid")
    private void updateViews() {
        if (graphModel != null) {
            if (!TextUtils.isEmpty(graphModel.getLastRefreshed())) {
                lastUpdatedText.setText(getString(R.string.last_updated_txt, RetailUtils.formatDateDayMonthYear(graphModel.getLastRefreshed())));
            } else {
                lastUpdatedText.setVisibility(View.GONE);
            }
            if (distributorSpinner.getAdapter() == null) {
                populateDistributorSpinner();
            }
            salesText.setText(RetailUtils.formatCurrency(new BigDecimal(graphModel.getTotalSellIn().doubleValue())));
            List<SEGraphDurationModel> seGraphDurationModels = null;

            if (durationType == DurationType.MONTHLY) {
                seGraphDurationModels = graphModel.getMonthlyList();
            } else if (durationType == DurationType.YEARLY) {
                seGraphDurationModels = graphModel.getYearlyList();
            } else if (durationType == DurationType.QUARTERLY) {
                seGraphDurationModels = graphModel.getQuarterlyList();
            }

            // The list is sorted in place by index before drawing, so bar positions and labels
            // follow index order rather than the order the server sent. A response without the
            // list for this duration leaves the chart empty.
            if (seGraphDurationModels != null)
                Collections.sort(seGraphDurationModels, new IndexComparator());
            clearChart();
            drawBarChart(seGraphDurationModels);
        }
    }


    /**
     * Orders duration models by ascending index compared as longs. If reading an index throws, the
     * pair counts as equal.
     */
    public class IndexComparator implements Comparator<SEGraphDurationModel> {

        @Override
        public int compare(SEGraphDurationModel lhs, SEGraphDurationModel rhs) {
            try {
                return Long.compare(lhs.getIndex(), rhs.getIndex());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;

        }
    }

    /**
     * The three durations the radio group maps to. Each selects one of graphModel's lists, a bar
     * width and a label field.
     */
    public enum DurationType {MONTHLY, QUARTERLY, YEARLY}
}
