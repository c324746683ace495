package com.welvibex.retailexperienceapp.components.userlevels.views.benefits.repository

import app.api2.RetrofitClient
import app.result.ApiResult
import app.result.BaseRepository
import hl.t_2
import qk.f0_2

class SEBenefitsRepository : BaseRepository() {

    suspend fun downloadFile(token:String, url: String): ApiResult<t_2<f0_2>> {
        return baseApiCall {
            // A null client or api throws here, and the exception propagates to the caller instead
            // of becoming a failure result inside baseApiCall.
            RetrofitClient.getInstance()?.api!!.fetchUrl(token, url)
        }
    }
}
