/*
 * Static helpers for an Android screen flow: custom AlertDialogs for confirm, success, info, link,
 * pincode and detail-entry prompts, a shared full-screen progress Dialog, content-URI handlers
 * that copy a picked PDF or media file into the cache directory and pass its path to an
 * ImageSender, Retrofit calls for tutorials, the support number, the profile and recommendations,
 * and small formatting and validation helpers. Results go back through the three nested callback
 * interfaces, and the network helpers report from Retrofit callbacks. The only mutable shared
 * state is progressDialog, so showProgressDialog must run before dismissProgress. loadProfile
 * chains requestProfile and then stores the pincode in preferences under "pincode", the key that
 * checkPincodeAndProceed and fetchPincodeStatus read.
 */
package app.dialogs

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.CountDownTimer
import android.provider.OpenableColumns
import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.welvibex.myschneider_electrician.R
import com.welvibex.retailexperienceapp.application.SERetailApp
import com.welvibex.retailexperienceapp.components.customercare.SECallSupportModel
import com.welvibex.retailexperienceapp.components.profilemanagement.SEProfileActivity
import com.welvibex.retailexperienceapp.components.profilemanagement.models.ProfileData
import com.welvibex.retailexperienceapp.components.profilemanagement.models.ProfilePhoto
import com.welvibex.retailexperienceapp.models.ItemListAnalytic
import com.welvibex.retailexperienceapp.products.model.ProductDetails
import com.welvibex.retailexperienceapp.products.model.ProductHierarchyModel
import com.welvibex.retailexperienceapp.programs.models.Address
import com.welvibex.retailexperienceapp.utils.RetailUtils

import app.listeners.BatchHelper
import app.common.ImageSender
import app.common.PrefsHelper
import app.api2.RetailApi
import app.database.RetailDatabaseHelper
import app.commerce.model.AwsRecommendedData
import app.profile.ProfileItemModel

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern

/**
 * DialogUtils holds no instance state; every helper and the shared loader live in its companion
 * object, so no instance is ever needed.
 */
class DialogUtils {
    
    /**
     * Receives the outcome of a dialog or check. The confirm and info dialogs pass true for the
     * positive button and false for the negative one, the success dialog always passes true, and
     * checkPincodeAndProceed passes false when it does not need to prompt.
     */
    interface BooleanCallback {
        fun onResult(result: Boolean)
    }
    
    /**
     * success and data travel together. data is the phone number or "" for fetchCallSupportNumber,
     * a ProfileData, Throwable or Response for requestProfile, and an AwsRecommendedData for
     * fetchPincodeStatus, so callers must cast according to the method they called.
     */
    interface ResultCallback {
        fun onResult(success: Boolean, data: Any)
    }
    
    /**
     * Receives the trimmed email and the mobile number with the country-code prefix already
     * removed, and only after both have passed the checks in showRetailerDetailsDialog.
     */
    interface DetailsCallback {
        fun onDetailsEntered(email: String, mobile: String)
    }
    
