/*
 * Binds a list of user-level cards into three RecyclerView layouts (progress, status and
 * certificate), chosen from each card's viewType string. Progress cards fill their texts, progress
 * bars and click callbacks according to the card title, and the Invoice card can expand an
 * MPAndroidChart bar chart built from its date slabs. Certificate cards show the uploaded file and
 * can delete a pending one through the API. The chart path runs from the Invoice click listener,
 * which sets the adapter-wide miCurrentDataDuration, through resetChart, designBarGraph,
 * generateProgramBarData, LabelFormatter and sellThroughChartAxisDesign, in that order. Taps that
 * lead off the card list go out through the two listener interfaces passed to the constructor.
 */
package com.welvibex.retailexperienceapp.components.userlevels.adapters

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.welvibex.myschneider_electrician.R
import com.welvibex.retailexperienceapp.application.SERetailApp
import com.welvibex.retailexperienceapp.components.userlevels.models2.InvoiceGraphData
import com.welvibex.retailexperienceapp.components.userlevels.models2.UserCardCustomData
import com.welvibex.retailexperienceapp.components.userlevels.views.SEUserLevelActivity
import com.welvibex.retailexperienceapp.models.CertificateDeleteModel
import com.welvibex.retailexperienceapp.utils.RetailUtils

import app.api2.RetailApi
import app.database.RetailDatabaseHelper

import org.json.JSONObject

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.util.ArrayList

/**
 * Holds the card list by reference and reads it by position on every bind and inside click
 * listeners created at bind time, so a position captured by a listener must still be valid in the
 * list when the tap happens. levelClickListener receives title taps for Invoice, Learning Video,
 * Referrals and the two profile status cards. intentLaunchListener receives the certificate upload
 * tap together with the card id.
 */
