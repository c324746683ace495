/*
 * Holds the activity, the graph container and the arrow icon for one layout. Each click posts a
 * new ToggleRunnable, which reads these three fields to flip the graph; populateRepeatedLayout
 * installs it on the arrow.
 */
package com.welvibex.retailexperienceapp.programs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

// Shows or hides the sell-in graph on the UI thread
public class ToggleClickListener implements View.OnClickListener {
    public final SEProgramsHistoryDetailsActivity activity;
    public final LinearLayout layout;
    public final ImageView dropdown;

    public ToggleClickListener(SEProgramsHistoryDetailsActivity activity, LinearLayout layout, ImageView dropdown) {
        this.activity = activity;
        this.layout = layout;
        this.dropdown = dropdown;
    }

    @Override
    public void onClick(View v) {
        activity.runOnUiThread(new ToggleRunnable(this));
    }
}
