/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface, and Retrofit builds the
 * implementation at runtime. Each method describes one request: its verb, its path relative to the
 * base URL, and how each argument becomes a header, path segment, query parameter, form field,
 * multipart part or body. Every method returns an unexecuted Call, which the caller runs once with
 * execute or enqueue, or clones to run again. Most methods return a raw ResponseBody that callers
 * parse themselves; the typed ones rely on the converter registered on the Retrofit instance. The
 * interface keeps no state and imposes no call order, and credentials arrive on each call as
 * either one Authorization header or a header map.
 */
package app.api2;

import com.welvibex.retailexperienceapp.cart.model.CartRequestProducts;
import com.welvibex.retailexperienceapp.components.baskets.models.SEBasketUpdateRequestModel;
import com.welvibex.retailexperienceapp.components.baskets.models.SECreateBasketRequestModel;
import com.welvibex.retailexperienceapp.components.customercare.SECallSupportModel;
import com.welvibex.retailexperienceapp.components.talvevia.models.SEBookmarkModel;
import com.welvibex.retailexperienceapp.components.talvevia.models.SEChatMessage;
import com.welvibex.retailexperienceapp.components.talvevia.models.SELikeModel;
import com.welvibex.retailexperienceapp.components.talvevia.models.SESaveCommentModel;
import com.welvibex.retailexperienceapp.components.talvevia.models.SESaveReportModel;
import com.welvibex.retailexperienceapp.components.talvevia.models.SETopicsPostsRequestModel;
import com.welvibex.retailexperienceapp.components.talvevia.models.Status;
import com.welvibex.retailexperienceapp.components.talvevia.models.User;
import com.welvibex.retailexperienceapp.components.idms.model.SEIDMSCredentialModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SECityModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SECountryModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEDistrictModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEInvoiceDetailsModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEStateModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEWardModel;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.ProfileData;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.UserInterest;
import com.welvibex.retailexperienceapp.components.qrcodemodule.model.SEQRCodeModel;
import com.welvibex.retailexperienceapp.components.referralmanagement.SEReferModel;
import com.welvibex.retailexperienceapp.components.rewards.malaysia.models.SEBLRedeemCouponModel;
import com.welvibex.retailexperienceapp.components.rewards.models.SEAnswerModel;
import com.welvibex.retailexperienceapp.components.rewards.models.SEBonusLinkModel;
import com.welvibex.retailexperienceapp.components.rewards.models.SERewardsModel;
import com.welvibex.retailexperienceapp.components.rewards.models.SESalesReportModel;
import com.welvibex.retailexperienceapp.components.rewards.models.SETargetModel;
import com.welvibex.retailexperienceapp.components.secretcode.model.SESecretcodeSubmitModel;
import com.welvibex.retailexperienceapp.components.survey.models.SESurveyFeedbackModel;
import com.welvibex.retailexperienceapp.components.userlevels.models2.UserViewModelRoot;
import com.welvibex.retailexperienceapp.events.model.SEEventRequest;
import com.welvibex.retailexperienceapp.feedback.model.SEFeedback;
import com.welvibex.retailexperienceapp.inventory.model.AddCategory;
import com.welvibex.retailexperienceapp.inventory.model.AddRanges;
import com.welvibex.retailexperienceapp.inventory.model.AddSubRanges;
import com.welvibex.retailexperienceapp.inventory.model.InventoryProductUpdate;
import com.welvibex.retailexperienceapp.map.model.FavouriteRetailer;
import com.welvibex.retailexperienceapp.map.model.Retailer;
import com.welvibex.retailexperienceapp.models.ArchivedUser;
import com.welvibex.retailexperienceapp.models.CertificateDeleteModel;
import com.welvibex.retailexperienceapp.models.ElectricianRespondToAQuotationModel;
import com.welvibex.retailexperienceapp.models.ForgotPasswordRequestModel;
import com.welvibex.retailexperienceapp.models.LoginRequestModel;
import com.welvibex.retailexperienceapp.models.NotificationDeleteModel;
import com.welvibex.retailexperienceapp.models.RatingCriteriaModel;
import com.welvibex.retailexperienceapp.models.RatingSubmitModel;
import com.welvibex.retailexperienceapp.models.ReportOtpIssueModel;
import com.welvibex.retailexperienceapp.models.ResetPasswordRequestModel;
import com.welvibex.retailexperienceapp.models.SEVideoCompletionData;
import com.welvibex.retailexperienceapp.models.SignUpRequestModel;
import com.welvibex.retailexperienceapp.models.SubmitPinModel;
import com.welvibex.retailexperienceapp.models.TokenResgistrationModel;
import com.welvibex.retailexperienceapp.models.UserViewRoot;
import com.welvibex.retailexperienceapp.models.VerifyOtpRequestModel;
import com.welvibex.retailexperienceapp.models.WalletVoucherModel;
import com.welvibex.retailexperienceapp.partner.model.PartnerDistributors;
import com.welvibex.retailexperienceapp.partner.model.SEDistributorModel;
import com.welvibex.retailexperienceapp.partner.model.SEPartnerModel;
import com.welvibex.retailexperienceapp.products.model.CartInputDataModel;
import com.welvibex.retailexperienceapp.products.model.CategoryModel;
import com.welvibex.retailexperienceapp.products.model.ProductDetails;
import com.welvibex.retailexperienceapp.products.model.RangeModel;
import com.welvibex.retailexperienceapp.products.model.RangeRating;
import com.welvibex.retailexperienceapp.programs.models.SEProgramEnrollmentModel;
import com.welvibex.retailexperienceapp.programs.models.SEReportDataSubmissionModel;
import com.welvibex.retailexperienceapp.programs.models.SEShopIDRequestModel;
import com.welvibex.retailexperienceapp.screens.models.SEUpdateEmailIDModel;
import com.welvibex.retailexperienceapp.sites.model.SiteDetails;
import com.welvibex.retailexperienceapp.sites.model.SiteRequest;
import com.welvibex.retailexperienceapp.sites.model.SiteUpdateDetails;
import com.welvibex.retailexperienceapp.sites.model.TaskRequest;
import com.welvibex.retailexperienceapp.videos.model.SEAddVideoCountModel;

import oe.DeleteObjectBody;
import app.commerce.model.AwsRecommendedData;
import app.notifications2.NotificationPreferences;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Paths without a leading slash are appended to the base URL's path, which Retrofit requires to
 * end in a slash. The two paths that begin with a slash replace that path and resolve from the
 * host root instead. Overloaded names such as addToCart, getProduct and getRanges are separate
 * requests, and the compiler picks one by argument types.
 */
public interface RetailerApi {

    @POST("api/v3.6/auth/signin")
    Call<ResponseBody> signInv3_6(@Body LoginRequestModel loginRequestModel);

    /**
     * Carries no Authorization header, so it can run before any token is held. verifyOTPForIDMS
     * sends the same model type to a different path.
     */
    @POST("api/v1/auth/verify-otp")
    Call<ResponseBody> verifyOtp(@Body VerifyOtpRequestModel verifyOtpRequestModel);

    /**
     * Carries no authentication. Like every ResponseBody result here, the caller must close the
     * body or read it fully so the underlying connection is released.
     */
    @POST("api/v1/auth/forgot-password")
    Call<ResponseBody> forgotPassword(@Body ForgotPasswordRequestModel forgotPasswordRequestModel);

    @GET("api/v1/auth/signout")
    Call<ResponseBody> signOutCurrentUser(@Header("Authorization") String token);

    /**
     * Header handling is the same as in signOutCurrentUser. refreshTokenv3_6 differs only in its
     * version segment, so the caller picks the version by picking the method.
     */
    @GET("api/v1/auth/refresh-token")
    Call<ResponseBody> refreshTokenCurrentUser(@Header("Authorization") String token);

    /**
     * Carries no token; the reset model in the body is the only input the server receives.
     */
    @POST("api/v1/auth/reset-password")
    Call<ResponseBody> resetPassword(@Body ResetPasswordRequestModel resetPasswordRequestModel);

    @GET("api/v3.6/auth/refresh-token")
    Call<ResponseBody> refreshTokenv3_6(@Header("Authorization") String token);

    /**
     * Returns the raw body. getCategoryAPI hits the same path and lets the converter decode the
     * reply into a list of CategoryModel.
     */
    @GET("api/v1/categories")
    Call<ResponseBody> getCategories();

    /**
     * A null categoryId drops the query parameter and leaves the bare ranges path. getRangeNames
     * sends the identical request but decodes the reply into RangeModel objects.
     */
    @GET("api/v1/ranges")
    Call<ResponseBody> getRanges(@Query("categoryId") String categoryId);