class UserLevelItemCardsAdapter(
    private val listOfCards: ArrayList<UserCardCustomData>,
    private val levelClickListener: LevelClickListener,
    val intentLaunchListener: IntentLaunchListenerItemCards
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val TAG = "UserLevelItemCardsAdapter"
    /**
     * Shared by every card rather than stored per card. The Invoice click listener overwrites it
     * from the tapped card's period just before drawing, and designBarGraph and LabelFormatter
     * read it while that chart is built. It starts as MONTHLY, which gives a bar width of 0.4.
     */
    var miCurrentDataDuration = DataDuration.MONTHLY
    /**
     * Sends the delete request for one certificate, identified by its criteria id and certificate
     * id, with the access token read from RetailDatabaseHelper. The call is enqueued, so it runs
     * asynchronously and this method returns at once. Only a successful response has any visible
     * effect; a failed call or a non-2xx response leaves the screen as it is.
     */
    private fun deleteCertificate(genricCriteriaId: String, ceritificateId: String, context: Context) {
        val miDeleteCertificate =
            RetailApi.getInstance()
                .deleteCertificate(
                    RetailDatabaseHelper.getInstance()
                        .getAccessToken(), CertificateDeleteModel(genricCriteriaId, ceritificateId)
                )
        miDeleteCertificate.enqueue(object : Callback<ResponseBody> {
            // Network failures are dropped without any message to the user.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {}
            @SuppressLint("NotifyDataSetChanged")
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // The !! on the body, the JSON parse and the activity cast can each throw; the
                // catch below turns any such exception into a printed stack trace.
                try {
                    if (response.isSuccessful) {
                        val jsonObject = JSONObject(response.body()!!.string())
                        // Shows the parsed response object as compact JSON text in the toast. The
                        // hosting activity is then recreated so the screen is built again after
                        // the delete.
                        Toast.makeText(context, jsonObject.toString(), Toast.LENGTH_SHORT).show()
                        (context as SEUserLevelActivity?)?.recreate()
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Draws one chart from graph points that have already been built. It builds the bar data,
     * applies settings that keep the chart fixed (no pinch zoom, scaling or double-tap zoom),
     * picks the bar width from miCurrentDataDuration and configures the bottom x axis with
     * LabelFormatter. It then hands the remaining axis setup to sellThroughChartAxisDesign and
     * redraws. It expects resetChart to have run first on the same chart, as the Invoice listener
     * does.
     */
    private fun designBarGraph(bgProgramsBarGraph: BarChart, seMyHistoryListArrayList: List<InvoiceGraphData>, target: Int) {
        bgProgramsBarGraph.setDrawValueAboveBar(false)
        val barData = generateProgramBarData(bgProgramsBarGraph, seMyHistoryListArrayList, target)
        bgProgramsBarGraph.setData(barData)
        bgProgramsBarGraph.setHorizontalScrollBarEnabled(true)
        bgProgramsBarGraph.setDrawGridBackground(false)
        bgProgramsBarGraph.setPinchZoom(false)
        bgProgramsBarGraph.setDoubleTapToZoomEnabled(false)
        bgProgramsBarGraph.setVerticalScrollBarEnabled(false)
        bgProgramsBarGraph.setScaleEnabled(false)
        bgProgramsBarGraph.setHighlightFullBarEnabled(false)
        bgProgramsBarGraph.getLegend().setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT)
        // Bars sit at x = 0, 1, 2 and so on, so the width is a fraction of one slot. Monthly and
        // yearly use 0.4, leaving a 0.6 gap; quarterly uses 0.6; half-yearly (the else case) uses
        // 0.8.
        var groupSpace = 0.4f
        if (miCurrentDataDuration == DataDuration.YEARLY || miCurrentDataDuration == DataDuration.MONTHLY) {
            groupSpace = 0.4f
        } else if (miCurrentDataDuration == DataDuration.QUARTERLY) {
            groupSpace = 0.6f
        } else {
            groupSpace = 0.8f
        }
        // generateProgramBarData returns a non-null BarData, so the safe call always applies the
        // width.
        barData?.setBarWidth(groupSpace)
        val xData = bgProgramsBarGraph.getXAxis()
        xData.setPosition(XAxis.XAxisPosition.BOTTOM)
        xData.setDrawGridLines(false)
        // Asks for one label more than there are points; for example, 6 slabs request 7 labels.
        xData.setLabelCount(seMyHistoryListArrayList.size + 1)
        xData.setAxisMinimum(0f)
        // Granularity 1 keeps axis values on whole numbers, so labels line up with bar indices.
        // sellThroughChartAxisDesign, called below, turns granularity off again and replaces the 0
        // minimum with -0.5, so its settings are the ones that remain.
        xData.setGranularity(1F)
        xData.setGranularityEnabled(true)
        // LabelFormatter collects its labels while being constructed, reading
        // miCurrentDataDuration, so that field must already be set for this card.
        xData.setValueFormatter(LabelFormatter(seMyHistoryListArrayList))
        xData.setTextSize(bgProgramsBarGraph.getContext().getResources().getDimension(R.dimen.text_size_1_5))
        // Must run after setData above, because it reads the data's largest x value to size the
        // axis.
        sellThroughChartAxisDesign(bgProgramsBarGraph, target)
        bgProgramsBarGraph.invalidate()
    }

    /**
     * Maps x-axis positions back to slab labels in list order, so index i of the graph list labels
     * the bar at x = i. It is an inner class because it reads the adapter's miCurrentDataDuration
     * while collecting labels in its init block.
     */
    inner class LabelFormatter(var seGraphDurationModelList: List<InvoiceGraphData>) :
        IAxisValueFormatter {
        private var mLabels: MutableList<String> = ArrayList()
        override fun getFormattedValue(value: Float, axis: AxisBase): String {
            // Math.round on a Float already gives an Int. Example: 2.3 rounds to 2, which equals
            // its truncation, so label 2 is shown. 2.7 rounds to 3 but truncates to 2, so a blank
            // is returned. A rounded index outside 0 until the label count, such as the padding
            // past the last bar, also gives a blank.
            val roundValue = Math.round(value).toInt()
            if (roundValue < 0 || roundValue >= mLabels.size) return " "
            if (roundValue == value.toInt()) {
                return mLabels[roundValue]
            }
            return " "
        }

        /**
         * Copies each point's label as text. Every DataDuration value has a branch, and each
         * branch appends the same label, so the result holds one label per point in list order.
         * Labels are appended to the empty list that the property initializer has already
         * assigned.
         */
        private fun getLabelsInOrder(): MutableList<String> {
            for (seGraphModel in seGraphDurationModelList) {
                if (miCurrentDataDuration == DataDuration.YEARLY || miCurrentDataDuration == DataDuration.MONTHLY) {
                    mLabels.add(seGraphModel.label.toString())
                } else if (miCurrentDataDuration == DataDuration.QUARTERLY) {
                    mLabels.add(seGraphModel.label.toString())
                } else if (miCurrentDataDuration == DataDuration.HALF_YEARLY) {
                    mLabels.add(seGraphModel.label.toString())
                }
            }
            return mLabels
        }

        /**
         * Runs after the mLabels initializer above, because Kotlin executes property initializers
         * and init blocks in declaration order.
         */
        init {
            mLabels = getLabelsInOrder()
        }
    }

    /**
     * Clears the data, the x formatter, the x maximum and the limit lines, then fits the viewport
     * back to full size. A chart in a recycled holder, or one reopened on a later tap, therefore
     * starts without the previous card's values or zoom before designBarGraph draws again.
     */
    private fun resetChart(bgProgramsBarGraph: BarChart) {
        bgProgramsBarGraph.clear()
        bgProgramsBarGraph?.barData?.clearValues()
        bgProgramsBarGraph.getXAxis().setValueFormatter(null)
        bgProgramsBarGraph.getXAxis().resetAxisMaximum()
        bgProgramsBarGraph.getXAxis().removeAllLimitLines()
        bgProgramsBarGraph.notifyDataSetChanged()
        bgProgramsBarGraph.fitScreen()
        bgProgramsBarGraph.invalidate()
    }

    /**
     * Turns each point into a bar at x = list index with height = quantity, and colours it by
     * comparing quantity with target: below target is red, equal or above is green. Example:
     * target 10 with quantities 8, 10 and 12 gives red, green, green. An empty list gives a data
     * set with no entries and no colours.
     */
    fun generateProgramBarData(bgProgramsBarGraph: BarChart, seGraphDurationModelList: List<InvoiceGraphData>, target: Int): BarData {
        val entries: ArrayList<BarEntry> = ArrayList<BarEntry>()
        for (i in seGraphDurationModelList.indices) {
            val entry = BarEntry(
                (i).toFloat(),
                (seGraphDurationModelList[i].quantity).toFloat()
            )
            entries.add(entry)
        }
        val barDataSet = BarDataSet(entries, null)
        // The array holds color resource ids, not ARGB values; the setColors overload that takes a
        // Context resolves them into colours.
        val colors = IntArray(seGraphDurationModelList.size)
        var index = 0
        for (seGraphDurationModel in seGraphDurationModelList) {
            if (seGraphDurationModel.quantity < target) {
                colors[index] = R.color.colorTextRed
            } else {
                colors[index] = R.color.colorGreen
            }
            index++
        }
        barDataSet.setColors(colors, bgProgramsBarGraph.getContext())
        // Value labels are switched off, so the text size set below only matters if they are
        // turned on again.
        barDataSet.setDrawValues(false)
        barDataSet.setValueTextSize(
            bgProgramsBarGraph.getContext().getResources().getDimension(R.dimen.text_size_3)
        )
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT)
        barDataSet.setHighlightEnabled(false)
        return BarData(barDataSet)
    }

    /**
     * Does the same index-to-label lookup as LabelFormatter, but from plain integers. It is nested
     * rather than inner, so it does not depend on miCurrentDataDuration. Example: [2019, 2020]
     * labels x = 0 as "2019" and x = 1 as "2020".
     */
    class IntegerLabelFormatter(var seGraphDurationModelList: List<Int>) :
            IAxisValueFormatter {
        private var mLabels: MutableList<String>
        override fun getFormattedValue(value: Float, axis: AxisBase): String {
            val roundValue = Math.round(value).toInt()
            if (roundValue < 0 || roundValue >= mLabels.size) return " "
            if (roundValue == value.toInt()) {
                return mLabels[roundValue]
            }
            return " "
        }

        private fun getLabelsInOrder(): MutableList<String> {
            for (seGraphModel in seGraphDurationModelList) {
                mLabels.add(seGraphModel.toString())
            }
            return mLabels
        }

        /**
         * mLabels has no initializer, so it must be assigned here before getLabelsInOrder appends
         * to it.
         */
        init {
            mLabels = ArrayList()
            mLabels = getLabelsInOrder()
        }
    }

    /**
     * Item view type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; each code has its own layout and holder class.
     */
    companion object {
        const val VIEW_TYPE_PROGRESS = 0
        const val VIEW_TYPE_STATUS = 1
        const val VIEW_TYPE_CERTIFICATE = 2
    }

    override fun getItemCount(): Int {
        return listOfCards.size
    }

    /**
     * Translates the card's viewType string into a code. Any string other than the three listed
     * falls back to the progress layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (listOfCards[position].viewType) {
            "Progress" -> VIEW_TYPE_PROGRESS
            "Status" -> VIEW_TYPE_STATUS
            "Certificate" -> VIEW_TYPE_CERTIFICATE
            else -> VIEW_TYPE_PROGRESS
        }
    }

    /**
     * Fills the holder for the card at position according to its view type and, for progress and
     * status cards, its title. Both typefaces are loaded from assets on every bind and applied at
     * the end of the progress and status branches. Click listeners are replaced on each bind and
     * capture position, so they act on the card most recently bound to that holder.
     */
    @SuppressLint("LongLogTag")
    override fun onBindViewHolder(holderUl: RecyclerView.ViewHolder, position: Int) {
        val mTypeface = Typeface.createFromAsset(
            holderUl.itemView.context.assets, "nunito-regular.ttf"
        )
        val mSemiTypeFace = Typeface.createFromAsset(
            holderUl.itemView.context.assets, "Nunito-SemiBold.ttf"
        )
        // itemViewType comes from getItemViewType, so each cast below matches the holder class
        // that onCreateViewHolder created for that code.
        when (holderUl.itemViewType) {
            VIEW_TYPE_PROGRESS -> {
                val holder = holderUl as UserLevelItemCardsHolder
                // The arrow toggles the description. Rotation 0 means collapsed, so a tap shows
                // the text and turns the arrow to 180; the next tap reverses both.
                holder.iv_down_arrow.setOnClickListener {
                    if (holder.iv_down_arrow.rotation == 0f) {
                        holder.tv_description.visibility = View.VISIBLE
                        holder.iv_down_arrow.rotation = 180f
                    } else {
                        holder.tv_description.visibility = View.GONE
                        holder.iv_down_arrow.rotation = 0f
                    }
                }
                // Resets views that only some titles turn on, since a recycled holder may still
                // show them from an earlier card.
                holder.iv_achived_numeric.visibility = View.GONE
                holder.tv_view_invoice_history.visibility = View.GONE
                holder.graphLayout.visibility = View.GONE
                when (listOfCards[position].title) {
                    "Invoice" -> {
                        holder.tv_card_title.setOnClickListener {
                            levelClickListener.onClickOfInvoice()
                        }
                        holder.tv_card_title.text = listOfCards[position].subTitle
                        holder.tv_description.text = listOfCards[position].description

                        // The default heading is a space followed by the target. For example,
                        // selectType "Amount" with quantity 500 replaces it with the worth string
                        // followed by " 500". Points and transactional-point types use the earn
                        // text, invoice types use the upload text, and any other selectType keeps
                        // the default.
                        var watchHeading = StringBuilder()
                                .append(" ").append(listOfCards[position].quantity)
                        if (listOfCards[position].selectType.equals("Amount")){
                            watchHeading = StringBuilder()
                                .append(holder.watch_heading.context.resources.getString(R.string.str_worth))
                                .append(" ").append(listOfCards[position].quantity)
                        }else if (listOfCards[position].selectType.equals("Points") || listOfCards[position].selectType.equals("Number of Points(Transactional)")) {
                            watchHeading = StringBuilder()
                                .append(holder.watch_heading.context.resources.getString(R.string.earn_txt))
                                .append(" ").append(listOfCards[position].quantity)
                        }else if (listOfCards[position].selectType.equals("Invoice") || listOfCards[position].selectType.equals("Number of Invoices")) {
                            watchHeading = StringBuilder()
                                .append(holder.watch_heading.context.resources.getString(R.string.upload_str))
                                .append(" ").append(listOfCards[position].quantity)
                        }
                        holder.watch_heading.text = watchHeading.toString()
                        // Without an end date, the text already in tv_done_by is left unchanged.
                        if (listOfCards[position].endDate.isNotEmpty()) {
                            holder.tv_done_by.text = "By " + RetailUtils.formatMonthYear(
                                listOfCards[position].endDate
                            )
                        }

                        holder.tv_achieved_no.text = listOfCards[position].quantityAchieved.toString()
                        holder.tv_target_no.text = listOfCards[position].quantity.toString()
                        // The progress bar's max is the target quantity and its progress is the
                        // achieved count; for example, 3 of 10 fills about a third.
                        holder.progress_bar.max = listOfCards[position].quantity
                        holder.progress_bar.progress = listOfCards[position].quantityAchieved
                        holder.iv_title_iv.setImageResource(listOfCards[position].imageSrcId)
                        holder.tv_view_invoice_history.visibility = View.VISIBLE
                        holder.view_invoice_history.visibility = View.GONE
                        // The country code "IND" selects the history label, and any other country
                        // gets the shorter view label. The same choice is made again when the
                        // graph closes.
                        val countryIso = SERetailApp.getInstance().getCountryIso()
                        var value = ""
                        if (countryIso.equals("IND")) {
                            value = holder.tv_view_invoice_history.context.getString(R.string.view_history_str)
                        } else {
                            value = holder.tv_view_invoice_history.context.getString(R.string.view_str)
                        }
                        holder.tv_view_invoice_history.text = value
                        // Each tap first rebuilds the graph points from the card's dateSlabs and
                        // sets miCurrentDataDuration from the period text. Each slab contributes
                        // its achieved quantity and its start date, formatted as a month
                        // abbreviation (or as a year for Yearly). A period other than the four
                        // listed leaves the list empty and the shared duration unchanged.
                        holder.tv_view_invoice_history.setOnClickListener {
                            val seGraphDurationModalList = ArrayList<InvoiceGraphData>()
                            if (listOfCards[position].period == "Monthly") {
                                miCurrentDataDuration = DataDuration.MONTHLY

                                if ((listOfCards[position].dateSlabs != null) && (listOfCards[position].dateSlabs != null)) {
                                    for (historyModel in (listOfCards[position].dateSlabs)!!) {
                                        seGraphDurationModalList.add(
                                            InvoiceGraphData(
                                                historyModel.quantityAchieved.toDouble(),
                                                RetailUtils.formatMonthAbbreviation(
                                                    historyModel.startDate
                                                )
                                            )
                                        )
                                    }
                                }
                            } else if (listOfCards[position].period == "Quarterly") {
                                miCurrentDataDuration = DataDuration.QUARTERLY
                                if ((listOfCards[position].dateSlabs != null) && (listOfCards[position].dateSlabs != null)) {
                                    for (historyModel in (listOfCards[position].dateSlabs)!!) {
                                        seGraphDurationModalList.add(
                                            InvoiceGraphData(
                                                historyModel.quantityAchieved.toDouble(),
                                                RetailUtils.formatMonthAbbreviation(
                                                    historyModel.startDate
                                                )
                                            )
                                        )
                                    }
                                }
                            } else if (listOfCards[position].period == "Half Yearly") {
                                miCurrentDataDuration = DataDuration.HALF_YEARLY

                                if ((listOfCards[position].dateSlabs != null) && (listOfCards[position].dateSlabs != null)) {
                                    for (historyModel in (listOfCards[position].dateSlabs)!!) {
                                        seGraphDurationModalList.add(
                                            InvoiceGraphData(
                                                historyModel.quantityAchieved.toDouble(),
                                                RetailUtils.formatMonthAbbreviation(
                                                    historyModel.startDate
                                                )
                                            )
                                        )
                                    }
                                }
                            } else if (listOfCards[position].period == "Yearly") {
                                miCurrentDataDuration = DataDuration.YEARLY

                                if ((listOfCards[position].dateSlabs != null) && (listOfCards[position].dateSlabs != null)) {
                                    for (historyModel in (listOfCards[position].dateSlabs)!!) {
                                        seGraphDurationModalList.add(
                                            InvoiceGraphData(
                                                historyModel.quantityAchieved.toDouble(),
                                                RetailUtils.formatYear(
                                                    historyModel.startDate
                                                )
                                            )
                                        )
                                    }
                                }
                            }

                            // If the graph is open, the tap restores the view label and hides it.
                            // Otherwise the label becomes close, the graph is shown, and it is
                            // redrawn from the new points. The card's quantity is the target that
                            // splits red from green bars and sets the top of the left axis.
                            if (holder.graphLayout.visibility == View.VISIBLE) {

                                var value = ""
                                if (countryIso.equals("IND")) {
                                    value = holder.tv_view_invoice_history.context.getString(R.string.view_history_str)
                                } else {
                                    value = holder.tv_view_invoice_history.context.getString(R.string.view_str)
                                }
                                holder.tv_view_invoice_history.text =value

                                holder.graphLayout.visibility = View.GONE
                                holder.view_invoice_history.visibility = View.VISIBLE
                            } else {
                                holder.tv_view_invoice_history.text =
                                    holder.tv_view_invoice_history.context.getString(R.string.close)
                                holder.graphLayout.visibility = View.VISIBLE
                                holder.view_invoice_history.visibility = View.GONE

                                // The reset must run before designBarGraph so that old data, the
                                // old formatter and old zoom do not carry over.
                                resetChart(holder.br_invoice_history)
                                designBarGraph(
                                    holder.br_invoice_history,
                                    seGraphDurationModalList,
                                    listOfCards[position].quantity
                                )
                            }
                        }
                    }
                    "Commerce Connector" -> {
                        // The empty listener replaces any title click left from an earlier card
                        // bound to this holder.
                        holder.tv_card_title.setOnClickListener { }
                        holder.tv_card_title.text =
                            listOfCards[position].subTitle
                        holder.tv_description.text =
                            listOfCards[position].description
                        // The default heading is the quotations title alone. "Number of Orders"
                        // adds a space and the target after it, and "Amount" uses the worth text
                        // followed by the target.
                        var watchHeading = StringBuilder()
                                .append(holder.watch_heading.context.getString(R.string.quotations_screen_title))

                        if (listOfCards[position].selectType.equals("Number of Orders")) {
                            watchHeading = StringBuilder().append(holder.watch_heading.context.getString(R.string.quotations_screen_title))
                                .append(" ").append(listOfCards[position].quantity)
                        }else if (listOfCards[position].selectType.equals("Amount")) {
                            watchHeading = StringBuilder()
                                .append(holder.watch_heading.context.getString(R.string.str_worth))
                                .append(" ").append(listOfCards[position].quantity)
                        }
                        holder.watch_heading.text = watchHeading.toString()
                        if (listOfCards[position].endDate.isNotEmpty()) {
                            holder.tv_done_by.text = "By " + RetailUtils.formatMonthYear(
                                listOfCards[position].endDate
                            )
                        }
                        holder.tv_achieved_no.text = listOfCards[position].quantityAchieved.toString()
                        holder.tv_target_no.text = listOfCards[position].quantity.toString()
                        holder.progress_bar.max = listOfCards[position].quantity
                        holder.progress_bar.progress = listOfCards[position].quantityAchieved
                        val imageId = listOfCards[position].imageSrcId
                        holder.iv_title_iv.setImageResource(imageId)
                        // Kotlin's or evaluates both sides, and either status shows the achieved
                        // marker. In the other case, the progress values are set again with the
                        // same numbers used above.
                        if ((listOfCards[position].status == "Qualified") or (listOfCards[position].status == "Changed by Admin")) {
                            holder.iv_achived_numeric.visibility = View.VISIBLE
                        } else {
                            holder.iv_achived_numeric.visibility = View.GONE
                            holder.progress_bar.progress = listOfCards[position].quantityAchieved
                            holder.progress_bar.max = listOfCards[position].quantity
                        }
                    }
                    "Sell through" -> {
                        holder.tv_card_title.setOnClickListener { }
                        holder.tv_card_title.text =
                            listOfCards[position].subTitle
                        holder.tv_description.text =
                            listOfCards[position].description
                        // The heading shows the remaining amount. For example, amount 5000 with
                        // 3200 achieved gives worth 1800, placed after the worth text and a space
                        // and followed by the more text.
                        val worth = listOfCards[position].amount - listOfCards[position].quantityAchieved
                        val watchHeading =
                            StringBuilder()
                                .append(holder.watch_heading.context.getString(R.string.str_worth))
                                .append(" ").append(worth)
                                .append(holder.watch_heading.context.getString(R.string.more_str))
                        holder.watch_heading.text =
                            watchHeading.toString()
                        if (listOfCards[position].endDate.isNotEmpty()) {
                            holder.tv_done_by.text = "By " + RetailUtils.formatMonthYear(
                                listOfCards[position].endDate
                            )
                        }
                        // The text shows achieved against quantity, while the bar below uses
                        // amount as its maximum.
                        holder.tv_achieved_no.text = listOfCards[position].quantityAchieved.toString()
                        holder.tv_target_no.text = listOfCards[position].quantity.toString()
                        holder.progress_bar.max = listOfCards[position].amount.toInt()
                        holder.progress_bar.progress = listOfCards[position].quantityAchieved
                        val imageId = listOfCards[position].imageSrcId
                        holder.iv_title_iv.setImageResource(imageId)
                    }
                    "Learning Video" -> {
                        // A title tap opens the learning video flow through the listener. The
                        // heading is the watch text followed directly by the target, with no space
                        // added.
                        holder.tv_card_title.setOnClickListener { levelClickListener.onClickOfLearningVideo() }
                        holder.tv_card_title.text =
                            listOfCards[position].subTitle
                        holder.tv_description.text =
                            listOfCards[position].description
                        val watchHeading =
                            StringBuilder()
                                .append(holder.watch_heading.resources.getString(R.string.watch_txt))
                                .append(listOfCards[position].quantity)
                        holder.watch_heading.text =
                            watchHeading.toString()
                        if (listOfCards[position].endDate.isNotEmpty()) {
                            holder.tv_done_by.text = "By " + RetailUtils.formatMonthYear(
                                listOfCards[position].endDate
                            )
                        }
                        holder.tv_achieved_no.text = listOfCards[position].quantityAchieved.toString()
                        holder.tv_target_no.text = listOfCards[position].quantity.toString()
                        holder.progress_bar.max = listOfCards[position].quantity
                        holder.progress_bar.progress = listOfCards[position].quantityAchieved

                        val imageId = listOfCards[position].imageSrcId
                        holder.iv_title_iv.setImageResource(imageId)

                        // Qualified and admin-changed cards show the marker, as on the other cards.
                        if ((listOfCards[position].status == "Qualified") or (listOfCards[position].status == "Changed by Admin")) {
                            holder.iv_achived_numeric.visibility = View.VISIBLE
                        } else {
                            holder.iv_achived_numeric.visibility = View.GONE
                        }
                    }
                    "Referrals" -> {
                        // A title tap goes to onClickOfInvite. The heading is the invite text, a
                        // space and the target.
                        holder.tv_card_title.setOnClickListener { levelClickListener.onClickOfInvite() }
                        holder.tv_card_title.text =
                            listOfCards[position].subTitle
                        holder.tv_description.text =
                            listOfCards[position].description
                        holder.watch_heading.text = holder.watch_heading.context.resources.getString(R.string.invite_str) + " " + listOfCards[position].quantity
                        if (listOfCards[position].endDate.isNotEmpty()) {
                            holder.tv_done_by.text = "By " + RetailUtils.formatMonthYear(
                                listOfCards[position].endDate
                            )
                        }
                        holder.tv_achieved_no.text = listOfCards[position].quantityAchieved.toString()
                        holder.tv_target_no.text = listOfCards[position].quantity.toString()
                        holder.progress_bar.max = listOfCards[position].quantity
                        holder.progress_bar.progress = listOfCards[position].quantityAchieved

                        val imageId = listOfCards[position].imageSrcId
                        holder.iv_title_iv.setImageResource(imageId)

                        // Same status rule as Commerce Connector, including setting the same
                        // progress values again in the not-qualified case.
                        if ((listOfCards[position].status == "Qualified") or (listOfCards[position].status == "Changed by Admin")) {
                            holder.iv_achived_numeric.visibility = View.VISIBLE
                        } else {
                            holder.iv_achived_numeric.visibility = View.GONE
                            holder.progress_bar.progress = listOfCards[position].quantityAchieved
                            holder.progress_bar.max = listOfCards[position].quantity
                        }
                    }
                    else -> {
                        // Any other title is filled only when it is a generic numeric criterion.
                        // Its heading comes from actionText and the end date is shown without the
                        // By prefix. Other titles keep whatever the holder showed before, apart
                        // from the views reset above, and no title listener is set here.
                        if ((listOfCards[position].subType == "generic") &&
                            (listOfCards[position].targetType == "Numeric")
                        ) {
                            holder.tv_card_title.text = listOfCards[position].subTitle
                            holder.tv_description.text = listOfCards[position].description
                            holder.watch_heading.text = listOfCards[position].actionText
                            if (listOfCards[position].endDate.isNotEmpty()) {
                                holder.tv_done_by.text = "" + RetailUtils.formatMonthYear(
                                    listOfCards[position].endDate
                                )
                            }
                            holder.tv_achieved_no.text = listOfCards[position].quantityAchieved.toString()
                            holder.tv_target_no.text = listOfCards[position].quantity.toString()
                            holder.progress_bar.max = listOfCards[position].quantity
                            holder.progress_bar.progress = listOfCards[position].quantityAchieved
                            val imageId = listOfCards[position].imageSrcId
                            holder.iv_title_iv.setImageResource(imageId)
                        }
                    }
                }
                // Typefaces are applied after the title switch, to every progress card whichever
                // branch ran.
                holder.tv_description.typeface = mTypeface
                holder.tv_card_title.typeface = mTypeface
                holder.watch_heading.typeface = mSemiTypeFace
                holder.tv_done_by.typeface = mTypeface
                holder.tv_achieved.typeface = mTypeface
                holder.tv_achieved_no.typeface = mTypeface
                holder.tv_target.typeface = mTypeface
                holder.tv_target_no.typeface = mTypeface
            }
            VIEW_TYPE_STATUS -> {
                val holder = holderUl as UserLevelItemCardsStatusHolder
                holder.iv_down_arrow.setOnClickListener {
                    if (holder.iv_down_arrow.rotation == 0f) {
                        holder.tv_description.visibility = View.VISIBLE
                        holder.iv_down_arrow.rotation = 180f
                    } else {
                        holder.tv_description.visibility = View.GONE
                        holder.iv_down_arrow.rotation = 0f
                    }
                }
                // Status cards switch on title. The two profile variants route a title tap to
                // onClickOfProfile, while any other title shows the title itself instead of
                // subTitle and sets no listener.
                when (listOfCards[position].title) {
                    "Profile Specific Fields" -> {
                        holder.tv_card_title.setOnClickListener {
                            levelClickListener.onClickOfProfile() }
                        holder.tv_card_title.text = listOfCards[position].subTitle
                        // The description is replaced only when non-null. The kindly-fill text
                        // puts the fill string and a space before the field.
                        if (listOfCards[position].description != null) {
                          holder.tv_description.text = listOfCards[position].description
                        }
                        holder.tv_kindly_fill.text = holder.tv_kindly_fill.context.resources.getString(
                            R.string.str_fill) + " " + listOfCards[position].field
                        holder.iv_title_iv.setImageResource(listOfCards[position].imageSrcId)
                        // A Qualified or admin-changed status shows the achieved block. Any other
                        // status shows the un-achieved block, labelled with the status string and
                        // a colon.
                        if ((listOfCards[position].status == "Qualified") or (listOfCards[position].status == "Changed by Admin")) {
                            holder.rl_un_achieved.visibility = View.GONE
                            holder.rl_achieved.visibility = View.VISIBLE
                        } else {
                            holder.rl_un_achieved.visibility = View.VISIBLE
                            holder.tv_un_achieved.text = holder.tv_un_achieved.context.getString(R.string.status_str) + " :"
                            holder.rl_achieved.visibility = View.GONE
                        }
                    }
                    "Profile Mandatory Field" -> {
                        holder.tv_card_title.setOnClickListener {
                            levelClickListener.onClickOfProfile()
                        }
                        holder.tv_card_title.text = listOfCards[position].subTitle
                        holder.tv_description.text = listOfCards[position].description
                        // The mandatory-field card shows the field alone, without the fill prefix.
                        holder.tv_kindly_fill.text = listOfCards[position].field
                        holder.iv_title_iv.setImageResource(listOfCards[position].imageSrcId)
                        if ((listOfCards[position].status == "Qualified") or (listOfCards[position].status == "Changed by Admin")) {
                            holder.rl_un_achieved.visibility = View.GONE
                            holder.rl_achieved.visibility = View.VISIBLE
                        } else {
                            holder.rl_un_achieved.visibility = View.VISIBLE
                            holder.tv_un_achieved.text = holder.tv_un_achieved.context.getString(R.string.status_str) + " :"
                            holder.rl_achieved.visibility = View.GONE
                        }
                    }
                    else -> {
                        holder.tv_card_title.text = listOfCards[position].title
                        holder.tv_description.text = listOfCards[position].description
                        holder.tv_kindly_fill.text = listOfCards[position].field
                        holder.iv_title_iv.setImageResource(listOfCards[position].imageSrcId)
                        if ((listOfCards[position].status == "Qualified") or (listOfCards[position].status == "Changed by Admin")) {
                            holder.rl_un_achieved.visibility = View.GONE
                            holder.rl_achieved.visibility = View.VISIBLE
                        } else {
                            holder.rl_un_achieved.visibility = View.VISIBLE
                            holder.tv_un_achieved.text = holder.tv_un_achieved.context.getString(R.string.status_str) + " :"
                            holder.rl_achieved.visibility = View.GONE
                        }
                    }
                }
                // Status-card typefaces are applied after the title switch, whichever branch ran.
                holder.tv_description.typeface = mTypeface
                holder.tv_card_title.typeface = mTypeface
                holder.tv_kindly_fill.typeface = mSemiTypeFace
                holder.tv_un_achieved.typeface = mTypeface
                holder.tv_achieved_tv.typeface = mTypeface
                holder.tv_status_value.typeface = mTypeface
            }
            VIEW_TYPE_CERTIFICATE -> {
                val holder = holderUl as UserLevelItemCardsCertificateHolder
                // An upload tap passes the card id to onclickOfLaunchPdf.
                holder.tv_upload_txt.setOnClickListener {
                    intentLaunchListener.onclickOfLaunchPdf(
                        listOfCards[position].id
                    )
                }

                // Both branches keep the un-achieved container visible; the status decides whether
                // the upload row shows and which text and icon appear. rl_upload and iv_achieved
                // are nullable in the holder, and the safe calls skip them when they are null.
                if ((listOfCards[position].status == "Qualified") || (listOfCards[position].status == "Changed by Admin")) {
                    holder.certificate_un_achieved_ll.visibility = View.VISIBLE
                    holder.rl_upload?.visibility = View.GONE
                    holder.tv_value_achieved.text = holder.tv_value_achieved.context.getString(R.string.achieved_txt)
                    holder.iv_achieved?.setImageResource(R.drawable.ic_tick)
                } else {
                    holder.certificate_un_achieved_ll.visibility = View.VISIBLE
                    holder.rl_upload?.visibility = View.VISIBLE
                    holder.tv_value_achieved.text = holder.tv_value_achieved.context.getString(R.string.not_achieved_txt)
                    holder.iv_achieved?.setImageResource(R.drawable.ic_red_alert)
                }

                holder.tv_description.text = listOfCards[position].description
                holder.iv_down_arrow.setOnClickListener {
                    if (holder.iv_down_arrow.rotation == 0f) {
                        holder.tv_description.visibility = View.VISIBLE
                        holder.iv_down_arrow.rotation = 180f
                    } else {
                        holder.tv_description.visibility = View.GONE
                        holder.iv_down_arrow.rotation = 0f
                    }
                }
                // The date line uses the text_by format string with the end date formatted as
                // month and year.
                holder.tv_get_certified_date.text = holder.tv_get_certified_date.context.getString(
                    R.string.text_by, RetailUtils.formatMonthYear(
                        listOfCards[position].endDate
                    )
                )
                // certificateStatus overrides the visibility set above. Pending and Verified show the
                // preview image, and only Pending allows deleting. Any other status shows the
                // un-achieved block.
                if (listOfCards[position].certificateStatus.equals(
                        "Pending"
                    )
                ) {
                    holder.certificate_achieved_ll.visibility = View.VISIBLE
                    holder.certificate_un_achieved_ll.visibility = View.GONE
                    // Loads the certificate file through the authorised Picasso instance from
                    // RetailUtils, showing the placeholder image until the file arrives. Pending
                    // also shows the delete button.
                    RetailUtils.createAuthorizedPicasso(holder.iv_cert.context).load(
                        listOfCards[position].certificateFile
                    ).placeholder(R.drawable.certimg).into(holder.iv_cert)
                    holder.tv_status.text = holder.iv_cert.context.resources.getString(R.string.pending_str)
                    holder.iv_delete.visibility = View.VISIBLE
                } else if (listOfCards[position].certificateStatus.equals(
                        "Verified"
                    )
                ) {
                    holder.certificate_achieved_ll.visibility = View.VISIBLE
                    holder.certificate_un_achieved_ll.visibility = View.GONE
                    RetailUtils.createAuthorizedPicasso(holder.iv_cert.context).load(
                        listOfCards[position].certificateFile
                    ).placeholder(R.drawable.certimg).into(holder.iv_cert)
                    // Verified shows the achieved text and hides the delete button.
                    holder.tv_status.text = holder.iv_cert.context.resources.getString(R.string.achieved_txt)
                    holder.iv_delete.visibility = View.GONE
                } else {
                    // Any other certificate status hides the preview block and shows the
                    // un-achieved one.
                    holder.certificate_achieved_ll.visibility = View.GONE
                    holder.certificate_un_achieved_ll.visibility = View.VISIBLE
                }
                // The listener is set on every certificate card, though the button is visible only
                // for Pending. It opens a confirmation dialog built from a custom layout, replaces
                // its title and message texts, and loads the regular font from assets again.
                holder.iv_delete.setOnClickListener {
                    val builder =
                        AlertDialog.Builder(holder.iv_delete.context)
                    val inflater = LayoutInflater.from(holder.iv_delete.context)
                    // Inflated with a null root because the dialog, not a parent view, hosts this
                    // layout.
                    val dialogLayout = inflater.inflate(
                        R.layout.layout_quotation_discard_dialog,
                        null
                    )
                    builder.setView(dialogLayout)
                    val regularTypeface =
                        Typeface.createFromAsset(holder.iv_delete.context.assets, "nunito-regular.ttf")

                    dialogLayout.findViewById<TextView>(R.id.tv_screen_title).setText(R.string.delete_image_str)
                    dialogLayout.findViewById<TextView>(R.id.tv_screen_title).setTypeface(regularTypeface)

                    dialogLayout.findViewById<TextView>(R.id.tv_discard_msg).setText(R.string.delete_image_confirm_string)
                    dialogLayout.findViewById<TextView>(R.id.tv_discard_msg).setTypeface(regularTypeface)

                    // The dialog is created before the button listeners are set so that they can
                    // dismiss it.
                    val alertDialog = builder.create()
                    val mTvButtonOk = dialogLayout.findViewById<TextView>(R.id.tv_yes)
                    mTvButtonOk.typeface = regularTypeface
                    // Yes closes the dialog first, then deletes only when both referenceId and
                    // certificateId are present. If either is null, no request is sent and no
                    // message is shown.
                    mTvButtonOk.setOnClickListener {
                        alertDialog.dismiss()
                        val genricCriteriaId = listOfCards[position].referenceId
                        if (genricCriteriaId != null) {
                            val ceritificateId = listOfCards[position].certificateId
                            if (ceritificateId != null) {
                                deleteCertificate(
                                    genricCriteriaId, ceritificateId, holder.iv_delete.context
                                )
                            }
                        }

                    }
                    val mTvButtonNo = dialogLayout.findViewById<TextView>(R.id.tv_no)
                    mTvButtonNo.typeface = regularTypeface
                    // No just closes the dialog.
                    mTvButtonNo.setOnClickListener { alertDialog.dismiss() }
                    alertDialog.show()
                }
            }
            else -> {}
        }
    }

    /**
     * Inflates one layout per view type without attaching it to parent. Unknown codes get the
     * progress layout, matching the fallback in getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_PROGRESS -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.user_level_progress_only_cards, parent, false)
                UserLevelItemCardsHolder(v)
            }
            VIEW_TYPE_STATUS -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.user_level_text_only_cards, parent, false)
                UserLevelItemCardsStatusHolder(v)
            }
            VIEW_TYPE_CERTIFICATE -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.certificate_user_cards, parent, false)
                UserLevelItemCardsCertificateHolder(v)
            }
            else -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.user_level_progress_only_cards, parent, false)
                UserLevelItemCardsHolder(v)
            }
        }
    }
    /**
     * Finishes the chart axes. The left axis runs from 0 to target with exactly three labels, the
     * right axis and the grid lines are hidden, the description and legend are off, and the x
     * range is padded around the bars. Example: target 100 gives labels 0, 50 and 100. This must
     * run after the data is set, because the last line reads getData().getXMax().
     */
    fun sellThroughChartAxisDesign(bgProgramsBarGraph: BarChart, target: Int) {
        bgProgramsBarGraph.getAxisLeft().setEnabled(true)
        bgProgramsBarGraph.getAxisLeft().setDrawGridLines(false)
        bgProgramsBarGraph.getXAxis().setDrawGridLines(false)
        bgProgramsBarGraph.getXAxis().setGranularityEnabled(false)
        bgProgramsBarGraph.getAxisRight().setDrawGridLines(false)
        bgProgramsBarGraph.getAxisRight().setDrawAxisLine(false)
        bgProgramsBarGraph.getAxisRight().setDrawLabels(false)
        bgProgramsBarGraph.getAxisLeft().setDrawLabels(true)
        bgProgramsBarGraph.getAxisLeft().setDrawAxisLine(true)
        bgProgramsBarGraph.getAxisLeft().setAxisMinimum(0.0f)
        bgProgramsBarGraph.getDescription().setEnabled(false)
        bgProgramsBarGraph.setHorizontalScrollBarEnabled(true)
        // At most 12 x units are visible at once; wider data scrolls horizontally.
        bgProgramsBarGraph.setVisibleXRangeMaximum(12f)
        bgProgramsBarGraph.getAxisLeft().setLabelCount(3, true)
        bgProgramsBarGraph.getAxisLeft().setAxisMinimum(0.0F)
        // The left axis maximum is fixed at the target, so the top of the axis equals the card's
        // quantity.
        bgProgramsBarGraph.getAxisLeft().setAxisMaximum(target.toFloat())
        // Redraws before the remaining settings are applied; designBarGraph invalidates again
        // after this method returns.
        bgProgramsBarGraph.invalidate()

        bgProgramsBarGraph.setExtraBottomOffset(10f)
        bgProgramsBarGraph.setDrawMarkers(false);
        bgProgramsBarGraph.setHighlightPerTapEnabled(true);
        val l = bgProgramsBarGraph.getLegend()
        // The legend is disabled, so the settings that follow only take effect if it is enabled
        // again.
        l.setEnabled(false)
        l.setTextSize(10f)
        l.setXEntrySpace(5f)
        l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT)
        l.setDrawInside(true)

        // paint used for the legend labels
        val paint =
            bgProgramsBarGraph.getPaint(Chart.PAINT_LEGEND_LABEL)
        paint?.textSize =
            (bgProgramsBarGraph.context.resources.getDimension(R.dimen.text_size_2))

        // Adds half a unit of padding left of the first bar and 2.5 units right of the last. With
        // 4 bars (x 0 to 3), the axis spans -0.5 to 5.5. This overrides the 0 minimum set in
        // designBarGraph.
        bgProgramsBarGraph.getXAxis().setAxisMinimum(-0.5f);
        bgProgramsBarGraph.getXAxis().setAxisMaximum(bgProgramsBarGraph.getData().getXMax() + 2.5f);

    }

    /**
     * The periods a graph can cover. The Invoice listener maps the card's period text onto these
     * values, designBarGraph uses them to pick the bar width, and LabelFormatter checks them while
     * collecting labels.
     */
    enum class DataDuration {
        MONTHLY, QUARTERLY, YEARLY, HALF_YEARLY
    }
}
