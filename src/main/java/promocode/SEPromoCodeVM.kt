/*
 * ViewModel for a promo-code screen that exposes observable fields for data binding and a LiveData
 * of API results. The apply, submit, remove and save actions each run in viewModelScope through
 * the repository and post the outcome to result. An upload goes through uploadFileToServer, which
 * passes the returned image name to requestForSiteUpdate; that method then either applies the
 * promo code or appends the name to fileNames. deleteFile removes a file on the server and then
 * from fileNames. The calls read name, siteId and promoCode as they stand when they run, and share
 * the loading flag.
 */
package promocode

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api2.RetailApi
import app.database.RetailDatabaseHelper
import app.invoice.adapter.ImageUploadAdapter
import app.result.ApiResult
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.welvibex.retailexperienceapp.sites.model.SiteFiles
import com.welvibex.retailexperienceapp.sites.model.SiteUpdateDetails
import java.io.File
import java.lang.reflect.Type
import org.json.JSONObject
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import repository.PromoCodeRepository
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import upload.ProgressRequestBody
import upload.UploadProgressListener

/**
 * The promo-code actions go through the injected repository, while the file calls use the
 * RetailApi singleton directly.
 */
class SEPromoCodeVM(private val repository: PromoCodeRepository) : ViewModel() {


    /**
     * Adapter positions are indices into this list, so each change here is followed by a matching
     * notify call on adapter.
     */
    val fileNames: ObservableArrayList<String> = ObservableArrayList<String>()
    /**
     * Set to true by remove, delete and upload, and set back to false on their failure or
     * completion paths.
     */
    val loading: ObservableBoolean = ObservableBoolean(false)
    /**
     * Assigned only when a site-update response contains "files"; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mSiteFiles: List<SiteFiles>
    /**
     * While this is null, list changes are made without any adapter notification.
     */
    var adapter: ImageUploadAdapter? = null

    /**
     * DataBinding property
     */
    val message: ObservableField<String?> = ObservableField()
    val errorMessage: ObservableField<String?> = ObservableField()
    val applied: ObservableBoolean = ObservableBoolean(false)
    /**
     * Chooses what happens after a successful site update: append the file when true, apply the
     * promo code when false.
     */
    val newEntry: ObservableBoolean = ObservableBoolean(false)
    val enabled: ObservableBoolean = ObservableBoolean(true)
    val deleted: ObservableBoolean = ObservableBoolean(false)
    val editable: ObservableBoolean = ObservableBoolean(false)
    /**
     * name, siteId and promoCode are read when each request is built, so they must be set before
     * the request methods are called.
     */
    var name = ""
    var siteId = ""
    var promoCode = ""
    var fileUrl = ""

    /**
     * LiveData binding property
     */
    private val result: MutableLiveData<ApiResult<Any>> = MutableLiveData<ApiResult<Any>>()

    /**
     * Read-only view of result, so observers cannot post values themselves.
     */
    val resultLiveData: LiveData<ApiResult<Any>>
        get() = result

    /**
     * ResponseEmpty is posted first to reset observers before the real result arrives; with
     * postValue, if both values land before the main thread runs, only the later one is delivered.
     */
    fun applyPromoCodeRequest() {
        viewModelScope.launch {
            result.postValue(ApiResult.ResponseEmpty.INSTANCE)
            // The access token is fetched from the database helper on every call, not cached.
            val response: ApiResult<Any> = repository.applyPromoCode(RetailDatabaseHelper.getInstance().accessToken, siteId, promoCode)
            result.postValue(response)
        }
    }


    fun submitPromoCodeRequest() {
        viewModelScope.launch {
            result.postValue(ApiResult.ResponseEmpty.INSTANCE)
            // Same pattern as apply, with a fixed request tag passed ahead of the token.
            val response: ApiResult<Any> = repository.submitPromoCode("requestSubmitPromoCodeAPI", RetailDatabaseHelper.getInstance().accessToken, siteId, promoCode)
            result.postValue(response)
        }
    }

    fun removePromoCodeRequest() {
        viewModelScope.launch {
            // Unlike the other promo-code actions, this one raises loading instead of posting
            // ResponseEmpty.
            loading.set(true)
            val response: ApiResult<Any> = repository.removePromoCode(RetailDatabaseHelper.getInstance().accessToken, siteId, promoCode)
            result.postValue(response)
        }
    }