    @GET("api/v1/ranges")
    Call<ArrayList<RangeModel>> getRangeNames(@Query("categoryId") String categoryId);

    /**
     * The Java parameter is named productId but is sent as nodeOid. getProductsPages reaches a
     * newer version of the same listing and adds paging and a pincode.
     */
    @GET("api/v1/products")
    Call<List<ProductDetails>> getProductsByNode(@Query("nodeOid") String productId);

    @POST("api/v1/users/update-devices")
    Call<ResponseBody> updateDeviceToken(@HeaderMap Map<String, String> param, @Body TokenResgistrationModel tokenResgistrationModel);

    /**
     * Marks everything read with a GET. markReadOne called with notificationId "all" produces
     * exactly this URL, because both routes share the mark-read path shape.
     */
    @GET("api/v1/users/notifications/all/mark-read")
    Call<ResponseBody> markReadAll(@HeaderMap Map<String, String> param);

    /**
     * With encoded = true the id is inserted as given, without percent-encoding, so a slash in it
     * would split into extra path segments. The same applies to every encoded path parameter
     * further down.
     */
    @GET("api/v1/users/notifications/{notificationId}/mark-read")
    Call<ResponseBody> markReadOne(@HeaderMap Map<String, String> param, @Path(value = "notificationId", encoded = true) String notificationId);


    /**
     * pageNo is a primitive int, so it is always sent and cannot be left off; a zero goes out as
     * pageNo=0.
     */
    @GET("api/v1/users/notifications")
    Call<ResponseBody> getNotifications(@HeaderMap Map<String, String> param,
                                       @Query("pageNo") int pageNo);

    /**
     * Deletion is a PUT whose body identifies what to remove, so nothing about the target appears
     * in the URL. The full header map must still be non-null.
     */
    @PUT("api/v3/users/notifications/delete")
    Call<ResponseBody> deleteUserNotification(@HeaderMap Map<String, String> param,
                                             @Body NotificationDeleteModel notificationDeleteModel);

    /**
     * This path uses singular "notification", while the list and mark-read routes use the plural.
     * The three notification_id routes differ only in their trailing segment: none, liked or
     * disliked.
     */
    @GET("api/v1/users/notification/{notification_id}")
    Call<ResponseBody> openNotification(@HeaderMap Map<String, String> param,
                                       @Path(value = "notification_id", encoded = true) String notificationId);

    @GET("api/v1/users/notification/{notification_id}/liked")
    Call<ResponseBody> likeNotification(@HeaderMap Map<String, String> param,
                                       @Path(value = "notification_id", encoded = true) String notificationId);

    @GET("api/v1/users/notification/{notification_id}/disliked")
    Call<ResponseBody> dislikeNotification(@HeaderMap Map<String, String> param,
                                          @Path(value = "notification_id", encoded = true) String notificationId);

    /**
     * Queries follow parameter order: type "a" with page 2 gives ?type=a&pageNo=2. A null type is
     * omitted, while the int pageNo is always present.
     */
    @GET("api/v3/users/notifications")
    Call<ResponseBody> getNotificationByType(@HeaderMap Map<String, String> param,
                                            @Query("type") String type, @Query("pageNo") int pageNo);

    /**
     * Sends no authentication and decodes the reply straight into UserInterest.
     * getRetailerInterest differs only in the last path segment.
     */
    @GET("api/v1/user/interest-focus-list/electrician")
    Call<UserInterest> getElectricianInterest();

    @GET("api/v1/user/interest-focus-list/retailer")
    Call<UserInterest> getRetailerInterest();

    /**
     * Decodes into ProfileData, the same type updateProfile sends, so a fetched object can be
     * edited and sent back to the PUT on the same path.
     */
    @GET("api/v1/users/profile")
    Call<ProfileData> getProfileData(@HeaderMap Map<String, String> param);

    /**
     * Sends no authentication; the converter decodes the list of documents into CategoryModel
     * entries.
     */
    @GET("api/v3.9/documents")
    Call<ArrayList<CategoryModel>> getDocument();

    /**
     * PUT on the same path that getProfileData reads, with the whole ProfileData as the body.
     */
    @PUT("api/v1/users/profile")
    Call<ResponseBody> updateProfile(@HeaderMap Map<String, String> param,
                                    @Body ProfileData profileData);

    /**
     * Despite the parameter's name, the body is an SEUpdateEmailIDModel and not a ProfileData.
     */
    @PUT("api/v3.9/user/email")
    Call<ResponseBody> updateMail(@HeaderMap Map<String, String> param,
                                 @Body SEUpdateEmailIDModel profileData);

    /**
     * Decodes rewards and transactions together into one SERewardsModel; the header map must hold
     * no null value.
     */
    @GET("api/v1/users/rewards-and-transactions")
    Call<SERewardsModel> getRewards(@HeaderMap Map<String, String> param);

    /**
     * createEvent and getSpecialEvents share one path and differ only by method: POST sends a new
     * event and GET lists them.
     */
    @POST("api/v3.5/users/special-events")
    Call<ResponseBody> createEvent(@Header("Authorization") String authorizationToken,
                                  @Body SEEventRequest seEventRequest);

    @GET("api/v3.5/users/special-events")
    Call<ResponseBody> getSpecialEvents(@Header("Authorization") String authorizationToken);

    @POST("api/v1/electrician/nearme")
    @FormUrlEncoded
    Call<Retailer[]> nearme(@Header("Authorization") String authorizationToken,
                            @Field("longitude") String lon,
                            @Field("latitude") String lat);

    /**
     * Same form shape as nearme on a sibling path, also decoded into an array of Retailer.
     */
    @POST("api/v1/electrician/favourite")
    @FormUrlEncoded
    Call<Retailer[]> favourite(@Header("Authorization") String authorizationToken,
                               @Field("longitude") String lon,
                               @Field("latitude") String lat);

    /**
     * Same form shape again; only the last path segment differs from nearme and favourite.
     */
    @POST("api/v1/electrician/recommended")
    @FormUrlEncoded
    Call<Retailer[]> recommended(@Header("Authorization") String authorizationToken,
                                 @Field("longitude") String lon,
                                 @Field("latitude") String lat);

    /**
     * The URL reads latitude, longitude, pageNo, search, in parameter order, and any null argument
     * is omitted. getNearbyRetailers reaches this same path with longitude first and no paging.
     */
    @GET("api/v1/electrician/find-retailers")
    Call<SEPartnerModel[]> findRetailers(@Header("Authorization") String token,
                                         @Query("latitude") String currentLocationLat,
                                         @Query("longitude") String currentLocationLon,
                                         @Query("pageNo") String pageNo,
                                         @Query("search") String search);

    /**
     * Same query shape as findRetailers but on v4.3 and returned raw. findElectricianRetailers
     * sends the identical request and decodes it into an SEPartnerModel array.
     */
    @GET("api/v4.3/electrician/find-retailers")
    Call<ResponseBody> findRetailersv4_3(@Header("Authorization") String authorizationToken,
                                        @Query("latitude") String lat_elec,
                                        @Query("longitude") String lon_elec,
                                        @Query("pageNo") String pageNo,
                                        @Query("search") String search);

    /**
     * findRetailerDistributors builds the identical request with the same argument order; only the
     * Java method name differs.
     */
    @GET("api/v1/retailer/find-distributors")
    Call<PartnerDistributors[]> findDistributors(@Header("Authorization") String token,
                                                 @Query("latitude") String currentLocationLat,
                                                 @Query("longitude") String currentLocationLon,
                                                 @Query("pageNo") String pageNo);

    /**
     * The leading slash makes Retrofit resolve this from the host root and discard any path the
     * base URL carries, unlike the relative v1 path above. On a base URL that is just a host, the
     * two land under the same prefix.
     */
    @GET("/api/v3.9/retailer/find-distributors")
    Call<SEDistributorModel> findDistributorsV39(@Header("Authorization") String token,
                                                 @Query("latitude") String currentLocationLat,
                                                 @Query("longitude") String currentLocationLon,
                                                 @Query("pageNo") String pageNo,
                                                 @Query("search") String search);

    /**
     * Shares its path with both addToCart overloads. The pincode is the only query and is omitted
     * when null.
     */
    @GET("api/v1/products/carts")
    Call<ResponseBody> getCart(@Header("Authorization") String authorizationToken,
                              @Query("pincode") String pincode);

    /**
     * This overload takes a list, which the converter serializes as a collection. Its body
     * therefore has a different shape from the single-item overload below, though the method and
     * URL are the same.
     */
    @POST("api/v1/products/carts")
    Call<ResponseBody> addToCart(@Header("Authorization") String authorizationToken,
                                @Body List<CartInputDataModel> cartInputDataModel);

