/*
 * Fetches the file at any given URL with an access token through the shared Retrofit API, and
 * wraps the call in baseApiCall to return an ApiResult.
 */
package com.welvibex.retailexperienceapp.components.userlevels.views.benefits.repository

import app.api2.RetrofitClient
import app.result.ApiResult
import app.result.BaseRepository
import retrofit2.Response
import okhttp3.ResponseBody

class SEBenefitsRepository : BaseRepository() {

    suspend fun downloadFile(token:String, url: String): ApiResult<Response<ResponseBody>> {
        return baseApiCall {
            // If getInstance() returns null, or api is null, the !! throws a NullPointerException.
            RetrofitClient.Companion().getInstance()?.api!!.fetchUrl(token, url)
        }
    }
}
