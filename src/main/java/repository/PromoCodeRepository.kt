package repository

import app.api2.RetrofitClient
import app.result.ApiResult
import app.result.BaseRepository

/**
 * Promo code calls of a site. Each result holds the Retrofit response, successful or not; the
 * submit result is tagged with the API name so its error body can be told apart.
 */
class PromoCodeRepository : BaseRepository() {

    suspend fun applyPromoCode(token: String, siteId: String, promoCode: String): ApiResult<Any> {
        return baseApiCall<Any> {
            RetrofitClient.Companion().getInstance()?.api!!.applyPromoCode(token, siteId, promoCode)
        }
    }

    suspend fun submitPromoCode(apiName: String, token: String, siteId: String, promoCode: String): ApiResult<Any> {
        val result = baseApiCall<Any> {
            RetrofitClient.Companion().getInstance()?.api!!.submitPromoCode(token, siteId, promoCode)
        }
        // Only a ResponseSuccess is wrapped with the API name; failures and other results come
        // back unchanged.
        @Suppress("UNCHECKED_CAST")
        return if (result is ApiResult.ResponseSuccess<*>) {
            // The cast only reconciles the wrapper's type with ApiResult<Any>.
            ApiResult.ResponseSuccessWithApiName(apiName, result) as ApiResult<Any>
        } else result
    }

    suspend fun removePromoCode(token: String, siteId: String, promoCode: String): ApiResult<Any> {
        return baseApiCall<Any> {
            RetrofitClient.Companion().getInstance()?.api!!.removePromoCode(token, siteId, promoCode)
        }
    }

    suspend fun savePromoCode(token: String, siteId: String, promoCode: String): ApiResult<Any> {
        return baseApiCall<Any> {
            RetrofitClient.Companion().getInstance()?.api!!.savePromoCode(token, siteId, promoCode)
        }
    }
}
