/*
 * Shows a redeem-result dialog whose title and message come from its arguments. onCreateView wires
 * the OK button to dismiss, sets the window animation, a transparent background and non-cancelable
 * behaviour, then fills in the texts. When the dialog is dismissed while hosted by
 * SEProgramEnrollActivity, that activity is finished as well.
 */
package com.welvibex.retailexperienceapp.components.rewards;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.programs.SEProgramEnrollActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

public class SERedeemSuccessDialog extends DialogFragment {

    /**
     * Argument keys callers use to pass the title and message strings; a missing key leaves the
     * layout's own text in place.
     */
    public static final String ksmsBUNDLE_TITLE = "bundle_title";
    public static final String ksmsBUNDLE_COMMENT = "bundle_comment";

    private TextView mTvtitle;
    private TextView mTvDescription;


    private TextView mTvOk;



    private void handleBundle() {
        Bundle arg = getArguments();
        if (arg != null) {
            if (arg.containsKey(ksmsBUNDLE_TITLE)) {
                mTvtitle.setText(arg.getString(ksmsBUNDLE_TITLE));
            }
            if (arg.containsKey(ksmsBUNDLE_COMMENT)) {
                mTvDescription.setText(arg.getString(ksmsBUNDLE_COMMENT));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.layout_redeem_succcess_dialog, container);

        this.mTvtitle = (TextView) rootView.findViewById(R.id.tv_title);
        this.mTvDescription = (TextView) rootView.findViewById(R.id.tv_status);
        this.mTvOk = (TextView) rootView.findViewById(R.id.tv_ok);

        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SERedeemSuccessDialog.this.dismiss();

            }
        });

        // getDialog() must be non-null here, so the fragment has to be shown as a dialog rather
        // than embedded as a plain view.
        setDialogProperties();
        RetailUtils.applyTypefaceRecursively(rootView, "nunito-regular.ttf");
        handleBundle();
        RetailUtils.attachHideKeyboardListener(rootView,getActivity());
        initView();

        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only an enroll-flow host is closed; any other host activity stays open after the dialog
        // goes away.
        if (getActivity() instanceof SEProgramEnrollActivity){
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {

        super.onResume();

    }
    public void initView() {
        // Applies the same argument texts again, so running it after the direct handleBundle call
        // leaves the texts as they were.
        handleBundle();
    }



    private void setDialogProperties() {
       getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With both cancel routes turned off, the OK button is how the user closes the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }
}
