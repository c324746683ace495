/*
 * Shows a program's sell-in figures as a bar chart, one bar per category, with a numbered row list
 * beneath it that repeats each bar's colour and name. The fragment arguments can supply the
 * program id, the original date range, a pre-loaded list and a target type. A supplied list is
 * drawn directly; otherwise the API is queried for the current date range. Choosing a duration
 * sets the shared duration field and refills the year spinner, whose selection either fetches a
 * yearly range or fills the month or quarter spinner. Those spinners set startDate and endDate and
 * fetch, and every result is drawn by renderProgramData.
 */
package com.welvibex.retailexperienceapp.programs;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.rewards.models.SalesReport;
import com.welvibex.retailexperienceapp.programs.models.SESellinProgramGraphModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.common.AnalyticsLogger;
import app.common.CountryCodeProvider;
import app.database.RetailDatabaseHelper;

import retrofit2.Response;

import okhttp3.ResponseBody;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * The nested listeners are inner classes, so they read and write this fragment's selection fields
 * (duration, selectedYear, startDate, endDate) directly rather than passing values between each
 * other.
 */
public class SellinProgramFragment extends Fragment {
    public BarChart barChart;
    public LinearLayout legendLayout;
    public Spinner durationSpinner;
    public Spinner yearSpinner;
    public Spinner monthSpinner;
    public Spinner quarterSpinner;
    public ProgressBar loadingProgress;
    public TextView monthRangeText;
    /**
     * Starts at OVERALL to match the first duration item. renderProgramData reads it to pick a bar
     * width, and the year, month and quarter listeners check it before acting, so a selection on a
     * spinner for another duration does nothing.
     */
    public DurationType duration = DurationType.OVERALL;
    public String programId = null;
    /**
     * startDate and endDate are the range sent with every fetch, and the listeners overwrite them.
     * originalStartDate and originalEndDate keep the argument values so that choosing Overall can
     * restore them.
     */
    public String startDate = null;
    public String endDate = null;
    public String originalStartDate = null;
    public String originalEndDate = null;
    /**
     * Holds the default until the year spinner reports a selection. The month and quarter
     * listeners pass it to the range helpers as the year.
     */
    public String selectedYear = "2020";
    public String targetType = null;
    /**
     * When the arguments provide this list, it is drawn without a network call, and choosing
     * Overall draws it again.
     */
    public List<SESellinProgramGraphModel> programData = null;

