/*
 * Shows one contract as a PDF and lets the user agree to it. onCreate wires the views and reads a
 * contract id from the launching intent. It then fetches that contract with the stored access
 * token and parses the response into SEContractInfoModel with Gson. loadContractView either
 * reports a cancelled contract or embeds PdfViewerFragment for the contract's file, and it shows
 * the agree button unless the status is already "Agreed". Agreeing sends the model's id to
 * acceptContract. Each request sits between showLoadingOverlay and hideProgressBar, which block
 * and then restore touch input on the window.
 */
package com.welvibex.retailexperienceapp.components.contract;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.common.AnalyticsLogger;

import app.api2.RetailApi;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import pdf.PdfViewerFragment;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

import app.database.RetailDatabaseHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SEContractActivity extends SEBaseLocActivity {

    private ImageView btnBack;
    public TextView pageTitle;
    public TextView noContractTextView;
    public Button agreeButton;

    public SEContractInfoModel contractInfoModel;
    public ProgressBar mLoadingProgress;
    /**
     * Intent extra key. Its value is read as the contract id string, not as a serialized model.
     */
    public static String ksms_BundleId = "contractInfo";
    public static final String ksmiPDF_DOWNLOAD_STATUS = "pdf_download_status";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secontract);
        pageTitle = (TextView) findViewById(R.id.tv_screen_title);
        noContractTextView = (TextView) findViewById(R.id.noContractText);

        pageTitle.setText(getString(R.string.contract));

        mLoadingProgress = findViewById(R.id.pb_loading_progress);

        agreeButton = (Button) findViewById(R.id.agreeButton);

        btnBack = (ImageView) findViewById(R.id.btn_back);
        // Hidden until loadContractView has checked the fetched status.
        agreeButton.setVisibility(View.GONE);
        RetailUtils.applyTypefaceRecursively(this.getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        // Listeners are attached before loading starts. The analytics event is logged whether or
        // not a contract id was passed.
        setEventListener();
        loadBundleData();
        setEventForAnalytics();
    }


    private void setEventListener() {

        agreeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                acceptAgreement();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Skips finish() when the activity is already closing, so repeated taps do nothing
                // more.
                if (!isFinishing()) {
                    SEContractActivity.this.finish();
                }
            }
        });

        // Tapping the title closes the screen in the same way as the back arrow.
        pageTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    SEContractActivity.this.finish();
                }
            }

        });
    }

    private void loadBundleData() {
        try {
            // With no extra, no request is made and the screen keeps its empty layout.
            String contractId = getIntent().getStringExtra(ksms_BundleId);
            if (contractId != null) {
                loadContractDetails(contractId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadContractDetails(String contractID) {
        showLoadingOverlay();
        // Both the fetch and the accept calls pass this token. When none is stored, the fetch is
        // not sent.
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();

        if (accessToken == null) {
            return;
        }

        RetailApi.getInstance().fetchRetailerContract(accessToken, contractID).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // Network-level failures end here, and no response body exists to report from.
                hideProgressBar();
                Toast.makeText(SEContractActivity.this, SEContractActivity.this.getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();

            }


            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                try {
                    // The overlay is cleared first so touches come back on every path below,
                    // including parse errors.
                    hideProgressBar();

                    if (response.isSuccessful()) {
                        // The body stream is read once into a string. A second read of the same
                        // body would not return it again.
                        final JSONObject jsonObject = new JSONObject(response.body().string());
                        new GsonBuilder().setPrettyPrinting().create().toJson(jsonObject);

                        // The JSON is turned back into text so that Gson can map it onto
                        // SEContractInfoModel's fields.
                        contractInfoModel = new Gson().fromJson(jsonObject.toString(), SEContractInfoModel.class);
                        if (contractInfoModel != null) {
                            loadContractView();
                        }
                    } else {
                        // Non-2xx responses show the server's "error" message, if there is one.
                        handleError(response);
                    }
                } catch (Exception e) {
                    hideProgressBar();
                    e.printStackTrace();
                    Toast.makeText(SEContractActivity.this, SEContractActivity.this.getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void loadContractView() {
        // Without a file id, nothing is shown: no PDF, no message and no agree button.
        if (contractInfoModel.getFile() == null) {
            return;
        }
        // The check ignores case, so "canceled" also matches. It returns before the viewer and the
        // agree button are set up. The status must be non-null here.
        if(contractInfoModel.getStatus().equalsIgnoreCase("Canceled")){
            noContractTextView.setText(getString(R.string.contractCancelled));
            noContractTextView.setVisibility(View.VISIBLE);
            return;
        }


        // The file id is appended to a fixed files base path to build the URL the viewer loads.
        String filePath = "https://files.example/api/v3/files/" + contractInfoModel.getFile();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = PdfViewerFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("pdfPath", filePath);
        fragment.setArguments(bundle);
        // replace() swaps out any viewer already in fragmentLayout instead of stacking a second
        // one.
        fragmentTransaction.replace(R.id.fragmentLayout,fragment).commit();
        // Any status other than "Agreed", such as "New" or "Updated", offers the agree button.
        if(!contractInfoModel.getStatus().equalsIgnoreCase("Agreed")) {
            agreeButton.setVisibility(View.VISIBLE);
        }
    }

    private void handleError(Response<ResponseBody> response) {
        try {
            // The error body is trimmed and must be a JSON object. If it is not, or has no "error"
            // key, no message is shown.
            JSONObject jsonObject = new JSONObject(response.errorBody().string().trim());
            if (jsonObject.has("error")) {

                Toast.makeText(this, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void handleErrorForFileData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.errorBody().string());
            if (jsonObject.has("error")) {

                Toast.makeText(this, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showLoadingOverlay() {
        mLoadingProgress.setVisibility(View.VISIBLE);
        // While this flag is set the window ignores touches, so the agree or back buttons can't be
        // tapped again mid-request.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


    }

    private void hideProgressBar() {
        mLoadingProgress.setVisibility(View.GONE);
        // Undoes the flag set in showLoadingOverlay. Every callback path calls this.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }



    private void acceptAgreement() {

        showLoadingOverlay();

        Map<String,String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());

        String authtoken = RetailDatabaseHelper.getInstance().getAccessToken();
        // Uses the id of the model loaded earlier. The agree button only appears after
        // loadContractView has run on a non-null model, so the model exists when this runs.
        RetailApi.getInstance().acceptContract(authtoken,contractInfoModel.get_id()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                hideProgressBar();
                Toast.makeText(SEContractActivity.this, SEContractActivity.this.getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();

            }


            @Override

            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    hideProgressBar();
                    if (response.isSuccessful()) {
                        setEventForAnalyticsForContractAccepted();
                        Toast.makeText(SEContractActivity.this,  getString(R.string.contractagreedaction), Toast.LENGTH_SHORT).show();
                        // The button is hidden after success so the same contract can't be agreed
                        // to twice from this screen.
                        agreeButton.setVisibility(View.GONE);

                    } else {
                        handleErrorForSaveAgreement(response);
                    }
                } catch (Exception e) {

                    hideProgressBar();
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Same parsing as handleError, applied to a failed accept call.
     */
    private void handleErrorForSaveAgreement(Response<ResponseBody> response) {

        try {
            JSONObject jsonObject = new JSONObject(response.errorBody().string().trim());
            if (jsonObject.has("error")) {

                Toast.makeText(this, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logged only after the server accepts the agreement.
     */
    private void setEventForAnalyticsForContractAccepted() {
        AnalyticsLogger.logContentSelected("contract accepted", "Number of times Program Accept is tapped", "Number of times Program Accept is tapped");
    }

    /**
     * Logged once per screen creation, before any fetch finishes.
     */
    private void setEventForAnalytics() {
        AnalyticsLogger.logContentSelected("contract detail viewed", "Number of times Program Detail is tapped", "Number of times Program Detail is tapped");
    }
}
