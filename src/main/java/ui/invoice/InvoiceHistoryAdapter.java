/*
 * Shows a paged list of invoice records, one row each, and opens an invoice's details when its row
 * is tapped. Each row is filled differently for retailer and other users: the seller column
 * source, the amount shown and the colour of the status text depend on the role, the invoice
 * status and the country code. A scroll listener asks the LoadMoreListener for more items when the
 * last row becomes visible. The loading flag then blocks repeat requests until the host calls
 * setLoaded, and no request goes out until setTotalCountForPagination has set a total above the
 * current item count.
 */
package ui.invoice;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.CountryCodeProvider;
import app.listeners.LoadMoreListener;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEInvoiceDetailsModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SESellerModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.thailand.SETHAInvoiceHistoryActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InvoiceHistoryAdapter extends RecyclerView.Adapter<InvoiceHistoryAdapter.InvoiceViewHolder> {

    /**
     * Mutable copy of the records. onBindViewHolder may write a distributor into a model, and each
     * row's click reads the model at its position.
     */
    public List<SEInvoiceDetailsModel> models;
    public Activity activity;
    public LoadMoreListener onLoadMoreListener;
    public RecyclerView mRecyclerView;
    /**
     * True from the moment a load-more request is sent until setLoaded is called.
     */
    public boolean loading = false;
    /**
     * Defaults to 0. Until it is set, itemCount < totalCount is false for every list, so no
     * load-more request fires.
     */
    public int totalCount;

    /**
     * resultList must not be null, since Arrays.asList rejects a null array. The RecyclerView must
     * already use a LinearLayoutManager, because the scroll listener casts its layout manager to
     * that type.
     */
    public InvoiceHistoryAdapter(Activity activity, SEInvoiceDetailsModel[] resultList, RecyclerView recyclerView) {
        mRecyclerView = null;
        this.activity = activity;
        // Arrays.asList alone gives a fixed-size view backed by the array; wrapping it in an
        // ArrayList gives the adapter its own resizable list.
        models = new ArrayList<>(Arrays.asList(resultList));
        mRecyclerView = recyclerView;
        initRecyclerViewLoadMore();

    }

    /**
     * Inner class so that each holder can reach the adapter's activity and models.
     */
    public class InvoiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView purchaseDateLabel, purchaseDateValue, sellerNameLabel, sellerName,
                invoiceValueLabel, uploadedDateValue, createdDateLabel, invoiceValue, invoiceStatus
                , invoiceNumber, verificationNote;
        public View lineDivider;
        public LinearLayout verificationLayout;
        public LinearLayout purchaseDateLayout, invoiceValueLayout ;

        public InvoiceViewHolder(View view) {
            super(view);
            this.purchaseDateLabel = (TextView) view.findViewById(R.id.purchaseDateLabel);
            this.purchaseDateValue = (TextView) view.findViewById(R.id.purchaseDateValue);
            this.purchaseDateLayout = (LinearLayout) view.findViewById(R.id.ll_purchase_date);
            this.sellerNameLabel = (TextView) view.findViewById(R.id.sellerNameLabel);
            this.sellerName = (TextView) view.findViewById(R.id.sellerName);
            this.invoiceValueLabel = (TextView) view.findViewById(R.id.invoiceValueLabel);
            this.uploadedDateValue = (TextView) view.findViewById(R.id.uploadedDateValue);
            this.createdDateLabel = (TextView) view.findViewById(R.id.creatdDateLabel);
            this.invoiceValue = (TextView) view.findViewById(R.id.invoiceValue);
            this.lineDivider = view.findViewById(R.id.lineDivider);
            this.invoiceStatus = (TextView) view.findViewById(R.id.invoice_status_value);
            this.invoiceNumber = (TextView) view.findViewById(R.id.invoiceNumberValue);
            this.verificationNote = (TextView) view.findViewById(R.id.invoice_verification_value);
            this.verificationLayout = (LinearLayout) view.findViewById(R.id.ll_invoice_verification_lable);
            TextView invoiceVerificationLabel = (TextView) view.findViewById(R.id.invoiceVerificationLabel);
            TextView invoiceVerificationLabel1 = (TextView) view.findViewById(R.id.colon1);
            this.invoiceValueLayout = (LinearLayout) view.findViewById(R.id.ll_invoice_value);
            // The font is loaded from the assets each time a holder is created. It is applied only
            // to the label and value views listed below.
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "nunito-regular.ttf");
            purchaseDateLabel.setTypeface(typeface);
            purchaseDateValue.setTypeface(typeface);
            createdDateLabel.setTypeface(typeface);
            uploadedDateValue.setTypeface(typeface);
            sellerName.setTypeface(typeface);
            sellerNameLabel.setTypeface(typeface);
            invoiceValue.setTypeface(typeface);
            invoiceValueLabel.setTypeface(typeface);
            invoiceStatus.setTypeface(typeface);
            invoiceNumber.setTypeface(typeface);
            view.setOnClickListener(this);
        }

        /**
         * The hosting activity must be an SETHAInvoiceHistoryActivity, or this cast throws
         * ClassCastException. The model is looked up by the holder's current adapter position.
         */
        @Override
        public void onClick(View v) {
            ((SETHAInvoiceHistoryActivity) activity).openInvoiceDetails(models.get(getAdapterPosition()));
        }
    }

    @Override
    public void onBindViewHolder(InvoiceViewHolder invoiceViewHolder, int i) {

        // Outside the retailer flow the seller column shows the distributor. A missing distributor
        // gets a placeholder seller, stored as the model's distributor and shown as the seller.
        if (!RetailUtils.isRetailerUser()) {
            invoiceViewHolder.sellerNameLabel.setText(activity.getString(R.string.distributor));
            if (models.get(i).getDistributor() == null) {
                SESellerModel distributor = new SESellerModel();
                distributor.set_id("123");
                distributor.setName("Sample company pvt ltd, Market Road, Sampletown");
                models.get(i).setDistributor(distributor);
                invoiceViewHolder.sellerName.setText(distributor.getName());
            } else {
                // An existing distributor name is shown trimmed.
                invoiceViewHolder.sellerName.setText(models.get(i).getDistributor().getName().trim());
            }
        }
        // Both dates are formatted the same way for every user role.
        invoiceViewHolder.purchaseDateValue.setText(RetailUtils.formatDateDayMonthYear(models.get(i).getPurchaseDate()));
        invoiceViewHolder.uploadedDateValue.setText(RetailUtils.formatDateDayMonthYear(models.get(i).getCreated()));
        // For retailers the seller column takes the first non-null name in this order: retailer
        // company, offline retailer company, then the uploadedAgainst name. The purchase date row
        // is shown only when the country code is PHL, in any letter case.
        if (RetailUtils.isRetailerUser()) {
            invoiceViewHolder.purchaseDateLayout.setVisibility(CountryCodeProvider.getCountryCode().equalsIgnoreCase("PHL")
                    ? View.VISIBLE : View.GONE);
            if (models.get(i).getRetailer() != null
                    && models.get(i).getRetailer().getCompanyName() != null) {
                invoiceViewHolder.sellerName.setText(
                        models.get(i).getRetailer().getCompanyName().trim());
            } else if (models.get(i).getOfflineRetailer() != null
                    && models.get(i).getOfflineRetailer().getCompanyName() != null) {
                invoiceViewHolder.sellerName.setText(
                        models.get(i).getOfflineRetailer().getCompanyName().trim());
            } else if (models.get(i).getUploadedAgainst() != null && models.get(i).getUploadedAgainst().getName() != null) {
                invoiceViewHolder.sellerName.setText(models.get(i).getUploadedAgainst().getName().trim());
            }
            // Hidden here, though the verified-status branch below may show it again.
            invoiceViewHolder.invoiceValueLayout.setVisibility(View.GONE);
        } else {
            // Non-retailer rows always get the formatted invoice amount.
            String amount = SEInvoiceDetailsModel.getFormattedCurrencyStringWithBigDecimal(models.get(i).getAmount());
            invoiceViewHolder.invoiceValue.setText(amount);
        }
        invoiceViewHolder.invoiceNumber.setText(models.get(i).getInvoiceId().trim());
        // Status is matched ignoring case. "pending" gets orange text and "rejected" red text. Any
        // other value, for example "VERIFIED" or "Approved", is labelled verified in the primary
        // colour.
        if (models.get(i).getStatus().equalsIgnoreCase("Pending")) {
            invoiceViewHolder.invoiceStatus.setText(activity.getResources().getString(R.string.pending_str));
            invoiceViewHolder.invoiceStatus.setTextColor(activity.getResources().getColor(R.color.colorTextOrange));

        } else if (models.get(i).getStatus().equalsIgnoreCase("Rejected")) {
            invoiceViewHolder.invoiceStatus.setText(activity.getResources().getString(R.string.rejected_str));
            invoiceViewHolder.invoiceStatus.setTextColor(activity.getResources().getColor(R.color.colorTextRed));
        } else {
            invoiceViewHolder.invoiceStatus.setText(activity.getResources().getString(R.string.verified_str));
            invoiceViewHolder.invoiceStatus.setTextColor(activity.getResources().getColor(R.color.colorPrimary));

            // A Saudi retailer sees the verified amount for every non-pending, non-rejected
            // status. When the status is "Verified", the block below runs afterwards and sets the
            // value text again.
            if (RetailUtils.isRetailerUser() && CountryCodeProvider.getCountryCode().equalsIgnoreCase("SAU")) {
                invoiceViewHolder.invoiceValueLayout.setVisibility(View.VISIBLE);
                String verifiedAmount = SEInvoiceDetailsModel.getFormattedCurrencyStringWithBigDecimal(models.get(i).getVerifiedAmount());
                invoiceViewHolder.invoiceValue.setText(verifiedAmount);
            }
            // Falls back to the invoice amount when the verified amount is zero
            String amount = SEInvoiceDetailsModel.getFormattedCurrencyStringWithBigDecimal(models.get(i).getAmount());

            if (models.get(i).getStatus() != null && models.get(i).getStatus().equalsIgnoreCase("Verified")) {
                invoiceViewHolder.invoiceValueLayout.setVisibility(View.VISIBLE);
                String verifiedAmount = SEInvoiceDetailsModel.getFormattedCurrencyStringWithBigDecimal(models.get(i).getVerifiedAmount());
                // compareTo is used rather than equals so that amounts such as 0.00 count as zero
                // whatever their scale. Example: verified 0 and amount 1200 shows the formatted
                // 1200.
                if (models.get(i).getVerifiedAmount().compareTo(BigDecimal.ZERO) != 0) {
                    invoiceViewHolder.invoiceValue.setText(verifiedAmount);
                } else if (models.get(i).getAmount().compareTo(BigDecimal.ZERO) != 0) {
                    invoiceViewHolder.invoiceValue.setText(amount);
                }
                else {
                    invoiceViewHolder.invoiceValueLayout.setVisibility(View.GONE); // Hide the value when both amounts are zero
                }
            }

        }

        // The layout is shown when a note is present and hidden when the note is null.
        if (models.get(i).getVerificationNote() != null) {
            invoiceViewHolder.verificationLayout.setVisibility(View.VISIBLE);
            invoiceViewHolder.verificationNote.setText(models.get(i).getVerificationNote().trim());
        } else {
            invoiceViewHolder.verificationLayout.setVisibility(View.GONE);
        }
        // Only rows before the last set the divider visible; the last row leaves its divider
        // visibility as it is.
        if (i != models.size() - 1) {
            invoiceViewHolder.lineDivider.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public InvoiceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflated without attaching, because the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_histrory_row_thailand, viewGroup, false);
        return new InvoiceViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }


    /**
     * Attaches one scroll listener per adapter. The layout manager is read again on each scroll
     * event.
     */
    public final void initRecyclerViewLoadMore() {
        final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView
                .getLayoutManager();
        mRecyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        final LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                        // Example: totalCount 50 and 20 items with last visible position 19, so 19
                        // >= 19 and onLoadMore runs, after which loading becomes true. Once the
                        // list holds 50 items, 50 < 50 is false and paging stops.
                        final int itemCount = layoutManager.getItemCount();
                        // Treats the end as reached when the last visible position is at least the
                        // item count minus one.
                        final boolean endHasBeenReached =
                                layoutManager.findLastVisibleItemPosition() >= itemCount - 1;
                        // An empty list is excluded, and the request stays blocked while loading is
                        // true or no listener is set.
                        if (itemCount > 0
                                && endHasBeenReached
                                && itemCount < totalCount
                                && !loading
                                && onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                            loading = true;
                        }
                    }
                });
    }

    /**
     * The host calls this after appending a page, which allows the next load-more request.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /**
     * Total number of records available. Load-more requests stop once the item count reaches this
     * value.
     */
    public void setTotalCountForPagination(int totalCountForPagination) {
        this.totalCount = totalCountForPagination;
    }
}