    /**
     * Single-item overload. Java picks it when the argument's static type is CartInputDataModel
     * rather than a List.
     */
    @POST("api/v1/products/carts")
    Call<ResponseBody> addToCart(@Header("Authorization") String authorizationToken,
                                @Body CartInputDataModel cartInputDataModel);

    /**
     * Retrofit URL-encodes both query values, so spaces or ampersands in title are escaped and
     * cannot break the query string.
     */
    @GET("api/v1/products/carts/transfer/eshop")
    Call<ResponseBody> transferToEshop(@Header("Authorization") String authorizationToken,
                                      @Query("pincode") String pincode,
                                      @Query("title") String title);

    /**
     * Integer rather than int, so a null page number is left out of the query entirely.
     */
    @GET("api/v1/products/carts/history")
    Call<ResponseBody> cartHistory(@Header("Authorization") String authorizationToken,
                                  @Query("pageNo") Integer pageNo);

    /**
     * encoded is not set, so the id is percent-encoded. A slash in it becomes %2F and stays within
     * one segment.
     */
    @GET("api/v1/products/carts/history/{id}")
    Call<ResponseBody> cartHistoryById(@Header("Authorization") String authorizationToken,
                                      @Path("id") String id,
                                      @Query("pincode") String pincode);

    /**
     * A product_id of "all" yields the same URL as deleteAllCartProducts, since both live directly
     * under carts.
     */
    @DELETE("api/v1/products/carts/{product_id}")
    Call<ResponseBody> deleteCartProduct(@Header("Authorization") String authorizationToken,
                                        @Path("product_id") String product_id);

    @DELETE("api/v1/products/carts/all")
    Call<ResponseBody> deleteAllCartProducts(@Header("Authorization") String authorizationToken);

    /**
     * Each invoice submission sends the same SEInvoiceDetailsModel body; they differ only by path
     * and version segment.
     */
    @POST("api/v3.7/user/nga/invoice")
    Call<ResponseBody> ngaCreateUserInvoice(@HeaderMap Map<String, String> param,
                                           @Body SEInvoiceDetailsModel seInvoiceDetailsModel);

    /**
     * The v1 route for invoices. submitInvoice targets v3 with the same body type.
     */
    @POST("api/v1/users/invoices")
    Call<ResponseBody> createUserInvoice(@HeaderMap Map<String, String> param,
                                        @Body SEInvoiceDetailsModel seInvoiceDetailsModel);

    /**
     * Sends no authentication. The product id is percent-encoded into the last segment.
     */
    @GET("api/v3/products/reference/{productId}")
    Call<ResponseBody> getProductReference(@Path("productId") String productId);

    /**
     * Sends no token, and commercialRefNo is inserted raw. The four-argument overload further down
     * adds a token and a recommendation query and targets the retailer route.
     */
    @GET("api/v3/product/{commercialRefNo}")
    Call<ResponseBody> getProduct(@Path(value = "commercialRefNo", encoded = true) String productId, @Query("pincode") String pincode);

    /**
     * The boolean is written into the query as the text true or false. Unlike a Boolean, it is
     * always present.
     */
    @GET("api/v3/product/aws/recommendation")
    Call<AwsRecommendedData> getAWSProduct(@Header("Authorization") String authorization, @Query("limitedCount") boolean limitedCount,
                         @Query("pincode") String pincode);

    @Multipart
    @POST("api/v1/users/certificate")
    Call<ResponseBody> uploadCertificate(@Header("Authorization") String authorizationToken,
                                        @Part MultipartBody.Part file,
                                        @Query("genericCriteriaId") String criteriaId);

    /**
     * Follows the same multipart rule as uploadCertificate, with fileType in the query. getFile
     * and deleteFile then address the stored file by id in the path.
     */
    @Multipart
    @POST("api/v3/files")
    Call<ResponseBody> uploadImage(@Header("Authorization") String authorizationToken,
                                        @Part MultipartBody.Part file,
                                        @Query("fileType") String fileType);

    @GET("api/v3/files/{fileId}")
    Call<ResponseBody> getFile(@Header("Authorization") String authorizationToken, @Path("fileId") String fileId);

    @DELETE("api/v3/files/{fileId}")
    Call<ResponseBody> deleteFile(@Header("Authorization") String authorizationToken, @Path("fileId") String fileId);

    /**
     * Three non-encoded path values each fill exactly one segment, in the order siteId, fileType,
     * fileID.
     */
    @DELETE("api/v3/files/sites/{siteId}/{fileType}/{fileID}")
    Call<ResponseBody> deleteSiteFile(@Header("Authorization") String authorizationToken,
                                    @Path("siteId") String siteId,
                                    @Path("fileType") String fileType,
                                    @Path("fileID") String fileID);

    /**
     * The file id is percent-encoded into the last segment of the id-proof path.
     */
    @DELETE("api/v3.8/users/idproof/files/{fileId}")
    Call<ResponseBody> deleteIdProofFile(@Header("Authorization") String authorizationToken,
                                        @Path("fileId") String fileId);

    /**
     * Removal is a PUT with a body, in the same pattern as deleteUserNotification.
     */
    @PUT("api/v1/users/certificate/remove")
    Call<ResponseBody> removeCertificate(@Header("Authorization") String authorizationToken,
                                        @Body CertificateDeleteModel certificateDeleteModel);

    /**
     * createTask and getTasks share one path and are told apart only by method.
     */
    @POST("api/v1/electrician/tasks")
    Call<ResponseBody> createTask(@Header("Authorization") String authorizationToken,
                                 @Body TaskRequest taskRequest);

    @GET("api/v1/electrician/tasks")
    Call<ResponseBody> getTasks(@Header("Authorization") String authorizationToken);

    /**
     * Lists buildings through the full header map. getVelroViaRanges then takes a building id and
     * a size name to go deeper.
     */
    @GET("api/v1/equotes")
    Call<ResponseBody> getVelroViaBuildings(@HeaderMap Map<String, String> param);

    /**
     * getVelroViaRanges with building_id "nodes" produces exactly this two-segment path shape
     * under equotes.
     */
    @GET("api/v1/equotes/nodes/{range_id}")
    Call<ResponseBody> getVelroViaNodes(@HeaderMap Map<String, String> param,
                                     @Path(value = "range_id", encoded = true) String rangeId);

    /**
     * Both segments are inserted raw, so a slash inside either would add segments and change which
     * route is matched.
     */
    @GET("api/v1/equotes/{building_id}/{size_name}")
    Call<ResponseBody> getVelroViaRanges(@HeaderMap Map<String, String> param,
                                      @Path(value = "building_id", encoded = true) String buildingId,
                                      @Path(value = "size_name", encoded = true) String size_name);

    /**
     * The four quotation lists (electrician and retailer, confirmed and requested) differ only in
     * path, and each needs the full header map.
     */
    @GET("api/v1/electrician/quotations/confirmed")
    Call<ResponseBody> getEquotesConfirmed(@HeaderMap Map<String, String> param);

    @GET("api/v1/electrician/quotations/requested")
    Call<ResponseBody> getEquotesRequested(@HeaderMap Map<String, String> param);

    @GET("api/v1/retailer/quotations/confirmed")
    Call<ResponseBody> getRetailerQuotationsConfirmed(@HeaderMap Map<String, String> param);

    @GET("api/v1/retailer/quotations/requested")
    Call<ResponseBody> getRetailerQuotationsRequested(@HeaderMap Map<String, String> param);

    /**
     * A quotation_id of "confirmed" or "requested" gives the same URL as the list endpoints above,
     * because they share the quotations prefix.
     */
    @GET("api/v1/electrician/quotations/{quotation_id}")
    Call<ResponseBody> getEQupteById(@HeaderMap Map<String, String> param,
                                    @Path(value = "quotation_id", encoded = true) String quotationId);

    /**
     * This route uses singular "quotation" where getEQupteById uses the plural, so these two-id
     * and one-id routes do not overlap.
     */
    @GET("api/v1/electrician/quotation/{quotation_id}/{response_id}")
    Call<ResponseBody> getQupteResponseById(@HeaderMap Map<String, String> param,
                                           @Path(value = "quotation_id", encoded = true) String quotationId,
                                           @Path(value = "response_id", encoded = true) String responseId);

    /**
     * Both ids go raw into the path, while the response model travels in the body.
     */
    @POST("api/v1/electrician/quotation/confirm/{quotation_id}")
    Call<ResponseBody> confirmVelroviaById(@HeaderMap Map<String, String> param,
                                        @Path(value = "quotation_id", encoded = true) String quotationId,
                                        @Body ElectricianRespondToAQuotationModel electricianRespondToAQuotationModel);

    @GET("api/v1/users/new-quotations-count")
    Call<ResponseBody> getNewQuotationsCount(@Header("Authorization") String authorizationToken);

