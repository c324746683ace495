/*
 * Sends a password reset request as soon as the dialog's view is created, shows the server's
 * reply, and then lets the user continue to a sign-in screen. onCreateView binds the views, sets
 * localized labels, and posts the request to the main looper. sendPasswordResetRequest shows the
 * progress bar while the request runs and fills messageText from the reply's "success" field or a
 * fallback string. Pressing OK opens one of two sign-in activities, depending on a feature flag,
 * then starts the tutorial download service and finishes the host activity.
 */
package app.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.idms.SEIDMSInitiatorActivity;
import com.welvibex.retailexperienceapp.components.usermanagement.SELoginActivity;
import com.welvibex.retailexperienceapp.tutorials.SETutorialDownloadService;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.common.FeatureFlags;
import app.common.PrefsHelper;
import org.json.JSONObject;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordChangeDialog extends DialogFragment {

    public ProgressBar progressBar;
    public TextView messageText;
    public TextView okButton;
    public ImageView crossButton;
    public TextView titleText;

    @Override
    public View onCreateView(LayoutInflater lInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = lInflater.inflate(R.layout.idms_passwordchange_dialog, container);

        titleText = view.findViewById(R.id.tv_screen_title);
        messageText = view.findViewById(R.id.messageTextView);
        okButton = view.findViewById(R.id.okButton);
        crossButton = view.findViewById(R.id.crossButton);
        progressBar = view.findViewById(R.id.pb_loading_progress);



        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the flag on, CLEAR_TASK together with NEW_TASK starts the initiator in a
                // fresh task and removes earlier activities. With it off, the login activity is
                // pushed onto the current task. Both paths then start the tutorial service and
                // finish the host activity.
                if( FeatureFlags.isFeatureEnabled("IS_IDMS_ENABLED")) {
                    Intent intent = new Intent(getActivity(), SEIDMSInitiatorActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }else{
                    startActivity(new Intent(getActivity(), SELoginActivity.class));
                }
                launchTutorial(PasswordChangeDialog.this);
                getActivity().finish();

            }
        });

        crossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PasswordChangeDialog.this.dismiss();
            }
        });
        applyLocalizedLabels();

        RetailUtils.applyTypefaceRecursively(view, "nunito-regular.ttf");


        // The request is posted to the main thread so onCreateView returns without waiting; the
        // callbacks then update the progress bar and message text.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                triggerPasswordReset(PasswordChangeDialog.this);
            }
        });


        return view;
    }

    /**
     * Each callback hides the progress bar before it sets the text. A network failure, a non-2xx
     * reply, an unparsable body or a missing "success" key all show the same fallback string. For
     * example, a body of {"success":"Email sent"} shows "Email sent".
     */
    public final void sendPasswordResetRequest() {
        updateProgressState(PasswordChangeDialog.this, true);
        RetailApi.getInstance().requestPasswordReset().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                updateProgressState(PasswordChangeDialog.this, false);
                messageText.setText(R.string.login_reset_password_request_txt);

            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                updateProgressState(PasswordChangeDialog.this, false);

                try {
                    if (response.isSuccessful()) {
                        JSONObject wrapper = new JSONObject(response.body().string());
                        if (wrapper.has("success")) {
                            messageText.setText(wrapper.getString("success"));
                        } else {
                            messageText.setText(R.string.login_reset_password_request_txt);
                        }
                    }else {
                        messageText.setText(R.string.login_reset_password_request_txt);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    messageText.setText(R.string.login_reset_password_request_txt);
                }
            }
        });

    }

    /**
     * These three static helpers each forward to one instance method, so the Runnable and
     * callbacks call them with PasswordChangeDialog.this.
     */
    public static void launchTutorial(PasswordChangeDialog dialog) {
        dialog.startTutorialService();
    }

    public static void triggerPasswordReset(PasswordChangeDialog dialog) {
        dialog.sendPasswordResetRequest();
    }

    public static void updateProgressState(PasswordChangeDialog dialog, boolean visible) {
        dialog.setProgressVisible(visible);
    }

    /**
     * The choice uses the language code of the saved locale. Only "ms", "zh" and "en" get fixed
     * text; any other language keeps the text from the layout.
     */
    public final void applyLocalizedLabels() {
        String language = PrefsHelper.getSelectedLocale().getLanguage();
        switch (language) {
            case "ms":
                titleText.setText("Maklumat");
                okButton.setText("Teruskan");
                break;
            case "zh":
                titleText.setText("信息");
                okButton.setText("继续");
                break;
            case "en":
                titleText.setText("Information");
                okButton.setText("Continue");
                break;
        }
    }

    public final void setProgressVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden bar takes up no layout space.
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts the service with no extras; it needs the fragment to be attached, because getActivity
     * supplies the context.
     */
    public final void startTutorialService() {
        Intent tutIntent = new Intent(getActivity(), SETutorialDownloadService.class);
        getActivity().startService(tutIntent);
    }
}
