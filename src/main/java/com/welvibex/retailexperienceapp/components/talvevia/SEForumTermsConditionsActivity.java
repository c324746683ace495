/*
 * Decides whether the forum may be entered. onCreate either shows terms passed in by the caller or
 * asks TalveViaApi for them, and the agree button sends the acceptance. Both answers arrive in
 * onFailed, keyed by request type, and each leads to termsAccepted once acceptance is known. A
 * fetch that reports the terms as already accepted skips the text entirely. Disagree and back
 * share a single listener.
 */
package com.welvibex.retailexperienceapp.components.talvevia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;

import org.json.JSONObject;

import app.api.TalveViaApi;
import app.callback.PartnerCallbacks;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Terms of the expert forum. Shows the text handed in as "Terms_text" (or fetches it), and on
 * "agree" records the acceptance. Started for a result (from SETopicsActivity) it returns
 * RESULT_OK; started from home it opens the topics screen. Leaving without agreeing returns
 * RESULT_CANCELED.
 */
public class SEForumTermsConditionsActivity extends SEBaseLocActivity implements PartnerCallbacks {

    public TextView termsTextView;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_terms_conditions);
        termsTextView = findViewById(R.id.tv_terms_text);
        progressBar = findViewById(R.id.pb_loading_progress);
        Button agreeButton = findViewById(R.id.btn_login);
        Button disagreeButton = findViewById(R.id.btn_disagree);
        ImageView backButton = findViewById(R.id.btn_back);

        // Registered before the fetch below so that its answer comes back here.
        TalveViaApi.getInstance().setListener(this);
        Bundle extras = getIntent().getExtras();
        // When the caller supplies the text no request is made, so the already-accepted shortcut
        // in onFailed cannot fire on this path.
        if (extras != null && extras.containsKey("Terms_text")) {
            termsTextView.setText(extras.getString("Terms_text"));
        } else {
            progressBar.setVisibility(View.VISIBLE);
            TalveViaApi.getInstance().getTermsConditions();
        }
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                // Set again before accepting so that the acceptance answer is delivered to this
                // activity.
                TalveViaApi.getInstance().setListener(SEForumTermsConditionsActivity.this);
                TalveViaApi.getInstance().acceptTermsConditions();
            }
        });
        View.OnClickListener cancel = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        };
        disagreeButton.setOnClickListener(cancel);
        backButton.setOnClickListener(cancel);
    }

    /** Success bodies arrive here (see TalveViaApi). */
    @Override
    public void onFailed(Response<ResponseBody> response, String requestType) {
        progressBar.setVisibility(View.GONE);
        try {
            if (requestType.equalsIgnoreCase("GET_TERMS_CONDITONS")) {
                JSONObject terms = new JSONObject(response.body().string());
                // A user who has already accepted is sent straight on instead of being shown the
                // terms again.
                if (terms.getString("status").equalsIgnoreCase("Accepted")) {
                    termsAccepted();
                } else {
                    termsTextView.setText(terms.getString("termsAndCondition"));
                }
            } else if (requestType.equalsIgnoreCase("SET_TERMSCONDITIONS")) {
                // The acceptance answer is not inspected; its arrival here is taken as accepted.
                termsAccepted();
            }
        } catch (Exception e) {
            // A missing status or termsAndCondition key throws here and leaves the screen on its
            // current text, with the spinner hidden.
            e.printStackTrace();
        }
    }

    public final void termsAccepted() {
        // getCallingActivity is null when the screen was started with plain startActivity, as from
        // home; the topics screen is then opened here, while a caller waiting for a result gets
        // RESULT_OK instead.
        if (getCallingActivity() == null) {
            startActivity(new Intent(this, SETopicsActivity.class));
        }
        // Set in both cases; when no caller waits for a result it has no effect.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onResponse(Response<ResponseBody> response, String requestType) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDataLoaded(Response<ResponseBody> response, String requestType, String targetId) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onCancelled() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onMessage(String message, String requestType) {
        progressBar.setVisibility(View.GONE);
    }
}
