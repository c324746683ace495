package app.home;

import com.welvibex.retailexperienceapp.screens.models.SESalesInventoryModel;

/**
 * Told by the home screen each time the inventory and sales summary of the home response is read.
 */
public interface InventoryListener {

    /**
     * Called again for every home response, not only the first.
     */
    void onInventoryLoaded(SESalesInventoryModel salesInventory);
}
