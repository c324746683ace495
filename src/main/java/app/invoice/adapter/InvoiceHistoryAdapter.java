/*
 * Binds a paged list of invoice records into RecyclerView rows. Which views get filled and which
 * are shown depends on whether the user is an electrician user and on the current country code.
 * The constructor copies the given array into a resizable list and attaches a scroll listener to
 * the passed RecyclerView. When scrolling reaches the last row while fewer rows are held than
 * totalCount and no load is pending, it calls the LoadMoreListener and sets loading. The host
 * supplies the listener and total through the setters and calls setLoaded once a page has arrived,
 * which lets the next page be requested; row taps go back to the host activity.
 */
package app.invoice.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.CountryCodeProvider;
import app.listeners.LoadMoreListener;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.offlineinvoice.SEInvoiceHistoryActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEInvoiceDetailsModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Row N shows the invoice at index N of invoices.
 */
public class InvoiceHistoryAdapter extends RecyclerView.Adapter<InvoiceHistoryAdapter.InvoiceViewHolder> {

    /*
        List of invoices to show in recyclerview
     */
    public List<SEInvoiceDetailsModel> invoices;
    /*
        Host activity of the list
    */
    public Activity activity;
    /*
        If we have more data to load, then we need to call this call back
     */
    public LoadMoreListener loadMoreListener;
    /*
        Will be "true" while the next page is being loaded
     */
    public boolean loading = false;

    /**
     * This is the list the scroll listener is attached to. Its layout manager must be a
     * LinearLayoutManager, or the casts in initRecyclerViewLoadMore throw ClassCastException.
     */
    public RecyclerView recyclerView = null;

    /**
     * Total number of invoices available for paging. While fewer rows than this are held, the
     * scroll listener may request another page. It stays 0 until setTotalCountForPagination is
     * called, and with 0 the condition totalItemCount < totalCount never holds.
     */
    public int totalCount;

    /**
     * The array is copied into a new ArrayList because Arrays.asList alone gives a fixed-size list
     * that cannot grow as pages are added. A null array throws NullPointerException, and
     * recyclerView must be non-null because the scroll listener is registered during construction.
     */
    public InvoiceHistoryAdapter(Activity activity, SEInvoiceDetailsModel[] invoices, RecyclerView recyclerView) {
        this.activity = activity;
        this.invoices = new ArrayList<>(Arrays.asList(invoices));
        this.recyclerView = recyclerView;
        initRecyclerViewLoadMore();
    }

    @Override
    public int getItemCount() {
        // This size is also what the layout manager reports as its item count, which the scroll
        // listener compares with totalCount.
        return invoices.size();
    }