    fun savePromoCodeRequest() {
        viewModelScope.launch {
            result.postValue(ApiResult.ResponseEmpty.INSTANCE)
            val response: ApiResult<Any> = repository.savePromoCode(RetailDatabaseHelper.getInstance().accessToken, siteId, promoCode)
            result.postValue(response)
        }
    }

    /**
     * fileType and fileID identify the file on the server; fileName is used only to find the local
     * entry.
     */
    fun deleteFile(fileType: String, fileID: String, fileName: String) {
        val call: Call<ResponseBody> = RetailApi.getInstance().removeSiteFile(RetailDatabaseHelper.getInstance().accessToken, siteId, fileType, fileID)
        loading.set(true)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                loading.set(false)
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                loading.set(false)
                try {
                    if (response.isSuccessful) {
                        // The index is read before removal because it is gone from the list
                        // afterwards. For example, deleting "b" from [a, b, c] gives index 1. A
                        // missing name gives -1, so nothing is removed and nothing is notified.
                        val removedIndex = fileNames.indexOf(fileName)
                        fileNames.remove(fileName)
                        // Notifies removal of the single removed position.
                        if (removedIndex >= 0) adapter?.notifyItemRemoved(removedIndex)
                        deleted.set(false)
                    }
                } catch (e: Exception) {
                    // Exceptions from list or adapter updates are printed and not rethrown.
                    e.printStackTrace()
                }
            }
        })
    }

    fun uploadFileToServer(file: File?) {
        // A null file returns at once and leaves loading untouched.
        if (file == null) return
        try {
            loading.set(true)
            viewModelScope.launch {
                val requestFile = ProgressRequestBody(file, "image", object : UploadProgressListener {
                    override fun onProgress(progress: Int) {

                    }
                })
                // The multipart part is named "file" and carries the file's own name.
                val imageFileBody = MultipartBody.Part.createFormData("file", file.name, requestFile)
                RetailApi.getInstance().uploadImage(RetailDatabaseHelper.getInstance().accessToken, imageFileBody, "").enqueue(object : Callback<ResponseBody> {
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        loading.set(false)
                    }

                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        try {
                            // An unsuccessful response clears loading.
                            if (response.isSuccessful) {
                                // A null body throws here and a missing "image" key throws on the
                                // next line; both go to the catch, which clears loading.
                                val json: JSONObject = JSONObject(response.body()!!.string())
                                val fileName = json.getString("image")
                                // On success loading stays true, and requestForSiteUpdate becomes
                                // responsible for clearing it.
                                requestForSiteUpdate(fileName)
                            } else {
                                loading.set(false)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            loading.set(false)
                        }
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the uploaded file reference together with the current name and siteId as a site
     * update.
     */
    fun requestForSiteUpdate(inFileUrl: String) {
        viewModelScope.launch {
            val siteUpdateDetails = SiteUpdateDetails()
            siteUpdateDetails.setFile(inFileUrl)
            siteUpdateDetails.setName(name)
            siteUpdateDetails.setSiteId(siteId)
            val gson = GsonBuilder().setPrettyPrinting().create()
            gson.toJson(siteUpdateDetails)
            RetailApi.getInstance().updateSite(RetailDatabaseHelper.getInstance().accessToken, siteUpdateDetails).enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    loading.set(false)
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    try {
                        if (response.isSuccessful) {
                            val json: JSONObject = JSONObject(response.body()!!.string())
                            gson.toJson(json)
                            if (json.has("files")) {
                                // The TypeToken keeps the generic List<SiteFiles> type, which is
                                // erased at runtime, so Gson can build typed elements.
                                val listType: Type = object : TypeToken<List<SiteFiles?>?>() {}.getType()
                                // Without a "files" key, mSiteFiles keeps its earlier value or
                                // stays uninitialized.
                                mSiteFiles = gson.fromJson(json.get("files").toString(), listType)
                            }
                            // A new entry only refreshes the file list; otherwise the promo code is applied
                            if (!newEntry.get()) {
                                // Here the outcome arrives through resultLiveData, and loading is
                                // not changed on this branch.
                                applyPromoCodeRequest()
                            } else {
                                loading.set(false)
                                // With two names already listed, the append makes the size 3, so
                                // position 2 is notified.
                                fileNames.add(inFileUrl)
                                // The appended last position is notified as an insertion.
                                adapter?.notifyItemInserted(fileNames.size - 1)
                            }
                        } else {
                            // A non-success status clears loading and leaves the list and
                            // mSiteFiles unchanged.
                            loading.set(false)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        loading.set(false)
                    }
                }
            })
        }
    }
}
