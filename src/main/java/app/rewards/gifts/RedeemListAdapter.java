/*
 * Binds vouchers to list rows that show an image, an optional condition line, a points label and a
 * redeem button. The row holder is an inner class, so it reads the adapter's activity, listener,
 * restriction flags and click timestamp directly, and all rows share them. updateUI sets the
 * button's state, colour and listener on every bind because holders are recycled. The two
 * restriction flags are set from outside through their setters and apply only to enabled vouchers,
 * after the tap handler is attached.
 */
package app.rewards.gifts;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.rewards.models.SERedeemListModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.CountryCodeProvider;

import androidx.core.content.ContextCompat;
import com.squareup.picasso.Callback;

import app.imageloader.NetworkImageLoader;


import java.util.List;

public class RedeemListAdapter extends RecyclerView.Adapter<RedeemListAdapter.RedeemViewHolder> {

    public class RedeemViewHolder extends RecyclerView.ViewHolder {

    public android.widget.ImageView couponImage;
    public android.widget.TextView redeemButton;
    public android.widget.TextView requiredPointsText;
    public android.widget.TextView conditionText;
    public androidx.cardview.widget.CardView cardView;
    public android.widget.LinearLayout actionButtons;

    public RedeemViewHolder(final View itemView) {
        super(itemView);
        couponImage = itemView.findViewById(R.id.iv_coupon_image);
        redeemButton = itemView.findViewById(R.id.tv_redeem);
        requiredPointsText = itemView.findViewById(R.id.tv_req_redeem);
        conditionText = itemView.findViewById(R.id.couponMessageTextView);
        cardView = itemView.findViewById(R.id.cv_main);
        actionButtons = itemView.findViewById(R.id.ll_action_button);
        // Shadow colour setters exist only from API 28, so on older devices the card keeps its
        // default shadows and background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cardView.setOutlineAmbientShadowColor(ContextCompat.getColor(cardView.getContext(), R.color.colorTransparent));
            cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.getContext(), R.color.colorTransparent));
            cardView.setOutlineSpotShadowColor(ContextCompat.getColor(cardView.getContext(), R.color.colorTransparent));
        }
        RetailUtils.applyTypefaceRecursively(itemView, "nunito-regular.ttf");
    }

    /**
     * Steps run in a fixed order: the shared parts first, then the disabled branch returns early,
     * and only enabled vouchers reach the tap handler and the two restriction checks.
     */
    public void updateUI(final SERedeemListModel model) {
        configureImage(model);

        // INVISIBLE rather than GONE keeps the buttons' space, so rows line up whether or not
        // actions are shown.
        actionButtons.setVisibility(actionVisible ? View.VISIBLE : View.INVISIBLE);

        // The condition line shows only for non-null, non-empty text; otherwise GONE removes it
        // from the layout.
        if (model.getCondition() != null && (model.getCondition() == null || !model.getCondition().isEmpty())) {
            conditionText.setVisibility(View.VISIBLE);
            conditionText.setText(model.getCondition());
        } else {
            conditionText.setVisibility(View.GONE);
        }

        // Re-enables the button first, since the disabled branch and both restriction checks below
        // may have disabled it on an earlier bind of this holder.
        redeemButton.setEnabled(true);

        // Disabled vouchers show the required amount and return early, after clearing the click
        // listener from an earlier bind on the recycled button.
        if (!model.getEnabled()) {
            redeemButton.setOnClickListener(null);
            redeemButton.setEnabled(false);
            redeemButton.setBackgroundColor(activity.getResources().getColor(R.color.colorTextBlack3));
            requiredPointsText.setVisibility(View.VISIBLE);
            StringBuilder required = new StringBuilder();
            // Disabled vouchers show the model's required amount, while enabled ones further down
            // show its points amount.
            required.append(RetailUtils.formatDecimalTwoPlaces(model.getM_requiredAmount()));
            required.append(" ");
            required.append(activity.getString(R.string.req_redeem_str));
            requiredPointsText.setText(required);
            return;
        }

        redeemButton.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click time lives in the adapter, so one tap blocks taps on every row for a
                // second: after an accepted tap at 5000 ms, a tap at 5600 ms is ignored, and
                // because ignored taps leave lastClickTime unchanged, one at 6100 ms is accepted.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (model != null){
                    listener.onVoucherSelected(model);
                }
            }
        });

        requiredPointsText.setVisibility(View.VISIBLE);
        requiredPointsText.setTextColor(Color.parseColor("#e47f00"));

        StringBuilder req = new StringBuilder();
        req.append(RetailUtils.formatDecimalTwoPlaces(""+model.getAmount()));
        req.append(" ");
        req.append(activity.getString(R.string.scratchviewpoints));
        requiredPointsText.setText(req);

        // Transactional restriction
        if (couponDisabledForNoTransaction){
            redeemButton.setBackgroundColor(activity.getResources().getColor(R.color.colorTextBlack3));
            redeemButton.setEnabled(false);
        }

        // Admin control restriction
        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("EGY")){
            if (!couponEnabledByAdminControl){
                redeemButton.setBackgroundColor(activity.getResources().getColor(R.color.colorTextBlack3));
                redeemButton.setEnabled(false);
            }
        }
    }

    /**
     * The address is the fixed voucher image folder followed by the model's file name; the same
     * banner placeholder shows while loading and when loading fails.
     */
    private void configureImage(final SERedeemListModel model) {
        StringBuilder url = new StringBuilder();
        url.append("https://app.example/images/vouchers/");
        url.append(model.getFile());

        NetworkImageLoader.getInstance(activity).load(url.toString())
                .error(R.drawable.ic_banner_placeholder)
                .placeholder(R.drawable.ic_banner_placeholder)
                .into(couponImage, new Callback() {
                    @Override
                    public void onSuccess() { }
                    @Override
                    public void onError() { }
                });
    }
    }

    public Activity activity;
    public List<SERedeemListModel> items;
    /**
     * Receives onVoucherSelected for accepted taps on enabled rows.
     */
    public ProgramGiftsFragment listener;
    public boolean actionVisible;
    public long lastClickTime = 0;
    /**
     * The defaults leave every enabled voucher redeemable until the setters below are called.
     */
    public boolean couponDisabledForNoTransaction = false;
    public boolean couponEnabledByAdminControl = true;

    public RedeemListAdapter(Activity activity, boolean actionVisible, ProgramGiftsFragment listener,
                             List<SERedeemListModel> items) {
        this.items = items;
        this.activity = activity;
        this.listener = listener;
        this.actionVisible = actionVisible;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RedeemViewHolder holder, int position) {
        SERedeemListModel model = items.get(position);
        // A null entry is not bound, so its row keeps whatever the recycled holder last displayed.
        if (model != null) {
            holder.updateUI(model);
        }
    }

    @Override
    public RedeemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_redeem_list_row, parent, false);
        return new RedeemViewHolder(v);
    }

    /**
     * Only stores the flag; rows already on screen keep their button state until they are bound
     * again.
     */
    public void setIsCouponDisabledForNoTransaction(boolean disabled){
        couponDisabledForNoTransaction = disabled;
    }

    public void setIsCouponEnabledByAdminControl(boolean enabled){
        couponEnabledByAdminControl = enabled;
    }
}
