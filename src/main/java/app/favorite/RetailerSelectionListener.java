/*
 * Callback reporting that a retailer id was selected or deselected.
 */
package app.favorite;

public interface RetailerSelectionListener {
    void onRetailerChecked(String retailerId, boolean isSelected);
}
