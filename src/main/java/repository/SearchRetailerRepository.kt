/*
 * Builds an Authorization header from the stored access token, then, inside BaseRepository's
 * baseApiCall, calls one of two search endpoints chosen by the signed-in user's role, passing the
 * page number and search text through unchanged.
 */
package repository

import app.api2.RetrofitClient
import app.database.RetailDatabaseHelper
import app.result.ApiResult
import app.result.BaseRepository
import com.welvibex.retailexperienceapp.components.offlineinvoice.searchRetailer.repository.model.ResponseRetailerDistributor
import com.welvibex.retailexperienceapp.utils.RetailUtils
import retrofit2.Response

/**
 * Searches retailers (for an electrician) or distributors (for a retailer) one page at a time.
 */
class SearchRetailerRepository : BaseRepository() {

    suspend fun searchRetailers(country: String, state: String, city: String, page: Int, search: String):
            ApiResult<Response<ResponseRetailerDistributor>> {
        val headers = HashMap<String, String>()
        // The token is read once, before the call starts, and the same map is passed to whichever
        // endpoint is chosen.
        headers["Authorization"] = RetailDatabaseHelper.getInstance().accessToken
        return baseApiCall {
            val api = RetrofitClient.Companion().getInstance().api
            // Electrician users search retailers by state and city only; every other user searches
            // distributors, which also takes the country.
            if (RetailUtils.isElectricianUser()) {
                api.searchRetailers(headers, state, city, page, search)
            } else {
                api.searchDistributors(headers, country, state, city, page, search)
            }
        }
    }
}
