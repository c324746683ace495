package viewmodelfactory;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import promocode.SEPromoCodeVM;
import repository.PromoCodeRepository;

/**
 * Supplies SEPromoCodeVM, built with the repository passed to this factory. Any other requested
 * class is rejected with IllegalArgumentException.
 */
public final class PromoCodeViewModelFactory implements ViewModelProvider.Factory {

    public final PromoCodeRepository repository;

    public PromoCodeViewModelFactory(PromoCodeRepository repository) {
        this.repository = repository;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom accepts SEPromoCodeVM and every supertype of it, so a request for
        // ViewModel itself also gets an SEPromoCodeVM.
        if (modelClass.isAssignableFrom(SEPromoCodeVM.class)) {
            // The unchecked cast holds because the check above makes T a supertype of
            // SEPromoCodeVM.
            return (T) new SEPromoCodeVM(repository);
        }
        throw new IllegalArgumentException("ViewModel Not Found");
    }
}
