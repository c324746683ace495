/*
 * Flips the sell-in graph, using the container's visibility as its state. When the container is
 * GONE, it shows it, turns the arrow 180 degrees and adds the fragment through the activity's
 * static bridge. Otherwise it hides the container, resets the arrow, removes the tagged fragment
 * and clears the container.
 */
package com.welvibex.retailexperienceapp.programs;

import android.view.View;

public class ToggleRunnable implements Runnable {
    public final ToggleClickListener toggle;

    public ToggleRunnable(ToggleClickListener toggle) {
        this.toggle = toggle;
    }

    @Override
    public void run() {
        if( toggle.layout.getVisibility() == View.GONE) {
            toggle.layout.setVisibility(View.VISIBLE);
            toggle.dropdown.setRotation(180);
            SEProgramsHistoryDetailsActivity.showSellinFragment(toggle.activity, toggle.layout);
        }
        else {
            toggle.layout.setVisibility(View.GONE);
            toggle.dropdown.setRotation(0);
            toggle.activity.removeProgramFragment(toggle.layout,SEProgramsHistoryDetailsActivity.getProgramData(toggle.activity));
            toggle.layout.removeAllViews();
        }
    }
}
