/*
 * Shows the notification screen and reloads its data from the backend whenever the screen resumes,
 * receives a new intent or is pulled to refresh. Each reload goes through refreshNotifications,
 * which either calls fetchNotifications or, with no network, stops the spinner and shows a toast.
 * fetchNotifications sends one authorised request and, on success, turns the JSON array reply into
 * a local list of NotificationResponseModel objects. On an error reply it shows any "error"
 * message from the body. Every path that ends a reload stops the pull-to-refresh spinner through
 * endRefreshingAnimation.
 */
package com.welvibex.retailexperienceapp.components.pushnotifications;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.models.NotificationResponseModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.common.AnalyticsLogger;
import app.database.RetailDatabaseHelper;
import org.json.JSONArray;
import org.json.JSONObject;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SENotificationListActivity extends SEBaseLocActivity {

    public RecyclerView messageList;
    public ImageView backButton;
    public TextView titleText;
    public LinearLayoutManager layoutManager;
    /**
     * Starts as null so endRefreshingAnimation can be called safely before initView has bound the
     * layout.
     */
    public SwipeRefreshLayout refreshLayout = null;

    /**
     * Logs two analytics events that share one event name and description: a content-selected
     * event and an empty event.
     */
    public final void setEventForAnalytics() {
        AnalyticsLogger.logContentSelected("notifications_page_visited",
                "Number of times Notifications is tapped", "Number of times Notifications is tapped");
        AnalyticsLogger.logEmptyEvent("notifications_page_visited_by",
                "Number of times Notifications is tapped", "Number of times Notifications is tapped");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        setEventForAnalytics();
        // initView turns the spinner on, but does not fetch; the first fetch comes from onResume,
        // which runs after onCreate.
        initView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads when an intent is delivered to this instance that is already running, since
        // onCreate does not run again in that case.
        refreshNotifications();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshNotifications();
    }

    /**
     * The single reload entry point, shared by onResume, onNewIntent and the swipe listener.
     */
    public void refreshNotifications() {
        if (RetailUtils.isNetworkAvailable(SENotificationListActivity.this)) {
            fetchNotifications();
        } else {
            // No request is sent on this path, so no callback would stop the spinner; it has to be
            // stopped here.
            endRefreshingAnimation();
            Toast.makeText(SENotificationListActivity.this, R.string.no_network_msg, Toast.LENGTH_LONG).show();
        }
    }

    public final void initView() {

        titleText = findViewById(R.id.tv_screen_title);
        backButton = findViewById(R.id.btn_back);
        messageList = findViewById(R.id.rl_messages);
        refreshLayout = findViewById(R.id.refresh_view);

        layoutManager = new LinearLayoutManager(this);
        // The RecyclerView lays out no items until it has a layout manager, so one is set before
        // any data arrives.
        messageList.setLayoutManager(layoutManager);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SENotificationListActivity.this.finish();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshNotifications();
            }
        });

        // Shows the spinner right away; the reload that onResume starts next turns it off again
        // through endRefreshingAnimation.
        refreshLayout.setRefreshing(true);
        titleText.setText(getString(R.string.notification_str));

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // Runs after setContentView and the findViewById calls, so the font reaches every view in
        // the inflated tree.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
    }


    /**
     * The Authorization header carries the stored access token as it is, and 1 is passed as the
     * second argument of the API call.
     */
    public void fetchNotifications() {
        try {
            Map<String, String> headerParams = new HashMap<>();
            headerParams.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());


            Call<ResponseBody> data = RetailApi.getInstance().fetchNotifications(headerParams, 1);
            // enqueue returns at once; Retrofit on Android delivers these callbacks on the main
            // thread, which the toasts rely on.
            data.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    endRefreshingAnimation();
                    Toast.makeText(SENotificationListActivity.this, SENotificationListActivity.this.getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {
                            List<NotificationResponseModel> notificationList = new ArrayList<>();
                            String body = response.body().string();

                            JSONArray jsonArrayWrapper = new JSONArray(body);
                            for (int i = 0; i < jsonArrayWrapper.length(); i++) {
                                // Each array element is turned back into a string and parsed
                                // alone, and entries without an _id are dropped. For example,
                                // [{"_id":"a"},{}] gives a list of one.
                                NotificationResponseModel notificationResponseModel = new Gson().fromJson(jsonArrayWrapper.get(i).toString(), NotificationResponseModel.class);
                                if (null != notificationResponseModel.get_id()) {
                                    notificationList.add(notificationResponseModel);
                                }
                            }
                        } else {
                            // An error body that is not a JSON object throws into the catch below,
                            // which only prints the stack trace.
                            JSONObject jsonObjectWrapper = new JSONObject(response.errorBody().string());
                            if (jsonObjectWrapper.has("error")) {
                                String errorMessage = jsonObjectWrapper.getString("error");
                                Toast.makeText(SENotificationListActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                            }
                        }

                        // Reached after both the success branch and the error branch, so the
                        // spinner stops either way.
                        endRefreshingAnimation();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            // Covers failures while the call is being built, such as the token lookup, before any
            // callback exists.
            endRefreshingAnimation();
        }
    }

    public void endRefreshingAnimation() {
        // Posting to the view's queue runs setRefreshing on the UI thread, whichever thread the
        // caller is on.
        if (null != refreshLayout)
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
    }
}
