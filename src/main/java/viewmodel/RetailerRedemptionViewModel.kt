package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.result.ApiResult
import com.welvibex.retailexperienceapp.retailerposredemption.repository.model.RetailerVerifyQrCodeRequestModel
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import repository.RetailRepository
import retrofit2.Response

/**
 * Verifies the reward QR codes that a retailer scans at the point of sale. verifyResult first
 * gets ResponseEmpty (request running), then the outcome. Codes the server reported as invalid
 * are kept, so a repeated scan of one of them is refused without a request.
 */
class RetailerRedemptionViewModel(private val repository: RetailRepository) : ViewModel() {

    /**
     * Grows for the ViewModel's lifetime; addInvalidQrCodes keeps each code once.
     */
    private val invalidQrCodes: MutableList<String> = ArrayList()

    private val verifyResultData: MutableLiveData<ApiResult<*>> = MutableLiveData()

    val verifyResult: LiveData<ApiResult<*>>
        get() = verifyResultData

    fun addInvalidQrCodes(codes: List<String>) {
        for (code in codes) {
            if (!invalidQrCodes.contains(code)) {
                invalidQrCodes.add(code)
            }
        }
    }

    fun isInvalidQrCode(code: String): Boolean = invalidQrCodes.contains(code)

    fun verifyQrCode(token: String, model: RetailerVerifyQrCodeRequestModel) {
        // Checked before launching, so a known invalid code fails at once, with no ResponseEmpty
        // and no request.
        if (isInvalidQrCode(model.eCode)) {
            // The network flag is false because this refusal is not a connectivity error.
            verifyResultData.value = ApiResult.ResponseFailure(false, null, "invalid QR code")
            return
        }
        viewModelScope.launch {
            // ResponseEmpty goes out first so observers can show loading while the request runs.
            verifyResultData.value = ApiResult.ResponseEmpty.INSTANCE
            val result: ApiResult<Response<ResponseBody>> = repository.verifyQrCode(token, model)
            verifyResultData.value = result
        }
    }
}
