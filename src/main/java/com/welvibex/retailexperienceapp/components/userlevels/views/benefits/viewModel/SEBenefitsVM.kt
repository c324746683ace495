/*
 * Holds the state for a screen that downloads a file from a URL. It exposes data-binding flags for
 * a loading bar and error text, and LiveData that carries the download result.
 * downloadPdfFromInternet runs in viewModelScope and first posts ResponseEmpty. It then posts the
 * repository's ApiResult, or a ResponseFailure built from any exception that is thrown.
 */
package com.welvibex.retailexperienceapp.components.userlevels.views.benefits.viewModel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.database.RetailDatabaseHelper
import app.result.ApiResult
import com.welvibex.retailexperienceapp.components.userlevels.views.benefits.repository.SEBenefitsRepository
import retrofit2.Response
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

class SEBenefitsVM(private val repository: SEBenefitsRepository) : ViewModel() {

    val loadingBar = ObservableBoolean(false)
    val errorMessageVisibility = ObservableBoolean(false)
    val errorMessage = ObservableField("")


    /**
     * Visibility follows the text: an empty string hides the error, and any non-empty string shows
     * it.
     */
    fun setErrorMessage(value:String){
        errorMessage.set(value)
        errorMessageVisibility.set(errorMessage.get().toString().isNotEmpty())
    }

    private val _benefitsLiveData = MutableLiveData<ApiResult<Response<ResponseBody>>>()
    val benefitsLiveData: LiveData<ApiResult<Response<ResponseBody>>>
        get() = _benefitsLiveData

    fun downloadPdfFromInternet(url: String) {
        viewModelScope.launch {
            // This is posted before the request, so on each call observers drop the previous
            // result before the new one arrives.
            _benefitsLiveData.value = ApiResult.ResponseEmpty.INSTANCE as ApiResult<Response<ResponseBody>>
            try {
                val result =
                    repository.downloadFile(RetailDatabaseHelper.getInstance().accessToken, url)
                _benefitsLiveData.value = result
            } catch (e: Exception) {
                // An exception that escapes the repository becomes a failure with false, code 0
                // and the exception message, which may be null.
                _benefitsLiveData.value = ApiResult.ResponseFailure(
                    false,
                    0,
                    e.message
                ) as ApiResult<Response<ResponseBody>>
            }
        }
    }

}