    /**
     * The retailer id is percent-encoded into a single segment.
     */
    @GET("api/v1/electrician/public-profile/{retailerID}")
    Call<ResponseBody> getRetailerPublicProfile(@Header("Authorization") String authorizationToken,
                                               @Path(value = "retailerID") String retailerID);

    @GET("api/v1/electrician/redemptions")
    Call<ResponseBody> getElectricianRedemptions(@Header("Authorization") String authorizationToken);

    /**
     * pageNo is a String, so callers pass page numbers as text and a null omits the parameter.
     */
    @GET("api/v2/electrician/redemptions")
    Call<ResponseBody> getElectricianRedemptionsV2(@Header("Authorization") String authorizationToken,
                                              @Query("pageNo") String pageNo);


    /**
     * The v5 voucher list is paged by pageNo, where the v3.4 and v4.6 lists take latest instead.
     */
    @GET("api/v5/electrician/coupon-vouchers")
    Call<ResponseBody> getUserCouponVouchersV5(@Header("Authorization") String token,
                                             @Query("pageNo") String pageNo);

    /**
     * redeemCoupon and RetailerEshopredeemCoupon send the same WalletVoucherModel and differ only
     * in the role segment.
     */
    @PUT("api/v5/electrician/redeem")
    Call<ResponseBody> redeemCoupon(@Header("Authorization") String authorizationToken,
                                   @Body WalletVoucherModel walletVoucherModel);

    @PUT("api/v5/retailer/redeem")
    Call<ResponseBody> RetailerEshopredeemCoupon(@Header("Authorization") String authorizationToken,
                                   @Body WalletVoucherModel walletVoucherModel);


    /**
     * All three queries are Strings, and each is dropped when null. Leaving search and history
     * null sends only pageNo.
     */
    @GET("api/v4.6/electrician/mysites")
    Call<ResponseBody> getSite(@Header("Authorization") String authorizationToken,
                              @Query("pageNo") String pageNo,
                              @Query("search") String search,
                              @Query("history") String history);

    /**
     * This PUT is on v3.5 with a SiteRequest body. updateSiteDetails and editSiteDetails PUT to
     * the v1 mysites path with a SiteUpdateDetails body.
     */
    @PUT("api/v3.5/electrician/mysites")
    Call<ResponseBody> updateSites(@Header("Authorization") String authorizationToken,
                                  @Body SiteRequest siteRequest);

    /**
     * POSTs the same SiteRequest type that updateSites PUTs, on the v1 path.
     */
    @POST("api/v1/electrician/mysites")
    Call<ResponseBody> creatSites(@Header("Authorization") String authorizationToken,
                                 @Body SiteRequest siteRequest);

    /**
     * Fetches one site. The siteId is percent-encoded, so it always stays one segment below
     * mysites.
     */
    @GET("api/v1/electrician/mysites/{siteId}")
    Call<ResponseBody> getSites(@Header("Authorization") String authorizationToken,
                                 @Path("siteId") String siteId);

    /**
     * Sends the same request as editSiteDetails. This one decodes the reply into SiteDetails,
     * while the other returns it raw.
     */
    @PUT("api/v1/electrician/mysites")
    Call<SiteDetails> updateSiteDetails(@Header("Authorization") String authorizationToken,
                                              @Body SiteUpdateDetails siteUpdateDetails);

    @PUT("api/v1/electrician/mysites")
    Call<ResponseBody> editSiteDetails(@Header("Authorization") String authorizationToken,
                                      @Body SiteUpdateDetails siteUpdateDetails);

    @GET("api/v3.5/electrician/mysites/producttype")
    Call<ResponseBody> getProductType(@Header("Authorization") String authorizationToken);

    /**
     * The products to quote travel as a CartRequestProducts body.
     */
    @POST("api/v1/electrician/request-quote")
    Call<ResponseBody> requestQuote(@Header("Authorization") String authorizationToken,
                                   @Body CartRequestProducts cartRequestProducts);

    /**
     * Sends no authentication; the converter decodes the reply into SECallSupportModel.
     */
    @GET("api/v1/ccc")
    Call<SECallSupportModel> getCCC();

    @GET("api/v3/user/profile-strings")
    Call<ResponseBody> profileStringFetch(@Header("Authorization") String authorizationToken);

    @GET("api/v3/user/referral-strings")
    Call<ResponseBody> referralStringFetch(@Header("Authorization") String authorizationToken);

    @GET("api/v1/retailer/top-selling-products")
    Call<ResponseBody> getTopSelling(@Header("Authorization") String authorizationToken);

    /**
     * latest is a String query and is omitted when null.
     */
    @GET("api/v3.4/bonuslink/coupon")
    Call<ResponseBody> getBonusLinkCoupons(@Header("Authorization") String authorizationToken,
                                          @Query("latest") String latest);

    /**
     * Redemption details go in the SEBLRedeemCouponModel body.
     */
    @POST("api/v3.4/bonuslink/redem")
    Call<ResponseBody> redeemBonusLink(@Header("Authorization") String authorizationToken,
                                      @Body SEBLRedeemCouponModel seblRedeemCouponModel);

    /**
     * Paged v2 redemption list for the retailer role, the counterpart of
     * getElectricianRedemptionsV2.
     */
    @GET("api/v2/retailer/redemptions")
    Call<ResponseBody> getRetailerRedemptionsV2(@Header("Authorization") String authorizationToken,
                                              @Query("pageNo") String pageNo);

    @GET("api/v1/retailer/redemptions")
    Call<ResponseBody> getRetailerRedemptions(@Header("Authorization") String authorizationToken);

    /**
     * The voucher list endpoints differ by role segment, by version, and by whether they filter on
     * latest, voucherForProgram or pageNo.
     */
    @GET("api/v3.4/electrician/coupon-vouchers")
    Call<ResponseBody> getElectricianCouponVouchers(@Header("Authorization") String authorizationToken,
                                                   @Query("latest") String latest);

    /**
     * voucherForProgram is passed through as given; a null sends the unfiltered v4.0 path.
     */
    @GET("api/v4.0/retailer/coupon-vouchers")
    Call<ResponseBody> getRetailerProgramCouponVouchers(@Header("Authorization") String authorizationToken,
                                                @Query("voucherForProgram") String voucherForProgram);


    @GET("api/v5/retailer/coupon-vouchers")
    Call<ResponseBody> getRetailerCouponVouchersV5(@Header("Authorization") String authorizationToken,
                                                @Query("pageNo") String pageNo);


    @GET("api/v4.6/electrician/coupon-vouchers")
    Call<ResponseBody> getElectricianCouponVouchersV4_6(@Header("Authorization") String authorizationToken,
                                                   @Query("latest") String latest);

    @GET("api/v4.6/retailer/coupon-vouchers")
    Call<ResponseBody> getRetailerCouponVouchersV4_6(@Header("Authorization") String authorizationToken,
                                                @Query("latest") String latest);

    /**
     * Redemption is a GET with the voucher id raw in the path; the retailer variant below differs
     * only in role segment.
     */
    @GET("api/v3.4/electrician/redeem/{couponVoucherId}")
    Call<ResponseBody> updateElectricianCouponRedemption(@Header("Authorization") String authorizationToken,
                                            @Path(value = "couponVoucherId", encoded = true) String couponVoucherId);

    @GET("api/v3.4/retailer/redeem/{couponVoucherId}")
    Call<ResponseBody> updateRetailerCouponRedemption(@Header("Authorization") String authorizationToken,
                                            @Path(value = "couponVoucherId", encoded = true) String couponVoucherId);

    /**
     * Sign-up carries no authentication; the body holds the whole registration.
     */
    @POST("api/v1/auth/signup")
    Call<ResponseBody> signup(@Body SignUpRequestModel signUpRequestModel);

    /**
     * The geographic lookups chain by argument: states by country name, cities and districts by
     * state name, wards by district. Each reply is decoded into a list, and a null argument sends
     * the bare path.
     */
    @GET("api/v1/geographic/list/country")
    Call<List<SECountryModel>> getCountryAPI();

    @GET("api/v1/geographic/list/state")
    Call<List<SEStateModel>> getStateAPI(@Query("country") String countryName);

    @GET("api/v1/geographic/list/city")
    Call<List<SECityModel>> getCityAPI(@Query("state") String stateName);

    @GET("api/v1/geographic/list/district")
    Call<List<SEDistrictModel>> getDistrictAPI(@Query("state") String stateName);

    /**
     * The parameter is named stateName but is sent as the district query.
     */
    @GET("api/v1/geographic/list/wards")
    Call<List<SEWardModel>> getWardAPI(@Query("district") String stateName);

