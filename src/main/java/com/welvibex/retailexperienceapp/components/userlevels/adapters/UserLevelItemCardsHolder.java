/*
 * Caches eighteen child views of one card row, found once by resource id when the holder is
 * created: text views, images, a ProgressBar, a BarChart and the containers around them. A
 * RecyclerView adapter reads them through the getters to bind each row. Setters only replace the
 * stored reference and leave itemView untouched. Holders are recycled, so values, visibility and
 * chart data set on these views stay in place until the next bind overwrites them.
 */
package com.welvibex.retailexperienceapp.components.userlevels.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.welvibex.myschneider_electrician.R;

/**
 * Keeps no data of its own, only view references, so this class holds no binding logic.
 */
public final class UserLevelItemCardsHolder extends RecyclerView.ViewHolder {
    @NonNull private ImageView iv_down_arrow;
    @NonNull private ImageView iv_achived_numeric;
    @NonNull private RelativeLayout parent_layout_card;
    /**
     * The ProgressBar is looked up under a resource id whose name differs from this field's name;
     * see the constructor.
     */
    @NonNull private ProgressBar progress_bar;
    @NonNull private TextView tv_description;
    @NonNull private TextView tv_card_title;
    @NonNull private TextView watch_heading;
    @NonNull private TextView tv_done_by;
    @NonNull private TextView tv_achieved;
    @NonNull private TextView tv_achieved_no;
    @NonNull private TextView tv_target;
    @NonNull private TextView tv_target_no;
    @NonNull private ImageView iv_title_iv;
    @NonNull private TextView tv_view_invoice_history;
    @NonNull private FrameLayout fl_invoice_graph;
    /**
     * Comes from the MPAndroidChart library. It is found like any other view, and this holder
     * configures no axes, entries or styling on it.
     */
    @NonNull private BarChart br_invoice_history;
    /**
     * Declared as a plain View, so only View methods are available on it without a cast.
     */
    @NonNull private View view_invoice_history;
    @NonNull private RelativeLayout graphLayout;

    /**
     * All eighteen lookups run once here rather than on each bind, which is what lets the adapter
     * reuse this holder cheaply.
     */
    public UserLevelItemCardsHolder(@NonNull View itemView) {
        super(itemView);
        iv_down_arrow = itemView.findViewById(R.id.iv_down_arrow);
        iv_achived_numeric = itemView.findViewById(R.id.iv_achived_numeric);
        parent_layout_card = itemView.findViewById(R.id.parent_layout_card);
        // The id is determinateBar2, not progress_bar. Search the layout for that id when changing
        // the bar.
        progress_bar = itemView.findViewById(R.id.determinateBar2);
        tv_description = itemView.findViewById(R.id.tv_description);
        tv_card_title = itemView.findViewById(R.id.tv_card_title);
        watch_heading = itemView.findViewById(R.id.watch_heading);
        tv_done_by = itemView.findViewById(R.id.tv_done_by);
        tv_achieved = itemView.findViewById(R.id.tv_achieved);
        tv_achieved_no = itemView.findViewById(R.id.tv_achieved_no);
        tv_target = itemView.findViewById(R.id.tv_target);
        tv_target_no = itemView.findViewById(R.id.tv_target_no);
        iv_title_iv = itemView.findViewById(R.id.iv_title_iv);
        tv_view_invoice_history = itemView.findViewById(R.id.tv_view_invoice_history);

        // The frame, the chart, the plain view and graphLayout are four independent lookups.
        // Hiding one container changes none of the other stored references.
        fl_invoice_graph = itemView.findViewById(R.id.fl_invoice_graph);
        br_invoice_history = itemView.findViewById(R.id.br_invoice_history);
        view_invoice_history = itemView.findViewById(R.id.view_invoice_history);
        graphLayout = itemView.findViewById(R.id.graphLayout);
    }

    @NonNull
    public ImageView getIv_down_arrow() {
        return iv_down_arrow;
    }

    public void setIv_down_arrow(@NonNull ImageView iv_down_arrow) {
        this.iv_down_arrow = iv_down_arrow;
    }

    @NonNull
    public ImageView getIv_achived_numeric() {
        return iv_achived_numeric;
    }

