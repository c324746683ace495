/*
 * Feeds CameraX analysis frames to ML Kit's barcode scanner and reports one decoded value per
 * frame to a listener. analyze passes each frame to processImage, which wraps the media image with
 * its rotation and scans it asynchronously. The frame is closed in the completion callback on both
 * success and failure. Successful results go to publishBarcodes.
 */
package app.barcode

import android.annotation.SuppressLint
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.gson.Gson
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.Barcode
import com.google.mlkit.vision.common.InputImage

class BarcodeAnalyzer(private val listener: BarcodeListener) : ImageAnalysis.Analyzer {

    override fun analyze(imageProxy: ImageProxy) {

        processImage(imageProxy)

    }

    fun publishBarcodes(barcodes:List<Barcode>){
        // Each barcode with a value overwrites the previous one, so only the last is reported: QR
        // codes "A" then "B" give "B".
        var barcodeValue = ""
        for (barcode in barcodes){
            when(barcode.valueType){
                Barcode.TYPE_DRIVER_LICENSE -> {
                    if(barcode.driverLicense != null){
                        val gson = Gson()
                        // Driver licenses are sent as Gson JSON of the parsed license fields
                        // instead of the raw value.
                        barcodeValue = gson.toJson(barcode.driverLicense)
                    }
                }else -> {
                    if (barcode.rawValue != null)
                        barcodeValue = barcode.rawValue ?: ""
                }
            }
        }
        // An empty result list, or barcodes with no usable value, reports nothing.
        if (barcodeValue.isNotEmpty())
            listener.onBarcodeDetected(barcodeValue)
    }

    @SuppressLint("UnsafeExperimentalUsageError", "UnsafeOptInUsageError")
    fun processImage(imageProxy: ImageProxy) {

        val mediaImage = imageProxy.image
        if (mediaImage != null) {
            val inputImage =
                InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
            val scanner = BarcodeScanning.getClient()

            scanner.process(inputImage)
                .addOnCompleteListener { task ->
                    imageProxy.close()
                    if (task.isSuccessful) {
                        val barcodes = task.result as List<Barcode>
                        publishBarcodes(barcodes)
                    } else {
                        task.exception?.printStackTrace()
                    }
                }
        }
    }


}
