/*
 * Shows a list of scanned products in a RecyclerView, one row per SEScanProductModel, with a
 * 1-based row number, the product name (or the range name when there is no product), an underlined
 * weblink, the reward points and a delete icon. The adapter holds the caller's list by reference,
 * so getItemCount, the last-row divider check and binding all read that same list. Tapping delete
 * hands the model to whichever upload activity hosts the adapter and then animates the row out,
 * while tapping the weblink opens it through an app chooser. setInvoiceStatus decides whether rows
 * bound after the call show the delete icon.
 */
package com.welvibex.retailexperienceapp.components.qrcodemodule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.offlineinvoice.SEInvoiceUploadINDActivity2;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEScanProductModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.thailand.SETHAUploadInvoiceActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.thailand.SETHAViewInvoiceDetailsActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.vietnam.SEVietnamUploadInvoiceActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.List;

public class SEQRCodeScanListAdapter extends RecyclerView.Adapter<SEQRCodeScanListAdapter.SEQRcodeScanListViewHolder> {
    private Activity mActivity;
    private List<SEScanProductModel> mScannedProductList;
    /**
     * When true, set through setInvoiceStatus, rows hide their delete icon. It is read only while
     * a row is bound.
     */
    private boolean isFromViewInvoice = false;
    private String TAG = SEQRCodeScanListAdapter.class.getSimpleName();

    /**
     * Stores the given list itself, not a copy, so changes the host activity makes to it are what
     * getItemCount and the divider check see.
     */
    public SEQRCodeScanListAdapter(Activity mActivity, List<SEScanProductModel> mScannedProductList) {
        this.mActivity = mActivity;
        this.mScannedProductList = mScannedProductList;
    }

    @Override
    public int getItemCount() {
        return mScannedProductList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SEQRcodeScanListViewHolder seqRcodeScanListViewHolder, int i) {
        // A null entry still takes a position, but its row is not updated, so a recycled holder
        // keeps whatever it showed before.
        SEScanProductModel seScanProductModel = mScannedProductList.get(i);
        if (seScanProductModel != null) {
            seqRcodeScanListViewHolder.updateUI(seScanProductModel, i);
        }
    }

    @NonNull
    @Override
    public SEQRCodeScanListAdapter.SEQRcodeScanListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_scan_details_row, parent, false);
        return new SEQRCodeScanListAdapter.SEQRcodeScanListViewHolder(view);
    }

    public class SEQRcodeScanListViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_product_name,tv_weblink,tv_points;
        public View mViewDivider;
        public ImageView iv_product_delete;
        public TextView rownumberTextView;
        public String fontPath = "";

        public SEQRcodeScanListViewHolder(View itemView) {
            super(itemView);
            tv_product_name = itemView.findViewById(R.id.tv_product_name);
            tv_weblink = itemView.findViewById(R.id.tv_weblink);
            tv_points = itemView.findViewById(R.id.tv_points);
            iv_product_delete = itemView.findViewById(R.id.iv_product_delete);
            rownumberTextView = itemView.findViewById(R.id.rowNumberTextView);
            mViewDivider = itemView.findViewById(R.id.viewDivider);
            fontPath = "nunito-regular.ttf";
        }

        public void updateUI(final SEScanProductModel scanProductModel, final int i) {

            // Only the last row hides its divider; with three items, i == 2 hides it and rows 0
            // and 1 show it.
            if (i == mScannedProductList.size() -1) {
                mViewDivider.setVisibility(View.GONE);
            }else {
                mViewDivider.setVisibility(View.VISIBLE);
            }

            // If both getProduct() and getRange() are null, or any later call throws, the
            // exception is printed here and the rest of this bind is skipped, including the click
            // listeners.
            try{
                if (scanProductModel.getProduct() != null) {
                    tv_product_name.setText(scanProductModel.getProduct().getName());
                } else {
                    tv_product_name.setText(scanProductModel.getRange().getRangeName());
                }

                // The weblink is passed as the format argument of R.string.weblink.
                tv_weblink.setText(mActivity.getString(R.string.weblink, scanProductModel.getWeblink()));
                // OR-ing keeps the view's existing paint flags and adds the underline.
                tv_weblink.setPaintFlags(tv_weblink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                // Rows are numbered from 1, so i == 0 shows "1".
                rownumberTextView.setText(Integer.toString(i + 1));
                // Produces the points label, a colon and the number, for example the label
                // followed by ":25".
                tv_points.setText(mActivity.getString(R.string.reward_points_str) + ":" + scanProductModel.getPoint());
                // Inside SETHAViewInvoiceDetailsActivity the icon is always hidden, whatever
                // isFromViewInvoice says. Under every other host the flag decides.
                if (mActivity instanceof SETHAViewInvoiceDetailsActivity) {
                    iv_product_delete.setVisibility(View.GONE);
                } else {
                    if (!isFromViewInvoice) iv_product_delete.setVisibility(View.VISIBLE);
                    else iv_product_delete.setVisibility(View.GONE);
                }

                // The removal is done by whichever of the three upload activities hosts the
                // adapter. Under any other activity nothing is removed and nothing is reported.
                iv_product_delete.setOnClickListener(v -> {
                    // The position is read when the click happens, not taken from i, because
                    // earlier removals can shift this row. NO_POSITION means the holder is no
                    // longer laid out, so the click is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    boolean removed = false;
                    if (mActivity instanceof SEVietnamUploadInvoiceActivity) {
                        ((SEVietnamUploadInvoiceActivity) mActivity).removeProduct(scanProductModel);
                        removed = true;
                    }
                    if (mActivity instanceof SETHAUploadInvoiceActivity) {
                        ((SETHAUploadInvoiceActivity) mActivity).removeScannedProduct(scanProductModel);
                        removed = true;
                    }
                    if (mActivity instanceof SEInvoiceUploadINDActivity2){
                        ((SEInvoiceUploadINDActivity2) mActivity).removeScannedProduct(scanProductModel);
                        removed = true;
                    }

                    if (removed) {
                        // Only the removed row is notified. Rows below it keep the row numbers and
                        // divider state from their last bind until they are bound again.
                        notifyItemRemoved(position);
                    }
                });

                tv_weblink.setOnClickListener(v -> {
                    try {
                        // If getWeblink() returns null, the NullPointerException is caught below
                        // and shows the cannot_find_application toast instead of invalid_link.
                        if (!RetailUtils.isValidUrl(scanProductModel.getWeblink().toString())) {
                            Toast.makeText(mActivity, mActivity.getString(R.string.invalid_link), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent viewIntent =
                                new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(scanProductModel.getWeblink().toString()));
                        // A chooser lets the user pick the app. If no app can handle the URI,
                        // startActivity throws, and the catch below shows a toast.
                        Intent chooser = Intent.createChooser(viewIntent, mActivity.getString(R.string.open_url_with));
                        mActivity.startActivity(chooser);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mActivity, mActivity.getString(R.string.cannot_find_application), Toast.LENGTH_SHORT).show();
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * This affects only rows bound after the call, so call it before setting the adapter or before
     * triggering a rebind.
     */
    public void setInvoiceStatus(boolean isFromViewInvoice) {
        this.isFromViewInvoice = isFromViewInvoice;
    }

}
