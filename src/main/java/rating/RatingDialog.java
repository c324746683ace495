/*
 * Shows a cancelable rating sheet anchored to the bottom of the screen with a name and an optional
 * icon. The first rating change opens SERatingActivity with the quotation id, name, rating,
 * optional electrician type and retailer image, then dismisses the sheet. onCreateView binds the
 * views, attaches the rating listener, copies the arguments into the fields that listener reads
 * later, and styles the window.
 */
package rating;

import com.willy.ratingbar.BaseRatingBar;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.rating.SERatingActivity;
import com.willy.ratingbar.ScaleRatingBar;

import app.common.CountryCodeProvider;


public class RatingDialog extends DialogFragment {

    public String quotationRequestId = null, name = null;
    public ScaleRatingBar ratingBar;
    public TextView nameText;
    public ImageView smartIcon;
    public String electricianType;
    public String profileImageRetailer;

    /**
     * Must run after the views are bound, because it writes the name text and the icon visibility
     * directly.
     */
    public final void loadArguments() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            if (bundle.containsKey("bundle_quotation_request_id")) {
                quotationRequestId = bundle.getString("bundle_quotation_request_id");
            }

            if (bundle.containsKey("bundle_name")) {
                name = bundle.getString("bundle_name");

                if (name != null) {
                    nameText.setText(name);
                }
            }

            if (bundle.containsKey("profileImage_Retailer")) {
                profileImageRetailer = bundle.getString("profileImage_Retailer");

            }

            // Only for country code IND is the type read and the icon toggled. Elsewhere the icon
            // keeps its layout visibility and electricianType stays null, so it is left out of the
            // extras.
            if (bundle.containsKey("electrician_type") && CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND")) {

                electricianType = bundle.getString("electrician_type");
                if (electricianType != null) {
                    smartIcon.setVisibility(View.VISIBLE);
                } else {
                    smartIcon.setVisibility(View.GONE);
                }
            }
        }
    }


    public final void applyWindowStyle() {

        // Returns early when there is no dialog or window, leaving the default styling in place.
        if (getDialog() == null) {
            return;
        }

        if (getDialog().getWindow() == null) {
            return;
        }

        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);

        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    public final void attachRatingListener() {
        ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating) {

                // A rating change after the activity has gone or is finishing is ignored.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                Intent intent = new Intent(getActivity(), SERatingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("bundle_quotation_request_id", quotationRequestId);
                bundle.putString("bundle_name", name);
                bundle.putFloat("rating", rating);
                if (electricianType != null) {
                    bundle.putString("electrician_type", electricianType);
                }
                // The image is passed on under profile_retailer, a different key from the incoming
                // profileImage_Retailer.
                bundle.putString("profile_retailer", profileImageRetailer);
                intent.putExtras(bundle);

                startActivity(intent);
                dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.layout_rating_bottom, container);

        ratingBar = view.findViewById(R.id.simpleRatingBar);
        nameText = view.findViewById(R.id.tv_name);
        smartIcon = view.findViewById(R.id.iv_smart_ele);

        // Safe to attach before loadArguments because the listener reads the fields only when the
        // rating changes.
        attachRatingListener();

        // Bundle reading
        loadArguments();

        applyWindowStyle();
        return view;
    }
}
