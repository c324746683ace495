package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;


import kotlin.jvm.internal.Intrinsics;

import repository.RetailRepository;

import viewmodel.RetailerRedemptionViewModel;

/**
 * Builds only RetailerRedemptionViewModel; every instance it creates shares the one repository passed in.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {
    
    public final RetailRepository repository;

    
    public ViewModelFactory(RetailRepository repository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }

    
    @Override 
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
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
    public ViewModel create(Class modelClass, CreationExtras extras) {
        return ViewModelProvider.Factory.super.create(modelClass, extras);
    }
}
