package com.welvibex.retailexperienceapp.components.contract;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.common.AnalyticsLogger;
import retrofit2.Response;
import okhttp3.ResponseBody;
import app.database.RetailDatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Screen that fetches one contract by the id passed in the intent extra and charts the achievement
 * against the target as a single bar.
 */
public class SEContractGraphActivity extends SEBaseLocActivity {
    public static String          ksms_BundleId               = "contractInfo";
    public static final String    ksms_Bundle_ContractData    = "contractData";
    public              SEContractInfoModel contractInfoModel;
    public BarChart   barChart;
    public TextView   pageTitle;
    public TextView   targetValue;
    public TextView   periodTextView;
    public TextView   periodValueTextView;
    public BarData barData;
    /* UI widgets */
    private ImageView     btnBack;
    /* UI widgets */
    public  ProgressBar mLoadingProgress;

    /**
     * Builds the single-bar chart for the model: achievement as the bar, target as a limit line.
     * Any exception is logged and swallowed, which can leave the chart half configured.
     */
    private void designBarChart(final SEContractInfoModel infoModel) {
        try {
            this.barChart.setDrawValueAboveBar(true);

            ArrayList<BarEntry> barItems = new ArrayList<BarEntry>();

            // This returns after the chart has already been set to draw values above bars. With no
            // model, the chart has no data set on it.
            if (infoModel == null) {
                return;
            }

            // Both values are unboxed with no null check. A response missing "achievement" or
            // "target" throws here, and the catch below only logs it, so no chart is drawn.
            float achievement = infoModel.getAchievement().floatValue();
            float target = infoModel.getTarget().floatValue();

            barItems
                    .add(new BarEntry(0f, achievement));

            final int[] colors = {getResources().getColor(R.color.colorBlue)};

            BarDataSet barInfo = new BarDataSet(barItems, null);
            barInfo.setColors(colors);
            barInfo.setStackLabels(new String[]{getResources().getString(R.string.achievedTarget)});

            barInfo.setDrawValues(true);
            barInfo.setValueTextSize(getResources().getDimension(R.dimen.text_size_3));

            barData = new BarData(barInfo);
            this.barChart.setData(barData);

            this.barChart.setHorizontalScrollBarEnabled(true);
            this.barChart.setDrawGridBackground(false);
            this.barChart.setPinchZoom(false);
            this.barChart.setDoubleTapToZoomEnabled(false);

            // Hide vertical scroll bar
            this.barChart.setVerticalScrollBarEnabled(false);
            this.barChart.setScaleEnabled(false);
            this.barChart.setHighlightFullBarEnabled(false);

            this.barChart.getLegend().setEnabled(false);

            float barWidth = 0.5f;

            this.barChart.setFitBars(true);
            this.barChart.setExtraTopOffset(getResources().getDimension(R.dimen.mar_3));

            barData.setBarWidth(barWidth);

            XAxis xAxis = this.barChart.getXAxis();
            xAxis.setLabelRotationAngle(-20f);
            // The extra bottom space is in raw units, not a dimension resource. It makes room for
            // the label rotated by -20 degrees above.
            this.barChart.setExtraBottomOffset(60);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            xAxis.setDrawGridLines(false);
            xAxis.setValueFormatter(
                    this.new LabelFormatter(infoModel));

            xAxis.setTextSize(getResources().getDimension(R.dimen.text_size_3));


            // Target line drawn across the chart
            LimitLine targetLine = new LimitLine(target, getString(R.string.programTarget));
            targetLine.setLineWidth(3f);

            targetLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            targetLine.setTextColor(getResources().getColor(R.color.colorPrimary));
            this.barChart.getAxisLeft().addLimitLine(targetLine);

            // The left axis is told the larger of the target and achievement values, and the axis
            // minimum below is 0. Together they keep both the target line and the bar in range.
            this.barChart.getAxisLeft().setAxisMaximum(Math.max(target, achievement));

            this.barChart.getAxisLeft().setDrawGridLines(false);


            this.barChart.getXAxis().setDrawGridLines(false);
            this.barChart.getAxisRight().setDrawGridLines(false);
            this.barChart.getAxisRight().setDrawAxisLine(false);
            this.barChart.getAxisRight().setDrawLabels(false);
            this.barChart.getAxisRight().setEnabled(false);

            this.barChart.getAxisLeft().setDrawLabels(true);
            this.barChart.getAxisLeft().setDrawAxisLine(true);


            this.barChart.getAxisLeft().setGranularity(1);
            this.barChart.getAxisLeft().setAxisMinimum(0f);


            this.barChart.getDescription().setEnabled(false);
            this.barChart.setHorizontalScrollBarEnabled(true);

            this.barChart.invalidate();

            xAxis.setGranularity(1f);

            this.barChart.setDrawMarkers(false);
            this.barChart.setHighlightPerTapEnabled(false);
            this.barChart.setHighlightPerDragEnabled(false);

            BarLineChartBase mChart = this.barChart;
            if (mChart != null) {
                // The paint is looked up by the library's numeric slot and may be absent. When it
                // is missing, the text size override is skipped.
                Paint p = mChart.getPaint(Chart.PAINT_LEGEND_LABEL);
                if (p != null) {
                    p.setTextSize(getResources().getDimension(R.dimen.text_size_4));

                }
            }

            this.barChart.getXAxis().setAxisMinimum(-0.7f);
            // Axis maximum is the data's getXMax() plus 0.5, and the minimum above is -0.7.
            // This leaves the single bar at x = 0 with room on both sides.
            this.barChart.getXAxis().setAxisMaximum(this.barChart.getData().getXMax() + 0.5f);
            this.barChart.invalidate();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is called when web service response is not success.
     * @param response this will contains failure response of web service.
     */
    private void handleError(Response<ResponseBody> response) {
        try {
            // The body of a failed response is parsed as a JSON object. A toast is shown only when
            // it has an "error" key; parse or read failures are logged silently.
            JSONObject responseObject = new JSONObject(response.errorBody().string().trim());
            if (responseObject.has("error")) {
                String errorMessage = responseObject.getString("error");
                Toast.makeText(SEContractGraphActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method will stop rendering the progress view and enable touch to the activity.
     */
    private void hideProgressBar() {
        mLoadingProgress.setVisibility(View.GONE);
        // Undoes the touch block set in showLoadingOverlay; every exit path of the request calls
        // this.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }


    private void loadBundleData() {
        try {
            String dataToLoad = getIntent().getStringExtra(ksms_BundleId);

            if (dataToLoad != null) {
                loadContractDetails(dataToLoad);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadContractDetails(String contractId) {
        if (contractId == null) {
            return;
        }

        // Without a stored access token, no request is made and the screen stays empty.
        String token = RetailDatabaseHelper.getInstance().getAccessToken();

        if (token == null) {
            return;
        }

        // The overlay is shown only after the id and token checks pass, so an early return never
        // leaves the screen untouchable.
        showLoadingOverlay();

        RetailApi.getInstance().fetchRetailerContractDetails(token, contractId).enqueue(new Callback<ResponseBody>() {
            /**
             * This method is called when there is a failure in web service.
             * @param call holds request data the response which we received from the server.
             * @param throwable contains information about the error.
             */
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                hideProgressBar();
                // The toast is skipped once the activity is finishing, so it does not show for a
                // closed screen.
                if (!isFinishing()) {
                    Toast.makeText(SEContractGraphActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }
            }

            /**
             * This method is called when a response is obtained from the server.
             * @param call holds request data the response which we received from the server.
             * @param response contains response object from the web service.
             */
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    hideProgressBar();
                    if (response.isSuccessful()) {
                        JSONObject contractJson = new JSONObject(response.body().string());
                        GsonBuilder gsonFactory = new GsonBuilder();
                        // The result of this builder chain is not kept; the model is parsed by the
                        // separate parser below.
                        gsonFactory.setPrettyPrinting().create().toJson(contractJson);
                        Gson mJsonParser = new Gson();
                        contractInfoModel
                                = mJsonParser
                                .fromJson(contractJson.toString(), SEContractInfoModel.class);
                        // The target text and the chart are filled only when parsing produced a
                        // model.
                        if (contractInfoModel != null) {
                            // set the contract information
                            targetValue.setText(getString(R.string.programTarget) + " = " + RetailUtils.formatCurrency(contractInfoModel.getTarget()));
                            loadGraphData();

                        }
                    } else {
                        handleError(response);
                    }
                } catch (Exception e) {
                    hideProgressBar();
                    e.printStackTrace();
                    Toast.makeText(SEContractGraphActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * This method will load components required for showing contract graph.
     */
    private void loadGraphData() {
        try {
            if (contractInfoModel != null) {
                setTimePeriod(contractInfoModel);
                designBarChart(contractInfoModel);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This class provides support for setting custom labels to values on axis of the chart.
     */
    public class LabelFormatter implements IAxisValueFormatter {

        private List<String> mLabels = null;
        public  SEContractInfoModel infoModel;
        public LabelFormatter(SEContractInfoModel infoModel) {
            this.infoModel = infoModel;
            mLabels = getLabelsInOrder();
        }

        /**
         * This method will create and return a list of labels in the order they have to be
         * displayed on the X-Axis.
         * @return list of string labels that has to be displayed in the X-Axis.
         */
        private List<String> getLabelsInOrder() {
            List<String> labels = new ArrayList<>();
            labels.add(getString(R.string.achievedTarget));

            return labels;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {

            // With no labels, an empty string is returned instead of indexing into an empty list.
            if (mLabels.size() == 0) {
                return "";
            }
            // The cast truncates the axis value, so only value 0 maps to a label. Any other
            // position reached by the axis range would go past the one-element list and throw.
            return mLabels.get((int) value);
        }
    }

    /**
     * This method will initialize all the components like press back of title, back button from toolbar with event listeners.
     */
    private void setEventListeners() {
        pageTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFinishing()) {
                    finish();
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFinishing()) {
                    finish();
                }
            }
        });
    }

    /**
     * This method will set the time period data for which the current component is selected.
     */
    private void setTimePeriod(SEContractInfoModel infoModel) {
        if (infoModel == null) {
            return;
        }

        String timePeriodData;
        if (infoModel.getStartDate() == null || infoModel.getEndDate() == null) {
            return;
        }
        Calendar startDate = RetailUtils.parseCalendar(infoModel.getStartDate());
        Calendar endDate = RetailUtils.parseCalendar(infoModel.getEndDate());


        // If either date fails to parse, the period text is left unchanged.
        if (startDate != null && endDate != null) {
            String startMonth=null, endMonth=null;
            // Before this API level both month names stay null, and the text reads "null-5-2020".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                startMonth = startDate.getDisplayName(Calendar.MONTH, Calendar.SHORT, RetailUtils.getCurrentLocale());
                endMonth = endDate.getDisplayName(Calendar.MONTH, Calendar.SHORT, RetailUtils.getCurrentLocale());
            }

            // Renders as month, day, year, for example "Jan-5-2020 to Dec-31-2020". Day and year
            // are not zero padded.
            String startDateStr = startMonth + "-" + startDate.get(Calendar.DAY_OF_MONTH) + "-" + startDate.get(Calendar.YEAR);
            String endDateStr = endMonth + "-" + endDate.get(Calendar.DAY_OF_MONTH) + "-" + endDate.get(Calendar.YEAR);

            timePeriodData = startDateStr + " to " + endDateStr;

            periodValueTextView.setText(timePeriodData);
        }
    }

    /**
     * This method will display progress dialog. In the meantime, touch will be disabled.
     */
    private void showLoadingOverlay() {
        mLoadingProgress.setVisibility(View.VISIBLE);
        //stop user from interacting with the screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secontract_graph);
        barChart = findViewById(R.id.barChart);
        periodTextView = findViewById(R.id.periodLabel);
        pageTitle = (TextView) findViewById(R.id.tv_screen_title);
        pageTitle.setText(getString(R.string.contract));
        targetValue = (TextView) findViewById(R.id.targetValue);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        mLoadingProgress = (ProgressBar) findViewById(R.id.pb_loading_progress);

        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        periodTextView.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);
        // This view is looked up after the typeface pass over the root view, but it lives in the
        // same layout, so the pass still reaches it.
        periodValueTextView = (TextView) findViewById(R.id.periodValue);
        //Load the bundle data
        loadBundleData();

        //All event listeners
        setEventListeners();
        //log the event for graph
        setEventForAnalytics();
    }


    /**
     * This method will log an event for analytics.
     */
    private void setEventForAnalytics() {
        AnalyticsLogger.logContentSelected("contract graph viewed", "Number of times Program Graph is tapped"
                , "Number of times Program Graph is tapped");

    }
}
