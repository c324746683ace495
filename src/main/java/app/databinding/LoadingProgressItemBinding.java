/*
 * Checks that a loading row layout contains its progress bar and returns a holder for that row.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.welvibex.myschneider_electrician.R;

import androidx.viewbinding.ViewBindings;

public final class LoadingProgressItemBinding {

    public LoadingProgressItemBinding(LinearLayout rootView,
            ProgressBar pbLoadingProgressItem) {
    }

    /**
     * Throws NullPointerException naming pb_loading_progress_item if the bar is absent, and needs
     * a LinearLayout root because of the cast; the returned object keeps no reference to either
     * view.
     */
    public static LoadingProgressItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.pb_loading_progress_item;
            ProgressBar pbLoadingProgressItem = ViewBindings.findChildViewById(rootView, id);
            if (pbLoadingProgressItem == null) {
                break missingId;
            }

            return new LoadingProgressItemBinding((LinearLayout) rootView,
                    pbLoadingProgressItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
