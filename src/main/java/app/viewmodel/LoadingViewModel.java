package app.viewmodel;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.ViewModel;

import repository.RetailRepository;

/**
 * View model of a list screen that shows a loading bar while its data loads; the layout binds the
 * bar's visibility to loadingBar.
 */
public class LoadingViewModel extends ViewModel {

    public final RetailRepository repository;

    /**
     * Starts false, so the bar is hidden until a load sets it.
     */
    private final ObservableBoolean loadingBar = new ObservableBoolean(false);

    public LoadingViewModel(RetailRepository repository) {
        this.repository = repository;
    }

    /**
     * Always the same instance, so a binding keeps observing the one object.
     */
    public ObservableBoolean getLoadingBar() {
        return loadingBar;
    }
}
