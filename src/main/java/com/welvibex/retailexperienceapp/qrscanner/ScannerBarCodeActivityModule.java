/*
 * Shows a back-camera preview and posts exactly one result. The camera starts at once if
 * permission is already granted, otherwise after the permission reply. A BarcodeAnalyzer reports
 * codes to onBarcodeDetected, while the cancel button, back press and a refused permission give
 * the other outcomes. All four paths end in postAndFinish, whose resultPosted flag lets only the
 * first result through.
 */
package com.welvibex.retailexperienceapp.qrscanner;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.camera.core.CameraSelector;
import androidx.camera.view.LifecycleCameraController;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;

import app.barcode.BarcodeAnalyzer;
import app.barcode.BarcodeListener;
import app.databinding.ScanActivityBinding;
import app.result.CallbackResult;

/**
 * Camera screen that decodes one barcode or QR code and hands it to the screen that opened it
 * through SERetailApp.getDataLiveData(): OnSuccess with the value, OnCancel when the user leaves,
 * OnFailure when the camera cannot be used. It finishes after posting.
 */
public class ScannerBarCodeActivityModule extends SEBaseLocActivity implements BarcodeListener {

    /**
     * This request code ties the permission reply back to this request.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 108;

    private ScanActivityBinding binding;
    private LifecycleCameraController cameraController;
    /**
     * Mirrors the torch state last requested, so each tap sends the opposite value.
     */
    private boolean torchOn = false;
    /**
     * Set by the first postAndFinish call and never cleared.
     */
    private boolean resultPosted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.scanner_code_activity);

        // The cancel button posts OnCancel with no payload, as the back press does.
        binding.cancelButton.setOnClickListener(v -> postAndFinish(new CallbackResult.OnCancel(null)));
        binding.flashButton.setOnClickListener(v -> toggleTorch());

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        }
    }

    private void startCamera() {
        // The controller is bound to this activity's lifecycle, so the camera opens and closes
        // with it.
        cameraController = new LifecycleCameraController(this);
        cameraController.setCameraSelector(CameraSelector.DEFAULT_BACK_CAMERA);
        // The analyzer runs on the main executor, so onBarcodeDetected and the LiveData setValue
        // in postAndFinish run on the main thread, as setValue requires.
        cameraController.setImageAnalysisAnalyzer(ContextCompat.getMainExecutor(this), new BarcodeAnalyzer(this));
        cameraController.bindToLifecycle(this);
        binding.previewView.setController(cameraController);
    }

    private void toggleTorch() {
        // Before the camera starts, while permission is pending or after it is refused, the flash
        // button does nothing.
        if (cameraController == null) {
            return;
        }
        torchOn = !torchOn;
        cameraController.enableTorch(torchOn);
    }

    @Override
    public void onBarcodeDetected(String barcode) {
        postAndFinish(new CallbackResult.OnSuccess(barcode));
    }

    /**
     * Posts once: frames that are still being analysed after the first result are ignored.
     */
    private void postAndFinish(CallbackResult result) {
        if (resultPosted) {
            return;
        }
        resultPosted = true;
        if (cameraController != null) {
            // Clearing the analyzer stops more frames from being decoded while the activity
            // finishes.
            cameraController.clearImageAnalysisAnalyzer();
        }
        SERetailApp.getInstance().getDataLiveData().setValue(result);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != CAMERA_PERMISSION_REQUEST) {
            return;
        }
        // An empty grantResults array, as from an interrupted request, counts as refused.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            postAndFinish(new CallbackResult.OnFailure(getString(R.string.something_went_wrong)));
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called; the screen closes through postAndFinish, and a repeated back press
        // after posting does nothing.
        postAndFinish(new CallbackResult.OnCancel(null));
    }
}
