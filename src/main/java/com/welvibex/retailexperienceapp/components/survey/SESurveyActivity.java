package com.welvibex.retailexperienceapp.components.survey;

import android.os.Bundle;

import com.welvibex.retailexperienceapp.components.survey.models.SESurveyModel;

/**
 * The survey screen opened from a home banner or an "nps_survey" notification with the survey
 * itself in the extra "surveydata". It is the custom survey screen, which loads the survey of
 * the "surveyId" extra.
 */
public class SESurveyActivity extends SECustomSurveyActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null && !extras.containsKey("surveyId") && extras.getSerializable("surveydata") instanceof SESurveyModel) {
            SESurveyModel survey = (SESurveyModel) extras.getSerializable("surveydata");
            getIntent().putExtra("surveyId", survey.get_id());
        }
        super.onCreate(savedInstanceState);
    }
}
