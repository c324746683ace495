/*
 * Shows uploaded invoice PDFs as preview thumbnails in a RecyclerView, one row per stored entry.
 * Each row joins a fixed files API base with its entry to form a URL and loads a preview with the
 * PDF icon as placeholder. Tapping the preview opens SEBenefitsPDFActivity, and the remove icon
 * asks the host upload activity to confirm deletion. removeItem deletes from the same list the
 * caller passed in and notifies the adapter.
 */
package app.invoice.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.offlineinvoice.SEInvoiceUploadINDActivity2;
import com.welvibex.retailexperienceapp.components.offlineinvoice.SEUploadInvoiceActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.thailand.SETHAUploadInvoiceActivity;
import com.welvibex.retailexperienceapp.components.userlevels.views.benefits.activity.SEBenefitsPDFActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.List;

public class InvoicePdfAdapter extends RecyclerView.Adapter<InvoicePdfAdapter.InvoicePdfViewHolder> {

    public final Activity activity;
    public final List<String> fileUrls;
    public final String tag = InvoicePdfAdapter.class.getSimpleName();


    /**
     * The list is stored as given rather than copied. Changes the caller makes to it must be
     * followed by a notify call for the rows to match.
     */
    public InvoicePdfAdapter( List<String> fileUrls, Activity activity) {
        this.activity = activity;
        this.fileUrls = fileUrls;
    }

    @Override
    public InvoicePdfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.list_upload_invoice_pdf, parent, false);
        return new InvoicePdfViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final InvoicePdfViewHolder viewHolder, int position) {
        // The full URL serves both the thumbnail and the PDF viewer, while the remove handler
        // passes on only the stored entry.
        final String fileUrl = "https://files.example/api/v3/files/" + fileUrls.get(viewHolder.getAdapterPosition());

        new StringBuilder().append("***********onBindViewHolder********https://files.example/api/v3/files/")
                .append(fileUrls.get(viewHolder.getAdapterPosition()));
        // The PDF icon shows while the preview loads and stays in place if loading fails, because
        // no error drawable is set.
        RetailUtils.createAuthorizedPicasso(viewHolder.imageView.getContext()).load(fileUrl)
                .placeholder(R.drawable.ic_pdf_svg)
                .into(viewHolder.imageView);
        viewHolder.removeView.setVisibility(View.VISIBLE);
        viewHolder.imageView.setOnClickListener(view -> openPdf(fileUrl, view));
        // The handler reads the holder's position at tap time, so after earlier removals it still
        // targets the right entry.
        viewHolder.removeView.setOnClickListener(view -> onRemoveClicked(viewHolder, view));
    }

    @Override
    public int getItemCount() {
        return fileUrls.size();
    }

    public static class InvoicePdfViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final ImageView removeView;

        public InvoicePdfViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.image_view1);
            removeView = (ImageView) v.findViewById(R.id.iv_remove);
        }

        public static ImageView getImageView(InvoicePdfViewHolder viewHolder) {
            return viewHolder.imageView;
        }

        public static ImageView getRemoveView(InvoicePdfViewHolder viewHolder) {
            return viewHolder.removeView;
        }
    }

    private void openPdf(String fileUrl, View view) {
        // The viewer receives the full URL together with the localised PDF title.
        Intent intent = new Intent(this.activity, SEBenefitsPDFActivity.class);
        intent.putExtra("pdf_bundle_data", fileUrl);
        intent.putExtra("title_name", activity.getString(R.string.str_pdf));
        activity.startActivity(intent);
    }

    private void onRemoveClicked(InvoicePdfAdapter.InvoicePdfViewHolder viewHolder, View view) {
        // Only these three host activity types receive a request, and with any other host the tap
        // does nothing. Each receives the stored entry plus the type string "pdf_type" and handles
        // confirmation itself.
        if (activity instanceof SETHAUploadInvoiceActivity) {
            ((SETHAUploadInvoiceActivity) activity).confirmDeleteFile(fileUrls.get(viewHolder.getAdapterPosition()), "pdf_type");
        } else if (activity instanceof SEUploadInvoiceActivity) {
            ((SEUploadInvoiceActivity) this.activity).confirmFileDelete(fileUrls.get(viewHolder.getAdapterPosition()), "pdf_type");
        } else if (activity instanceof SEInvoiceUploadINDActivity2) {
           ((SEInvoiceUploadINDActivity2) this.activity).showDeleteConfirmDialog(fileUrls.get(viewHolder.getAdapterPosition()), "pdf_type");
        }
    }

    /**
     * Removes the entry and notifies only that position, so later rows shift down by one. A
     * position out of range throws IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        fileUrls.remove(position);
        notifyItemRemoved(position);

    }
}
