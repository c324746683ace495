/*
 * A vertical LinearLayoutManager whose onLayoutChildren catches and discards any exception thrown
 * while laying out children, so a failed layout pass ends without raising.
 */
package com.welvibex.retailexperienceapp.components.offlineinvoice;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception ex) {
            // Layout errors are deliberately ignored
        }
    }

    protected WrapContentLinearLayoutManager() {
        super(null);
    }
}
