/*
 * Reports video playback events to a repository, using the topicId and videoId that callers set
 * beforehand. addVideoCount sends a view-count request only when both ids are set, and it discards
 * the response. callWatchCompleteVideoApi sends a completion record with whatever ids are present
 * and posts the repository's ApiResult to resultLiveData. Both fetch the access token from
 * RetailDatabaseHelper on every call. Both run in viewModelScope, so pending requests are
 * cancelled when the ViewModel is cleared.
 */
package app.videoplayer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.database.RetailDatabaseHelper
import app.repository.VideoRepository
import app.result.ApiResult
import com.welvibex.retailexperienceapp.models.SEVideoCompletionData
import com.welvibex.retailexperienceapp.videos.model.SEAddVideoCountModel
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Response

class SEYoutubePlayerVM(private val repository: VideoRepository) : ViewModel() {
    var topicId: String? = null
    var videoId: String? = null

    // LiveData to expose the result to the UI layer
    private val result = MutableLiveData<ApiResult<Response<ResponseBody>>>()
    /**
     * Observers get a read-only view, so only this ViewModel can post results.
     */
    val resultLiveData: LiveData<ApiResult<Response<ResponseBody>>> get() = result

    fun setPlaybackState(playbackState: Int) {
    }

    fun setErrorMessage(errorMessageString: String?) {
    }

    // Function to add a video count
    fun addVideoCount() {
        // If either id is missing, no request is made and no coroutine is launched.
        if (videoId == null || topicId == null)
            return
        viewModelScope.launch {
            val seAddVideoCountModel = SEAddVideoCountModel()
            seAddVideoCountModel.setTopicId(topicId)
            seAddVideoCountModel.setVideoId(videoId)
            val accessToken = RetailDatabaseHelper.getInstance().getAccessToken()
            val response = repository.addVideoCount(accessToken, seAddVideoCountModel)
            response.toString()
        }
    }

    // Function to report a completely watched video
    fun callWatchCompleteVideoApi() {
        viewModelScope.launch {
            val seVideoComplatetionData = SEVideoCompletionData()
            seVideoComplatetionData.setmTopicId(topicId)
            seVideoComplatetionData.setmVideoId(videoId)
            val accessToken = RetailDatabaseHelper.getInstance().getAccessToken()

            // Set the result in LiveData
            result.value = repository.watchCompleteVideo(accessToken, seVideoComplatetionData)

        }
    }

}
