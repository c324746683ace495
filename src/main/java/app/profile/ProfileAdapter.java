/*
 * Shows a list of profile rows in a RecyclerView, binding each ProfileItemModel to one inflated
 * row whose layout depends on the item's title, its item type and whether it carries a bitmap.
 * Card-type rows load a document image through an authorized Picasso built by RetailUtils. The
 * mobile-number row shows its verification state, and badge rows show the badge image and links.
 * The inner view holder uses the adapter's activity for fonts, dialogs and navigation, and for
 * sending a verification OTP through RetailApi; it locks touches on the activity window while that
 * request runs. Because holders are reused, onBindViewHolder first restores the divider, title,
 * details and card image before applying the rules for the row.
 */
package app.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.components.profilemanagement.SEProfileActivity;
import com.welvibex.retailexperienceapp.components.usermanagement.SEVerifyOTPActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import org.json.JSONObject;

import app.common.AnalyticsLogger;
import app.common.CountryCodeProvider;
import app.common.FeatureFlags;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

import app.dialogs.DialogUtils;
import app.api2.RetailApi;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import kotlin.Unit;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder> {

    /**
     * Host activity, used for string lookups, fonts, window flags, Glide and starting the OTP
     * screen; the click listeners also cast it to SEProfileActivity when it is one.
     */
    public Activity activity;
    /**
     * Rows to show; after construction every entry has a non-null title, which onBindViewHolder
     * relies on when it compares titles without a null check.
     */
    public ArrayList<ProfileItemModel> items;

    public ProfileAdapter(Activity activity, ArrayList<ProfileItemModel> items) {
        this.activity = activity;
        // Builds a fresh list and keeps only items with a non-null title, so the caller's list is
        // not held and later changes to it do not reach the adapter; for example items titled "A",
        // null and "B" give a count of 2.
        this.items = new ArrayList<>();
        for (ProfileItemModel item : items) {
            if (item.getItemTitle() != null) {
                this.items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ProfileAdapter.ProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View contactView = inflater.inflate(R.layout.profiledescription, parent, false);
        return new ProfileViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(final ProfileAdapter.ProfileViewHolder viewHolder, final int position) {

        // Only the last row hides the first divider here; the card, address and warning branches
        // below may override both dividers for their own row.
        viewHolder.lineDivider.setVisibility(position == items.size() - 1 ? View.GONE
                : View.VISIBLE);
        // These resets are needed because a recycled holder may still have its title, details or
        // card image hidden by the item it showed before.
        viewHolder.titleView.setVisibility(View.VISIBLE);
        viewHolder.detailsView.setVisibility(View.VISIBLE);
        viewHolder.dsdCardImage.setVisibility(View.GONE);
        final ProfileItemModel item = items.get(position);
        if (item != null) {
            // Rows with a bitmap show it in the side image; the item type then decides whether a
            // remote card image replaces it or appears beside it.
            if (item.bitmapImage != null) {
                viewHolder.profileItemImage.setVisibility(View.VISIBLE);
                viewHolder.profileItemImage.setImageBitmap(item.bitmapImage);
                if (item.getItemType() != null) {                                       // Aadhar or DSD Card | GST Card
                    ImageView imageView_DSD = viewHolder.dsdCardImage;

                    //THA changes
                    if (item.getItemType().equals("ID Card") || item.getItemType().equals("PAN Card")) {
                        // An ID Card row is blanked out entirely, dividers included, when the
                        // app's country ISO is "THA" and the user is not an electrician. Any other
                        // ID Card or PAN Card row loads the card image from the files endpoint by
                        // fileName and keeps the bitmap visible beside it.
                        if (item.getItemType().equals("ID Card") && SERetailApp.getInstance().getCountryIso().equals("THA") && !RetailUtils.isElectricianUser()) {
                            viewHolder.profileItemImage.setVisibility(View.GONE);
                            viewHolder.dsdCardImage.setVisibility(View.GONE);
                            viewHolder.titleView.setVisibility(View.GONE);
                            viewHolder.detailsView.setVisibility(View.GONE);
                            viewHolder.lineDivider.setVisibility(View.GONE);
                            viewHolder.lineDivider2.setVisibility(View.GONE);
                        } else {
                            imageView_DSD.setVisibility(View.VISIBLE);
                            String url= "https://app.example/api/v3/files/" + item.fileName;
                            RetailUtils.createAuthorizedPicasso(imageView_DSD.getContext()).load(url).placeholder(R.drawable.ic_loadingimage).into(imageView_DSD);
                        }
                    }
                    // DSD, Aadhar and GST rows swap the side bitmap for the remote card image;
                    // profileItemImage becomes INVISIBLE rather than GONE, so it still takes up
                    // its space in the layout.
                    if (item.getItemType().equals("DSD Card") ||
                            item.getItemType().equals("Aadhar Card") ||
                            item.getItemType().equals("GST")) {
                        imageView_DSD.setVisibility(View.VISIBLE);
                        viewHolder.profileItemImage.setVisibility(View.INVISIBLE);
                        String url= "https://app.example/api/v3/files/" + item.fileName;
                        RetailUtils.createAuthorizedPicasso(imageView_DSD.getContext()).load(url).placeholder(R.drawable.ic_loadingimage).into(imageView_DSD);
                        // The divider depends on the next row: if that row is GST, the first
                        // divider shows and the second is hidden, otherwise the reverse. For
                        // example a DSD Card at position 2 followed by a GST item at position 3
                        // keeps lineDivider, while that GST row, if it is last, gets lineDivider2.
                        if ((items.size() > position + 1 && (items.get(position + 1).getItemType() != null
                                && items.get(position + 1).getItemType().equals("GST")))) {
                            viewHolder.lineDivider2.setVisibility(View.GONE);
                            viewHolder.lineDivider.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.lineDivider.setVisibility(View.GONE);
                            viewHolder.lineDivider2.setVisibility(View.VISIBLE);
                        }


                    }
                    // Address rows use only the second divider.
                    if (item.getItemType().equals("Address")) {

                        viewHolder.lineDivider.setVisibility(View.GONE);
                        viewHolder.lineDivider2.setVisibility(View.VISIBLE);
                    }

                }

            } else {
                // Without a bitmap the side image is hidden but keeps its space.
                viewHolder.profileItemImage.setVisibility(View.INVISIBLE);

                /**
                 * Case: if it is Warning Message.
                 */
                if (item.getItemType() != null && item.getItemType().equalsIgnoreCase("warningMessage")) {

                    // Warning message rows show only the title, coloured from the item's
                    // colorResId at 13sp, with dividers, details and badge links hidden.
                    viewHolder.lineDivider.setVisibility(View.GONE);
                    viewHolder.lineDivider2.setVisibility(View.GONE);
                    viewHolder.detailsView.setVisibility(View.GONE);

                    viewHolder.titleView.setText(item.getItemTitle());
                    viewHolder.titleView.setTextColor(ContextCompat.getColor(viewHolder.titleView.getContext(), item.getColorResId()));
                    viewHolder.titleView.setTextSize(13);

                    viewHolder.viewBadgeLink.setVisibility(View.GONE);
                    viewHolder.downloadCertLink.setVisibility(View.GONE);

                    // Returns early so none of the generic text, mobile number or badge handling
                    // below runs for this row.
                    return;
                }
            }
            // The title is forced onto one line, and the details come from itemDetails; the
            // mobile-number branch below may replace them with the new number.
            viewHolder.titleView.setSingleLine(true);
            viewHolder.detailsView.setText(item.itemDetails);
            // Each row that reaches here hides the warning icon and verify link, so only the
            // mobile-number branch can show them.
            viewHolder.warningImage.setVisibility(View.GONE);
            viewHolder.verifyNumberLink.setVisibility(View.GONE);
            // The UPI row is found by comparing its title with the localized upi_hint string, and
            // it gets a fixed UPI icon loaded by Glide into the side image.
            if (item.getItemTitle() != null && item.getItemTitle().equals(activity.getString(R.string.upi_hint))) {
                viewHolder.titleView.setText(item.getItemTitle());
                viewHolder.detailsView.setText(item.itemDetails);
                viewHolder.profileItemImage.setVisibility(View.VISIBLE);
                Glide.with(activity).load(R.drawable.ic_upi_icon).into(viewHolder.profileItemImage);
                viewHolder.lineDivider2.setVisibility(View.VISIBLE);
            }
            // The mobile number row always shows the warning icon view; its drawable and the
            // verify link depend on the verification flags below.
            if (item.getItemTitle() != null && item.getItemTitle().equals(activity.getString(R.string.mobilenumbertitle))) {
                viewHolder.titleView.setText(item.itemTitle);
                viewHolder.warningImage.setVisibility(View.VISIBLE);
                // When the old number is not verified, neither drawable is set, so the icon keeps
                // whatever image it currently holds.
                if (item.isOldNumberVerified) {

                    // The labeled block lets a pending new number skip the tick icon. With a
                    // non-empty newMobileDetails and isNewNumberVerified false, the details show
                    // the new number, the warning drawable and verify link appear and an analytics
                    // event is logged. If the new number is already verified, the break leaves the
                    // icon unchanged, and with no new number the tick drawable is set.
                    newNumberCheck:
                    {
                        if (item.newMobileDetails != null && !item.newMobileDetails.isEmpty()) {
                            if (!item.isNewNumberVerified) {

                                viewHolder.detailsView.setText(item.newMobileDetails);
                                viewHolder.warningImage.setImageResource(R.drawable.ic_warning);
                                viewHolder.verifyNumberLink.setVisibility(View.VISIBLE);

                                logNumberChangedEvent();

                            }
                            break newNumberCheck;
                        }
                        viewHolder.warningImage.setImageResource(R.drawable.ic_rewardstick);
                    }
                }

                // When the IDMS feature flag is on, the icon and verify link are hidden whatever
                // the checks above decided.
                if (FeatureFlags.isFeatureEnabled("IS_IDMS_ENABLED")) {
                    viewHolder.warningImage.setVisibility(View.GONE);
                    viewHolder.verifyNumberLink.setVisibility(View.GONE);
                }
            }

            // A tax number row with a fileName shows the remote file in the card image and leaves
            // the title text unset for this bind; without a fileName it shows the title like other
            // rows.
            if (item.getItemTitle().equals(activity.getString(R.string.taxNumberTitle))) {
                if (null != item.fileName){
                    viewHolder.dsdCardImage.setVisibility(View.VISIBLE);
                    viewHolder.profileItemImage.setVisibility(View.INVISIBLE);
                    String url= "https://app.example/api/v3/files/" + item.fileName;
                    RetailUtils.createAuthorizedPicasso(viewHolder.dsdCardImage.getContext()).load(url).placeholder(R.drawable.ic_loadingimage).into(viewHolder.dsdCardImage);
                }else{
                    viewHolder.titleView.setText(item.itemTitle);
                }

            } else {
                viewHolder.titleView.setText(item.itemTitle);
            }



            /**
             * Case: if it is profile badges.
             */
            if (item.getItemTitle() != null) {
                // Badge rows show the item's subTitle in place of the title and load imageUrl into
                // the side image; every other titled row hides the badges layout, so a recycled
                // badge row does not keep its links.
                if (item.getItemTitle().equals(activity.getString(R.string.badges_certificates_string))) {

                    String badgeUrl = item.getImageUrl();
                    String subTitle = item.getSubTitle();
                    new StringBuilder().append("ImageURL: " + badgeUrl);
                    new StringBuilder().append("SubTitle: " + subTitle);

                    viewHolder.titleView.setText(subTitle);

                    viewHolder.profileItemImage.setVisibility(View.VISIBLE);
                    RetailUtils.createAuthorizedPicasso(viewHolder.profileItemImage.getContext()).load(badgeUrl).placeholder(R.drawable.ic_loadingimage).into(viewHolder.profileItemImage);

                    viewHolder.badgesLayout.setVisibility(View.VISIBLE);

                } else {
                    viewHolder.badgesLayout.setVisibility(View.GONE);
                }
            }
        }

    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * @ViewHolderPattern
     * This class keeps reference to all
     * the things in the view
     */
    public class ProfileViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, detailsView;
        public ImageView dsdCardImage;
        public ImageView profileItemImage;
        public ImageView warningImage;
        public TextView verifyNumberLink;
        public View lineDivider;
        public View lineDivider2;
        /**
         * Spinner shown while the support number is fetched or an OTP request runs.
         */
        public ProgressBar progressBar;

        public TextView viewBadgeLink;
        public TextView downloadCertLink;
        public RelativeLayout badgesLayout;

        /**
         * Looks up all row views once, underlines the verify link and hides the warning icon and
         * link until onBindViewHolder decides otherwise; as an inner class the holder reads the
         * adapter's activity.
         */
        public ProfileViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.profileItemtitle);
            detailsView = (TextView) itemView.findViewById(R.id.profileItemdetails);
            dsdCardImage = (ImageView) itemView.findViewById(R.id.id_dsd_card);
            profileItemImage = (ImageView) itemView.findViewById(R.id.profileItemImage);
            warningImage = (ImageView) itemView.findViewById(R.id.warningImageView);
            verifyNumberLink = (TextView) itemView.findViewById(R.id.verifyNumberLink);
            verifyNumberLink.setPaintFlags(verifyNumberLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            warningImage.setVisibility(View.GONE);
            verifyNumberLink.setVisibility(View.GONE);
            lineDivider = itemView.findViewById(R.id.lineDivider);
            lineDivider2 = itemView.findViewById(R.id.lineDivider2);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_loading_progress);

            badgesLayout = (RelativeLayout) itemView.findViewById(R.id.rl_badges_cert);
            RelativeLayout viewBadgeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout_ViewBadge);
            // The font is loaded from assets for each new holder rather than shared between
            // holders.
            Typeface fontFace = Typeface.createFromAsset(activity.getAssets(),
                    "nunito-regular.ttf");
            titleView.setTypeface(fontFace);
            detailsView.setTypeface(fontFace);
            verifyNumberLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Country code "IND" sends the tap to a dialog that shows a support number,
                    // fetched while this row's progress bar spins. Other countries send an OTP to
                    // the number currently in detailsView, which for a pending change is
                    // newMobileDetails.
                    if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND")) {
                        DialogUtils.helper.fetchCallSupportNumber((success, response) -> {
                            String supportNumber = "";
                            // A failed fetch or an empty response leaves the number as an empty
                            // string, which the dialog still shows.
                            if (success && !response.toString().isEmpty()) {
                                supportNumber = response.toString();
                            }
                            String supportNumberFinal = supportNumber;
                            DialogUtils.helper.showLinkInfoDialog(activity, activity.getString(R.string.verificationnote_str_title), activity.getString(R.string.message_reach_to_support, supportNumberFinal), supportNumberFinal, activity.getString(R.string.OK), "", x -> { });

                        }, progressBar);
                    } else {
                        sendOtp(detailsView.getText().toString());
                    }
                }
            });

            viewBadgeLink = (TextView) itemView.findViewById(R.id.tv_view_badge);
            downloadCertLink = (TextView) itemView.findViewById(R.id.tv_download_cert);

            /**
             * Hiding for other users except for Electrician ...
             */
            if (!RetailUtils.isElectricianUser()) {
                // The download certificate link is hidden at creation for non-electrician users,
                // and nothing in this adapter shows it again.
                downloadCertLink.setVisibility(View.GONE);
            }

            // Opens badges through the electrician or retailer fragment of the hosting
            // SEProfileActivity, chosen by user type; taps from any other activity do nothing.
            viewBadgeLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity instanceof SEProfileActivity) {
                        if (activity instanceof SEProfileActivity) {
                            if (RetailUtils.isElectricianUser()) {
                                ((SEProfileActivity) activity).getElectricianFragment().openBadges();
                            } else {
                                ((SEProfileActivity) activity).getRetailerFragment().showBadges();
                            }
                        }
                    }
                }
            });

            /**
             * Click Listener for Download Certificate.
             */
            downloadCertLink.setOnClickListener(new View.OnClickListener() {

                // Certificate download always goes through the electrician fragment; taps outside
                // an SEProfileActivity do nothing.
                @Override
                public void onClick(View v) {
                    if (activity instanceof SEProfileActivity) {
                        /**
                         * Valid only for Electrician Users.
                         */
                        if (activity instanceof SEProfileActivity) {
                            ((SEProfileActivity) activity).getElectricianFragment().downloadCertificate();
                        }
                    }
                }
            });
        }

        //region Verification OTP

        public final void showProgress() {
            // FLAG_NOT_TOUCHABLE on the activity window blocks all touches until hideProgress
            // clears it, so every path out of a request must call hideProgress.
            if (activity == null)
                return;
            progressBar.setVisibility(View.VISIBLE);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        public final void hideProgress() {
            if (activity == null)
                return;
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            progressBar.setVisibility(View.GONE);
        }

        /**
         * Requests an OTP for userName and, when the JSON reply has a "success" key, opens
         * SEVerifyOTPActivity for a result with request code 101, so the activity's result handler
         * gets the outcome. It returns quietly when there is no activity and shows a toast without
         * calling the API when there is no network.
         */
        public final void sendOtp(final String userName) {
            if (activity == null)
                return;

            // The keyboard is hidden before the progress overlay locks touches.
            RetailUtils.hideKeyboard(activity.getWindow().getDecorView().getRootView(), activity);
            if (!RetailUtils.isNetworkAvailable(activity)) {
                Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            try {
                showProgress();

                // The call is enqueued, so the callbacks run later and the touch lock stays until
                // one of them runs.
                RetailApi.getInstance().sendOtpToMobile(userName).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // Progress is cleared before parsing, so the window is unlocked even
                            // when the body turns out to be unusable.
                            hideProgress();
                            if (response.isSuccessful()) {
                                String jsonString = response.body().string();
                                // Only the presence of the "success" key is checked, not its
                                // value; a successful reply without that key does nothing visible.
                                if (new JSONObject(jsonString).has("success")) {
                                    Intent intent = new Intent(activity,
                                            SEVerifyOTPActivity.class);
                                    intent.putExtra("bundle_usename_mobile", userName);
                                    activity.startActivityForResult(intent, 101);
                                }
                            } else {
                                // Error bodies are parsed as JSON and only an "error" field is
                                // shown; error bodies without that field produce no message.
                                JSONObject json = new JSONObject(response.errorBody().string().trim());
                                if (json.has("error")) {
                                    Toast.makeText(activity, json.getString("error"),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            // Parsing or body errors land here; calling hideProgress again only
                            // clears the flag and hides the spinner once more.
                            hideProgress();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Network failures unlock the window and show a generic error toast.
                        hideProgress();
                        Toast.makeText(activity, activity.getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //endregion
    }

    /**
     * Logs a fixed analytics event; because onBindViewHolder calls it, each bind of a row with an
     * unverified new number counts once, including rebinds after scrolling.
     */
    public final void logNumberChangedEvent() {
        String itemId = "numberchanged";
        String itemName = "Number of times mobile number switched";
        String contentType = "Number of times mobile number switched";
        AnalyticsLogger.logContentSelected(itemId, itemName, contentType);
    }


}
