/*
 * Shows a notification about a reward program in a dialog sized to 85% of the screen width and 80%
 * of its height. onCreateView finds every section layout, then readArguments stores the title,
 * comment and notification type. When a program id is given, loadProgram also fetches the program
 * details over the network. Once the response parses into programData, showForNotificationType
 * picks one section by the notification type, makes it visible, fills it, and points the view
 * details button at the program history details screen. Dismissing the dialog also finishes the
 * host when that host is an SEProgramEnrollActivity.
 */
package app.programs.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.programs.SEProgramEnrollActivity;
import com.welvibex.retailexperienceapp.programs.SEProgramsHistoryDetailsActivity;
import com.welvibex.retailexperienceapp.programs.models.FinalGift;
import com.welvibex.retailexperienceapp.programs.models.SEProgramData;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import okhttp3.ResponseBody;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.List;

public class ProgramNotificationDialog extends DialogFragment {

    /**
     * These four strings are set from the arguments in readArguments; each stays null when its key
     * is absent.
     */
    public String programId   = null;
    public String notificationFor = null;
    public String title   = null;
    public String comment   = null;

    public TextView titleView;

    public TextView backButton;
    public LinearLayout rootLayout;

    public TextView viewDetailsButton;

    /**
     * Each show method makes only its own section visible and never hides the others.
     */
    public LinearLayout targetAchievedLayout;
    public LinearLayout programApprovedLayout;
    public LinearLayout milestoneAchievedLayout;
    public LinearLayout programApprovedNotMetLayout;
    public LinearLayout target80PercentLayout;
    public LinearLayout aboutToReachMilestoneLayout;
    public LinearLayout aboutToCloseLayout;
    public ProgressBar  progressBar;

    /**
     * Set from the network response. The show methods and the view details listeners read it, so
     * they only run after a successful load.
     */
    public SEProgramData programData = null;
    /**
     * Kept as a field so the show methods, which run later from the network callback, can still
     * look up views by id; they skip the text updates when it is null.
     */
    public View rootView = null;
    /**
     * Holds the same bundle_title value as title. The near milestone, near target and closing
     * sections read this one.
     */
    public String heading;


