/*
 * Supplies ViewModels that need the shared RetailRepository; LoadingViewModel is the only type it
 * can build, and any other request throws.
 */
package app.viewmodel2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import repository.RetailRepository;
import app.viewmodel.LoadingViewModel;

public final class RepositoryViewModelFactory implements ViewModelProvider.Factory {

    public final RetailRepository repository;

    public RepositoryViewModelFactory(RetailRepository repository) {
        this.repository = repository;
    }


    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom also accepts supertypes, so asking for ViewModel.class returns a
        // LoadingViewModel too.
        if (modelClass.isAssignableFrom(LoadingViewModel.class)) {
            LoadingViewModel viewModel = new LoadingViewModel(repository);
            // The unchecked cast holds because the check above guarantees modelClass accepts a
            // LoadingViewModel.
            return (T) viewModel;
        }
        throw new IllegalArgumentException("ViewModel Not Found");
    }

}
