/*
 * Shows the criteria a user must meet to keep a user level as a list of cards, and uploads
 * certificate files for the criteria that need one. The level arrives serialized in the fragment
 * arguments and is read in onCreate. onViewCreated then builds the cards through inflateData,
 * which sorts each criterion into a pending or a completed list. The adapter is bound to the
 * pending list only, and the header toggle appends the completed cards to that same list or
 * removes them again. The listener callbacks either open another screen and finish the host
 * activity, or store a card id, open a file chooser and pass the chosen file to an upload task
 * whose success recreates the host activity.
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
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import files.ContentUriUtils
import files.FileUploadCallback
import files.FileUploadTask
import com.welvibex.retailexperienceapp.utils.FilePathResolver

import com.welvibex.myschneider_electrician.R
import com.welvibex.retailexperienceapp.components.offlineinvoice.SEInvoiceHistoryActivity
import com.welvibex.retailexperienceapp.components.offlineinvoice.thailand.SETHAInvoiceHistoryActivity
import com.welvibex.retailexperienceapp.components.referralmanagement.SEReferralActivity
import com.welvibex.retailexperienceapp.components.userlevels.adapters.IntentLaunchListenerItemCards
import com.welvibex.retailexperienceapp.components.userlevels.adapters.LevelClickListener
import com.welvibex.retailexperienceapp.components.userlevels.adapters.UserLevelItemCardsAdapter
import com.welvibex.retailexperienceapp.components.userlevels.models2.CurrentUserLevel
import com.welvibex.retailexperienceapp.components.userlevels.models2.UserCardCustomData
import com.welvibex.retailexperienceapp.components.userlevels.views.SEUserLevelActivity
import com.welvibex.retailexperienceapp.utils.RetailUtils
import com.welvibex.retailexperienceapp.videos.SELearningActivityV2

import app.common.CountryCodeProvider
import app.common.ImageSender
import app.dialogs.DialogUtils
import com.welvibex.retailexperienceapp.components.offlineinvoice.FileChooserDialog
import app.imageloader.NetworkImageLoader


import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Acts as the adapter's click listener, the upload task's callback and the file chooser's image
 * sender, so every flow on this screen comes back through the overrides below.
 */
