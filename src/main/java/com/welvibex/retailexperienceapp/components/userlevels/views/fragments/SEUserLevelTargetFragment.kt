/*
 * Turns the NextUserLevel passed in through the fragment arguments into a list of target cards and
 * handles each card's actions. onViewCreated fills the header, icon and fonts and then calls
 * inflateData, which sorts every criterion into a pending or a completed list by its status and
 * binds the pending list to a UserLevelTargetItemCardsAdapter; a toggle button appends the
 * completed cards to that same list or removes them again. The adapter calls back into the
 * fragment: the onClickOf methods finish the host activity, and most of them first start another
 * screen, while onclickOfLaunchPdf records a card id and opens a file chooser. A chosen file is
 * copied into the app data directory or taken as given, then uploaded with FileUploadTask, whose
 * callbacks show and hide a progress dialog and recreate the host activity on success.
 */
package com.welvibex.retailexperienceapp.components.userlevels.views.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvibex.myschneider_electrician.R
import com.welvibex.retailexperienceapp.components.offlineinvoice.SEInvoiceHistoryActivity
import com.welvibex.retailexperienceapp.components.offlineinvoice.thailand.SETHAInvoiceHistoryActivity
import com.welvibex.retailexperienceapp.components.referralmanagement.SEReferralActivity
import com.welvibex.retailexperienceapp.components.userlevels.adapters.IntentLaunchListener
import com.welvibex.retailexperienceapp.components.userlevels.adapters.LevelClickListener
import com.welvibex.retailexperienceapp.components.userlevels.adapters.UserLevelTargetItemCardsAdapter
import com.welvibex.retailexperienceapp.components.userlevels.models2.NextUserLevel
import com.welvibex.retailexperienceapp.components.userlevels.models2.UserCardCustomData
import com.welvibex.retailexperienceapp.components.userlevels.views.SEUserLevelActivity
import com.welvibex.retailexperienceapp.utils.RetailUtils
import com.welvibex.retailexperienceapp.videos.SELearningActivityV2
import app.common.CountryCodeProvider
import app.common.ImageSender
import app.dialogs.DialogUtils
import com.welvibex.retailexperienceapp.components.offlineinvoice.FileChooserDialog
import files.ContentUriUtils
import com.welvibex.retailexperienceapp.utils.FilePathResolver
import files.FileUploadCallback
import files.FileUploadTask
import app.imageloader.NetworkImageLoader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

/**
 * Acts as both listener arguments of the adapter and as the upload callback of FileUploadTask, and
 * passes itself to FileChooserDialog, so all of those flows end in methods of this class.
 */
