/*
 * Lists quotation requests in a RecyclerView, one title row per array element, and opens a
 * quotation screen when a row is tapped. onCreateViewHolder inflates the row, and QuotationHolder
 * loads the font from the activity's assets, so the activity must be set before holders are
 * created, which the constructor does. onBindViewHolder sets the title, hides the divider on the
 * last row and attaches a click listener that routes by status.
 */
package app.site.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.quotations.SEQuotationDetailsActivity;
import com.welvibex.retailexperienceapp.components.quotations.SEQuotationsActivity;
import com.welvibex.retailexperienceapp.sites.model.QuotationRequests;

public class QuotationAdapter extends
        RecyclerView.Adapter<QuotationAdapter.QuotationHolder> {

    public QuotationRequests[] quotations;

    public Activity activity;

    public QuotationAdapter(Activity activity, QuotationRequests[] quotationStatus) {
        this.quotations = quotationStatus;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(@NonNull QuotationHolder holder, int position) {
        // Only the final row at index length - 1 loses its divider. With 3 quotations, position 2
        // is GONE and positions 0 and 1 are VISIBLE. Setting VISIBLE explicitly matters because a
        // recycled holder may still carry GONE from an earlier last row.
        if ((quotations.length - 1) == position) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.title.setText(quotations[position].getTitle());
        holder.sitesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The position is read at click time through getAdapterPosition, so status and id
                // come from whichever element the holder shows then. Requested or Submitted
                // quotations, in any case, open the quotation list on its first page with this id
                // highlighted.
                if (quotations[holder.getAdapterPosition()].getStatus().equalsIgnoreCase("Requested") ||
                        quotations[holder.getAdapterPosition()].getStatus().equalsIgnoreCase("Submitted")) {
                    intent = new Intent(QuotationAdapter.this.activity, SEQuotationsActivity.class);
                    intent.putExtra("BUNDLE_CURRENT_PAGE", 0);
                    intent.putExtra("BUNDLE_HIGHLIGHTED_QUOTATION", quotations[holder.getAdapterPosition()].get_id());
                } else {
                    // Any other status opens the detail screen with the status, the id and the
                    // quotation reference of the first response, so this path needs a non-empty
                    // responses array.
                    intent = new Intent(QuotationAdapter.this.activity, SEQuotationDetailsActivity.class);
                    intent.putExtra(SEQuotationDetailsActivity.quotationStatusExtra, quotations[holder.getAdapterPosition()].getStatus());
                    intent.putExtra(SEQuotationDetailsActivity.quotationIdExtra, quotations[holder.getAdapterPosition()].get_id());
                    intent.putExtra(SEQuotationDetailsActivity.responseIdExtra,
                            quotations[holder.getAdapterPosition()].getResponses()[0].getQuotation());
                }
                QuotationAdapter.this.activity.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public QuotationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_site_quotes, parent, false);
        return new QuotationHolder(view);
    }

    @Override
    public int getItemCount() {
        return quotations.length;
    }

    public class QuotationHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public String fontName = "";
        public LinearLayout sitesLayout;
        public View divider;

        public QuotationHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_quote_name);
            sitesLayout = itemView.findViewById(R.id.ll_quotes_sites);
            divider = itemView.findViewById(R.id.view_line);
            fontName = "nunito-regular.ttf";
            // A new Typeface is created from assets for each holder, through the activity passed
            // to the adapter.
            Typeface font = Typeface.createFromAsset(activity.getAssets(), fontName);
            title.setTypeface(font);
        }
    }

}
