/*
 * Dialog that shows one redeem notification. onCreateView binds the views, wires a back button
 * that dismisses and a details link that opens the redeem history screen, styles the window, and
 * fills the title and comment from arguments. If a notification id is passed, a background thread
 * enqueues a request to mark it read using the stored access token. onResume sizes the window to a
 * share of the screen, and dismissing closes the host when it is the program enroll screen.
 */
package app.notifications;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.rewards.SERedeemHistoryActivity;
import com.welvibex.retailexperienceapp.programs.SEProgramEnrollActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import org.json.JSONObject;
import okhttp3.ResponseBody;
import app.database.RetailDatabaseHelper;

import java.util.HashMap;
import java.util.Map;

public class RedeemNotificationDialog extends androidx.fragment.app.DialogFragment {

    public String comment = null;
    public String notificationId = null;

    public TextView titleView;
    public TextView backView, commentView, detailsView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_redeem_notification, root);

        //initUI
        titleView = view.findViewById(R.id.tv_title_heading);
        // The default heading is set before loadArguments, so a bundle_title argument overrides
        // it.
        titleView.setText(getText(R.string.redeem_str));
        ProgressBar progressBar = view.findViewById(R.id.ProgressBar);
        backView = view.findViewById(R.id.tv_back);
        LinearLayout rootLayout = view.findViewById(R.id.rl_root_layout);
        commentView = view.findViewById(R.id.tv_comment);
        detailsView = view.findViewById(R.id.tv_view_details);


        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        detailsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the history screen without dismissing, so the dialog is still there on
                // return.
                getActivity().startActivity(new Intent(getActivity(), SERedeemHistoryActivity.class));
            }
        });

        // Reads getDialog, so it relies on the dialog already existing when onCreateView runs.
        applyDialogStyle();
        RetailUtils.applyTypefaceRecursively(view, "nunito-regular.ttf");
        // Runs after the views are looked up, because it writes into titleView and commentView.
        loadArguments();
        RetailUtils.attachHideKeyboardListener(view, getActivity());

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // When the host is the program enroll screen, closing the dialog also finishes that
        // screen.
        if (getActivity() instanceof SEProgramEnrollActivity) {
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        Window window = getDialog().getWindow();
        // With no window, the dialog keeps its default size.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Sized from the screen: on a 1080x2340 display the dialog is 918 wide and 1872 tall.
        layoutParams.width = (int) (width * 0.85);
        layoutParams.height = (int) (height * 0.80);
        window.setAttributes(layoutParams);
    }


    /**
     * With null arguments nothing runs, leaving the default heading and an empty comment.
     */
    public final void loadArguments() {
        // args
        final Bundle arg = getArguments();
        if (arg != null) {
            // title bundle
            if (arg.containsKey("bundle_title")) {
                titleView.setText(arg.getString("bundle_title"));
            }

            // notification_for
            if (arg.containsKey("bundle_notification_for")) {
                String value = arg.getString("bundle_notification_for");

            }

            // comment bundle
            if (arg.containsKey("bundle_comment")) {
                comment = arg.getString("bundle_comment");
                // set string
                Spanned commentValue = Html.fromHtml(comment);
                commentView.setMovementMethod(LinkMovementMethod.getInstance());
                commentView.setText(commentValue);
                commentView.setLinksClickable(true);
                commentView.setAutoLinkMask(Linkify.ALL);

            }

            if (arg.containsKey("bundle_title")) {
                String description = arg.getString("bundle_title");

            }

            // notification id bundle
            if (arg.containsKey("BUNDLE_NOTIFICATION_ID")) {
                // The read request is sent each time the view is created while this argument is
                // present.
                notificationId = arg.getString("BUNDLE_NOTIFICATION_ID");
                markNotificationRead(notificationId);
            }

        }

    }

    public void markNotificationRead(final String id) {
        // enqueue is already asynchronous, so the thread only builds the header map and hands off
        // the call.
        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // init map
                    Map<String, String> map = new HashMap<String, String>();
                    // The Authorization header carries the access token read from the local
                    // database.
                    map.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());

                    // init call
                    RetailApi.getInstance().markNotificationAsRead(map, id).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                // valid response
                                if (response.isSuccessful()) {
                                    // get data
                                    String jsonResponse = response.body().string();
                                    // init json
                                    JSONObject json = new JSONObject(jsonResponse);
                                    // success
                                    String jsonSuccess = json.getString("success");
                                } else {
                                    // init json
                                    JSONObject json = new JSONObject(response.errorBody().string());
                                    // error
                                    String jsonError = json.getString("error");
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
        mThread.start();
    }


    /**
     * The transparent background lets the layout's own background show. Turning off cancel and
     * outside taps leaves the back view as the way to close.
     */
    public final void applyDialogStyle() {
        // animation
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // transparent window
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }
}
