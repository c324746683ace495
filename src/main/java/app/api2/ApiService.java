package app.api2;

import app.commerce.model.AwsRecommendedData;

import com.welvibex.retailexperienceapp.components.offlineinvoice.searchRetailer.repository.model.ResponseRetailerDistributor;
import com.welvibex.retailexperienceapp.models.SEVideoCompletionData;
import com.welvibex.retailexperienceapp.retailerposredemption.repository.model.RetailerVerifyQrCodeRequestModel;
import com.welvibex.retailexperienceapp.sites.promocode.repository.model.ApplyPromoCodeResponseModel;
import com.welvibex.retailexperienceapp.sites.promocode.repository.model.RemovePromoCodeResponseModel;
import com.welvibex.retailexperienceapp.sites.promocode.repository.model.SubmitPromoCodeResponseModel;
import com.welvibex.retailexperienceapp.videos.model.SEAddVideoCountModel;

import hl.t_2;

import java.util.Map;

import kl.a_2;
import kl.f_2;
import kl.i_2;
import kl.j_2;
import kl.o_2;
import kl.p_2;
import kl.s_2;
import kl.y_2;

import qk.f0_2;

import wi.d_2;

public interface ApiService {
    @f_2("api/v4.0/electrician/search-retailers")
    Object searchRetailers(@j_2 Map<String, String> headers, @kl.t_2("state") String state,
                           @kl.t_2("city") String city,
                           @kl.t_2("pageNo") int pageNo,
                           @kl.t_2("search") String searchValue, d_2<? super t_2<ResponseRetailerDistributor>> continuation);

    @o_2("/api/v1/electrician/promocode/submit/{siteId}/{promoCode}")
    Object submitPromoCode(@i_2("Authorization") String token, @s_2("siteId") String siteId, @s_2("promoCode") String promoCode, d_2<? super t_2<SubmitPromoCodeResponseModel>> continuation);

    @p_2("api/v3.9/user/videos")
    Object addVideoCount(@i_2("Authorization") String token, @a_2 SEAddVideoCountModel params, d_2<? super t_2<f0_2>> continuation);

    @f_2("api/v3/product/aws/recommendation")
    Object getRecommendations(@i_2("Authorization") String token, @kl.t_2("limitedCount") boolean limitedCount, @kl.t_2("pincode") String pincode, d_2<? super t_2<AwsRecommendedData>> continuation);

    @f_2("api/v3.9/retailer/search-distributor")
    Object searchDistributors(@j_2 Map<String, String> headers,
                              @kl.t_2("country") String country,
                              @kl.t_2("state") String state,
                              @kl.t_2("city") String city,
                              @kl.t_2("pageNo") int pageNo,
                              @kl.t_2("search") String searchValue, d_2<? super t_2<ResponseRetailerDistributor>> continuation);

    @p_2("/api/v1/retailer/qrcodes/scan")
    Object scanQrCode(@i_2("Authorization") String token,
                      @a_2 RetailerVerifyQrCodeRequestModel retailerVerifyQrCodeRequestModel, d_2<? super t_2<f0_2>> continuation);

    @p_2("/api/v1/electrician/promocode/remove/{siteId}/{promoCode}")
    Object removePromoCode(@i_2("Authorization") String token, @s_2("siteId") String siteId, @s_2("promoCode") String promoCode, d_2<? super t_2<RemovePromoCodeResponseModel>> continuation);

    @p_2("/api/v1/electrician/promocode/save/{siteId}/{promoCode}")
    Object savePromoCode(@i_2("Authorization") String token, @s_2("siteId") String siteId, @s_2("promoCode") String promoCode, d_2<? super t_2<f0_2>> continuation);

    @o_2("api/v4.0.1/user/videos")
    Object addVideoCompletion(@i_2("Authorization") String token, @a_2 SEVideoCompletionData params, d_2<? super t_2<f0_2>> continuation);

    @f_2()
    Object fetchUrl(@i_2("Authorization") String token, @y_2 String url, d_2<? super t_2<f0_2>> continuation);

    @p_2("/api/v1/electrician/promocode/apply/{siteId}/{promoCode}")
    Object applyPromoCode(@i_2("Authorization") String token, @s_2("siteId") String siteId, @s_2("promoCode") String promoCode, d_2<? super t_2<ApplyPromoCodeResponseModel>> continuation);
}
