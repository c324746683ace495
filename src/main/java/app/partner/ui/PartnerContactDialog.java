/*
 * Shows one partner's company name, address, distance and online or offline status in a dialog
 * with no title and a call button. The values arrive as fragment arguments under BUNDLE_* keys.
 * onCreateDialog inflates the layout, copies the arguments into fields through readArguments, and
 * fills the views from those fields. onStart then pins the window to the bottom of the screen at
 * full width. Tapping the call row, or a granted permission result with request code 110, opens
 * the dialer for the stored mobile number and logs an analytics event.
 */
package app.partner.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.AnalyticsLogger;
import app.common.CountryCodeProvider;

public class PartnerContactDialog extends DialogFragment {

    public TextView companyNameView;
    public TextView addressView;
    public TextView distanceView;
    public LinearLayout callButtonLayout;
    public TextView statusView;
    /**
     * Argument values copied by readArguments; each stays null when its key is absent.
     */
    public String companyName;
    public String address;
    public String distance;
    public String mobile;
    public String accountType;

    /**
     * Returns a color resource id, not a color value, so the caller resolves it through
     * getResources().getColor. Only "online" in any case gets the primary color; null or any other
     * text, such as "offline", gets orange.
     */
    public final int getStatusColor(String status) {
        if (status != null && status.equalsIgnoreCase("online")) {
            return R.color.colorPrimary;
        } else {
            return R.color.colorTextOrange;
        }
    }

    /**
     * Mirrors getStatusColor: "online" in any case maps to the online string resource, and null or
     * anything else maps to the offline one.
     */
    public final int getStatusText(String status) {
        if (status != null && status.equalsIgnoreCase("online")) {
            return R.string.online_str;
        } else {
            return R.string.offline_str;
        }
    }

    /**
     * Each field is set only when its key is present, so a missing key leaves the earlier value,
     * which is null on a fresh instance.
     */
    public final void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("BUNDLE_COMPANY_NAME")) {
                companyName = bundle.getString("BUNDLE_COMPANY_NAME");
            }
            if (bundle.containsKey("BUNDLE_ADDRESS")) {
                address = bundle.getString("BUNDLE_ADDRESS");
            }
            if (bundle.containsKey("BUNDLE_DISTANCE")) {
                distance = bundle.getString("BUNDLE_DISTANCE");
            }
            if (bundle.containsKey("BUNDLE_MOBILE")) {
                mobile = bundle.getString("BUNDLE_MOBILE");
            }
            if (bundle.containsKey("BUNDLE_ACCOUNT_TYPE")) {
                accountType = bundle.getString("BUNDLE_ACCOUNT_TYPE");
            }
        }
    }

    public final void dialPartner() {
        String code = CountryCodeProvider.getCountryCode();
        // Skipped when the dialog is detached or its activity is finishing, so no intent is
        // started and no event is logged.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // Vietnam numbers get a +84 prefix, Egypt numbers get the country_code string
            // resource, and every other country dials the mobile as stored. For example, mobile
            // 912345678 with code VNM becomes tel:+84912345678.
            if(!code.equalsIgnoreCase("VNM")) {
                boolean isEgypt = code.equalsIgnoreCase("EGY");
                intent.setData(Uri.parse("tel:" + (isEgypt ? getString(R.string.country_code) : "") + mobile));
            }
            else{
                intent.setData(Uri.parse("tel:" + "+84" + mobile));
            }
            getActivity().startActivity(intent);
            trackCallClick();
        }
    }

    public final void trackCallClick() {
        AnalyticsLogger.logContentSelected("call_made_from_map_distributor","Number of times Call Dialer is tapped","Number of times Call Dialer is tapped");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The temporary LinearLayout parent lets the inflater resolve the root's layout params
        // without attaching the view to it.
        View view = inflater.inflate(R.layout.dialog_partner_map, new LinearLayout(getActivity()), false);
        companyNameView = view.findViewById(R.id.tv_cmpy_name);
        addressView = view.findViewById(R.id.tv_address_line);
        distanceView = view.findViewById(R.id.tv_distance);
        callButtonLayout = view.findViewById(R.id.ll_call);
        LinearLayout linearLayout = view.findViewById(R.id.ll_top_layout);
        statusView = view.findViewById(R.id.tv_online_offline);
        callButtonLayout.setOnClickListener(v -> {
            PartnerContactDialog.this.dialPartner();
        });
        // Must run before the setText calls below, which read the fields it fills.
        readArguments();

        companyNameView.setText(companyName);
        addressView.setText(address);
        distanceView.setText(distance);
        // Status is set only for electrician users; for other users the status view keeps whatever
        // the layout gives it.
        if (RetailUtils.isElectricianUser()) {
            if (accountType != null) {
                statusView.setText(getString(getStatusText(accountType)));
                statusView.setTextColor(getResources().getColor(getStatusColor(accountType)));
            } else {
                statusView.setVisibility(View.GONE);
            }
        }
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        RetailUtils.applyTypefaceRecursively(view, "nunito-regular.ttf");
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // 110 is the same request code PartnerListFragment uses for its call permission. Only the
        // first grant result is checked, and an empty array counts as denied.
        boolean grantedPermission = requestCode == 110 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (grantedPermission) {
            dialPartner();
        } else {
            if (getActivity() != null && !getActivity().isFinishing()) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.permissionnotgranted), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The dialog window exists only once the dialog has been created, so its layout is
            // applied here rather than in onCreateDialog. The window is anchored at bottom center,
            // at full width, and wraps its content height.
            getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