    /*
        Fetch the program details and show them for the notification type
     */
    public final void loadProgram() {

        try {
            // The spinner is shown here and hidden in both onResponse and onFailure, so it stays
            // up until the request ends either way.
            progressBar.setVisibility(View.VISIBLE);
            String authToken = RetailDatabaseHelper.getInstance().getAccessToken();
            // The access token from the local database and the program id are sent with the
            // details request. enqueue runs it off the main thread, and Retrofit delivers the
            // callbacks on the main thread.
            Call<ResponseBody> call = RetailApi.getInstance().fetchProgramDetails(authToken, programId) ;
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            // The body is parsed into a JSONObject first, so a body that is not a
                            // JSON object throws and ends in the catch below. The object is then
                            // turned back into text for Gson to map onto SEProgramData.
                            JSONObject jsonBody = new JSONObject(response.body().string());
                            Gson jsonSerializer = new Gson();
                            programData = jsonSerializer.fromJson(jsonBody.toString(), SEProgramData
                                    .class);


                            if(programData != null) {
                                showForNotificationType();
                            }
                        } else {
                            // On an error status, the error body is read as JSON, and only its
                            // error field, when present, is shown as a long toast. Other error
                            // bodies show nothing.
                            JSONObject jsonBody = new JSONObject(response.errorBody().string());
                            if (jsonBody.has("error")) {
                                String message = jsonBody.getString("error");
                                Toast.makeText(ProgramNotificationDialog.this.getActivity(), message,
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or view error is only printed, and the dialog stays open with
                        // whatever it already showed.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    // A dialog closed before the failure has no activity to show it.
                    if (getActivity() != null)
                        Toast.makeText(ProgramNotificationDialog.this.getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Errors raised while building or queuing the request are only printed.
            e.printStackTrace();
        }
    }

    public final void showForNotificationType() {

        // The notification type is matched without regard to case, so for example "program
        // approved" selects showProgramApproved. A type that matches none of the seven strings
        // shows no section.
        if (notificationFor.equalsIgnoreCase("Target Achieved")) {

            showTargetAchieved();

        } else if (notificationFor.equalsIgnoreCase("Program Approved")) {

            showProgramApproved();

        } else if (notificationFor.equalsIgnoreCase("Program Results")) {

            showProgramResults();

        } else if (notificationFor.equalsIgnoreCase("Milestone Achieved")) {

            showMilestoneAchieved();

        } else if (notificationFor.equalsIgnoreCase("Near Target")) {
            showNearTarget();
        } else if (notificationFor.equalsIgnoreCase("Near Milestone")) {
            showNearMilestone();
        } else if (notificationFor.equalsIgnoreCase("Program Closing")) {
            showProgramClosing();

        }

    }

    public final void showMilestoneAchieved() {

        // The green rounded background is set here and by the near milestone, near target, closing
        // and results methods. The approved and target achieved sections keep the layout's
        // background.
        rootLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.
                drawable_rounded_corner_plain_green_box));

        milestoneAchievedLayout.setVisibility(View.VISIBLE);

        // Each tap opens the history details screen, with the loaded programData passed under
        // BUNDLE_PROGRAM_DATA.
        viewDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SEProgramsHistoryDetailsActivity.class);
                intent.putExtra("BUNDLE_PROGRAM_DATA", programData);
                getActivity().startActivity(intent);
            }
        });

        // The heading shows the notification title at the text_size_32 size, and the section's own
        // views show the program title and the comment.
        if (rootView != null) {

            ((TextView) rootView.findViewById(R.id.tv_title_heading)).setText(title);
            ((TextView) rootView.findViewById(R.id.tv_title_heading)).setTextSize(TypedValue
                    .COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_32));
            ((TextView) milestoneAchievedLayout.findViewById(R.id.tv_program_title))
                    .setText(programData.getTitle());


            ((TextView) milestoneAchievedLayout.findViewById(R.id.tv_achievement))
                    .setText(comment);


        }

    }

    public final void showNearMilestone() {

        rootLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.
                drawable_rounded_corner_plain_green_box));

        aboutToReachMilestoneLayout.setVisibility(View.VISIBLE);

        viewDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SEProgramsHistoryDetailsActivity.class);
                intent.putExtra("BUNDLE_PROGRAM_DATA", programData);
                getActivity().startActivity(intent);
            }
        });

        // Unlike the milestone achieved section, this heading uses heading rather than title. Both
        // hold bundle_title, so the text is the same.
        if (rootView != null) {

            ((TextView) rootView.findViewById(R.id.tv_title_heading)).setText(heading);
            ((TextView) rootView.findViewById(R.id.tv_title_heading)).setTextSize(TypedValue
                    .COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_32));
            ((TextView) aboutToReachMilestoneLayout.findViewById(R.id.tv_program_title))
                    .setText(programData.getTitle());


            ((TextView) aboutToReachMilestoneLayout.findViewById(R.id.tv_achievement))
                    .setText(comment);

        }

    }

    public final void showNearTarget() {

        rootLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.
                drawable_rounded_corner_plain_green_box));

        target80PercentLayout.setVisibility(View.VISIBLE);

        viewDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SEProgramsHistoryDetailsActivity.class);
                intent.putExtra("BUNDLE_PROGRAM_DATA", programData);
                getActivity().startActivity(intent);
            }
        });

        // Fills the target80PercentLayout section the same way as the near milestone case, using
        // heading for the title.
        if (rootView != null) {

            ((TextView) rootView.findViewById(R.id.tv_title_heading)).setText(heading);
            ((TextView) rootView.findViewById(R.id.tv_title_heading)).setTextSize(TypedValue
                    .COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_32));
            ((TextView) target80PercentLayout.findViewById(R.id.tv_program_title))
                    .setText(programData.getTitle());


            ((TextView) target80PercentLayout.findViewById(R.id.tv_achievement))
                    .setText(comment);

        }

    }

    public final void showProgramClosing() {

        rootLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.
                drawable_rounded_corner_plain_green_box));

        aboutToCloseLayout.setVisibility(View.VISIBLE);

        viewDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SEProgramsHistoryDetailsActivity.class);
                intent.putExtra("BUNDLE_PROGRAM_DATA", programData);
                getActivity().startActivity(intent);
            }
        });

        if (rootView != null) {

            ((TextView) rootView.findViewById(R.id.tv_title_heading)).setText(heading);
            ((TextView) rootView.findViewById(R.id.tv_title_heading)).setTextSize(TypedValue
                    .COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_32));
            ((TextView) aboutToCloseLayout.findViewById(R.id.tv_program_title))
                    .setText(programData.getTitle());


            ((TextView) aboutToCloseLayout.findViewById(R.id.tv_achievement))
                    .setText(comment);

        }

    }


    /**
     * Fills the approved section with a congratulations heading, the comment, the notification
     * type as subtitle, the program title, and a reward line built from the participant's final
     * gift.
     */
    public final void showProgramApproved() {
        programApprovedLayout.setVisibility(View.VISIBLE);
        viewDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SEProgramsHistoryDetailsActivity.class);
                intent.putExtra("BUNDLE_PROGRAM_DATA", programData);
                getActivity().startActivity(intent);
            }
        });

        if (rootView != null) {
            ((TextView) rootView.findViewById(R.id.tv_title_heading)).setText(getString(R
                    .string.congrats_txt));
            ((TextView) rootView.findViewById(R.id.tv_program_approved))
                    .setText( comment);

            ((TextView) rootView.findViewById(R.id.tv_title_text)).setText(notificationFor);


            ((TextView) rootView.findViewById(R.id.tv_program_title))
                    .setText(programData.getTitle());


            // The reward line is set only when the program has a participant; without one, it
            // keeps the layout's text.
            if (programData.getParticipant() != null) {
                FinalGift finalGift = programData.getParticipant().getFinalGift();
                List<String> gifts = finalGift.getGifts();



                // Gifts and points are combined into one line; when there are neither, the no
                // rewards string is shown instead.
                if ((gifts.size() > 0) || (finalGift.getGiftValue() > 0)) {
                    StringBuilder achievementText = new StringBuilder();

                    if (gifts.size() > 0) {
                        achievementText.append(TextUtils.join(", ", gifts));
                    }

                    if (finalGift.getGiftValue() > 0) {
                        // An "&" separates the two parts only when gift text came first. For
                        // example, gifts [Drill, Kit] with value 500 give "Drill, Kit& 500 "
                        // followed by the points string, while with no gifts the line starts " 500
                        // ". intValue() shows the value as a whole number.
                        achievementText.append((achievementText.length() > 0 ? "&": "")
                                +  " " + finalGift.getGiftValue().intValue() + " " + getString(R.string.program_points_txt));
                    }

                    ((TextView) rootView.findViewById(R.id.tv_achievement_label))
                            .setText(achievementText);
                } else {
                    ((TextView) rootView.findViewById(R.id.tv_achievement_label))
                            .setText(getResources().getString(R.string.no_rewards_str));
                }
            }
        }
    }

    public final void showProgramResults() {

        rootLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.
                drawable_rounded_corner_plain_green_box));

        // The results heading shows the notification type itself rather than the title.
        programApprovedNotMetLayout.setVisibility(View.VISIBLE);

        viewDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SEProgramsHistoryDetailsActivity.class);
                intent.putExtra("BUNDLE_PROGRAM_DATA", programData);
                getActivity().startActivity(intent);
            }
        });

        if (rootView != null) {

            ((TextView) rootView.findViewById(R.id.tv_title_heading)).setText(notificationFor);
            ((TextView) rootView.findViewById(R.id.tv_title_heading)).setTextSize(TypedValue
                    .COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_32));
            ((TextView) programApprovedNotMetLayout.findViewById(R.id.tv_program_title))
                    .setText(programData.getTitle());


            ((TextView) programApprovedNotMetLayout.findViewById(R.id.tv_achievement))
                    .setText(comment);

        }

    }


    /**
     * Fills the target achieved section with fixed congratulation strings, the program title and
     * the target amount formatted as currency.
     */
    public final void showTargetAchieved() {

        targetAchievedLayout.setVisibility(View.VISIBLE);

        viewDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SEProgramsHistoryDetailsActivity.class);
                intent.putExtra("BUNDLE_PROGRAM_DATA", programData);
                getActivity().startActivity(intent);
            }
        });

        // The target amount is read as a double and wrapped in a BigDecimal for
        // RetailUtils.formatCurrency, whose result fills the target_with_value_txt string.
        if (rootView != null) {

            ((TextView) rootView.findViewById(R.id.tv_title_heading)).setText(getString(R
                    .string.congrats_txt));
            ((TextView) rootView.findViewById(R.id.tv_title_text)).setText(getString(R.string.target_acheived_txt));

            ((TextView) rootView.findViewById(R.id.tv_program_name))
                    .setText( programData.getTitle());


            ((TextView) rootView.findViewById(R.id.tv_target))
                    .setText(getString(R.string.target_with_value_txt,
                            RetailUtils.formatCurrency(new BigDecimal
                                    (programData.getTarget().getAmount().doubleValue()))));
        }

    }




    public final void setupDialogWindow() {

        // The window gets the dialog animation and a transparent background, so only the layout's
        // own shape is drawn. Cancel is turned off, so back and outside taps do not close it, and
        // only the back button view dismisses the dialog.
        getDialog().getWindow().getAttributes().windowAnimations = R.style
                .DialogAnimation;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.layout_fragment_program_notification, container);

        titleView = (TextView) rootView.findViewById(R.id.tv_title_text);
        progressBar = (ProgressBar) rootView.findViewById(R.id.ProgressBar);
        backButton = (TextView) rootView.findViewById(R.id.tv_back);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.rl_root_layout);
        viewDetailsButton = (TextView) rootView.findViewById(R.id.tv_view_details);
        targetAchievedLayout = (LinearLayout) rootView.findViewById(R.id.ll_target_achieved);
        programApprovedLayout = (LinearLayout) rootView.findViewById(R.id.ll_program_approved);
        milestoneAchievedLayout = (LinearLayout) rootView.findViewById(R.id.ll_milestone_achieved);
        programApprovedNotMetLayout = (LinearLayout) rootView.findViewById(R.id.ll_program_approved_not_met);
        target80PercentLayout = (LinearLayout) rootView.findViewById(R.id.ll_target_80_percent);
        aboutToReachMilestoneLayout = (LinearLayout) rootView.findViewById(R.id.ll_about_to_reach_milestone);
        aboutToCloseLayout = (LinearLayout) rootView.findViewById(R.id.ll_about_to_close);

        // The heading is cleared so it stays empty until a show method fills it after the program
        // loads.
        if ((TextView) rootView.findViewById(R.id.tv_title_heading) != null) {
            ((TextView) rootView.findViewById(R.id.tv_title_heading)).setText("");
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });



        // Setup the dialog window
        setupDialogWindow();

        // Fonts are applied before readArguments runs. readArguments needs every view found above,
        // because it sets titleView and may start loadProgram, whose callback uses progressBar and
        // the section layouts.
        RetailUtils.applyTypefaceRecursively(rootView, "nunito-regular.ttf");

        // Read the arguments
        readArguments();

        // Call the methods for listeners
        RetailUtils.attachHideKeyboardListener(rootView, getActivity());

        return rootView;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Closing this dialog also ends an SEProgramEnrollActivity host, so the user leaves the
        // enrollment screen along with it; other hosts stay open.
        if (getActivity() instanceof SEProgramEnrollActivity) {
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //get the screen height and width
        DisplayMetrics metrics = new DisplayMetrics();
        // For example, a 1080 by 1920 pixel display gives a dialog of 918 by 1536 pixels, since
        // 1080 × 0.85 = 918 and 1920 × 0.8 = 1536, with the casts dropping any fraction.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        //set the dialog as percentage of screen
        Window window = getDialog().getWindow();
        // Without a window there is nothing to size, so the method returns after the super call.
        if (window == null)
            return;
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (width * 0.85);
        params.height = (int) (height * 0.8);
        //Apply the layout
        window.setAttributes(params);
    }

    /**
     * Each key is optional and leaves its field null when absent. bundle_title fills titleView,
     * title and heading. The program is loaded only for a non-empty bundle_program_id, so without
     * one no section is ever shown.
     */
    public final void readArguments() {
        Bundle mArgs = getArguments();

        if (mArgs != null) {
            if (mArgs.containsKey("bundle_title")) {
                titleView.setText(mArgs.getString("bundle_title"));
                title = mArgs.getString("bundle_title");
            }

            if(mArgs.containsKey("bundle_notification_for")) {
                notificationFor = mArgs.getString("bundle_notification_for");
            }

            if (mArgs.containsKey("bundle_comment")) {
                comment = mArgs.getString("bundle_comment");
            }

            if(mArgs.containsKey("bundle_title")) {
                heading = mArgs.getString("bundle_title");
            }

            if (mArgs.containsKey("bundle_program_id")) {
                programId = mArgs.getString("bundle_program_id");
                if (!TextUtils.isEmpty(programId)) {
                    loadProgram();
                }
            }
        }
    }



}
