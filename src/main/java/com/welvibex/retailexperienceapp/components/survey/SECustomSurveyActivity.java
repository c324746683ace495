/*
 * A survey screen that reads a survey id from the launching intent, fetches that survey, draws one
 * inflated view per question and posts the collected answers back. Start-up runs onCreate, then
 * readIntentExtras, then loadSurvey, whose response calls addQuestionView for each question. The
 * per-question listeners write answers straight onto the shared GeneralQuestion objects in
 * questions. A submit click runs buildFeedback to copy those answers into feedbackModel and then
 * calls submitFeedback only if every question passed validation. While either request is in
 * flight, a progress overlay blocks touches on the window.
 */
package com.welvibex.retailexperienceapp.components.survey;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.survey.models.GeneralFeedback;
import com.welvibex.retailexperienceapp.components.survey.models.GeneralQuestion;
import com.welvibex.retailexperienceapp.components.survey.models.SESurveyFeedbackModel;
import com.welvibex.retailexperienceapp.components.survey.models.SESurveyModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.common.SessionState;
import androidx.core.widget.CompoundButtonCompat;
import app.database.RetailDatabaseHelper;
import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.gson.GsonBuilder;
import com.google.gson.Gson;
import survey.SurveyOptionsAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SECustomSurveyActivity extends SEBaseLocActivity {

    public LinearLayout questionContainer;
    public ImageView backButton;

    public ProgressBar loadingProgress;
    public TextView titleTextView;

    /**
     * Filled only by a successful load of an active, unexpired survey; it stays null otherwise,
     * and buildFeedback then leaves nothing to submit.
     */
    public List<GeneralQuestion> questions;
    /**
     * Replaced on every submit click; its general feedback list stays null unless the last
     * buildFeedback call validated every answer.
     */
    public SESurveyFeedbackModel feedbackModel;
    public Button submitButton;
    /**
     * surveyId starts as the intent extra and is overwritten with the server's id once a survey
     * loads; notificationId is kept only to mark that notification read.
     */
    public String surveyId, notificationId;


    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore touch events, so nothing can be tapped while a
     * request runs; the visibility check makes a second call a no-op.
     */
    public final void showLoadingOverlay() {
        //Already shown
        if (loadingProgress.getVisibility() == View.VISIBLE) return;
        loadingProgress.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Clears the touch block unconditionally, so every request callback path calls it before
     * showing a toast or dialog.
     */
    public final void hideLoadingOverlay() {
        loadingProgress.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customsurvey);

        // When the session flag is set, the layout is inflated but no views are bound, no extras
        // are read and no listeners are attached.
        if (SessionState.isFlagSet()) return;

        questionContainer = findViewById(R.id.generalQuestionLayout);
        loadingProgress = findViewById(R.id.pb_loading_progress);
        submitButton = findViewById(R.id.submitButton);

        submitButton.setVisibility(View.VISIBLE);
        titleTextView = findViewById(R.id.tv_screen_title);
        titleTextView.setText(getString(R.string.survey));
        backButton = findViewById(R.id.btn_back);

        // The typeface is applied before any questions exist, so views added later by
        // addQuestionView keep their layout's own font.
        View view = getWindow().getDecorView().getRootView();
        RetailUtils.applyTypefaceRecursively(view, "nunito-regular.ttf");
        // Extras are read before the listeners are attached, but the load is asynchronous, so
        // questions are only drawn later in the network callback.
        readIntentExtras();
        setupClickListeners();
    }


    /**
     * Builds feedbackModel from the current answers; a fresh model is made on every call, and it
     * gets the feedback list only when every question is answered.
     */
    public final void buildFeedback() {
        feedbackModel = new SESurveyFeedbackModel();
        List<GeneralFeedback> generalFeedbacks = new ArrayList<>();

        // A null or empty question list leaves feedbackModel with no survey id and no feedback
        // list, so the submit click sends nothing.
        if (questions == null) return;
        if (questions.size() <= 0) return;

        for (int index = 0; index < questions.size(); index++) {
            //get question
            GeneralQuestion question = questions.get(index);

            //Create general feedback object
            GeneralFeedback feedback = new GeneralFeedback();
            feedback.setQuestion(question.getQuestion());
            feedback.setQuestionType(question.getQuestionType());



            // Free-text answers have no change listener, so they are read from the EditText at
            // submit time. Rating and choice answers were already stored on the question by their
            // listeners. A null question type would throw here.
            if (question.getQuestionType().equalsIgnoreCase("freetext")) {
                // Returning here abandons the whole build, not just this question, so
                // feedbackModel keeps a null feedback list.
                if (questionContainer == null) return;
                collectFreeTextAnswer(question, feedback);
            } else {
                // For a question nobody answered, getAnswer is passed through as is, and
                // validateAnswers then rejects it.
                feedback.setAnswers(question.getAnswer());
            }

            generalFeedbacks.add(feedback);
        }


        //Check if the question has been answered
        if (!validateAnswers(generalFeedbacks)) return;
        //Set the list on the feedback model
        feedbackModel.setGeneralFeedback(generalFeedbacks);
        // These are set only after validation passes. For example, with three questions and the
        // second unrated, the method returns first and the submit click skips submitFeedback.
        feedbackModel.setSurveyId(surveyId);
        feedbackModel.setSurveyType("general");
    }

    /**
     * The loop does not stop at the first failure. It shows one toast for every null or empty
     * answer, so two unanswered questions produce two toasts and a false result.
     */
    public final boolean validateAnswers(List<GeneralFeedback> feedbacks) {

        boolean pass = true;
        if (feedbacks == null) {
            Toast.makeText(this, getString(R.string.surveyerrorquestiontext), Toast.LENGTH_LONG).show();
            pass = false;
        }

        for (int i = 0; i < feedbacks.size(); i++) {

            if (feedbacks.get(i).getAnswers() == null) {
                Toast.makeText(this, getString(R.string.surveyerrorquestiontext), Toast.LENGTH_LONG).show();
                pass = false;
            }
            if (feedbacks.get(i).getAnswers() != null && feedbacks.get(i).getAnswers().size() == 0)
            {
                Toast.makeText(this, getString(R.string.surveyerrorquestiontext), Toast.LENGTH_LONG).show();
                pass = false;
            }

        }


        return pass;
    }


    /**
     * The request runs only when the question has an image path, and only then is the image view
     * made visible. Both Picasso callbacks are empty, so a failed load leaves the placeholder
     * drawable in place.
     */
    public final void loadQuestionImage(GeneralQuestion question, ImageView questionImageView) {

        try {

            String imagesPath = "https://files.example/api/v3/files/";
            if (question.getImageFilePath() != null && !question.getImageFilePath().isEmpty()) {
                questionImageView.setVisibility(View.VISIBLE);
                // The stored path is appended to a fixed base path. The request goes through
                // RetailUtils.createAuthorizedPicasso and skips the memory cache, so the image is
                // fetched again each time the view is built.
                String path = imagesPath + question.getImageFilePath();
                RetailUtils.createAuthorizedPicasso(this)
                        .load(path)
                        .placeholder(R.drawable.ic_loadingimage)
                        .skipMemoryCache()
                        .into(questionImageView, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {

                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each option becomes a RadioButton in the question's own group, so the group unchecks the
     * previous choice when another is picked.
     */
    public final void renderRadioOptions(RadioGroup radioGroup, GeneralQuestion question) {
        if (question == null) return;
        if (question.getOptions() == null) return;

        //Render the question options
        for (int i = 0; i < question.getOptions().size(); i++) {

            //Create a new radio button
            RadioButton radioButton = new RadioButton(SECustomSurveyActivity.this);
            // Ids run from zero to the option count minus one within each group, so the group can
            // tell its buttons apart for mutual exclusion.
            radioButton.setId(i);

            // loop through states and assign to their corresponding colors
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked}, // checked
                    new int[]{} // default (when not checked)
            };

            // ColorStateList uses the first state set that matches. The checked entry therefore
            // comes first, and the empty state array acts as the fallback for unchecked buttons.
            int[] colors = new int[]{
                    getResources().getColor(R.color.colorPrimary),  // set color when checked

                    getResources().getColor(R.color.colorChatGrey) // default color when unchecked
            };

            // assign this ColorStateList to RadioButtons
            ColorStateList colorStateList = new ColorStateList(states, colors);
            CompoundButtonCompat.setButtonTintList(radioButton, colorStateList);


            //Set the button text
            radioButton.setText(question.getOptions().get(i));

            //Add the radio button
            radioGroup.addView(radioButton);

            //set a new checked change listener, to get the current selected option
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    //Ignore the option that is being unchecked
                    if (!isChecked) return;
                    // Picking a new option first fires an uncheck on the old one, which the early
                    // return ignores. The answer ends up as a one-item list holding the label of
                    // the newly checked button.
                    List<Object> srtOptions = new ArrayList<>();
                    srtOptions.add(radioButton.getText().toString());
                    //Add the answer
                    question.setAnswer(srtOptions);
                }
            });
        }

    }

    /**
     * index is the number shown to the user; loadSurvey passes its loop index plus one, so
     * numbering starts at "1.".
     */
    public final void addQuestionView(GeneralQuestion question, int index) {

        if (question == null) return;

        //Load and render the view
        LinearLayout layout = new LinearLayout(SECustomSurveyActivity.this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        int marginInPixels = (int) getResources().getDimension(R.dimen.mar_10);
        params.topMargin = marginInPixels;
        params.bottomMargin = marginInPixels;

        //Set the orientation on the layout
        layout.setOrientation(LinearLayout.VERTICAL);
        //Inflate the question layout
        View view = this.getLayoutInflater().inflate(this.getResources().getLayout(R.layout.customsurvey_questionlayout), null, false);

        //Question text view
        TextView questionNumberTextView = view.findViewById(R.id.questionNumberTextView);
        TextView questionDescriptionView = view.findViewById(R.id.questionDescription);
        EditText freeTextAnswerEditText = view.findViewById(R.id.et_general_comment);
        RatingBar ratingView = view.findViewById(R.id.ratingstars);
        RecyclerView optionsListView = view.findViewById(R.id.customSurveyOptionsListView);
        RadioGroup radioGroup = view.findViewById(R.id.singleChoiceRadiogroup);
        ImageView questionImageView = view.findViewById(R.id.questionImageView);

        //Assign the text
        questionNumberTextView.setText(Integer.toString(index) + ".");
        // Each question's view comes from a fresh inflation, so the fixed view ids repeat across
        // questions. Free-text lookup therefore relies on the tag rather than the id.
        questionDescriptionView.setText(question.getQuestion());


        // The listener is attached for every question type but only fires where the rating bar is
        // visible. A rating of 3.5 is stored as the string "3.5" in a one-item list.
        ratingView.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                List<Object> answer = new ArrayList<>();
                answer.add(rating + "");


                question.setAnswer(answer);
            }
        });



            loadQuestionImage(question, questionImageView);



        // A type outside these four strings matches no case, so the inflated view keeps its
        // layout's default visibilities. A null type would throw here.
        switch (question.getQuestionType()) {
            case "rating": {
                //Hide views and show the ratings layout
                freeTextAnswerEditText.setVisibility(View.GONE);
                optionsListView.setVisibility(View.GONE);
                ratingView.setVisibility(View.VISIBLE);
                break;
            }
            case "freetext": {
                //Hide views and show the free text layout
                freeTextAnswerEditText.setTag(question.get_id());
                // Tagging the EditText with the question's id is what lets collectFreeTextAnswer
                // find it later through findViewWithTag.
                freeTextAnswerEditText.setVisibility(View.VISIBLE);
                optionsListView.setVisibility(View.GONE);
                ratingView.setVisibility(View.GONE);
                break;
            }
            case "multiple-choice": {
                //Hide views and render the options
                freeTextAnswerEditText.setVisibility(View.GONE);
                optionsListView.setVisibility(View.VISIBLE);
                optionsListView.setLayoutManager(new LinearLayoutManager(SECustomSurveyActivity.this));
                optionsListView.setItemAnimator(new DefaultItemAnimator());
                // Answers for multiple-choice questions are left to SurveyOptionsAdapter, which
                // receives the question object itself.
                optionsListView.setAdapter(new SurveyOptionsAdapter(SECustomSurveyActivity.this, question));
                ratingView.setVisibility(View.GONE);
                break;
            }
            case "single-choice": {
                //Hide views and show the options
                freeTextAnswerEditText.setVisibility(View.GONE);
                optionsListView.setVisibility(View.GONE);
                ratingView.setVisibility(View.GONE);
                // Only this case changes the radio group's visibility; the other types leave it as
                // the layout defines it.
                radioGroup.setVisibility(View.VISIBLE);
                renderRadioOptions(radioGroup, question);
                break;
            }
        }

        //Add the question view to the containers

        questionContainer.addView(view);
    }


    /**
     * The overlay stays up until one of the callbacks hides it, and the access token is read from
     * the local database on each call.
     */
    public final void loadSurvey() {

        showLoadingOverlay();
        //Get the access token from the database
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        //Select all the questions based on this survey id
        Call<ResponseBody> call = RetailApi.getInstance().fetchSurveyQuestions(accessToken, surveyId);
        //Enqueue the queue asynchronously
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (SECustomSurveyActivity.this != null && !SECustomSurveyActivity.this.isFinishing()) {
                    hideLoadingOverlay();
                    Toast.makeText(SECustomSurveyActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The overlay is hidden first because the early returns and caught exceptions
                // below would otherwise leave the screen blocked.
                hideLoadingOverlay();
                //check the response
                if (response.isSuccessful()) {
                    try {

                        //Get the response body
                        ResponseBody apiResponse = response.body();
                        // string() reads the whole body, which can throw IOException. A body that
                        // is not a JSON object throws JSONException. Both are only printed,
                        // leaving no questions drawn.
                        JSONObject obj = new JSONObject(apiResponse.string());

                        new GsonBuilder().setPrettyPrinting().create().toJson(obj);

                        // Gson maps the JSON text onto SESurveyModel. NPS surveys, or responses
                        // without a type, return here without rendering anything, and submit stays
                        // visible.
                        SESurveyModel surveyModel = new Gson().fromJson(obj.toString(), SESurveyModel.class);
                        if (surveyModel == null) return;
                        if (surveyModel.getSurveyType() == null) return;
                        //Check if the survey is of the right type
                        if (surveyModel.getSurveyType().equalsIgnoreCase("NPS"))
                            return;

                        //Keep the id of the loaded survey
                        surveyId = surveyModel.get_id();

                        // Questions are drawn only when the status equals "Active" ignoring case
                        // and the end date is present and not yet passed. An inactive survey with
                        // a future end date draws nothing and leaves questions null.
                        if (surveyModel.getStatus() != null && surveyModel.getStatus().equalsIgnoreCase("Active")) {

                            if (surveyModel.getEndDate() != null && !RetailUtils.isDatePassed(surveyModel.getEndDate())) {
                                //Set the new question from the element
                                questions = surveyModel.getGeneralQuestions();
                                //Check if the question count is valid
                                if (questions != null && questions.size() > 0) {
                                    for (int index = 0; index < questions.size(); index++) {
                                        //Add the question view
                                        addQuestionView(questions.get(index), index + 1);
                                    }
                                }
                            }
                        }


                        // This check is independent of the status check: any survey whose end date
                        // has passed hides submit and shows the expiry toast.
                        if (surveyModel.getEndDate() != null && RetailUtils.isDatePassed(surveyModel.getEndDate())) {
                            submitButton.setVisibility(View.GONE);
                            if (SECustomSurveyActivity.this != null && !SECustomSurveyActivity.this.isFinishing()) {
                                Toast.makeText(SECustomSurveyActivity.this, getString(R.string.survey_expired), Toast.LENGTH_LONG).show();
                            }
                        }

                    } catch (JSONException e) {
                        //Json exception
                        e.printStackTrace();
                    } catch (IOException e) {
                        //IO exception
                        e.printStackTrace();
                    }
                } else {
                    // An unsuccessful HTTP status goes to showLoadError, which also hides submit
                    // when the error body carries an "error" field.
                    showLoadError(response);
                }

            }
        });
    }


    /**
     * Only RelativeLayout children of the container are searched, for the EditText tagged with
     * this question's id. Any exception is printed and leaves the answers unset.
     */
    public final void collectFreeTextAnswer(GeneralQuestion question, GeneralFeedback generalFeedback) {


        try {

            //Get the number of elements on the container
            for (int c = 0; c < questionContainer.getChildCount(); c++) {
                //Check if the current view is not null
                if (questionContainer.getChildAt(c) == null) continue;
                //Get a reference to the relative layout
                if (!(questionContainer.getChildAt(c) instanceof RelativeLayout)) continue;
                RelativeLayout layout = (RelativeLayout) questionContainer.getChildAt(c);
                if (layout == null) return;
                //Get a reference to the edittext for test type questions
                EditText editText = layout.findViewWithTag(question.get_id());
                //Check for a null view
                if (editText == null) continue;
                //Add the answers
                List<Object> answers = new ArrayList<>();
                // Empty text still gives a one-item list holding "", so validateAnswers accepts a
                // blank free-text answer.
                answers.add(editText.getText().toString());

                //Update the answer
                question.setAnswer(answers);
                //Add to feedback
                generalFeedback.setAnswers(answers);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The two extras are handled independently: a missing bundle does nothing, and a bundle may
     * trigger the load, the mark-read call, both or neither.
     */
    public final void readIntentExtras() {

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;


        //Check if the surveyid was received from parent class
        if (bundle.containsKey("surveyId")) {
            // loadSurvey runs only when the key is present. Without it nothing is fetched, and a
            // later submit finds no questions and sends nothing.
            surveyId = bundle.getString("surveyId");
            loadSurvey();
        }

        if (bundle != null && bundle.containsKey("notificationId"))
        {
            notificationId = bundle.getString("notificationId");
            markNotificationRead(notificationId);
        }
    }

    /**
     * Shows the server's "error" text as a toast. A missing error body, a body without that key,
     * or unparsable JSON shows nothing and only prints the exception.
     */
    public final void showSubmitError(Response<ResponseBody> response) {

        try {
            if (response.errorBody() == null) return;

            //Get the error body
            ResponseBody apiResponse = response.errorBody();
            // errorBody().string() consumes the stream, so the error body can be read only once
            // per response.
            JSONObject obj = new JSONObject(apiResponse.string());
            if (!obj.has("error")) return;

            if (!SECustomSurveyActivity.this.isFinishing()) {
                String responseMsg = obj.getString("error");
                Toast.makeText(SECustomSurveyActivity.this, responseMsg, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Same parsing as showSubmitError, but it also hides the submit button, so a survey that
     * failed to load cannot be submitted.
     */
    public final void showLoadError(Response<ResponseBody> response) {

        try {
            if (response.errorBody() == null) return;

            //Get the error body
            ResponseBody apiResponse = response.errorBody();
            JSONObject obj = new JSONObject(apiResponse.string());
            if (!obj.has("error")) return;

            if (!SECustomSurveyActivity.this.isFinishing()) {
                String responseMsg = obj.getString("error");
                Toast.makeText(SECustomSurveyActivity.this, responseMsg, Toast.LENGTH_LONG).show();
                // The button is hidden only when the error carried a message. Other load failures
                // leave submit visible with no questions to send.
                submitButton.setVisibility(View.GONE);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fire-and-forget: neither the outcome nor any error reaches the user, and a null id skips the
     * call entirely.
     */
    public void markNotificationRead(final String notificationId) {

        if (notificationId == null) return;
        // The thread only builds the header map and enqueues the call; Retrofit then delivers the
        // response through its own callback.
        Thread markNotifThread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Map<String, String> fields = new HashMap<>();
                    //Get the access token from db
                    String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
                    // The token is passed as the Authorization header value in the map given to
                    // markNotificationAsRead.
                    fields.put("Authorization", accessToken);

                    //Mark the single notification read
                    RetailApi.getInstance().markNotificationAsRead(fields, notificationId).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {}

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {

                                if (response.isSuccessful()) {
                                    ResponseBody apiResponse = response.body();
                                    if (apiResponse == null) return;
                                    JSONObject obj = new JSONObject(apiResponse.string());
                                    obj.has("success");

                                } else {
                                    //Get the response error
                                    ResponseBody apiResponse = response.errorBody();
                                    if (apiResponse == null) return;
                                    JSONObject obj = new JSONObject(apiResponse.string());
                                    obj.has("error");

                                }


                            } catch (Exception e) {}
                        }
                    });

                } catch (Exception e) {}
            }
        });
        //Start the marking thread
        markNotifThread.start();

    }



    public final void setupClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                buildFeedback();
                // submitFeedback runs only when the general feedback list was set, which
                // buildFeedback does only after every answer passed validation.
                if (feedbackModel.getGeneralFeedback() != null) submitFeedback();
            }
        });
    }

    /**
     * The isFinishing check keeps the dialog from being shown on an activity that is closing. Any
     * exception while building it is printed.
     */
    public final void showSuccessDialog() {
        try {
            if (!SECustomSurveyActivity.this.isFinishing()) {
                final Dialog dialog = new Dialog(SECustomSurveyActivity.this);
                dialog.setContentView(R.layout.survey_success_dialog);
                TextView okTextView = dialog.findViewById(R.id.okButton);
                okTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Confirming the success dialog also closes the survey screen, so a
                        // submitted survey cannot be sent twice from the same screen.
                        SECustomSurveyActivity.this.finish();
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The request sends feedbackModel, which was built by the buildFeedback call just before this
     * one in the submit click.
     */
    public final void submitFeedback() {

        showLoadingOverlay();

        //get the access token
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Call<ResponseBody> call = RetailApi.getInstance().submitSurveyFeedback(accessToken, feedbackModel);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideLoadingOverlay();
                if (SECustomSurveyActivity.this != null && !SECustomSurveyActivity.this.isFinishing()) {
                    Toast.makeText(SECustomSurveyActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The overlay is cleared before the success dialog or error toast appears, so the
                // dialog's OK button can receive touches.
                hideLoadingOverlay();
                if (response.isSuccessful()) {
                    showSuccessDialog();
                } else {
                    showSubmitError(response);
                }
            }
        });
    }

}
