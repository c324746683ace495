/*
 * Shows a list of sellers in a RecyclerView and narrows it as the user types, through Android's
 * Filterable contract. The filter's performFiltering builds a sub-list from the full sellers list.
 * publishResults swaps that sub-list into filteredSellers and posts a refresh, and getItemCount
 * and onBindViewHolder read only filteredSellers. The last query is kept in searchText so each
 * bound row can highlight the matching part of its name. Tapping a row hands its seller to the
 * SellerSelectListener given at construction.
 */
package app.invoice.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SESellerModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.ArrayList;

public class SellerAutocompleteAdapter extends RecyclerView.Adapter<SellerAutocompleteAdapter.SellerViewHolder> implements Filterable  {

    /**
     * Full, unfiltered list. Every query is matched against this list, so narrowing never builds
     * on the previous keystroke's result.
     */
    private ArrayList<SESellerModel> sellers;
    /**
     * Rows actually shown. It starts as the very same list object as sellers and is replaced only
     * by a non-empty filter result.
     */
    private ArrayList<SESellerModel> filteredSellers;
    private Activity activity;
    /**
     * May be null, in which case row taps do nothing.
     */
    private SellerSelectListener sellerListener = null;
    /**
     * Query of the most recent published filter run. It stays null until the first run and drives
     * highlighting in bind.
     */
    private String searchText = null;
    /**
     * Used only to post the refresh after filtering.
     */
    private RecyclerView recyclerView = null;


    public SellerAutocompleteAdapter(final Activity _activity, final ArrayList<SESellerModel> _sellers, final SellerSelectListener _listener, final RecyclerView _recyclerView){
        sellers = _sellers;
        filteredSellers = _sellers;
        activity = _activity;
        sellerListener = _listener;
        recyclerView = _recyclerView;
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                try {
                    // A null constraint makes toString throw. The catch below then returns the
                    // full list.
                    String charSequence = constraint.toString();
                    ArrayList<SESellerModel> result;
                    // An empty query returns the full list object itself, not a copy.
                    if (charSequence.isEmpty()) {
                        result = sellers;
                    } else {
                        ArrayList<SESellerModel> filteredList = new ArrayList<>();
                        // Matching is a case-insensitive substring test after trimming both sides.
                        // When the company name is non-null, only it is checked. For example,
                        // company "North Supply" with name "Bob" and query " bob " is not matched.
                        // Sellers with both names null are never included.
                        for (SESellerModel seller : sellers) {
                            //filter by company name, else by name
                            if(seller.getCompanyName() != null) {
                                if (seller.getCompanyName().trim().toLowerCase().contains(charSequence.trim().toLowerCase()))
                                    filteredList.add(seller);
                            } else if (seller.getName() != null){
                                if (seller.getName().trim().toLowerCase().contains(charSequence.trim().toLowerCase()))
                                    filteredList.add(seller);
                            }
                        }
                        // Handed to publishResults, which assigns it on the UI thread.
                        result = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = result;

                    return filterResults;
                } catch (Exception e){
                    e.printStackTrace();
                }

                // Reached only when filtering threw, so any failure shows the whole list.
                FilterResults filterResults = new FilterResults();
                filterResults.values = sellers;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                try {
                    // Recorded before the result is checked, so highlighting uses the newest query
                    // even when the shown rows stay the same.
                    searchText = constraint.toString();
                    ArrayList<SESellerModel> sellers = (ArrayList<SESellerModel>) results.values;
                    // A null or empty result leaves filteredSellers unchanged, so rows from the
                    // previous query stay on screen.
                    if (sellers != null) {
                        if (!sellers.isEmpty()) {
                            filteredSellers = sellers;
                            // notifyDataSetChanged is queued on the RecyclerView's message queue
                            // and runs after this method returns, not inline.
                            recyclerView.post(new Runnable() {
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return filteredSellers == null ? 0 : filteredSellers.size();
    }

    @Override
    public long getItemId(int position) {
        if (filteredSellers == null){
            return 0;
        } else {
            return super.getItemId(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SellerViewHolder holder, int position) {
        try {
            // The empty check skips binding. Any other failure, such as an out-of-range position,
            // is caught and printed, and the holder keeps its old content.
            if(!filteredSellers.isEmpty())
                holder.bind(filteredSellers.get(position));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public SellerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.customadapterautocomplete_row, viewGroup, false);
        return new SellerViewHolder(itemView);
    }

    // ViewHolder
    public class SellerViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView, typeView;
        private View itemView = null;

        public SellerViewHolder(@NonNull View _itemView) {
            super(_itemView);
            itemView = _itemView;

            //NAME
            nameView = (TextView) _itemView.findViewById(R.id.sellerName);
            //TYPE
            typeView = (TextView) _itemView.findViewById(R.id.offline_or_online);
        }

        /**
         * Handle item click
         */
        private void onItemClicked(final SESellerModel model, final View v){
            if(sellerListener != null)
                sellerListener.onSellerSelected(model);
        }

        /**
         * Holders are recycled. When both the company name and the name are empty, or the account
         * type is empty, the text or colour from the row's previous seller stays in place.
         */
        public void bind(final SESellerModel model){
            try{
                //SET NAME
                if(!TextUtils.isEmpty(model.getCompanyName())){
                    nameView.setText(model.getCompanyName());
                } else if(!TextUtils.isEmpty(model.getName())){
                    nameView.setText(model.getName());
                }

                //SET TYPE
                typeView.setText(model.getmAccountType());
                if(!TextUtils.isEmpty(model.getmAccountType()))
                    typeView.setTextColor(activity.getResources().getColor(accountTypeColor(model.getmAccountType())));


                // Handle Item Click
                itemView.setOnClickListener(v -> onItemClicked(model, v));

                //Search text
                if(!TextUtils.isEmpty(searchText) && searchText != null )
                    RetailUtils.highlightSearchText(nameView, nameView.getText().toString(), searchText, activity.getResources().getColor(R.color.colorTextBlue));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Get the text color for account type
     */
    private int accountTypeColor(final String type){
        // Only an exact, case-sensitive "online" gives colorPrimary; any other value gives orange.
        // The result is a resource id that the caller resolves with getColor.
        if("online".equals(type)){
            return R.color.colorPrimary;
        }
        return R.color.colorTextOrange;
    }



    // Seller selection listener
    public interface SellerSelectListener{
       void onSellerSelected(final SESellerModel model);
    }
}
