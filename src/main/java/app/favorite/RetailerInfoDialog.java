/*
 * Shows a popup anchored to the bottom of the screen for the retailer last tapped on the map.
 * Every detail comes from RetailerListFragment's static selection fields, which must be filled
 * before the dialog is shown, and the host must be a MapTabActivity because it is cast to one
 * throughout. onCreateDialog fills in the name, star rating, distance and, for country code IDN, a
 * membership badge. It then wires a checkbox that adds the retailer to, or removes it from, the
 * activity's list of at most three and reports each change to the optional listener. The remaining
 * actions open the dialer, a chat screen, a profile screen or the activity's confirmation step,
 * and onStart sizes the window.
 */
package app.favorite;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.components.chat.SEChatActivity;
import com.welvibex.retailexperienceapp.components.chat.SEChatManager;
import com.welvibex.retailexperienceapp.map.ActivityRetailProfile;
import com.welvibex.retailexperienceapp.map.MapTabActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.CountryCodeProvider;
import app.database.RetailDatabaseHelper;

public class RetailerInfoDialog extends DialogFragment {

    /**
     * Optional. When null, checkbox changes still update the activity's list, but no pin is
     * recoloured.
     */
    public RetailerSelectionListener listener;
    public LinearLayout messageLayout, callLayout, membershipLayout, profileLayout;
    public TextView membershipView, nameView, locationView, ratingView, distanceView, quoteButton;
    public ImageView membershipImage, ratingStarImage;
    public CheckBox selectionCheckBox;
    /**
     * Holds [longitude, latitude] of the selected marker in that order, and is passed unchanged to
     * the profile screen.
     */
    public double[] coordinates;
    public String countryCode;

    public void setListener(RetailerSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = this.getActivity();
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflates with a throwaway parent and attachToRoot false, so the layout's own params
        // resolve without attaching the view anywhere. The view becomes the dialog's content at
        // the end.
        final View layout = inflater.inflate(R.layout.fragment_dialog, new LinearLayout(getActivity()), false);

        membershipLayout = (LinearLayout) layout.findViewById(R.id.ll_membership);
        membershipView = (TextView) layout.findViewById(R.id.tv_membership);
        membershipImage = (ImageView) layout.findViewById(R.id.iv_membership);
        nameView = (TextView) layout.findViewById(R.id.tv_retailer);
        locationView = (TextView) layout.findViewById(R.id.tv_location);
        messageLayout = (LinearLayout) layout.findViewById(R.id.ll_message);
        TextView messageTextView = (TextView) layout.findViewById(R.id.tv_message);
        callLayout = (LinearLayout) layout.findViewById(R.id.ll_call);
        TextView callTextView = (TextView) layout.findViewById(R.id.tv_call);
        ratingView = (TextView) layout.findViewById(R.id.tv_rating);
        distanceView = (TextView) layout.findViewById(R.id.tv_distance);
        selectionCheckBox = layout.findViewById(R.id.cb_selection);
        quoteButton = layout.findViewById(R.id.tv_get_quote);
        profileLayout = layout.findViewById(R.id.ll_dialog_click);
        ratingStarImage = layout.findViewById(R.id.image_star_rating);

        nameView.setText(RetailerListFragment.selectedName);
        locationView.setText("");
        ratingView.setText(RetailerListFragment.selectedRating);
        distanceView.setText(RetailerListFragment.selectedDistance);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        selectionCheckBox.setOnCheckedChangeListener(null);
        // selectedRating must parse as a number, or parseDouble throws NumberFormatException. The
        // ranges are: 0 gives star_0, (0,1] star_1, (1,2] star_2, (2,3] star_3, both (3,4] and
        // (4,5) star_4, and exactly 5 star_5. For example, 4.6 shows star_4. Negative values and
        // values above 5 match no branch and keep the layout's default image.
        if (Double.parseDouble(RetailerListFragment.selectedRating) == 0) {
            ratingStarImage.setImageResource(R.drawable.star_0);
        }
        if (Double.parseDouble(RetailerListFragment.selectedRating) > 0 && Double.parseDouble(RetailerListFragment.selectedRating) <= 1) {
            ratingStarImage.setImageResource(R.drawable.star_1);
        }
        if (Double.parseDouble(RetailerListFragment.selectedRating) > 1 && Double.parseDouble(RetailerListFragment.selectedRating) <= 2) {
            ratingStarImage.setImageResource(R.drawable.star_2);
        }
        if (Double.parseDouble(RetailerListFragment.selectedRating) > 2 && Double.parseDouble(RetailerListFragment.selectedRating) <= 3) {
            ratingStarImage.setImageResource(R.drawable.star_3);
        }
        if (Double.parseDouble(RetailerListFragment.selectedRating) > 3 && Double.parseDouble(RetailerListFragment.selectedRating) <= 4) {
            ratingStarImage.setImageResource(R.drawable.star_4);
        }
        if (Double.parseDouble(RetailerListFragment.selectedRating) > 4 && Double.parseDouble(RetailerListFragment.selectedRating) < 5) {
            ratingStarImage.setImageResource(R.drawable.star_4);
        }

        if (Double.parseDouble(RetailerListFragment.selectedRating) == 5) {
            ratingStarImage.setImageResource(R.drawable.star_5);
        }
        // The badge is filled only for IDN with a non-empty title. The title picks the tier icon,
        // the text colour and the label. A snippet without a "$" part leaves the title empty, so
        // the row keeps its layout default.
        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IDN")) {
            if (RetailerListFragment.selectedMembership != null && !TextUtils.isEmpty(RetailerListFragment.selectedMembership.getTitle())) {
                membershipLayout.setVisibility(View.VISIBLE);
                membershipImage.setImageResource(RetailUtils.getTierDrawable(RetailerListFragment.selectedMembership.getTitle()));
                membershipView.setTextColor(activity.getResources().getColor(RetailUtils.getTierColor(RetailerListFragment.selectedMembership.getTitle())));
                membershipView.setText(RetailerListFragment.selectedMembership.getTitle());
            }
        }

