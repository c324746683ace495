/*
 * Drives a screen where a user applies a promo code to a site, then may upload site images or an
 * invoice and save or submit. Click handlers call request methods on SEPromoCodeVM. The view model
 * posts ApiResult values to resultLiveData, which onResponseChanged unwraps and handleResponse
 * turns into observable flags (enabled, editable, applied, newEntry, deleted) and a status message
 * for the layout. onCreate must set up views, listeners and observers before readIntentExtras,
 * because that step may click the apply control programmatically. When the invoice upload screen
 * returns RESULT_OK, the apply request runs again so the flags pick up the new upload.
 */
package com.welvibex.retailexperienceapp.sites.promocode.presentation.activity

import app.invoice.adapter.ImageUploadAdapter
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.result.ApiResult
import com.welvibex.myschneider_electrician.R
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity
import com.welvibex.retailexperienceapp.components.offlineinvoice.FileChooserDialog
import com.welvibex.retailexperienceapp.components.offlineinvoice.thailand.SETHAUploadInvoiceActivity
import com.welvibex.retailexperienceapp.components.profilemanagement.models.SEImageAddDeleteListener
import com.welvibex.retailexperienceapp.sites.model.SiteFiles
import com.welvibex.retailexperienceapp.sites.promocode.repository.model.ApplyPromoCodeResponseModel
import com.welvibex.retailexperienceapp.sites.promocode.repository.model.RemovePromoCodeResponseModel
import com.welvibex.retailexperienceapp.sites.promocode.repository.model.SubmitPromoCodeResponseModel
import app.databinding.BasePromoCodeBinding
import app.common.ImageSender
import org.json.JSONObject
import repository.PromoCodeRepository
import retrofit2.Response
import com.google.gson.Gson
import app.dialogs.DialogUtils
import promocode.SEPromoCodeVM
import viewmodelfactory.PromoCodeViewModelFactory
import java.io.File

/**
 * Receives picked image files through ImageSender and image-delete events from the upload adapter
 * through SEImageAddDeleteListener.
 */
class SEPromoCodeActivity : SEBaseLocActivity(), ImageSender, SEImageAddDeleteListener {
  /**
   * The view model is scoped to this activity; the factory hands it a new PromoCodeRepository.
   */
  private val viewModel by viewModels<SEPromoCodeVM> {
    PromoCodeViewModelFactory(PromoCodeRepository())
  }
  /**
   * Assigned in onCreate; touching it earlier throws UninitializedPropertyAccessException.
   */
  lateinit var binding: BasePromoCodeBinding
  /**
   * Assigned in initView, so onUploadInvoiceClick relies on initView having run.
   */
  private lateinit var mActivityResultLauncher: ActivityResultLauncher<Intent>

  /**
   * The clearText view triggers apply, secondaryButton triggers submit, and primaryButton goes
   * through onBackClick's finish-or-save choice.
   */
  private fun setClickListeners() {

    binding.headerBinding?.btnBack?.setOnClickListener {
      onCancelClick(it)
    }

    binding.cameraLabel.setOnClickListener {
      onChooseFileClick(it)
    }
    binding.uploadLabel.setOnClickListener {
      onUploadInvoiceClick(it)
    }
    binding.clearText.setOnClickListener {
      onApplyClick(it)
    }
    binding.clearLabel.setOnClickListener {
      onClearClick(it)

    }
    binding.secondaryButton.setOnClickListener {
      onSaveClick(it)
    }
    binding.primaryButton.setOnClickListener {
      onBackClick(it)
    }
  }

  /**
   * A null icon clears any compound drawable, so a message shown without an icon also removes an
   * earlier tick or error icon.
   */
  private fun showMessage(text: String, icon: Int?, color: Int) {
    binding.messageText.text = text
    binding.messageText.setTextColor(
      ResourcesCompat.getColor(
        binding.messageText.resources,
        color, null
      )
    )
    val drawableTop: Drawable? =
      icon?.let { ResourcesCompat.getDrawable(binding.messageText.resources, it, null) }
    // setCompoundDrawables draws using the drawable's own bounds, which start empty, so they must
    // be set here. The width is always mar_15; the height is mar_10 for the success tick and
    // mar_15 for every other icon.
    icon?.let {
      drawableTop?.setBounds(
        0, 0, binding.messageText.resources.getDimension(R.dimen.mar_15).toInt(),
        binding.messageText.resources.getDimension(
          when (icon) {
            R.drawable.ic_success_tick_24 -> R.dimen.mar_10
            else -> R.dimen.mar_15
          }
        ).toInt()
      )
    }
    binding.messageText.setCompoundDrawables(drawableTop, null, null, null)
  }

