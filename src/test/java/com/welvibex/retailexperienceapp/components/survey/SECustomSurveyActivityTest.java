package com.welvibex.retailexperienceapp.components.survey;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RatingBar;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;

import org.robolectric.RuntimeEnvironment;

import com.welvibex.myschneider_electrician.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.Backend;

/** J51: a signed-in user opens a survey, answers its question and submits; it is no longer pending. */
@RunWith(RobolectricTestRunner.class)
public class SECustomSurveyActivityTest {

    @After
    public void forgetUser() {
        RetailDatabaseHelper.instance = null;
    }

    @Test
    public void answeredSurveyIsSubmitted() throws Exception {
        Backend.start();
        Backend.signIn("ravi", "Electric1");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SECustomSurveyActivity.class)
                .putExtra("surveyId", "survey-1");
        SECustomSurveyActivity screen = Robolectric.buildActivity(SECustomSurveyActivity.class, intent).setup().get();
        ViewGroup questions = screen.findViewById(R.id.generalQuestionLayout);
        Backend.await(() -> questions.getChildCount() == 1);

        ((RatingBar) questions.getChildAt(0).findViewById(R.id.ratingstars)).setRating(4);
        screen.findViewById(R.id.submitButton).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() != null);

        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.okButton).performClick();
        assertEquals(true, screen.isFinishing());
        String token = RetailDatabaseHelper.getInstance().getAccessToken();
        assertEquals("{}", RetailApi.getInstance().fetchSurvey(token).execute().body().string());
    }
}
