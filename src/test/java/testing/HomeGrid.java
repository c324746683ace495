package testing;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;

/** The home screen's grids as the user sees them: a tile is tapped by its label. */
public final class HomeGrid {

    private HomeGrid() {
    }

    /** Waits for the tile labelled so in the grid (R.id.rv_large_grid or rv_small_grid) and taps it. */
    public static void tap(HomeScreenActivityV2 home, int gridId, String label) throws InterruptedException {
        RecyclerView grid = home.findViewById(gridId);
        // A one-element array lets the lambda hand back the tile it found.
        View[] tile = new View[1];
        Backend.await(() -> {
            // Laid out again each round, since tiles arrive from the backend later and Robolectric
            // does no layout by itself.
            grid.measure(0, 0);
            grid.layout(0, 0, 1000, 3000);
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView text = grid.getChildAt(i).findViewById(R.id.home_grid_img_txt);
                // Compared by content, as getText is a CharSequence. If two tiles match, the last
                // one wins.
                if (text != null && label.contentEquals(text.getText())) tile[0] = grid.getChildAt(i);
            }
            return tile[0] != null;
        });
        // The click goes to the tile's ll_item_root_layout, not to the tile view itself.
        tile[0].findViewById(R.id.ll_item_root_layout).performClick();
    }
}
