/*
 * Binds TaskSite records to RecyclerView rows and drives paging: a scroll listener attached at
 * construction calls loadMoreListener once the last row shows and fewer rows than totalCount are
 * loaded, then sets loading until the owner calls setLoaded. In selectionMode rows act as a
 * single-choice radio list and sample sites are hidden; otherwise a tap opens ActivitySiteDetails
 * for that site. Row text depends on CountryCodeProvider, and for THA the second line shows the
 * first building type instead of the owner. Null entries get the loading-progress layout.
 */
package app.site.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.CountryCodeProvider;
import app.listeners.LoadMoreListener;
import app.dialogs.DialogUtils;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.sites.ActivitySiteDetails;
import com.welvibex.retailexperienceapp.sites.model.TaskSite;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Objects;

public class SiteListAdapter extends RecyclerView.Adapter<SiteListAdapter.SiteViewHolder> {

	public List<TaskSite> sites;
	public Activity activity;
	/**
	 * Must be non-null when the constructor runs, and its layout manager must be a
	 * LinearLayoutManager by the first scroll, since the scroll listener casts it.
	 */
	public RecyclerView recyclerView = null;
	/**
	 * Total number of sites to page through, set with setTotalCountForPagination; while it stays 0
	 * no further page is ever requested.
	 */
	public int totalCount;
	/**
	 * Set when onLoadMore is called and cleared only by setLoaded, so repeated scroll events at
	 * the end ask for one page at a time.
	 */
	public boolean loading;
	public LoadMoreListener loadMoreListener;
	public boolean selectionMode = false;
	public boolean inactive;

	public SiteListAdapter(List<TaskSite> sites, Activity activity, RecyclerView recyclerView, boolean inactive, boolean selectionMode) {
		this.sites = sites;
		this.activity = activity;
		this.recyclerView = recyclerView;
		this.inactive = inactive;
		this.selectionMode = selectionMode;
		initRecyclerViewLoadMore();
	}

