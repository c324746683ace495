/*
 * Runs the deal of the day in two server steps. onCreate calls showQuestionsDialog, which loads
 * the deal, saves its question and video in preferences, and opens SEQuestionsDialog with the
 * values read back from them. Through this activity's callback interface the dialog later asks it
 * to hide the loader and to show the card with the amount from preferences. A touch on the cover
 * then claims the card by the stored id. Preferences, under the fixed keys, carry all the deal
 * data between this screen and the dialog.
 */
package com.welvibex.retailexperienceapp.components.rewards.scratchcard;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.common.PrefsHelper;
import app.database.RetailDatabaseHelper;
import com.google.gson.Gson;
import com.welvibex.retailexperienceapp.components.rewards.models.SEScratchCardModel;
import okhttp3.ResponseBody;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Deal of the day: loads the day's deal and asks its question (SEQuestionsDialog), and after a
 * right answer shows a scratch card; scratching it (a touch on the cover) reveals the points and
 * claims them. The question and video are kept under "6666" and "7777" as DealBannerPagerAdapter
 * keeps them; the card id and amount come from the questions dialog under "1111" and "7890".
 */
public class SEScratchViewActivity extends SEBaseLocActivity implements SEQuestionsDialog.SetScratchCardPointsCallBack {

    /**
     * Preference keys shared with the questions dialog; changing one here breaks the hand-over
     * unless the dialog uses the same string.
     */
    private static final String KEY_SCRATCH_AMOUNT = "7890";
    private static final String KEY_SCRATCH_ID = "1111";
    private static final String KEY_QUESTION = "6666";
    private static final String KEY_VIDEO = "7777";

    private ProgressBar progressBar;
    private View scratchCardLayout;
    private ImageView scratchCover;
    private TextView pointsTextView;
    /**
     * Guards against a second claim for as long as this screen lives.
     */
    private boolean claimed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_view);

        progressBar = findViewById(R.id.pb_loading_progress);
        scratchCardLayout = findViewById(R.id.rl_points);
        scratchCover = findViewById(R.id.scratch_cover);
        pointsTextView = findViewById(R.id.tv_points);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        // The card stays hidden until the dialog reports a right answer.
        scratchCardLayout.setVisibility(View.GONE);
        // Returning true consumes the event, and the first event of any touch triggers the claim.
        scratchCover.setOnTouchListener((v, event) -> {
            revealAndClaim();
            return true;
        });

        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        showQuestionsDialog();
    }

    /**
     * Loads the day's deal (electrician or retailer) and asks its question; a refused or failed
     * load tells why and closes the screen.
     */
    private void showQuestionsDialog() {
        progressBar.setVisibility(View.VISIBLE);
        String token = RetailDatabaseHelper.getInstance().getAccessToken();
        Call<ResponseBody> call = RetailUtils.isElectricianUser()
                ? RetailApi.getInstance().fetchElectricianDealsOfTheDay(token)
                : RetailApi.getInstance().getRetailerDealsOfTheDay(token);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A refused load shows the server's message and closes the screen; on success the
                // loader stays visible until the dialog calls hideProgressBarinScrathCardScreen.
                if (!response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    showError(response);
                    finish();
                    return;
                }
                try {
                    // A parse error or a missing body is caught, and the dialog then gets whatever
                    // the preferences already held, or null.
                    SEScratchCardModel deal = new Gson().fromJson(response.body().string(), SEScratchCardModel.class);
                    PrefsHelper.saveStringValue(SERetailApp.getAppContext(), KEY_QUESTION, deal.getQuestion());
                    PrefsHelper.saveStringValue(SERetailApp.getAppContext(), KEY_VIDEO, deal.getVideo());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The values are read back from preferences, so the dialog sees exactly what was
                // saved.
                Bundle args = new Bundle();
                args.putString(SEQuestionsDialog.ksmsQuestions, PrefsHelper.getStringValue(SERetailApp.getAppContext(), KEY_QUESTION, null));
                args.putString(SEQuestionsDialog.ksmsVideo, PrefsHelper.getStringValue(SERetailApp.getAppContext(), KEY_VIDEO, null));
                SEQuestionsDialog dialog = new SEQuestionsDialog();
                dialog.setArguments(args);
                // Uses the platform fragment manager, the type SEQuestionsDialog is shown with
                // here.
                dialog.show(getFragmentManager(), "questions_dialog");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SEScratchViewActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public void setScratchCardPointsFromQuestionsDialog() {
        // Without a stored amount this falls back to "0"; an amount of "50" shows as "50", a
        // space, then the points string.
        String amount = PrefsHelper.getStringValue(SERetailApp.getAppContext(), KEY_SCRATCH_AMOUNT, "0");
        pointsTextView.setText(amount + " " + getString(R.string.points_txt));
        scratchCover.setVisibility(View.VISIBLE);
        scratchCardLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBarinScrathCardScreen() {
        // Lets the dialog end the loader that showQuestionsDialog left visible after a successful
        // load.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The first touch removes the cover and claims the card once; later touches do nothing.
     */
    private void revealAndClaim() {
        if (claimed) {
            return;
        }
        // Set before the request so touches during it send nothing; it is not reset on failure, so
        // a failed claim cannot be retried on this screen.
        claimed = true;
        scratchCover.setVisibility(View.GONE);
        String token = RetailDatabaseHelper.getInstance().getAccessToken();
        // Without a stored id the request is still sent, with an empty id.
        String scratchId = PrefsHelper.getStringValue(SERetailApp.getAppContext(), KEY_SCRATCH_ID, "");
        // The endpoint follows the user type, as the deal load does.
        Call<ResponseBody> call = RetailUtils.isElectricianUser()
                ? RetailApi.getInstance().getElectricianScratchDeal(token, scratchId)
                : RetailApi.getInstance().getRetailerScratchDeal(token, scratchId);
        progressBar.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressBar.setVisibility(View.GONE);
                // On success there is nothing more to show, because the points are already visible
                // once the cover is removed.
                if (!response.isSuccessful()) {
                    showError(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SEScratchViewActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uses the error body's "error" text when there is one, and the generic message otherwise,
     * including when the body cannot be parsed.
     */
    private void showError(Response<ResponseBody> response) {
        String message = getString(R.string.something_went_wrong_txt);
        try {
            if (response.errorBody() != null) {
                JSONObject error = new JSONObject(response.errorBody().string());
                if (error.has("error")) {
                    message = error.getString("error");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
