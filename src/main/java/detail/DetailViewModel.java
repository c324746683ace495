package detail;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.ViewModel;

/**
 * State of the invoice upload information screen: the primary state shows the scan section, the
 * secondary state the image and PDF upload sections.
 */
public class DetailViewModel extends ViewModel {

    /**
     * Both start false, so no section shows until the screen sets one; the two flags are
     * independent, not exclusive.
     */
    private final ObservableBoolean primaryState = new ObservableBoolean(false);

    private final ObservableBoolean secondaryState = new ObservableBoolean(false);

    public ObservableBoolean getPrimaryState() {
        return primaryState;
    }

    public ObservableBoolean getSecondaryState() {
        return secondaryState;
    }
}