    /**
     * Overloads the two-argument getProduct, and the compiler selects this one by its
     * four-argument signature. The query reads pincode then recommendation, each omitted when
     * null.
     */
    @GET("api/v3/product/retailer/{commercialRefNo}")
    Call<ResponseBody> getProduct(@Path(value = "commercialRefNo", encoded = true) String productId,
                                 @Header("Authorization") String token,
                                 @Query("pincode") String pincode,
                                 @Query("recommendation") String recommendation);

    /**
     * Paged feedback list. submitFeedback POSTs to the same path.
     */
    @GET("api/v3/users/feedback")
    Call<ResponseBody> getFeedbacks(@Header("Authorization") String authorizationToken,
                                   @Query("pageNo") String pageNo);

    /**
     * The category id is percent-encoded into the path.
     */
    @GET("api/v1/retailer/inventory/ranges/{categoryId}")
    Call<ResponseBody> getInventoryRanges(@Header("Authorization") String authorizationToken,@Path("categoryId") String categoryId);

    @GET("api/v3.5/retailer/inventory/overview")
    Call<ResponseBody> getInventoryOverviewV5(@Header("Authorization") String authorizationToken);

    /**
     * Sends no authentication; lists the nodes of a range by query.
     */
    @GET("api/v3.5/nodes")
    Call<ResponseBody> getInventoryNodes(@Query("rangeId") String rangeId);

    /**
     * Inventory is added at three levels (categories, ranges and nodes), each a PUT with its own
     * body type.
     */
    @PUT("api/v3.5/retailer/inventory/add/categories")
    Call<ResponseBody> addToInventoryCategories(@Header("Authorization") String authorizationToken,
                                               @Body AddCategory addCategory);

    @PUT("api/v3.5/retailer/inventory/add/ranges")
    Call<ResponseBody> addToInventoryRange(@Header("Authorization") String authorizationToken,
                                          @Body AddRanges addRanges);

    @PUT("api/v3.5/retailer/inventory/add/nodes")
    Call<ResponseBody> addToInventorySubRange(@Header("Authorization") String authorizationToken,
                                             @Body AddSubRanges addSubRanges);

    /**
     * Because getInventoryProductDetails inserts productID raw, an id such as a/b/c there would
     * produce this three-segment path.
     */
    @GET("api/v1/retailer/inventory/products/{categoryId}/{rangeId}/{nodeId}")
    Call<ResponseBody> getInventoryProducts(@Header("Authorization") String authorizationToken,
                                           @Path("categoryId") String categoryID,
                                           @Path("rangeId") String rangeID,
                                           @Path("nodeId") String nodeID);

    @GET("api/v1/retailer/inventory/products/{productID}")
    Call<ResponseBody> getInventoryProductDetails(@Header("Authorization") String authorizationToken,
                                                 @Path(value = "productID", encoded = true) String productID);

    /**
     * productId is percent-encoded here, unlike the raw productID in getInventoryProductDetails.
     * The same id can therefore look different in the two URLs when it holds reserved characters.
     */
    @PUT("api/v3.5/retailer/inventory/products/{productId}")
    Call<ResponseBody> updateInventory(@Header("Authorization") String authorizationToken,
                                      @Path("productId") String productID,
                                      @Body InventoryProductUpdate inventoryProductUpdate);

    @GET("api/v3.4/users/terms-and-condition")
    Call<ResponseBody> getTermsNConditionsV34(@Header("Authorization") String authorizationToken);

    /**
     * Acceptance is a GET with no body; the token alone identifies the user.
     */
    @GET("api/v3.4/users/terms-and-condition/accept")
    Call<ResponseBody> acceptTermsNConditionsV34(@Header("Authorization") String authorizationToken);

    /**
     * Overloads getRanges(String) by taking two parameters, and this one targets ranges/{range_id}
     * on v3.3 with a token.
     */
    @GET("api/v3.3/ranges/{range_id}")
    Call<ResponseBody> getRanges(@Header("Authorization") String authorizationToken,
                                @Path(value = "range_id", encoded = true) String rangeId);

    /**
     * Decodes the criteria list into RatingCriteriaModel entries for later use in
     * submitQuotationRating.
     */
    @GET("api/v1/user/rating/services")
    Call<List<RatingCriteriaModel>> getRatingCriteria(@Header("Authorization") String authorizationToken);

    /**
     * The header map must be free of nulls; the reply is decoded into UserViewRoot.
     */
    @GET("api/v1/users/profile/overview")
    Call<UserViewRoot> getProfileOverview(@HeaderMap Map<String,String> querymap);

    /**
     * The path parameter is declared after the body. Retrofit maps arguments by annotation, not by
     * position.
     */
    @POST("api/v1/users/quotation/submit-rating/{quotation_request_id}")
    Call<ResponseBody> submitQuotationRating(@HeaderMap Map<String, String> param,
                                            @Body RatingSubmitModel reviewModel,
                                            @Path(value = "quotation_request_id", encoded = true) String quotationRequestID);

    /**
     * Same argument layout as submitQuotationRating, but on the electrician submit-pin route.
     */
    @POST("api/v3.6/electrician/submit-pin/{quotation_request_id}")
    Call<ResponseBody> submitPin(@HeaderMap Map<String, String> param,
                                @Body SubmitPinModel submitPinModel,
                                @Path(value = "quotation_request_id", encoded = true) String quotationRequestID);

    /**
     * Takes a single token header, where submitQuotationRating takes a header map.
     */
    @GET("api/v1/users/load-more-ratings/{retailerID}")
    Call<ResponseBody> loadMoreRatings(@Header("Authorization") String token,
                                                    @Path("retailerID") String retailer_ID,
                                                    @Query("pageNo") String page_No);


    /**
     * Creates a basket from the body. The following PUTs modify it with an
     * SEBasketUpdateRequestModel.
     */
    @POST("api/v3/electrician/baskets/create")
    Call<ResponseBody> createBasket(@Header("Authorization") String token, @Body SECreateBasketRequestModel basketBody);

    /**
     * Updating a quantity, removing one product and removing the basket all send the same body
     * type and differ only in the last segment.
     */
    @PUT("api/v3/electrician/baskets/update-product-quantity")
    Call<ResponseBody> updateBasketProductQuantity(@Header("Authorization") String token, @Body SEBasketUpdateRequestModel basketBody);

    @PUT("api/v3/electrician/baskets/remove-product")
    Call<ResponseBody> removeBasketProduct(@Header("Authorization") String token, @Body SEBasketUpdateRequestModel basketBody);

    @PUT("api/v3/electrician/baskets/remove")
    Call<ResponseBody> removeBasketProducts(@Header("Authorization") String token, @Body SEBasketUpdateRequestModel basketBody);

    /**
     * Lists baskets for a site. siteID is percent-encoded.
     */
    @GET("api/v3/electrician/baskets/{siteID}")
    Call<ResponseBody> getBasketListFromTheSiteID(@Header("Authorization") String token,
                                                 @Path("siteID") String siteID);

    @GET("api/v3/users/home-page-count")
    Call<ResponseBody> getHomePageCounts(@HeaderMap Map<String,String> querymap);
    @POST("api/v3/electrician/request-favourite-retailer")
    Call<ResponseBody> requestFavouriteRetailer(@Header("Authorization") String token, @Body FavouriteRetailer model);

    @POST("api/v3/users/feedback")
    Call<ResponseBody> submitFeedback(@Header("Authorization") String token, @Body SEFeedback feedback);

    @POST("api/v3/users/invoices")
    Call<ResponseBody> submitInvoice(@HeaderMap Map<String,String> querymap, @Body SEInvoiceDetailsModel invoiceDetailsModel);

    /**
     * getInvoices, getInvoicesPages and getInvoiceListByPages build identical requests: same path,
     * header map and pageNo query.
     */
    @GET("api/v3.5/users/invoices")
    Call<ResponseBody> getInvoices(@HeaderMap Map<String,String> querymap, @Query("pageNo") String page_No);

    @GET("api/v3.5/users/invoices")
    Call<ResponseBody> getInvoicesPages(@HeaderMap Map<String,String> querymap, @Query("pageNo") String pageNo);

    /**
     * The parameter named pageNo actually fills the invoiceId path segment, inserted raw.
     */
    @GET("api/v3.5/users/invoice/{invoiceId}")
    Call<ResponseBody> getInvoiceDetails(@HeaderMap Map<String,String> querymap, @Path(value = "invoiceId", encoded = true) String pageNo);

    /**
     * Integer page, so null omits it. sendChatForSupport POSTs to this same path.
     */
    @GET("api/v4.2/users/supports/chats")
    Call<ResponseBody> getSupportChats(@Header("Authorization") String token, @Query("pageNo") Integer pageNo);

