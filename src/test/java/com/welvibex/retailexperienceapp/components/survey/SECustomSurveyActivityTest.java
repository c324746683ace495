/*
 * The two tests reach a survey in different ways. The first builds the custom survey screen
 * directly with a survey id extra. The second signs in another user and waits for home to start
 * the NPS survey screen. Both finish in submitAndClose; because it takes an
 * SECustomSurveyActivity, SESurveyActivity is a subtype of it. After the thanks dialog, that
 * helper asks the API again with the stored token and expects an empty JSON object, meaning no
 * survey is pending. Each test starts its own backend and signs in, and forgetUser clears home
 * screens and the database singleton.
 */
package com.welvibex.retailexperienceapp.components.survey;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;

import org.robolectric.RuntimeEnvironment;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.Backend;
import testing.Home;

/**
 * A signed-in user opens a survey, answers its question and submits (not before every
 * question is answered); it is no longer pending. The NPS survey that home opens is answered
 * with a score.
 */
@RunWith(RobolectricTestRunner.class)
public class SECustomSurveyActivityTest {

    @After
    public void forgetUser() {
        Home.closeAll();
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
        // The question row is added after the screen is built, so the test waits until there is
        // exactly one.
        Backend.await(() -> questions.getChildCount() == 1);

        // Submitting with no rating set must be refused on the device, with a toast.
        screen.findViewById(R.id.submitButton).performClick();
        assertEquals("Please answer all the questions.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.loadingProgress.getVisibility()); // nothing sent

        ((RatingBar) questions.getChildAt(0).findViewById(R.id.ratingstars)).setRating(4);
        submitAndClose(screen);
    }

    @Test
    public void npsSurveyThatHomeOpensIsAnswered() throws Exception {
        Backend.start();
        Backend.signIn("meera", "Retail2024");
        HomeScreenActivityV2 home = Home.open();
        // A one-element array lets the lambda keep the intent it took, since lambdas capture only
        // effectively final locals.
        Intent[] next = new Intent[1];
        // Home may start other screens first; each attempt takes the next started intent and stops
        // only when one targets the survey screen.
        Backend.await(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(SESurveyActivity.class.getName()));

        SESurveyActivity screen = Robolectric.buildActivity(SESurveyActivity.class, next[0]).setup().get();
        View question = ((ViewGroup) screen.findViewById(R.id.generalQuestionLayout)).getChildAt(0);
        assertEquals("How likely are you to recommend us?",
                ((TextView) question.findViewById(R.id.questionDescription)).getText().toString());
        ((RatingBar) question.findViewById(R.id.ratingstars)).setRating(9);
        submitAndClose(screen);
    }

    /** Submit, then OK on the thanks dialog closes the screen; no survey is pending any more. */
    private static void submitAndClose(SECustomSurveyActivity screen) throws Exception {
        screen.findViewById(R.id.submitButton).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog done = ShadowDialog.getLatestDialog();
        TextView ok = done.findViewById(R.id.okButton);
        // The thanks text is read as the first child of the OK button's parent, so this check
        // depends on that layout order.
        assertEquals("Thank you for your feedback.", ((TextView) ((ViewGroup) ok.getParent()).getChildAt(0)).getText().toString());
        assertEquals("Ok", ok.getText().toString());
        ok.performClick();
        // Tapping OK has to finish the survey screen.
        assertEquals(true, screen.isFinishing());
        String token = RetailDatabaseHelper.getInstance().getAccessToken();
        // Asked straight from the API with the session token; a body of {} means the backend has
        // no survey left for this user.
        assertEquals("{}", RetailApi.getInstance().fetchSurvey(token).execute().body().string());
    }
}
