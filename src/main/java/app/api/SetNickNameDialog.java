/*
 * Asks the user for a nickname and whether to show their profile picture, and sends both to the
 * API singleton as a User object. bindViews looks up the views and attaches the button listeners,
 * and both buttons log an analytics event through trackAnalytics.
 */
package app.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.common.AnalyticsLogger;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.talvevia.models.User;

public class SetNickNameDialog extends DialogFragment {
    public TextView cancelButton;
    public TextView okButton;
    public EditText commentEditText;
    public RadioButton yesRadio, noRadio;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_set_profile_layout, container, false);
        bindViews(view);
        return view;
    }

    /**
     * Must run on the inflated layout before any click; onCreateView calls it right after
     * inflating.
     */
    public final void bindViews(View view) {
        commentEditText =  view.findViewById(R.id.reportCommentEditText);
        noRadio =  view.findViewById(R.id.radio_no);
        yesRadio =  view.findViewById(R.id.radio_yes);
        okButton =  view.findViewById(R.id.okButton);
        cancelButton =  view.findViewById(R.id.cancelButton);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The skip event is logged after the dismiss call.
                trackAnalytics("Number of times Expert Forum Skip Nick Name is tapped");
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only input only shows an error toast. Valid input is sent
                // untrimmed, so "  Sam " keeps its spaces. Neither path dismisses the dialog here.
                if (commentEditText.getText().toString().trim().length() > 0) {
                    User user = new User();
                    user.setmNickname(commentEditText.getText().toString());
                    // If neither radio button is checked, displayProfilePic is not set and keeps
                    // whatever the new User holds.
                    if (yesRadio.isChecked()) {
                        user.setDisplayProfilePic(true);
                    }else if (noRadio.isChecked()) {
                        user.setDisplayProfilePic(false);
                    }
                    TalveViaApi.getInstance().setUserDetails(user);
                    trackAnalytics("Number of times Expert Forum Set Nick Name is tapped");
                } else {
                    Toast.makeText(getActivity(),getResources().getString(R.string.err_msg_valid_name), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Passes the one event name as all three arguments to both logger calls.
     */
    public final void trackAnalytics(String eventName) {

        AnalyticsLogger.logContentSelected(eventName, eventName, eventName);
        AnalyticsLogger.logEmptyEvent(eventName, eventName, eventName);
    }
}
