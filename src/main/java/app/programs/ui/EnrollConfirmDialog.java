/*
 * Shows a non-cancelable confirmation dialog for enrolling in a program. onCreateView inflates the
 * layout, finds the views, wires the two buttons and styles the window, then fills the title,
 * comment and distributor row from the fragment arguments. Confirm calls the host's
 * enrollInProgram when the host is an SEProgramEnrollActivity and then closes the dialog; cancel
 * only closes it.
 */
package app.programs.ui;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.programs.SEProgramEnrollActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

public class EnrollConfirmDialog extends DialogFragment {

    /**
     * These views are assigned in onCreateView, so fillFromArguments and bindArguments must not
     * run before it.
     */
    public TextView titleView;
    public TextView statusView;
    public TextView cancelView;
    public TextView confirmView;
    public TextView distributorsValueView;
    public LinearLayout distributorsLayout;


    /**
     * Each argument key is optional. A missing title or comment leaves the layout's own text, and
     * a missing BUNDLE_CHOSEN_DISTRIBUTORS key hides the distributor row. With no arguments at
     * all, nothing is changed.
     */
    public final void fillFromArguments() {
        Bundle mArgs = getArguments();
        if (mArgs != null) {
            if (mArgs.containsKey("bundle_title")) {
                titleView.setText(mArgs.getString("bundle_title"));
            }

            if (mArgs.containsKey("bundle_comment")) {
                statusView.setText(mArgs.getString("bundle_comment"));
            }

        /* Populate the distributor names */

            if (mArgs.containsKey("BUNDLE_CHOSEN_DISTRIBUTORS")) {
                distributorsLayout.setVisibility(View.VISIBLE);
                distributorsValueView.setText(mArgs.getString("BUNDLE_CHOSEN_DISTRIBUTORS"));
            } else {
                distributorsLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Fill the fields on the screen using the bundle arguments.
     */
    public void bindArguments() {
        // Runs the same fill as the direct call in onCreateView. It only sets text and visibility,
        // so running it twice gives the same result.
        fillFromArguments();
    }

    /**
     * Setup the dialog animation, set the background to be
     * completely transparent and make the dialog non-cancelable
     */
    public final void setupDialogWindow() {

        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        // With cancel turned off, the back key and outside taps do not close the dialog, so only
        // the cancel and confirm buttons dismiss it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(
                R.layout.layout_fragment_enroll_confirm, container);

        // Find the views
        titleView = (TextView) rootView.findViewById(R.id.tv_title);

        statusView = (TextView) rootView.findViewById(R.id.tv_status);

        cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);

        confirmView = (TextView) rootView.findViewById(R.id.tv_confirm);

        distributorsValueView = (TextView) rootView.findViewById(R.id.tv_chosen_distributors_value);

        distributorsLayout = (LinearLayout) rootView.findViewById(R.id.ll_chosen_distributors);

        // Hidden by default, so the row stays gone unless the arguments name distributors.
        distributorsLayout.setVisibility(View.GONE);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enrollment runs only in an SEProgramEnrollActivity host; in any other host,
                // confirm just closes the dialog.
                if (getActivity() instanceof SEProgramEnrollActivity) {
                    ((SEProgramEnrollActivity) getActivity()).enrollInProgram();
                }
                dismiss();
            }
        });

        // Setup the dialog window
        setupDialogWindow();

        RetailUtils.applyTypefaceRecursively(rootView, "nunito-regular.ttf");

        // Read the arguments
        fillFromArguments();

        // Call the methods for listeners
        RetailUtils.attachHideKeyboardListener(rootView, getActivity());

        bindArguments();

        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
