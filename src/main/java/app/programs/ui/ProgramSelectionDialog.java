/*
 * Shows a non-cancelable dialog whose two choices each start a screen and then close the dialog,
 * with a badge showing the program count taken from the arguments. onCreateView finds the views,
 * styles the window, sets the fonts and click listeners, and then fills the badge.
 */
package app.programs.ui;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.contract.SEContractListActivity;
import com.welvibex.retailexperienceapp.programs.SEProgramsActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

/**
 * Shows a dialog that lets the user open either the
 * programs screen or the contract list.
 */
public class ProgramSelectionDialog extends DialogFragment {

    /**
     * These views are assigned in onCreateView; showProgramCount and the listeners need them set
     * first.
     */
    public TextView  beforeButton;
    public TextView  afterButton;
    public TextView  cancelButton;
    public AppCompatTextView programCountView;

    /**
     * The count badge shows the number from BUNDLE_PROGRAMCOUNT when it is above zero, so for
     * example 3 shows "3". Zero or less hides the badge, and a missing key or missing arguments
     * leave it as laid out.
     */
    public final void showProgramCount() {
        Bundle mArgs = getArguments();

        if (mArgs != null) {
            if (mArgs.containsKey("BUNDLE_PROGRAMCOUNT")) {
                if(mArgs.getInt("BUNDLE_PROGRAMCOUNT") > 0) {
                    programCountView.setText(String.valueOf(mArgs.getInt("BUNDLE_PROGRAMCOUNT")));
                } else {
                    programCountView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fill the fields on the screen using the bundle arguments.
     */
    public void bindArguments() {

        // Runs the same count update as the direct call in onCreateView. Setting the same text or
        // visibility again gives the same result.
        showProgramCount();
    }


    /**
     * Setup the dialog animation, set the background to be
     * completely transparent and make the dialog non-cancelable
     */
    public final void setupDialogWindow() {

        getDialog().getWindow().getAttributes().windowAnimations = R.style
                .DialogAnimation;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        // With cancel turned off, the back key and outside taps do not close the dialog, so only
        // the three buttons dismiss it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        final View rootView = inflater.inflate(
                R.layout.layout_program_selection_dialog, container);

        // Find the views
        afterButton = (TextView) rootView.findViewById(R.id.tv_after);
        beforeButton = (TextView) rootView.findViewById(R.id.tv_before);
        cancelButton = (TextView) rootView.findViewById(R.id.tv_cancel);
        programCountView = (AppCompatTextView) rootView.findViewById(R.id.tv_program_count);

        // Setup the dialog window
        setupDialogWindow();

        RetailUtils.applyTypefaceRecursively(rootView, "nunito-regular.ttf");

        // Set the click listeners
        afterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The after choice opens SEProgramsActivity. CLEAR_TOP makes Android clear the
                // activities above an existing instance of the target in its task, instead of
                // stacking another copy on top.
                Intent startIntent = new Intent(getActivity(), SEProgramsActivity.class);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                        .FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startIntent);
                // The dialog closes right after the start, so it is not left on screen over the
                // new activity.
                dismiss();

            }
        });

        beforeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The before choice opens the contract list with the same flags.
                Intent startIntent = new Intent(getActivity(), SEContractListActivity.class);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                        .FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startIntent);
                dismiss();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                dismiss();
            }
        });

        showProgramCount();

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
