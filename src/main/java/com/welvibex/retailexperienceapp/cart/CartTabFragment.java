package com.welvibex.retailexperienceapp.cart;

import androidx.fragment.app.Fragment;

/**
 * A tab of CartActivity2. The activity forwards its toolbar actions, back press and destruction to
 * the tab on screen; a tab that has nothing to do for an action leaves it as it is here.
 */
public class CartTabFragment extends Fragment {

    public void confirmClearCart() {
    }

    public void openSecondaryAction() {
    }

    public void shareCart() {
    }

    public void showPriceSharingDialog() {
    }

    /**
     * Called when the activity is destroyed; CartFragment deletes the quotation Excel files here.
     */
    public void releaseResources() {
    }
}
