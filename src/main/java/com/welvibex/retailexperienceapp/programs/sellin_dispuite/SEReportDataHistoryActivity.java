/*
 * Shows the user's sell-in dispute reports as a list fetched from the server. onCreate inflates
 * the layout and calls initView, which binds the views, wires the back button, applies the font
 * and then calls loadReportHistory. That method sends an asynchronous request carrying the stored
 * access token. Its callback parses the body into the shared response field, gives the data list
 * to ReportHistoryAdapter and shows the empty-state text when the list has no items. A server
 * error with an "error" key is shown as a toast. A transport failure shows a generic message.
 */
package com.welvibex.retailexperienceapp.programs.sellin_dispuite;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import app.programs.ReportHistoryAdapter;

import com.google.gson.Gson;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.programs.models.SEReportDataHistoryResponse;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class SEReportDataHistoryActivity extends SEBaseLocActivity {

    public ProgressBar progressBar;
    public RecyclerView historyList;
    public TextView noEntriesText;

    /**
     * Holds the most recently parsed server reply. It stays null until the first successful
     * response has been parsed.
     */
    public SEReportDataHistoryResponse response = null;

    public final void loadReportHistory(){
        try {
            progressBar.setVisibility(View.VISIBLE);
            RetailApi apiService = RetailApi.getInstance();
            final Call<ResponseBody> request = apiService.getSellInDisputes(RetailDatabaseHelper.getInstance().getAccessToken());

            // Retrofit on Android delivers these callbacks on the main thread, so the views can be
            // updated directly inside them.
            request.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            Gson jsonSerializer = new Gson();
                            // The body can be read only once. Wrapping it in a JSONObject makes a
                            // body that is not a JSON object throw here and land in the catch
                            // block, with no adapter set.
                            JSONObject jObj = new JSONObject(response.body().string());
                            SEReportDataHistoryActivity.this.response = jsonSerializer.fromJson(jObj.toString(), SEReportDataHistoryResponse.class);
                            ReportHistoryAdapter adapter = new ReportHistoryAdapter(SEReportDataHistoryActivity.this, SEReportDataHistoryActivity.this.response.getData());
                            historyList.setAdapter(adapter);
                            // The adapter is attached even when the list is empty, so an empty
                            // reply still replaces any earlier rows and adds the no-entries text.
                            if(SEReportDataHistoryActivity.this.response.getData().size() == 0){
                                noEntriesText.setVisibility(View.VISIBLE);
                            } else{
                                noEntriesText.setVisibility(View.GONE);
                            }
                        } else {
                            // An unsuccessful reply shows a toast only if its error body is JSON
                            // containing an "error" key. Any other error body is dropped without a
                            // message.
                            JSONObject jObj = new JSONObject(response.errorBody().string());
                            if (jObj.has("error")) {
                                String message = jObj.getString("error");
                                Toast.makeText(SEReportDataHistoryActivity.this, message, Toast.LENGTH_LONG).show();
                            }
                        }
                        progressBar.setVisibility(View.GONE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Reached on network or I/O failures, where no HTTP response exists to read a
                    // message from.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(SEReportDataHistoryActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
        }
    }

    public final void initView(){
        progressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
        historyList = findViewById(R.id.rv_history);
        noEntriesText = findViewById(R.id.tv_no_entries);
        // The layout manager is set here, before loadReportHistory can attach an adapter, so the
        // list can lay out its rows as soon as data arrives.
        historyList.setLayoutManager(new LinearLayoutManager(this));

        TextView tv_screen_title = findViewById(R.id.tv_screen_title);
        tv_screen_title.setText(getString(R.string.reported_data_history_txt));

        findViewById(R.id.ll_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        // Loading is started last because the callback uses progressBar, historyList and
        // noEntriesText, which must already be bound.
        loadReportHistory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reported_data_history);
        initView();
    }
}
