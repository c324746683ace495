/*
 * Shows the details of one notification, fetched from the server by the id passed in the launching
 * Intent. onCreate inflates the layout and calls initViews, which binds the views and wires their
 * clicks, then calls handleBundle as its last step. handleBundle starts fetchNotification, whose
 * Retrofit callback parses the JSON into a NotificationDetailsModel and hands it to populateViews.
 * The loading bar stays visible from initViews until the callback hides it. A "click here" link
 * opens the admin chat screen.
 */
package com.welvibex.retailexperienceapp.components.talvevia.views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.models.NotificationDetailsModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import org.json.JSONObject;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class SEDeleteNotificationDetailsActivity extends SEBaseLocActivity {

    public TextView screenTitleView;
    public TextView notifTitleView;
    public TextView notifDescView;
    public TextView postTitleView;
    public TextView postedOnView;
    public ImageView backButton;
    public TextView clickHereView;
    public String notificationId;
    public ProgressBar loadingBar;
    public RelativeLayout notDelLayout;

    /**
     * Sends the access token as the Authorization header and queues the request. The result
     * arrives later on the callback, so this method returns before any view changes.
     */
    public void fetchNotification(String notificationId) {

        try {
            Map<String, String> header = new HashMap<>();
            header.put("Authorization",
                    RetailDatabaseHelper.getInstance().getAccessToken());

            RetailApi.getInstance().openNotification(header, notificationId)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // On a network failure, shows a generic error toast, clears
                            // FLAG_NOT_TOUCHABLE on the window and hides the loader.
                            Toast.makeText(SEDeleteNotificationDetailsActivity.this,
                                    getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                            SEDeleteNotificationDetailsActivity.this.getWindow().clearFlags(
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            loadingBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {

                                if (response.isSuccessful()) {
                                    // string() reads the whole body, so it can be read only once.
                                    // Gson then maps that text onto the model fields.
                                    String value = response.body().string();
                                    NotificationDetailsModel notificationDetails = new Gson().fromJson(value, NotificationDetailsModel.class);
                                    // A null model (for example, an empty body) skips
                                    // populateViews, but the details layout below is still made
                                    // visible.
                                    if (notificationDetails != null) {
                                        populateViews(notificationDetails);
                                    }

                                    // The details container is shown only on a successful
                                    // response, so an error response leaves it in its layout
                                    // state.
                                    notDelLayout.setVisibility(View.VISIBLE);

                                } else {
                                    // The error body must be a JSON object. If it is not,
                                    // JSONException falls into the catch below, which clears the
                                    // touch flag and hides the loader.
                                    JSONObject jsonObjectWrapper = new JSONObject(response.errorBody().string());
                                    // A toast appears only when the JSON has an "error" key.
                                    // Otherwise the error is silent apart from hiding the loader.
                                    if (jsonObjectWrapper.has("error")) {
                                        String error = jsonObjectWrapper.getString("error");
                                        Toast.makeText(SEDeleteNotificationDetailsActivity.this,
                                                error,
                                                Toast.LENGTH_LONG)
                                                .show();
                                    }
                                }

                                // Reached by both the success and error branches, so the loader is
                                // hidden either way when no exception occurs.
                                loadingBar.setVisibility(View.GONE);

                            } catch (Exception e) {
                                e.printStackTrace();
                                SEDeleteNotificationDetailsActivity.this.getWindow().clearFlags(
                                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                loadingBar.setVisibility(View.GONE);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the default font to the TextView.
     *
     * @param textView The TextView to apply the font to.
     */
    public final void applyFont(TextView textView) {

        // Loads the typeface on every call, then applies it with bold style.
        Typeface font = RetailUtils.loadTypeface("nunito-regular.ttf");
        textView.setTypeface(font, Typeface.BOLD);
    }

    @SuppressLint("SetTextI18n")
    public final void populateViews(NotificationDetailsModel notificationDetails) {
        // Views are filled in order: title, comment, post title, post date. Each gets the bold
        // font after its text is set.
        notifTitleView.setText(notificationDetails.getmTitle());
        applyFont(notifTitleView);

        notifDescView.setText(notificationDetails.getComment());
        applyFont(notifDescView);

        // Builds "label : value". For example, if the title resource reads "Title" and the post
        // title is "Summer Offer", the text is "Title : Summer Offer".
        postTitleView.setText(getResources().getString(R.string.title) + " : "
                + notificationDetails.getPost().getTitle());
        applyFont(postTitleView);

        // The post's creation value is formatted by RetailUtils.formatDateDayMonthYear before
        // being joined to the "posted on" label.
        postedOnView.setText(getResources().getString(R.string.posted_on) + " : "
                + RetailUtils.formatDateDayMonthYear(notificationDetails.getPost().getCreated()));
        applyFont(postedOnView);
    }

    public void handleBundle() {
        Bundle bundle = getIntent().getExtras();

        // Without extras or without the "bundle_notification_id" key, no request is made, and the
        // loader set visible in initViews stays on screen.
        if (bundle != null) {
            if (bundle.containsKey("bundle_notification_id")) {
                notificationId = bundle.getString("bundle_notification_id");
                fetchNotification(notificationId);
                new StringBuilder().append("*****SENotificationDetailsActivity notif id********").append(notificationId);
            }
        }
    }

    public final void initViews() {

        loadingBar = findViewById(R.id.pb_loading_progress);
        // Shown first so the user sees progress while the request from handleBundle runs.
        loadingBar.setVisibility(View.VISIBLE);

        notifTitleView = findViewById(R.id.notif_title_tv);
        notifDescView = findViewById(R.id.notif_des_tv);
        postTitleView = findViewById(R.id.notif_post_title_tv);
        postedOnView = findViewById(R.id.not_posted_on_tv);
        notDelLayout = findViewById(R.id.rl_not_del);

        screenTitleView = findViewById(R.id.tv_screen_title);
        screenTitleView.setText(getString(R.string.notification_str));

        clickHereView = findViewById(R.id.click_here_tv);
        // OR-ing the flag keeps the TextView's existing paint flags and only adds underlining.
        clickHereView.setPaintFlags(clickHereView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        applyFont(clickHereView);
        clickHereView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Redirect to Chat
                Intent intent = new Intent(SEDeleteNotificationDetailsActivity.this, SEAdminChatActivity.class);
                startActivity(intent);
            }
        });

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Runs last, so every view field the callback touches is assigned before the request can
        // complete.
        handleBundle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because its findViewById calls search this
        // content view.
        setContentView(R.layout.se_delete_notification_details);
        initViews();
    }
}
