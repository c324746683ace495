/*
 * Holds a shared analytics label text used when logging retailer selections.
 */
package app.common;

public class AnalyticsLabels {


    /**
     * FavoritesAdapter puts this text in both the item name and the content type of its
     * retailer-selected event.
     */
    public  static String selectedFromLabel = "Retailers selected from";

}
