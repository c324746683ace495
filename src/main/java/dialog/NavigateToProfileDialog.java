/*
 * Shows a dialog that cannot be cancelled. It has two buttons and is stretched to full width when
 * it resumes. OK dismisses it and opens the profile activity with the invoice flag set to true.
 * Cancel dismisses it and finishes the host activity while that activity is still running.
 */
package dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.profilemanagement.SEProfileActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

/**
 * Dialog that either opens the profile screen or closes the current activity.
 */
public class NavigateToProfileDialog extends DialogFragment {
    /**
     * Both buttons are assigned in onCreateView, so they stay null until the view is inflated.
     * bindButtons must therefore run after inflation.
     */
    public Button okButton;
    public Button cancelButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment_navigatetoprofile, container, false);
        okButton = view.findViewById(R.id.okButton);
        cancelButton = view.findViewById(R.id.cancelButton);
        // The font is applied to the host window's whole view tree only while the activity exists
        // and is not finishing. The freshly inflated dialog view is not in that tree yet, so the
        // two buttons get the font directly below.
        if (getActivity() != null && !getActivity().isFinishing())
            RetailUtils.applyTypefaceRecursively(getActivity().getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        okButton.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        cancelButton.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        bindButtons();
        // With cancelable off, the back key and outside taps do not close the dialog, so one of
        // the two buttons is the only way out.
        this.setCancelable(false);
        return view;
    }

    @Override
    public void onResume() {
        // The window attributes are changed before super.onResume. This relies on the fragment
        // being shown as a dialog, so that getDialog() returns one.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    public final void bindButtons() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK leaves the host activity open underneath the profile screen, unlike cancel.
                dismiss();
                Intent intent = new Intent(getActivity(), SEProfileActivity.class);
                intent.putExtra(SEProfileActivity.fromInvoiceKey, true);
                startActivity(intent);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (getActivity() != null && !getActivity().isFinishing())
                    getActivity().finish();
            }
        });
    }
}