    public SellinProgramFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_program_sellin, container, false);

        // Each key is read only when present, so a missing key leaves its field null. Both dates
        // are stored twice so that the overall range survives later filter changes.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("program_id")) {
                programId = bundle.getString("program_id");
            }
            if (bundle.containsKey("start_date")) {
                startDate = bundle.getString("start_date");
                originalStartDate = bundle.getString("start_date");
            }
            if (bundle.containsKey("end_date")) {
                endDate = bundle.getString("end_date");
                originalEndDate = bundle.getString("end_date");
            }
            if (bundle.containsKey("sellin_data")) {
                programData = (List<SESellinProgramGraphModel>) bundle.getSerializable("sellin_data");
            }
            if (bundle.containsKey("target_type")) {
                targetType = bundle.getString("target_type");
            }
        }
        // Must run before rendering or fetching, because both use barChart, legendLayout and
        // loadingProgress, which are only assigned here.
        bindViews(view);
        if (programData != null) {
            renderProgramData(programData);
        } else {
            fetchProgramData();
        }
        // Runs after the views are bound and applies the font to the whole inflated view tree.
        RetailUtils.applyTypefaceRecursively(view, "nunito-regular.ttf");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The order sets what is displayed, and the first item, Overall, is the initial selection.
     * DurationSelectListener matches items by their text, not their position, so reordering does
     * not change what each item does.
     */
    public final void populateDurationSpinner() {
        List<String> durationList = new ArrayList<String>();
        durationList.add(getString(R.string.overall_str));
        durationList.add(getString(R.string.monthly));
        durationList.add(getString(R.string.quarterly));
        durationList.add(getString(R.string.yearly));
        ArrayAdapter<String> duratationSpinnerDataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, durationList);
        duratationSpinnerDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        durationSpinner.setAdapter(duratationSpinnerDataAdapter);
        durationSpinner.setOnItemSelectedListener(new DurationSelectListener());
    }

    /**
     * The year string is parsed with Integer.parseInt, so it must be numeric. The labels come from
     * SalesReport for indexes 0 to 11, and MonthSelectListener uses the selected position, so
     * position i stands for the month with label i.
     */
    public final void populateMonthSpinner(String year) {
        List<String> monthList = new ArrayList<String>();
        Calendar calendar = Calendar.getInstance();
        int selectedYear = Integer.parseInt(year);
        calendar.set(Calendar.YEAR, selectedYear);
        for (int i = 0; i < 12; i++) {
            String label = SalesReport.getmonthLabel(i);
            monthList.add(label);
        }
        ArrayAdapter<String> monthSpinnerDataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, monthList);
        monthSpinnerDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(monthSpinnerDataAdapter);
        monthSpinner.setOnItemSelectedListener(new MonthSelectListener());
    }

    /**
     * Builds the four labels from SalesReport. QuarterSelectListener passes the chosen label text,
     * not its position, to the quarter range lookup.
     */
    public final void populateQuarterSpinner(String year) {
        List<String> quarterList = new ArrayList<String>();
        for (int i = 0; i < 4; i++) {
            String label = SalesReport.getQuarterLabel(i);
            quarterList.add(label);
        }
        ArrayAdapter<String> quarterSpinnerDataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, quarterList);
        quarterSpinnerDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        quarterSpinner.setAdapter(quarterSpinnerDataAdapter);
        quarterSpinner.setOnItemSelectedListener(new QuarterSelectListener());
    }

    /**
     * Lists every year from the start year through the current year, inclusive. With a 2019 start
     * and a current year four later, yearDiff is 4 and the list holds five years. If the current
     * year is earlier than the start year, yearDiff is negative, the loop does not run, and only
     * the start year is listed.
     */
    public final void populateYearSpinner() {
        List<String> yearList = new ArrayList<String>();
        Calendar calendar = Calendar.getInstance();
        // First selectable year depends on the country
        int startYear = 2019;
        // The country code is compared without regard to case, and each of the three listed codes
        // moves the first year to 2023.
        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("PHL") || CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND") || CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM")) {
            startYear = 2023;
        }
        int currentYear = calendar.get(Calendar.YEAR);
        int yearDiff = currentYear - startYear;
        yearList.add(String.valueOf(startYear));
        for (int i = 0; i < yearDiff; i++) {
            startYear++;
            yearList.add(String.valueOf(startYear));
        }
        ArrayAdapter<String> yearSpinnerDataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, yearList);
        yearSpinnerDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearSpinnerDataAdapter);
        // The list is rebuilt each time a non-Overall duration is chosen. The spinner's initial
        // selection reaches YearSelectListener, which drives the next step for the current
        // duration.
        yearSpinner.setOnItemSelectedListener(new YearSelectListener());
    }
    /**
     * Caches view references from the inflated layout. Only the duration spinner is filled here;
     * the year, month and quarter spinners are filled later by the listeners as selections
     * cascade.
     */
    public void bindViews(@NonNull View view) {
        LinearLayout container = (LinearLayout) view.findViewById(R.id.ll_graph_layout);
        legendLayout = (LinearLayout) view.findViewById(R.id.legendLayout);
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.scrollViewForBarChart);
        durationSpinner = (Spinner) view.findViewById(R.id.durationSpinner);
        yearSpinner = (Spinner) view.findViewById(R.id.yearSpinner);
        monthSpinner = (Spinner) view.findViewById(R.id.monthSpinner);
        quarterSpinner = (Spinner) view.findViewById(R.id.quarterspinner);
        monthRangeText = (TextView) view.findViewById(R.id.tv_month_range);
        loadingProgress = (ProgressBar) view.findViewById(R.id.pb_loading_progress);
        barChart = (BarChart) view.findViewById(R.id.barChart);
        populateDurationSpinner();
    }
    /**
     * Shows the progress bar, reads the stored access token and enqueues an asynchronous Retrofit
     * call with the current programId and date range. The progress bar is hidden on success, on a
     * parse error and on failure. A non-successful response or a failure leaves the previous chart
     * unchanged.
     */
    public final void fetchProgramData() {
        loadingProgress.setVisibility(View.VISIBLE);
        String userToken = RetailDatabaseHelper.getInstance().getAccessToken();
        RetailApi.getInstance().fetchProgramSellIn(userToken, programId, startDate, endDate).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    loadingProgress.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass captures the full generic list type, so
                        // Gson builds SESellinProgramGraphModel elements instead of generic maps.
                        Type type = new TypeToken<List<SESellinProgramGraphModel>>() {
                        }.getType();
                        // Reads the whole body as a string. An exception from reading or parsing
                        // is caught below, and the chart shown before stays in place.
                        List<SESellinProgramGraphModel> targetList = gson.fromJson(response.body().string(), type);
                        renderProgramData(targetList);
                    }
                } catch (Exception e) {
                    loadingProgress.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadingProgress.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Clears the chart first so that old entries, the old label formatter and the old axis maximum
     * do not carry into the new render. For a null list, buildChartData returns null, so the chart
     * stays cleared and the row list is left as it was.
     */
    public final void renderProgramData(List<SESellinProgramGraphModel> filteredList) {
        clearChart();
        BarData chartData = buildChartData(filteredList);
        if (chartData != null) {
            try {
                barChart.setDrawValueAboveBar(true);
                barChart.setData(chartData);
                barChart.setHorizontalScrollBarEnabled(true);
                barChart.setDrawGridBackground(false);
                barChart.setPinchZoom(false);
                barChart.setDoubleTapToZoomEnabled(false);
                barChart.setVerticalScrollBarEnabled(false);
                barChart.setScaleEnabled(false);
                barChart.setHighlightFullBarEnabled(false);
                // styleChart later disables the library's own legend, so the per-category colours
                // and names are shown as rows in legendLayout instead.
                barChart.getLegend().setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
                // The bar width depends on the selected duration: 0.3 by default, 0.5 for
                // monthly and 0.4 for quarterly.
                float barWidth = 0.3F;
                // For example, a quarterly selection gives bars 0.4 wide in x-axis units, where
                // bars sit one unit apart.
                if (duration == DurationType.MONTHLY) {
                    barWidth = 0.5F;
                } else if (duration == DurationType.QUARTERLY) {
                    barWidth = 0.4F;
                }
                chartData.setBarWidth(barWidth);
                XAxis xl = barChart.getXAxis();
                xl.setPosition(XAxis.XAxisPosition.BOTTOM);
                xl.setDrawGridLines(false);
                // styleChart, called below, turns x-axis granularity off again, so its settings
                // are the ones that remain.
                xl.setLabelCount(100);
                xl.setAxisMinimum(0.0f);
                xl.setGranularity(1f);
                xl.setGranularityEnabled(true);
                // The formatter labels bar index 0 as "1", index 1 as "2" and so on, matching the
                // numbered rows built below.
                xl.setValueFormatter(new MonthLabelFormatter(filteredList));
                xl.setTextSize(getResources().getDimension(R.dimen.text_size_1_5));
                // Must come after setData, because styleChart reads getData().getXMax() to size
                // the x-axis.
                styleChart();
                barChart.invalidate();
                // Clearing first keeps repeated renders from stacking duplicate rows.
                legendLayout.removeAllViews();
                for (int i = 0; i < filteredList.size(); i++) {
                    View view = getLayoutInflater().inflate(R.layout.layout_program_name_row, null);
                    View colorLayout = view.findViewById(R.id.colorlayout);
                    // Uses the same colour code as the matching bar in buildChartData, so each
                    // row's swatch matches its bar.
                    colorLayout.setBackgroundColor(Color.parseColor(filteredList.get(i).getColorCode()));
                    TextView valueTextView = (TextView) view.findViewById(R.id.tv_value);
                    valueTextView.setVisibility(View.GONE);
                    // The value is shown only for the "No Target" type, compared without regard to
                    // case. A literal "null" string is shown as 0 points. A Java null leaves the
                    // value view visible but with no text set.
                    if (targetType != null && targetType.equalsIgnoreCase("No Target")) {
                        valueTextView.setVisibility(View.VISIBLE);
                        if (filteredList.get(i).getClubValue() != null) {
                            valueTextView.setText(!filteredList.get(i).getClubValue().equalsIgnoreCase("null") ? filteredList.get(i).getClubValue() + " " + getString(R.string.points_txt) : "0" + " " + getString(R.string.points_txt));
                        }
                    }
                    TextView textView = (TextView) view.findViewById(R.id.tv_program_name);
                    // The numbering i + 1 matches the x-axis label of bar i, so row "2." describes
                    // the bar labelled 2.
                    textView.setText((i + 1) + "." + filteredList.get(i).getCategoryName());
                    TextView textfromTo = (TextView) view.findViewById(R.id.tv_from_to);
                    textfromTo.setVisibility(View.GONE);
                    legendLayout.addView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Each list index becomes the bar's x position, and its amount becomes the bar's height. The
     * colour list is filled in the same order, so bar i gets colour i. A null list returns null.
     * An empty list returns a BarData whose single data set has no entries.
     */
    public final BarData buildChartData(List<SESellinProgramGraphModel> filteredList) {
        if (filteredList == null)
            return null;
        ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();
        ArrayList<Integer> color = new ArrayList<Integer>();
        for (int i = 0; i < filteredList.size(); i++)
        {
            barEntries.add(new BarEntry(i, filteredList.get(i).getAmount().floatValue()));
            color.add(i, Color.parseColor(filteredList.get(i).getColorCode()));
        }
        BarDataSet barDataSet = new BarDataSet(barEntries, null);
        barDataSet.setColors(color);
        barDataSet.setDrawValues(true);
        barDataSet.setValueTextSize(getResources().getDimension(R.dimen.text_size_3));
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        barDataSet.setStackLabels(new String[]{getResources().getString(R.string.achievedTarget)});
        return new BarData(barDataSet);
    }
    /**
     * Removes the data, the label formatter, the x-axis maximum and the limit lines, and resets
     * the zoom with fitScreen, so the next render starts from default chart state.
     */
    public final void clearChart() {
        barChart.clear();
        if (barChart.getBarData() != null)
            barChart.getBarData().clearValues();
        barChart.getXAxis().setValueFormatter(null);
        barChart.getXAxis().resetAxisMaximum();
        barChart.getXAxis().removeAllLimitLines();
        barChart.notifyDataSetChanged();
        barChart.fitScreen();
        barChart.invalidate();
    }
    /**
     * Hides grid lines and the right axis, and pins the left axis at zero. It then widens the
     * x-range beyond the bars: with three entries, xMax is 2, so the axis runs from -0.5 to 4.5,
     * overriding the 0 minimum set earlier.
     */
    public final void styleChart() {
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
        barChart.invalidate();
        barChart.setExtraBottomOffset(10f);
        barChart.setDrawMarkers(false);
        barChart.setHighlightPerTapEnabled(true);
        Legend legend = barChart.getLegend();
        legend.setEnabled(false);
        float legendFormSize = 10f;
        legend.setTextSize(legendFormSize);
        float legendXSpace = 5f;
        legend.setXEntrySpace(legendXSpace);
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        legend.setDrawInside(true);
        if (barChart != null) {
            // Resize the text of the legend label paint
            Paint legendPaint = barChart.getPaint(Chart.PAINT_LEGEND_LABEL);
            if (legendPaint != null) {
                legendPaint.setTextSize(getResources().getDimension(R.dimen.text_size_2));
            }
        }
        barChart.getXAxis().setAxisMinimum(-0.5f);
        barChart.getXAxis().setAxisMaximum(((BarData) barChart.getData()).getXMax() + 2.5f);
    }

    /**
     * Builds one label per model, "1" through "n". The labels field initializer runs before the
     * constructor body, so buildLabels appends to an empty list and returns that same list.
     */
    public class MonthLabelFormatter implements IAxisValueFormatter {

        public List<SESellinProgramGraphModel> models;
        public List<String> labels = new ArrayList<String>();

        public MonthLabelFormatter(List<SESellinProgramGraphModel> list) {
            this.models = list;
            labels = buildLabels();
        }

        public final List<String> buildLabels() {
            int labelCount = 1;
            for (SESellinProgramGraphModel model: models) {
                labels.add(String.valueOf(labelCount));
                labelCount++;
            }
            return labels;
        }


        @Override
        public String getFormattedValue(float v, AxisBase axis) {
            // The float is truncated to an index. With three labels, 1.7 gives "2", while 3.0 and
            // any negative value give an empty string.
            if (v < labels.size() && v >= 0) return labels.get((int) v);
            return "";
        }
    }

    /**
     * Records the chosen year. For Yearly it computes the year's range and fetches only when the
     * helper returns exactly two values. For Monthly or Quarterly it refills the matching spinner,
     * whose own listener then fetches. For Overall it only stores the year.
     */
    public class YearSelectListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            final String item = adapterView.getItemAtPosition(i).toString();
            selectedYear = item;
            if (duration == DurationType.YEARLY) {
                List<String> yearRangeStrings = RetailUtils.getYearRange(selectedYear);
                if (yearRangeStrings.size() == 2) {
                    startDate = yearRangeStrings.get(0);
                    endDate = yearRangeStrings.get(1);
                    new StringBuilder().append(startDate).append(" to ").append(endDate);
                    fetchProgramData();

                }
            } else if (duration == DurationType.MONTHLY) {
                populateMonthSpinner(item);
            } else if (duration == DurationType.QUARTERLY) {
                populateQuarterSpinner(item);
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * Looks up the date range for the chosen quarter label in selectedYear. It shows the first and
     * last month names in brackets and fetches, but only when the helper returns exactly two
     * values.
     */
    public class QuarterSelectListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            final String item = adapterView.getItemAtPosition(i).toString();
            if (duration == DurationType.QUARTERLY) {

                List<String> monthRangeStrings = RetailUtils.getQuarterRange(selectedYear, item);
                if (monthRangeStrings.size() == 2) {
                    startDate = monthRangeStrings.get(0);
                    endDate = monthRangeStrings.get(1);
                    monthRangeText.setText("(" + RetailUtils.getMonthName(startDate) + "-" + RetailUtils.getMonthName(endDate) + ")");
                    new StringBuilder().append("Quarter Duration :").append(startDate).append(" to ").append(endDate);
                    fetchProgramData();
                }
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * Uses the selected position (0 to 11) with selectedYear to look up the month's date range,
     * and fetches when exactly two values come back.
     */
    public class MonthSelectListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            new StringBuilder().append("Selected Position:").append(i);
            if (duration == DurationType.MONTHLY) {
                List<String> monthRangeStrings = RetailUtils.getMonthRange(selectedYear, i);
                if (monthRangeStrings.size() == 2) {
                    startDate = monthRangeStrings.get(0);
                    endDate = monthRangeStrings.get(1);
                    new StringBuilder().append("Month Duration :").append(startDate).append(" to ").append(endDate);
                    fetchProgramData();
                }
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * Compares the selected text with the same string resources used to fill the spinner, so
     * matching holds in any language. Each non-Overall branch logs the event, sets the duration
     * and spinner visibility, then falls through to populateYearSpinner to restart the cascade.
     * Overall returns early, and unknown text changes nothing.
     */
    public class DurationSelectListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            final String item = adapterView.getItemAtPosition(i).toString();
            if (item.equalsIgnoreCase(getString(R.string.monthly))) {
                logEvent("Number of times Reward Program Monthly Filter is tapped");
                duration = DurationType.MONTHLY;
                yearSpinner.setVisibility(View.VISIBLE);
                monthSpinner.setVisibility(View.VISIBLE);
                quarterSpinner.setVisibility(View.GONE);
                monthRangeText.setVisibility(View.GONE);
            } else if (item.equalsIgnoreCase(getString(R.string.quarterly))) {
                logEvent("Number of times Reward Program Quarterly Filter is tapped");
                duration = DurationType.QUARTERLY;
                yearSpinner.setVisibility(View.VISIBLE);
                monthSpinner.setVisibility(View.GONE);
                quarterSpinner.setVisibility(View.VISIBLE);
                monthRangeText.setVisibility(View.VISIBLE);
            } else if (item.equalsIgnoreCase(getString(R.string.yearly))) {
                logEvent("Number of times Reward Program Yearly Filter is tapped");
                duration = DurationType.YEARLY;
                yearSpinner.setVisibility(View.VISIBLE);
                monthSpinner.setVisibility(View.GONE);
                quarterSpinner.setVisibility(View.GONE);
                monthRangeText.setVisibility(View.GONE);
            } else if (item.equalsIgnoreCase(getString(R.string.overall_str))) {
                logEvent("Number of times Reward Program Overall Filter is tapped");
                duration = DurationType.OVERALL;
                yearSpinner.setVisibility(View.GONE);
                monthSpinner.setVisibility(View.GONE);
                quarterSpinner.setVisibility(View.GONE);
                monthRangeText.setVisibility(View.GONE);
                // Restores the argument range, so a fallback fetch uses the program's original
                // dates rather than the last filtered range.
                startDate = originalStartDate;
                endDate = originalEndDate;
                if (programData != null) {
                    renderProgramData(programData);
                } else {
                    fetchProgramData();
                }
                return;
            } else {
                return;
            }
            populateYearSpinner();

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * Only compared by identity in this class; the declaration order is not used.
     */
    public enum DurationType {
        OVERALL, MONTHLY, QUARTERLY, YEARLY
    }
    /**
     * Sends the same event text as all three arguments of the analytics call.
     */
    public final void logEvent(String eventName) {
        AnalyticsLogger.logContentSelected(eventName, eventName, eventName);
    }
}
