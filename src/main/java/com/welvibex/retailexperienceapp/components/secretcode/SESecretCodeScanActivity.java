/*
 * Scan screen that hands its camera view to the shared SESecretCodeManager and shows the latest
 * code it reads. onCreate wires the buttons, then checks the CAMERA permission. If it is held,
 * setUpScanManager registers this activity and starts scanning; otherwise the permission result
 * later does the same and starts the camera source itself. Codes arrive in onScanSuccess and fill
 * the code text, and the confirm and enter-manually actions open SESecretcodeSubmitDialogFragment,
 * which calls resetSecretCode when it closes. A push payload in the launch intent can also open
 * the scan tutorial.
 */
package com.welvibex.retailexperienceapp.components.secretcode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.tutorials.SETutorialActivityV2;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import androidx.core.content.ContextCompat;

/**
 * This class manages all the activity related objects and methods
 * for managing the scan screen.
 *
 */
public class SESecretCodeScanActivity extends SEBaseLocActivity implements SEScanResultListener {

    /*
        *****************************************************
        *
        * DATA MEMBERS
        *
        *****************************************************
        */

    // Text views.
    public TextView mtvSecretCode,mtvScreenTitle;

    // Image Views.
    public ImageView mtvBackButton;
    public ImageView mIVFlash;

    // needed camera objects.
    public SurfaceView mCameraView;

    public Button btn_confirm;
    public TextView mtvEnterManually;
    /**
     * Mirrors the torch state, since the manager is told the current state and then this flag is
     * flipped.
     */
    public boolean mbIsFlashOn = false;

    /*
        *****************************************************
        *
        * OVERRIDDEN FUNCTIONS
        *
        *****************************************************
        */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secret_code_scan);

        // find camera view.
        mCameraView = findViewById(R.id.surfaceView);

        mtvSecretCode = findViewById(R.id.tv_secret_code);
        mtvScreenTitle = findViewById(R.id.tv_screen_title);
        mtvBackButton = findViewById(R.id.btn_back);

        btn_confirm = findViewById(R.id.btn_confirm);
        mtvEnterManually = findViewById(R.id.tv_enter_manually);
        mIVFlash = (ImageView) findViewById(R.id.iv_flash);

        mtvBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SESecretCodeScanActivity.this.finish();
            }
        });

        mtvScreenTitle.setText(getString(R.string.scan_code_title));


        mtvEnterManually.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null code makes the dialog show its enter-manually prompt with an empty field.
                showSecretCodeConfirmDialog(null);
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty scanned code is passed to the dialog; an empty one shows a
                // toast instead.
                if (!TextUtils.isEmpty(mtvSecretCode.getText().toString())) {
                    showSecretCodeConfirmDialog(mtvSecretCode.getText().toString());
                }else {
                    Toast.makeText(SESecretCodeScanActivity.this,getString(R.string.no_secret_code_scanned),Toast.LENGTH_LONG).show();
                }
            }
        });

        mIVFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current state is passed before toggling: starting from false,
                // handleFlash(false) turns the torch on and the flag becomes true.
                SESecretCodeManager.getInstance().handleFlash(mbIsFlashOn);
                mbIsFlashOn = !mbIsFlashOn;
            }
        });

        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

        // Scanning is set up here only when the permission is already granted.
        checkforPermissions();
        handleBatchCustomPayload(getIntent());

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            // Handles only the camera request raised here or by the manager's surface callback;
            // other codes go to the superclass.
            case SESecretCodeManager.ksmiREQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    try {
                        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }

                        // Setup runs only now that the permission exists; the explicit start below
                        // covers a surface created earlier, whose surfaceCreated already returned
                        // without starting.
                        setUpScanManager();

                        SESecretCodeManager.getInstance().getCameraSource().start(mCameraView.getHolder());

                    } catch (Exception ex) {
                        // Start failures, including an IOException from the camera source, are
                        // printed and the screen stays without a preview.
                        ex.printStackTrace();
                    }
                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onScanSuccess(final String secretCode) {
        // Posting moves the update onto the text view's UI thread, since the manager calls this
        // from detection processing.
        mtvSecretCode.post(new Runnable() {
            @Override
            public void run() {
                // Tokens that RetailUtils does not accept as decimal numbers blank the field with
                // a space instead of showing text.
                if (RetailUtils.isDecimalNumber(secretCode) )
                    mtvSecretCode.setText(secretCode);
                else
                    mtvSecretCode.setText(" ");
            }
        });
    }

    @Override
    public void onScanError(String secretCode) {

    }

    /*
        *****************************************************
        *
        * METHODS
        *
        ******************************************************
        */

    /**
     * Checking for permissions based on the runtime permissions.
     */
    private void checkforPermissions() {

        String[] requiredPermissions = new String[] {
                Manifest.permission.CAMERA
        };

        // Runtime requests exist only from Android M; the answer comes back through
        // onRequestPermissionsResult.
        if (!RetailUtils.hasAllPermissions(this, requiredPermissions)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.requestPermissions(requiredPermissions, SESecretCodeManager.ksmiREQUEST_CAMERA);
            }
        } else {

            setUpScanManager();

        }
    }//checkforPermissions


    private void openTutorialsActivity() {
        Intent intent = new Intent(this, SETutorialActivityV2.class);
        // Extras tell the tutorial screen which help feature to show, named by a string resource.
        intent.putExtra("fromHomeScreen", true);

        String tutorialId = getString(R.string.help_scan_secret_code);
        intent.putExtra("helpFeatureName", tutorialId);
        startActivity(intent);
    }

    /**
     * Order matters: the parent activity and view must be set before startCameraSource, which
     * needs the view and whose surface callback asks the parent activity for permission.
     */
    private void setUpScanManager() {
        // now we can safely set the parameter for the scan manager.
        SESecretCodeManager.getInstance().setParentActivity(this);
        SESecretCodeManager.getInstance().setCameraView(mCameraView);
        SESecretCodeManager.getInstance().setListener(this);
        SESecretCodeManager.getInstance().setUpCameraResource();
        SESecretCodeManager.getInstance().startCameraSource();
    }


    private void showSecretCodeConfirmDialog(String secretCode) {
        SESecretcodeSubmitDialogFragment secretcodeSubmitDialogFragment = new SESecretcodeSubmitDialogFragment();
        Bundle bundle = new Bundle();
        // A null code is stored under the key too, and the dialog reads it as no scanned code.
        bundle.putString(SESecretcodeSubmitDialogFragment.ksmsBUNDLE_SECRECT_CODE,secretCode);
        secretcodeSubmitDialogFragment.setArguments(bundle);
        secretcodeSubmitDialogFragment.show(getSupportFragmentManager(),"secret_code_fragment");

    }

    /**
     * The dialog calls this when it is dismissed and after a server response, clearing the shown
     * code to a single space.
     */
    public void resetSecretCode(){
        mtvSecretCode.setText(" ");
    }

    public void handleBatchCustomPayload(Intent intent) {
        // Opens the tutorial only for a payload bundle whose tutorial_id equals secret_code,
        // ignoring case; a missing bundle or id does nothing.
        Bundle extra = intent.getBundleExtra("batchPushPayload");
        if (extra != null) {
            String tutorialId = extra.getString("tutorial_id");
            if (tutorialId != null &&
                    tutorialId.equalsIgnoreCase("secret_code")) {
                openTutorialsActivity();
            }
        }
    }


}