    /**
     * Every member here is static in effect; progressDialog is the only field that changes after
     * class load.
     */
    companion object {
        // Java and Kotlin callers reach the companion through this field: DialogUtils.helper.x()
        @JvmField
        val helper: Companion = this

        // Shared full-screen loader; must be created by showProgressDialog before use
        lateinit var progressDialog: Dialog
        
        /**
         * Each call builds a new Dialog and overwrites the shared reference, so dismissProgress
         * and reset act only on the most recently shown loader. The dialog is not cancelable, so
         * back presses and outside taps leave it open until code closes it.
         */
        fun showProgressDialog(context: Context) {
            progressDialog = Dialog(context)
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            progressDialog.setCancelable(false)
            // The transparent window background lets only the custom progress layout show, without
            // the default dialog frame.
            progressDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            progressDialog.setContentView(R.layout.layout_custom_progress)
            progressDialog.show()
        }
        
        /**
         * Precondition: showProgressDialog must have run at least once. Before that the lateinit
         * field is unset and reading it throws, which reset avoids by checking isInitialized
         * first.
         */
        fun dismissProgress() {
            progressDialog.dismiss()
        }

        // Closes the shared loader if one is still shown, so no loader outlives the screen it
        // was shown for.
        fun reset() {
            // The isInitialized check avoids the lateinit access exception, and the isShowing
            // check skips a dialog that is already closed.
            if (::progressDialog.isInitialized && progressDialog.isShowing) progressDialog.dismiss()
        }
        
        /**
         * Builds a two-button dialog from dialog_confirm_layout and fills in the four texts. It is
         * not cancelable, so the handler is reached only through one of the two buttons: the
         * positive button passes true and the negative one passes false.
         */
        fun showConfirmDialog(msg: String, title: String, negativeButton: String, positiveButton: String, context: Context, handler: BooleanCallback) {
            val inflater = LayoutInflater.from(context)
            val dialogLayout = inflater.inflate(R.layout.dialog_confirm_layout, null)
            
            val tvYes: AppCompatTextView = dialogLayout.findViewById(R.id.tvPositive)
            val tvNo: AppCompatTextView = dialogLayout.findViewById(R.id.tvNegative)
            val tvTitle: TextView = dialogLayout.findViewById(R.id.tvTitle)
            val tvMessage: AppCompatTextView = dialogLayout.findViewById(R.id.tvMessage)
            
            tvNo.text = negativeButton
            tvYes.text = positiveButton
            tvTitle.text = title
            tvMessage.text = msg
            
            val builder = AlertDialog.Builder(context)
            builder.setView(dialogLayout)
            builder.setCancelable(false)
            
            // The dialog is shown before the listeners are attached, and each listener closes over
            // alertDialog so it can dismiss it.
            val alertDialog = builder.create()
            alertDialog.show()
            
            tvYes.setOnClickListener {
                // The isShowing guard means a second quick tap, arriving after the first one
                // dismissed the dialog, does not call the handler again.
                if (alertDialog.isShowing) {
                    alertDialog.dismiss()
                    handler.onResult(true)
                }
            }
            
            tvNo.setOnClickListener {
                if (alertDialog.isShowing) {
                    alertDialog.dismiss()
                    handler.onResult(false)
                }
            }
        }
        
        /**
         * Shows a button-less, non-cancelable message that closes itself. The handler is called
         * exactly once, always with true, when the timer finishes.
         */
        fun showSuccessDialog(msg: String, title: String, context: Context, handler: BooleanCallback) {
            val inflater = LayoutInflater.from(context)
            val dialogLayout = inflater.inflate(R.layout.dialog_show_success, null)
            
            val tvTitle: AppCompatTextView = dialogLayout.findViewById(R.id.tvSuccessTitle)
            val tvMessage: AppCompatTextView = dialogLayout.findViewById(R.id.tvSuccessMessage)
            
            tvTitle.text = title
            tvMessage.text = msg
            
            val builder = AlertDialog.Builder(context)
            builder.setView(dialogLayout)
            builder.setCancelable(false)
            
            val alertDialog = builder.create()
            alertDialog.show()
            
            // Closes the dialog automatically after two seconds
            val countDownTimer = object : CountDownTimer(2000, 1000) {
                // The countdown interval is 1000 ms but nothing happens per tick; only onFinish,
                // reached after 2000 ms, matters.
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    alertDialog.dismiss()
                    handler.onResult(true)
                }
            }
            countDownTimer.start()
        }
        
        /**
         * Collects an email and a mobile number. On submit it checks in order that the email is
         * non-blank, that the mobile field holds more than the country-code prefix, and that the
         * RetailUtils check passes. It then calls the handler and closes the dialog. Cancel closes
         * the dialog without calling the handler.
         */
        fun showRetailerDetailsDialog(context: Context, handler: DetailsCallback) {
            val inflater = LayoutInflater.from(context)
            val dialogLayout = inflater.inflate(R.layout.dialog_retailer_details, null)
            
            val builder = AlertDialog.Builder(context)
            builder.setView(dialogLayout)
            builder.setCancelable(false)
            
            val alertDialog = builder.create()
            alertDialog.show()
            
            val etMobile: EditText = dialogLayout.findViewById(R.id.etmobileNumber)
            val tvSubmit: AppCompatTextView = dialogLayout.findViewById(R.id.tvPositive)
            val tvCancel: AppCompatTextView = dialogLayout.findViewById(R.id.tvNegative)
            
            // The prefix is seeded before the user types, which is why the empty check below also
            // compares the text against the country_code string.
            setupCountryCodePrefix(etMobile)
            
            tvSubmit.setOnClickListener {
                if (alertDialog.isShowing) {
                    val email = dialogLayout.findViewById<EditText>(R.id.etEmail).text.toString().trim()
                    if (email.isEmpty()) {
                        dialogLayout.findViewById<EditText>(R.id.etEmail).error = context.getString(R.string.fieldEmptyMessage)
                    } else {
                        val mobile = dialogLayout.findViewById<EditText>(R.id.etmobileNumber).text.toString().trim()
                        // A field that holds exactly the country_code string counts as empty,
                        // because setupCountryCodePrefix keeps that prefix in the field even after
                        // the user clears the number.
                        if (mobile.isEmpty() || mobile == context.getString(R.string.country_code)) {
                            dialogLayout.findViewById<EditText>(R.id.etmobileNumber).error = context.getString(R.string.fieldEmptyMessage)
                        } else {
                            // The number is judged with its prefix removed; whatever
                            // RetailUtils.containsNonAlphabetic returns for that remainder decides
                            // between accepting the input and showing error_mobile_invalid on the
                            // field.
                            if (RetailUtils.containsNonAlphabetic(mobile.removePrefix(context.getString(R.string.country_code)))) {
                                val emailInput = dialogLayout.findViewById<EditText>(R.id.etEmail).text.toString().trim()
                                val mobileInput = mobile.removePrefix(context.getString(R.string.country_code))
                                // The handler runs before dismiss, so it is still called while the
                                // dialog is showing.
                                handler.onDetailsEntered(emailInput, mobileInput)
                                alertDialog.dismiss()
                            } else {
                                dialogLayout.findViewById<EditText>(R.id.etmobileNumber).error = context.getString(R.string.error_mobile_invalid)
                            }
                        }
                    }
                }
            }
            
            tvCancel.setOnClickListener {
                if (alertDialog.isShowing) {
                    alertDialog.dismiss()
                }
            }
        }
        
