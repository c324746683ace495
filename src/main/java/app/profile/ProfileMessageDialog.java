/*
 * Shows a one-button message dialog. onCreateView inflates the layout, applies the font, wires the
 * OK button to dismiss the dialog and fills in the message from the fragment arguments. onResume
 * then widens the dialog window to full width. Callers pass the text under the
 * "bundle_notification_message" argument key.
 */
package app.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

public class ProfileMessageDialog extends DialogFragment {

    public Button okButton;
    public TextView messageView;

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_profile_message, container, false);

        okButton = rootView.findViewById(R.id.okButton);
        messageView = rootView.findViewById(R.id.tv_message);

        // The recursive typeface pass works on the host activity's window, not on this dialog's
        // view, and is skipped when the activity is absent or finishing; the button and message
        // get the font directly below.
        if (getActivity()!=null && !getActivity().isFinishing()) {
            RetailUtils.applyTypefaceRecursively(getActivity().getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        }
        okButton.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        messageView.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        setEventClickListeners();

        getBundleDetails();

        return rootView;
    }

    /**
     * Without arguments or the message key, the text view keeps the text from its layout.
     */
    public void getBundleDetails(){
        Bundle b = getArguments();
        if (b != null && b.containsKey("bundle_notification_message")) {
            String message = b.getString("bundle_notification_message");
            messageView.setText(message);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Window attributes are set on every resume: full width, height wrapping the content, and
        // resizing for the soft keyboard.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        super.onResume();

    }

    public final void setEventClickListeners() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
