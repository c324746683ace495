/*
 * Makes two learning-video calls on the shared Retrofit client. Counting a view returns the raw
 * Response, while reporting a completed video wraps it in ApiResult.
 */
package app.repository

import app.api2.RetrofitClient
import app.result.ApiResult
import com.welvibex.retailexperienceapp.models.SEVideoCompletionData
import com.welvibex.retailexperienceapp.videos.model.SEAddVideoCountModel
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Learning-video calls of the YouTube player: counts a view and reports a fully watched video.
 */
class VideoRepository {

    /**
     * Nothing is caught here, so a network exception reaches the caller; an HTTP error status
     * comes back as a Response, not as an exception.
     */
    suspend fun addVideoCount(token: String?, params: SEAddVideoCountModel): Response<ResponseBody> {
        return RetrofitClient.Companion().getInstance().api.addVideoCount(token, params)
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun watchCompleteVideo(token: String?, params: SEVideoCompletionData): ApiResult<Response<ResponseBody>> {
        return try {
            // Any exception becomes a failure flagged true with no status code, while an HTTP
            // error status still counts as ResponseSuccess because the Response itself is
            // returned.
            ApiResult.ResponseSuccess(RetrofitClient.Companion().getInstance().api.addVideoCompletion(token, params))
        } catch (e: Exception) {
            ApiResult.ResponseFailure(true, null, e.message) as ApiResult<Response<ResponseBody>>
        }
    }
}
