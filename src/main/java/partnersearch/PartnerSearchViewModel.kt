package partnersearch

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.result.ApiResult
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SESellerModel
import com.welvibex.retailexperienceapp.components.offlineinvoice.searchRetailer.repository.model.ResponseRetailerDistributor
import kotlinx.coroutines.launch
import repository.SearchRetailerRepository
import retrofit2.Response

/**
 * State of the retailer / distributor search screen: the sellers found so far, the loading bar and
 * whether the list is shown; results of each search are published through searchResult().
 */
class PartnerSearchViewModel(private val repository: SearchRetailerRepository) : ViewModel() {

    /**
     * Results of every page collect here: addSellers only appends, and nothing in this class
     * clears the list.
     */
    private val sellerList = ArrayList<SESellerModel>()
    private val loading = ObservableBoolean(false)
    private val listShown = ObservableBoolean(false)
    private val result = MutableLiveData<ApiResult<Response<ResponseRetailerDistributor>>>()

    fun sellers(): ArrayList<SESellerModel> = sellerList

    fun addSellers(list: List<SESellerModel>) {
        sellerList.addAll(list)
    }

    fun getLoadingBar(): ObservableBoolean = loading

    /** Set by the screen when a first page arrives; the binding reads it as getListVisibility(). */
    fun showResults(): ObservableBoolean = listShown

    /**
     * This is the same ObservableBoolean that showResults() returns, so setting either one updates
     * the bound visibility.
     */
    fun getListVisibility(): ObservableBoolean = listShown

    fun emptyList(): Boolean = sellerList.isEmpty()

    fun searchResult(): LiveData<ApiResult<Response<ResponseRetailerDistributor>>> = result

    fun searchRetailers(country: String, state: String, city: String, page: Int, search: String) {
        viewModelScope.launch {
            // ResponseEmpty goes out first so observers can show loading before the reply; the
            // cast only fits the generic type.
            @Suppress("UNCHECKED_CAST")
            result.value = ApiResult.ResponseEmpty.INSTANCE as ApiResult<Response<ResponseRetailerDistributor>>
            // viewModelScope runs on the main thread, so value is set directly rather than posted.
            result.value = repository.searchRetailers(country, state, city, page, search)
        }
    }
}
