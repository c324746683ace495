/*
 * Lists partner retailers or distributors with their name, address, city and state, distance and,
 * for electrician users, online status, and offers a call dialog and Google Maps navigation for
 * each one. A null entry in partners gets view type 0 and is drawn as a progress row; every other
 * entry gets type 1 and a PartnerViewHolder. The constructor attaches a downward-scroll listener
 * that calls the LoadMoreListener and sets isLoading until setLoaded is called, then logs tap and
 * page-visit analytics. Tapping call opens a confirmation dialog whose OK button opens the dialer
 * with a number prefixed according to the country.
 */
package sellanex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.Analytics;
import app.common.AnalyticsLogger;
import app.common.CountryCodeProvider;
import app.listeners.LoadMoreListener;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.partner.model.SEPartnerModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be non-null, because getItemCount and binding read it directly. Null entries mark
     * loading rows.
     */
    public List<SEPartnerModel> partners;
    public Activity activity;
    public RecyclerView recyclerView;
    /**
     * Snapshot values taken from the layout manager on each downward scroll and compared to decide
     * when to load more.
     */
    public int totalItemCount;
    public int visibleItemCount = 0;
    public int firstVisibleItem = 0;
    /**
     * Set when a page is requested and cleared only by setLoaded.
     */
    public boolean isLoading;

    /**
     * Only an account type equal to "online", ignoring case, maps to the primary colour. Null or
     * any other value gives the orange offline colour.
     */
    public final int getStatusColor(String accountType) {
        return (accountType == null || !accountType.equalsIgnoreCase("online")) ? R.color.colorTextOrange : R.color.colorPrimary;
    }

    /**
     * Uses the same test as getStatusColor, so a partner's label and colour always agree.
     */
    public final int getStatusText(String accountType) {
        return (accountType == null || !accountType.equalsIgnoreCase("online")) ? R.string.offline_str : R.string.online_str;
    }

    /**
     * The RecyclerView needs its LinearLayoutManager set before this runs, since
     * initRecyclerViewLoadMore captures it. Each new adapter logs a partner locator tap and a page
     * visit.
     */
    public PartnerAdapter(Activity activity, List<SEPartnerModel> partners, RecyclerView recyclerView) {
        this.activity = activity;
        this.partners = partners;
        this.recyclerView = recyclerView;
        initRecyclerViewLoadMore();
        trackSellaNexTap();
        trackPageVisit();
    }

    public final void initRecyclerViewLoadMore() {
        // The layout manager is captured once here, so a layout manager set on the view later is
        // not seen by the listener.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls are checked.
                if (dy > 0) {
                    PartnerAdapter.this.visibleItemCount = linearLayoutManager.getChildCount();
                    PartnerAdapter.this.totalItemCount = linearLayoutManager.getItemCount();
                    PartnerAdapter.this.firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    // Fires when the visible rows reach the end. For example, 5 children starting
                    // at first index 16 with 21 items gives 21 >= 21. isLoading is set even
                    // without a listener, so nothing more is requested until setLoaded is called.
                    if (!PartnerAdapter.this.isLoading && PartnerAdapter.this.visibleItemCount + PartnerAdapter.this.firstVisibleItem >= PartnerAdapter.this.totalItemCount) {
                        if (PartnerAdapter.this.onLoadMoreListener != null) {
                            PartnerAdapter.this.onLoadMoreListener.onLoadMore();
                        }
                        PartnerAdapter.this.isLoading = true;
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.partners.size();
    }

    public final void trackPageVisit() {
        // Skips logging when there is no activity or when it is finishing.
        if (this.activity != null && !this.activity.isFinishing()) {
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("Find Retailer page visited", "find retailer page visited");
            Analytics.logEvent(this.activity, hashMap, "Find Retailer page visited");
        }
    }

    public final void trackSellaNexTap() {
        String eventName;
        // Electrician users log retailer event names and all others log distributor ones. Both
        // paths then log the matching "_tapped_by" event.
        if (RetailUtils.isElectricianUser()) {
            AnalyticsLogger.logContentSelected("partner_locator_retailer_tapped", "Number of times Partner Locator is tapped", "Number of times Partner Locator is tapped");
            eventName = "partner_locator_retailer_tapped_by";
        } else {
            AnalyticsLogger.logContentSelected("partner_locator_distributor_tapped", "Number of times Partner Locator is tapped", "Number of times Partner Locator is tapped");
            eventName = "partner_locator_distributor_tapped_by";
        }
        AnalyticsLogger.logEmptyEvent(eventName, "Number of times Partner Locator is tapped", "Number of times Partner Locator is tapped");
    }

    public final void trackCallTap() {
        // The event name depends on the user type, as in trackSellaNexTap.
        AnalyticsLogger.logContentSelected(RetailUtils.isElectricianUser() ? "call_made_from_find_retailer" : "call_made_from_partner_distributor_page", "Number of times Call Dialer is tapped", "Number of times Call Dialer is tapped");
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries get type 0 and become loading rows in onCreateViewHolder; all others get
        // type 1.
        return this.partners.get(position) != null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        final SEPartnerModel partner = this.partners.get(i);
        // Loading rows hold a LoadingViewHolder and are skipped by this instanceof check.
        if (viewHolder instanceof PartnerViewHolder) {
            final PartnerViewHolder partnerViewHolder = (PartnerViewHolder) viewHolder;
            if (RetailUtils.isElectricianUser()) {
                // The condition reduces to a non-null, non-empty company name. A null or "" name
                // shows "NA".
                if (this.partners.get(i).getCompanyName() != null && (this.partners.get(i).getCompanyName() == null || !TextUtils.isEmpty(this.partners.get(i).getCompanyName()))) {
                    partnerViewHolder.companyName.setText(this.partners.get(i).getCompanyName());
                } else {
                    partnerViewHolder.companyName.setText("NA");
                }
                partnerViewHolder.onlineStatus.setText(this.activity.getString(getStatusText(this.partners.get(i).getAccountType())));
                // The colour resource from getStatusColor is loaded as a color state list and
                // applied to the label.
                partnerViewHolder.onlineStatus.setTextColor(this.activity.getResources().getColorStateList(getStatusColor(this.partners.get(i).getAccountType())));
            } else {
                // For other users the partner name is shown, with "NA" when it is empty. The status
                // label is gone, so it takes no space.
                if (TextUtils.isEmpty(this.partners.get(i).getName().toString())) {
                    partnerViewHolder.companyName.setText("NA");
                } else {
                    partnerViewHolder.companyName.setText(this.partners.get(i).getName().toString());
                }
                partnerViewHolder.onlineStatus.setVisibility(View.GONE);
            }
            // The address line is shown unless the address or its first line is null, or the line
            // is blank after trimming; each of those cases shows "NA". For example, "  " trims to
            // length 0.
            if (this.partners.get(i).getAddress() == null || (this.partners.get(i).getAddress() != null && this.partners.get(i).getAddress().getAddressLine1() == null)) {
                partnerViewHolder.addressLine.setText("NA");
            } else if (this.partners.get(i).getAddress() == null || this.partners.get(i).getAddress().getAddressLine1() == null || this.partners.get(i).getAddress().getAddressLine1().trim().length() != 0) {
                partnerViewHolder.addressLine.setText(this.partners.get(i).getAddress().getAddressLine1());
            } else {
                partnerViewHolder.addressLine.setText("NA");
            }
            // The city follows the same rule. When it is shown, it is joined with the state as
            // "city, state".
            if (this.partners.get(i).getAddress() == null || (this.partners.get(i).getAddress() != null && this.partners.get(i).getAddress().getCity() == null)) {
                partnerViewHolder.cityState.setText("NA");
            } else if (this.partners.get(i).getAddress() == null || this.partners.get(i).getAddress().getCity() == null || this.partners.get(i).getAddress().getCity().trim().length() != 0) {
                partnerViewHolder.cityState.setText(this.partners.get(i).getAddress().getCity() + ", " + this.partners.get(i).getAddress().getState());
            } else {
                partnerViewHolder.cityState.setText("NA");
            }
            // A null or blank distance shows "NA"; any other value is shown unchanged.
            if (this.partners.get(i).getDistance() == null || (this.partners.get(i).getDistance() != null && this.partners.get(i).getDistance().trim().length() == 0)) {
                partnerViewHolder.distance.setText("NA");
            } else {
                partnerViewHolder.distance.setText(this.partners.get(i).getDistance());
            }
            // The listener keeps this adapter and the position bound here, and reads the partner
            // from the list only when tapped.
            partnerViewHolder.callLayout.setOnClickListener(new CallSupportListener(this, i));
            partnerViewHolder.navigationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Navigation works only when a distance is shown; "NA" in the distance text
                    // disables it. The query puts coordinates[1] before coordinates[0], matching
                    // the latitude,longitude order that the google.navigation q parameter reads.
                    if (!partnerViewHolder.distance.getText().toString().equalsIgnoreCase("NA")) {
                        Uri navigationUri = Uri.parse("google.navigation:q=" + PartnerAdapter.this.partners.get(i).getLocation().getCoordinates()[1] + "," + PartnerAdapter.this.partners.get(i).getLocation().getCoordinates()[0]);
                        Intent intent = new Intent(Intent.ACTION_VIEW, navigationUri);
                        // setPackage limits the intent to the Google Maps app, so no other app can
                        // handle it.
                        intent.setPackage("com.google.android.apps.maps");
                        PartnerAdapter.this.activity.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Shows a dialog that asks before calling the partner.
     */
    public class CallSupportListener implements View.OnClickListener {
        /**
         * The adapter whose partner list is read at click time, and the row index captured at bind
         * time.
         */
        public final PartnerAdapter partnerAdapter;
        public final int position;

        /**
         * Opens the dialer with the partner's number, prefixed by the country code where needed.
         */
        public class DialClickListener implements View.OnClickListener {
            public final CallSupportListener callSupportListener;
            /**
             * The confirmation dialog, closed after the dialer is started.
             */
            public final Dialog dialog;

            public DialClickListener(CallSupportListener listener, Dialog dialog) {
                this.callSupportListener = listener;
                this.dialog = dialog;
            }

            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in; the user still places
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                String countryCode = CountryCodeProvider.getCountryCode();
                // The prefix depends on the country code: VNM adds "+84", EGY adds the
                // country_code string resource, and any other country uses the stored mobile
                // number as it is. With VNM and a mobile of 123, the URI is tel:+84123.
                if (countryCode.equalsIgnoreCase("VNM")) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("tel:+84");
                    sb.append(CallSupportListener.this.partnerAdapter.partners.get(CallSupportListener.this.position).getMobile());
                    intent.setData(Uri.parse(sb.toString()));
                } else if (countryCode.equalsIgnoreCase("EGY")) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("tel:");
                    sb.append(PartnerAdapter.this.activity.getString(R.string.country_code));
                    sb.append(CallSupportListener.this.partnerAdapter.partners.get(CallSupportListener.this.position).getMobile());
                    intent.setData(Uri.parse(sb.toString()));
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("tel:");
                    sb.append(CallSupportListener.this.partnerAdapter.partners.get(CallSupportListener.this.position).getMobile());
                    intent.setData(Uri.parse(sb.toString()));
                }
                // The dialog is dismissed only after the dialer activity is started.
                PartnerAdapter.this.activity.startActivity(intent);
                this.dialog.dismiss();
            }
        }

        public CallSupportListener(PartnerAdapter adapter, int position) {
            this.partnerAdapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // A new dialog is built on every tap.
            Dialog dialog = new Dialog(PartnerAdapter.this.activity);
            // Because the dialog cannot be cancelled, only the OK or Cancel button closes it.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialogfragment_callsupport);
            TextView callText = (TextView) dialog.findViewById(R.id.callsupportTextView);
            TextView mobileText = (TextView) dialog.findViewById(R.id.mobile_no);
            TextView screenTitleText = (TextView) dialog.findViewById(R.id.tv_screen_title);
            // The title names the company and falls back to the partner name only when the company
            // name is null. An empty company name is used as it is.
            String companyName = this.partnerAdapter.partners.get(this.position).getCompanyName();
            if (companyName == null) {
                companyName = this.partnerAdapter.partners.get(this.position).getName();
            }
            StringBuilder sb = new StringBuilder();
            sb.append(PartnerAdapter.this.activity.getResources().getString(R.string.call));
            sb.append(" ");
            sb.append(companyName);
            callText.setText(sb.toString());
            mobileText.setText(this.partnerAdapter.partners.get(this.position).getMobile());
            Button okButton = (Button) dialog.findViewById(R.id.okButton);
            Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
            cancelButton.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
            okButton.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
            callText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
            screenTitleText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
            // OK hands this listener and the dialog to DialClickListener, which dials and then
            // dismisses the dialog.
            okButton.setOnClickListener(new DialClickListener(this, dialog));
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            // The call-tap event is logged when the dialog opens, whether or not the user goes on
            // to dial.
            this.partnerAdapter.trackCallTap();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder partnerViewHolder;
        // Any type other than 1, which means a null entry, gets the progress row layout.
        if (viewType != 1) {
            partnerViewHolder = new LoadingViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_loading_item_progress, viewGroup, false));
        } else {
            partnerViewHolder = new PartnerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_partners, viewGroup, false));
        }
        return partnerViewHolder;
    }

    /**
     * Holds the views of one partner row from list_partners.
     */
    public class PartnerViewHolder extends RecyclerView.ViewHolder {
        public TextView companyName;
        public TextView addressLine;
        public TextView cityState;
        public TextView distance;
        public LinearLayout callLayout;
        public LinearLayout navigationLayout;
        public TextView onlineStatus;

        public PartnerViewHolder(View view) {
            super(view);
            this.companyName = (TextView) view.findViewById(R.id.tv_cmpy_name);
            this.addressLine = (TextView) view.findViewById(R.id.tv_address_line);
            this.cityState = (TextView) view.findViewById(R.id.tv_city_state);
            this.distance = (TextView) view.findViewById(R.id.tv_distance);
            this.callLayout = (LinearLayout) view.findViewById(R.id.ll_call);
            this.navigationLayout = (LinearLayout) view.findViewById(R.id.ll_nav_distance);
            this.onlineStatus = (TextView) view.findViewById(R.id.tv_online_offline);
            LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.ll_retailer_profile);
            // Applies the font to the whole row once, at creation.
            RetailUtils.applyTypefaceRecursively(view, "nunito-regular.ttf");
        }
    }

    /**
     * The row shown for a null entry, inflated from the progress layout; it binds no data.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View view) {
            super(view);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_loading_progress_item);
        }
    }

    /**
     * Called from the scroll listener. It may be null, in which case reaching the end only sets
     * isLoading.
     */
    public LoadMoreListener onLoadMoreListener;

    /**
     * Call this after the new page is in the list, so that the next downward scroll can request
     * more.
     */
    public void setLoaded() {
        this.isLoading = false;
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.onLoadMoreListener = loadMoreListener;
    }
}
