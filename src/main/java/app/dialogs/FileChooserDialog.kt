/*
 * Shows a chooser for picking an image from the gallery or taking one with the camera, then passes
 * the image file to an ImageSender. Button clicks set up in onCreateView start the gallery or
 * camera activity through the fragment tagged "file_chooser_dialog". onActivityResult routes the
 * result by request code to a coroutine on the main thread, which runs compressImageFile, notifies
 * the listener and dismisses the dialog. The camera path first asks for CAMERA permission, and the
 * grant then goes through onRequestPermissionsResult. imagePath and imageUri are kept in the saved
 * instance state so the camera's output location survives recreation.
 */
package app.dialogs

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import app.common.ImageSender
import com.welvibex.myschneider_electrician.R
import com.welvibex.retailexperienceapp.utils.RetailUtils
import com.welvibex.retailexperienceapp.utils.compressImageFile
import java.io.File
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * FileChooserDialog is used to display Gallery and Camera
 */

class FileChooserDialog(private val fallbackListener: ImageSender? = null, ) : DialogFragment() {

    /**
     * Set only when the attached host implements both ImageSender and this interface.
     * onDismissRequest fires from the cancel button, and onCancel fires when the gallery or camera
     * returns a non-OK result.
     */
    interface ResultCallback {
        fun onDismissRequest()
        fun onCancel()
    }
    /**
     * These two codes and the permission code 102 must stay distinct, because onActivityResult and
     * onRequestPermissionsResult pick their branch by code alone.
     */
    private val galleryRequestCode = 100
    private val cameraRequestCode = 101
    /**
     * Absolute path of the camera's temporary file, written by capturedUri. It stays empty until
     * the camera is launched.
     */
    private var imagePath = ""
    /**
     * Assigned only inside the result coroutines, before it is read there.
     */
    private lateinit var queryImageUrl : String
    var listener: ImageSender? = null
        private set
    private var callback:ResultCallback? = null
    private var imageUri: Uri? = null

