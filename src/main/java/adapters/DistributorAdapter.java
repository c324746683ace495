package adapters;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.retailexperienceapp.partner.model.PartnerDistributors;
import com.welvibex.retailexperienceapp.partner.model.SEPartnerModel;

import java.util.List;

import sellanex.PartnerAdapter;

/**
 * Distributor list of the find-distributor screen: the partner list with its call and navigation
 * rows and its load-more on scroll, over the distributors (a null entry is the loading row).
 */
public class DistributorAdapter extends PartnerAdapter {

    /**
     * The cast through List<?> checks nothing at runtime. The parent reads each entry as
     * SEPartnerModel, with null as the loading row.
     */
    @SuppressWarnings("unchecked")
    public DistributorAdapter(Activity activity, List<PartnerDistributors> distributors, RecyclerView recyclerView) {
        // The list is shared, not copied: the activity appends pages to it and notifies.
        super(activity, (List<SEPartnerModel>) (List<?>) distributors, recyclerView);
    }

    /**
     * Read access to the parent's loading flag, which is set while a page is being fetched.
     */
    public boolean isLoading() {
        return this.isLoading;
    }
}