        // Uses the same [longitude, latitude] order as the retailer coordinate arrays, so the
        // profile screen gets the layout it would get from the API data.
        double dataToSend[] = {RetailerListFragment.selectedLocation.longitude, RetailerListFragment.selectedLocation.latitude};
        coordinates = dataToSend;
        // The saved state is applied before the listener below is attached, so restoring an
        // already chosen retailer doesn't call addRetailer or notify the listener.
        selectionCheckBox.setChecked(((MapTabActivity) getActivity()).containsRetailer(RetailerListFragment.selectedId));
        if (selectionCheckBox.isChecked())
            quoteButton.setVisibility(View.VISIBLE);
        selectionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking adds the retailer when there is room. Unchecking removes selectedId
                // from the activity's list, hides the quote button and notifies the listener with
                // false.
                if (isChecked) {
                    // Caps the list at three: a fourth check shows the activity's error and
                    // reverts the box. Calling setChecked(false) inside this listener runs it
                    // again with isChecked false, so the unchecking branch also runs for this id.
                    if (((MapTabActivity) getActivity()).getRetailerList().size() >= 3) {
                        ((MapTabActivity) getActivity()).showMaxRetailerError();
                        selectionCheckBox.setSelected(false);
                        selectionCheckBox.setChecked(false);
                        quoteButton.setVisibility(View.INVISIBLE);
                    } else {
                        // Adds the retailer only if it is absent. Otherwise a toast is shown and
                        // the box is reverted the same way as above.
                        if (!((MapTabActivity) getActivity()).containsRetailer(RetailerListFragment.selectedId)) {
                            ((MapTabActivity) getActivity()).addRetailer(RetailerListFragment.selectedId, RetailerListFragment.selectedName);
                            quoteButton.setVisibility(View.VISIBLE);
                            if (listener != null) {
                                listener.onRetailerChecked(RetailerListFragment.selectedId, true);
                            }
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.retaileraddedwarning), Toast.LENGTH_SHORT).show();
                            selectionCheckBox.setSelected(false);
                            selectionCheckBox.setChecked(false);
                            quoteButton.setVisibility(View.INVISIBLE);
                            if (listener != null) {
                                listener.onRetailerChecked(RetailerListFragment.selectedId, false);
                            }
                        }
                    }

                } else {
                    ((MapTabActivity) getActivity()).removeRetailer(RetailerListFragment.selectedId);
                    quoteButton.setVisibility(View.INVISIBLE);
                    if (listener != null) {
                        listener.onRetailerChecked(RetailerListFragment.selectedId, false);
                    }
                }
            }
        });
        // The quote button is visible only while this retailer is checked, and it hands over to
        // the activity's confirmation step.
        quoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MapTabActivity) getActivity()).openConfirmation();
            }
        });


        // Read once when the dialog is built, and used later by the call handler.
        countryCode = CountryCodeProvider.getCountryCode();
        callLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but doesn't place the
                // call. For VNM, "+84" is prefixed: "912345678" becomes "tel:+84912345678". Other
                // countries dial the stored number as is.
                Intent callintent = new Intent(Intent.ACTION_DIAL);
                if (countryCode.equalsIgnoreCase("VNM")) {
                    callintent.setData(Uri.parse("tel:+84" + RetailerListFragment.selectedMobile));
                } else {
                    callintent.setData(Uri.parse("tel:" + RetailerListFragment.selectedMobile));
                }
                startActivity(callintent);
            }
        });

        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sender and receiver must be set on the chat manager before the chat screen
                // starts. The receiver is the user field decoded from the marker snippet, and the
                // screen title is the retailer name.
                SEChatManager.getInstance().setSenderID(RetailDatabaseHelper.getInstance().getUserId());
                SEChatManager.getInstance().setRecieverID(RetailerListFragment.selectedUser);
                Intent intent = new Intent(SERetailApp.getInstance(), SEChatActivity.class);
                intent.putExtra("BUNDLE_SCREEN_TITLE", RetailerListFragment.selectedName);
                startActivity(intent);
            }
        });

        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the retailer id, the [longitude, latitude] array, the user and the mobile
                // as extras to the profile screen.
                Intent intent = new Intent(SERetailApp.getInstance(), ActivityRetailProfile.class);
                intent.putExtra("RETAILERUSERID", RetailerListFragment.selectedId);
                intent.putExtra("RETAILERCORDINATES", coordinates);
                intent.putExtra("RETAILERUSER", RetailerListFragment.selectedUser);
                intent.putExtra("RETAILERMOBILE", RetailerListFragment.selectedMobile);
                startActivity(intent);
            }
        });
        // A plain Dialog with no title and a transparent background, so only the inflated layout
        // is visible. The typeface is applied to the whole view tree before it becomes the
        // content.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RetailUtils.applyTypefaceRecursively(layout, "nunito-regular.ttf");
        dialog.setContentView(layout);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window is sized here, once the dialog exists, to full width at the bottom with
            // height fitted to its content. getDialog is null when the fragment isn't shown as a
            // dialog.
            getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


}
