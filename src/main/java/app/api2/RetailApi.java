/*
 * Builds one Retrofit client for the retail backend and hands it out through a lazily created
 * shared object whose methods return retrofit2 Call objects that have not been sent yet. The
 * constructor runs createRetrofit, which sets the base URL and the Gson and scalar converters and
 * plugs in the OkHttp client from createHttpClient; the resulting RetailerApi proxy is kept in
 * api. Most public methods forward their arguments unchanged to one RetailerApi method, while a
 * few add a fixed argument, reorder arguments, or pick the endpoint from a feature flag or the
 * user's role. Callers get the object from getInstance and must execute or enqueue each returned
 * Call themselves; reset drops the shared object so the next getInstance rebuilds everything.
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
import app.common.FeatureFlags;
import app.notifications2.NotificationPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;


import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Header;

import com.welvibex.retailexperienceapp.utils.RetailUtils;

public class RetailApi {
    /**
     * Shared object returned by getInstance: null until the first getInstance call and null again
     * after reset. Because it is public and static, any code can also replace or clear it
     * directly.
     */
    public static RetailApi instance;
    /**
     * Set once in the constructor and not reassigned in this class, so every call made through one
     * object uses the same base URL, converters and OkHttp client.
     */
    public RetailerApi api;

    /**
     * Each construction builds a fresh OkHttp client and Retrofit instance, so separately
     * constructed objects do not share connection pools or interceptors; code that wants the
     * shared one goes through getInstance.
     */
    public RetailApi() {
        api = createRetrofit().create(RetailerApi.class);
    }

    /**
     * Builds the object on the first call and returns that same object on later calls until reset
     * clears the field. Example: two getInstance calls give one object; after reset, the next call
     * builds a new client and rereads retail.api.url.
     */
    public static RetailApi getInstance() {
        if (instance == null) {
            instance = new RetailApi();
        }
        return instance;
    }

    /**
     * Calls declared with ResponseBody skip Gson: Retrofit's built-in converter hands back the raw
     * body, which the caller reads and must close, as with every ResponseBody result in this
     * class.
     */
    public Call<ResponseBody> forgotPassword(ForgotPasswordRequestModel model) {
        return api.forgotPassword(model);
    }

    /**
     * getYoutubePlayList forwards its single token to this same getFavouriteVideos method, so both
     * build the same request for the same argument.
     */
    public Call<ResponseBody> getFavouriteVideos(String id) {
        return api.getFavouriteVideos(id);
    }

    /**
     * Goes to getSurveyDetails, as fetchSurvey does; the wrapper that is itself named
     * getSurveyDetails goes to getSurveyQuestions instead.
     */
    public Call<ResponseBody> getSurvey(String id) {
        return api.getSurveyDetails(id);
    }

    public Call<ResponseBody> submitReferral(String token, SEReferModel model) {
        return api.referAFriend(token, model);
    }

    public Call<ResponseBody> updateInventoryProduct(String token, String productId, InventoryProductUpdate model) {
        return api.updateInventory(token, productId, model);
    }

    /**
     * limitedCount is a boxed Boolean, so null is a legal value and is forwarded unchanged.
     */
    public Call<AwsRecommendedData> fetchAwsRecommendations(String token, Boolean limitedCount, String pincode) {
        return api.getAWSProduct(token, limitedCount, pincode);
    }

    /**
     * getBasketBySite and fetchSiteBaskets both call getBasketListFromTheSiteID; the second names
     * its two strings token and siteId.
     */
    public Call<ResponseBody> getBasketBySite(String id, String value) {
        return api.getBasketListFromTheSiteID(id, value);
    }

    /**
     * getTopSellingProducts, getTopSellers and fetchTopSellingProducts all end at getTopSelling
     * with one string, so changing the endpoint there changes all three.
     */
    public Call<ResponseBody> getTopSellingProducts(String id) {
        return api.getTopSelling(id);
    }

    /**
     * Same endpoint as fetchRetailerCouponVouchers and fetchRetailerRedeemList;
     * getRetailerCouponVouchersV5 and fetchRetailerCouponVouchersV5 use a separate RetailerApi
     * method.
     */
    public Call<ResponseBody> getRetailerCouponVouchers(String id, String value) {
        return api.getRetailerCouponVouchersV4_6(id, value);
    }

    /**
     * Goes to removeBasketProducts; updateBasketItem uses removeBasketProduct and updateBasket
     * uses updateBasketProductQuantity, all three taking the same SEBasketUpdateRequestModel type.
     */
    public Call<ResponseBody> updateOrder(String orderId, SEBasketUpdateRequestModel model) {
        return api.removeBasketProducts(orderId, model);
    }

    /**
     * getElectricianCouponVouchers and fetchElectricianCouponVouchers share this endpoint; the
     * V4_6 variant is reached through getElectricianCouponVouchersV46,
     * fetchElectricianCouponVouchersV46 and fetchRedeemList.
     */
    public Call<ResponseBody> getElectricianCouponVouchers(String id, String value) {
        return api.getElectricianCouponVouchers(id, value);
    }

    /**
     * getInvoice, getInvoiceById and fetchInvoiceDetails all call getInvoiceDetails with a header
     * map followed by one invoice id.
     */
    public Call<ResponseBody> getInvoice(Map<String, String> filters, String id) {
        return api.getInvoiceDetails(filters, id);
    }

    /**
     * Three different paged invoice endpoints exist: getInvoices (this method and fetchInvoices),
     * getInvoicesPages (getUserInvoicesList and fetchInvoicesPage) and getInvoiceListByPages
     * (fetchInvoiceListPage).
     */
    public Call<ResponseBody> getUserInvoices(Map<String, String> filters, String id) {
        return api.getInvoices(filters, id);
    }

    public Call<ResponseBody> updateBasket(String id, SEBasketUpdateRequestModel model) {
        return api.updateBasketProductQuantity(id, model);
    }

    /**
     * Unlike updateSite, which returns the raw body from editSiteDetails, this call reaches
     * updateSiteDetails and has its body decoded into SiteDetails by the Gson converter.
     */
    public Call<SiteDetails> updateSiteDetails(String id, SiteUpdateDetails details) {
        return api.updateSiteDetails(id, details);
    }

    /**
     * The five strings go to findRetailersv4_3 in the same order they are received.
     */
    public Call<ResponseBody> findRetailersV43(String token, String latitude, String longitude, String pageNo, String search) {
        return api.findRetailersv4_3(token, latitude, longitude, pageNo, search);
    }

    /**
     * getEquotesNodes and fetchEquotesNodes both reach getVelroViaNodes; fetchEquotesNodes names
     * the second argument rangeId.
     */
    public Call<ResponseBody> getEquotesNodes(Map<String, String> filters, String id) {
        return api.getVelroViaNodes(filters, id);
    }

    /**
     * getRetailerRequestedQuotations and fetchRetailerRequestedQuotations share
     * getRetailerQuotationsRequested; the electrician-side requested list is getEquotesRequested.
     */
    public Call<ResponseBody> getRetailerRequestedQuotations(Map<String, String> filters) {
        return api.getRetailerQuotationsRequested(filters);
    }

    /**
     * getSellInDisputes and fetchSellInDisputes forward one string to the same endpoint; one
     * dispute's details come from getSellInDispute or fetchSellInDisputeDetails.
     */
    public Call<ResponseBody> getSellInDisputes(String id) {
        return api.getSellInDisputes(id);
    }

    /**
     * Forwards to updateSites. createElectricianSite further down is the call that goes to
     * creatSites.
     */
    public Call<ResponseBody> createSite(String id, SiteRequest request) {
        return api.updateSites(id, request);
    }

    public Call<ResponseBody> getSigninInfo() {
        return api.getUserSigninInfo();
    }

    public Call<ResponseBody> getUserInvoicesList(Map<String, String> filters, String id) {
        return api.getInvoicesPages(filters, id);
    }

    /**
     * Reaches getEquotesConfirmed, a different endpoint from getRetailerConfirmedQuotations,
     * fetchRetailerConfirmedQuotations and fetchConfirmedQuotations, which all use
     * getRetailerQuotationsConfirmed.
     */
    public Call<ResponseBody> getConfirmedElectricianQuotations(Map<String, String> filters) {
        return api.getEquotesConfirmed(filters);
    }

    public Call<ResponseBody> updateBasketItem(String id, SEBasketUpdateRequestModel model) {
        return api.removeBasketProduct(id, model);
    }

    public Call<ResponseBody> updateSite(String siteId, SiteUpdateDetails details) {
        return api.editSiteDetails(siteId, details);
    }

    /**
     * fetchBonusLinkMemberInfo and submitBonusLink take the same token and SEBonusLinkModel but
     * reach different endpoints: getBonusLinkMemberInfo here, validateCardNumber there.
     */
    public Call<ResponseBody> fetchBonusLinkMemberInfo(String token, SEBonusLinkModel model) {
        return api.getBonusLinkMemberInfo(token, model);
    }

    /**
     * likeNotification and dislikeNotification take the same header map and notification id and
     * differ only in the RetailerApi method they call.
     */
    public Call<ResponseBody> likeNotification(Map<String, String> filters, String id) {
        return api.likeNotification(filters, id);
    }

    public Call<ResponseBody> fetchQuotationResponse(Map<String, String> headers, String quotationId, String responseId) {
        // quotationId and responseId are passed through in that order, after the headers map.
        return api.getQupteResponseById(headers, quotationId, responseId);
    }

    public Call<ResponseBody> deleteCertificate(String siteId, CertificateDeleteModel model) {
        return api.removeCertificate(siteId, model);
    }

    /**
     * updateUserSettings and updateNotificationSettings both send the NotificationPreferences body
     * to updateUserSettings; reading the settings back goes through fetchUserSettings,
     * fetchNotificationSettings or fetchSettings.
     */
    public Call<ResponseBody> updateUserSettings(Map<String, String> filters, NotificationPreferences preferences) {
        return api.updateUserSettings(filters, preferences);
    }

    public Call<ResponseBody> getRetailerScratchDeal(String id, String value) {
        return api.getScratchDeal(id, value);
    }

    /**
     * getSellInReports, getSellInReportList and fetchSellInReports share this endpoint;
     * fetchSellInReports names the last three slots distributor, categoryId and rangeId.
     */
    public Call<ResponseBody> getSellInReports(String id, String key, String value, String type) {
        return api.getSellInReports(id, key, value, type);
    }

    /**
     * A URL on one of the app's placeholder file hosts (uploads, stored files), pointed at the
     * setting retail.api.url where that is set, as the REST base URL is.
     */
    public static String fileHostUrl(String url) {
        // Only the property is consulted here, with no default, so when it is unset every URL is
        // returned exactly as given.
        String base = System.getProperty("retail.api.url");
        return base == null || !url.startsWith("https://") ? url : base.replaceAll("/+$", "") + url.replaceFirst("^https://[^/]+", "");
    }

    /**
     * Any exception while building, such as an IllegalArgumentException from baseUrl, is printed
     * and the method returns null instead of a Retrofit instance.
     */
    public final Retrofit createRetrofit() {
        Retrofit retrofit = null;

        try {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            // The setting retail.api.url points the app at another backend (e.g. on this machine).
            retrofitBuilder.baseUrl(System.getProperty("retail.api.url", "https://api.example"));
            // Retrofit asks converter factories in the order they were added, so this Gson factory
            // is consulted before the scalars factory added after the client; reordering these
            // lines changes which factory handles a given type.
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            // createHttpClient runs once per Retrofit build, so each RetailApi object gets its own
            // OkHttp client with the TLS, timeout and interceptor setup below.
            retrofitBuilder.client(createHttpClient());
            retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create());
            retrofit = retrofitBuilder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retrofit;
    }

    /**
     * getRetailerContract, getContract and fetchRetailerContract all reach getRetailerContract
     * with two strings; the V39 variant and the contract list are separate methods.
     */
    public Call<ResponseBody> getRetailerContract(String id, String value) {
        return api.getRetailerContract(id, value);
    }

    public Call<ResponseBody> updateEmail(Map<String, String> filters, SEUpdateEmailIDModel model) {
        return api.updateMail(filters, model);
    }

    public Call<ResponseBody> getElectricianScratchDeal(String id, String value) {
        return api.electricianScratchDeal(id, value);
    }

    /**
     * getDiscussionLeaderboard, getLeaderBoard and fetchDiscussionLeaderboard all call
     * getDiscussionLeaderBoard with one string.
     */
    public Call<ResponseBody> getDiscussionLeaderboard(String id) {
        return api.getDiscussionLeaderBoard(id);
    }

    public Call<ResponseBody> getSiteProductTypes(String id) {
        return api.getProductType(id);
    }

    /**
     * The two-argument getRanges, shared with fetchRangeDetails; fetchRanges calls the
     * one-argument getRanges overload with only a category id.
     */
    public Call<ResponseBody> getRangeDetails(String id, String value) {
        return api.getRanges(id, value);
    }

    /**
     * The multipart part is sent as built by the caller; the backend receives it through
     * uploadCertificate with the token before it and the user id after it.
     */
    public Call<ResponseBody> uploadAttachment(@Header("Authorization") String token, MultipartBody.Part attachment, String userId) {
        return api.uploadCertificate(token, attachment, userId);
    }

    /**
     * getZymeReports and getZymeReportList are two names for the same getZYMEReportList call.
     */
    public Call<ResponseBody> getZymeReports(String id) {
        return api.getZYMEReportList(id);
    }

    /**
     * getCartHistoryById, getCartHistoryDetails and fetchCartHistoryById all reach
     * cartHistoryById; fetchCartHistoryById names the slots token, cartId and pincode.
     */
    public Call<ResponseBody> getCartHistoryById(String id, String key, String value) {
        return api.cartHistoryById(id, key, value);
    }

    /**
     * Reaches getRetailerInterest, while fetchAllUserInterests and fetchElectricianInterests both
     * reach getElectricianInterest; all three decode into UserInterest.
     */
    public Call<UserInterest> fetchUserInterests() {
        return api.getRetailerInterest();
    }

    /**
     * getRangeRatings and fetchRangeReviews both call getRatingByRangeNode with a range id and a
     * page number passed as a string.
     */
    public Call<ResponseBody> getRangeRatings(String rangeId, String pageNo) {
        return api.getRatingByRangeNode(rangeId, pageNo);
    }

    public Call<ResponseBody> uploadImage(@Header("Authorization") String token, MultipartBody.Part file, String formId) {
        return api.uploadImage(token, file, formId);
    }

    /**
     * getInventoryOverview and fetchInventoryOverview share getInventoryOverviewV5.
     */
    public Call<ResponseBody> getInventoryOverview(String id) {
        return api.getInventoryOverviewV5(id);
    }

    public Call<ResponseBody> enableBonusLink(String id) {
        return api.enableBonuslink(id);
    }

    public Call<ResponseBody> getTutorials() {
        return api.getTutorials();
    }

    /**
     * The OTP flow spans several calls here: sendOtp or sendOtpToMobile requests a code, verifyOtp
     * or verifyOtpAgain checks it, and this method reports a problem with it.
     */
    public Call<ResponseBody> reportOtpIssue(ReportOtpIssueModel model) {
        return api.reportOTPIssue(model);
    }

    /**
     * The token is forwarded as the first argument of validateEgyptSCode.
     */
    public Call<ResponseBody> submitSecretCode(String token, SESecretcodeSubmitModel model) {
        // submitSecretCode sends the model as the second argument, after the token.
        return api.validateEgyptSCode(token, model);
    }

    public Call<ResponseBody> submitBonusLink(String token, SEBonusLinkModel model) {
        return api.validateCardNumber(token, model);
    }

    public Call<ResponseBody> getRetailerConfirmedQuotations(Map<String, String> filters) {
        return api.getRetailerQuotationsConfirmed(filters);
    }

    /**
     * Decoded by Gson into SERewardsModel rather than returned raw, so a change in the response
     * shape surfaces as a conversion failure on the Call.
     */
    public Call<SERewardsModel> fetchRewards(Map<String, String> headers) {
        return api.getRewards(headers);
    }

    public Call<ResponseBody> submitReportData(String token, SEReportDataSubmissionModel model) {
        return api.submitSellInDisputes(token, model);
    }

    /**
     * Reaches verifyElectricianQRCode, while submitQrCode and verifyElectricianQrCode both reach
     * verifyElectricianQRCodeV49 with the same argument types.
     */
    public Call<ResponseBody> verifyQrCode(String id, SEQRCodeModel model) {
        return api.verifyElectricianQRCode(id, model);
    }

    public Call<ResponseBody> getSpecialEvents(String id) {
        return api.getSpecialEvents(id);
    }

    /**
     * getNearbyRetailers fills its second and third slots differently depending on the wrapper: a
     * retailer name and city id here, longitude then latitude in findNearbyRetailers, and a key
     * and value in searchRetailers.
     */
    public Call<Retailer[]> fetchRetailers(@Header("Authorization") String token, String retailerName, String cityId) {
        return api.getNearbyRetailers(token, retailerName, cityId);
    }

    /**
     * fetchSalesReport sends a map to getUserSalesReport, while fetchSalesReportByDate sends one
     * token to getRetailerSalesReport; both decode into SESalesReportModel.
     */
    public Call<SESalesReportModel> fetchSalesReport(Map<String, String> saleReportRequestModel) {
        return api.getUserSalesReport(saleReportRequestModel);
    }

    public Call<ResponseBody> requestQuote(String token, CartRequestProducts products) {
        return api.requestQuote(token, products);
    }

    /**
     * The single-item addToCart overload, also used by addCartItem; list variants are addCartItems
     * and addCartItemsBatch.
     */
    public Call<ResponseBody> addToCart(String token, CartInputDataModel model) {
        return api.addToCart(token, model);
    }

    public Call<ResponseBody> submitQrCode(String id, SEQRCodeModel model) {
        return api.verifyElectricianQRCodeV49(id, model);
    }

    /**
     * getElectricianTasks and fetchTasks both list tasks through getTasks; createTask and
     * submitTask both create one through createTask.
     */
    public Call<ResponseBody> getElectricianTasks(String id) {
        return api.getTasks(id);
    }

    public Call<ResponseBody> getDiscussionBookmarks(String id) {
        return api.getDiscussionBookmarks(id);
    }

    /**
     * Takes only a token and reaches getRetailerSalesReport.
     */
    public Call<SESalesReportModel> fetchSalesReportByDate(String token) {
        return api.getRetailerSalesReport(token);
    }

    public Call<ResponseBody> submitShopId(String id, SEShopIDRequestModel model) {
        return api.submitCustomerCode(id, model);
    }

    /**
     * verifyOtp reaches verifyOtp, while verifyOtpAgain sends the same VerifyOtpRequestModel type
     * to verifyOTPForIDMS.
     */
    public Call<ResponseBody> verifyOtp(VerifyOtpRequestModel model) {
        return api.verifyOtp(model);
    }

    /**
     * The page is an int here and in fetchSupportChats, whereas many other paged wrappers in this
     * class pass the page number as a String.
     */
    public Call<ResponseBody> getSupportChats(String id, int page) {
        return api.getSupportChats(id, page);
    }

    public Call<ResponseBody> dislikeNotification(Map<String, String> filters, String id) {
        return api.dislikeNotification(filters, id);
    }

    /**
     * removeFavoriteRetailer and removeRetailerFromFavourites share removeMeToTheFavouriteList;
     * adding goes through addMeToTheFavouriteList or, with a body, requestFavouriteRetailer.
     */
    public Call<ResponseBody> removeFavoriteRetailer(String id, String value) {
        return api.removeMeToTheFavouriteList(id, value);
    }

    /**
     * Sends only the ResetPasswordRequestModel; requestPasswordReset is a separate call that takes
     * no arguments.
     */
    public Call<ResponseBody> resetPassword(ResetPasswordRequestModel model) {
        return api.resetPassword(model);
    }

    /**
     * Three strings forwarded in order to transferToEshop.
     */
    public Call<ResponseBody> transferCartToEshop(String id, String key, String value) {
        return api.transferToEshop(id, key, value);
    }

    /**
     * The int page follows the header map; fetchNotificationsByType adds a type string between
     * them.
     */
    public Call<ResponseBody> fetchNotifications(Map<String, String> queryMap, int page) {
        return api.getNotifications(queryMap, page);
    }

    /**
     * getElectricianSite and fetchSite call the two-argument getSites, while fetchSites calls
     * getSite with token, page, search and history.
     */
    public Call<ResponseBody> getElectricianSite(String id, String value) {
        return api.getSites(id, value);
    }

    /**
     * The response id sits between the header map and the body, matching confirmVelroviaById's
     * order.
     */
    public Call<ResponseBody> respondToQuotation(Map<String, String> filters, String responseId, ElectricianRespondToAQuotationModel model) {
        return api.confirmVelroviaById(filters, responseId, model);
    }

    /**
     * loadMoreRatings and fetchRetailerRatingsPage share this endpoint; fetchRetailerRatingsPage
     * names the slots token, retailerId and pageNo.
     */
    public Call<ResponseBody> loadMoreRatings(String id, String key, String value) {
        return api.loadMoreRatings(id, key, value);
    }

    public Call<ResponseBody> fetchNotificationsByType(Map<String, String> headers, String type, int page) {
        // The argument order stays the same: headers, type, page.
        return api.getNotificationByType(headers, type, page);
    }

    /**
     * getProgramSellIn and fetchProgramSellIn share this endpoint; fetchProgramSellIn names the
     * last two slots startDate and endDate.
     */
    public Call<ResponseBody> getProgramSellIn(String id, String key, String value, String type) {
        return api.getProgramSellIn(id, key, value, type);
    }

    public Call<ResponseBody> saveComment(String token, SESaveCommentModel model) {
        return api.saveDiscussionComment(token, model);
    }

    /**
     * deleteFile and deleteUploadedFile both reach deleteFile; ID proof files go through
     * deleteIdProofFile or deleteDocument instead.
     */
    public Call<ResponseBody> deleteFile(String id, String value) {
        return api.deleteFile(id, value);
    }

    /**
     * Returns an array decoded by Gson and reaches findRetailerDistributors with latitude before
     * longitude; findDistributorsV39 adds a search string and decodes into SEDistributorModel.
     */
    public Call<PartnerDistributors[]> fetchDistributors(String token, String latitude, String longitude, String pageNo) {
        return api.findRetailerDistributors(token, latitude, longitude, pageNo);
    }

    public Call<ResponseBody> getSellInDispute(String id, String value) {
        return api.getSellInDisputeDetails(id, value);
    }

    /**
     * likeComment and likeDiscussionComment are two names for the same likeDiscussionComment call.
     */
    public Call<ResponseBody> likeComment(String token, SELikeModel model) {
        return api.likeDiscussionComment(token, model);
    }

    /**
     * fetchAllCategories and fetchCategories both reach getCategoryAPI, while fetchCategoryList
     * returns the same list type from getDocument.
     */
    public Call<ArrayList<CategoryModel>> fetchAllCategories() {
        return api.getCategoryAPI();
    }

    public Call<SEDistributorModel> findDistributorsV39(String token, String latitude, String longitude, String pageNo, String search) {
        return api.findDistributorsV39(token, latitude, longitude, pageNo, search);
    }

    public Call<ResponseBody> getRetailerRedemptions(String id) {
        return api.getRetailerRedemptions(id);
    }

    /**
     * Always reaches updateIDMSProfileDetails; updateProfileByMode calls this method only when
     * IS_IDMS_ENABLED is on.
     */
    public Call<ResponseBody> updateProfile(Map<String, String> headerMap, ProfileData data) {
        return api.updateIDMSProfileDetails(headerMap, data);
    }

    /**
     * getCartHistory and fetchCartHistory pass an int page to cartHistory.
     */
    public Call<ResponseBody> getCartHistory(String id, int page) {
        return api.cartHistory(id, page);
    }

    /**
     * Reaches findElectricianRetailers with latitude before longitude and decodes an
     * SEPartnerModel array.
     */
    public Call<SEPartnerModel[]> fetchPartners(String token, String latitude, String longitude, String pageNo, String search) {
        return api.findElectricianRetailers(token, latitude, longitude, pageNo, search);
    }

    public Call<ResponseBody> getBonusLinkCoupons(String id, String value) {
        return api.getBonusLinkCoupons(id, value);
    }

    public Call<ResponseBody> likeDiscussionPost(String token, SELikeModel model) {
        return api.likeDiscussionPost(token, model);
    }

    /**
     * Location lists chain by id: fetchCountryList takes nothing, fetchStates takes a country id,
     * fetchCities and fetchDistricts both take a state id, and fetchWardList takes a district id.
     */
    public Call<List<SECityModel>> fetchCities(String stateId) {
        return api.getCityAPI(stateId);
    }

    /**
     * The second argument is fixed to "popular", so only the filter varies; the no-argument
     * getUserVideos wrapper goes to getVideos instead.
     */
    public Call<ResponseBody> fetchPopularItems(String filter) {
        return api.getUserVideos(filter, "popular");
    }

    /**
     * getUserVideos and getVideos are two names for the same no-argument getVideos call.
     */
    public Call<ResponseBody> getUserVideos() {
        return api.getVideos();
    }

    public Call<ResponseBody> likeReply(String token, SELikeModel model) {
        return api.likeDiscussionReply(token, model);
    }

    public Call<ResponseBody> fetchDiscussionComments(String token, String postId, int page) {
        // token, postId and page are forwarded in the same order to getDiscussionComments.
        return api.getDiscussionComments(token, postId, page);
    }

    /**
     * getProductByRef and fetchProduct both use the two-argument getProduct; fetchRetailerProduct
     * uses a four-argument getProduct overload.
     */
    public Call<ResponseBody> getProductByRef(String productId, String pincode) {
        return api.getProduct(productId, pincode);
    }

    /**
     * getFile, downloadFile and fetchFile all reach getFile; the body comes back as a raw
     * ResponseBody.
     */
    public Call<ResponseBody> getFile(String id, String value) {
        return api.getFile(id, value);
    }

    public Call<ResponseBody> dislikePost(String token, SELikeModel model) {
        return api.dislikeDiscussionPost(token, model);
    }

    public Call<ResponseBody> fetchDiscussionReplies(String token, String postId, String commentId, int page) {
        // The four arguments keep their order: token, postId, commentId, page.
        return api.getDiscussionReplies(token, postId, commentId, page);
    }

    public Call<ResponseBody> fetchDiscussionPosts(String token, String topicId, int page, String searchText) {
        // The page number is the third argument and searchText is the last.
        return api.getDiscussionPosts(token, topicId, page, searchText);
    }

    /**
     * getProductReference and fetchProductReference share this single-id endpoint.
     */
    public Call<ResponseBody> getProductReference(String id) {
        return api.getProductReference(id);
    }

    public Call<ResponseBody> saveReply(String token, SESaveCommentModel model) {
        return api.saveDiscussionReply(token, model);
    }

    /**
     * getUserSummary and fetchHomePageCounts share getHomePageCounts.
     */
    public Call<ResponseBody> getUserSummary(Map<String, String> filters) {
        return api.getHomePageCounts(filters);
    }

    /**
     * getRetailerProgram and fetchProgramDetails both reach getProgramDetails; fetchProgramDetails
     * names the slots token and programId.
     */
    public Call<ResponseBody> getRetailerProgram(String id, String value) {
        return api.getProgramDetails(id, value);
    }

    public Call<List<SEStateModel>> fetchStates(String countryId) {
        return api.getStateAPI(countryId);
    }

    public Call<ResponseBody> reportComment(String token, SESaveReportModel model) {
        return api.reportDiscussionComment(token, model);
    }

    /**
     * markAllNotificationsRead and markAllNotificationsAsRead share markReadAll; a single
     * notification is marked through markNotificationRead or markNotificationAsRead.
     */
    public Call<ResponseBody> markAllNotificationsRead(Map<String, String> filters) {
        return api.markReadAll(filters);
    }

    // The first two arguments are passed to the API in swapped order.
    public Call<ResponseBody> fetchRetailerProduct(String token, String productId, String pincode, String recommendation) {
        return api.getProduct(productId, token, pincode, recommendation);
    }

    public Call<ResponseBody> getProfileStrings(String id) {
        return api.profileStringFetch(id);
    }

    public Call<ResponseBody> reportPost(String token, SESaveReportModel model) {
        return api.reportDiscussionPostQuestion(token, model);
    }

    /**
     * sendOtp and sendOtpToMobile both call sendOTPForMobileNumber with one string.
     */
    public Call<ResponseBody> sendOtp(String id) {
        return api.sendOTPForMobileNumber(id);
    }

    public Call<List<ProductDetails>> fetchProductDetails(String productCode) {
        return api.getProductsByNode(productCode);
    }

    /**
     * refreshToken and refreshAccessToken are two names for the same refreshTokenv3_6 call.
     */
    public Call<ResponseBody> refreshToken(String id) {
        return api.refreshTokenv3_6(id);
    }

    public Call<ResponseBody> reportReply(String token, SESaveReportModel model) {
        return api.reportDiscussionReply(token, model);
    }

    /**
     * getElectricianPublicProfile, getPartnerDetails and fetchRetailerPublicProfile all reach
     * getRetailerPublicProfile.
     */
    public Call<ResponseBody> getElectricianPublicProfile(String id, String value) {
        return api.getRetailerPublicProfile(id, value);
    }

    public Call<ResponseBody> getCartHistoryDetails(String id, String key, String value) {
        return api.cartHistoryById(id, key, value);
    }

    /**
     * Reaches getSurveyQuestions, as fetchSurveyQuestions does, not getSurveyDetails.
     */
    public Call<ResponseBody> getSurveyDetails(String id, String value) {
        return api.getSurveyQuestions(id, value);
    }

    public Call<ResponseBody> updateProfileByMode(Map<String, String> headerMap, ProfileData data) {
        // The flag is read on every call rather than cached, so a change takes effect on the next
        // request. When the flag is on, the call goes through updateProfile to
        // updateIDMSProfileDetails; otherwise it goes to api.updateProfile with the same header
        // map and body.
        if (FeatureFlags.isFeatureEnabled("IS_IDMS_ENABLED")) {
            return updateProfile(headerMap, data);
        } else {
            return api.updateProfile(headerMap, data);
        }
    }

    /**
     * An instance method that clears the static field: the object it is called on and any Call
     * already built keep working, and only the next getInstance builds a new object.
     */
    public void reset() {
        instance = null;
    }

    /**
     * addFavoriteRetailer and addRetailerToFavourites share addMeToTheFavouriteList.
     */
    public Call<ResponseBody> addFavoriteRetailer(String id, String value) {
        return api.addMeToTheFavouriteList(id, value);
    }

    public Call<ResponseBody> getElectricianRedemptions(String id) {
        return api.getElectricianRedemptions(id);
    }

    /**
     * getBonusLinkUrl and fetchBonusLinkUrl share getBonusLinkURL.
     */
    public Call<ResponseBody> getBonusLinkUrl(String id) {
        return api.getBonusLinkURL(id);
    }

    public Call<ResponseBody> sendChatMessage(String id, SEChatMessage message) {
        return api.sendChatForSupport(id, message);
    }

    public Call<ResponseBody> getInventoryRanges(String id, String value) {
        return api.getInventoryRanges(id, value);
    }

    /**
     * Returns the Gson-decoded country list that starts the chain through fetchStates, fetchCities
     * or fetchDistricts, and fetchWardList.
     */
    public Call<List<SECountryModel>> fetchCountryList() {
        return api.getCountryAPI();
    }

    /**
     * getRetailerContracts and fetchRetailerContracts reach retailerContract;
     * acceptRetailerContract and acceptContract reach retailerContractAccept.
     */
    public Call<ResponseBody> getRetailerContracts(String id) {
        return api.retailerContract(id);
    }

    /**
     * getBonusLink, getUserInfoForBonusLink, fetchBonusLinkData and fetchBonusLinkUserData all
     * reach getBonuslinkDataFromSferp with one string.
     */
    public Call<ResponseBody> getBonusLink(String id) {
        return api.getBonuslinkDataFromSferp(id);
    }

    /**
     * handleIdmsCallback and loginIdms both send the credential model to sendUserCredentialToAPI;
     * login sends a LoginRequestModel to signInv3_6 instead.
     */
    public Call<ResponseBody> handleIdmsCallback(SEIDMSCredentialModel model) {
        return api.sendUserCredentialToAPI(model);
    }

    public Call<ResponseBody> signOut(String id) {
        return api.signOutCurrentUser(id);
    }

    public Call<SECallSupportModel> fetchCallSupport() {
        return api.getCCC();
    }

    /**
     * The retailer list reaches deals, while getElectricianDealsOfTheDay and
     * fetchElectricianDealsOfTheDay reach electricianDeals.
     */
    public Call<ResponseBody> getRetailerDealsOfTheDay(String id) {
        return api.deals(id);
    }

    public Call<ResponseBody> getDiscussionTerms(String id) {
        return api.getDiscussionTermsAndCondition(id);
    }

    /**
     * getNewQuotationsCount and getNewQuotationCount differ only by one letter and call the same
     * endpoint.
     */
    public Call<ResponseBody> getNewQuotationsCount(String id) {
        return api.getNewQuotationsCount(id);
    }

    public Call<ResponseBody> restoreUser(ArchivedUser user) {
        return api.activateDeactivatedUser(user);
    }

    /**
     * getTermsAndConditions and fetchTermsAndConditions read the terms; acceptTermsAndConditions
     * and acceptTerms both reach acceptTermsNConditionsV34.
     */
    public Call<ResponseBody> getTermsAndConditions(String id) {
        return api.getTermsNConditionsV34(id);
    }

    /**
     * Reaches the redemption update endpoint updateElectricianCouponRedemption, the same one
     * redeemElectricianCoupon and redeemElectricianCouponVoucher use.
     */
    public Call<ResponseBody> getElectricianCouponRedemption(String id, String value) {
        return api.updateElectricianCouponRedemption(id, value);
    }

    public Call<ResponseBody> getDiscussionReportOptions(String id) {
        return api.getDiscussionReportOptions(id);
    }

    public Call<ResponseBody> markVideoComplete(String token, SEVideoCompletionData data) {
        return api.submitVideoCompletion(token, data);
    }

    public Call<ResponseBody> addCartItem(String token, CartInputDataModel model) {
        return api.addToCart(token, model);
    }

    /**
     * getNodes and fetchInventoryNodes share getInventoryNodes; fetchInventoryNodes names its
     * argument rangeId.
     */
    public Call<ResponseBody> getNodes(String id) {
        return api.getInventoryNodes(id);
    }

    /**
     * getInventoryProductsByNode and fetchInventoryProducts share this endpoint;
     * fetchInventoryProducts names the slots token, categoryId, rangeId and nodeId.
     */
    public Call<ResponseBody> getInventoryProductsByNode(String id, String key, String value, String type) {
        return api.getInventoryProducts(id, key, value, type);
    }

    /**
     * The flag is read on every call: when IS_IDMS_ENABLED is on, the request goes through
     * fetchProfileByMap to getIDMSProfileData, otherwise to getProfileData. fetchProfile reaches
     * getProfileData without consulting the flag.
     */
    public Call<ProfileData> fetchProfileDetails(Map<String, String> filters) {
        if (FeatureFlags.isFeatureEnabled("IS_IDMS_ENABLED")) {
            return fetchProfileByMap(filters);
        } else {
            return api.getProfileData(filters);
        }
    }

    public Call<ResponseBody> acceptDiscussionTerms(String token, Status status) {
        return api.acceptDiscussionTermsAndCondition(token, status);
    }

    /**
     * Java picks the RetailerApi addToCart overload from the static argument type, so this List
     * goes to the list version, while addToCart and addCartItem pass a single CartInputDataModel.
     */
    public Call<ResponseBody> addCartItems(String token, List<CartInputDataModel> model) {
        return api.addToCart(token, model);
    }

    public Call<ResponseBody> getRetailerHome(String id) {
        return api.getRetailerDashboardV3_6(id);
    }

    public Call<ResponseBody> getRewardDocuments() {
        return api.getRewardDocuments();
    }

    public Call<UserViewRoot> fetchProfileOverview(Map<String, String> key) {
        return api.getProfileOverview(key);
    }

    /**
     * submitTarget and setMonthlyTarget both send SETargetModel to setUserMonthlyTarget.
     */
    public Call<ResponseBody> submitTarget(Map<String, String> filters, SETargetModel request) {
        return api.setUserMonthlyTarget(filters, request);
    }

    /**
     * Goes to the same addToCart endpoint as addCartItems, with the same arguments.
     */
    public Call<ResponseBody> addCartItemsBatch(String token, List<CartInputDataModel> model) {
        return api.addToCart(token, model);
    }

    public Call<ResponseBody> fetchDiscussionTopics(String token, SETopicsPostsRequestModel model, int pageNo, String searchText) {
        return api.getDiscussionTopics(token, pageNo, searchText);
    }

    /**
     * redeemRetailerCoupon and redeemRetailerCouponVoucher share updateRetailerCouponRedemption.
     */
    public Call<ResponseBody> redeemRetailerCoupon(String id, String value) {
        return api.updateRetailerCouponRedemption(id, value);
    }

    /**
     * The level name follows the header map; the result is decoded by Gson into UserViewModelRoot.
     */
    public Call<UserViewModelRoot> fetchUserLevels(Map<String, String> headers, String levelName) {
        return api.getUserLevelDetails(headers, levelName);
    }

    public Call<ResponseBody> updateDiscussionNickname(String token, User user) {
        return api.updateDiscussionNickname(token, user);
    }

    public Call<ResponseBody> downloadSellInReport(String id, String value) {
        return api.downloadSellInReports(id, value);
    }

    public Call<List<SEDistrictModel>> fetchDistricts(String stateId) {
        return api.getDistrictAPI(stateId);
    }

    /**
     * getCarts, fetchCartProducts and fetchCart all reach getCart; the two fetch methods name the
     * second string pincode.
     */
    public Call<ResponseBody> getCarts(String id, String value) {
        return api.getCart(id, value);
    }

    public Call<NotificationPreferences> fetchUserSettings(Map<String, String> filters) {
        return api.getUserSettings(filters);
    }

    public Call<ResponseBody> login(LoginRequestModel data) {
        return api.signInv3_6(data);
    }

    /**
     * addRanges and addRange both send AddRanges to addToInventoryRange; categories and sub-ranges
     * use addCategory and addSubRange.
     */
    public Call<ResponseBody> addRanges(String id, AddRanges ranges) {
        return api.addToInventoryRange(id, ranges);
    }

    /**
     * Returns the same CategoryModel list type as fetchAllCategories but reaches getDocument.
     */
    public Call<ArrayList<CategoryModel>> fetchCategoryList() {
        return api.getDocument();
    }

    /**
     * deleteSiteFile and removeSiteFile share this endpoint; removeSiteFile names the slots token,
     * siteId, fileType and fileId.
     */
    public Call<ResponseBody> deleteSiteFile(String id, String key, String value, String type) {
        return api.deleteSiteFile(id, key, value, type);
    }

    public Call<ResponseBody> getElectricianQuotation(Map<String, String> filters, String id) {
        return api.getEQupteById(filters, id);
    }

    public Call<ResponseBody> signUp(SignUpRequestModel model) {
        return api.signup(model);
    }

    public Call<ResponseBody> addSubRange(String token, AddSubRanges subRanges) {
        return api.addToInventorySubRange(token, subRanges);
    }

    /**
     * getUserVideoList and fetchVideosList are two names for videosList.
     */
    public Call<ResponseBody> getUserVideoList(String id) {
        return api.videosList(id);
    }

    public Call<ResponseBody> getDiscussionPost(String id, String value) {
        return api.getDiscussionPost(id, value);
    }

    public Call<ResponseBody> getVnmProjectKinds() {
        return api.vnmProjectKinds();
    }

    /**
     * deleteCartItem and deleteCartProduct share deleteCartProduct.
     */
    public Call<ResponseBody> deleteCartItem(String id, String value) {
        return api.deleteCartProduct(id, value);
    }

    /**
     * Only this method reaches incrementVideoCounter; addVideoCount and updateFavouriteVideo send
     * the same model type to updateVideosListStatus instead.
     */
    public Call<ResponseBody> updateVideoCount(String token, SEAddVideoCountModel model) {
        return api.incrementVideoCounter(token, model);
    }

    public Call<UserInterest> fetchAllUserInterests() {
        return api.getElectricianInterest();
    }

    /**
     * searchProductsAdvanced and searchProducts both reach getProductsList; searchProducts names
     * the slots search and viewall.
     */
    public Call<ResponseBody> searchProductsAdvanced(String id, String value) {
        return api.getProductsList(id, value);
    }

    public Call<ResponseBody> getElectricianDealsOfTheDay(String id) {
        return api.electricianDeals(id);
    }

    public Call<ResponseBody> submitAnswer(String token, SEAnswerModel model) {
        return api.submitElectricianAnswer(token, model);
    }

    public Call<ResponseBody> updateFavouriteVideo(String id, SEAddVideoCountModel model) {
        return api.updateVideosListStatus(id, model);
    }

    /**
     * getChats and fetchMyChats share getMyChats with only a header map.
     */
    public Call<ResponseBody> getChats(Map<String, String> filters) {
        return api.getMyChats(filters);
    }

    /**
     * Returns a Gson-decoded list of RangeModel for one id.
     */
    public Call<ArrayList<RangeModel>> fetchRangeNames(String id) {
        return api.getRangeNames(id);
    }

    public Call<List<SEWardModel>> fetchWardList(String districtId) {
        return api.getWardAPI(districtId);
    }

    public Call<ResponseBody> submitRetailerAnswer(String token, SEAnswerModel answer) {
        return api.submitAnswer(token, answer);
    }

    public Call<ResponseBody> addBookmark(String token, SEBookmarkModel model, String action) {
        // action is the third parameter here but is sent as the second argument, ahead of the
        // model.
        return api.updateDiscussionPostStatus(token, action, model);
    }

    public Call<ResponseBody> getEquotesBySize(Map<String, String> filters, String key, String value) {
        return api.getVelroViaRanges(filters, key, value);
    }

    public Call<List<RatingCriteriaModel>> fetchRatingCriteria(String id) {
        return api.getRatingCriteria(id);
    }

    public Call<ResponseBody> getReferralStrings(String id) {
        return api.referralStringFetch(id);
    }

    /**
     * saveInvoice and submitRetailerInvoice both reach submitElectricianInvoice; other invoice
     * submits go to createUserInvoice, ngaCreateUserInvoice, submitVNMInvoiceDetails,
     * submitCHLInvoiceDetailsUpdated or submitInvoice.
     */
    public Call<ResponseBody> saveInvoice(Map<String, String> filters, SEInvoiceDetailsModel model) {
        return api.submitElectricianInvoice(filters, model);
    }

    public Call<ResponseBody> bookmarkPost(String token, SEBookmarkModel model, String postId) {
        // Same reordering as addBookmark: postId is sent before the model.
        return api.updateDiscussionBookmarkStatus(token, postId, model);
    }

    /**
     * getNotification, getNotificationById, openNotification and getNotificationDetails all call
     * openNotification with a header map and one id.
     */
    public Call<ResponseBody> getNotification(Map<String, String> filters, String id) {
        return api.openNotification(filters, id);
    }

    public Call<ResponseBody> getDiscussionLeaders(String id, String value) {
        return api.getDiscussionLeaders(id, value);
    }

    public Call<ResponseBody> getRequestedElectricianQuotations(Map<String, String> filters) {
        return api.getEquotesRequested(filters);
    }

    /**
     * updateInvoiceDetails and submitUserInvoice both reach createUserInvoice.
     */
    public Call<ResponseBody> updateInvoiceDetails(Map<String, String> filters, SEInvoiceDetailsModel model) {
        return api.createUserInvoice(filters, model);
    }

    public Call<ResponseBody> bookmarkReply(String token, SEBookmarkModel model, String postId) {
        // Same reordering: postId is sent before the model.
        return api.updateDiscussionBookmarkState(token, postId, model);
    }

    public Call<ResponseBody> getEquotesRanges(Map<String, String> filters) {
        return api.getEquotesRangesApi(filters);
    }

    /**
     * Longitude goes into getNearbyRetailers' second slot and latitude into its third, the same
     * slots fetchRetailers uses for a retailer name and a city id.
     */
    public Call<Retailer[]> findNearbyRetailers(String token, String longitude, String latitude) {
        return api.getNearbyRetailers(token, longitude, latitude);
    }

    public Call<ResponseBody> getTopSellers(String id) {
        return api.getTopSelling(id);
    }

    public Call<ResponseBody> saveInvoiceDetails(Map<String, String> filters, SEInvoiceDetailsModel model) {
        return api.submitVNMInvoiceDetails(filters, model);
    }

    public Call<ResponseBody> createBasket(String id, SECreateBasketRequestModel model) {
        return api.createBasket(id, model);
    }

    /**
     * Same getNearbyRetailers call as fetchRetailers and findNearbyRetailers, with the caller's
     * key and value in the second and third slots.
     */
    public Call<Retailer[]> searchRetailers(String id, String key, String value) {
        return api.getNearbyRetailers(id, key, value);
    }

    public Call<ResponseBody> getZymeReportList(String id) {
        return api.getZYMEReportList(id);
    }

    /**
     * markNotificationRead and markNotificationAsRead share markReadOne.
     */
    public Call<ResponseBody> markNotificationRead(Map<String, String> filters, String id) {
        return api.markReadOne(filters, id);
    }

    /**
     * submitNgaInvoice and submitInvoiceDetails both reach ngaCreateUserInvoice.
     */
    public Call<ResponseBody> submitNgaInvoice(Map<String, String> filters, SEInvoiceDetailsModel model) {
        return api.ngaCreateUserInvoice(filters, model);
    }

    /**
     * The status string is sent last, after the model, unlike the bookmark wrappers, which move
     * their extra string ahead of the model.
     */
    public Call<ResponseBody> submitTopicPost(String code, SETopicsPostsRequestModel model, String status) {
        return api.submitPostQuestion(code, model, status);
    }

    public Call<ResponseBody> acceptRetailerContract(String id, String value) {
        return api.retailerContractAccept(id, value);
    }

    public Call<ResponseBody> getLeaderBoard(String id) {
        return api.getDiscussionLeaderBoard(id);
    }

    public Call<ResponseBody> getEquotes(Map<String, String> filters) {
        return api.getVelroViaBuildings(filters);
    }

    public Call<ResponseBody> submitUserInvoice(Map<String, String> filters, SEInvoiceDetailsModel model) {
        return api.createUserInvoice(filters, model);
    }

    /**
     * createElectricianSite and createSiteRequest both reach creatSites, while createSite reaches
     * updateSites.
     */
    public Call<ResponseBody> createElectricianSite(String id, SiteRequest request) {
        return api.creatSites(id, request);
    }

    /**
     * getFeedback and fetchFeedbacks share getFeedbacks; fetchFeedbacks names the second string
     * pageNo.
     */
    public Call<ResponseBody> getFeedback(String id, String value) {
        return api.getFeedbacks(id, value);
    }

    public Call<ResponseBody> getInventoryRangesOfCategory(String id, String value) {
        return api.getInventoryRanges(id, value);
    }

    public Call<ResponseBody> verifyOtpAgain(VerifyOtpRequestModel data) {
        return api.verifyOTPForIDMS(data);
    }

    /**
     * The transaction id is sent after the body, as the last argument of submitPin.
     */
    public Call<ResponseBody> submitPin(Map<String, String> filters, SubmitPinModel model, String transactionId) {
        return api.submitPin(filters, model, transactionId);
    }

    public Call<ResponseBody> createTask(String id, TaskRequest request) {
        return api.createTask(id, request);
    }

    /**
     * The second argument is fixed to "retailer", so callers supply only the program post id.
     */
    public Call<ResponseBody> fetchPage(String programPostId) {
        return api.getRetailerProgramCouponVouchers(programPostId, "retailer");
    }

    public Call<ResponseBody> getPartnerDetails(String id, String value) {
        return api.getRetailerPublicProfile(id, value);
    }

    public Call<ResponseBody> getInvoiceById(Map<String, String> filters, String id) {
        return api.getInvoiceDetails(filters, id);
    }

    public Call<ResponseBody> submitRangeRating(String id, RangeRating rating) {
        return api.submitRangeRating(id, rating);
    }

    /**
     * Builds the client for createRetrofit: TLS 1.2 with the trust manager from RetailUtils,
     * hostname checks delegated to RetailUtils.verifyHostname, 60-second timeouts, AuthInterceptor
     * as the authenticator and a LocaleInterceptor. On any exception it prints the stack trace and
     * returns null.
     */
    public OkHttpClient createHttpClient() {
        try {
            X509TrustManager trustManager = RetailUtils.getTrustManager();
            // getInstance throws NoSuchAlgorithmException when the platform lacks this protocol,
            // which lands in the catch below.
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // lets JSSE use its default source.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // OkHttp takes the trust manager alongside the factory to build certificate chains, so
            // it must be the same one the context was initialised with.
            builder.sslSocketFactory(sslSocketFactory, trustManager);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Returning false makes OkHttp fail the connection with an
                    // SSLPeerUnverifiedException.
                    return RetailUtils.verifyHostname(hostname, session);
                }
            });
            // The limits apply separately to connecting, each write and each read, so a long body
            // can take more than 60 seconds in total as long as no single read stalls that long.
            builder.connectTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS);
            // OkHttp consults this authenticator only after a 401 response, to obtain a retry
            // request; returning null from it gives up and passes the 401 to the caller.
            builder.authenticator(AuthInterceptor.getInstance());
            // Application interceptors run once per call, before redirects and retries, in the
            // order they are added.
            builder.addInterceptor(new LocaleInterceptor());
            return builder.build();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * getCategories and fetchInventory are two names for the no-argument getCategories call.
     */
    public Call<ResponseBody> getCategories() {
        return api.getCategories();
    }

    /**
     * deleteIdProofFile and deleteDocument share this endpoint; deleteDocument names the second
     * string fileId.
     */
    public Call<ResponseBody> deleteIdProofFile(String id, String value) {
        return api.deleteIdProofFile(id, value);
    }

    public Call<ResponseBody> getNotificationById(Map<String, String> filters, String id) {
        return api.openNotification(filters, id);
    }

    /**
     * The device type is sent last, after the rating body.
     */
    public Call<ResponseBody> submitRating(Map<String, String> value, RatingSubmitModel data, String deviceType) {
        return api.submitQuotationRating(value, data, deviceType);
    }

    public Call<ResponseBody> deleteNotification(Map<String, String> filters, NotificationDeleteModel model) {
        return api.deleteUserNotification(filters, model);
    }

    /**
     * The role is chosen on each call: when RetailUtils.isElectricianUser is true, "electrician"
     * goes to getIDMSSupportChats, otherwise "retailer".
     */
    public Call<ResponseBody> fetchRoleKind() {
        String role;
        if (RetailUtils.isElectricianUser()) {
            role = "electrician";
        } else {
            role = "retailer";
        }
        return api.getIDMSSupportChats(role);
    }

    public Call<ResponseBody> skipSurvey(String id, String value) {
        return api.skipSurvey(id, value);
    }

    public Call<ResponseBody> getContract(String id, String value) {
        return api.getRetailerContract(id, value);
    }

    public Call<ResponseBody> submitEvent(String id, SEEventRequest request) {
        return api.createEvent(id, request);
    }

    public Call<ResponseBody> getSellInReportList(String id, String key, String value, String type) {
        return api.getSellInReports(id, key, value, type);
    }

    public Call<ResponseBody> getVideos() {
        return api.getVideos();
    }

    /**
     * getRetailerContractDetails and fetchRetailerContractDetails share getRetailerContractV39.
     */
    public Call<ResponseBody> getRetailerContractDetails(String id, String value) {
        return api.getRetailerContractV39(id, value);
    }

    public Call<ResponseBody> redeemElectricianCoupon(String id, String value) {
        return api.updateElectricianCouponRedemption(id, value);
    }

    public Call<ResponseBody> submitSurveyFeedback(String id, SESurveyFeedbackModel data) {
        return api.submitSurveyFeedback(id, data);
    }

    public Call<ResponseBody> deleteAccount(String postId, DeleteObjectBody deleteObjectBody) {
        return api.deleteMyAccount(postId, deleteObjectBody);
    }

    /**
     * Reaches getIDMSProfileData without checking the flag; fetchProfileDetails calls it when
     * IS_IDMS_ENABLED is on.
     */
    public Call<ProfileData> fetchProfileByMap(Map<String, String> filters) {
        return api.getIDMSProfileData(filters);
    }

    /**
     * getElectricianCouponVouchersV46, fetchElectricianCouponVouchersV46 and fetchRedeemList all
     * reach getElectricianCouponVouchersV4_6.
     */
    public Call<ResponseBody> getElectricianCouponVouchersV46(String id, String value) {
        return api.getElectricianCouponVouchersV4_6(id, value);
    }

    /**
     * This wrapper named redeemCoupon reaches redeemBonusLink; submitVoucher is the one that calls
     * the RetailerApi method named redeemCoupon.
     */
    public Call<ResponseBody> redeemCoupon(String couponCode, SEBLRedeemCouponModel model) {
        return api.redeemBonusLink(couponCode, model);
    }

    public Call<ResponseBody> submitRetailerInvoice(Map<String, String> filters, SEInvoiceDetailsModel model) {
        return api.submitElectricianInvoice(filters, model);
    }

    /**
     * campaignCode and programId go first and the enrollment body last, in the same order they are
     * received.
     */
    public Call<ResponseBody> enrollProgram(String campaignCode, String programId, SEProgramEnrollmentModel conditionId) {
        return api.enrollInProgram(campaignCode, programId, conditionId);
    }

    public Call<ResponseBody> getRetailerCouponVouchersV5(String id, String value) {
        return api.getRetailerCouponVouchersV5(id, value);
    }

    /**
     * Sends the WalletVoucherModel to redeemCoupon keyed by brand, while redeemVoucher sends the
     * same model type to RetailerEshopredeemCoupon.
     */
    public Call<ResponseBody> submitVoucher(String brand, WalletVoucherModel model) {
        return api.redeemCoupon(brand, model);
    }

    /**
     * As in bookmarkPost and bookmarkReply, the extra string is sent ahead of the model;
     * updateBookmark reaches the same updateDiscussionBookmark endpoint with an action string in
     * that slot.
     */
    public Call<ResponseBody> bookmarkTopic(String token, SEBookmarkModel model, String postId) {
        return api.updateDiscussionBookmark(token, postId, model);
    }

    public Call<ResponseBody> submitFeedback(String instanceId, SEFeedback request) {
        return api.submitFeedback(instanceId, request);
    }

    public Call<ResponseBody> getAppVersion() {
        return api.getAppVersion();
    }

    public Call<ResponseBody> getUserInfoForBonusLink(String id) {
        return api.getBonuslinkDataFromSferp(id);
    }

    public Call<ResponseBody> redeemVoucher(String id, WalletVoucherModel model) {
        return api.RetailerEshopredeemCoupon(id, model);
    }

    public Call<ResponseBody> registerToken(Map<String, String> value, TokenResgistrationModel data) {
        return api.updateDeviceToken(value, data);
    }

    /**
     * The page is an int in the third slot, between key and value; fetchPrograms names the same
     * slots token, status, pageNo and search.
     */
    public Call<ResponseBody> getRetailerPrograms(String id, String key, int page, String value) {
        return api.getProgramsList(id, key, page, value);
    }

    public Call<ResponseBody> getNewQuotationCount(String id) {
        return api.getNewQuotationsCount(id);
    }

    public Call<ResponseBody> acceptTermsAndConditions(String id) {
        return api.acceptTermsNConditionsV34(id);
    }

    /**
     * saveFavouriteRetailer and addFavouriteRetailer both send the FavouriteRetailer body to
     * requestFavouriteRetailer.
     */
    public Call<ResponseBody> saveFavouriteRetailer(String id, FavouriteRetailer retailer) {
        return api.requestFavouriteRetailer(id, retailer);
    }

    public Call<ResponseBody> addCategory(String id, AddCategory category) {
        return api.addToInventoryCategories(id, category);
    }

    public Call<ResponseBody> addFavouriteRetailer(String token, FavouriteRetailer retailer) {
        return api.requestFavouriteRetailer(token, retailer);
    }

    public Call<ResponseBody> fetchSiteBaskets(String token, String siteId) {
        return api.getBasketListFromTheSiteID(token, siteId);
    }

    public Call<ResponseBody> addRange(String token, AddRanges ranges) {
        return api.addToInventoryRange(token, ranges);
    }

    public Call<ResponseBody> addVideoCount(String token, SEAddVideoCountModel model) {
        return api.updateVideosListStatus(token, model);
    }

    public Call<ResponseBody> createSiteRequest(String token, SiteRequest request) {
        return api.creatSites(token, request);
    }

    public Call<ResponseBody> deleteDocument(String token, String fileId) {
        return api.deleteIdProofFile(token, fileId);
    }

    public Call<ResponseBody> downloadFile(String token, String fileId) {
        return api.getFile(token, fileId);
    }

    public Call<ResponseBody> fetchRetailerCouponVouchers(String token, String latest) {
        return api.getRetailerCouponVouchersV4_6(token, latest);
    }

    public Call<ResponseBody> fetchRetailerContractDetails(String token, String contractId) {
        return api.getRetailerContractV39(token, contractId);
    }

    public Call<ResponseBody> fetchInventoryOverview(String token) {
        return api.getInventoryOverviewV5(token);
    }

    public Call<ResponseBody> fetchDiscussionReportOptions(String token) {
        return api.getDiscussionReportOptions(token);
    }

    public Call<ResponseBody> fetchCartProducts(String token, String pincode) {
        return api.getCart(token, pincode);
    }

    public Call<ResponseBody> markNotificationAsRead(Map<String, String> headers, String notificationId) {
        return api.markReadOne(headers, notificationId);
    }

    public Call<ResponseBody> acceptContract(String token, String contractId) {
        return api.retailerContractAccept(token, contractId);
    }

    /**
     * Reaches getUserCouponVouchersV5, not getRetailerCouponVouchersV5, which
     * getRetailerCouponVouchersV5 and fetchRetailerCouponVouchersV5 use.
     */
    public Call<ResponseBody> fetchElectricianCouponVouchersV5(String token, String pageNo) {
        return api.getUserCouponVouchersV5(token, pageNo);
    }

    public Call<ResponseBody> fetchSurveyQuestions(String token, String surveyId) {
        return api.getSurveyQuestions(token, surveyId);
    }

    public Call<ResponseBody> fetchElectricianRedemptions(String token) {
        return api.getElectricianRedemptions(token);
    }

    public Call<ResponseBody> fetchCart(String token, String pincode) {
        return api.getCart(token, pincode);
    }

    public Call<ResponseBody> fetchRewardDocuments() {
        return api.getRewardDocuments();
    }

    public Call<ResponseBody> fetchInventoryRanges(String token, String categoryId) {
        return api.getInventoryRanges(token, categoryId);
    }

    public Call<ArrayList<CategoryModel>> fetchCategories() {
        return api.getCategoryAPI();
    }

    public Call<ResponseBody> deleteUploadedFile(String token, String fileId) {
        return api.deleteFile(token, fileId);
    }

    /**
     * The page number is a String here, placed between the node id and the pincode.
     */
    public Call<ResponseBody> fetchProductsPage(String nodeOid, String pageNo, String pincode) {
        return api.getProductsPages(nodeOid, pageNo, pincode);
    }

    public Call<ResponseBody> fetchRangeDetails(String token, String rangeId) {
        return api.getRanges(token, rangeId);
    }

    /**
     * Reaches getInventoryProductDetails with a token and product id; updating a product goes
     * through updateInventoryProduct.
     */
    public Call<ResponseBody> fetchInventoryProductDetails(String token, String productId) {
        return api.getInventoryProductDetails(token, productId);
    }

    public Call<ResponseBody> fetchMyChats(Map<String, String> headers) {
        return api.getMyChats(headers);
    }

    public Call<ResponseBody> fetchBonusLinkData(String token) {
        return api.getBonuslinkDataFromSferp(token);
    }

    public Call<ResponseBody> fetchSpecialEvents(String token) {
        return api.getSpecialEvents(token);
    }

    public Call<ResponseBody> fetchEquotesRanges(Map<String, String> headers) {
        return api.getEquotesRangesApi(headers);
    }

    public Call<ResponseBody> fetchInventoryNodes(String rangeId) {
        return api.getInventoryNodes(rangeId);
    }

    public Call<ResponseBody> fetchDiscussionLeaders(String token, String scope) {
        return api.getDiscussionLeaders(token, scope);
    }

    public Call<ResponseBody> openNotification(Map<String, String> headers, String notificationId) {
        return api.openNotification(headers, notificationId);
    }

    public Call<ResponseBody> fetchRetailerPublicProfile(String token, String retailerId) {
        return api.getRetailerPublicProfile(token, retailerId);
    }

    public Call<ResponseBody> fetchProgramSellIn(String token, String programId, String startDate, String endDate) {
        return api.getProgramSellIn(token, programId, startDate, endDate);
    }

    public Call<ResponseBody> fetchAppVersion() {
        return api.getAppVersion();
    }

    public Call<ResponseBody> fetchSite(String token, String siteId) {
        return api.getSites(token, siteId);
    }

    public Call<ResponseBody> fetchInventory() {
        return api.getCategories();
    }

    public Call<ResponseBody> fetchDiscussionLeaderboard(String token) {
        return api.getDiscussionLeaderBoard(token);
    }

    public Call<ResponseBody> fetchSellInReports(String token, String distributor, String categoryId, String rangeId) {
        return api.getSellInReports(token, distributor, categoryId, rangeId);
    }

    public Call<ResponseBody> fetchRanges(String categoryId) {
        return api.getRanges(categoryId);
    }

    public Call<ResponseBody> requestPasswordReset() {
        return api.requestPasswordReset();
    }

    public Call<ResponseBody> fetchProduct(String productId, String pincode) {
        return api.getProduct(productId, pincode);
    }

    public Call<ResponseBody> fetchSupportChats(String token, int pageNo) {
        return api.getSupportChats(token, pageNo);
    }

    public Call<ResponseBody> fetchHomePageCounts(Map<String, String> headers) {
        return api.getHomePageCounts(headers);
    }

    public Call<ResponseBody> fetchDiscussionTerms(String token) {
        return api.getDiscussionTermsAndCondition(token);
    }

    public Call<NotificationPreferences> fetchNotificationSettings(Map<String, String> headers) {
        return api.getUserSettings(headers);
    }

    public Call<ResponseBody> fetchRequestedQuotations(Map<String, String> headers) {
        return api.getEquotesRequested(headers);
    }

    public Call<ResponseBody> fetchInvoicesPage(Map<String, String> headers, String pageNo) {
        return api.getInvoicesPages(headers, pageNo);
    }

    public Call<ResponseBody> fetchBonusLinkUserData(String token) {
        return api.getBonuslinkDataFromSferp(token);
    }

    public Call<ResponseBody> fetchDiscussionBookmarks(String token) {
        return api.getDiscussionBookmarks(token);
    }

    public Call<ResponseBody> fetchTermsAndConditions(String token) {
        return api.getTermsNConditionsV34(token);
    }

    public Call<ResponseBody> fetchCartHistory(String token, int pageNo) {
        return api.cartHistory(token, pageNo);
    }

    public Call<ResponseBody> redeemElectricianCouponVoucher(String token, String couponVoucherId) {
        return api.updateElectricianCouponRedemption(token, couponVoucherId);
    }

    public Call<ResponseBody> fetchElectricianCouponVouchersV46(String token, String latest) {
        return api.getElectricianCouponVouchersV4_6(token, latest);
    }

    public Call<ResponseBody> redeemRetailerCouponVoucher(String token, String couponVoucherId) {
        return api.updateRetailerCouponRedemption(token, couponVoucherId);
    }

    public Call<ResponseBody> fetchSellInDisputes(String token) {
        return api.getSellInDisputes(token);
    }

    public Call<ResponseBody> fetchSellInDisputeDetails(String token, String disputeId) {
        return api.getSellInDisputeDetails(token, disputeId);
    }

    public Call<ResponseBody> getYoutubePlayList(String token) {
        return api.getFavouriteVideos(token);
    }

    public Call<ResponseBody> downloadSellInReports(String token, String distributor) {
        return api.downloadSellInReports(token, distributor);
    }

    public Call<ResponseBody> fetchTutorials() {
        return api.getTutorials();
    }

    /**
     * No arguments; the result is a raw body from getIDMSURL.
     */
    public Call<ResponseBody> fetchIdmsUrl() {
        return api.getIDMSURL();
    }

    public Call<ResponseBody> fetchElectricianCouponVouchers(String token, String latest) {
        return api.getElectricianCouponVouchers(token, latest);
    }

    /**
     * fetchMilestoneAndSales and fetchUserStatus are two names for the same getMilestoneAndSales
     * call.
     */
    public Call<ResponseBody> fetchMilestoneAndSales(String token) {
        return api.getMilestoneAndSales(token);
    }

    public Call<ResponseBody> fetchBonusLinkUrl(String token) {
        return api.getBonusLinkURL(token);
    }

    public Call<ResponseBody> fetchVideosList(String token) {
        return api.videosList(token);
    }

    public Call<ResponseBody> acceptTerms(String token) {
        return api.acceptTermsNConditionsV34(token);
    }

    public Call<ProfileData> fetchProfile(Map<String, String> headers) {
        return api.getProfileData(headers);
    }

    /**
     * The page number follows the header map as a String.
     */
    public Call<ResponseBody> fetchUserTransactions(Map<String, String> headers, String pageNo) {
        return api.getUserTransactions(headers, pageNo);
    }

    public Call<ResponseBody> addRetailerToFavourites(String token, String retailerId) {
        return api.addMeToTheFavouriteList(token, retailerId);
    }

    public Call<ResponseBody> fetchProgramDetails(String token, String programId) {
        return api.getProgramDetails(token, programId);
    }

    public Call<ResponseBody> fetchBonusLinkCoupons(String token, String latest) {
        return api.getBonusLinkCoupons(token, latest);
    }

    public Call<ResponseBody> fetchRangeReviews(String rangeId, String pageNo) {
        return api.getRatingByRangeNode(rangeId, pageNo);
    }

    public Call<ResponseBody> fetchRetailerRedemptions(String token) {
        return api.getRetailerRedemptions(token);
    }

    public Call<ResponseBody> removeRetailerFromFavourites(String token, String retailerId) {
        return api.removeMeToTheFavouriteList(token, retailerId);
    }

    public Call<ResponseBody> fetchRedeemList(String token, String latest) {
        return api.getElectricianCouponVouchersV4_6(token, latest);
    }

    /**
     * Longitude comes before latitude here, as in findNearbyRetailers, whereas fetchDistributors,
     * fetchPartners and findRetailersV43 take latitude first.
     */
    public Call<Retailer[]> fetchFavouriteRetailers(String token, String longitude, String latitude) {
        return api.getFavouriteRetailers(token, longitude, latitude);
    }

    public Call<ResponseBody> fetchTasks(String token) {
        return api.getTasks(token);
    }

    public Call<ResponseBody> fetchInventoryProducts(String token, String categoryId, String rangeId, String nodeId) {
        return api.getInventoryProducts(token, categoryId, rangeId, nodeId);
    }

    /**
     * The V2 redemption lists take a page number, while getElectricianRedemptions and
     * fetchElectricianRedemptions take only a token.
     */
    public Call<ResponseBody> fetchElectricianRedemptionsV2(String token, String pageNo) {
        return api.getElectricianRedemptionsV2(token, pageNo);
    }

    public Call<ResponseBody> fetchRetailerRedeemList(String token, String latest) {
        return api.getRetailerCouponVouchersV4_6(token, latest);
    }

    /**
     * Paged counterpart of getRetailerRedemptions and fetchRetailerRedemptions, reaching
     * getRetailerRedemptionsV2.
     */
    public Call<ResponseBody> fetchRetailerRedemptionsV2(String token, String pageNo) {
        return api.getRetailerRedemptionsV2(token, pageNo);
    }

    public Call<ResponseBody> refreshAccessToken(String refreshToken) {
        return api.refreshTokenv3_6(refreshToken);
    }

    public Call<ResponseBody> fetchSiteProductTypes(String token) {
        return api.getProductType(token);
    }

    public Call<ResponseBody> fetchEquotesNodes(Map<String, String> headers, String rangeId) {
        return api.getVelroViaNodes(headers, rangeId);
    }

    public Call<ResponseBody> fetchFeedbacks(String token, String pageNo) {
        return api.getFeedbacks(token, pageNo);
    }

    public Call<ResponseBody> fetchCartHistoryById(String token, String cartId, String pincode) {
        return api.cartHistoryById(token, cartId, pincode);
    }

    public Call<ResponseBody> fetchVnmProjectKinds() {
        return api.vnmProjectKinds();
    }

    public Call<ResponseBody> fetchRetailerCouponVouchersV5(String token, String pageNo) {
        return api.getRetailerCouponVouchersV5(token, pageNo);
    }

    public Call<ResponseBody> deleteCartProduct(String token, String productId) {
        return api.deleteCartProduct(token, productId);
    }

    public Call<ResponseBody> fetchReferralStrings(String token) {
        return api.referralStringFetch(token);
    }

    /**
     * Reaches getSite, whose four arguments token, page, search and history are all strings.
     */
    public Call<ResponseBody> fetchSites(String token, String pageNo, String search, String history) {
        return api.getSite(token, pageNo, search, history);
    }

    public Call<ResponseBody> fetchTopSellingProducts(String token) {
        return api.getTopSelling(token);
    }

    public Call<ResponseBody> fetchSurvey(String token) {
        return api.getSurveyDetails(token);
    }

    public Call<ResponseBody> fetchInvoiceListPage(Map<String, String> headers, String pageNo) {
        return api.getInvoiceListByPages(headers, pageNo);
    }

    public Call<ResponseBody> fetchRetailerContract(String token, String contractId) {
        return api.getRetailerContract(token, contractId);
    }

    public Call<ResponseBody> sendOtpToMobile(String userDetails) {
        return api.sendOTPForMobileNumber(userDetails);
    }

    public Call<ResponseBody> fetchInvoiceDetails(Map<String, String> headers, String invoiceId) {
        return api.getInvoiceDetails(headers, invoiceId);
    }

    public Call<ResponseBody> markAllNotificationsAsRead(Map<String, String> headers) {
        return api.markReadAll(headers);
    }

    public Call<ResponseBody> fetchEquotesBuildings(Map<String, String> headers) {
        return api.getVelroViaBuildings(headers);
    }

    public Call<ResponseBody> fetchRetailerRequestedQuotations(Map<String, String> headers) {
        return api.getRetailerQuotationsRequested(headers);
    }

    public Call<ResponseBody> fetchUserStatus(String token) {
        return api.getMilestoneAndSales(token);
    }

    public Call<NotificationPreferences> fetchSettings(Map<String, String> headers) {
        return api.getUserSettings(headers);
    }

    public Call<ResponseBody> fetchProductReference(String productId) {
        return api.getProductReference(productId);
    }

    public Call<ResponseBody> fetchFile(String token, String fileId) {
        return api.getFile(token, fileId);
    }

    public Call<ResponseBody> fetchRetailerConfirmedQuotations(Map<String, String> headers) {
        return api.getRetailerQuotationsConfirmed(headers);
    }

    public Call<ResponseBody> fetchRetailerContracts(String token) {
        return api.retailerContract(token);
    }

    public Call<ResponseBody> fetchPrograms(String token, String status, int pageNo, String search) {
        return api.getProgramsList(token, status, pageNo, search);
    }

    public Call<UserInterest> fetchElectricianInterests() {
        return api.getElectricianInterest();
    }

    public Call<ResponseBody> getElectricianHome(String token) {
        return api.getElectricianHome(token);
    }

    public Call<ResponseBody> getNotificationDetails(Map<String, String> headers, String notificationId) {
        return api.openNotification(headers, notificationId);
    }

    public Call<ResponseBody> fetchElectricianDealsOfTheDay(String token) {
        return api.electricianDeals(token);
    }

    public Call<ResponseBody> likeDiscussionComment(String token, SELikeModel model) {
        return api.likeDiscussionComment(token, model);
    }

    public Call<ResponseBody> loginIdms(SEIDMSCredentialModel model) {
        return api.sendUserCredentialToAPI(model);
    }

    /**
     * Reaches the same updateDiscussionBookmarkStatus endpoint as bookmarkPost, with action in the
     * slot that bookmarkPost fills with postId.
     */
    public Call<ResponseBody> removeBookmark(String token, SEBookmarkModel model, String action) {
        return api.updateDiscussionBookmarkStatus(token, action, model);
    }

    /**
     * Reaches the same updateDiscussionBookmarkState endpoint as bookmarkReply, with action sent
     * ahead of the model.
     */
    public Call<ResponseBody> saveBookmark(String token, SEBookmarkModel model, String action) {
        return api.updateDiscussionBookmarkState(token, action, model);
    }

    public Call<ResponseBody> updateBookmark(String token, SEBookmarkModel model, String action) {
        return api.updateDiscussionBookmark(token, action, model);
    }

    public Call<ResponseBody> searchProducts(String search, String viewall) {
        return api.getProductsList(search, viewall);
    }

    public Call<ResponseBody> fetchDiscussionPost(String token, String postId) {
        return api.getDiscussionPost(token, postId);
    }

    public Call<ResponseBody> updateNotificationSettings(Map<String, String> headers, NotificationPreferences preferences) {
        return api.updateUserSettings(headers, preferences);
    }

    /**
     * This wrapper named submitInvoice reaches submitCHLInvoiceDetailsUpdated; updateInvoice is
     * the one that calls the RetailerApi method named submitInvoice.
     */
    public Call<ResponseBody> submitInvoice(Map<String, String> headers, SEInvoiceDetailsModel model) {
        return api.submitCHLInvoiceDetailsUpdated(headers, model);
    }

    public Call<ResponseBody> submitInvoiceDetails(Map<String, String> headers, SEInvoiceDetailsModel model) {
        return api.ngaCreateUserInvoice(headers, model);
    }

    public Call<ResponseBody> updateInvoice(Map<String, String> headers, SEInvoiceDetailsModel model) {
        return api.submitInvoice(headers, model);
    }

    public Call<ResponseBody> fetchInvoices(Map<String, String> headers, String pageNo) {
        return api.getInvoices(headers, pageNo);
    }

    public Call<ResponseBody> fetchConfirmedQuotations(Map<String, String> headers) {
        return api.getRetailerQuotationsConfirmed(headers);
    }

    public Call<ResponseBody> submitTask(String token, TaskRequest request) {
        return api.createTask(token, request);
    }

    /**
     * Building id and size name follow the header map, the same order getEquotesBySize uses with
     * key and value.
     */
    public Call<ResponseBody> fetchEquotesRangesBySize(Map<String, String> headers, String buildingId, String sizeName) {
        return api.getVelroViaRanges(headers, buildingId, sizeName);
    }

    public Call<ResponseBody> removeSiteFile(String token, String siteId, String fileType, String fileId) {
        return api.deleteSiteFile(token, siteId, fileType, fileId);
    }

    /**
     * Same verifyElectricianQRCodeV49 endpoint as submitQrCode; verifyQrCode uses the older
     * verifyElectricianQRCode.
     */
    public Call<ResponseBody> verifyElectricianQrCode(String token, SEQRCodeModel model) {
        return api.verifyElectricianQRCodeV49(token, model);
    }

    public Call<ResponseBody> fetchRetailerRatingsPage(String token, String retailerId, String pageNo) {
        return api.loadMoreRatings(token, retailerId, pageNo);
    }

    /**
     * Same setUserMonthlyTarget call as submitTarget, with the header map first and the target
     * body second.
     */
    public Call<ResponseBody> setMonthlyTarget(Map<String, String> headers, SETargetModel model) {
        return api.setUserMonthlyTarget(headers, model);
    }
}
