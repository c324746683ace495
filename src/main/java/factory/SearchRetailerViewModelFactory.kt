/*
 * Supplies ViewModelProvider with a PartnerSearchViewModel built around the given repository. A
 * request for any class that PartnerSearchViewModel cannot be assigned to throws
 * IllegalArgumentException.
 */
package factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import partnersearch.PartnerSearchViewModel
import repository.SearchRetailerRepository

/**
 * Builds the PartnerSearchViewModel of the retailer search screen with its repository.
 */
class SearchRetailerViewModelFactory(private val repository: SearchRetailerRepository) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PartnerSearchViewModel::class.java)) {
            // The unchecked cast holds because the class check above passed.
            return PartnerSearchViewModel(repository) as T
        }
        throw IllegalArgumentException("ViewModel Not Found")
    }
}
