package com.welvibex.retailexperienceapp.components.survey;

import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.survey.models.NpsFeedback;
import com.welvibex.retailexperienceapp.components.survey.models.NpsQuestion;
import com.welvibex.retailexperienceapp.components.survey.models.SESurveyFeedbackModel;
import com.welvibex.retailexperienceapp.components.survey.models.SESurveyModel;

import java.io.Serializable;

/**
 * The NPS survey screen that home opens for a pending survey that is not "general", with the
 * survey itself in the extra "surveydata": its npsQuestion with a score of 0 to 10, which the
 * NpsFeedback model holds. Submit sends the score with the survey's type through the survey call,
 * as the custom survey screen sends its answers.
 */
public class SESurveyActivity extends SECustomSurveyActivity {

    public final NpsFeedback npsFeedback = new NpsFeedback();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable data = getIntent().getSerializableExtra("surveydata");
        // Without the question container or a survey model, the screen keeps only the inherited
        // setup and the submit listener below is never attached.
        if (questionContainer == null || !(data instanceof SESurveyModel)) return;
        SESurveyModel survey = (SESurveyModel) data;
        titleTextView.setText(survey.getTitle());
        if (survey.getNpsQuestion() != null) {
            // Question numbers shown to the user start at 1.
            for (int i = 0; i < survey.getNpsQuestion().size(); i++) addNpsQuestionView(survey.getNpsQuestion().get(i), i + 1);
        }
        submitButton.setOnClickListener(v -> {
            // A submit without a score is refused before any request is built.
            if (npsFeedback.getRating() == null) {
                Toast.makeText(this, getString(R.string.surveyerrorquestiontext), Toast.LENGTH_LONG).show();
                return;
            }
            feedbackModel = new SESurveyFeedbackModel();
            feedbackModel.setSurveyId(survey.get_id());
            feedbackModel.setSurveyType(survey.getSurveyType());
            feedbackModel.setNpsFeedback(npsFeedback);
            submitFeedback();
        });
    }

    /** The question with its score stars; the chosen score goes into npsFeedback. */
    public final void addNpsQuestionView(NpsQuestion question, int index) {
        View view = getLayoutInflater().inflate(R.layout.customsurvey_questionlayout, questionContainer, false);
        ((TextView) view.findViewById(R.id.questionNumberTextView)).setText(index + ".");
        ((TextView) view.findViewById(R.id.questionDescription)).setText(question.getQuestion());
        view.findViewById(R.id.et_general_comment).setVisibility(View.GONE);
        view.findViewById(R.id.customSurveyOptionsListView).setVisibility(View.GONE);
        RatingBar score = view.findViewById(R.id.ratingstars);
        // Ten stars with step 1 give whole scores, so the cast to long loses nothing; sliding to
        // the start still yields 0.
        score.setNumStars(10);
        score.setStepSize(1);
        // Every NPS question writes to the same npsFeedback, so the last score changed is the one
        // sent.
        score.setOnRatingBarChangeListener((bar, rating, fromUser) -> npsFeedback.setRating((long) rating));
        questionContainer.addView(view);
    }
}