        // Keeps the country code as a fixed prefix of the mobile number field
        fun setupCountryCodePrefix(mobileEditText: EditText) {
            // The prefix is written only into an empty field; a field that already has text keeps
            // it, and the cursor goes to the end so typing continues after the prefix.
            if (mobileEditText.text == null || mobileEditText.text.toString().isEmpty()) {
                mobileEditText.setText(mobileEditText.context.getString(R.string.country_code))
                Selection.setSelection(mobileEditText.text, mobileEditText.text.length)
            }
            
            // Each call adds a separate watcher, so a field should be set up once. After any edit
            // that leaves the text not starting with the prefix, the whole field is reset to the
            // bare prefix, so deleting into the prefix also erases any digits typed after it. The
            // setText inside afterTextChanged fires the watcher again, but the new text starts
            // with the prefix, so the nesting stops after one level.
            mobileEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(editable: Editable) {
                    if (!editable.toString().startsWith(mobileEditText.context.getString(R.string.country_code))) {
                        mobileEditText.setText(mobileEditText.context.getString(R.string.country_code))
                        Selection.setSelection(mobileEditText.text, mobileEditText.text.length)
                    }
                }
            })
        }
        
        /**
         * Accepts only content whose MIME type contains "pdf". It reads the display name and size
         * from the provider, rejects files over 5 MB, reads the whole file into memory, writes it
         * into cacheDir and hands the absolute path to handler.sendPdfUpload. A null uri or a
         * non-PDF type produces the file-type toast.
         */
        fun handlePdfUpload(uri: Uri?, activity: Activity, handler: ImageSender) {
            val fileType = uri?.let { activity.contentResolver.getType(it) }
            
            if (uri != null && fileType != null && fileType.isNotEmpty() && fileType.contains("pdf")) {
                // If the provider returns no cursor, the method ends with no toast and no
                // callback; use closes the cursor after the block.
                activity.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                    val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    // Only the first row is read; it carries the picked document's name and size
                    // columns.
                    cursor.moveToFirst()
                    val name = cursor.getString(nameIndex)
                    
                    val fileSize = cursor.getLong(sizeIndex)
                    
                    // The same limit value feeds both the size check and the error text, so
                    // changing it keeps the two in step.
                    val limitMB = 5
                    if (!RetailUtils.isWithinSizeLimitMb(fileSize, limitMB)) {
                        val errorMessage = activity.getString(R.string.error_file_size_issue, limitMB.toString())
                        Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show()
                    } else {
                        val inputStream = activity.contentResolver?.openInputStream(uri)
                        // The whole file is held in memory at once, which the size check above
                        // bounds to 5 MB.
                        val bytes = inputStream?.use { it.readBytes() }
                        
                        // An unopenable stream (null) or zero bytes both lead to the generic
                        // file_error_str toast.
                        if (bytes != null && bytes.isNotEmpty()) {
                            // Only the last path segment of the provider-supplied name is used
                            val file = File(activity.cacheDir, File(if (name.endsWith(".pdf")) name else "$name.pdf").name)
                            RetailUtils.copyStreamToFile(bytes.inputStream(), file)
                            
                            // The handler is called only when the copy left a file on disk;
                            // otherwise the method ends silently.
                            if (file.exists()) {
                                val filePath = file.absolutePath
                                handler.sendPdfUpload(filePath)
                            }
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.file_error_str), Toast.LENGTH_LONG).show()
                        }
                    }
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.error_file_type_issue_pdf), Toast.LENGTH_LONG).show()
            }
        }
        
        /**
         * Works like handlePdfUpload but accepts any non-empty MIME type and chooses the extension
         * and size limit from it. It reports through the same sendPdfUpload callback. A null uri
         * or an absent type ends the method with no toast.
         */
        fun handleMediaUpload(uri: Uri?, activity: Activity, handler: ImageSender) {
            val fileType = uri?.let { activity.contentResolver.getType(it) }
            
            if (uri != null && fileType != null && fileType.isNotEmpty()) {
                activity.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                    val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    cursor.moveToFirst()
                    val name = cursor.getString(nameIndex)
                    
                    val fileSize = cursor.getLong(sizeIndex)
                    
                    // Example: "video/mp4" gives ".mp4" with a 20 MB limit. Every other type, such
                    // as "audio/mpeg", takes the ".mp3" branch with a 5 MB limit.
                    val isVideo = fileType.contains("video/")
                    val fileExt = if (isVideo) ".mp4" else ".mp3"
                    val limitMB = if (isVideo) 20 else 5
                    
                    if (!RetailUtils.isWithinSizeLimitMb(fileSize, limitMB)) {
                        val errorMessage = activity.getString(R.string.error_file_size_issue, limitMB.toString())
                        Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show()
                    } else {
                        val inputStream = activity.contentResolver?.openInputStream(uri)
                        val bytes = inputStream?.use { it.readBytes() }
                        
                        if (bytes != null && bytes.isNotEmpty()) {
                            // Only the last path segment of the provider-supplied name is used
                            val file = File(activity.cacheDir, File(if (name.endsWith(fileExt)) name else "$name$fileExt").name)
                            RetailUtils.copyStreamToFile(bytes.inputStream(), file)
                            
                            if (file.exists()) {
                                val filePath = file.absolutePath
                                handler.sendPdfUpload(filePath)
                            }
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.file_error_str), Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        }
        
        /**
         * Shows info_dialog_layout with a title, a message and one or two buttons, all in the
         * nunito-regular.ttf asset font. It is not cancelable. Each button calls the handler first
         * (true for yes, false for no) and then dismisses the dialog.
         */
        fun showInfoDialog(context: Activity, title: String, message: String, buttonYes: String, buttonNo: String, handler: BooleanCallback) {
            val builder = AlertDialog.Builder(context)
            val inflater = context.layoutInflater
            val dialogView = inflater.inflate(R.layout.info_dialog_layout, null)
            builder.setView(dialogView)
            builder.setCancelable(false)
            
            // The root view of the calling activity's window, not the dialog view, is passed to
            // RetailUtils.applyTypefaceRecursively. The dialog's own text views get the typeface
            // set one by one below.
            val rootView = context.window.decorView.rootView
            RetailUtils.applyTypefaceRecursively(rootView, "nunito-regular.ttf")
            val typeface = Typeface.createFromAsset(context.assets, "nunito-regular.ttf")
            
            val tvTitle: TextView = dialogView.findViewById(R.id.tv_screen_title)
            tvTitle.text = title
            tvTitle.typeface = typeface
            
            val tvMessage: TextView = dialogView.findViewById(R.id.tv_msg)
            tvMessage.text = message
            tvMessage.typeface = typeface
            
            // The dialog is created before the listeners so their closures can dismiss it, and it
            // is shown only after both buttons are configured.
            val alertDialog = builder.create()
            
            // The no button is made visible and wired only when buttonNo is non-empty. Otherwise
            // it keeps the visibility the layout gives it and has no listener.
            if (buttonNo.isNotEmpty()) {
                val tvNo: TextView = dialogView.findViewById(R.id.tvNo)
                tvNo.visibility = View.VISIBLE
                tvNo.text = buttonNo
                tvNo.typeface = typeface
                tvNo.setOnClickListener {
                    handler.onResult(false)
                    alertDialog.dismiss()
                }
            }
            
            val tvYes: TextView = dialogView.findViewById(R.id.tv_yes)
            tvYes.text = buttonYes
            tvYes.typeface = typeface
            tvYes.setOnClickListener {
                handler.onResult(true)
                alertDialog.dismiss()
            }
            
            alertDialog.show()
        }
        
        /**
         * Same dialog as showInfoDialog, except that when tapAbleText is non-empty, the message
         * text after its first colon becomes a blue, non-underlined span that opens the dialer
         * with tapAbleText.
         */
        fun showLinkInfoDialog(context: Activity, title: String, message: String, tapAbleText: String, buttonYes: String, buttonNo: String, handler: BooleanCallback) {
            val builder = AlertDialog.Builder(context)
            val inflater = context.layoutInflater
            val dialogView = inflater.inflate(R.layout.info_dialog_layout, null)
            builder.setView(dialogView)
            builder.setCancelable(false)
            
            val rootView = context.window.decorView.rootView
            RetailUtils.applyTypefaceRecursively(rootView, "nunito-regular.ttf")
            val typeface = Typeface.createFromAsset(context.assets, "nunito-regular.ttf")
            // A second Typeface is loaded from the same asset for the message alone, so it can be
            // changed independently of the title and buttons.
            val messageTypeface = Typeface.createFromAsset(context.assets, "nunito-regular.ttf")
            
            val tvTitle: TextView = dialogView.findViewById(R.id.tv_screen_title)
            tvTitle.text = title
            tvTitle.typeface = typeface
            
            val tvMessage: TextView = dialogView.findViewById(R.id.tv_msg)
            tvMessage.typeface = messageTypeface
            tvMessage.setTextColor(ContextCompat.getColor(tvMessage.context, R.color.colorTextBlack1))
            
            if (tapAbleText.isNotEmpty()) {
                val spannableString = SpannableString(message)
                // Example: for the message "Support: 12345", indexOf(":") is 7, so the span runs
                // from 8 to 14 and covers " 12345". If there is no colon, indexOf gives -1 and the
                // span starts at 0, making the whole message tappable.
                val startIndex = message.indexOf(":")
                val endIndex = message.length
                
                // Text after the first colon dials the given number when tapped
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val callIntent = Intent(Intent.ACTION_DIAL)
                        // The number dialed is tapAbleText, not the spanned text. ACTION_DIAL only
                        // opens the dialer with the number filled in, so no call-phone permission
                        // is needed.
                        callIntent.setData(Uri.parse("tel:$tapAbleText"))
                        context.startActivity(callIntent)
                    }
                    
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // The underline is turned off, so only the ForegroundColorSpan colour
                        // marks the link.
                        ds.isUnderlineText = false
                    }
                }
                
                spannableString.setSpan(clickableSpan, startIndex + 1, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_blue)), startIndex + 1, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                
                tvMessage.text = spannableString
                // A ClickableSpan receives taps only when LinkMovementMethod is set. The
                // transparent highlight hides the press highlight over the span.
                tvMessage.movementMethod = LinkMovementMethod.getInstance()
                tvMessage.highlightColor = Color.TRANSPARENT
            } else {
                // With an empty tapAbleText the message is plain text, with no span or movement
                // method.
                tvMessage.text = message
            }
            
            val alertDialog = builder.create()
            
            if (buttonNo.isNotEmpty()) {
                val tvNo: TextView = dialogView.findViewById(R.id.tvNo)
                tvNo.visibility = View.VISIBLE
                tvNo.text = buttonNo
                tvNo.typeface = typeface
                tvNo.setOnClickListener {
                    handler.onResult(false)
                    alertDialog.dismiss()
                }
            }
            
            val tvYes: TextView = dialogView.findViewById(R.id.tv_yes)
            tvYes.text = buttonYes
            tvYes.typeface = typeface
            // The yes button gets the same colour as the message text.
            tvYes.setTextColor(ContextCompat.getColor(tvMessage.context, R.color.colorTextBlack1))
            tvYes.setOnClickListener {
                handler.onResult(true)
                alertDialog.dismiss()
            }
            
            alertDialog.show()
        }
        
        /**
         * Drops everything up to and including the first comma, such as a data-URI header, before
         * decoding. Without a comma, indexOf gives -1, so startIndex is 0 and the whole string is
         * decoded.
         */
        fun decodeBase64Image(base64String: String): Bitmap {
            val startIndex = base64String.indexOf(",") + 1
            val cleanBase64 = base64String.substring(startIndex)
            val decodedBytes = Base64.decode(cleanBase64, Base64.DEFAULT)
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
        }
        
        /**
         * Non-cancelable prompt with a fixed title, mandatory_field_str. Its message text comes
         * from update_pincode_layout itself. Proceed closes the prompt and opens
         * SEProfileActivity; cancel only closes it.
         */
        fun showPincodeDialog(context: Activity) {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.update_pincode_layout, null)
            
            val dialogMsg = view.findViewById<TextView>(R.id.tv_msg)
            val tvYes = view.findViewById<TextView>(R.id.tv_proceed)
            val tvNo = view.findViewById<TextView>(R.id.tv_cancel)
            val tvTitle = view.findViewById<TextView>(R.id.tv_screen_title)
            val typeface = Typeface.createFromAsset(context.assets, "nunito-regular.ttf")
            
            dialogMsg.typeface = typeface
            tvTitle.typeface = typeface
            tvTitle.setText(R.string.mandatory_field_str)
            
            val builder = AlertDialog.Builder(context)
            builder.setView(view)
            builder.setCancelable(false)
            
            val alertDialog = builder.create()
            alertDialog.show()
            
            tvYes.setOnClickListener {
                alertDialog.dismiss()
                val intent = Intent(context, SEProfileActivity::class.java)
                context.startActivity(intent)
                alertDialog.dismiss()
            }
            
            tvNo.setOnClickListener {
                alertDialog.dismiss()
            }
        }
        
        // Asks for a pincode when none is stored; otherwise reports back with false
        fun checkPincodeAndProceed(context: Activity, handler: BooleanCallback) {
            // The stored pincode is checked only when RetailUtils.isDisabledFlag() returns true;
            // otherwise the handler receives false at once. When the prompt is shown, the handler
            // is never called.
            if (RetailUtils.isDisabledFlag()) {
                val localPin = PrefsHelper.getStoredString(context, "pincode", "")
                // The stored-string helper is given "" as its default, and this branch covers it
                // returning null anyway.
                if (localPin == null) {
                    showPincodeDialog(context)
                    return
                } else if (localPin.trim { ch -> ch <= ' ' }.isEmpty()) {
                    showPincodeDialog(context)
                    return
                }
            }
            handler.onResult(false)
        }
        
        /**
         * Fire-and-forget request. A successful body is stored as a raw string under
         * "tutorial_response" through the application instance, so no Activity context is needed.
         * Network failures are ignored, and a null body throws at !! and is caught below.
         */
        fun fetchTutorial() {
            try {
                val apiInstance = RetailApi.getInstance()
                val call = apiInstance.fetchTutorials()
                call.enqueue(object : Callback<ResponseBody> {
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {}
                    
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        try {
                            if (response.isSuccessful) {
                                val tutorial = response.body()!!.string()
                                val context = SERetailApp.getInstance()
                                PrefsHelper.saveStringValue(context, "tutorial_response", tutorial)
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                })
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        
        /**
         * Decides by the directionality of the first character of the locale's display name, which
         * is rendered in the default locale's language. An empty display name makes index 0 throw.
         */
        fun isRtlLocale(locale: Locale): Boolean {
            val directionality = Character.getDirectionality(locale.displayName[0])
            return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
        }
        
        /**
         * Because the default locale is passed in, its display name is written in its own
         * language. For Arabic or Hebrew that name starts with a right-to-left letter, so the
         * result is true.
         */
        fun isCurrentLocaleRtl(): Boolean {
            return isRtlLocale(Locale.getDefault())
        }
        
        /**
         * Locale.ENGLISH fixes month and day names in the pattern. The parse uses the default time
         * zone and throws ParseException when mDate does not fit the pattern. The Calendar round
         * trip yields the same instant as date.time.
         */
        fun parseDateToMillis(mDate: String, pattern: String): Long {
            val inputFormat = SimpleDateFormat(pattern, Locale.ENGLISH)
            val date = inputFormat.parse(mDate)
            val cal = Calendar.getInstance()
            cal.time = date
            return cal.timeInMillis
        }
        
        fun isValidUpiId(upiId: String): Boolean {
            val upiPattern = Pattern.compile("^[\\w.-]+@[\\w.-]+$")
            val matcher = upiPattern.matcher(upiId)
            return matcher.matches()
        }
        
        /**
         * The filter returns "" to reject the whole inserted chunk when it does not fully match
         * inputRegex, and null to accept it unchanged. Example: with "[0-9]*", typing "5" is kept
         * and pasting "5a" is dropped entirely. Deletions pass an empty source, and replacing that
         * with "" still deletes. The Regex is rebuilt on every keystroke.
         */
        fun createInputFilter(inputRegex: String): InputFilter {
            return InputFilter { source, start, end, dest, dstart, dend ->
                if (source != null && !Regex(inputRegex).matches(source)) {
                    ""
                } else null
            }
        }
        
        /**
         * Shows loaderView while the request runs and hides it when it ends. Reports the first
         * contact whose numberType equals "Mobile" (ignoring case) and whose phone is non-blank,
         * passing that phone untrimmed. Otherwise it reports false with "".
         */
        fun fetchCallSupportNumber(handler: ResultCallback, loaderView: View) {
            loaderView.visibility = View.VISIBLE
            val call = RetailApi.getInstance().fetchCallSupport()
            call.enqueue(object : Callback<SECallSupportModel> {
                override fun onFailure(call: Call<SECallSupportModel>, t: Throwable) {
                    loaderView.visibility = View.GONE
                    handler.onResult(false, "")
                }
                
                override fun onResponse(call: Call<SECallSupportModel>, response: Response<SECallSupportModel>) {
                    try {
                        if (response.isSuccessful) {
                            val body = response.body()
                            var hasNumber = false
                            
                            if (body != null && body.contacts != null && body.contacts!!.isNotEmpty()) {
                                for (contact in body.contacts!!) {
                                    if (contact.numberType.equals("Mobile", ignoreCase = true)) {
                                        if (contact.phone != null && contact.phone!!.trim { ch -> ch <= ' ' }.isNotEmpty()) {
                                            hasNumber = true
                                            // break stops the loop after the first match, and
                                            // hasNumber keeps the fallback below from sending a
                                            // second, false result.
                                            handler.onResult(true, contact.phone)
                                            break
                                        }
                                    }
                                }
                            }
                            
                            if (!hasNumber) {
                                handler.onResult(false, "")
                            }
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        handler.onResult(false, "")
                    } finally {
                        // finally hides the loader on every onResponse path, including the
                        // exception path.
                        loaderView.visibility = View.GONE
                    }
                }
            })
        }
        
        /**
         * Requests the profile and, on success with a non-empty first name, caches it. For users
         * other than electricians it first sets the Batch birth_date and company_name attributes,
         * then saves the profile in the database and commits the pincode to preferences. Failures,
         * and the parsing errors caught here, produce no callback to the caller.
         */
        fun loadProfile(context: Activity) {
            requestProfile(object : ResultCallback {
                override fun onResult(success: Boolean, data: Any) {
                    if (success) {
                        try {
                            val profile = data as ProfileData
                            val user = profile.user
                            
                            if (user != null && user.firstName != null && user.firstName.length > 0) {
                                if (!RetailUtils.isElectricianUser()) {
                                    val dob = user.dateOfBirth
                                    // 'Z' is matched as a literal character, so the timestamp is
                                    // parsed in the device's default time zone. A dateOfBirth that
                                    // does not parse only skips the birth_date attribute.
                                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                                    
                                    if (dob != null) {
                                        try {
                                            val date = simpleDateFormat.parse(dob) as Date
                                            BatchHelper.setDateUserAttribute("birth_date", date)
                                        } catch (ex: Exception) {
                                            ex.printStackTrace()
                                        }
                                    }
                                    
                                    BatchHelper.setStringUserAttribute("company_name", profile.companyName)
                                }
                                
                                val dbHelper = RetailDatabaseHelper.getInstance()
                                dbHelper.saveProfile(profile)
                                
                                if (profile.address != null && profile.address.pincode != null) {
                                    val pin = profile.address.pincode.toString()
                                    // The pincode is stored under "pincode", the key that
                                    // checkPincodeAndProceed and fetchPincodeStatus read.
                                    PrefsHelper.commitString(context, "pincode", pin)
                                }
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }
            })
        }
        
        /**
         * The access token from the database is sent unchanged as the Authorization header.
         * Outcomes: a network failure gives false with the Throwable, a non-2xx response gives
         * false with the Response, and a 2xx response with a body gives true with the ProfileData.
         * A 2xx response with a null body calls nothing.
         */
        fun requestProfile(handler: ResultCallback) {
            val headers = HashMap<String, String>()
            val dbHelper = RetailDatabaseHelper.getInstance()
            headers["Authorization"] = dbHelper.accessToken
            
            val apiInstance = RetailApi.getInstance()
            val call = apiInstance.fetchProfileDetails(headers)
            call.enqueue(object : Callback<ProfileData> {
                override fun onFailure(call: Call<ProfileData>, t: Throwable) {
                    handler.onResult(false, t)
                }
                
                override fun onResponse(call: Call<ProfileData>, response: Response<ProfileData>) {
                    if (response.isSuccessful) {
                        val profileData = response.body()
                        if (profileData != null) {
                            handler.onResult(true, profileData)
                        }
                    } else {
                        handler.onResult(false, response)
                    }
                }
            })
        }
        
        /**
         * Reformats a timestamp in the fixed input format into the given pattern. Any parse
         * failure, including a null dateStr, returns null. Example: pattern "HH:mm" on an input
         * whose time part is 10:15:30.000 returns "10:15".
         */
        fun formatDate(dateStr: String?, pattern: String): String? {
            try {
                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
                val date = inputFormat.parse(dateStr)
                val outputFormat = SimpleDateFormat(pattern, Locale.ENGLISH)
                return outputFormat.format(date).toString()
            } catch (ex: Exception) {
                ex.printStackTrace()
                return null
            }
        }
        
        /**
         * Exact, case-sensitive comparison of idType. An empty list returns false.
         */
        fun hasIdProofOfType(idProofs: List<ProfilePhoto>, typeProof: String): Boolean {
            for (proof in idProofs) {
                if (proof.idType == typeProof) {
                    return true
                }
            }
            return false
        }
        
        /**
         * Adds at most one warning row. For electricians, PAN uses panVerification and the second
         * document is the Aadhar card with aadharVerification; for everyone else, PAN uses
         * panRetailerVerification and the second document is GST with gstVerification. A status
         * counts only when a proof of that type is uploaded. Nothing is added when either status
         * is null or the proof list is empty.
         */
        fun addProfileWarnings(context: Context, profileData: ProfileData?, profileItemModels: ArrayList<ProfileItemModel>) {
            val user = profileData?.user
            val idProofList = user?.idProofs
            
            if (profileData != null && user != null && idProofList != null && !idProofList.isEmpty()) {
                val isElectricianUser = RetailUtils.isElectricianUser()
                
                val panStatus = if (isElectricianUser) user.panVerification else user.panRetailerVerification
                val gstAadharStatus = if (isElectricianUser) user.aadharVerification else user.gstVerification
                
                if (panStatus != null && gstAadharStatus != null) {
                    val warningItem = ProfileItemModel()
                    
                    val hasPanCard = hasIdProofOfType(idProofList, "PAN Card")
                    // A status without a matching uploaded proof becomes "", so it can never match
                    // "Rejected" or "Pending".
                    val panStatusValue = if (hasPanCard) panStatus else ""
                    
                    val docTypeToCheck = if (isElectricianUser) "Aadhar Card" else "GST"
                    val hasGstAadhar = hasIdProofOfType(idProofList, docTypeToCheck)
                    val gstAadharStatusValue = if (hasGstAadhar) gstAadharStatus else ""
                    
                    var warningMessage = ""
                    
                    // Rejected outranks Pending: if either document is rejected, the red message
                    // names only the rejected ones. Example: PAN "Rejected" and GST "Pending" give
                    // warning_pan_rejected in red, and the pending GST is not mentioned.
                    if (gstAadharStatusValue.equals("Rejected", ignoreCase = true) || panStatusValue.equals("Rejected", ignoreCase = true)) {
                        if (gstAadharStatusValue.equals("Rejected", ignoreCase = true) && panStatusValue.equals("Rejected", ignoreCase = true)) {
                            warningMessage = context.getString(if (isElectricianUser) R.string.warning_pan_aadhar_rejected else R.string.warning_pan_gst_rejected)
                        } else if (panStatusValue.equals("Rejected", ignoreCase = true)) {
                            warningMessage = context.getString(R.string.warning_pan_rejected)
                        } else if (gstAadharStatusValue.equals("Rejected", ignoreCase = true)) {
                            warningMessage = context.getString(if (isElectricianUser) R.string.warning_aadhar_rejected else R.string.warning_gst_rejected)
                        }
                        warningItem.colorResId = R.color.colorTextRed
                    } else if (gstAadharStatusValue.equals("Pending", ignoreCase = true) || panStatusValue.equals("Pending", ignoreCase = true)) {
                        if (gstAadharStatusValue.equals("Pending", ignoreCase = true) && panStatusValue.equals("Pending", ignoreCase = true)) {
                            warningMessage = context.getString(if (isElectricianUser) R.string.warning_pan_aadhar_pending else R.string.warning_pan_gst_pending)
                        } else if (panStatusValue.equals("Pending", ignoreCase = true)) {
                            warningMessage = context.getString(R.string.warning_pan_pending)
                        } else if (gstAadharStatusValue.equals("Pending", ignoreCase = true)) {
                            warningMessage = context.getString(if (isElectricianUser) R.string.warning_aadhar_pending else R.string.warning_gst_pending)
                        }
                        warningItem.colorResId = R.color.colorTextOrange
                    }
                    
                    // When neither status is rejected or pending, the message stays empty and no
                    // row is added.
                    if (warningMessage.isNotEmpty()) {
                        warningItem.itemType = "warningMessage"
                        warningItem.itemTitle = warningMessage
                        profileItemModels.add(warningItem)
                    }
                }
            }
        }
        
        /**
         * Returns a single-entry list built from the product and its hierarchy. A null rangeId or
         * categoryId becomes "", and the price value is passed as a Double.
         */
        fun buildProductAnalytics(quantity: Int, product: ProductDetails, productHierarchyModel: ProductHierarchyModel): MutableList<ItemListAnalytic> {
            val analyticsList = ArrayList<ItemListAnalytic>()
            analyticsList.add(
                ItemListAnalytic(
                    product.title,
                    productHierarchyModel.rangeId ?: "",
                    product.commercializedProduct.price.value.toDouble(),
                    quantity,
                    productHierarchyModel.categoryId ?: ""
                )
            )
            return analyticsList
        }
        
        fun formatAddress(address: Address): String {
            val addressParts = ArrayList<String>()
            
            address.addressLine1?.let {
                val trimmed = it.toString().trim { ch -> ch <= ' ' }
                if (trimmed.isNotEmpty()) {
                    addressParts.add(trimmed)
                }
            }
            
            address.addressLine2?.let {
                val trimmed = it.toString().trim { ch -> ch <= ' ' }
                if (trimmed.isNotEmpty()) {
                    addressParts.add(trimmed)
                }
            }
            
            address.landmark?.let {
                val trimmed = it.toString().trim { ch -> ch <= ' ' }
                if (trimmed.isNotEmpty()) {
                    addressParts.add(trimmed)
                }
            }
            
            address.city?.let {
                val trimmed = it.trim { ch -> ch <= ' ' }
                if (trimmed.isNotEmpty()) {
                    addressParts.add(trimmed)
                }
            }
            
            address.district?.let {
                val trimmed = it.toString().trim { ch -> ch <= ' ' }
                if (trimmed.isNotEmpty()) {
                    addressParts.add(trimmed)
                }
            }
            
            address.state?.let {
                val trimmed = it.trim { ch -> ch <= ' ' }
                if (trimmed.isNotEmpty()) {
                    addressParts.add(trimmed)
                }
            }
            
            address.country?.let {
                val trimmed = it.trim { ch -> ch <= ' ' }
                if (trimmed.isNotEmpty()) {
                    addressParts.add(trimmed)
                }
            }
            
            val formattedAddress = StringBuilder()
            formattedAddress.append(addressParts.joinToString(", "))
            
            address.pincode?.let {
                val trimmed = it.trim { ch -> ch <= ' ' }
                if (trimmed.isNotEmpty()) {
                    formattedAddress.append("- ${trimmed}")
                }
            }
            
            return formattedAddress.toString()
        }
        
        /**
         * Sends the stored token, limitedCount and the stored pincode to the recommendations
         * endpoint. The handler is called only on a 2xx response with a non-empty items list, with
         * true and the body. A network failure shows a toast, and no path calls the handler with
         * false.
         */
        fun fetchPincodeStatus(context: Context, limitedCount: Boolean, handler: ResultCallback) {
            val apiInstance = RetailApi.getInstance()
            val dbHelper = RetailDatabaseHelper.getInstance()
            val accessToken = dbHelper.accessToken
            val pincode = PrefsHelper.getStoredString(context, "pincode", "")
            
            val call = apiInstance.fetchAwsRecommendations(accessToken, limitedCount, pincode)
            
            call.enqueue(object : Callback<AwsRecommendedData> {
                override fun onFailure(call: Call<AwsRecommendedData>, t: Throwable) {
                    Toast.makeText(context, context.getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show()
                }
                
                override fun onResponse(call: Call<AwsRecommendedData>, response: Response<AwsRecommendedData>) {
                    if (response.isSuccessful) {
                        try {
                            // body() is read again for each use; a null body or an empty item list
                            // ends the callback without any report.
                            if (response.body() != null && !response.body()!!.items.isEmpty()) {
                                handler.onResult(true, response.body()!!)
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }
            })
        }
    }
}
