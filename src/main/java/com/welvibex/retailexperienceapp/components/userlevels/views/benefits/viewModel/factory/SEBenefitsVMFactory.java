/*
 * Supplies a ViewModelProvider with SEBenefitsVM instances that all share the one repository
 * passed to the constructor. Any other requested class is rejected with an
 * IllegalArgumentException.
 */
package com.welvibex.retailexperienceapp.components.userlevels.views.benefits.viewModel.factory;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.welvibex.retailexperienceapp.components.userlevels.views.benefits.repository.SEBenefitsRepository;
import com.welvibex.retailexperienceapp.components.userlevels.views.benefits.viewModel.SEBenefitsVM;

public final class SEBenefitsVMFactory implements ViewModelProvider.Factory {
    private final SEBenefitsRepository repository;

    public SEBenefitsVMFactory(SEBenefitsRepository seBenefitsRepository) {
        this.repository = seBenefitsRepository;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // This is also true when modelClass is a supertype such as ViewModel itself, so such a
        // request also gets an SEBenefitsVM.
        if (modelClass.isAssignableFrom(SEBenefitsVM.class)) {
            return (T) new SEBenefitsVM(repository);
        }
        throw new IllegalArgumentException("ViewModel Not Found");
    }
}
