package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.n0_2;


import fj.k_2;

import repository.RetailRepository;

import viewmodel.RetailerRedemptionViewModel;

/**
 * Builds only RetailerRedemptionViewModel; every instance it creates shares the one repository passed in.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {
    
    public final RetailRepository repository;

    
    public ViewModelFactory(RetailRepository repository) {
        k_2.f(repository, "repository");
        this.repository = repository;
    }

    
    @Override 
    public <T extends ViewModel> T create(Class<T> modelClass) {
        k_2.f(modelClass, "modelClass");
        // Matches any requested class that RetailerRedemptionViewModel can be assigned to, such as a
        // supertype.
        if (modelClass.isAssignableFrom(RetailerRedemptionViewModel.class)) {
            return (T) new RetailerRedemptionViewModel(this.repository);
        }
        // Any other class is rejected rather than built reflectively.
        throw new IllegalArgumentException("ViewModel Not Found");
    }

    // Falls back to the factory's default handling for creation with extras.
    @Override
    public ViewModel create(Class modelClass, i2.a_2 extras) {
        return n0_2.b(this, modelClass, extras);
    }
}
