/*
 * Binds a list of redeemed reward records into RecyclerView rows and watches scrolling to ask for
 * further pages. The adapter holds a reference to the caller's list and a loading flag. A scroll
 * listener calls the LoadMoreListener, when one is present, once the last row is visible and fewer
 * rows are loaded than the total given to setTotalCountForPagination. It then blocks further calls
 * until setLoaded clears the flag. Each row is filled by the holder's updateUI, which picks status
 * text, colour and extra sections from the request status and, for completed code-type coupons,
 * from the eCode status; tapping an unscanned code opens the QR screen for a result.
 */
package com.welvibex.retailexperienceapp.components.rewards;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.LoadMoreListener;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.rewards.models.SERedeemHistoryModel;
import com.welvibex.retailexperienceapp.components.rewards.rewardQRview.SERewardQRActivity;
import com.welvibex.retailexperienceapp.components.rewards.rewardQRview.data.DataResponseQR;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Each row comes from layout_redeem_history_row, and the adapter position is used directly as the
 * index into mRedeemList, so the row count equals the list size.
 */
public class SERedeemHistoryAdapter extends RecyclerView.Adapter<SERedeemHistoryAdapter.SERedeemHistoryViewHolder> {

    /**
     * Callback for the next page; no page request is made while it is null.
     */
    private LoadMoreListener mOnLoadMoreListener;
    private Activity mActivity;
    /**
     * The caller's list, stored by reference, so changes the caller makes to it appear once the
     * adapter is notified.
     */
    public List<SERedeemHistoryModel> mRedeemList;
    public RecyclerView mReCyclerView = null;
    /**
     * True from the moment a page request fires until setLoaded, so continued scrolling at the
     * bottom does not fire duplicate requests.
     */
    private boolean loading = false;
    /**
     * Request code passed to startActivityForResult when the QR screen opens; the host activity
     * receives it back in onActivityResult.
     */
    public int resultCode = 100;
    /**
     * Total record count used as the paging limit; zero until setTotalCountForPagination is
     * called.
     */
    private int totalCountForPagination;

    /**
     * Registers the scroll listener at once, so the RecyclerView passed in must be non-null.
     */
    public SERedeemHistoryAdapter(Activity mActivity, List<SERedeemHistoryModel> lstModels, RecyclerView recyclerView) {
        this.mRedeemList = lstModels;
        this.mActivity = mActivity;
        this.mReCyclerView = recyclerView;
        initRecyclerViewLoadMore();
    }

