package com.welvibex.retailexperienceapp.components.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import app.locale.LocaleManager;

import com.google.gson.Gson;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.database.model.User;
import com.welvibex.retailexperienceapp.models.LoginRequestModel;
import com.welvibex.retailexperienceapp.screens.SEMoreActivity;

import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import retrofit2.Response;
import testing.Backend;

/** J14: from the settings menu the user changes the app's language. */
@RunWith(RobolectricTestRunner.class)
public class SESettingsActivityTest {
    private final Locale deviceLocale = Locale.getDefault();

    @After
    public void endProcess() {
        LocaleManager.currentLocale = null;
        RetailDatabaseHelper.instance = null;
        Locale.setDefault(deviceLocale);
    }

    @Test
    public void pickedLanguageIsApplied() throws Exception {
        Backend.start();
        // ravi signs in as SELoginActivity stores it: the user, then its tokens.
        LoginRequestModel login = new LoginRequestModel();
        login.setUsernameOrMobile("ravi");
        login.setPassword("Electric1");
        Response<ResponseBody> signIn = RetailApi.getInstance().login(login).execute();
        RetailDatabaseHelper db = RetailDatabaseHelper.getInstance();
        db.saveUser(new Gson().fromJson(signIn.body().string(), User.class));
        db.updateUserId(signIn.headers().get("access_token"));
        db.updateMobile(signIn.headers().get("refresh_token"));
        LocaleManager.setCurrentLocale(new Locale("en", "MY"));

        SESettingsActivity settings = Robolectric.buildActivity(SESettingsActivity.class).setup().get();
        settings.findViewById(R.id.ll_change_language).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        SEChangeLanguageActivity languages = Robolectric.buildActivity(SEChangeLanguageActivity.class, next).setup().get();

        RecyclerView list = languages.findViewById(R.id.rl_messages);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals(3, list.getAdapter().getItemCount()); // Malaysia: Malay, English, Chinese
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        languages.findViewById(R.id.ll_submit).performClick();
        Backend.await(languages::isFinishing); // after the settings are sent back

        assertEquals(new Locale("ms", "MY"), LocaleManager.getCurrentLocale());
        assertEquals(SEMoreActivity.class.getName(), shadowOf(languages).getNextStartedActivity().getComponent().getClassName());
    }
}
