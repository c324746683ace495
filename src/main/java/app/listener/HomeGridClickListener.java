package app.listener;

import com.welvibex.retailexperienceapp.screens.models.SEHomeGridItemsModel;

/**
 * Receives the taps on the home screen grid items of HomeGridAdapter.
 */
public interface HomeGridClickListener {

    /**
     * position is the adapter position of the tapped grid item.
     */
    void onItemClick(SEHomeGridItemsModel item, int position);
}