    @GET("api/v1/users/mychats")
    Call<ResponseBody> getMyChats(@HeaderMap Map<String, String> param);

    /**
     * Sends no authentication, so an OTP problem can be reported before sign-in completes.
     */
    @POST("api/v4.1/users/otp/report")
    Call<ResponseBody> reportOTPIssue(@Body ReportOtpIssueModel model);

    /**
     * Sends no token; role is the only input and is omitted when null.
     */
    @GET("api/v1/idms/support")
    Call<ResponseBody> getIDMSSupportChats(@Query("role") String role);

    /**
     * Another invoice submission with the shared SEInvoiceDetailsModel body, on its own versioned
     * path.
     */
    @POST("api/v3.5/user/vnm-invoice")
    Call<ResponseBody> submitVNMInvoiceDetails(@HeaderMap Map<String, String> params,@Body SEInvoiceDetailsModel invoiceDetailsModel);

    /**
     * The phone number becomes a path segment. Percent-encoding escapes slashes and percent signs
     * so the number stays one segment.
     */
    @GET("api/v1/auth/sendOtp/{userdetails}")
    Call<ResponseBody> sendOTPForMobileNumber(@Path("userdetails")String phoneNumber);

    /**
     * Sends the same model type as verifyOtp, on the match-otp path.
     */
    @POST("api/v1/auth/match-otp")
    Call<ResponseBody> verifyOTPForIDMS(@Body VerifyOtpRequestModel model);

    @GET("api/v3.9/bonuslink/url")
    Call<ResponseBody> getBonusLinkURL(@Header("Authorization") String authToken);

    /**
     * validateCardNumber and getBonusLinkMemberInfo both POST an SEBonusLinkModel to sibling
     * paths.
     */
    @POST("api/v3.4/bonuslink/validate-card")
    Call<ResponseBody> validateCardNumber(@Header("Authorization") String authToken,@Body SEBonusLinkModel seBonusLinkModel);

    @GET("api/v3.4/users/bonuslink")
    Call<ResponseBody> getBonuslinkDataFromSferp(@Header("Authorization") String authToken);

    @POST("api/v3.4/bonuslink/bonuslink-member-info")
    Call<ResponseBody> getBonusLinkMemberInfo(@Header("Authorization") String authToken,@Body SEBonusLinkModel seBonusLinkModel);

    /**
     * A POST without a body parameter. Retrofit sends an empty body, so only the token identifies
     * the request.
     */
    @POST("api/v3.4/bonuslink/bonuslink-enabled")
    Call<ResponseBody> enableBonuslink(@Header("Authorization") String authToken);

    /**
     * The referral details travel in the SEReferModel body.
     */
    @POST("api/v3/users/refer-a-friend")
    Call<ResponseBody> referAFriend(@Header("Authorization") String authToken,@Body SEReferModel seReferModel);

    /**
     * Decodes into NotificationPreferences, the same type updateUserSettings PUTs back on this
     * path.
     */
    @GET("api/v1/users/settings")
    Call<NotificationPreferences> getUserSettings(@HeaderMap Map<String, String> params);

    @PUT("api/v1/users/settings")
    Call<ResponseBody> updateUserSettings(@HeaderMap Map<String, String> params, @Body NotificationPreferences notificationPreferences);

    @GET("api/v1/categories")
    Call<ArrayList<CategoryModel>> getCategoryAPI();

    @GET("api/v3.5/users/invoices")
    Call<ResponseBody> getInvoiceListByPages(@HeaderMap Map<String,String> querymap, @Query("pageNo") String pageNo);

    /**
     * The dashboard comes back raw for the caller to parse.
     */
    @GET("api/v3.6/retailer/home")
    Call<ResponseBody> getRetailerDashboardV3_6(@Header("Authorization") String authorization);

    /**
     * The scratch id is percent-encoded; electricianScratchDeal is the same request on the
     * electrician segment.
     */
    @GET("api/v3.3/retailer/scratch-a-deal/{scratchId}")
    Call<ResponseBody> getScratchDeal(@Header("Authorization") String authorization,@Path("scratchId") String scratchId);

    /**
     * The retailer and electrician answer submissions send the same SEAnswerModel and differ only
     * in role segment.
     */
    @PUT("api/v3.3/retailer/submit-deal-of-the-day-answer")
    Call<ResponseBody> submitAnswer(@Header("Authorization") String authorization,@Body SEAnswerModel seAnswerModel);

    @PUT("api/v3.3/electrician/submit-deal-of-the-day-answer")
    Call<ResponseBody> submitElectricianAnswer(@Header("Authorization") String authorization,@Body SEAnswerModel seAnswerModel);

    @GET("api/v3.3/retailer/deals-of-the-day")
    Call<ResponseBody> deals(@Header("Authorization") String authorization);

    @GET("api/v3.3/electrician/deals-of-the-day")
    Call<ResponseBody> electricianDeals(@Header("Authorization") String authorization);

    @GET("api/v3.3/retailer/contract")
    Call<ResponseBody> retailerContract(@Header("Authorization") String authorizationToken);

    /**
     * Acceptance is a GET that puts the contract id before the accept segment.
     */
    @GET("api/v3.3/retailer/contract/{contractId}/accept")
    Call<ResponseBody> retailerContractAccept(@Header("Authorization") String authorization,@Path("contractId")  String contractId);

    @GET("api/v3.3/retailer/contract/{contractId}")
    Call<ResponseBody> getRetailerContract(@Header("Authorization") String authorization,@Path("contractId")  String contractId);

    /**
     * Same shape as getRetailerContract on v3.9.
     */
    @GET("api/v3.9/retailer/contract/{contractId}")
    Call<ResponseBody> getRetailerContractV39(@Header("Authorization") String authorization,@Path("contractId")  String contractId);

    @GET("api/v3.3/electrician/scratch-a-deal/{scratchId}")
    Call<ResponseBody> electricianScratchDeal(@Header("Authorization") String authorization,@Path("scratchId")  String scratchId);

    /**
     * Sends no authentication, as do getUserSigninInfo, getIDMSURL, getTutorials,
     * getRewardDocuments and getAppVersion.
     */
    @GET("api/v3.5/vnm-project-kinds")
    Call<ResponseBody> vnmProjectKinds();

    @GET("api/v3.9/user/signin_info")
    Call<ResponseBody> getUserSigninInfo();

    /**
     * Sends no token; the credential model in the body is the whole input.
     */
    @POST("api/v1/auth/idms/callback")
    Call<ResponseBody> sendUserCredentialToAPI(@Body SEIDMSCredentialModel seidmsAuthModel);

    /**
     * The target goes in the body, and the header map must be null-free.
     */
    @PUT("api/v1/users/set-monthly-target")
    Call<ResponseBody> setUserMonthlyTarget(@HeaderMap Map<String, String> querymap,@Body SETargetModel seTargetModel);

    /**
     * Both sales reports decode into SESalesReportModel: this one with a header map on v1, the
     * next with a token on v3.4.
     */
    @GET("api/v1/users/sales-report")
    Call<SESalesReportModel> getUserSalesReport(@HeaderMap Map<String, String> querymap);

    @GET("api/v3.4/users/sales-report")
    Call<SESalesReportModel> getRetailerSalesReport(@Header("Authorization") String authToken);


    @GET("api/v1/users/milestone-and-sales")
    Call<ResponseBody> getMilestoneAndSales(@Header("Authorization") String authorization);


    /**
     * The secret code travels in the body, with the token as the only header.
     */
    @POST("api/v3.7/user/egypt/validate-secret-Code")
    Call<ResponseBody> validateEgyptSCode(@Header("Authorization") String authorizationToken,@Body SESecretcodeSubmitModel seSecretcodeSubmitModel);

    /**
     * A null level drops the query, and the reply decodes into UserViewModelRoot.
     */
    @GET("api/v1/users/userlevel/details")
    Call<UserViewModelRoot> getUserLevelDetails(@HeaderMap Map<String, String> querymap, @Query("level") String levelName);

    /**
     * Paged transaction list; a null pageNo is omitted.
     */
    @GET("api/v3.8/users/transactions")
    Call<ResponseBody> getUserTransactions(@HeaderMap Map<String, String> querymap, @Query("pageNo") String pageNo);

    @GET("api/v3.8/electrician/home")
    Call<ResponseBody> getElectricianHome(@Header("Authorization") String authorization);

    /**
     * Sends the same SEQRCodeModel body as verifyElectricianQRCodeV49; only the version segment
     * differs.
     */
    @POST("api/v3.5/electrician/qrcode/verify")
    Call<ResponseBody> verifyElectricianQRCode(@Header("Authorization") String token,@Body SEQRCodeModel value);

