/*
 * Builds a single-series bar chart inside a fragment. onViewCreated looks up the chart view,
 * clears any earlier chart state, then designs the graph from a list holding one label.
 * designBarGraph makes one bar of height 10 per label, attaches the data and styles the x axis. It
 * then hands off to sellThroughChartAxisDesign, which styles the y axes and legend and pads the x
 * range around the data. Both axis formatters turn a float axis position into a label by rounding
 * it to a list index, and print a blank outside the list.
 */
package com.welvibex.retailexperienceapp.components.userlevels.views.fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.welvibex.myschneider_electrician.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.UninitializedPropertyAccessException;

public final class BarChartFragment extends Fragment {
    public static final Companion Companion = new Companion();
    /**
     * Set once in onViewCreated and read through getChart, which throws while the field is still
     * null.
     */
    public BarChart chart;
    private String param1;
    private String param2;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Packs both values under the keys "param1" and "param2", the same keys onCreate reads
         * back.
         */
        public final BarChartFragment newInstance(String param1, String param2) {
            BarChartFragment barChartFragment = new BarChartFragment();
            Bundle bundle = new Bundle();
            bundle.putString("param1", param1);
            bundle.putString("param2", param2);
            barChartFragment.setArguments(bundle);
            return barChartFragment;
        }
    }

    public static final BarChartFragment newInstance(String param1, String param2) {
        return Companion.newInstance(param1, param2);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.test_chart_layout, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // This must run before any getChart call below, or getChart throws.
        setChart(view.findViewById(R.id.br_invoice_history));
        // Clears the data, the x-axis formatter, maximum and limit lines, and the zoom before new
        // data is drawn.
        resetChart(getChart());
        // One label means one bar, at x = 0.
        ArrayList labels = new ArrayList();
        labels.add("Y1");
        designBarGraph(getChart(), labels);
    }

    private final void resetChart(BarChart barChart) {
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

    private final void designBarGraph(BarChart barChart, List<String> list) {
        barChart.setDrawValueAboveBar(true);
        BarData barData = generateProgramBarData(barChart, list);
        // The data is attached before the axis styling because sellThroughChartAxisDesign reads
        // its x maximum.
        barChart.setData(barData);
        barChart.setHorizontalScrollBarEnabled(true);
        barChart.setDrawGridBackground(false);
        barChart.setPinchZoom(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setVerticalScrollBarEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.setHighlightFullBarEnabled(false);
        barChart.getLegend().setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        if (barData != null) {
            barData.setBarWidth(0.8f);
        }
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // With one label this asks for two x-axis labels.
        xAxis.setLabelCount(list.size() + 1);
        // sellThroughChartAxisDesign runs afterwards, so its minimum of -0.5 and its disabled
        // granularity are what remain on the axis.
        xAxis.setAxisMinimum(0.0f);
        xAxis.setGranularity(1.0f);
        xAxis.setGranularityEnabled(true);
        xAxis.setValueFormatter(new LabelFormatter(list));
        xAxis.setTextSize(barChart.getContext().getResources().getDimension(R.dimen.text_size_1_5));
        sellThroughChartAxisDesign(barChart);
        barChart.invalidate();
    }

    /**
     * Creates one entry per label, with x equal to the label's index and a fixed y of 10. Three
     * labels give bars at x = 0, 1 and 2, each of height 10.
     */
    public final BarData generateProgramBarData(BarChart barChart, List<String> list) {
        ArrayList entries = new ArrayList();
        int size = list.size();
        int i = 0;
        while (i < size) {
            entries.add(new BarEntry((float) i, 10.0f));
            i++;
        }
        BarDataSet barDataSet = new BarDataSet(entries, null);
        // The twelve ids are color resources resolved through the activity. The data set picks a
        // color by entry index and wraps around the list, so with one label only the first color
        // is used.
        barDataSet.setColors(new int[]{R.color.colorGreen, R.color.colorGreen, R.color.colorGreen, R.color.colorGreen, R.color.colorGreen, R.color.colorTextRed, R.color.colorGreen, R.color.colorGreen, R.color.colorTextRed, R.color.colorGreen, R.color.colorGreen, R.color.colorGreen}, getActivity());
        barDataSet.setDrawValues(true);
        barDataSet.setValueTextSize(barChart.getContext().getResources().getDimension(R.dimen.text_size_3));
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        return new BarData(barDataSet);
    }

    /**
     * Precondition: the chart must already hold data, because the last line reads its x maximum.
     */
    public final void sellThroughChartAxisDesign(BarChart barChart) {
        barChart.getAxisLeft().setDrawGridLines(false);
        barChart.getXAxis().setDrawGridLines(false);
        barChart.getXAxis().setGranularityEnabled(false);
        barChart.getAxisRight().setDrawGridLines(false);
        barChart.getAxisRight().setDrawAxisLine(false);
        barChart.getAxisRight().setDrawLabels(false);
        barChart.getAxisLeft().setDrawLabels(true);
        barChart.getAxisLeft().setDrawAxisLine(true);
        barChart.getAxisLeft().setAxisMinimum(0.0f);
        barChart.getDescription().setEnabled(false);
        barChart.setHorizontalScrollBarEnabled(true);
        barChart.setVisibleXRangeMaximum(12.0f);
        // The left-axis formatter maps y positions 0 through 10 to the strings "0" to "10". Any
        // other y value prints as a blank, so the labels stop at 10.
        ArrayList labelValues = new ArrayList();
        labelValues.add(0);
        labelValues.add(1);
        labelValues.add(2);
        labelValues.add(3);
        labelValues.add(4);
        labelValues.add(5);
        labelValues.add(6);
        labelValues.add(7);
        labelValues.add(8);
        labelValues.add(9);
        labelValues.add(10);
        barChart.getAxisLeft().setValueFormatter(new IntegerLabelFormatter(labelValues));
        barChart.invalidate();
        barChart.setExtraBottomOffset(10.0f);
        barChart.setDrawMarkers(false);
        barChart.setHighlightPerTapEnabled(true);
        Legend legend = barChart.getLegend();
        legend.setEnabled(false);
        legend.setTextSize(10.0f);
        legend.setXEntrySpace(5.0f);
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        legend.setDrawInside(true);
        Paint paint = barChart.getPaint(Chart.PAINT_LEGEND_LABEL);
        if (paint != null) {
            paint.setTextSize(barChart.getContext().getResources().getDimension(R.dimen.text_size_2));
        }
        // This leaves half a unit of padding before the first bar and 2.5 units after the last.
        // With one bar at x = 0, the axis spans -0.5 to 2.5.
        barChart.getXAxis().setAxisMinimum(-0.5f);
        barChart.getXAxis().setAxisMaximum(barChart.getData().getXMax() + 2.5f);
    }

    /**
     * Maps an x position to the label at the matching index of the list given at construction.
     */
    public static final class LabelFormatter implements IAxisValueFormatter {
        private List<String> mLabels = new ArrayList();
        private List<String> seGraphDurationModelList;

        public LabelFormatter(List<String> list) {
            this.seGraphDurationModelList = list;
            // The labels are copied only here, so a later setSeGraphDurationModelList call does
            // not change what is displayed.
            this.mLabels = getLabelsInOrder();
        }

        public final List<String> getSeGraphDurationModelList() {
            return this.seGraphDurationModelList;
        }

        public final void setSeGraphDurationModelList(List<String> list) {
            this.seGraphDurationModelList = list;
        }

        /**
         * Appends every entry, in list order, to mLabels and returns that same list object.
         */
        private final List<String> getLabelsInOrder() {
            Iterator<String> it = this.seGraphDurationModelList.iterator();
            while (it.hasNext()) {
                String label = it.next();
                new StringBuilder().append("Label for X****").append(label);
                this.mLabels.add(label.toString());
            }
            return this.mLabels;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Rounding and truncation must agree, so for positive values a label is picked only
            // when the fractional part is below one half. For example, 1.3 gives index 1, while
            // 2.7 rounds to 3 but truncates to 2 and prints a blank. Indices outside the list also
            // print a blank.
            int round = Math.round(value);
            if (round < 0 || round >= this.mLabels.size() || round != ((int) value)) {
                return " ";
            }
            return this.mLabels.get(round);
        }
    }

    /**
     * Does the same index lookup as LabelFormatter, but its labels are the decimal strings of the
     * given integers.
     */
    public static final class IntegerLabelFormatter implements IAxisValueFormatter {
        private List<String> mLabels = new ArrayList();
        private List<Integer> seGraphDurationModelList;

        public IntegerLabelFormatter(List<Integer> list) {
            this.seGraphDurationModelList = list;
            this.mLabels = getLabelsInOrder();
        }

        public final List<Integer> getSeGraphDurationModelList() {
            return this.seGraphDurationModelList;
        }

        public final void setSeGraphDurationModelList(List<Integer> list) {
            this.seGraphDurationModelList = list;
        }

        private final List<String> getLabelsInOrder() {
            Iterator<Integer> it = this.seGraphDurationModelList.iterator();
            while (it.hasNext()) {
                this.mLabels.add(String.valueOf(it.next().intValue()));
            }
            return this.mLabels;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // With labels "0" to "10", 5.0 gives "5". 11.0 is past the last index, and 2.5 rounds
            // to 3 but truncates to 2, so both print a blank.
            int round = Math.round(value);
            if (round < 0 || round >= this.mLabels.size() || round != ((int) value)) {
                return " ";
            }
            return this.mLabels.get(round);
        }
    }

    public final BarChart getChart() {
        BarChart barChart = this.chart;
        if (barChart != null) {
            return barChart;
        }
        throw new UninitializedPropertyAccessException("lateinit property chart has not been initialized");
    }

    public final void setChart(BarChart barChart) {
        this.chart = barChart;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Each value is null when its key is absent from the arguments.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            this.param1 = arguments != null ? arguments.getString("param1") : null;
            this.param2 = arguments != null ? arguments.getString("param2") : null;
        }
    }
}
