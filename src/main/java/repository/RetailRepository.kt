package repository

import app.api2.RetrofitClient
import app.result.ApiResult
import com.welvibex.retailexperienceapp.retailerposredemption.repository.model.RetailerVerifyQrCodeRequestModel
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Retailer POS redemption calls. A response that arrives, successful or not, is a ResponseSuccess
 * holding the Retrofit response (the caller reads the error body); a thrown exception is a
 * ResponseFailure, flagged as a network error when it is an IOException.
 */
class RetailRepository {

    suspend fun verifyQrCode(token: String, model: RetailerVerifyQrCodeRequestModel): ApiResult<Response<ResponseBody>> {
        return try {
            val api = RetrofitClient.Companion().getInstance().getApi()
            val response: Response<ResponseBody> = api.scanQrCode(token, model)
            // Every HTTP status ends here, errors included; the caller checks isSuccessful and
            // reads the error body.
            ApiResult.ResponseSuccess(response)
        } catch (e: IOException) {
            ApiResult.ResponseFailure(true, null, e.message) as ApiResult<Response<ResponseBody>>
        } catch (e: Exception) {
            ApiResult.ResponseFailure(false, null, e.message) as ApiResult<Response<ResponseBody>>
        }
    }
}