    /**
     * Sends no authentication. The range id is percent-encoded, and a null pageNo is omitted.
     */
    @GET("api/v3.3/ratings/range/{range_id}")
    Call<ResponseBody> getRatingByRangeNode(@Path("range_id") String rangeID,@Query("pageNo") String pageNo);

    @POST("api/v3.3/users/ratings/range")
    Call<ResponseBody> submitRangeRating(@Header("Authorization") String authToken,@Body RangeRating rangeRating);

    @POST("api/v4.9/electrician/qrcode/verify")
    Call<ResponseBody> verifyElectricianQRCodeV49(@Header("Authorization") String token,@Body SEQRCodeModel value);

    /**
     * Sends no token; the archived-user model carries the identity.
     */
    @POST("api/v1/auth/activate")
    Call<ResponseBody> activateDeactivatedUser(@Body ArchivedUser archivedUser);

    /**
     * Submitting and listing disputes share one path and differ only by method.
     */
    @POST("api/v4.2/retailer/sell-in-disputes")
    Call<ResponseBody> submitSellInDisputes(@Header("Authorization") String authorization,@Body SEReportDataSubmissionModel seReportDataSubmissionModel);

    @GET("api/v4.2/retailer/sell-in/download")
    Call<ResponseBody> downloadSellInReports(@Header("Authorization") String authorization,@Query("distributor") String distributor);

    /**
     * All three filters are optional Strings and each is omitted when null.
     */
    @GET("api/v4.2/retailer/sell-in-reports")
    Call<ResponseBody> getSellInReports(@Header("Authorization") String authorization,
                                       @Query("distributor") String distributor,
                                       @Query("categoryId") String categoryId,
                                       @Query("rangeId") String rangeId);

    @GET("api/v4.2/retailer/sell-in-disputes")
    Call<ResponseBody> getSellInDisputes(@Header("Authorization") String authorization);

    /**
     * The dispute id is percent-encoded into the last segment.
     */
    @GET("api/v4.2/retailer/sell-in-disputes/{dispuite_id}")
    Call<ResponseBody> getSellInDisputeDetails(@Header("Authorization") String authorization,@Path("dispuite_id") String dispuite_id);


    /**
     * The program id fills the path while enrollment details travel in the body.
     */
    @PUT("api/v4.2/retailer/programs/enroll/{program_id}")
    Call<ResponseBody> enrollInProgram(@Header("Authorization") String authorization, @Path("program_id") String program_id, @Body SEProgramEnrollmentModel seProgramEnrollmentModel);

    /**
     * A null status or search is omitted, and so is a null Integer pageNo.
     */
    @GET("api/v4.2/retailer/programs")
    Call<ResponseBody> getProgramsList(@Header("Authorization") String authorization, @Query("status") String status, @Query("pageNo") Integer pageNo, @Query("search") String search);

    /**
     * getUserVideos with a null type sends the same request as videosList.
     */
    @GET("api/v3.9/user/videos")
    Call<ResponseBody> getUserVideos(@Header("Authorization") String authorization, @Query("type") String type);


    @GET("api/v4.2/retailer/programs/{program_id}")
    Call<ResponseBody> getProgramDetails(@Header("Authorization") String authorization,@Path("program_id") String program_id);

    /**
     * startDate and endDate are sent as given text; no format is enforced here.
     */
    @GET("api/v4.2/retailer/programs/sell-in/{program_id}")
    Call<ResponseBody> getProgramSellIn(@Header("Authorization") String authorization,@Path("program_id") String program_id,@Query("startDate") String startDate,@Query("endDate") String endDate);


    @PUT("api/v4.2/retailer/customer-code")
    Call<ResponseBody> submitCustomerCode(@Header("Authorization") String authorization,@Body SEShopIDRequestModel shopIDRequest);

    /**
     * The view counter and favourite status both send an SEAddVideoCountModel, to different paths.
     */
    @PUT("api/v3.9/user/videos")
    Call<ResponseBody> incrementVideoCounter(@Header("Authorization") String authorization,@Body SEAddVideoCountModel shopIDRequest);

    /**
     * Completion data is POSTed to a v4.0.1 path, separate from the v3.9 video routes.
     */
    @POST("api/v4.0.1/user/videos")
    Call<ResponseBody> submitVideoCompletion(@Header("Authorization") String authorization,@Body SEVideoCompletionData videoCompletionData);

    @GET("api/v1/user/videos")
    Call<ResponseBody> getVideos();

    @PUT("api/v3.9/user/videos/favourite")
    Call<ResponseBody> updateVideosListStatus(@Header("Authorization") String authorization,@Body SEAddVideoCountModel shopIDRequest);


    /**
     * Reads favourites with a GET on the path that updateVideosListStatus PUTs to.
     */
    @GET("api/v3.9/user/videos/favourite")
    Call<ResponseBody> getFavouriteVideos(@Header("Authorization") String authorization);

    @GET("api/v3.9/retailer/zyme-reports")
    Call<ResponseBody> getZYMEReportList(@Header("Authorization") String authorization);


    @GET("api/v3.9/user/videos")
    Call<ResponseBody> videosList(@Header("Authorization") String authorization);

    @GET("api/v1/auth/idms")
    Call<ResponseBody> getIDMSURL();


    /**
     * The int pageNo is always sent; a null search is omitted.
     */
    @GET("api/v3.9/users/discussions/topics")
    Call<ResponseBody> getDiscussionTopics(@Header("Authorization") String authorization,@Query("pageNo") int pageNo,@Query("search") String searchtext);

    /**
     * Both the topic id and the post id below are percent-encoded into the path.
     */
    @GET("api/v3.9/users/discussions/posts/{topic_id}")
    Call<ResponseBody> getDiscussionPosts(@Header("Authorization") String authorization,@Path("topic_id")  String topic_id,@Query("pageNo") int pageNo,@Query("search") String searchtext);

    @GET("api/v3.9/users/discussions/post/{post_id}")
    Call<ResponseBody> getDiscussionPost(@Header("Authorization") String authorization,@Path("post_id")  String post_id);

    @GET("api/v3.9/users/discussions/comments/{post_id}")
    Call<ResponseBody> getDiscussionComments(@Header("Authorization") String authorization,@Path("post_id")  String post_id,@Query("pageNo") int pageNo);

    /**
     * Replies are addressed by post and comment id together, in that order.
     */
    @GET("api/v3.9/users/discussions/replies/{post_id}/{comment_id}")
    Call<ResponseBody> getDiscussionReplies(@Header("Authorization") String authorization,@Path("post_id")  String post_id,@Path("comment_id")  String comment_id,@Query("pageNo") int pageNo);

    /**
     * The nickname travels inside a User body.
     */
    @PUT("api/v3.9/users/discussions/nickname")
    Call<ResponseBody> updateDiscussionNickname(@Header("Authorization") String authorization,@Body User user);

    /**
     * The like and dislike methods all send an SELikeModel to fixed post/... segments.
     */
    @PUT("api/v3.9/users/discussions/post/dislike_post")
    Call<ResponseBody> dislikeDiscussionPost(@Header("Authorization") String authorization,@Body SELikeModel likeModel);

    /**
     * updateDiscussionBookmarkStatus, updateDiscussionBookmarkState, updateDiscussionBookmark and
     * updateDiscussionPostStatus build the identical request: a PUT to post/{variable_name} with
     * an SEBookmarkModel body. An action of like_post would therefore reach the likeDiscussionPost
     * URL, but with a bookmark body.
     */
    @PUT("api/v3.9/users/discussions/post/{variable_name}")
    Call<ResponseBody> updateDiscussionBookmarkStatus(@Header("Authorization") String authorization,@Path("variable_name")  String action,@Body SEBookmarkModel bookmarkModel);

    @PUT("api/v3.9/users/discussions/post/like_post")
    Call<ResponseBody> likeDiscussionPost(@Header("Authorization") String authorization,@Body SELikeModel likeModel);

    @PUT("api/v3.9/users/discussions/post/like_reply")
    Call<ResponseBody> likeDiscussionReply(@Header("Authorization") String authorization,@Body SELikeModel likeModel);

    @GET("api/v3.9/users/discussions/report/options")
    Call<ResponseBody> getDiscussionReportOptions(@Header("Authorization") String authorization);

    @PUT("api/v3.9/users/discussions/post/{variable_name}")
    Call<ResponseBody> updateDiscussionBookmarkState(@Header("Authorization") String authorization,@Path("variable_name")  String action,@Body SEBookmarkModel bookmarkModel);

    /**
     * The three report methods send the same SESaveReportModel and differ only in the last
     * segment.
     */
    @PUT("api/v3.9/users/discussions/report/report_post")
    Call<ResponseBody> reportDiscussionPostQuestion(@Header("Authorization") String authorization,@Body SESaveReportModel reportModel);