    /**
     * After every scroll, checks whether the last row is visible and more records remain.
     */
    private void initRecyclerViewLoadMore() {
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mReCyclerView.getLayoutManager();
        mReCyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Needs a LinearLayoutManager or a subclass such as GridLayoutManager; any other
                // manager makes this cast throw ClassCastException on the first scroll.
                LinearLayoutManager linearLayoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastItem = linearLayoutManager.findLastVisibleItemPosition();
                boolean isLastItem   = false;
                // Example: with 20 rows at positions 0 to 19, the end counts as reached when
                // findLastVisibleItemPosition returns 19. It returns -1 when nothing is visible,
                // which fails this test for any non-empty list.
                if (lastItem>= totalItemCount-1 ){
                    isLastItem  = true;
                }

                // Example: with 20 rows loaded, a total of 45, no request outstanding and a
                // listener present, reaching row 19 fires one request. Once the list holds 45
                // rows, 45 < 45 fails and paging stops; with the total still 0 no request ever
                // fires.
                if (totalItemCount > 0 && isLastItem && totalItemCount < totalCountForPagination && !loading && mOnLoadMoreListener != null) {
                    mOnLoadMoreListener.onLoadMore();
                    // The flag is set after the callback returns, so setLoaded must be called
                    // later, when the page has been handled; calling it from inside onLoadMore
                    // leaves the flag true.
                    loading = true;
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return this.mRedeemList.size();
    }

    /**
     * Lets the host check whether a page request is outstanding.
     */
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onBindViewHolder(SERedeemHistoryViewHolder serHistoryViewHolder, int i) {
        SERedeemHistoryModel serHistoryModel = this.mRedeemList.get(i);
        // A null entry is skipped, leaving the recycled row showing whatever it was last bound to.
        if (serHistoryModel != null) {
            serHistoryViewHolder.updateUI(serHistoryModel);
        }
    }

    @Override
    public SERedeemHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_redeem_history_row, viewGroup, false);
        return new SERedeemHistoryViewHolder(v);
    }

    /**
     * The host calls this after a requested page has been handled; without it no further page is
     * requested.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * Looks up the row's views once per inflated row and reuses them on every bind. It is an inner
     * class so it can use mActivity for strings, colours and starting the QR screen.
     */
    public class SERedeemHistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_coupon_name;
        public TextView tv_date;
        public TextView tv_valid_till;
        public TextView tv_price;
        public TextView tv_scanned_by;
        public TextView tv_claimed_by;
        public TextView tv_summary_value;
        public TextView tv_wallet_value;
        public TextView tv_status_text;
        public LinearLayout ll_summary_layout, ll_valid_till_layout, ll_scanned_by_layout, ll_claimed_by_layout, ll_wallet_layout, ll_pin_code_layout;
        public LinearLayout ll_status_qrcode_layout;
        public ImageView status_qrcode_img;
        public TextView tv_coupon_type, tv_request_id, tv_pin_code;

        public SERedeemHistoryViewHolder(View view) {
            super(view);
            this.tv_date = (TextView) view.findViewById(R.id.tv_date);
            this.tv_valid_till = (TextView) view.findViewById(R.id.tv_valid_till);
            this.tv_price = (TextView) view.findViewById(R.id.tv_price);
            this.tv_scanned_by = (TextView) view.findViewById(R.id.tv_scanned_by);
            this.tv_claimed_by = (TextView) view.findViewById(R.id.tv_claimed_by);
            this.tv_status_text = (TextView) view.findViewById(R.id.tv_status_text);
            this.ll_wallet_layout = (LinearLayout) view.findViewById(R.id.ll_wallet_layout);
            this.ll_summary_layout = (LinearLayout) view.findViewById(R.id.ll_summary_layout);
            this.tv_wallet_value = (TextView) view.findViewById(R.id.tv_wallet_value);
            this.tv_summary_value = (TextView) view.findViewById(R.id.tv_summary_value);
            this.ll_valid_till_layout = (LinearLayout) view.findViewById(R.id.ll_valid_till_layout);
            this.ll_scanned_by_layout = (LinearLayout) view.findViewById(R.id.ll_scanned_by_layout);
            this.ll_claimed_by_layout = (LinearLayout) view.findViewById(R.id.ll_claimed_by_layout);
            this.ll_status_qrcode_layout = (LinearLayout) view.findViewById(R.id.ll_status_qrcode_layout);
            this.status_qrcode_img = (ImageView) view.findViewById(R.id.status_qrcode_img);
            this.tv_coupon_type = (TextView) view.findViewById(R.id.tv_coupon_type);
            this.tv_request_id = (TextView) view.findViewById(R.id.tv_request_id);
            this.tv_pin_code = (TextView) view.findViewById(R.id.tv_pin_code);
            this.ll_pin_code_layout = (LinearLayout) view.findViewById(R.id.ll_pin_code_layout);
            RetailUtils.applyTypefaceRecursively(view, "nunito-regular.ttf");
        }

        /**
         * Returns a colour resource id, not a colour value; callers resolve it with
         * getResources().getColor. Not yet scanned and Pending give orange, Scanned and Used give
         * primary, and any other value gives dark black. A null status throws NullPointerException
         * from the string switch.
         */
        private int getColorCodeForStatus(String status) {
            switch (status) {
                case "Not yet scanned":
                case "Pending":
                    return R.color.colorTextOrange;
                case "Scanned":
                case "Used":
                    return R.color.colorPrimary;
                default:
                    return R.color.darkBlackColor;
            }
        }

        /**
         * "normal" and any unrecognised type share the normal label; a null type throws
         * NullPointerException from the switch.
         */
        private String getLocalisedForCouponType(String couponType) {
            switch (couponType) {
                case "retailergift":
                    return mActivity.getString(R.string.retailergift_str);
                case "wallet":
                    return mActivity.getString(R.string.wallet_str);
                case "ecode":
                    return mActivity.getString(R.string.ecode_str);
                case "retailerdiscount":
                    return mActivity.getString(R.string.retailerdiscount_str);
                case "normal":
                default:
                    return mActivity.getString(R.string.normal_str);
            }
        }

        /**
         * "Used" and any unrecognised eCode status share the used label.
         */
        private String getLocalisedForEcodeStatus(String eCodeStatus) {
            switch (eCodeStatus) {
                case "Not yet scanned":
                    return mActivity.getString(R.string.not_yet_scanned_str);
                case "Scanned":
                    return mActivity.getString(R.string.scanned_str);
                case "Expired":
                    return mActivity.getString(R.string.expired_str);
                case "Used":
                default:
                    return mActivity.getString(R.string.used_str);
            }
        }

        /**
         * "Pending" and any unrecognised status share the pending label.
         */
        private String getLocalisedForStatus(String status) {
            switch (status) {
                case "Processing":
                    return mActivity.getString(R.string.processing_str);
                case "Rejected":
                    return mActivity.getString(R.string.rejected_str);
                case "Completed":
                    return mActivity.getString(R.string.completed_str);
                case "Pending":
                default:
                    return mActivity.getString(R.string.pending_str);
            }
        }

        /**
         * Row views are recycled, so each section is either set explicitly here or keeps the
         * previous record's state; only the QR layout, its click listener and the valid-till
         * section are reset on every call. The status and the coupon voucher with its coupon type
         * must be non-null, since they are dereferenced or switched on directly.
         */
        @SuppressLint("ResourceAsColor")
        public void updateUI(final SERedeemHistoryModel inModel) {
            // Type and request id are written only when both are non-empty; otherwise both views
            // keep their earlier text.
            if (!TextUtils.isEmpty(inModel.getCouponVoucher().getCouponType()) && !TextUtils.isEmpty(inModel.getRequestId())) {
                this.tv_coupon_type.setText(getLocalisedForCouponType(inModel.getCouponVoucher().getCouponType()));
                this.tv_request_id.setText(inModel.getRequestId());
            }
            // An empty creation date leaves the date view with its earlier text.
            if (!TextUtils.isEmpty(inModel.getCreated())) {
                Calendar parseCalendar = RetailUtils.parseCalendar(inModel.getCreated());
                String format = new SimpleDateFormat("MMM").format(parseCalendar.getTime());
                // A date shows as, for example, "7 Mar 2021" in the default locale.
                this.tv_date.setText(parseCalendar.get(Calendar.DAY_OF_MONTH) + " " + format + " " + parseCalendar.get(Calendar.YEAR));
            }
            // Example: an amount of 250 shows as "250 " followed by the product_points string. Any
            // exception here is printed and the view keeps its earlier text.
            try {
                this.tv_price.setText(inModel.getAmount() + " " + mActivity.getString(R.string.product_points));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The raw coupon type is compared, ignoring case, with the wallet label from
            // resources. For rows that do not match, the wallet and summary sections keep their
            // last visibility.
            if (inModel.getCouponVoucher().getCouponType().equalsIgnoreCase(mActivity.getResources().getString(R.string.wallet_str))) {
                if (!TextUtils.isEmpty(inModel.getWallet())) {
                    this.ll_wallet_layout.setVisibility(View.VISIBLE);
                    this.tv_wallet_value.setText(inModel.getWallet());
                } else {
                    this.ll_wallet_layout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(inModel.getTxnSummary())) {
                    this.ll_summary_layout.setVisibility(View.VISIBLE);
                    this.tv_summary_value.setText(inModel.getTxnSummary());
                } else {
                    this.ll_summary_layout.setVisibility(View.GONE);
                }
            }
            // Reset before the status branches because almost every branch below returns early and
            // would otherwise leave a recycled QR button or date visible.
            this.ll_status_qrcode_layout.setVisibility(View.GONE);
            this.ll_status_qrcode_layout.setOnClickListener(null);
            this.ll_valid_till_layout.setVisibility(View.GONE);
            String status = inModel.getStatus();
            // Encodes the request status: 0 Processing, 1 Rejected, 2 Completed, 3 Pending, -1
            // anything else; a null status throws NullPointerException at the switch.
            int statusIndex;
            // Preset to 3, the Expired value, so the eCode switch below assigns only the other
            // cases.
            int eCodeStatusIndex = 3;
            switch (status) {
                case "Processing":
                    statusIndex = 0;
                    break;
                case "Rejected":
                    statusIndex = 1;
                    break;
                case "Completed":
                    statusIndex = 2;
                    break;
                case "Pending":
                    statusIndex = 3;
                    break;
                default:
                    statusIndex = -1;
                    break;
            }
            // Processing, Rejected and Pending show only the coloured status text and return. The
            // other eCode views are left in their previous visibility.
            if (statusIndex == 0 || statusIndex == 1 || statusIndex == 3) {
                this.tv_status_text.setText(getLocalisedForStatus(inModel.getStatus()));
                this.tv_status_text.setTextColor(mActivity.getResources().getColor(getColorCodeForStatus(inModel.getStatus())));
                return;
            } else if (statusIndex != 2) {
                this.tv_status_text.setText(getLocalisedForStatus(inModel.getStatus()));
                return;
            } else {
                // Only these three coupon types carry an eCode whose state drives the row; other
                // completed requests just show the completed label.
                String couponType = inModel.getCouponVoucher().getCouponType();
                boolean isCodeCoupon;
                switch (couponType) {
                    case "retailergift":
                    case "ecode":
                    case "retailerdiscount":
                        isCodeCoupon = true;
                        break;
                    default:
                        isCodeCoupon = false;
                        break;
                }
                if (isCodeCoupon) {
                    String eCodeStatus = inModel.geteCodeStatus();
                    // "Expired" keeps the initial value 3
                    switch (eCodeStatus) {
                        case "Not yet scanned":
                            eCodeStatusIndex = 0;
                            break;
                        case "Scanned":
                            eCodeStatusIndex = 1;
                            break;
                        case "Used":
                            eCodeStatusIndex = 2;
                            break;
                        case "Expired":
                            break;
                        default:
                            eCodeStatusIndex = -1;
                            break;
                    }
                    // Not yet scanned: the QR section becomes visible and tappable, and the
                    // validity date is shown when an expiry exists.
                    if (eCodeStatusIndex == 0) {
                        this.ll_status_qrcode_layout.setVisibility(View.VISIBLE);
                        this.ll_status_qrcode_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Fields are read from the bound model at tap time; if any of
                                // these four is null the tap does nothing.
                                if (inModel.geteCodeStatus() == null || inModel.geteCode() == null || inModel.getCouponVoucher().getCouponType() == null || inModel.getSuccess() == null)
                                    return;
                                // Built from the model's success value, eCode expiry, eCode and
                                // coupon type, followed by an empty string and false, and sent to
                                // the QR screen as the "dataBundle" extra.
                                DataResponseQR dataBundle = new DataResponseQR(inModel.getSuccess(), inModel.geteCodeExpiry(), inModel.geteCode(), inModel.getCouponVoucher().getCouponType(), "", false);
                                Intent intent = new Intent(mActivity, SERewardQRActivity.class);
                                intent.putExtra("dataBundle", dataBundle);
                                // Started from the activity given to the adapter, so the result
                                // returns to that activity with resultCode as its request code.
                                mActivity.startActivityForResult(intent, resultCode);
                            }
                        });
                        if (!TextUtils.isEmpty(inModel.geteCodeExpiry())) {
                            this.ll_valid_till_layout.setVisibility(View.VISIBLE);
                            Calendar expiryCalendar = RetailUtils.parseCalendar(inModel.geteCodeExpiry());
                            String expiryMonth = new SimpleDateFormat("MMM").format(expiryCalendar.getTime());
                            this.tv_valid_till.setText(expiryCalendar.get(Calendar.DAY_OF_MONTH) + " " + expiryMonth + " " + expiryCalendar.get(Calendar.YEAR));
                        } else {
                            this.ll_valid_till_layout.setVisibility(View.GONE);
                        }
                        this.tv_status_text.setText(inModel.geteCodeStatus());
                        // For this state getColorCodeForStatus yields colorTextOrange.
                        this.tv_status_text.setTextColor(mActivity.getResources().getColor(getColorCodeForStatus(inModel.geteCodeStatus())));
                        return;
                    } else if (eCodeStatusIndex == 1) {
                        this.tv_status_text.setText(getLocalisedForEcodeStatus(inModel.geteCodeStatus()));
                        this.tv_status_text.setTextColor(mActivity.getResources().getColor(getColorCodeForStatus(inModel.geteCodeStatus())));
                        if (!TextUtils.isEmpty(inModel.geteCodeScannedBy())) {
                            this.ll_scanned_by_layout.setVisibility(View.VISIBLE);
                            this.tv_scanned_by.setText(inModel.geteCodeScannedBy());
                            return;
                        }
                        this.ll_scanned_by_layout.setVisibility(View.GONE);
                        return;
                    } else if (eCodeStatusIndex == 2) {
                        this.tv_status_text.setText(getLocalisedForEcodeStatus(inModel.geteCodeStatus()));
                        this.tv_status_text.setTextColor(mActivity.getResources().getColor(getColorCodeForStatus(inModel.geteCodeStatus())));
                        if (!TextUtils.isEmpty(inModel.geteCodeExpiry())) {
                            this.ll_valid_till_layout.setVisibility(View.VISIBLE);
                            Calendar expiryCalendar = RetailUtils.parseCalendar(inModel.geteCodeExpiry());
                            String expiryMonth = new SimpleDateFormat("MMM").format(expiryCalendar.getTime());
                            this.tv_valid_till.setText(expiryCalendar.get(Calendar.DAY_OF_MONTH) + " " + expiryMonth + " " + expiryCalendar.get(Calendar.YEAR));
                            this.tv_valid_till.setTextColor(mActivity.getResources().getColor(R.color.black));
                        } else {
                            this.ll_valid_till_layout.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(inModel.geteCode())) {
                            this.ll_pin_code_layout.setVisibility(View.VISIBLE);
                            this.tv_pin_code.setText(inModel.geteCode());
                        } else {
                            this.ll_pin_code_layout.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(inModel.getCouponVoucher().getTitle())) {
                            this.ll_claimed_by_layout.setVisibility(View.VISIBLE);
                            this.tv_claimed_by.setText(inModel.getCouponVoucher().getTitle());
                            return;
                        }
                        this.ll_claimed_by_layout.setVisibility(View.GONE);
                        return;
                    } else if (eCodeStatusIndex != 3) {
                        this.tv_status_text.setText(getLocalisedForStatus(inModel.getStatus()));
                        return;
                    } else {
                        this.tv_status_text.setText(getLocalisedForEcodeStatus(inModel.geteCodeStatus()));
                        return;
                    }
                } else {
                    // Completed request with a non-code coupon.
                    this.tv_status_text.setText(getLocalisedForStatus(inModel.getStatus()));
                    return;
                }
            }
        }
    }

    /**
     * The host sets this from the overall record count before paging can begin; at the default 0
     * the scroll check never fires a request.
     */
    public void setTotalCountForPagination(int totalCountForPagination) {
        this.totalCountForPagination = totalCountForPagination;
    }
}