  /**
   * Removes any fragment tagged "alert_dialog" before showing the chooser under the tag
   * "file_chooser_dialog".
   */
  private fun showFileChooserDialog() {
    val fm: FragmentManager = supportFragmentManager
    val prev =
      fm.findFragmentByTag("alert_dialog")
    prev?.let {
      fm.beginTransaction()
        .remove(it)
        .commit()
    }
    val fragment = FileChooserDialog(null, false, false)
    fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.SubmissionDialog)
    fragment.show(fm, "file_chooser_dialog")
  }

  /**
   * success.value must be a retrofit Response. The cast is outside the try block, so any other
   * type throws straight to the caller. apiName is empty unless the result came wrapped with an
   * API name.
   */
  private fun handleResponse(success: ApiResult.ResponseSuccess<*>, apiName: String) {
    val apiResponse = success.value as Response<*>
    if (apiResponse.isSuccessful) {
      val responseData = apiResponse.body()
      // Dispatches on the body type. A null body or any unlisted model falls to the else branch,
      // which reports RESULT_OK and closes the screen.
      when (responseData) {
        is ApplyPromoCodeResponseModel -> {
          // disable promo code input on successful response
          viewModel.enabled.set(false)
          viewModel.editable.set(true)
          // check if image is uploaded or not for the site
          viewModel.applied.set(responseData.siteImage)
          // check qr code is required or not
          viewModel.newEntry.set(responseData.qrcodeRequired > 0)
          // check qr code not required
          viewModel.deleted.set(
            !viewModel.applied.get() && !viewModel.newEntry.get()
          )
          showMessage(
            getString(R.string.valid_promo_code),
            R.drawable.ic_success_tick_24,
            R.color.colorPrimary
          )
          // With qrcodeRequired=3, the text "3" is formatted into the scan prompt.
          viewModel.message.set(
            getString(R.string.scan_input_qr_code, responseData.qrcodeRequired.toString())
          )
          // set error message to cancel if qr code not required promo code
          if (!viewModel.newEntry.get() && !viewModel.applied.get()) {
            viewModel.errorMessage.set(getString(R.string.btn_cancel))
          }
        }

        is RemovePromoCodeResponseModel -> {
          resetPromoCodeState()
          // Clearing fileUrl makes the next clear tap reset locally instead of calling the server.
          viewModel.fileUrl = ""
        }

        is SubmitPromoCodeResponseModel -> {
          // The result is set before the dialog, and the activity closes whatever boolean the
          // dialog callback returns.
          setResult(RESULT_OK)
          DialogUtils.helper.showSuccessDialog(
            responseData.success,
            getString(R.string.confirmation_str),
            this, object : DialogUtils.BooleanCallback {
              override fun onResult(resBool: Boolean) {
                finish()
              }
            }
          )

        }

        else -> {
          setResult(RESULT_OK)
          finish()
        }
      }
    } else {
      // An empty or non-JSON error body makes JSONObject throw, and the catch shows a generic
      // toast. A JSON body with no "error" key changes nothing.
      try {
        val errorString = apiResponse.errorBody()?.string() ?: ""
        val errorBody = JSONObject(errorString)
        if (errorBody.has("error")) {
          // A submit failure carries the remaining QR count and site-image flag. These are read
          // back through Gson, and the toast appears only when neither QR capture nor an image is
          // still pending.
          if (apiName.isNotEmpty() && apiName == "requestSubmitPromoCodeAPI") {
            val response = Gson().fromJson(
              errorBody.toString(),
              SubmitPromoCodeResponseModel::class.java
            )
            viewModel.newEntry.set(false)
            val qrCodeCapture = response.qrcodeRequired
            viewModel.newEntry.set(qrCodeCapture > 0)
            viewModel.message.set(
              getString(R.string.scan_input_qr_code, qrCodeCapture.toString())
            )
            // check if image is uploaded or not for the site
            viewModel.applied.set(response.siteImage)
            if (!viewModel.applied.get() && !viewModel.newEntry.get()) {
              Toast.makeText(this, response.error, Toast.LENGTH_LONG).show()
            }
          } else {
            val message = errorBody.getString("error")
            // Matching ignores case. Each known message turns off QR capture and the upload flag
            // and shows a red status; any other message leaves state and UI unchanged.
            when {
              message.equals("Max Used", true) -> {
                // do not capture QR code if max usage exceeded
                viewModel.newEntry.set(false)
                // do not upload invoice if max usage exceeded
                viewModel.applied.set(false)
                showMessage(
                  getString(R.string.error_max_usage),
                  R.drawable.ic_max_limit_error,
                  R.color.colorTextRed
                )
              }

              message.equals("Expired", true) -> {
                // do not capture QR code if expired
                viewModel.newEntry.set(false)
                // do not upload invoice if expired
                viewModel.applied.set(false)
                showMessage(
                  getString(R.string.error_expired_promo),
                  R.drawable.ic_cross_red_svg,
                  R.color.colorTextRed
                )
              }

              message.equals("Already Used", true) -> {
                // do not capture QR code if promo code is already used
                viewModel.newEntry.set(false)
                // do not upload invoice if promo code is already used
                viewModel.applied.set(false)
                showMessage(
                  getString(R.string.error_already_used),
                  R.drawable.ic_max_limit_error,
                  R.color.colorTextRed
                )
              }

              message.equals("Invalid", true) -> {
                // do not capture QR code if invalid promo code
                viewModel.newEntry.set(false)
                // do not upload invoice if invalid promo code
                viewModel.applied.set(false)
                showMessage(
                  getString(R.string.error_invalid_promo_code),
                  R.drawable.ic_cross_red_svg,
                  R.color.colorTextRed
                )
              }
            }
          }
        }
      } catch (e: Exception) {
        e.printStackTrace()
        Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
          .show()
      }
    }
  }

  private fun initView() {
    binding.headerBinding?.tvScreenTitle?.text = getString(R.string.apply_promo_code)
    binding.headerBinding?.rlCart?.visibility = View.GONE
    val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    // The adapter is built over viewModel.fileNames and kept on the view model, which uses it for
    // later uploads and deletes.
    val adapter = ImageUploadAdapter(viewModel.fileNames, this, true)
    adapter.setImageDeleteListener(this)
    viewModel.adapter = adapter
    binding.imagesList.layoutManager = layoutManager
    binding.imagesList.adapter = viewModel.adapter

    // Starting label for the save button; the deleted-flag callback later switches between this
    // and cancel.
    viewModel.errorMessage.set(getString(R.string.btn_save_for_now))

    // Input is limited by the pattern of uppercase A–Z and digits plus a 10-character cap.
    binding.promoCodeInput.filters = arrayOf(
      DialogUtils.helper.createInputFilter("^[A-Z0-9]*$"),
      InputFilter.LengthFilter(10)
    )

    // handle activity result of sub activity
    mActivityResultLauncher =
      registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onPromoCodeRequestResult(result)
      }
  }

  private fun readIntentExtras() {
    // Both extras are required. Without either one, the screen closes, and the return keeps the
    // remaining setup from running.
    if (!intent.hasExtra("site_id") || !intent.hasExtra("site_name")) {
      Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
      finish()
      return
    }
    viewModel.siteId = intent.getStringExtra("site_id").toString()
    viewModel.name = intent.getStringExtra("site_name").toString()
    // A prefilled code is stored as both fileUrl and promoCode and then applied by clicking the
    // apply control. Because fileUrl is now non-empty, a later clear goes through the server
    // removal request.
    if (intent.hasExtra("bundle_promo_code")) {
      viewModel.fileUrl = intent.getStringExtra("bundle_promo_code").toString()
      viewModel.promoCode = viewModel.fileUrl
      binding.promoCodeInput.setText(viewModel.promoCode)
      binding.clearText.performClick()
    }
  }

  /**
   * Returns the screen to its first state: input enabled and empty, no cached files, every flag
   * false, and the "click apply" hint with no icon.
   */
  private fun resetPromoCodeState() {
    // enable promo code input
    viewModel.enabled.set(true)
    binding.promoCodeInput.text?.clear()
    // clear promo code
    viewModel.promoCode = ""
    // reset file cache
    viewModel.fileNames.clear()
    // set false for new entry
    viewModel.newEntry.set(false)
    // set false for already uploaded file
    viewModel.applied.set(false)
    viewModel.deleted.set(false)
    viewModel.editable.set(false)
    showMessage(
      getString(R.string.click_on_apply_to_verify_str),
      null, R.color.colorDialogOk
    )
  }

  private fun validateInput(): Boolean {
    // Whitespace-only input trims to empty; for example, "  " shows the empty-field error and no
    // request is sent.
    val promoCode = binding.promoCodeInput.text?.trim()
    if (promoCode.isNullOrEmpty()) {
      binding.promoCodeInput.error = getString(R.string.fieldEmptyMessage)
      return false
    }
    return true
  }

  private fun observers() {
    // observe view model updates
    viewModel.resultLiveData.observe(this) {
      onResponseChanged(it)
    }

    val callback = object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable, propertyId: Int) {
        // set error message
        viewModel.errorMessage.set(
          getString(
            if (viewModel.deleted.get()) R.string.btn_cancel else R.string.btn_save_for_now
          )
        )
      }
    }
    // Only changes to deleted drive the button label; other flags do not re-evaluate it.
    viewModel.deleted.addOnPropertyChangedCallback(callback)
  }


  private fun onResponseChanged(response: ApiResult<*>) {
    when (response) {

      is ApiResult.ResponseEmpty -> {
        // An empty result marks a request in flight; each other branch clears the loading flag.
        viewModel.loading.set(true)
      }

      is ApiResult.ResponseSuccess<*> -> {
        viewModel.loading.set(false)
        handleResponse(response, "")
      }

      is ApiResult.ResponseSuccessWithApiName -> {
        viewModel.loading.set(false)
        // The wrapped response is assumed to be a ResponseSuccess, and its API name selects the
        // submit-specific error handling.
        handleResponse(
          response.response as ApiResult.ResponseSuccess<*>,
          response.apiName
        )
      }

      is ApiResult.ResponseFailure -> {
        viewModel.loading.set(false)
        Toast.makeText(
          this,
          if (response.isNetworkError) {
            getString(R.string.network_error)
          } else response.msg,
          Toast.LENGTH_SHORT
        ).show()
      }
    }
  }

  private fun onPromoCodeRequestResult(result: ActivityResult) {
    if (result.resultCode == RESULT_OK) {
      // Re-applies the promo code already stored in the view model; a cancelled or failed
      // sub-activity changes nothing.
      viewModel.applyPromoCodeRequest()
    }
  }

  private fun onCancelClick(view: View) {
    finish()
  }

  private fun onChooseFileClick(view: View) {
    showFileChooserDialog()
  }

  private fun onUploadInvoiceClick(view: View) {
    // start upload activity
    val intent = Intent(this, SETHAUploadInvoiceActivity::class.java)
    intent.putExtra("site_id", viewModel.siteId)
    intent.putExtra("site_name", viewModel.name)
    mActivityResultLauncher.launch(intent)
  }

  private fun onApplyClick(view: View) {
    if (validateInput()) {
      // The input is disabled before the request goes out. The trimmed text becomes the code sent
      // to the server.
      viewModel.enabled.set(false)
      viewModel.promoCode = binding.promoCodeInput.text?.trim().toString()
      viewModel.applyPromoCodeRequest()
    }
  }

  private fun onClearClick(view: View) {
    // A non-empty fileUrl means the code came in with the intent, so removal goes to the server
    // and its response performs the reset.
    if (viewModel.fileUrl.isNotEmpty()) {
      viewModel.removePromoCodeRequest()
    } else {
      resetPromoCodeState()
    }
  }

  private fun onSaveClick(view: View) {
    viewModel.submitPromoCodeRequest()
  }

  private fun onBackClick(view: View) {
    // Closes directly only when neither QR entry nor a site image is flagged; otherwise a save
    // request is sent and the screen stays open.
    if (!(viewModel.newEntry.get() || viewModel.applied.get())) {
      finish()
    } else viewModel.savePromoCodeRequest()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The local binding is copied into the property before initView and the other steps read it.
    val binding =
      DataBindingUtil.setContentView<BasePromoCodeBinding>(this, R.layout.activity_promo_code)
    this.binding = binding
    binding.model = viewModel
    binding.lifecycleOwner = this
    initView()
    setClickListeners()
    observers()
    readIntentExtras()
  }

  override fun sendPdfUpload(pdfUri: String) {

  }

  override fun sendImageFile(file: Uri?, realPath: File?) {
    // Marks the result as OK before uploading, so the caller sees success even if the user leaves
    // before the upload finishes.
    setResult(RESULT_OK)
    viewModel.uploadFileToServer(realPath)
  }

  /**
   * Handled the same way as sendImageFile: the result is set and the real file path is passed to
   * the upload.
   */
  override fun sendImageUriToServer(file: Uri?, realPath: File?) {
    setResult(RESULT_OK)
    viewModel.uploadFileToServer(realPath)
  }

  override fun OnImageDelete(inImageID: String) {
    // The server id is found by matching the file name in mSiteFiles. With no match, an empty id
    // is passed to deleteFile.
    val fileId = viewModel.mSiteFiles.firstOrNull { it.file == inImageID }?._id ?: ""
    viewModel.deleteFile("image", fileId, inImageID)
  }
}
