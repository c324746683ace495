/*
 * Opens a bonus-link page inside a WebView. It asks the API for the page URL using the stored
 * access token, loads that URL, and strips the page's toolbar element with injected JavaScript.
 * onCreate configures the views and the WebView before starting the request, so the response
 * callback can load the URL straight into the configured view. A failed call shows a toast and
 * leaves the screen open, while a non-success HTTP status shows a toast and closes the screen.
 */
package com.welvibex.retailexperienceapp.components.rewards;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import okhttp3.ResponseBody;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Response;

import app.api2.RetailApi;



import app.database.RetailDatabaseHelper;

public class SERedeemWebviewActivity extends SEBaseLocActivity {

    private WebView web_view;
    private ProgressBar pb_loading_progress;

    private ImageView btn_back;
    private TextView tv_screen_title;


    private void getBonusLinkURL(){
        pb_loading_progress.setVisibility(View.VISIBLE);

        // The token is read from the local database at call time. The request runs asynchronously,
        // and Retrofit on Android delivers its callbacks on the main thread, which the toast and
        // view calls below depend on.
        Call<ResponseBody> req = RetailApi.getInstance().fetchBonusLinkUrl(RetailDatabaseHelper.getInstance().getAccessToken());
        req.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(SERedeemWebviewActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_LONG).show();
                pb_loading_progress.setVisibility(View.GONE);

            }
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // The body is parsed as a JSON object. A successful response without a url
                        // key loads nothing, and bad JSON or a null body is caught below and only
                        // logged.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.has("url")){
                            String url = jsonObject.getString("url");
                            web_view.loadUrl(url);
                        }
                    } else {
                        Toast.makeText(SERedeemWebviewActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_LONG).show();
                        finish();

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                // Runs after every handled response, including a caught exception, so the spinner
                // is hidden once the reply is processed even though the page may still be loading.
                pb_loading_progress.setVisibility(View.GONE);
            }
        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards_webview);

        web_view = (WebView) findViewById(R.id.web_view);
        pb_loading_progress = (ProgressBar) findViewById(R.id.pb_loading_progress);

        btn_back = (ImageView) findViewById(R.id.btn_back);

        tv_screen_title = (TextView) findViewById(R.id.tv_screen_title);
        tv_screen_title.setText(getString(R.string.bonuslink_str));

        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            onBackPressed();
            }
        });


        web_view.setWebViewClient(new Callback());


        // JavaScript must stay enabled for the page itself and for the toolbar-removal script
        // injected on each page load.
        this.web_view.getSettings().setJavaScriptEnabled(true);
        this.web_view.getSettings().setAllowFileAccess(false);
        this.web_view.getSettings().setPluginState(WebSettings.PluginState.ON);


        pb_loading_progress.setVisibility(View.VISIBLE);

        this.web_view.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // If the page has no element with role toolbar, querySelector returns null and the
                // script fails inside the page without affecting the app.
                web_view.loadUrl("javascript:(function() { " +
                        "document.querySelector('[role=\"toolbar\"]').remove();})()");

                pb_loading_progress.setVisibility(View.GONE);

            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // This also runs at page start, when the element may not exist yet; the run in
                // onPageFinished removes it once the page has loaded.
                web_view.loadUrl("javascript:(function() { " +
                        "document.querySelector('[role=\"toolbar\"]').remove();})()");
            }

        });

        getBonusLinkURL();
        setEventForAnalytics();

    }

    private void setEventForAnalytics() {

    }

    /**
     * Returning false from shouldOverrideUrlLoading keeps every navigation inside the WebView
     * instead of handing it to another app.
     */
    public class Callback extends WebViewClient {
        private Callback() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return (false);
        }
    }
}