    /**
     * Initiates gallery
     */
    private fun openGallery(view: View) {
        // Starting the intent from the fragment found by tag makes the result return to that
        // fragment's onActivityResult. If there is no activity or no fragment with that tag,
        // nothing is launched.
        activity?.supportFragmentManager?.findFragmentByTag("file_chooser_dialog")?.run {
            val galleryIntent = Intent(
                Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            this.startActivityForResult(galleryIntent,galleryRequestCode)
        }
    }

    private fun onCameraClick(view: View) {
        // A missing permission triggers a request, and the answer arrives in
        // onRequestPermissionsResult under the same code 102.
        if(!RetailUtils.hasAllPermissions(activity , Manifest.permission.CAMERA))
        {
            // 102 is the camera permission request code
            requestPermissions(
                arrayOf(Manifest.permission.CAMERA),
                102)
        }else
        {
            launchCamera()
        }
    }

    private fun onCancelClick(view: View) {
        callback?.onDismissRequest()
        dismiss()
    }

    /**
     * Reading this property has side effects. Each read deletes and recreates Image_Tmp.jpg in the
     * app's external DCIM folder and overwrites imageUri and imagePath, so a second capture
     * replaces the first file. The authority is the package name followed by the provider_name
     * string, and it must match a declared FileProvider.
     */
    private val capturedUri: Uri
        get() {
            val tempDir = File(activity?.getExternalFilesDir(Environment.DIRECTORY_DCIM).toString())
            tempDir.mkdirs()
            val tempFile = File(tempDir, "Image_Tmp.jpg")
            if (tempFile.exists()) {
                tempFile.delete()
            }
            tempFile.createNewFile()
            imageUri = FileProvider.getUriForFile(
                requireContext(),
                "com.welvibex.myschneider_electrician" + getString(R.string.provider_name), tempFile)
            imagePath = tempFile.absolutePath
            return imageUri!!
        }

    /**
     * initiates camera
     */
    private fun launchCamera() {
        val fragment = activity?.supportFragmentManager?.findFragmentByTag("file_chooser_dialog")
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Reading capturedUri here creates the target file and records its path before the camera
        // app starts writing to it.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedUri)
        fragment?.startActivityForResult(takePictureIntent,cameraRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == galleryRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                handleImageRequest(data)
            }else {
                "*****RES_IMAGE**resultCode****$resultCode"
                callback?.onCancel()
            }
        } else if (requestCode == cameraRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                handleCameraRequest(data)
            }else {
                callback?.onCancel()
                "*****REQ_CAPTURE**resultCode****$resultCode"
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // ResultCallback is checked only when the host is also an ImageSender. Otherwise
        // fallbackListener is used, and a ClassCastException is thrown when that is null too.
        if (context is ImageSender) {
            listener = context
            if (context is ResultCallback) {
                callback = context
            }
        } else {
            listener = fallbackListener
                ?: throw ClassCastException("$context must implement SEFileChooserInterface")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These keys must match the ones written in onSaveInstanceState.
        savedInstanceState?.let {
            imagePath = it.getString("image_path") ?: ""
            imageUri = it.getParcelable<Uri>("image_uri")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("image_path", imagePath)
        outState.putParcelable("image_uri", imageUri)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_file_chooser_dialog, container)
            .apply {
                this.findViewById<LinearLayout>(R.id.ll_cancel).setOnClickListener { view -> this@FileChooserDialog.onCancelClick(view) }
                this.findViewById<LinearLayout>(R.id.ll_gallery).setOnClickListener { view -> this@FileChooserDialog.openGallery(view) }
                this.findViewById<LinearLayout>(R.id.ll_main_camera_chooser).setOnClickListener { view -> this@FileChooserDialog.onCameraClick(view) }

            }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if(requestCode == 102)
        {
            // An empty grantResults is treated as a denial. Only the first entry is checked, since
            // only CAMERA is requested.
            if(grantResults.isEmpty() || grantResults[0] == PackageManager.PERMISSION_DENIED)
            {
                Toast.makeText(activity, getString(R.string.permissiondeniedmessage), Toast.LENGTH_LONG).show()
            }else {
                launchCamera()
            }
        }
    }

    private fun handleCameraRequest(data: Intent?) {
        val handler = CameraExceptionHandler()
        // Runs on the main thread with a handler that prints any exception. If a step fails,
        // dismiss is skipped and the dialog stays open.
        GlobalScope.launch(Dispatchers.Main + handler) {
            // If the camera result arrives after the process was recreated, imagePath and
            // imageUri have been restored from the saved instance state.
            queryImageUrl = imagePath
            // The value returned by compressImageFile is ignored here, so the listener gets the
            // original capture path.
            activity?.let { compressImageFile(it, queryImageUrl, false, imageUri!!) }
            // The content uri is replaced by a file uri for the same path before it is handed to
            // the listener.
            imageUri = Uri.fromFile(File(queryImageUrl))
            listener?.sendImageFile(imageUri, File(queryImageUrl))
            dismiss()
        }
    }

    /**
     * Installed in the coroutine context so that a failure in the launched coroutine is logged
     * here instead of reaching the thread's uncaught-exception handler.
     */
    class CameraExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }

    private fun handleImageRequest(data: Intent?) {
        val handler = ImageExceptionHandler()
        GlobalScope.launch(Dispatchers.Main + handler) {
            if (data?.data != null) {
                imageUri = data.data
                // When the picker returns a uri, its path is passed to compressImageFile. The path
                // it returns then replaces queryImageUrl, and it becomes empty when there is no
                // activity.
                queryImageUrl = imageUri?.path!!
                queryImageUrl = activity?.let { compressImageFile(it, queryImageUrl, false, imageUri!!) } ?: ""
            }
            imageUri = Uri.fromFile(File(queryImageUrl))
            // The gallery result goes to sendImageUriToServer, while the camera path uses
            // sendImageFile.
            listener?.sendImageUriToServer(imageUri, File(queryImageUrl))
            dismiss()
        }
    }

    /**
     * Same logging behaviour as CameraExceptionHandler, used for the gallery coroutine.
     */
    class ImageExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }

}
