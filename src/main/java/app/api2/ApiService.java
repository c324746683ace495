/*
 * Declares Retrofit endpoints for retailer and distributor search, site promo codes, video counts
 * and completion, product recommendations, QR code scanning and fetching any URL. Each method
 * takes a trailing Continuation, so it is a suspend function when called from Kotlin coroutines
 * and returns Object to Java callers. RetrofitClient builds the implementation on one base URL.
 * Most calls carry the access token as a single Authorization header, while the two search calls
 * take a whole header map.
 */
package app.api2;

import app.commerce.model.AwsRecommendedData;

import com.welvibex.retailexperienceapp.components.offlineinvoice.searchRetailer.repository.model.ResponseRetailerDistributor;
import com.welvibex.retailexperienceapp.models.SEVideoCompletionData;
import com.welvibex.retailexperienceapp.retailerposredemption.repository.model.RetailerVerifyQrCodeRequestModel;
import com.welvibex.retailexperienceapp.sites.promocode.repository.model.ApplyPromoCodeResponseModel;
import com.welvibex.retailexperienceapp.sites.promocode.repository.model.RemovePromoCodeResponseModel;
import com.welvibex.retailexperienceapp.sites.promocode.repository.model.SubmitPromoCodeResponseModel;
import com.welvibex.retailexperienceapp.videos.model.SEAddVideoCountModel;

import retrofit2.Response;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

import kotlin.coroutines.Continuation;

public interface ApiService {
    /**
     * Query values are appended to the URL; Retrofit leaves out a query whose String value is
     * null, while the int pageNo is always sent.
     */
    @GET("api/v4.0/electrician/search-retailers")
    Object searchRetailers(@HeaderMap Map<String, String> headers, @Query("state") String state,
                           @Query("city") String city,
                           @Query("pageNo") int pageNo,
                           @Query("search") String searchValue, Continuation<? super Response<ResponseRetailerDistributor>> continuation);

    /**
     * A path starting with "/" resolves against the host root and drops any path in the base URL;
     * paths without it, such as the search calls, resolve relative to the base URL. The siteId and
     * promoCode values are URL-encoded into the path.
     */
    @POST("/api/v1/electrician/promocode/submit/{siteId}/{promoCode}")
    Object submitPromoCode(@Header("Authorization") String token, @Path("siteId") String siteId, @Path("promoCode") String promoCode, Continuation<? super Response<SubmitPromoCodeResponseModel>> continuation);

    /**
     * The body model is serialized to JSON by the Gson converter.
     */
    @PUT("api/v3.9/user/videos")
    Object addVideoCount(@Header("Authorization") String token, @Body SEAddVideoCountModel params, Continuation<? super Response<ResponseBody>> continuation);

    /**
     * The boolean is sent as the text "true" or "false".
     */
    @GET("api/v3/product/aws/recommendation")
    Object getRecommendations(@Header("Authorization") String token, @Query("limitedCount") boolean limitedCount, @Query("pincode") String pincode, Continuation<? super Response<AwsRecommendedData>> continuation);

    @GET("api/v3.9/retailer/search-distributor")
    Object searchDistributors(@HeaderMap Map<String, String> headers,
                              @Query("country") String country,
                              @Query("state") String state,
                              @Query("city") String city,
                              @Query("pageNo") int pageNo,
                              @Query("search") String searchValue, Continuation<? super Response<ResponseRetailerDistributor>> continuation);

    /**
     * The request model is sent as the JSON body of a PUT to a root-relative path.
     */
    @PUT("/api/v1/retailer/qrcodes/scan")
    Object scanQrCode(@Header("Authorization") String token,
                      @Body RetailerVerifyQrCodeRequestModel retailerVerifyQrCodeRequestModel, Continuation<? super Response<ResponseBody>> continuation);

    @PUT("/api/v1/electrician/promocode/remove/{siteId}/{promoCode}")
    Object removePromoCode(@Header("Authorization") String token, @Path("siteId") String siteId, @Path("promoCode") String promoCode, Continuation<? super Response<RemovePromoCodeResponseModel>> continuation);

    @PUT("/api/v1/electrician/promocode/save/{siteId}/{promoCode}")
    Object savePromoCode(@Header("Authorization") String token, @Path("siteId") String siteId, @Path("promoCode") String promoCode, Continuation<? super Response<ResponseBody>> continuation);

    @POST("api/v4.0.1/user/videos")
    Object addVideoCompletion(@Header("Authorization") String token, @Body SEVideoCompletionData params, Continuation<? super Response<ResponseBody>> continuation);

    @GET()
    Object fetchUrl(@Header("Authorization") String token, @Url String url, Continuation<? super Response<ResponseBody>> continuation);

    @PUT("/api/v1/electrician/promocode/apply/{siteId}/{promoCode}")
    Object applyPromoCode(@Header("Authorization") String token, @Path("siteId") String siteId, @Path("promoCode") String promoCode, Continuation<? super Response<ApplyPromoCodeResponseModel>> continuation);
}