    public void setIv_achived_numeric(@NonNull ImageView iv_achived_numeric) {
        this.iv_achived_numeric = iv_achived_numeric;
    }

    @NonNull
    public RelativeLayout getParent_layout_card() {
        return parent_layout_card;
    }

    /**
     * Swaps only the reference. The old view stays in itemView, and later getters return the new
     * one.
     */
    public void setParent_layout_card(@NonNull RelativeLayout parent_layout_card) {
        this.parent_layout_card = parent_layout_card;
    }

    @NonNull
    public ProgressBar getProgress_bar() {
        return progress_bar;
    }

    /**
     * A replacement bar keeps its own progress value. Nothing is copied over from the previous
     * bar.
     */
    public void setProgress_bar(@NonNull ProgressBar progress_bar) {
        this.progress_bar = progress_bar;
    }

    @NonNull
    public TextView getTv_description() {
        return tv_description;
    }

    public void setTv_description(@NonNull TextView tv_description) {
        this.tv_description = tv_description;
    }

    @NonNull
    public TextView getTv_card_title() {
        return tv_card_title;
    }

    public void setTv_card_title(@NonNull TextView tv_card_title) {
        this.tv_card_title = tv_card_title;
    }

    @NonNull
    public TextView getWatch_heading() {
        return watch_heading;
    }

    public void setWatch_heading(@NonNull TextView watch_heading) {
        this.watch_heading = watch_heading;
    }

    @NonNull
    public TextView getTv_done_by() {
        return tv_done_by;
    }

    public void setTv_done_by(@NonNull TextView tv_done_by) {
        this.tv_done_by = tv_done_by;
    }

    @NonNull
    public TextView getTv_achieved() {
        return tv_achieved;
    }

    public void setTv_achieved(@NonNull TextView tv_achieved) {
        this.tv_achieved = tv_achieved;
    }

    @NonNull
    public TextView getTv_achieved_no() {
        return tv_achieved_no;
    }

    public void setTv_achieved_no(@NonNull TextView tv_achieved_no) {
        this.tv_achieved_no = tv_achieved_no;
    }

    @NonNull
    public TextView getTv_target() {
        return tv_target;
    }

    public void setTv_target(@NonNull TextView tv_target) {
        this.tv_target = tv_target;
    }

    @NonNull
    public TextView getTv_target_no() {
        return tv_target_no;
    }

    public void setTv_target_no(@NonNull TextView tv_target_no) {
        this.tv_target_no = tv_target_no;
    }

    @NonNull
    public ImageView getIv_title_iv() {
        return iv_title_iv;
    }

    public void setIv_title_iv(@NonNull ImageView iv_title_iv) {
        this.iv_title_iv = iv_title_iv;
    }

    @NonNull
    public TextView getTv_view_invoice_history() {
        return tv_view_invoice_history;
    }

    public void setTv_view_invoice_history(@NonNull TextView tv_view_invoice_history) {
        this.tv_view_invoice_history = tv_view_invoice_history;
    }

    @NonNull
    public FrameLayout getFl_invoice_graph() {
        return fl_invoice_graph;
    }

    public void setFl_invoice_graph(@NonNull FrameLayout fl_invoice_graph) {
        this.fl_invoice_graph = fl_invoice_graph;
    }

    @NonNull
    public BarChart getBr_invoice_history() {
        return br_invoice_history;
    }

    /**
     * A replacement chart shows whatever data it already holds. No entries or settings carry over
     * from the previous chart.
     */
    public void setBr_invoice_history(@NonNull BarChart br_invoice_history) {
        this.br_invoice_history = br_invoice_history;
    }

    @NonNull
    public View getView_invoice_history() {
        return view_invoice_history;
    }

    /**
     * Any View is accepted, matching the field's declared type.
     */
    public void setView_invoice_history(@NonNull View view_invoice_history) {
        this.view_invoice_history = view_invoice_history;
    }

    @NonNull
    public RelativeLayout getGraphLayout() {
        return graphLayout;
    }

    /**
     * Like the other setters, this leaves the view hierarchy unchanged.
     */
    public void setGraphLayout(@NonNull RelativeLayout graphLayout) {
        this.graphLayout = graphLayout;
    }
}