class SEUserLevelMaintainFragment : Fragment(), LevelClickListener, IntentLaunchListenerItemCards,
        FileUploadCallback, ImageSender {

    /**
     * Null until onCreate reads the arguments; if it stays null, inflateData adds no cards and
     * both counters show 0.
     */
    private var currentLevel: CurrentUserLevel? = null
    /**
     * True while the completed cards are appended to the pending list, so the toggle knows whether
     * to add or remove them.
     */
    private var isViewed: Boolean = false

    /**
     * The adapter is built on listOfCardsPending, so anything shown on screen must be in this
     * list; the completed list is only a source for the toggle.
     */
    private lateinit var listOfCardsPending: ArrayList<UserCardCustomData>
    private lateinit var listOfCardsCompleted: ArrayList<UserCardCustomData>

    /**
     * Created in inflateData, and the toggle in onViewCreated notifies it of each insert and
     * removal.
     */
    private lateinit var userCards: UserLevelItemCardsAdapter

    private val TAG = SEUserLevelMaintainFragment::class.java.simpleName

    /**
     * Holds the id of the card whose certificate is being uploaded; onclickOfLaunchPdf sets it
     * before the chooser opens, and every later upload sends it along.
     */
    var _idFileUpload: String = ""


    companion object {
        /**
         * The only shown way to set the "param1" argument that onCreate casts to CurrentUserLevel.
         */
        @JvmStatic
        fun newInstance(currentLevel: CurrentUserLevel) =
                SEUserLevelMaintainFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable("param1", currentLevel)
                    }
                }
    }

    /**
     * Turns each criteria group of currentLevel into UserCardCustomData cards, then binds the
     * adapter and fills the two counters. Any card whose status is exactly "Qualified" or "Changed
     * by Admin" goes to the completed list, and every other card goes to pending. It calls
     * requireView, so it must run only after the view exists, as it does at the end of
     * onViewCreated.
     */
    @SuppressLint("StringFormatInvalid")
    private fun inflateData() {
        // New lists on each call, so running this again rebuilds the cards and does not append to
        // old ones.
        listOfCardsPending = ArrayList()
        listOfCardsCompleted = ArrayList()

        currentLevel?.criterias?.apply {

            profileMandatoryFields?.apply {
                val date = this.achievementDate ?: ""
                val isEnabled = this.isEnabled
                val status = this.status
                val btnText = resources.getString(R.string.str_fill)
                val description = resources.getString(R.string.str_complete_profile_mandatory)

                val localCard = UserCardCustomData(isEnabled, "Profile Mandatory Field",
                        this.description, status, btnText, 0, 0, date, 0, "", "",
                        R.drawable.ic_profile_complete, "Status", "", description, "", id = "")

                // Profile cards are added only when enabled; a disabled mandatory-field card is
                // counted in neither list.
                if (this.getmIsEnabled()) {
                    if (status == "Qualified" || status == "Changed by Admin") {
                        listOfCardsCompleted.add(localCard)
                    } else {
                        listOfCardsPending.add(localCard)
                    }
                }
            }

            profileSpecificFields?.apply {
                for (data in this) {
                    val isEnabled = data.isEnabled
                    val status = data.status
                    val btnText = data.field
                    val description = resources.getString(R.string.str_complete_profile_specific)

                    val localCard = UserCardCustomData(isEnabled, "Profile Specific Fields",
                            data.description, status, btnText, 0, 0, "", 0, "", "",
                            R.drawable.ic_profile_complete, "Status", "", description, "", id = "")
                    // Each specific field becomes its own card; its button text is the field value
                    // rather than a fixed string.
                    if (isEnabled) {
                        if (status == "Qualified" || status == "Changed by Admin") {
                            listOfCardsCompleted.add(localCard)
                        } else {
                            listOfCardsPending.add(localCard)
                        }
                    }
                }
            }

            learningVideo?.apply {
                for (data in this) {
                    var targetNumber = 0
                    var date = ""

                    // Only the first date slab is read: targetNumber takes its quantityAchieved
                    // and date its endDate. With no slabs or an empty list they stay 0 and "".
                    // Each group below repeats this step.
                    data.dateSlabs?.takeIf { it.isNotEmpty() }?.apply {
                        targetNumber = this[0].quantityAchieved.toInt()
                        date = this[0].endDate
                    }

                    val status = data.status
                    val quantity = data.quantity.toInt()
                    val description = resources.getString(R.string.str_watch_learning_videos)
                    val selectType = data.selectType

                    val localCard = UserCardCustomData(true, "Learning Video", data.description,
                            status, "Learning Video", quantity, targetNumber, date, 0, "", "",
                            R.drawable.ic_learning_video1, "Progress", "", description, selectType, id = "")

                    // Video cards are added with no enabled check, as are the invoice,
                    // sell-through, referral, commerce and generic cards.
                    if (status == "Qualified" || status == "Changed by Admin") {
                        listOfCardsCompleted.add(localCard)

                    } else {
                        listOfCardsPending.add(localCard)
                    }
                }
            }

            invoice?.apply {
                for (data in this) {

                    var targetNumber = 0
                    var date = ""
                    data.dateSlabs?.takeIf { it.isNotEmpty() }?.apply {
                        targetNumber = this[0].quantityAchieved.toInt()
                        date = this[0].endDate
                    }
                    var description: String = resources.getString(R.string.report_data_upload_str)

                    // Picks the description by selectType; "Points" and "Number of
                    // Points(Transactional)" share one string, and an unmatched type keeps the
                    // default set above.
                    when (data.selectType) {
                        "Invoice" -> {
                            description = resources.getString(R.string.report_data_upload_str)
                        }
                        "Amount" -> {
                            description = resources.getString(R.string.str_upload_Invoice_amount, data.quantity.toString())
                        }
                        "Points" -> {
                            description = resources.getString(R.string.str_upload_invoice_points, data.quantity.toString())
                        }
                        "Number of Points(Transactional)" -> {
                            description = resources.getString(R.string.str_upload_invoice_points, data.quantity.toString())
                        }
                        "Number of Invoices" -> {
                            description = resources.getString(R.string.report_data_upload_str)
                        }
                    }

                    // For country code THA, compared case-insensitively, the scan-QR title
                    // replaces whichever description was chosen.
                    if (CountryCodeProvider.getCountryCode().equals("THA", true)) {
                        description = getString(R.string.scan_qr_code_title)
                    }


                    val status = data.status
                    val quantity = data.quantity.toInt()
                    val period = data.period
                    val selectType = data.selectType


                    // The only card given period and the full dateSlabs by position, with an empty
                    // string for the last argument.
                    val localCard = UserCardCustomData(true, "Invoice", data.description,
                            status, "Invoice", quantity, targetNumber, date, 0, "", "",
                            R.drawable.ic_uploadinvoice, "Progress", "", description, selectType,
                            period, data.dateSlabs, "")


                    if (status == "Qualified" || status == "Changed by Admin") {
                        listOfCardsCompleted.add(localCard)

                    } else {
                        listOfCardsPending.add(localCard)
                    }
                }
            }

            sellthrough?.apply {
                for (data in this) {

                    var targetNumber = 0
                    var date = ""
                    data.dateSlabs?.takeIf { it.isNotEmpty() }?.apply {
                        targetNumber = this[0].quantityAchieved.toInt()
                        date = this[0].endDate
                    }

                    val status = data.status
                    // Sell-through cards always carry quantity 0; their target is the amount,
                    // passed as a Long in the ninth argument.
                    val quantity = 0
                    val amount = data.amount.toLong()
                    val description = getString(R.string.sales)

                    val localCard = UserCardCustomData(true, "Sell through", data.description,
                            status, "Sell through", quantity, targetNumber, date, amount, "", "",
                            R.drawable.ic_sell_thru, "Progress", "", description, "", id = "")

                    if (status == "Qualified" || status == "Changed by Admin") {
                        listOfCardsCompleted.add(localCard)

                    } else {
                        listOfCardsPending.add(localCard)
                    }
                }
            }


            referrals?.apply {
                for (data in this) {

                    var targetNumber = 0
                    var date = ""
                    data.dateSlabs?.takeIf { it.isNotEmpty() }?.apply {
                        targetNumber = this[0].quantityAchieved.toInt()
                        date = this[0].endDate
                    }

                    val status = data.status
                    val quantity = data.quantity.toInt()
                    val description = resources.getString(R.string.str_invite_a_friend)
                    val selectType = data.selectType

                    val localCard = UserCardCustomData(true, "Referrals", data.description,
                            status, "Referrals", quantity, targetNumber, date, 0, "", "",
                            R.drawable.ic_invite_friend, "Progress", "", description, selectType, id = "")

                    if (status == "Qualified" || status == "Changed by Admin") {
                        listOfCardsCompleted.add(localCard)

                    } else {
                        listOfCardsPending.add(localCard)
                    }
                }
            }

            commerceConnector?.apply {
                for (data in this) {

                    var targetNumber = 0
                    var date = ""
                    data.dateSlabs?.takeIf { it.isNotEmpty() }?.apply {
                        targetNumber = this[0].quantityAchieved.toInt()
                        date = this[0].endDate
                    }

                    var description = resources.getString(R.string.commerce_connector_orders)
                    // Only "Amount" switches to the amount text; "Number of Orders" and any other
                    // type keep the orders text.
                    if (data.selectType == "Number of Orders") {
                        description = resources.getString(R.string.commerce_connector_orders)
                    } else if (data.selectType == "Amount") {
                        description = resources.getString(R.string.commerce_connector_amount)
                    }

                    val status = data.status
                    val quantity = data.quantity.toInt()
                    val selectType = data.selectType

                    val localCard = UserCardCustomData(true, "Commerce Connector",
                            data.description, status, "Commerce Connector",
                            quantity, targetNumber, date, 0, "", "", R.drawable.ic_cart,
                            "Progress", "", description, selectType, id = "")

                    if (status == "Qualified" || status == "Changed by Admin") {
                        listOfCardsCompleted.add(localCard)
                    } else {
                        listOfCardsPending.add(localCard)
                    }
                }
            }

            generic?.apply {
                for (data in this) {

                    var targetNumber = 0
                    var date = ""
                    data.dateSlabs?.takeIf { it.isNotEmpty() }?.apply {
                        targetNumber = this[0].quantityAchieved.toInt()
                        date = this[0].endDate
                    }

                    var certificateStatus = ""
                    var certificateFile = ""
                    var certificateId = ""
                    val status = data.status

                    // The list is chosen before the card is built because both card kinds below
                    // share the same status rule.
                    val targetList = if (status == "Qualified" ||
                            status == "Changed by Admin") {
                        listOfCardsCompleted
                    } else {
                        listOfCardsPending
                    }
                    // Numeric targets become "Progress" cards; any other targetType becomes a
                    // "Certificate" card carrying the certificate's status, file and id.
                    if (data.targetType == "Numeric") {
                        val localCard = UserCardCustomData(true, data.title, data.description,
                                status, data.title, data.quantity.toInt(), targetNumber, date,
                                0, data.actionText, data.targetType, R.drawable.ic_generic,
                                "Progress", "generic", data.title, "", id = data._id)
                        targetList.add(localCard)
                    } else {
                        val id = data._id
                        // Take the first non-null certificate of the first slab that has one
                        run slabLoop@{
                            data.dateSlabs?.takeIf { it.isNotEmpty() }?.forEach { dateSlab ->
                                dateSlab.certificates?.takeIf { it.isNotEmpty() }?.firstOrNull { it != null }?.let {
                                    certificateStatus = it.status
                                    certificateFile = it.file
                                    certificateId = it._id
                                    return@slabLoop
                                }
                            }
                        }
                        val localCard = UserCardCustomData(true, data.title, data.description,
                                status, data.title, data.quantity.toInt(), targetNumber, date,
                                0, data.actionText, data.targetType, R.drawable.ic_generic, "Certificate",
                                "generic", data.title, "", dateSlabs = data.dateSlabs, id = id,
                                certificateStatus = certificateStatus, certificateFile = certificateFile,
                                referenceId = id, certificateId = certificateId)
                        targetList.add(localCard)
                    }
                }
            }
        }

        // The second and third arguments are this fragment, serving as level and intent-launch
        // listener.
        userCards = UserLevelItemCardsAdapter(listOfCardsPending, this, this)
        val linearLayoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = linearLayoutManager
            adapter = userCards
        }

        // Counts cards in both lists; e.g. 3 pending and 2 completed show the total string
        // followed by " 5".
        val total = listOfCardsPending.size + listOfCardsCompleted.size
        requireView().findViewById<TextView>(R.id.total_txt).text = resources.getString(R.string.total_txt) + " " + total
        requireView().findViewById<TextView>(R.id.tv_finished).text = resources.getString(R.string.completed_str) + " : " + listOfCardsCompleted.size
    }

    /**
     * Removes any dialog already registered under the same tag before showing a new one, so
     * repeated clicks do not stack choosers. The dialog gets this fragment as its ImageSender.
     */
    private fun showFragDialog() {
        val prior = activity?.supportFragmentManager?.findFragmentByTag("file_chooser_dialog")
        if (prior != null) {
            activity?.supportFragmentManager?.beginTransaction()?.remove(prior)?.commit()
        }
        val dialog = FileChooserDialog(this)
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.SubmissionDialog)
        activity?.supportFragmentManager?.apply {
            dialog.show(this, "file_chooser_dialog")
        }
    }

    /**
     * Runs the upload on AsyncTask's thread pool instead of the default serial executor, passing
     * _idFileUpload and this fragment as the callback; exceptions from starting the task are
     * printed and otherwise ignored.
     */
    private fun uploadFileToTheServer(fileToUpload: File) {
        try {
            FileUploadTask(fileToUpload, this, activity, _idFileUpload).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, "/api/v3/files?fileType=posts"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Takes a returned content URI and copies its bytes into a file under the app's data
     * directory, then uploads that copy. It returns without action on a cancelled result, a
     * missing URI, a stream that cannot be opened, or a missing file name.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        if (resultCode == Activity.RESULT_OK && data != null) {
            val uri: Uri? = data.data
            if (uri == null)
                return
            val inputStream: InputStream? = try {
                requireActivity().application.contentResolver.openInputStream(uri)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                return
            }
            val originalFileName = ContentUriUtils.getFileName(requireContext().contentResolver, uri)
            if (inputStream != null && originalFileName != null) {
                val filePath = activity?.let { FilePathResolver.resolvePath(it, uri) }
                // Drops everything up to and including the first "/"; e.g. "/a/b.pdf" becomes
                // "a/b.pdf", and a path with no "/" is kept whole since indexOf gives -1.
                val filePathDir = filePath?.substring(filePath.indexOf("/") + 1)
                val realPath = activity?.applicationInfo?.dataDir + File.separator + filePathDir
                val baseDir = File(activity?.applicationInfo?.dataDir.toString()).canonicalFile
                val fileToUpload = File(realPath)
                // The canonical path must lie inside the data directory; the trailing separator
                // stops a sibling such as dataDir plus "x" from passing. On failure the stream is
                // closed and nothing is written.
                if (!fileToUpload.canonicalPath.startsWith(baseDir.path + File.separator)) {
                    inputStream.close()
                    return
                }
                // use closes both streams even when a read or write throws. read returns -1 at the
                // end of the stream, which ends the 4 KiB copy loop.
                inputStream.use { input ->
                    fileToUpload.parentFile?.mkdirs()
                    fileToUpload.createNewFile()
                    FileOutputStream(fileToUpload).use { output ->
                        val buffer = ByteArray(4 * 1024)
                        while (true) {
                            val byteCount = input.read(buffer)
                            if (byteCount < 0) break
                            output.write(buffer, 0, byteCount)
                        }
                        output.flush()
                    }
                }

                uploadFileToTheServer(fileToUpload)
            }
        }
    }

    /**
     * Each navigation callback finishes the host activity after starting the next screen, so going
     * back does not return to this level screen.
     */
    override fun onClickOfInvite() {
        activity?.startActivity(Intent(activity, SEReferralActivity::class.java))
        activity?.finish()
    }

    override fun onClickOfInvoice() {
        val targetTha = SETHAInvoiceHistoryActivity::class.java
        val target = SEInvoiceHistoryActivity::class.java
        val cCode = CountryCodeProvider.getCountryCode()
        // THA (any case) and SAU (exact case) electrician users get the Thai invoice history;
        // every other user gets the standard one.
        val targetClass = if (cCode.equals("THA", true)) {
            if (RetailUtils.isElectricianUser()) targetTha
            else target
        } else if (cCode == "SAU") {
            if (RetailUtils.isElectricianUser()) targetTha
            else target
        } else {
            target
        }
        activity?.startActivity(Intent(activity, targetClass))
        activity?.finish()
    }

    override fun onClickOfLearningVideo() {
        activity?.startActivity(Intent(activity, SELearningActivityV2::class.java))
        activity?.finish()
    }

    /**
     * Only closes the host activity, returning to whatever screen is beneath it.
     */
    override fun onClickOfProfile() {
        activity?.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments are present but lack "param1", the non-null cast throws, so creation should
        // go through newInstance.
        arguments?.let {
            currentLevel = it.getSerializable("param1") as CurrentUserLevel
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_s_e_user_level_maintain, container, false)
    }

    /**
     * Shows a progress dialog that onFileUploadComplete and onFileUploadFailed each dismiss.
     */
    override fun onFileBeginUpload() {
        DialogUtils.helper.showProgressDialog(requireContext())
    }

    override fun onFileUploadComplete(file: File?) {
        DialogUtils.helper.dismissProgress()
        // Nullable cast: it gives null once detached, but throws if the host is some other
        // activity type. Recreating rebuilds the host activity and this fragment's view.
        val activity = activity as SEUserLevelActivity?
        activity?.recreate()
    }

    override fun onFileUploadFailed(message: String?) {
        // Shows the failure message before dismissing the progress dialog.
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        DialogUtils.helper.dismissProgress()
    }

    override fun onFileUploadProgress(progress: Int) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val picasso = NetworkImageLoader.getInstance(activity)
        // Loads the level icon through NetworkImageLoader, showing the loading drawable until the
        // image arrives.
        picasso.load(currentLevel?.icon)
                .placeholder(R.drawable.ic_loadingimage).into(view.findViewById<ImageView>(R.id.icon))

        view.findViewById<TextView>(R.id.view_button).text = "(" + view.context.resources.getString(R.string.view_str) + ")"
        view.findViewById<TextView>(R.id.view_button).setOnClickListener {
            // Closing removes every completed card found in the pending list, notifying at its
            // index. Opening appends each completed card at the end; e.g. with 3 pending and 2
            // completed, inserts are reported at indices 3 and 4.
            if (isViewed) {
                isViewed = false
                view.findViewById<TextView>(R.id.view_button).text = "(" + view.context.resources.getString(R.string.view_str) + ")"
                for (localCard in listOfCardsCompleted) {
                    // Matches by equality, and indexOf gives the first equal card.
                    if (listOfCardsPending.contains(localCard)) {
                        val index = listOfCardsPending.indexOf(localCard)
                        listOfCardsPending.removeAt(index)
                        userCards.notifyItemRemoved(index)
                        userCards.notifyItemRangeChanged(index, listOfCardsPending.size)
                    }
                }

            } else {
                view.findViewById<TextView>(R.id.view_button).text = "(" + view.context.resources.getString(R.string.close) + ")"
                isViewed = true

                for (localCard in listOfCardsCompleted) {
                    listOfCardsPending.add(listOfCardsPending.size, localCard)
                    userCards.notifyItemInserted(listOfCardsPending.size - 1)
                }
            }
        }

        // Fonts are loaded from the app assets by file name.
        val typeface = Typeface.createFromAsset(activity?.assets, "Nunito-SemiBold.ttf")
        setTypeFace(view.findViewById<TextView>(R.id.maintain_txt), typeface)
        view.findViewById<TextView>(R.id.maintain_txt).text = resources.getString(R.string.str_criteria_to_maintain) + " " + currentLevel?.name

        val regularTypeface = Typeface.createFromAsset(activity?.assets, "nunito-regular.ttf")
        setTypeFace(view.findViewById<TextView>(R.id.total_txt), regularTypeface)
        setTypeFace(view.findViewById<TextView>(R.id.tv_finished), regularTypeface)
        // Runs last and synchronously, so both lists exist before any toggle click can reach them.
        inflateData()
    }

    /**
     * Remembers the card id for the upload, then opens the file chooser.
     */
    override fun onclickOfLaunchPdf(id: String) {
        _idFileUpload = id
        showFragDialog()
    }

    /**
     * Both ImageSender paths ignore the URI and upload only a non-null file.
     */
    override fun sendImageFile(uri: Uri?, file: File?) {
        if (file != null) {
            uploadFileToTheServer(file)
        }
    }

    override fun sendImageUriToServer(uri: Uri?, file: File?) {
        if (file != null) {
            uploadFileToTheServer(file)
        }
    }

    override fun sendPdfUpload(pdfUri: String) {
    }

    /**
     * Sets the given typeface on the view.
     */
    fun setTypeFace(view: TextView, tf: Typeface) {
        view.typeface = tf
    }

}
