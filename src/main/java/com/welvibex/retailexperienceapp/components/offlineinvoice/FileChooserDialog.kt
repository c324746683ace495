/*
 * Shows a dialog that lets the user take a photo, pick a gallery image or pick a document, and
 * hands the result back through an ImageSender. The listener is resolved in onAttach, and each
 * option starts an activity whose result comes back either through onActivityResult, by request
 * code, or through the registered OpenDocument launcher. Camera capture first creates a target
 * file with createImageUri, keeps its path and URI across recreation via the saved state, then
 * reads that file once the camera returns. Image results are processed in coroutines on the main
 * thread, and each successful path calls the listener and then dismisses the dialog.
 */
package com.welvibex.retailexperienceapp.components.offlineinvoice

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment

import app.common.ImageSender
import app.dialogs.DialogUtils

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import com.welvibex.myschneider_electrician.R
import com.welvibex.retailexperienceapp.utils.RetailUtils
import com.welvibex.retailexperienceapp.utils.compressImageFile
import com.welvibex.retailexperienceapp.utils.createTimeStamp

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import java.io.File

/**
 * When the host context implements ImageSender it takes priority and fallbackListener is ignored;
 * isGalleryMode widens the file option to audio, video and PDF and relabels the options.
 */
class FileChooserDialog @JvmOverloads constructor(
    private val fallbackListener: ImageSender? = null,
    private val showFileOption: Boolean = false,
    private val isGalleryMode: Boolean = false
) : DialogFragment() {

    /**
     * The four request codes are distinct so onActivityResult can tell which picker or capture the
     * result belongs to.
     */
    private val pickImageRequestCode = 100
    private val captureRequestCode = 101
    private val cameraPermissionRequestCode = 102
    var resultListener: ImageSender? = null
        private set
    /**
     * Set only when the host context implements both ImageSender and FileChooserCallback, so a
     * dialog using fallbackListener never reports cancel or confirm.
     */
    private var cancelListener: FileChooserCallback? = null
    private lateinit var queryImageUrl: String
    private var imageUri: Uri? = null
    private var capturedImagePath: String = ""
    private val pickPdfRequestCode = 103

    /**
     * The intent is started from the fragment found under the "file_chooser_dialog" tag, so
     * nothing opens unless this dialog was shown with that tag.
     */
    private fun onGalleryClick(view: View?) {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        // Results are delivered to the fragment registered under this tag
        activity?.supportFragmentManager?.findFragmentByTag("file_chooser_dialog")?.startActivityForResult(intent, pickImageRequestCode)
    }

    /**
     * Asks for the camera permission first when it is missing; onRequestPermissionsResult then
     * opens the camera if it is granted.
     */
    private fun onCameraClick(view: View?) {
        if (!RetailUtils.hasAllPermissions(
                activity,
                Manifest.permission.CAMERA
            )
        )
            requestPermissions(arrayOf(Manifest.permission.CAMERA), cameraPermissionRequestCode)
        else
            openCamera()
    }

    /**
     * Gallery mode uses the OpenDocument launcher with three MIME types; otherwise a PDF-only
     * GET_CONTENT intent goes through onActivityResult.
     */
    private fun onFileClick(view: View?) {
        if (isGalleryMode) {
            pdfPickerLauncher.launch(arrayOf("audio/*", "video/*", "application/pdf"))
        } else {
            openPdfPicker()
        }
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created.
     */
    private val pdfPickerLauncher =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            uri.toString()
            // A null URI, as when the user backs out, gives an empty type, so nothing happens and
            // no cancel callback is made.
            val fileType =
                if (uri != null) {
                    activity?.contentResolver?.getType(uri).orEmpty()
                } else {
                    ""
                }
            if (fileType.isNotEmpty()) {
                // Branch order matters: "application/pdf" matches the first branch, "video/mp4"
                // the second, and a type such as "image/png" falls through to the error toast.
                when {
                    fileType.contains("pdf") -> {
                        DialogUtils.helper.handlePdfUpload(uri, requireActivity(),
                            object : ImageSender {
                                override fun sendImageUriToServer(uri: Uri?, file: File?) {}
                                override fun sendImageFile(uri: Uri?, file: File?) {}
                                override fun sendPdfUpload(pdfUri: String) {
                                    dismiss()
                                    resultListener?.sendPdfUpload(pdfUri)
                                }
                            })
                    }

                    // Media uploads are also reported through sendPdfUpload, since the wrapper
                    // listener forwards only that method.
                    fileType.contains("audio/") || fileType.contains("video/") -> {
                        DialogUtils.helper.handleMediaUpload(uri, requireActivity(),
                            object : ImageSender {
                                override fun sendImageUriToServer(uri: Uri?, file: File?) {}
                                override fun sendImageFile(uri: Uri?, file: File?) {}
                                override fun sendPdfUpload(pdfUri: String) {
                                    dismiss()
                                    resultListener?.sendPdfUpload(pdfUri)
                                }
                            })
                    }

                    else -> {
                        Toast.makeText(
                            activity,
                            activity?.getString(R.string.error_file_type_issue_pdf),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }

    private fun onCancelClick(view: View?) {
        cancelListener?.onConfirm()
        dismiss()
    }

    /**
     * Only the OpenDocument launcher accepts several MIME types; this picker restricts the choice
     * to PDF.
     */
    fun openPdfPicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "application/pdf"
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        activity?.supportFragmentManager?.findFragmentByTag("file_chooser_dialog")?.startActivityForResult(intent, pickPdfRequestCode)
    }

    /**
     * Builds a unique, empty file under filesDir/Images named from a timestamp, then exposes it as
     * a content URI so the camera app can write to it.
     */
    fun createImageUri(): Uri {
        val imagesDir = File("${activity?.filesDir}/Images")
        imagesDir.mkdirs()
        val image = File(imagesDir, "IMG_" + createTimeStamp() + ".jpg")
        // Removes any file with the same timestamped name so the capture starts from an empty
        // file.
        if (image.exists()) image.delete()
        image.createNewFile()
        // getUriForFile throws if no FileProvider with this authority is configured to cover the
        // Images directory.
        imageUri = FileProvider.getUriForFile(
            requireContext(),
            "com.welvibex.myschneider_electrician" + getString(R.string.provider_name), image
        )
        // The raw path is kept because handleCameraRequest reads the captured image from this
        // path, not from the returned intent.
        capturedImagePath = image.absolutePath
        return imageUri!!
    }

    /**
     * EXTRA_OUTPUT makes the camera write the full image into the file from createImageUri.
     */
    fun openCamera(){
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, createImageUri())
        activity?.supportFragmentManager?.findFragmentByTag("file_chooser_dialog")?.startActivityForResult(cameraIntent, captureRequestCode)
    }

    /**
     * Any result other than RESULT_OK is reported to the host as onCancel.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            pickImageRequestCode -> {
                if (resultCode == Activity.RESULT_OK) {
                    handleImageRequest(data)
                } else {
                    "*****RES_IMAGE**resultCode****$resultCode"
                    cancelListener?.onCancel()
                }
            }
            captureRequestCode -> {
                if (resultCode == Activity.RESULT_OK) {
                    handleCameraRequest(data)
                } else {
                    cancelListener?.onCancel()
                    "*****REQ_CAPTURE**resultCode****$resultCode"
                }
            }
            pickPdfRequestCode -> {
                if (resultCode == Activity.RESULT_OK) {
                    val uri = data?.data
                    // A PDF picked here goes through the same upload helper as in the OpenDocument
                    // launcher, and the dialog closes only when the helper reports back.
                    DialogUtils.helper.handlePdfUpload(uri, requireActivity(),
                        object : ImageSender {
                            override fun sendImageUriToServer(uri: Uri?, file: File?) {}
                            override fun sendImageFile(uri: Uri?, file: File?) {}
                            override fun sendPdfUpload(pdfUri: String) {
                                dismiss()
                                resultListener?.sendPdfUpload(pdfUri)
                            }
                        })
                } else {
                    cancelListener?.onCancel()
                    "*****RES_PDF**resultCode****$resultCode"
                }
            }
        }
    }

    /**
     * Throws when neither the host nor the constructor supplies an ImageSender, so the dialog
     * cannot be shown without a listener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ImageSender) {
            resultListener = context
            if (context is FileChooserCallback) {
                cancelListener = context
            }
        } else if (fallbackListener != null) {
            resultListener = fallbackListener
        } else {
            throw ClassCastException("$context must implement SEFileChooserInterface")
        }
    }

    /**
     * Restores the capture target, because the fragment may be recreated while the camera app is
     * in front and the result would otherwise lose its file.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            capturedImagePath = savedInstanceState.getString("captured_image_path", "")
            imageUri = savedInstanceState.getParcelable("captured_image_uri")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("captured_image_path", capturedImagePath)
        outState.putParcelable("captured_image_uri", imageUri)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Installs a VM policy built with no penalties before the views are created.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        val dialogView: View =
            inflater.inflate(R.layout.layout_file_chooser_dialog_v2, container)
        dialogView.findViewById<TextView>(R.id.cancelButton).setOnClickListener { onCancelClick(it) }
        dialogView.findViewById<ConstraintLayout>(R.id.galleryOption).setOnClickListener(View.OnClickListener { onGalleryClick(it) })
        dialogView.findViewById<ConstraintLayout>(R.id.cameraOption).setOnClickListener(
            View.OnClickListener {
                onCameraClick(
                    it
                )
            })
        // Only the file option can be hidden; the camera option is always shown.
        dialogView.findViewById<ConstraintLayout>(R.id.fileOption).visibility =
            if (!showFileOption) View.GONE else View.VISIBLE
        // Gallery mode only changes the labels; the click handlers branch on the same flag.
        if (isGalleryMode) {
            dialogView.findViewById<TextView>(R.id.galleryLabel).text =
                getString(R.string.choose_from_gallery)
            dialogView.findViewById<TextView>(R.id.fileLabel).text =
                getString(R.string.choose_a_file)
        }
        dialogView.findViewById<ConstraintLayout>(R.id.fileOption).setOnClickListener { onFileClick(it) }
        return dialogView
    }

    /**
     * Logs exceptions from the camera coroutine instead of letting them reach the default handler,
     * so a failure there leaves the dialog open.
     */
    private class CameraRequestErrorHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable,
        ) {
            exception.printStackTrace()
        }
    }

    private class ImageRequestErrorHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable,
        ) {
            exception.printStackTrace()
        }
    }
    /**
     * Only one permission is requested, so index 0 is the camera result.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            cameraPermissionRequestCode -> {
                // An empty grantResults occurs when the request is interrupted.
                if (grantResults.isEmpty()) return
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(
                        activity,
                        getString(R.string.permissiondeniedmessage),
                        Toast.LENGTH_LONG,
                    ).show()
                    return
                }
                openCamera()
            }
        }
    }

    /**
     * data is not read: the camera wrote to the file prepared by createImageUri, whose path is in
     * capturedImagePath.
     */
    fun handleCameraRequest(data: Intent?) {
        GlobalScope.launch(
            Dispatchers.Main + CameraRequestErrorHandler(CoroutineExceptionHandler),
        ) {
            // capturedImagePath is set by createImageUri and restored with the saved state when
            // this fragment is recreated.
            queryImageUrl = capturedImagePath
            // The compressed path is not used; the captured file is sent as is
            activity?.let {
                it.compressImageFile(queryImageUrl, imageUri = imageUri!!)
            }
            // The listener receives a file URI for the captured path rather than the FileProvider
            // content URI that was handed to the camera.
            imageUri = Uri.fromFile(File(queryImageUrl))
            // Camera results use sendImageFile, while gallery results use sendImageUriToServer, so
            // the host can tell the two sources apart.
            resultListener?.sendImageFile(imageUri, File(queryImageUrl))
            dismiss()
        }
    }

    /**
     * The picked content URI's path and the URI itself are passed to compressImageFile, and the
     * path it returns becomes the file sent to the listener; with no activity the path becomes
     * empty.
     */
    fun handleImageRequest(data: Intent?) {
        GlobalScope.launch(
            Dispatchers.Main + ImageRequestErrorHandler(CoroutineExceptionHandler),
        ) {
            if (data?.data != null) {
                imageUri = data.data
                queryImageUrl = imageUri?.path!!
                queryImageUrl = activity?.let {
                    it.compressImageFile(queryImageUrl, false, imageUri!!)
                } ?: ""
            }
            imageUri = Uri.fromFile(File(queryImageUrl))
            resultListener?.sendImageUriToServer(imageUri, File(queryImageUrl))
            dismiss()
        }
    }

    /**
     * onConfirm is called when the user presses cancel in the dialog, and onCancel when a picker
     * or the camera returns without RESULT_OK.
     */
    interface FileChooserCallback {
        fun onConfirm()
        fun onCancel()
    }
}