    /**
     * Inflates the row layout of an invoice.
     *
     * @param parent   RecyclerView
     * @param viewType row layout type
     * @return @InvoiceViewHolder
     */
    @Override
    public InvoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every row and viewType is ignored. The country-specific parts of the
        // layout are switched on or off later through visibility.
        int layout = R.layout.invoice_history_row;

        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the root's layout params from the XML apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new InvoiceViewHolder(v);
    }

    /**
     * @param invoiceViewHolder invoiceViewHolder
     * @param position          position
     */
    @Override
    public void onBindViewHolder(InvoiceViewHolder invoiceViewHolder, int position) {

        SEInvoiceDetailsModel invoiceInfo = invoices.get(position);

        // For electrician users the generic number, date, seller, amount and status fields are
        // filled first. Later steps in the try block may overwrite some of them per country.
        if (RetailUtils.isElectricianUser()) {
            bindInvoiceDetails(invoiceInfo, invoiceViewHolder);
        }

        // Everything from here runs inside a try that catches any Exception and only prints it. A
        // failure, for example from a null status or amount, leaves the rest of this row unbound
        // instead of stopping the list.
        try {
            // Only non-electrician users get the distributor-based seller text; electrician users
            // get retailer-based text in the block below.
            if (!RetailUtils.isElectricianUser())
                bindSellerName(invoiceViewHolder, position);

            if (RetailUtils.isElectricianUser()) {
                // For country code "MYS" the purchase-date and seller rows of electrician users
                // are hidden, and the purchase-date text is also skipped further down for that
                // country.
                if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("MYS"))
                {
                    invoiceViewHolder.purchaseDateLayout.setVisibility(View.GONE);
                    invoiceViewHolder.sellerNameLayout.setVisibility(View.GONE);

                }
                // The separate seller field, its label and its colon are set visible on every
                // bind, because bindVietnamRetailer may hide them when a row has no seller source;
                // a recycled row would otherwise keep them hidden.
                invoiceViewHolder.sellerNameVietnam.setVisibility(View.VISIBLE);
                invoiceViewHolder.sellerNameLabelVietnam.setVisibility(View.VISIBLE);
                invoiceViewHolder.sellerColon.setVisibility(View.VISIBLE);
                // With no online retailer, bindVietnamRetailer falls back to the offline retailer
                // or the uploadedAgainst party. Otherwise bindRetailerName chooses the text by
                // country.
                if (invoices.get(position).getRetailer() == null) {
                    bindVietnamRetailer(invoiceViewHolder, position);
                } else {
                    bindRetailerName(invoiceViewHolder, position);
                }

            }


            // "VNM" electrician users get the id in the separate number field. Everyone else gets
            // it in the generic field, which replaces the same value bindInvoiceDetails already
            // wrote there for electrician users.
            if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM") && RetailUtils.isElectricianUser()) {
                invoiceViewHolder.invoiceNumberValueVietnam.setText(invoices.get(position).getInvoiceId());
            } else {
                invoiceViewHolder.invoiceNumberValue.setText(invoices.get(position).getInvoiceId());
            }

            // For electrician users this repeats the status binding already done inside
            // bindInvoiceDetails.
            bindStatus(invoiceViewHolder, position);

            // Whether the note is hidden or shown is decided on every bind, so a recycled row does
            // not carry over the previous invoice's note views.
            if ((invoices.get(position).getVerificationNote() == null) && (invoices.get(position).getVerificationNote() == null || TextUtils.isEmpty(invoices.get(position).getVerificationNote()))) {

                hideVerificationViews(invoiceViewHolder);

            } else {

                bindVerificationNote(invoiceViewHolder, position);
            }
            if (position != invoices.size() - 1) {
                invoiceViewHolder.lineDivider.setVisibility(View.VISIBLE);
            }
            // "VNM" electrician rows show the site name in place of dates and amount. If the
            // invoice has no site model, the project name is left as it was.
            if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM") && RetailUtils.isElectricianUser()) {

                if (invoices.get(position).getSiteModel() != null)
                    invoiceViewHolder.projectNameValue.setText(invoices.get(position).getSiteModel().getSiteName());

            } else {
                if (!CountryCodeProvider.getCountryCode().equalsIgnoreCase("MYS"))
                    invoiceViewHolder.purchaseDateValue.setText(RetailUtils.formatDateDayMonthYear(invoices.get(position).getPurchaseDate()));
                invoiceViewHolder.uploadedDateValue.setText(RetailUtils.formatDateDayMonthYear(invoices.get(position).getCreated()));
                // The amount layout is made visible before a value is chosen, because the branches
                // below may hide it and a recycled row may have been hidden on an earlier bind.
                String normalAmount = SEInvoiceDetailsModel.getFormattedCurrencyStringWithBigDecimal(invoices.get(position).getAmount());
                invoiceViewHolder.invoiceValueLayout.setVisibility(View.VISIBLE);
                // A "Verified" invoice (matched case-insensitively) shows its verified amount when
                // that is non-zero, and otherwise falls back to the original amount; any other
                // status shows the original amount. Example: verified 0 and amount 250 shows 250,
                // while both 0 hides the amount row.
                if (invoices.get(position).getStatus() != null && invoices.get(position).getStatus().equalsIgnoreCase("Verified")) {
                    String verifiedAmount = SEInvoiceDetailsModel.getFormattedCurrencyStringWithBigDecimal(invoices.get(position).getVerifiedAmount());
                    // compareTo is used rather than equals, so zero at any scale, such as 0.00,
                    // counts as zero.
                    if (invoices.get(position).getVerifiedAmount().compareTo(BigDecimal.ZERO) != 0) {
                        invoiceViewHolder.invoiceValue.setText(verifiedAmount);
                    } else {
                        if (invoices.get(position).getAmount().compareTo(BigDecimal.ZERO) != 0) {
                            invoiceViewHolder.invoiceValue.setText(normalAmount);
                        } else {
                            invoiceViewHolder.invoiceValueLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (invoices.get(position).getAmount().compareTo(BigDecimal.ZERO) != 0) {
                        invoiceViewHolder.invoiceValue.setText(normalAmount);
                    } else {
                        invoiceViewHolder.invoiceValueLayout.setVisibility(View.GONE);
                    }
                }
            }


        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Shows the distributor, or for Chile the electrician the invoice was uploaded against.
     *
     * @param invoiceViewHolder   invoiceViewHolder
     * @param position            position
     */
    public final void bindSellerName(InvoiceViewHolder invoiceViewHolder, int position) {

        // The label is reset to the distributor text first, so a recycled row that showed the
        // electrician label gets it back when the "CHL" branch does not apply.
        invoiceViewHolder.sellerNameLabel.setText(activity.getString(R.string.distributor));

        // For "CHL" with a named uploadedAgainst party, both label and value switch to the
        // electrician. Otherwise the distributor's name is used if present. When neither name
        // exists, sellerName keeps whatever text it already had.
        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("CHL") &&
                invoices.get(position).getUploadedAgainst() != null &&
                invoices.get(position).getUploadedAgainst().getName() != null) {
            invoiceViewHolder.sellerNameLabel.setText(activity.getString(R.string.electrician));
            invoiceViewHolder.sellerName.setText(invoices.get(position).getUploadedAgainst().getName());

        } else if (invoices.get(position).getDistributor() != null &&
                invoices.get(position).getDistributor().getName() != null) {

            invoiceViewHolder.sellerName.setText(invoices.get(position).getDistributor().getName());

        }
    }


    /**
     * Shows the retailer name depending on the country.
     *
     * @param invoiceViewHolder invoiceViewHolder
     * @param position          position
     */
    public final void bindRetailerName(InvoiceViewHolder invoiceViewHolder, int position) {

        // For these six country codes the online retailer's company name is used. Without a
        // retailer, only "IDN" falls back to the offline retailer, and the others leave sellerName
        // unchanged.
        if (CountryCodeProvider.getCountryCode().equals("IND") || CountryCodeProvider.getCountryCode().equalsIgnoreCase("MAR") || CountryCodeProvider.getCountryCode().equalsIgnoreCase("DZA") || CountryCodeProvider.getCountryCode().equals("NGA") || CountryCodeProvider.getCountryCode().equalsIgnoreCase("IDN") || CountryCodeProvider.getCountryCode().equals("MYS")) {

            if (invoices.get(position).getRetailer() == null) {

                if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IDN")) {
                    invoiceViewHolder.sellerName.setText(invoices.get(position).getOfflineRetailer().getCompanyName());
                }

            } else {
                invoiceViewHolder.sellerName.setText(invoices.get(position).getRetailer().getCompanyName());
            }
        }
        else if( CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM") && RetailUtils.isElectricianUser())
        {
            // Reads the retailer without a null check. The caller in onBindViewHolder only reaches
            // this method when the retailer is non-null.
            invoiceViewHolder.sellerNameVietnam.setText(invoices.get(position).getRetailer().getCompanyName());

        } else {
            // Any other country uses only the offline retailer and returns without changes when
            // there is none.
            if (invoices.get(position).getOfflineRetailer() == null) {
                return;
            }
            invoiceViewHolder.sellerName.setText(invoices.get(position).getOfflineRetailer().getCompanyName());

        }
    }

    /**
     * Binds the invoice details to the row views.
     *
     * @param invoiceDetailsModel inVoice info
     * @param invoiceViewHolder   view element
     */
    public final void bindInvoiceDetails(SEInvoiceDetailsModel invoiceDetailsModel, InvoiceViewHolder invoiceViewHolder) {
        invoiceViewHolder.invoiceNumberValue.setText(invoiceDetailsModel.getInvoiceId());
        invoiceViewHolder.purchaseDateValue.setText(RetailUtils.formatDateDayMonthYear(invoiceDetailsModel.getPurchaseDate()));
        invoiceViewHolder.uploadedDateValue.setText(RetailUtils.formatDateDayMonthYear(invoiceDetailsModel.getCreated()));

        // Seller text prefers the online retailer, then the offline retailer, then the
        // uploadedAgainst name. If none applies, sellerName is left unchanged.
        if (invoiceDetailsModel.getRetailer() != null) {
            invoiceViewHolder.sellerName.setText(invoiceDetailsModel.getRetailer().getCompanyName());
        } else {
            if (invoiceDetailsModel.getOfflineRetailer() == null) {
                if (invoiceDetailsModel.getUploadedAgainst() != null && invoiceDetailsModel.getUploadedAgainst().getName() != null)
                    invoiceViewHolder.sellerName.setText(invoiceDetailsModel.getUploadedAgainst().getName());
            } else {
                invoiceViewHolder.sellerName.setText(invoiceDetailsModel.getOfflineRetailer().getCompanyName());
            }
        }

        // Both amounts are formatted up front, and the status check below picks which one is
        // shown.
        String invoiceValue = SEInvoiceDetailsModel.getFormattedCurrencyStringWithBigDecimal(invoiceDetailsModel.getAmount());
        String verifiedInvoiceValue = SEInvoiceDetailsModel.getFormattedCurrencyStringWithBigDecimal(invoiceDetailsModel.getVerifiedAmount());

        // This shows the verified amount for a "Verified" invoice even when it is zero. For rows
        // other than "VNM" electrician rows, onBindViewHolder later replaces it with its own
        // zero-aware choice.
        if (invoiceDetailsModel.getStatus() != null && invoiceDetailsModel.getStatus().equalsIgnoreCase("Verified")) {
            invoiceViewHolder.invoiceValue.setText(verifiedInvoiceValue);
        } else {
            invoiceViewHolder.invoiceValue.setText(invoiceValue);
        }

        // The position comes from getAdapterPosition because this method receives only the model
        // and the holder, not the index.
        bindStatus(invoiceViewHolder, invoiceViewHolder.getAdapterPosition());


    }


    /**
     * Shows the seller name of an invoice without an online retailer.
     *
     * @param invoiceViewHolder invoiceViewHolder
     * @param position          position
     */
    public final void bindVietnamRetailer(InvoiceViewHolder invoiceViewHolder, int position) {
        // When an offline retailer exists, sellerName gets its company name. The exception is
        // "IND", "NGA", "MYS" and "VNM", where a set online retailer is preferred; these codes are
        // compared case-sensitively.
        if (invoices.get(position).getOfflineRetailer() != null) {
            if (CountryCodeProvider.getCountryCode().equals("IND") || CountryCodeProvider.getCountryCode().equals("NGA") || CountryCodeProvider.getCountryCode().equals("MYS") || CountryCodeProvider.getCountryCode().equals("VNM")) {

                if (invoices.get(position).getRetailer() == null) {
                    if (invoices.get(position).getOfflineRetailer() == null) {
                        if (invoices.get(position).getUploadedAgainst() != null)
                            invoiceViewHolder.sellerName.setText(invoices.get(position).getUploadedAgainst().getName());
                    } else {
                        invoiceViewHolder.sellerName.setText(invoices.get(position).getOfflineRetailer().getCompanyName());
                    }

                } else {
                    invoiceViewHolder.sellerName.setText(invoices.get(position).getRetailer().getCompanyName());
                }
            }else {
                invoiceViewHolder.sellerName.setText(invoices.get(position).getOfflineRetailer().getCompanyName());

            }
        }

        // For "VNM" electrician users the separate seller field falls back from online retailer to
        // offline retailer to the uploadedAgainst name. If all three are missing, the field, its
        // label and its colon are hidden and the method returns early.
        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM") &&
                RetailUtils.isElectricianUser()) {

            if (invoices.get(position).getRetailer() != null) {
                invoiceViewHolder.sellerNameVietnam.setText(invoices.get(position).getRetailer().getCompanyName());
            } else {
                if (invoices.get(position).getOfflineRetailer() == null) {
                    if (invoices.get(position).getUploadedAgainst()==null)
                    {
                        invoiceViewHolder.sellerNameVietnam.setVisibility(View.GONE);
                        invoiceViewHolder.sellerNameLabelVietnam.setVisibility(View.GONE);
                        invoiceViewHolder.sellerColon.setVisibility(View.GONE);

                        return;

                    }
                    invoiceViewHolder.sellerNameVietnam.setText(invoices.get(position).getUploadedAgainst().getName());

                } else {
                    invoiceViewHolder.sellerNameVietnam.setText(invoices.get(position).getOfflineRetailer().getCompanyName());

                }
            }
        }
    }

    /**
     * Shows the invoice status text in its colour.
     *
     * @param invoiceViewHolder invoiceViewHolder
     * @param position          position
     */
    public final void bindStatus(InvoiceViewHolder invoiceViewHolder, int position) {
        // Status is matched case-insensitively, and only "Pending" and "Rejected" are treated
        // specially. Any other value is shown as verified in the primary colour. A null status
        // throws NullPointerException.
        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM") && RetailUtils.isElectricianUser()) {
            if(invoices.get(position).getStatus().equalsIgnoreCase("Pending")) {
                invoiceViewHolder.invoiceStatusValueVietnam.setText(activity.getResources().getString(R.string.pending_str));
                invoiceViewHolder.invoiceStatusValueVietnam.setTextColor(activity.getResources().getColor(R.color.colorTextOrange));
            } else if (invoices.get(position).getStatus().equalsIgnoreCase("Rejected")){
                invoiceViewHolder.invoiceStatusValueVietnam.setText(activity.getResources().getString(R.string.rejected_str));
                invoiceViewHolder.invoiceStatusValueVietnam.setTextColor(activity.getResources().getColor(R.color.colorTextRed));
            } else {
                invoiceViewHolder.invoiceStatusValueVietnam.setText(activity.getResources().getString(R.string.verified_str));
                invoiceViewHolder.invoiceStatusValueVietnam.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            }

        } else {
            if(invoices.get(position).getStatus().equalsIgnoreCase("Pending")) {
                invoiceViewHolder.invoiceStatusValue.setText(activity.getResources().getString(R.string.pending_str));
                invoiceViewHolder.invoiceStatusValue.setTextColor(activity.getResources().getColor(R.color.colorTextOrange));
            } else if (invoices.get(position).getStatus().equalsIgnoreCase("Rejected")){
                invoiceViewHolder.invoiceStatusValue.setText(activity.getResources().getString(R.string.rejected_str));
                invoiceViewHolder.invoiceStatusValue.setTextColor(activity.getResources().getColor(R.color.colorTextRed));
            } else {
                invoiceViewHolder.invoiceStatusValue.setText(activity.getResources().getString(R.string.verified_str));
                invoiceViewHolder.invoiceStatusValue.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            }
        }

    }

    /**
     * Shows the verification note of an invoice.
     *
     * @param invoiceViewHolder invoiceViewHolder
     * @param position          position
     */
    public final void bindVerificationNote(InvoiceViewHolder invoiceViewHolder, int position) {
        // "VNM" electrician rows use three separate note views that each have to be shown. Other
        // rows toggle only the verificationLabelLayout container.
        if(CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM") && RetailUtils.isElectricianUser()) {
            invoiceViewHolder.verificationValueVietnam.setVisibility(View.VISIBLE);
            invoiceViewHolder.verificationLabelVietnam.setVisibility(View.VISIBLE);
            invoiceViewHolder.verificationColonVietnam.setVisibility(View.VISIBLE);

            invoiceViewHolder.verificationValueVietnam.setText(invoices.get(position).getVerificationNote());
        }else {
            invoiceViewHolder.verificationLabelLayout.setVisibility(View.VISIBLE);
            invoiceViewHolder.verificationValue.setText(invoices.get(position).getVerificationNote());
        }

    }

    /**
     * Hides the verification note views.
     *
     * @param invoiceViewHolder invoiceViewHolder
     */
    public final void hideVerificationViews(InvoiceViewHolder invoiceViewHolder) {

        // Hides exactly the views that bindVerificationNote shows for the same mode, so the two
        // methods have to be changed together.
        if(CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM") && RetailUtils.isElectricianUser()) {

            invoiceViewHolder.verificationValueVietnam.setVisibility(View.GONE);
            invoiceViewHolder.verificationLabelVietnam.setVisibility(View.GONE);
            invoiceViewHolder.verificationColonVietnam.setVisibility(View.GONE);
        }else {
            invoiceViewHolder.verificationLabelLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Declared non-static so it can read activity and invoices from the adapter. It looks up every
     * row view once, and on a tap it passes the invoice at its current adapter position to the
     * host.
     */
    public class InvoiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView purchaseDateLabel, purchaseDateValue, sellerNameLabel, invoiceValueLabel, invoiceStatusLabel, sellerName;

        public TextView uploadedDateValue, verificationLabel, createdDateLabel;

        public TextView invoiceValue, invoiceNumberValue, invoiceStatusValue, verificationValue;

        public LinearLayout verificationLabelLayout,sellerNameLayout, purchaseDateLayout, invoiceValueLayout;

        public View lineDivider;

        // vietnam
        public TextView invoiceNumberLabel, projectNameValue, invoiceStatusLabelVietnam, invoiceStatusValueVietnam, invoiceNumberValueVietnam, verificationLabelVietnam, verificationValueVietnam, sellerNameVietnam,sellerNameLabelVietnam,verificationColonVietnam;
        /**
         * Container used by every row except "VNM" electrician rows, for which the constructor
         * hides it.
         */
        public LinearLayout genericInvoiceLayout;
        /**
         * Shown in place of genericInvoiceLayout for "VNM" electrician users. For other users its
         * visibility is whatever the layout defines.
         */
        public RelativeLayout vietnamInvoiceLayout;
        public View sellerColon;

        /**
         * Country and user type are read once, when the holder is created. Holders made before
         * either value changes keep the layout mode they started with.
         */
        public InvoiceViewHolder(View v) {
            super(v);

            verificationLabelLayout = (LinearLayout) v.findViewById(R.id.ll_invoice_verification_lable);
            invoiceValueLayout = (LinearLayout) v.findViewById(R.id.ll_invoice_value);

            sellerNameLayout = (LinearLayout) v.findViewById(R.id.ll_seller_name);
            purchaseDateLayout = (LinearLayout) v.findViewById(R.id.ll_purchase_date);

            purchaseDateLabel = (TextView) v.findViewById(R.id.purchaseDateLabel);
            purchaseDateValue = (TextView) v.findViewById(R.id.purchaseDateValue);
            sellerNameLabel = (TextView) v.findViewById(R.id.sellerNameLabel);
            sellerName = (TextView) v.findViewById(R.id.sellerName);
            invoiceValueLabel = (TextView) v.findViewById(R.id.invoiceValueLabel);
            invoiceValue = (TextView) v.findViewById(R.id.invoiceValue);
            lineDivider = v.findViewById(R.id.lineDivider);
            invoiceStatusLabel = (TextView) v.findViewById(R.id.invoiceStatusLabel);
            invoiceStatusValue = (TextView) v.findViewById(R.id.invoice_status_value);
            invoiceNumberValue = (TextView) v.findViewById(R.id.invoiceNumberValue);
            verificationValue = (TextView) v.findViewById(R.id.invoice_verification_value);
            uploadedDateValue = (TextView) v.findViewById(R.id.uploadedDateValue);
            verificationLabel = (TextView) v.findViewById(R.id.invoiceVerificationLabel);
            projectNameValue = (TextView) v.findViewById(R.id.projectNameValue);
            invoiceNumberLabel = (TextView) v.findViewById(R.id.invoiceNumberLabel);
            vietnamInvoiceLayout = (RelativeLayout) v.findViewById(R.id.vietnamInvoiceLayout);
            genericInvoiceLayout = (LinearLayout) v.findViewById(R.id.genericInvoiceHistoryLayout);
            TextView verificationColon = (TextView) v.findViewById(R.id.verificationColon);
            sellerColon = v.findViewById(R.id.sellercolon);

            invoiceNumberValueVietnam = (TextView)v.findViewById(R.id.invoiceNumberValueVietnam);
            sellerNameVietnam = (TextView)v.findViewById(R.id.sellerNameVietnam);
            sellerNameLabelVietnam = (TextView)v.findViewById(R.id.sellerNameLabelVietnam);
            verificationColonVietnam = (TextView)v.findViewById(R.id.verificationColonVietnam);
            verificationLabelVietnam  = (TextView)v.findViewById(R.id.invoiceVerificationLabelVietnam);
            verificationValueVietnam = (TextView)v.findViewById(R.id.invoice_verification_value_Vietnam);
            invoiceStatusLabelVietnam = (TextView)v.findViewById(R.id.invoiceStatusLabelVietnam);
            invoiceStatusValueVietnam= (TextView)v.findViewById(R.id.invoice_status_value_Vietnam);
            createdDateLabel= (TextView)v.findViewById(R.id.creatdDateLabel);
            TextView colon1=(TextView)v.findViewById(R.id.colon1);
            TextView colon2 = (TextView)v.findViewById(R.id.colon2);

            // The font is loaded from assets once per view holder and applied to the generic
            // fields. The "VNM" fields get it only in the branch below.
            Typeface font = Typeface.createFromAsset(activity.getAssets(), "nunito-regular.ttf");
            purchaseDateLabel.setTypeface(font);
            purchaseDateValue.setTypeface(font);
            createdDateLabel.setTypeface(font);
            uploadedDateValue.setTypeface(font);
            sellerName.setTypeface(font);
            sellerNameLabel.setTypeface(font);
            invoiceValue.setTypeface(font);
            invoiceValueLabel.setTypeface(font);
            invoiceStatusValue.setTypeface(font);
            invoiceStatusLabel.setTypeface(font);
            invoiceNumberValue.setTypeface(font);
            verificationValue.setTypeface(font);
            verificationLabel.setTypeface(font);
            // For "VNM" electrician users the row switches from the generic container to the
            // separate one, and the status and number labels get their own texts.
            if(CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM") && RetailUtils.isElectricianUser()) {

                projectNameValue.setTypeface(font);
                sellerNameVietnam.setTypeface(font);
                invoiceNumberValueVietnam.setTypeface(font);
                verificationValueVietnam.setTypeface(font);
                verificationLabelVietnam.setTypeface(font);
                invoiceStatusLabelVietnam.setTypeface(font);
                invoiceStatusValueVietnam.setTypeface(font);

                genericInvoiceLayout.setVisibility(View.GONE);
                vietnamInvoiceLayout.setVisibility(View.VISIBLE);

                invoiceStatusLabel.setText(activity.getString(R.string.packetstatus));
                invoiceNumberLabel.setText(activity.getString(R.string.uniqueid));
            }



            // The whole row is clickable. onClick casts activity to SEInvoiceHistoryActivity, so
            // any other host makes a tap throw ClassCastException.
            v.setOnClickListener(this);
        }


        /**
         * getAdapterPosition is read at tap time, so the invoice opened is the one now at this
         * row's index, even if the list changed after binding.
         */
        @Override
        public void onClick(View v) {
            ((SEInvoiceHistoryActivity) activity).openInvoiceDetails(invoices.get(getAdapterPosition()));
        }
    }


    /**
     * Asks the load more listener for the next page once the list is scrolled
     * to its end and not all items are loaded yet.
     */
    public final void initRecyclerViewLoadMore() {

        final LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // The listener stays attached for the RecyclerView's lifetime. Building a second adapter
        // on the same RecyclerView adds a second listener.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: 20 items with lastVisibleItem 19 gives 20 <= 20, so the end has been
                // reached; with lastVisibleItem 15 it has not.
                boolean endOfItem = totalItemCount <= (lastVisibleItem + 1);
                // A page is requested only when rows exist, the last one is visible, fewer rows
                // are held than totalCount, and no request is pending. With totalCount 45, holding
                // 20 qualifies but holding 45 does not.
                if (totalItemCount > 0 && endOfItem && totalItemCount < totalCount &&
                        !isLoading(InvoiceHistoryAdapter.this)) {
                    // loading is set only when a listener exists, and only after onLoadMore
                    // returns. setLoaded therefore has to run later, for example when the page
                    // arrives, because a call made inside onLoadMore is overwritten here.
                    if (getLoadMoreListener(InvoiceHistoryAdapter.this) != null) {
                        getLoadMoreListener(InvoiceHistoryAdapter.this).onLoadMore();
                        setLoading(InvoiceHistoryAdapter.this, true);
                    }
                }

            }
        });

    }

    /**
     * The static accessors take the adapter explicitly; the scroll listener calls them with
     * InvoiceHistoryAdapter.this.
     */
    public static LoadMoreListener getLoadMoreListener(InvoiceHistoryAdapter invoiceHistoryAdapter) {
        return invoiceHistoryAdapter.loadMoreListener;
    }


    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public static int getTotalCount(InvoiceHistoryAdapter invoiceHistoryAdapter) {
        return invoiceHistoryAdapter.totalCount;
    }

    /**
     * Must be called with the total before scrolling can trigger any page request.
     */
    public void setTotalCountForPagination(int count) {
        this.totalCount = count;
    }

    /**
     * Clears the pending flag so the next end-of-list scroll can request another page.
     */
    public void setLoaded() {
        this.loading = false;
    }

    public static boolean isLoading(InvoiceHistoryAdapter invoiceHistoryAdapter) {
        return invoiceHistoryAdapter.loading;
    }

    /**
     * Returns the value that was just assigned.
     */
    public static boolean setLoading(InvoiceHistoryAdapter invoiceHistoryAdapter, boolean loading) {
        return invoiceHistoryAdapter.loading = loading;
    }
}