    @PUT("api/v3.9/users/discussions/report/report_reply")
    Call<ResponseBody> reportDiscussionReply(@Header("Authorization") String authorization,@Body SESaveReportModel reportModel);

    @PUT("api/v3.9/users/discussions/report/report_comment")
    Call<ResponseBody> reportDiscussionComment(@Header("Authorization") String authorization,@Body SESaveReportModel reportModel);

    /**
     * getDiscussionLeaders with a null scope sends the same request as this one.
     */
    @GET("api/v3.9/users/discussions/leaders")
    Call<ResponseBody> getDiscussionLeaderBoard(@Header("Authorization") String authorization);

    @PUT("api/v3.9/users/discussions/post/like_comment")
    Call<ResponseBody> likeDiscussionComment(@Header("Authorization") String authorization,@Body SELikeModel likeModel);

    @GET("api/v3.9/users/discussions/leaders")
    Call<ResponseBody> getDiscussionLeaders(@Header("Authorization") String authorization,@Query("scope") String scope);

    @GET("api/v3.9/users/discussions/bookmarks")
    Call<ResponseBody> getDiscussionBookmarks(@Header("Authorization") String authorization);

    /**
     * Comments and replies both send an SESaveCommentModel, to post/comment and post/reply.
     */
    @PUT("api/v3.9/users/discussions/post/comment")
    Call<ResponseBody> saveDiscussionComment(@Header("Authorization") String authorization,@Body SESaveCommentModel commentModel);

    @PUT("api/v3.9/users/discussions/post/reply")
    Call<ResponseBody> saveDiscussionReply(@Header("Authorization") String authorization,@Body SESaveCommentModel commentModel);


    @PUT("api/v3.9/users/discussions/post/{variable_name}")
    Call<ResponseBody> updateDiscussionBookmark(@Header("Authorization") String authorization,@Path("variable_name")  String action,@Body SEBookmarkModel bookmarkModel);

    @PUT("api/v3.9/users/discussions/post/{variable_name}")
    Call<ResponseBody> updateDiscussionPostStatus(@Header("Authorization") String authorization,@Path("variable_name")  String action,@Body SEBookmarkModel bookmarkModel);

    /**
     * The body is declared before the path parameter, and Retrofit still binds topic_id to the
     * path.
     */
    @POST("api/v3.9/users/discussions/posts/{topic_id}")
    Call<ResponseBody> submitPostQuestion(@Header("Authorization") String authorization,@Body SETopicsPostsRequestModel postQueryModel,@Path("topic_id")  String topic_id);

    @GET("api/v3.9/users/discussions/terms-and-condition")
    Call<ResponseBody> getDiscussionTermsAndCondition(@Header("Authorization") String authorization);

    /**
     * Acceptance is sent as a Status body on the same path the GET above reads.
     */
    @PUT("api/v3.9/users/discussions/terms-and-condition")
    Call<ResponseBody> acceptDiscussionTermsAndCondition(@Header("Authorization") String authorization,@Body Status accept);

    @GET("api/v3.9/reward-documents")
    Call<ResponseBody> getRewardDocuments();

    /**
     * Feedback is POSTed to the same path that getSurveyDetails reads.
     */
    @POST("api/v3.7/user/survey")
    Call<ResponseBody> submitSurveyFeedback(@Header("Authorization") String authorization,@Body SESurveyFeedbackModel feedbackModel);

    @GET("api/v3.7/user/survey")
    Call<ResponseBody> getSurveyDetails(@Header("Authorization") String authorization);

    @GET("api/v3.7/user/survey-details/{survey_id}")
    Call<ResponseBody> getSurveyQuestions(@Header("Authorization") String authorization,@Path("survey_id")  String survey_id);

    /**
     * Skipping is a POST with no body parameter, so Retrofit sends an empty body.
     */
    @POST("api/v3.7/user/skip-survey/{survey_id}")
    Call<ResponseBody> skipSurvey(@Header("Authorization") String authorization,@Path("survey_id")  String survey_id);

    @GET("api/v3.9.3/user/tutorials")
    Call<ResponseBody> getTutorials();

    /**
     * Message content goes in the SEChatMessage body.
     */
    @POST("api/v4.2/users/supports/chats")
    Call<ResponseBody> sendChatForSupport(@Header("Authorization") String authorization,@Body SEChatMessage chatMessage);

    @POST("api/v3.6/user/chl-invoice")
    Call<ResponseBody> submitCHLInvoiceDetailsUpdated(@HeaderMap Map<String, String> params,@Body SEInvoiceDetailsModel invoiceDetailsModel);

    @GET("api/v4.0/app/version")
    Call<ResponseBody> getAppVersion();

    /**
     * The electrician invoice uses the shared SEInvoiceDetailsModel body, on v4.0.
     */
    @POST("api/v4.0/electrician/invoice")
    Call<ResponseBody> submitElectricianInvoice(@HeaderMap Map<String, String> params,
                                               @Body SEInvoiceDetailsModel invoiceDetailsModel);

    /**
     * Sends no authentication. All three queries are Strings and are omitted when null.
     */
    @GET("api/v3.9/products")
    Call<ResponseBody> getProductsPages(@Query("nodeOid") String productId,
                                       @Query("pageNo") String pageNo,
                                       @Query("pincode") String pincode);

    /**
     * Sends no authentication; a null viewall is omitted.
     */
    @GET("api/v3.5/products/advanced-search")
    Call<ResponseBody> getProductsList(@Query("search") String searchText,
                                      @Query("viewall") String viewall);

    /**
     * PUT with a header map on the path that getIDMSProfileData reads, sending the full
     * ProfileData.
     */
    @PUT("api/v3.6/idms/users/profile")
    Call<ResponseBody> updateIDMSProfileDetails(@HeaderMap Map<String,String> headerData,@Body ProfileData profileData);
    //For updating IDMS profile

    @GET("api/v3.6/idms/users/profile")
    Call<ProfileData> getIDMSProfileData(@HeaderMap Map<String, String> headerData);

    /**
     * The leading slash resolves from the host root and ignores any path in the base URL.
     */
    @POST("/api/v1/auth/account/delete")
    Call<ResponseBody> deleteMyAccount(@Header("Authorization") String token,
                    @Body DeleteObjectBody body);


    /**
     * Sends retailerId as a URL-encoded form field. A null id is dropped, leaving an empty form.
     */
    @FormUrlEncoded
    @POST("api/v1/electrician/favorite-retailer/add")
    Call<ResponseBody> addMeToTheFavouriteList(@Header("Authorization") String token,
                                              @Field("retailerId") String retailerId);

    /**
     * Same form shape as addMeToTheFavouriteList, on the remove path.
     */
    @FormUrlEncoded
    @POST("api/v1/electrician/favorite-retailer/remove")
    Call<ResponseBody> removeMeToTheFavouriteList(@Header("Authorization") String token,
                                              @Field("retailerId") String retailerId);

    /**
     * The literal "ranges" segment matches the {building_id} pattern in getVelroViaRanges only with
     * a second segment, so the two routes do not collide.
     */
    @GET("api/v1/equotes/ranges")
    Call<ResponseBody> getEquotesRangesApi(@HeaderMap Map<String, String> querymap);

    /**
     * Hits the same path as findRetailers, but the URL reads longitude then latitude, with no
     * paging or search.
     */
    @GET("api/v1/electrician/find-retailers")
    Call<Retailer[]> getNearbyRetailers(@Header("Authorization") String token, @Query("longitude") String longitude, @Query("latitude") String latitude);

    /**
     * Uses the favorite-retailer path spelling, as the add and remove routes do.
     */
    @GET("api/v1/electrician/favorite-retailer")
    Call<Retailer[]> getFavouriteRetailers(@Header("Authorization") String token, @Query("longitude") String longitude, @Query("latitude") String latitude);

    /**
     * Sends the same request as findRetailersv4_3, decoded into an SEPartnerModel array.
     */
    @GET("api/v4.3/electrician/find-retailers")
    Call<SEPartnerModel[]> findElectricianRetailers(@Header("Authorization") String token, @Query("latitude") String latitude, @Query("longitude") String longitude, @Query("pageNo") String pageNo, @Query("search") String search);

    @GET("api/v1/retailer/find-distributors")
    Call<PartnerDistributors[]> findRetailerDistributors(@Header("Authorization") String token, @Query("latitude") String latitude, @Query("longitude") String longitude, @Query("pageNo") String pageNo);

    /**
     * Takes no parameters, so it sends neither an Authorization header nor a query.
     */
    @GET("api/v1/auth/reset-password-request")
    Call<ResponseBody> requestPasswordReset();
}
