/*
 * Shows a yes/no quiz over the scratch card screen and reports the outcome to the host activity,
 * which must implement SetScratchCardPointsCallBack because onCreateView casts it to
 * SEScratchViewActivity. onCreateView makes the dialog non-cancelable, binds the views and
 * listeners, then fills the question and optional video link from the arguments. Tapping Yes or No
 * enables Submit, which posts the answer with Retrofit. The server's answer match then picks the
 * success or failure layout, and a correct answer's amount and id go to shared preferences.
 * Continue on success hands control back through the callback, while Back, Cancel and the failure
 * page's OK all finish the host activity.
 */
package com.welvibex.retailexperienceapp.components.rewards.scratchcard;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.components.rewards.models.SEAnswerModel;
import com.welvibex.retailexperienceapp.components.rewards.models.SEScratchCardModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;
import com.welvibex.retailexperienceapp.videos.youtubeplayer.presentation.activity.SEYoutubePlayerActivityV1;

import app.api2.RetailApi;
import app.common.AnalyticsLogger;
import app.common.PrefsHelper;
import app.database.RetailDatabaseHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;




import java.io.IOException;

public class SEQuestionsDialog extends DialogFragment {

    /**
     * Argument keys read by handleBundle: the caller puts the question text and the video link
     * under these keys.
     */
    public static final String ksmsVideo = "videos";
    public static final String ksmsQuestions = "questions";
    /**
     * Last choice made; Submit stays disabled until Yes or No is tapped, so the default false is
     * only sent after No was chosen.
     */
    public boolean isYesClicked;
    public ProgressBar progressBar;
    public TextView sorryPageOkTextView, continueTextView;
    public TextView yesTextView, noTextView, submitTextView, cancelTextView;
    public TextView videoTextView, watchVideoTextview;
    public TextView questionTextView;
    public RelativeLayout wrongAnswerLayout, correctAnswerLayout, questionsLayout;
    public String question, videoLink;
    /**
     * Set in onCreateView only while the host activity is alive and not finishing; otherwise it
     * stays null and onResume skips the hide call.
     */
    public SetScratchCardPointsCallBack cardPointsCallBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_questions_dialog, container);

        // Reads getDialog(), so it depends on the dialog window already existing when the fragment
        // is shown as a dialog.
        setDialogProperties();

        // initViews must run before handleBundle, which writes into questionTextView and
        // videoTextView that initViews looks up.
        initViews(contentView);

        handleBundle();

        // Runs after the texts are set and walks every child view of the inflated layout.
        RetailUtils.applyTypefaceRecursively(contentView, "nunito-regular.ttf");

        if (getActivity() != null && !getActivity().isFinishing()) {
            this.cardPointsCallBack = (SEScratchViewActivity) getActivity();
        }

        return contentView;

    }

    @Override
    public void onResume() {
        super.onResume();

        if (getDialog() != null) {
            // Because the dialog is not cancelable, Back would otherwise do nothing; this finishes
            // the whole host activity and consumes the key, or returns false if that activity is
            // already gone.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().finish();
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
        // Each time the dialog resumes, it asks the host screen to hide its own progress bar.
        if (this.cardPointsCallBack != null) {
            cardPointsCallBack.hideProgressBarinScrathCardScreen();
        }


    }

    private void initViews(View contentView) {
        this.sorryPageOkTextView = (TextView) contentView.findViewById(R.id.sorryPageOkText);
        this.continueTextView = (TextView) contentView.findViewById(R.id.continueText);
        this.yesTextView = (TextView) contentView.findViewById(R.id.yesButton);
        this.noTextView = (TextView) contentView.findViewById(R.id.noButton);
        this.cancelTextView = (TextView) contentView.findViewById(R.id.cancelButton);
        this.submitTextView = (TextView) contentView.findViewById(R.id.submitButton);
        this.questionTextView = (TextView) contentView.findViewById(R.id.questions_textview);
        this.videoTextView = (TextView) contentView.findViewById(R.id.videolinkTextview);
        this.watchVideoTextview = (TextView) contentView.findViewById(R.id.videohintTextview);
        this.progressBar = (ProgressBar) contentView.findViewById(R.id.pb_loading_progress);

        this.wrongAnswerLayout = (RelativeLayout) contentView.findViewById(R.id.failureLayout);
        this.correctAnswerLayout = (RelativeLayout) contentView.findViewById(R.id.successLayout);
        this.questionsLayout = (RelativeLayout) contentView.findViewById(R.id.questionParentlayout);
        // Forces the user to choose Yes or No before an answer can be submitted.
        this.submitTextView.setEnabled(false);

        seteventListeners();
    }

    private void seteventListeners() {

        this.sorryPageOkTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
            }
        });
        this.continueTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Activity activity = getActivity();
                    // Points are only requested while a network is available; with none, a toast
                    // is shown and the dialog stays open so Continue can be tapped again.
                    if (RetailUtils.isNetworkAvailable(activity)) {
                        cardPointsCallBack.setScratchCardPointsFromQuestionsDialog();
                        dismiss();
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.no_network_msg), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        this.yesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isYesClicked = true;
                submitTextView.setEnabled(true);
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // Highlights the chosen button green and greys the other, so repeated taps
                    // just swap which one looks selected.
                    yesTextView.setBackground(getActivity().getResources().getDrawable(R.drawable.greenroundedcornerbutton));
                    yesTextView.setTextColor(getResources().getColor(android.R.color.white));
                    noTextView.setBackground(getActivity().getResources().getDrawable(R.drawable.greyroundedcornerbutton));
                }
            }
        });
        this.noTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isYesClicked = false;
                submitTextView.setEnabled(true);
                if (getActivity() != null && !getActivity().isFinishing()) {
                    noTextView.setBackground(getActivity().getResources().getDrawable(R.drawable.greenroundedcornerbutton));
                    noTextView.setTextColor(getResources().getColor(android.R.color.white));
                    yesTextView.setBackground(getActivity().getResources().getDrawable(R.drawable.greyroundedcornerbutton));
                }
            }
        });
        this.cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
            }
        });
        this.submitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel is locked while the request runs and unlocked again on an HTTP error, a
                // thrown exception or a network failure; on success it stays locked because the
                // question layout is hidden.
                cancelTextView.setEnabled(false);
                showProgressBar();
                // The stored access token goes with the answer, and the endpoint depends on
                // whether the user is an electrician or a retailer.
                String token = RetailDatabaseHelper.getInstance().getAccessToken();
                SEAnswerModel answerModel = new SEAnswerModel();
                // The answer travels as the literal text "Yes" or "No".
                String answer = isYesClicked ? "Yes" : "No";
                answerModel.setAnswer(answer);
                Call<ResponseBody> call;
                if (RetailUtils.isElectricianUser()) {
                    call = RetailApi.getInstance().submitAnswer(token, answerModel);
                } else {
                    call = RetailApi.getInstance().submitRetailerAnswer(token, answerModel);
                }
                // Runs asynchronously; on Android, Retrofit delivers these callbacks on the main
                // thread, so the views can be changed here directly.
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            hideProgressBar();
                            if (response.isSuccessful()) {
                                // The body can be read only once; it is parsed to JSON and its
                                // string form is mapped by Gson into SEScratchCardModel.
                                JSONObject jsonObject =
                                        new JSONObject(response.body().string());
                                SEScratchCardModel seScratchCardModel = new SEScratchCardModel();
                                GsonBuilder gsonFactory = new GsonBuilder();
                                gsonFactory.setPrettyPrinting().create().toJsonTree(jsonObject);
                                Gson jsonSerializer = new Gson();
                                seScratchCardModel = jsonSerializer.fromJson(jsonObject.toString(), SEScratchCardModel.class);
                                // Exactly one of the three layouts stays visible: for a match, the
                                // question and failure layouts are hidden and the success layout
                                // shown; otherwise the failure layout is shown.
                                if (seScratchCardModel.getIsAnswerMatch()) {
                                    questionsLayout.setVisibility(View.GONE);
                                    wrongAnswerLayout.setVisibility(View.GONE);
                                    correctAnswerLayout.setVisibility(View.VISIBLE);
                                    // Saves the won amount and the card id in shared preferences
                                    // under these two keys.
                                    PrefsHelper.saveStringValue(SERetailApp.getAppContext(), "7890", seScratchCardModel.getScratchAmount());
                                    PrefsHelper.saveStringValue(SERetailApp.getAppContext(), "1111", seScratchCardModel.getId());

                                } else {
                                    questionsLayout.setVisibility(View.GONE);
                                    wrongAnswerLayout.setVisibility(View.VISIBLE);
                                    correctAnswerLayout.setVisibility(View.GONE);
                                }
                            } else {
                                cancelTextView.setEnabled(true);
                                handleError(response);
                            }
                        } catch (Exception e) {
                            cancelTextView.setEnabled(true);
                            hideProgressBar();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        hideProgressBar();
                        cancelTextView.setEnabled(true);
                        // The toast needs a live activity as its context, so it is skipped once
                        // the host is finishing.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        this.videoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link text currently shown is passed under the "VIDEOPLAYER" extra; the
                // activity is started through the fragment.
                Intent intent = new Intent(SERetailApp.getInstance(), SEYoutubePlayerActivityV1.class);
                intent.putExtra("VIDEOPLAYER", videoTextView.getText().toString());
                startActivity(intent);
            }
        });
    }

    /**
     * With no arguments, the question and video views keep their layout defaults; the question is
     * set only when its value is non-null.
     */
    private void handleBundle() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(ksmsQuestions)) {
                this.question = bundle.getString(ksmsQuestions);
                if (this.question != null) {
                    this.questionTextView.setText(question);
                }
            }
            if (bundle.containsKey(ksmsVideo)) {
                this.videoLink = bundle.getString(ksmsVideo);
                // A missing, empty or literal "NULL" link in any letter case, for example "null",
                // hides both the link and its hint text.
                if (this.videoLink == null || this.videoLink.isEmpty() || this.videoLink.equalsIgnoreCase("NULL")) {
                    this.videoTextView.setVisibility(View.GONE);
                    this.watchVideoTextview.setVisibility(View.GONE);
                    return;
                } else {
                    this.videoTextView.setText(this.videoLink);
                }
            }
        }
    }

    /**
     * FLAG_NOT_TOUCHABLE is set on the host activity's window, blocking taps on the screen behind
     * the dialog; hideProgressBar clears it, and every response path of Submit calls
     * hideProgressBar.
     */
    private void showProgressBar() {
        this.progressBar.setVisibility(View.VISIBLE);
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        }
    }

    private void hideProgressBar() {
        this.progressBar.setVisibility(View.GONE);
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Applies the dialog animation style and turns off cancelling by Back or by an outside touch,
     * so the dialog closes only through its buttons or the key listener set in onResume.
     */
    private void setDialogProperties() {
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * Implemented by the host: the first method runs when Continue is tapped after a correct
     * answer, and the second on every onResume.
     */
    public interface SetScratchCardPointsCallBack {
        void setScratchCardPointsFromQuestionsDialog();

        void hideProgressBarinScrathCardScreen();
    }


    /**
     * Handles a non-2xx reply by reading the error body as JSON; nothing happens if the host
     * activity is null or finishing.
     */
    private void handleError(Response<ResponseBody> response) {
        try {

            if (getActivity() == null) {
                return;
            }

            if (getActivity().isFinishing()) {
                return;
            }

            String errorText = response.errorBody().string().trim();
            JSONObject jsonObject = new JSONObject(errorText);

            // For example, an error body of {"error":"Already answered"} shows that message and
            // finishes the host. If both keys are present, two toasts appear; if neither is,
            // nothing is shown and the dialog stays with Cancel enabled.
            if (jsonObject.has("error")) {

                Toast.makeText(getActivity(), jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
            if (jsonObject.has("success")) {

                Toast.makeText(getActivity(), jsonObject.getString("success"), Toast.LENGTH_SHORT).show();
                getActivity().finish();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setEventForAnalyticsForDealOfTheDayClicked() {
        AnalyticsLogger.logContentSelected("deal_of_theday_tapped", "Number of times Deal of the Day is tapped", "Number of times Deal of the Day is tapped");
    }
}