	public final void initRecyclerViewLoadMore() {
		final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
				int totalItemCount = layoutManager.getItemCount();
				int lastVisible = layoutManager.findLastVisibleItemPosition();

				// With 20 rows and the last visible position 19, 19 + 1 >= 20 marks the end; if
				// totalCount is 50 and nothing is loading, onLoadMore fires once and loading
				// blocks repeats until setLoaded.
				boolean endHasBeenReached = lastVisible + 1 >= totalItemCount;
				if (totalItemCount > 0 && endHasBeenReached) {
					//you have reached to the bottom of your recycler view
					if (totalItemCount < totalCount && !loading && loadMoreListener != null) {
						loadMoreListener.onLoadMore();
						loading = true;
					}
				}
			}
		});
	}


	@Override
	public SiteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View cell = null;
		// View type 1 marks a real site; a null entry gives type 0 and the loading-progress
		// layout.
		if (viewType == 1)
			cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_my_projects, parent, false);
		else
			cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item_progress, parent, false);
		return new SiteViewHolder(cell);
	}

	@Override
	public void onBindViewHolder(SiteViewHolder holder, int position) {
		// Any failure, such as a null entry, a null promo code status or a null owner, is printed
		// and leaves the row partly bound.
		try {
			// Reset first because holders are recycled: a holder hidden for a sample site would
			// otherwise stay hidden when reused for another site.
			holder.mainLayout.setVisibility(View.VISIBLE);

			if (selectionMode) {
				if (sites.get(holder.getAdapterPosition()).isSample()) {
					holder.mainLayout.setVisibility(View.GONE);
					return;
				}
				if (sites.get(holder.getAdapterPosition()).isSelected())
					holder.siteImage.setImageDrawable(ContextCompat.getDrawable(holder.siteImage.getContext(), R.drawable.radio_green_hdpi));
				else
					holder.siteImage.setImageDrawable(ContextCompat.getDrawable(holder.siteImage.getContext(), R.drawable.ic_radio_button_unchecked));
			}
			if (sites.get(holder.getAdapterPosition()).getPromocodeId() != null) {
				TaskSite.PromoCodeId promoCode = sites.get(holder.getAdapterPosition()).getPromocodeId();
				// An Earned status gets the tick style and any other status the warning style;
				// getPromoCodeStatus must be non-null whenever a promo code is set.
				stylePromoCode(holder.promoCodeLabel, sites.get(holder.getAdapterPosition()).getPromoCodeStatus().equalsIgnoreCase("Earned"));
				holder.promoCodeLabel.setText(promoCode.getPromoCode());

				//setting no of qrcode available on site
				holder.qrQuantity.setText(String.valueOf(sites.get(holder.getAdapterPosition()).getQrcode()));

				holder.promoCodeLabel.setVisibility(View.VISIBLE);
				holder.qrStatusLayout.setVisibility(View.VISIBLE);
			} else {
				holder.promoCodeLabel.setVisibility(View.GONE);
				// Without a promo code the QR count shows only when positive; with one it shows
				// even at zero.
				if (sites.get(holder.getAdapterPosition()).getQrcode() <= 0) {
					holder.qrStatusLayout.setVisibility(View.GONE);
				} else {
					//setting no of qrcode available on site
					holder.qrQuantity.setText(String.valueOf(sites.get(holder.getAdapterPosition()).getQrcode()));
					holder.qrStatusLayout.setVisibility(View.VISIBLE);
				}
			}
			// For THA the second line is labelled as building type and shows the first building
			// type or empty text; elsewhere it shows the owner's name, so getOwner must be
			// non-null.
			if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {
				holder.clientLabel.setText(
						holder.clientLabel.getResources().getString(R.string.building_type_str) + " :"
				);
			} else {
				holder.clientLabel.setText(
						holder.clientLabel.getResources().getString(R.string.client_str) + " :"
				);
			}
			holder.dateLabel.setText(holder.dateLabel.getResources().getString(R.string.created_on) + " :");


			holder.siteName.setText(sites.get(holder.getAdapterPosition()).getName());

			if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {
				if (sites.get(holder.getAdapterPosition()).getBuildingTypes() != null && !sites.get(holder.getAdapterPosition()).getBuildingTypes().isEmpty()) {
					holder.ownerName.setText(sites.get(holder.getAdapterPosition()).getBuildingTypes().get(0));
				} else {
					holder.ownerName.setText("");
				}
			} else {
				holder.ownerName.setText(sites.get(holder.getAdapterPosition()).getOwner().getName());
			}

			holder.siteDate.setText(DialogUtils.helper.formatDate(sites.get(holder.getAdapterPosition()).getCreated(), "dd-MM-yyyy"));

			// The click handler reads getAdapterPosition at tap time, so it follows the row if
			// items move after binding.
			holder.siteDetails.setOnClickListener(view -> onSiteClicked(holder, view));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onSiteClicked(SiteViewHolder holder, View view) {
		// Clears every site then selects the tapped one, so exactly one is selected, and rebinds
		// the whole range so each radio icon redraws; taps on sample sites are ignored.
		if (selectionMode) {
			if (sites.get(holder.getAdapterPosition()).isSample()) return;
			for (TaskSite m : sites)
				m.setSelected(false);
			sites.get(holder.getAdapterPosition()).setSelected(true);
			notifyItemRangeChanged(0, sites.size());
		} else {
			Intent gotoProjectDetail = new Intent(activity, ActivitySiteDetails.class);
			// Extras carry the sample flag, the site id and, for inactive lists, a KSMSFROM
			// marker; if reading the site fails, the activity still starts with whatever extras
			// were set.
			try {
				gotoProjectDetail.putExtra("PROJECTISSAMPLE", sites.get(holder.getAdapterPosition()).isSample());
				gotoProjectDetail.putExtra("SITEID", sites.get(holder.getAdapterPosition()).get_id());
				if (inactive) gotoProjectDetail.putExtra("KSMSFROM", "INACTIVE_PROJECTS");
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.startActivity(gotoProjectDetail);
		}
	}

	@Override
	public int getItemCount() {
		return sites.size();
	}

	@Override
	public int getItemViewType(int position) {
		try {
			// If get throws, the position itself is returned, and onCreateViewHolder treats any
			// type other than 1 as the progress row.
			return sites.get(position) != null ? 1 : 0;
		} catch (Exception e) {
			e.printStackTrace();
			return position;
		}
	}

	/**
	 * Earned codes get the tick sized mar_15 by mar_10 with colorPrimary text and tint; others get
	 * the error icon, mar_20 square, in colorTextOrange. setBounds is needed because
	 * setCompoundDrawables uses the drawable's own bounds, unlike the intrinsic-bounds variant.
	 */
	public final void stylePromoCode(TextView promoCode, boolean isEarned) {
		Drawable img = ContextCompat.getDrawable(promoCode.getContext(),
				isEarned ? R.drawable.ic_success_tick_24 :
						R.drawable.ic_max_limit_error);
		//noinspection ConstantConditions
		Objects.requireNonNull(img);
		int height, width;
		if (isEarned) {
			width = (int) activity.getResources().getDimension(R.dimen.mar_15);
			height = (int) activity.getResources().getDimension(R.dimen.mar_10);
		} else {
			width = (int) activity.getResources().getDimension(R.dimen.mar_20);
			height = (int) activity.getResources().getDimension(R.dimen.mar_20);
		}
		img.setBounds(0, 0, width, height);
		promoCode.setTextColor(
				ContextCompat.getColor(promoCode.getContext(),
						isEarned ? R.color.colorPrimary :
								R.color.colorTextOrange));
		img.setTint(ContextCompat.getColor(promoCode.getContext(),
				!isEarned ? R.color.colorTextOrange :
						R.color.colorPrimary));
		promoCode.setCompoundDrawables(img, null, null, null);
	}

	/**
	 * Looks up each row view once when the holder is made; ids absent from the inflated layout
	 * leave their field null.
	 */
	public class SiteViewHolder extends RecyclerView.ViewHolder {

		public TextView siteName, siteDate, clientLabel, ownerName, dateLabel, promoCodeLabel, qrQuantity;
		public LinearLayout siteDetails, mainLayout;
		public ImageView siteImage;
		public ConstraintLayout qrStatusLayout;

		public SiteViewHolder(View v) {
			super(v);
			siteName = (TextView) v.findViewById(R.id.tv_site_name);
			siteDate = (TextView) v.findViewById(R.id.tv_site_date);
			siteDetails = (LinearLayout) v.findViewById(R.id.ll_site_details);
			ownerName = (TextView) v.findViewById(R.id.owner_name_tv);
			clientLabel = (TextView) v.findViewById(R.id.client_tv);
			dateLabel = (TextView) v.findViewById(R.id.date_tv);
			siteImage = (ImageView) v.findViewById(R.id.iv_site);
			promoCodeLabel = (TextView) v.findViewById(R.id.tv_promo_code_label);
			qrStatusLayout = (ConstraintLayout) v.findViewById(R.id.qr_quantity_status);
			qrQuantity = (TextView) v.findViewById(R.id.tv_qr_quantity);
			mainLayout = (LinearLayout) v.findViewById(R.id.ll_main);
		}
	}

	public boolean isLoading() {
		return loading;
	}

	/**
	 * The owner must call this once a page has arrived, or no further load-more call is made.
	 */
	public void setLoaded() {
		this.loading = false;
	}


	public void setTotalCountForPagination(int totalCount) {
		this.totalCount = totalCount;
	}
}
