package app.result

import java.io.IOException
import retrofit2.HttpException

/**
 * Base of the repositories that wrap one API call in an ApiResult. An HTTP error becomes a
 * ResponseFailure with its status code and error body, an IOException a network-error failure;
 * any other exception reaches the caller.
 */
abstract class BaseRepository {

    @Suppress("UNCHECKED_CAST")
    suspend fun <T> baseApiCall(apiCall: suspend () -> T): ApiResult<T> {
        return try {
            ApiResult.ResponseSuccess(apiCall.invoke())
        } catch (e: HttpException) {
            // The error body is read once as a string; it is null when the response or its body is
            // missing.
            ApiResult.ResponseFailure(false, e.code(), e.response()?.errorBody()?.string()) as ApiResult<T>
        } catch (e: IOException) {
            // No status code here; the message may be null.
            ApiResult.ResponseFailure(true, null, e.message) as ApiResult<T>
        }
    }
}
