/*
 * RecyclerView adapter that lists favourite retailers inside MapTabActivity, binding the name,
 * rating, address, distance and a star image for each row. Each row's checkbox adds the retailer
 * to the activity's selection or removes it, with a cap of three. Other areas of the row open
 * chat, the retailer profile, the phone dialer or map navigation. The activity passed in must be a
 * MapTabActivity, because the bind and click code casts it. Building the adapter logs a
 * content-selected analytics event naming the screen, and taps on the dialer log another.
 */
package app.retailers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.chat.SEChatActivity;
import com.welvibex.retailexperienceapp.components.chat.SEChatManager;
import com.welvibex.retailexperienceapp.map.ActivityRetailProfile;
import com.welvibex.retailexperienceapp.map.MapTabActivity;
import com.welvibex.retailexperienceapp.map.model.FavoriteDetails;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.AnalyticsLabels;
import app.common.AnalyticsLogger;
import app.common.CountryCodeProvider;
import app.common.SessionState;

import java.util.List;

import app.database.RetailDatabaseHelper;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.RetailerViewHolder> {

    /**
     * Rows are bound by position from this list, and getItemCount returns its size.
     */
    public List<FavoriteDetails> favorites;
    public Activity activity;

    /**
     * Construction itself logs the analytics event. For example, screen name Favorites gives
     * content type "Favorites Retailers selected from Favorites".
     */
    public FavoritesAdapter(List<FavoriteDetails> data, Activity activity, String screenNamne) {
        this.favorites = data;
        this.activity = activity;
        logRetailerSelected(screenNamne);

    }

    @Override
    public RetailerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = layoutInflater.inflate(R.layout.list_details, parent, false);
        return new RetailerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RetailerViewHolder holder, int position) {
        // The listeners below capture this favorite, so each one acts on the retailer bound at
        // this position.
        final FavoriteDetails favorite = favorites.get(position);
        holder.nameView.setText(favorite.getName());
        holder.ratingView.setText(favorite.getRating());
        holder.addressView.setText(favorite.getAddress());
        holder.distanceView.setText(favorite.getDistance());

        // Long names are kept to one line and truncated with an ellipsis at the end.
        holder.nameView.setSingleLine(true);
        holder.nameView.setEllipsize(TextUtils.TruncateAt.END);

        // The old listener is cleared first, so restoring a recycled row's checked state does not
        // fire it and add or remove a retailer.
        holder.selectionBox.setOnCheckedChangeListener(null);
        // The checked state comes from the activity's selection, not from the row, so it survives
        // recycling.
        holder.selectionBox.setChecked(((MapTabActivity) activity).containsRetailer(favorite.get_id()));

        // The rating string is parsed as a double for every check, so a non-numeric rating throws
        // NumberFormatException. For example, 2.5 selects star_3, 4.5 selects star_4 and 5 selects
        // star_5.
        if (favorite.getRating() != null) {
            if (Double.parseDouble(favorite.getRating()) == 0) {
                holder.starRating.setImageResource(R.drawable.star_0);
            }
            if (Double.parseDouble(favorite.getRating()) > 0 && Double.parseDouble(favorite.getRating()) <= 1) {
                holder.starRating.setImageResource(R.drawable.star_1);
            }
            if (Double.parseDouble(favorite.getRating()) > 1 && Double.parseDouble(favorite.getRating()) <= 2) {
                holder.starRating.setImageResource(R.drawable.star_2);
            }
            if (Double.parseDouble(favorite.getRating()) > 2 && Double.parseDouble(favorite.getRating()) <= 3) {
                holder.starRating.setImageResource(R.drawable.star_3);
            }
            if (Double.parseDouble(favorite.getRating()) > 3 && Double.parseDouble(favorite.getRating()) <= 4) {
                holder.starRating.setImageResource(R.drawable.star_4);
            }
            if (Double.parseDouble(favorite.getRating()) > 4 && Double.parseDouble(favorite.getRating()) < 5) {
                holder.starRating.setImageResource(R.drawable.star_4);
            }
            if (Double.parseDouble(favorite.getRating()) == 5) {
                holder.starRating.setImageResource(R.drawable.star_5);
            }
        }
        // The membership badge is handled only for country code IDN; its text colour and icon are
        // chosen from the tier title by RetailUtils.
        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IDN")) {
            if (favorite.getMemberShip() != null && !TextUtils.isEmpty(favorite.getMemberShip().getTitle())) {
                holder.getMembershipLayout(holder).setVisibility(View.VISIBLE);
                holder.membershipText.setText(favorite.getMemberShip().getTitle());
                holder.membershipText.setTextColor(activity.getResources().getColor(RetailUtils.getTierColor(favorite.getMemberShip().getTitle())));
                holder.membershipIcon.setImageResource(RetailUtils.getTierDrawable(favorite.getMemberShip().getTitle()));
            } else {
                holder.getMembershipLayout(holder).setVisibility(View.GONE);
            }
        }

        // Attached after setChecked above, so only user changes and the programmatic unchecks
        // inside this listener reach it.
        holder.selectionBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MapTabActivity mapTabActivity = (MapTabActivity) getActivity(FavoritesAdapter.this);
                if (isChecked) {
                    // With three retailers already selected, the new check is undone and the
                    // activity shows its maximum-retailers error.
                    if (mapTabActivity.getRetailerList().size() >= 3) {
                        ((MapTabActivity) getActivity(FavoritesAdapter.this)).showMaxRetailerError();
                        holder.selectionBox.setSelected(false);
                        // Unchecking here calls this listener again with isChecked false, which
                        // takes the else branch and calls removeRetailer for this id.
                        holder.selectionBox.setChecked(false);
                    } else {
                        // Duplicate guard: a retailer already in the selection is not added twice;
                        // the check is undone and a warning toast is shown.
                        if (!((MapTabActivity) getActivity(FavoritesAdapter.this)).containsRetailer(favorite.get_id())) {
                            ((MapTabActivity) getActivity(FavoritesAdapter.this)).addRetailer(favorite.get_id(), favorite.getName());
                        } else {
                            holder.selectionBox.setSelected(false);
                            holder.selectionBox.setChecked(false);
                            Toast.makeText(getActivity(FavoritesAdapter.this), getActivity(FavoritesAdapter.this).getString(R.string.retaileraddedwarning), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // An uncheck removes the retailer by its id from the activity's selection.
                    mapTabActivity.removeRetailer(favorite.get_id());
                }
            }
        });

        // When the session flag is set, the message action is hidden; its click listener is still
        // attached below.
        if (SessionState.isFlagSet()) {
            holder.getMessageLayout(holder).setVisibility(View.GONE);
        }

        holder.getMessageLayout(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The chat manager singleton receives the logged-in user's id as sender and the
                // retailer's user as receiver before the chat screen starts, with the retailer's
                // name as the screen title.
                SEChatManager.getInstance().setSenderID(RetailDatabaseHelper.getInstance().getUserId());
                SEChatManager.getInstance().setRecieverID(favorite.getUser());
                Intent chatIntent = new Intent(getActivity(FavoritesAdapter.this), SEChatActivity.class);
                chatIntent.putExtra("BUNDLE_SCREEN_TITLE", favorite.getName());
                getActivity(FavoritesAdapter.this).startActivity(chatIntent);
            }
        });
        holder.getDetailsLayout(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile screen receives the coordinates, user, id and mobile number under
                // these extra keys.
                Intent intent = new Intent(getActivity(FavoritesAdapter.this), ActivityRetailProfile.class);
                intent.putExtra("RETAILERCORDINATES", favorite.getCoordinates());
                intent.putExtra("RETAILERUSER", favorite.getUser());
                intent.putExtra("RETAILERUSERID", favorite.get_id());
                intent.putExtra("RETAILERMOBILE", favorite.getMobile());
                getActivity(FavoritesAdapter.this).startActivity(intent);
            }
        });

        holder.getCallLayout(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // holder.country was read when the holder was created. For VNM, mobile 912345678
                // becomes tel:+84912345678; other countries use the number as stored.
                if (holder.country.equalsIgnoreCase("VNM")) {
                    intent.setData(Uri.parse("tel:+84" + favorite.getMobile()));
                } else {
                    intent.setData(Uri.parse("tel:" + favorite.getMobile()));
                }
                getActivity(FavoritesAdapter.this).startActivity(intent);
                trackCallTap(FavoritesAdapter.this);
            }
        });

        holder.getNavLayout(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The query puts index 1 before index 0 to form lat,lng, so the coordinates array
                // holds longitude first.
                Uri gmmIntentUri = Uri.parse("google.navigation:q=" + favorite.getCoordinates()[1] + "," + favorite.getCoordinates()[0]);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Setting the package sends the intent straight to the maps app instead of showing
                // a chooser.
                mapIntent.setPackage("com.google.android.apps.maps");
                getActivity(FavoritesAdapter.this).startActivity(mapIntent);
            }
        });
    }

    /**
     * Static accessor through which the anonymous listeners reach the adapter's activity.
     */
    public static Activity getActivity(FavoritesAdapter favoritesAdapter) {
        return favoritesAdapter.activity;
    }

    /**
     * Delegates to logCallDialerTap on the given adapter; it runs after the dialer intent has been
     * started.
     */
    public static void trackCallTap(FavoritesAdapter favoritesAdapter) {
        favoritesAdapter.logCallDialerTap();

    }

    public final void logCallDialerTap() {
        // Logs a fixed content-selected event for every dialer tap from these lists.
        AnalyticsLogger.logContentSelected("call_made_from_retailers_shown_recommended_or_favourtie_page", "Number of times Call Dialer is tapped", "Number of times Call Dialer is tapped");
    }

    /**
     * The screen name appears on both sides of the label in the content type, as in the
     * constructor example.
     */
    public final void logRetailerSelected(String nameOfScreen) {
        AnalyticsLogger.logContentSelected("Retailer_selected_from_fragment", AnalyticsLabels.selectedFromLabel,
                nameOfScreen + " " + AnalyticsLabels.selectedFromLabel + " " + nameOfScreen);

    }

    @Override
    public int getItemCount() {
        return favorites.size();
    }

    /**
     * Caches the view lookups from list_details once per holder so that binding does not search
     * the row again.
     */
    public class RetailerViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView ratingView;
        public TextView addressView;
        public TextView distanceView;
        public CheckBox selectionBox;
        public LinearLayout callLayout;
        public LinearLayout messageLayout;
        public ImageView starRating;
        public LinearLayout membershipLayout;
        public ImageView membershipIcon;
        public TextView membershipText;

        public LinearLayout detailsLayout;
        public LinearLayout navLayout;
        public String country;

        public RetailerViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_retailer_name);
            ratingView = (TextView) view.findViewById(R.id.rating);
            addressView = (TextView) view.findViewById(R.id.tv_retailer_address);
            distanceView = (TextView) view.findViewById(R.id.tv_distance);
            selectionBox = (CheckBox) view.findViewById(R.id.cb_selection);
            callLayout = (LinearLayout) view.findViewById(R.id.ll_call);
            messageLayout = (LinearLayout) view.findViewById(R.id.ll_message);
            starRating = (ImageView) view.findViewById(R.id.image_star_rating);
            membershipLayout = view.findViewById(R.id.ll_membership);
            membershipIcon = view.findViewById(R.id.iv_membership);
            membershipText = view.findViewById(R.id.tv_membership);

            detailsLayout = view.findViewById(R.id.ll_retailer_details);
            navLayout = view.findViewById(R.id.ll_nav_distance);
            // The country is read once per holder, so the dial prefix uses the country current
            // when the holder was created.
            country = CountryCodeProvider.getCountryCode();
            // Applies the Nunito regular font to every view within the row.
            RetailUtils.applyTypefaceRecursively(view, "nunito-regular.ttf");
        }

        /**
         * These getters return the field of the holder passed in; the adapter always passes the
         * same holder it calls them on.
         */
        public LinearLayout getMembershipLayout(RetailerViewHolder retailerViewHolder) {
            return retailerViewHolder.membershipLayout;
        }

        public LinearLayout getMessageLayout(RetailerViewHolder retailerViewHolder) {
            return retailerViewHolder.messageLayout;
        }

        public LinearLayout getDetailsLayout(RetailerViewHolder retailerViewHolder) {
            return retailerViewHolder.detailsLayout;
        }

        public LinearLayout getCallLayout(RetailerViewHolder retailerViewHolder) {
            return retailerViewHolder.callLayout;
        }

        public LinearLayout getNavLayout(RetailerViewHolder retailerViewHolder) {
            return retailerViewHolder.navLayout;
        }
    }
}