class SEUserLevelTargetFragment : Fragment(), LevelClickListener,
    IntentLaunchListener, FileUploadCallback, ImageSender {

    private var TAG: String = "SEUserLevelTargetFragment"
    /**
     * Set only in onCreate; while it is null inflateData finds no criteria and builds no cards.
     */
    private var nextLevel: NextUserLevel? = null
    /**
     * Backing list of the adapter: holds the cards whose status is not completed, in the order
     * inflateData adds them, followed by the completed cards while isViewed is true.
     */
    private lateinit var listOfCardsPending: ArrayList<UserCardCustomData>
    /**
     * Cards whose status is "Qualified" or "Changed by Admin"; they are never shown on their own,
     * only appended to listOfCardsPending by the view toggle. Both lists are lateinit and first
     * assigned in inflateData, which onViewCreated calls before returning, so the toggle handler
     * never runs against unassigned lists.
     */
    private lateinit var listOfCardsCompleted: ArrayList<UserCardCustomData>
    /**
     * True while the completed cards are appended to listOfCardsPending; it starts false to match
     * the initial button text set in onViewCreated.
     */
    private var isViewed: Boolean = false
    /**
     * Id of the card that last asked for a file through onclickOfLaunchPdf; every later upload
     * sends this id, so it must be set before the chooser result arrives.
     */
    var _idFileUpload: String = ""
    /**
     * Created in inflateData over listOfCardsPending; the toggle handler sends its item
     * notifications here.
     */
    private lateinit var userCards: UserLevelTargetItemCardsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Expects the arguments that newInstance builds; a Bundle lacking ARG_PARAM1 would make
        // the non-null cast throw, while a fragment with no arguments at all keeps nextLevel null.
        arguments?.let {
            nextLevel = it.getSerializable(ARG_PARAM1) as NextUserLevel
        }
    }

    /**
     * Rebuilds both card lists from nextLevel.criterias in a fixed group order (profile mandatory,
     * profile specific, learning videos, invoices, sell-through, referrals, commerce connector,
     * generic), then binds a new adapter and writes the counts. Every group splits the same way: a
     * status of exactly "Qualified" or "Changed by Admin" sends the card to listOfCardsCompleted,
     * and anything else sends it to listOfCardsPending. It calls requireView, so it may run only
     * after the view exists, as it does at the end of onViewCreated.
     */
    @SuppressLint("StringFormatInvalid")
    private fun inflateData() {
        // Fresh lists on each call, so cards from an earlier call are dropped rather than
        // duplicated.
        listOfCardsPending = arrayListOf<UserCardCustomData>()
        listOfCardsCompleted = arrayListOf<UserCardCustomData>()
        val criterias = nextLevel?.criterias

        //setting profile card data
        criterias?.profileMandatoryFields?.let {
            // A missing status counts as "Not Qualified", which lands the card in the pending
            // list.
            val status = if (it.status != null) it.status else "Not Qualified"
            if (status == "Qualified"
                || status == "Changed by Admin") {
                // A missing achievement date becomes an empty string.
                val endDate = if (it.achievementDate != null) it.achievementDate else ""
                val profileCardData = UserCardCustomData(it.isEnabled, "Profile Mandatory Field",
                    it.description, status, resources.getString(R.string.str_fill), 0,0,
                    endDate, 0, "", "",
                    R.drawable.ic_profile_complete,
                    "Status",
                    "",resources.getString(R.string.str_complete_profile_mandatory), "", id = "")
                // The card is built either way but added only when the field is enabled, so a
                // disabled profile requirement appears in neither list nor in the counts.
                if (it.getmIsEnabled())
                    listOfCardsCompleted.add(profileCardData)
            }else{
                val endDate = if (it.achievementDate != null) it.achievementDate else ""
                val profileCardData = UserCardCustomData(it.isEnabled, "Profile Mandatory Field",
                    it.description, status, resources.getString(R.string.str_fill), 0,0,
                    endDate, 0, "", "",
                    R.drawable.ic_profile_complete,
                    "Status",
                    "", resources.getString(R.string.str_complete_profile_mandatory), "", id = "")
                if (it.getmIsEnabled())
                    listOfCardsPending.add(profileCardData)
            }
        }

        // One card per profile-specific field, again added only when that field is enabled; each
        // card passes the field's own field value where the mandatory card passes the fill label.
        criterias?.profileSpecificFields?.let {
            for(profileSpecificFields in it){
                val status = if (profileSpecificFields.status != null) profileSpecificFields.status else "Not Qualified"
                if(status == "Qualified"
                    || status == "Changed by Admin"){
                    val profileCardData = UserCardCustomData(profileSpecificFields.isEnabled,
                        "Profile Specific Fields",
                        profileSpecificFields.description, status, profileSpecificFields.field, 0,0,
                        "", 0, "", "",
                        R.drawable.ic_profile_complete,
                        "Status",
                        "",resources.getString(R.string.str_complete_profile_specific), "", id = "")
                    if (profileSpecificFields.isEnabled)
                        listOfCardsCompleted.add(profileCardData)
                }else {
                    val profileCardData = UserCardCustomData(profileSpecificFields.isEnabled,
                        "Profile Specific Fields",
                        profileSpecificFields.description, status, profileSpecificFields.field, 0,0,
                        "", 0, "", "",
                        R.drawable.ic_profile_complete,
                        "Status",
                        "",resources.getString(R.string.str_complete_profile_specific), "", id = "")
                    if (profileSpecificFields.isEnabled)
                        listOfCardsPending.add(profileCardData)
                }
            }
        }


        // Learning videos, unlike profile fields, are always added and always built with true as
        // the first argument, whatever the video holds.
        criterias?.learningVideo?.let {
            for(video in it){
                if(video.status.equals("Qualified") ||
                    video.status == "Changed by Admin"){
                    // Progress and date come only from the first date slab; with a null or empty
                    // slab list the card keeps 0 progress and an empty date.
                    var startDate = ""
                    var progressValue = 0
                    if(video.dateSlabs != null){
                        if(video.dateSlabs.size > 0){
                            progressValue = video.dateSlabs[0].quantityAchieved.toDouble().toInt()
                            startDate = video.dateSlabs[0].endDate
                        }
                    }
                    val videoCardData = UserCardCustomData(true, "Learning Video",
                        video.description, video.status, "Learning Video", video.quantity,progressValue,
                        startDate, 0, "", "", R.drawable.ic_learning_video1,
                        "Progress",
                        "",resources.getString(R.string.str_watch_learning_videos),video.selectType,
                        dateSlabs = video.dateSlabs, id = "")
                    listOfCardsCompleted.add(videoCardData)
                }else {
                    var startDate = ""
                    var progressValue = 0
                    if(video.dateSlabs != null){
                        if(video.dateSlabs.size > 0){
                            progressValue = video.dateSlabs[0].quantityAchieved.toDouble().toInt()
                            startDate = video.dateSlabs[0].endDate
                        }
                    }
                    val videoCardData = UserCardCustomData(true, "Learning Video",
                        video.description, video.status, "Learning Video", video.quantity,progressValue,
                        startDate, 0, "", "", R.drawable.ic_learning_video1,
                        "Progress",
                        "",resources.getString(R.string.str_watch_learning_videos),video.selectType,
                        dateSlabs = video.dateSlabs, id = "")
                    listOfCardsPending.add(videoCardData)
                }
            }
        }


        // Invoice cards are built once and then placed by status, with a label picked from
        // selectType and the same first-slab progress rule as videos.
        criterias?.invoice?.let {
            for(invoice in it){
                var startDate = ""
                var progressValue = 0
                if(invoice.dateSlabs != null){
                    if(invoice.dateSlabs.size > 0){
                        progressValue = invoice.dateSlabs[0].quantityAchieved.toDouble().toInt()
                        startDate = invoice.dateSlabs[0].endDate
                    }
                }
                var reportUpload = resources.getString(R.string.report_data_upload_str)
                // Example: selectType "Amount" with quantity 5000 gives str_upload_Invoice_amount
                // formatted with "5000"; "Points" or "Number of Points(Transactional)" fill the
                // points string the same way.
                if(invoice.selectType.equals("Amount")) {
                    reportUpload = resources.getString(R.string.str_upload_Invoice_amount, invoice.quantity.toString())
                }else if(invoice.selectType.equals("Points")
                    || invoice.selectType.equals("Number of Points(Transactional)")){
                    reportUpload = resources.getString(R.string.str_upload_invoice_points, invoice.quantity.toString())
                }else{
                    // This branch and any unknown selectType both end with the default report
                    // label set above.
                    if(invoice.selectType.equals("Invoice")
                        || invoice.selectType.equals("Number of Invoices")){
                        reportUpload = resources.getString(R.string.report_data_upload_str)
                    }
                }
                // For country code "THA", in any letter case, the scan label replaces whichever
                // label was chosen above.
                if(CountryCodeProvider.getCountryCode().equals("THA", true)){
                    reportUpload = getString(R.string.scan_qr_code_title)
                }


                val videoCardData = UserCardCustomData(true, "Invoice",
                    invoice.description, invoice.status, "Invoice", invoice.quantity,progressValue,
                    startDate, 0, "", "", R.drawable.ic_uploadinvoice,
                    "Progress",
                    "",reportUpload,invoice.selectType, dateSlabs = invoice.dateSlabs, id = "")
                if(invoice.status.equals("Qualified") || invoice.status == "Changed by Admin"){
                    listOfCardsCompleted.add(videoCardData)
                }else{
                    listOfCardsPending.add(videoCardData)
                }
            }
        }

        // Sell-through cards pass 0 as the quantity and their amount in a separate slot, and use
        // the sales label and an empty selectType; progress and date follow the same first-slab
        // rule as videos.
        criterias?.sellthrough?.let {
            for(sellthrough in it){

                if(sellthrough.status.equals("Qualified") || sellthrough.status == "Changed by Admin"){
                    var startDate = ""
                    var progressValue = 0
                    if(sellthrough.dateSlabs != null){
                        if(sellthrough.dateSlabs.size > 0){
                            progressValue = sellthrough.dateSlabs[0].quantityAchieved.toDouble().toInt()
                            startDate = sellthrough.dateSlabs[0].endDate
                        }
                    }
                    val sellthroughCardData = UserCardCustomData(true, "Sell through",
                        sellthrough.description, sellthrough.status, "Sell through", 0,progressValue,
                        startDate, sellthrough.amount,
                        "", "",
                        R.drawable.ic_sell_thru,
                        "Progress",
                        "",getString(R.string.sales), "",
                        dateSlabs = sellthrough.dateSlabs, id = "")
                    listOfCardsCompleted.add(sellthroughCardData)
                }else{
                    var startDate = ""
                    var progressValue = 0
                    if(sellthrough.dateSlabs != null){
                        if(sellthrough.dateSlabs.size > 0){
                            progressValue = sellthrough.dateSlabs[0].quantityAchieved.toDouble().toInt()
                            startDate = sellthrough.dateSlabs[0].endDate
                        }
                    }
                    val sellthroughCardData = UserCardCustomData(true, "Sell through",
                        sellthrough.description, sellthrough.status, "Sell through", 0,progressValue,
                        startDate, sellthrough.amount,
                        "", "",
                        R.drawable.ic_sell_thru,
                        "Progress",
                        "",getString(R.string.sales), "",
                        dateSlabs = sellthrough.dateSlabs, id = "")
                    listOfCardsPending.add(sellthroughCardData)
                }
            }
        }

        // Referral cards follow the video pattern: quantity and selectType come from the referral,
        // progress and date from the first slab, plus the invite label and icon.
        criterias?.referrals?.let {
            for(referral in it){
                if(referral.status.equals("Qualified") || referral.status == "Changed by Admin"){
                    var startDate = ""
                    var progressValue = 0
                    if(referral.dateSlabs != null){
                        if(referral.dateSlabs.size > 0){
                            progressValue = referral.dateSlabs[0].quantityAchieved.toDouble().toInt()
                            startDate = referral.dateSlabs[0].endDate
                        }
                    }
                    val referralCardData = UserCardCustomData(true, "Referrals",
                        referral.description, referral.status, "Referrals", referral.quantity,progressValue,
                        startDate, 0,
                        "", "",
                        R.drawable.ic_invite_friend,
                        "Progress",
                        "",resources.getString(R.string.str_invite_a_friend),referral.selectType,
                        dateSlabs = referral.dateSlabs, id = "")
                    listOfCardsCompleted.add(referralCardData)
                }else{
                    var startDate = ""
                    var progressValue = 0
                    if(referral.dateSlabs != null){
                        if(referral.dateSlabs.size > 0){
                            progressValue = referral.dateSlabs[0].quantityAchieved.toDouble().toInt()
                            startDate = referral.dateSlabs[0].endDate
                        }
                    }
                    val referralCardData = UserCardCustomData(true, "Referrals",
                        referral.description, referral.status, "Referrals", referral.quantity,progressValue,
                        startDate, 0, "", "",  R.drawable.ic_invite_friend,
                        "Progress",
                        "",resources.getString(R.string.str_invite_a_friend),referral.selectType,
                        dateSlabs = referral.dateSlabs, id = "")
                    listOfCardsPending.add(referralCardData)
                }


            }
        }

        // Commerce connector cards pick their label from selectType: "Amount" gives the amount
        // string, while "Number of Orders" and any other value keep the orders string.
        criterias?.commerceConnector?.let {
            for (commerce in it){
                if(commerce.status.equals("Qualified") || commerce.status == "Changed by Admin"){
                    var startDate = ""
                    var progressValue = 0
                    if (commerce.dateSlabs != null) {
                        if (commerce.dateSlabs.size > 0) {
                            progressValue =
                                commerce.dateSlabs[0].quantityAchieved.toDouble().toInt()
                            startDate = commerce.dateSlabs[0].endDate
                        }
                    }
                    var descriptionValue = resources.getString(R.string.commerce_connector_orders)
                    if(commerce.selectType.equals("Number of Orders")){
                        descriptionValue = resources.getString(R.string.commerce_connector_orders)
                    }else if(commerce.selectType.equals("Amount")){
                        descriptionValue = resources.getString(R.string.commerce_connector_amount)
                    }
                    val commerceCardData = UserCardCustomData(
                        true,
                        "Commerce Connector",
                        commerce.description,
                        commerce.status,
                        "Commerce Connector",
                        commerce.quantity,
                        progressValue,
                        startDate,
                        0,
                        "", "",
                        R.drawable.ic_cart,
                        "Progress",
                        "",
                        descriptionValue,commerce.selectType,
                        dateSlabs = commerce.dateSlabs,
                        id = ""
                    )

                    listOfCardsCompleted.add(commerceCardData)
                }else{
                    var startDate = ""
                    var progressValue = 0
                    if(commerce.dateSlabs != null){
                        if(commerce.dateSlabs.size > 0){
                            progressValue = commerce.dateSlabs[0].quantityAchieved.toDouble().toInt()
                            startDate = commerce.dateSlabs[0].endDate
                        }
                    }
                    var descriptionValue = resources.getString(R.string.commerce_connector_orders)
                    if(commerce.selectType.equals("Number of Orders")){
                        descriptionValue = resources.getString(R.string.commerce_connector_orders)
                    }else if(commerce.selectType.equals("Amount")){
                        descriptionValue = resources.getString(R.string.commerce_connector_amount)
                    }
                    val commerceCardData = UserCardCustomData(true, "Commerce Connector",
                        commerce.description, commerce.status, "Commerce Connector", commerce.quantity,progressValue,
                        startDate, 0, "", "",  R.drawable.ic_cart,
                        "Progress",
                        "",descriptionValue,commerce.selectType,
                        dateSlabs = commerce.dateSlabs, id = "")
                    listOfCardsPending.add(commerceCardData)
                }
            }
        }


        // Generic criteria are the only cards that carry their own _id as the card id and their
        // own title and action text. targetType "Numeric" yields a "Progress" card; any other
        // targetType yields a "Certificate" card that also carries the certificate status, file
        // and id, plus the item id as referenceId.
        criterias?.generic?.let {
            for (genericItem in it){
                if(genericItem.status.equals("Qualified") || genericItem.status == "Changed by Admin"){
                    var startDate = ""
                    var progressValue = 0
                    if (genericItem.dateSlabs != null) {
                        if (genericItem.dateSlabs.size > 0) {
                            progressValue =
                                genericItem.dateSlabs[0].quantityAchieved.toDouble().toInt()
                            startDate = genericItem.dateSlabs[0].endDate
                        }
                    }

                    if(genericItem.targetType == "Numeric") {
                        val commerceCardData = UserCardCustomData(
                            true, genericItem.title, genericItem.description, genericItem.status, genericItem.title,
                            genericItem.quantity, progressValue, startDate,
                            0, genericItem.actionText, genericItem.targetType,
                            R.drawable.ic_generic, "Progress", "generic",
                            genericItem.title, "", dateSlabs = genericItem.dateSlabs, id = genericItem._id,
                        )
                        listOfCardsCompleted.add(commerceCardData)
                    }else {
                        var certId = genericItem._id
                        var certificateStatus: String = ""
                        var certificatePath: String = ""
                        var certificateId: String = ""
                        // the first non-null certificate of any date slab is used
                        if (genericItem.dateSlabs != null) {
                            if (genericItem.dateSlabs.isNotEmpty()) {
                               for (slab in genericItem.dateSlabs) {
                                   if (slab.certificates != null) {
                                       if (slab.certificates.isNotEmpty()) {
                                           // Example: slabs whose certificate lists are [], [null,
                                           // c1] and [c2] give c1, because firstOrNull skips the
                                           // null entry and break stops at the second slab; with
                                           // no certificate anywhere the three fields stay empty
                                           // strings.
                                           val certificate = slab.certificates.firstOrNull { it != null }
                                           if (certificate != null) {
                                               certificateStatus = certificate.status
                                               certificatePath = certificate.file
                                               certificateId = certificate._id
                                               break
                                           }
                                       }
                                   }
                               }
                            }
                        }
                        // Differs from the numeric card only in the "Certificate" type and the
                        // certificate values found above.
                        val commerceCardData = UserCardCustomData(
                            true, genericItem.title, genericItem.description, genericItem.status, genericItem.title,
                            genericItem.quantity, progressValue, startDate,
                            0, genericItem.actionText, genericItem.targetType,
                            R.drawable.ic_generic,
                            "Certificate",
                            "generic",
                            genericItem.title,
                            "",
                            dateSlabs = genericItem.dateSlabs,
                            id = genericItem._id,
                            certificateStatus = certificateStatus,
                            certificateFile = certificatePath,
                            referenceId = certId,
                            certificateId = certificateId
                        )
                        listOfCardsCompleted.add(commerceCardData)
                    }
                }else{
                    // Pending generic cards are built exactly like completed ones; only the list
                    // that receives them differs.
                    var startDate = ""
                    var progressValue = 0
                    if (genericItem.dateSlabs != null) {
                        if (genericItem.dateSlabs.size > 0) {
                            progressValue =
                                genericItem.dateSlabs[0].quantityAchieved.toDouble().toInt()
                            startDate = genericItem.dateSlabs[0].endDate
                        }
                    }
                    if(genericItem.targetType == "Numeric") {
                        val commerceCardData = UserCardCustomData(
                            true, genericItem.title,
                            genericItem.description, genericItem.status, genericItem.title,
                            genericItem.quantity, progressValue, startDate, 0, genericItem.actionText, genericItem.targetType,
                            R.drawable.ic_generic,
                            "Progress",
                            "generic",
                            genericItem.title,
                            "",
                            dateSlabs = genericItem.dateSlabs,
                            id = genericItem._id
                        )
                        listOfCardsPending.add(commerceCardData)
                    }else {
                        var certId = genericItem._id
                        var certificateStatus: String = ""
                        var certificatePath: String = ""
                        var certificateId: String = ""
                        // the first non-null certificate of any date slab is used
                        if (genericItem.dateSlabs != null) {
                            if (genericItem.dateSlabs.isNotEmpty()) {
                                for (slab in genericItem.dateSlabs) {
                                    if (slab.certificates != null) {
                                        if (slab.certificates.isNotEmpty()) {
                                            // Same scan as in the completed branch, with the same
                                            // example outcome.
                                            val certificate = slab.certificates.firstOrNull { it != null }
                                            if (certificate != null) {
                                                certificateStatus = certificate.status
                                                certificatePath = certificate.file
                                                certificateId = certificate._id
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        val commerceCardData = UserCardCustomData(
                            true, genericItem.title, genericItem.description,
                            genericItem.status, genericItem.title,
                            genericItem.quantity, progressValue, startDate,
                            0, genericItem.actionText,
                            genericItem.targetType,
                            R.drawable.ic_generic,
                            "Certificate",
                            "generic",
                            genericItem.title,
                            "",
                            dateSlabs = genericItem.dateSlabs,
                            id = genericItem._id,
                            certificateStatus = certificateStatus,
                            certificateFile = certificatePath,
                            referenceId = certId,
                           certificateId = certificateId
                        )
                        listOfCardsPending.add(commerceCardData)
                    }
                }
            }
        }

        // The adapter receives listOfCardsPending itself and this fragment for both listener
        // arguments, so card taps arrive at the onClickOf methods and onclickOfLaunchPdf below.
        userCards = UserLevelTargetItemCardsAdapter(
            listOfCardsPending,
            this,
            this
        )
        // Vertical list through LinearLayoutManager with its default orientation.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = userCards

        // Counts are taken once here, before any toggle: with 4 pending and 2 completed cards the
        // total reads 6 and the completed line reads 2, and both stay that way as the toggle moves
        // cards in and out of the shown list.
        requireView().findViewById<AppCompatTextView>(R.id.total_txt).text =
            resources.getString(R.string.total_txt) + " " + (listOfCardsPending.size + listOfCardsCompleted.size).toString()
        requireView().findViewById<AppCompatTextView>(R.id.finished_tv).text =
            resources.getString(R.string.completed_str).toString() +
                    " : " +(listOfCardsCompleted.size).toString()
    }

    /**
     * Inflates the layout without attaching it, since the fragment manager adds the returned view
     * to the container.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_s_e_user_level_target, container, false)
    }

    /**
     * inflateData runs last and fills the list and the count texts; the click handler registered
     * first can fire only after this method returns, by which time both lists exist.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // toggles showing the completed cards after the pending ones
        view.findViewById<AppCompatTextView>(R.id.viewButton).setOnClickListener {
            // Collapse: each completed card is looked up in the shown list by equality and removed
            // at the position indexOf reports, and the rows after it are rebound. Example: 3
            // pending plus 2 appended cards (size 5) remove the card at index 3, and then remove
            // the next one, which has moved down to index 3.
            if(isViewed){
                isViewed = false
                view.findViewById<AppCompatTextView>(R.id.viewButton).setText("(" + view.context.resources.getString(R.string.view_str) + ")" )
                for(item in listOfCardsCompleted) {
                    if (listOfCardsPending.contains(item)) {
                        val index = listOfCardsPending.indexOf(item)
                        listOfCardsPending.removeAt(index)
                        userCards.notifyItemRemoved(index)
                        userCards.notifyItemRangeChanged(index, listOfCardsPending.size)
                    }
                }
            }else{
                view.findViewById<AppCompatTextView>(R.id.viewButton).setText("(" + view.context.resources.getString(R.string.close) + ")" )
                isViewed = true
                // Expand: appends every completed card at the end and notifies one insertion for
                // each; with 3 pending and 2 completed cards the inserts land at positions 3 and
                // 4.
                for(item in listOfCardsCompleted) {
                    listOfCardsPending.add(listOfCardsPending.size, item)
                    userCards.notifyItemInserted(listOfCardsPending.size - 1)
                }
            }
        }
        // Loads the level icon into the header image, showing the loading placeholder until it
        // arrives.
        val picasso = NetworkImageLoader.getInstance(activity)
        picasso.load(nextLevel?.icon)
            .placeholder(R.drawable.ic_loadingimage)
            .into(requireView().findViewById<AppCompatImageView>(R.id.imageView));

        // The initial label matches isViewed being false; the toggle swaps it between the view and
        // close strings, each wrapped in parentheses.
        requireView().findViewById<AppCompatTextView>(R.id.viewButton).setText("(" + view.context.resources.getString(R.string.view_str) + ")" )
        // Fonts come from the app assets by file name; the semi-bold one is for the level header
        // and the regular one for the two count texts.
        val tf = Typeface.createFromAsset(
            activity?.getAssets(),  "nunito-regular.ttf"
        );
        val tfBold = Typeface.createFromAsset(
            activity?.getAssets(),  "Nunito-SemiBold.ttf"
        );
        // A null level name is concatenated as the text "null".
        requireView().findViewById<AppCompatTextView>(R.id.target_txt_level)
            .setText(resources.getString(R.string.str_criteria_to_reach) + " " + nextLevel?.name)
        setTypeFace(requireView().findViewById<AppCompatTextView>(R.id.target_txt_level), tfBold)
        setTypeFace(requireView().findViewById<AppCompatTextView>(R.id.total_txt), tf)
        setTypeFace(requireView().findViewById<AppCompatTextView>(R.id.finished_tv), tf)
        inflateData()
    }


    /**
     * Opens an invoice history screen and finishes the host activity. SETHAInvoiceHistoryActivity
     * is used only when the country code is "THA" in any letter case or exactly "SAU" and
     * RetailUtils reports an electrician user; every other case opens SEInvoiceHistoryActivity.
     */
    override fun onClickOfInvoice() {
        val countryCode = CountryCodeProvider.getCountryCode()
        if (countryCode.equals("THA", true) ||
                countryCode.equals("SAU")) {
            if (RetailUtils.isElectricianUser()) {
                activity?.startActivity(
                    Intent(
                        activity,
                        SETHAInvoiceHistoryActivity::class.java
                    )
                )
            } else {
                activity?.startActivity(
                    Intent(
                        activity,
                        SEInvoiceHistoryActivity::class.java
                    )
                )
            }
        } else {
            activity?.startActivity(
                Intent(
                    activity,
                    SEInvoiceHistoryActivity::class.java
                )
            )
        }
        // Finishing the host takes the level screen off the back stack, so going back from the
        // opened screen does not return to it.
        activity?.finish()
    }

    /**
     * Same start-then-finish pattern, for the learning videos screen.
     */
    override fun onClickOfLearningVideo() {
        activity?.startActivity(
            Intent(
                activity,
                SELearningActivityV2::class.java
            )
        )
        activity?.finish()
    }

    /**
     * Same start-then-finish pattern, for the referral screen.
     */
    override fun onClickOfInvite() {
        activity?.startActivity(
            Intent(
                activity,
                SEReferralActivity::class.java
            )
        )
        activity?.finish()
    }

    /**
     * No screen is started; finishing the host returns to whatever screen lies beneath it.
     */
    override fun onClickOfProfile() {
        activity?.finish()
    }

    fun setTypeFace(view: TextView, tf: Typeface) {
        view.typeface = tf
    }

    private val someActivityResultLauncher: ActivityResultLauncher<Intent>? =
        activity?.registerForActivityResult(
            StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val res = result.data
            }
        }

    /**
     * Stores the card id first, because the upload started after the file choice reads
     * _idFileUpload.
     */
    override fun onclickOfLaunchPdf(id: String) {
        _idFileUpload = id
            showFragDialog()
    }

    /**
     * Removes any earlier dialog tagged "file_chooser_dialog" from the activity's fragment manager
     * before showing a new one, so this path leaves at most one chooser open; when the fragment
     * has no activity nothing is shown.
     */
    private fun showFragDialog() {
            val ft = activity?.supportFragmentManager
            val prev = ft?.findFragmentByTag("file_chooser_dialog")
            if (prev != null) {
                ft?.beginTransaction()?.remove(prev)?.commit()
            }
            // The chooser gets this fragment; sendImageFile, sendImageUriToServer and
            // onActivityResult are where a chosen file turns into an upload.
            val dialog = FileChooserDialog(this)
            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.SubmissionDialog)
            if (ft != null) {
                dialog.show(ft, "file_chooser_dialog")
            }
    }

    /**
     * Starts a new FileUploadTask on the shared AsyncTask thread pool with the posts file
     * endpoint, passing _idFileUpload and this fragment for the begin, progress and result
     * callbacks. An exception from creating or starting the task is only printed and not reported
     * to the user here.
     */
    private fun uploadFileToTheServer(tempFile: File) {
        try {
            FileUploadTask(tempFile, this, activity, _idFileUpload)
                .executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    "/api/v3/files?fileType=posts"
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun sendPdfUpload(pdfUri: String) {
    }

    /**
     * Ignores the uri and uploads only when a file was supplied; a null file does nothing.
     */
    override fun sendImageFile(uri: Uri?, file: File?) {
        file?.let {
            uploadFileToTheServer(it)
        }
    }

    /**
     * Behaves exactly like sendImageFile.
     */
    override fun sendImageUriToServer(uri: Uri?, file: File?) {
        file?.let {
            uploadFileToTheServer(it)
        }
    }

    /**
     * Hides the progress dialog that onFileBeginUpload opened, then recreates the host activity;
     * the cast requires the host to be an SEUserLevelActivity.
     */
    override fun onFileUploadComplete(file: File?) {
        DialogUtils.helper.dismissProgress()
        activity?.let {
            (it as SEUserLevelActivity).recreate()
        }
    }

    override fun onFileUploadProgress(progress: Int) {
    }

    /**
     * Shows the failure text, which may be null, as a short toast and then closes the progress
     * dialog.
     */
    override fun onFileUploadFailed(failureMessage: String?) {
        Toast.makeText(requireContext(), failureMessage, Toast.LENGTH_SHORT).show()
        DialogUtils.helper.dismissProgress()
    }

    /**
     * Opens the progress dialog that the complete and failed callbacks dismiss.
     */
    override fun onFileBeginUpload() {
        DialogUtils.helper.showProgressDialog(requireContext())
    }

    /**
     * Accepts any request code and returns early on a non-OK result, missing data, a missing uri
     * or a FileNotFoundException while opening the stream. The display name from ContentUriUtils
     * only gates the copy; the copy is named after the last path segment from FilePathResolver, so
     * a resolved path ending in report.pdf becomes report.pdf in the app data directory.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
            if (resultCode != Activity.RESULT_OK || data == null) return
            val selectedDocUri = data.data ?: return
            val mmFile = try {
                requireActivity().application.contentResolver.openInputStream(selectedDocUri)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                return
            }
            val filename = ContentUriUtils.getFileName(requireContext().contentResolver, selectedDocUri)
            // openInputStream may return null, so both a stream and a display name are required
            // before copying.
            if (mmFile != null && filename != null) {
                val path = activity?.let {FilePathResolver.resolvePath(it, selectedDocUri) }
                val fileName = path?.substring(path.lastIndexOf("/") + 1)
                val tempFile = File("${activity?.applicationInfo?.dataDir}${File.separator}${fileName}")
                // use closes the input stream, and the inner use closes the output, even if a read
                // or write throws; FileOutputStream truncates any file left by an earlier upload
                // with the same name.
                mmFile.use { input ->
                    tempFile.createNewFile()
                    FileOutputStream(tempFile).use { output ->
                        val buffer = ByteArray(4 * 1024) // buffer size = 4k
                        // Copies in 4 KiB chunks until read reports the end of the stream with -1;
                        // a 10000 byte file, for example, goes through as 4096, 4096 and 1808
                        // bytes.
                        while (true) {
                            val byteCount = input.read(buffer)
                            if (byteCount == -1) break
                            output.write(buffer, 0, byteCount)
                        }
                        output.flush()
                    }
                }
                // The upload starts only after both streams are closed, so the task reads the
                // complete copy.
                uploadFileToTheServer(tempFile)
            }
    }


    /**
     * newInstance stores the level in the fragment arguments, which the system keeps when it
     * recreates the fragment; onCreate reads the level back under ARG_PARAM1.
     */
    companion object {
        private const val ARG_PARAM1 = "param1"

        @JvmStatic
        fun newInstance(nextLevel: NextUserLevel) =
            SEUserLevelTargetFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_PARAM1, nextLevel)
                }
            }
    }

}
