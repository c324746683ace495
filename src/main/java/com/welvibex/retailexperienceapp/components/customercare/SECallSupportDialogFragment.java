/*
 * Shows a confirmation dialog with a support number and, on confirmation, passes that number to
 * the system dialer. The number arrives in the fragment arguments under ksmsBUNDLE_CONTACTNUMBER
 * and is read once in onCreate. It then feeds both the text built in onCreateView and the tel: URI
 * built in phoneCall. Cancel only dismisses, while OK and a granted permission result both lead to
 * phoneCall, which logs two analytics events after starting the dialer.
 */
package com.welvibex.retailexperienceapp.components.customercare;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.AnalyticsLogger;

/**
 * This DialogFragment shows the customer support number and opens the dialer on confirmation.
 */
public class SECallSupportDialogFragment extends DialogFragment {

    /**
     * Request code matched in onRequestPermissionsResult; a result with any other code counts as a
     * denial and shows the toast.
     */
    public static final int ksmiCALL_REQUEST = 110;
    public static final String ksmsBUNDLE_CONTACTNUMBER="contactNumber";
    public TextView callCenterCallDetails;
    public TextView tv_screen_title;
    public Button okButton;
    public Button cancelButton;
    public String callCenterNumber;

    /**
     * Opens the dialer with the support number.
     */
    private void phoneCall() {

        // Guards against starting an activity from a detached fragment or a closing activity; in
        // that case nothing is dialed or logged.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // ACTION_DIAL only prefills the dialer and leaves the user to place the call, so this path
        // needs no call permission.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + this.callCenterNumber));
        getActivity().startActivity(intent);
        // Runs only after startActivity returns, so a launch that throws is never logged.
        setEventForAnalytics();
    }
    private void setEventForAnalytics() {
        AnalyticsLogger.logContentSelected("call_made_from_customer_support_page",
                "Number of times Call Dialer from customer support page is tapped",
                "Number of times Call Dialer from customer support page is tapped");
        AnalyticsLogger.logEmptyEvent("call_made_from_customer_support_page_by",
                "Number of times Call Dialer from customer support page is tapped",
                "Number of times Call Dialer from customer support page is tapped");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the caller must set the arguments before the fragment is
        // created; a bundle without the key leaves the number null, and string concatenation then
        // turns it into the text "null".
        this.callCenterNumber = getArguments().getString(ksmsBUNDLE_CONTACTNUMBER);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment_callsupport, container,
                false);

        okButton = (Button) view.findViewById(R.id.okButton);
        cancelButton = (Button) view.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_screen_title = (TextView) view.findViewById(R.id.tv_screen_title);
        callCenterCallDetails = (TextView) view.findViewById(R.id.callsupportTextView);
        // Joins the localized label and the number with one space; the number is shown as
        // received, with no formatting.
        callCenterCallDetails.setText(getString(R.string.supportnumber)+" "+callCenterNumber);

        // Applies the font to the host activity's view tree, not to this dialog's window, which is
        // why the dialog's four views get setTypeface calls of their own below.
        if (getActivity() != null && !getActivity().isFinishing()) {
            RetailUtils
                    .applyTypefaceRecursively(getActivity().getWindow().getDecorView()
                            .getRootView(), "nunito-regular.ttf");
        }
        cancelButton.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        okButton.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        callCenterCallDetails.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        tv_screen_title.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checked because the click can arrive after the activity has begun finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    phoneCall();
                }
            }
        });

        return view;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only grantResults[0] is checked; an empty result array, such as from a cancelled
        // request, counts as not granted.
        boolean isCall = (requestCode == ksmiCALL_REQUEST && grantResults.length > 0 && grantResults[0] ==
                PackageManager.PERMISSION_GRANTED);
        if (isCall) {
            phoneCall();
        } else {
            if (getActivity() != null && !getActivity().isFinishing()) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R
                        .string.permissionnotgranted), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        // Stretches the dialog window to full width, with height fitting its content; by onResume
        // the dialog and its window already exist.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }
}
