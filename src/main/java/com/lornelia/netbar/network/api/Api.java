/*
 * Declares each endpoint as a POST returning an RxJava Observable; Retrofit builds the
 * implementation, and nothing is sent until the Observable is subscribed. Most calls are form
 * posts whose whole body is the caller's map, so every key, auth included, must already be in it.
 * Two return shapes occur: BaseResponse<X>, where the envelope is generic, and entity types such
 * as Ad or UserInfo, into which the whole answer is parsed directly.
 */
package com.lornelia.netbar.network.api;

import com.lornelia.netbar.entities.Ad;
import com.lornelia.netbar.entities.CheckPartnerAccountBind;
import com.lornelia.netbar.entities.CheckSliderVerify;
import com.lornelia.netbar.entities.CommonLogin;
import com.lornelia.netbar.entities.ExpensesRecordDetail;
import com.lornelia.netbar.entities.GetRechargeRes;
import com.lornelia.netbar.entities.LoginRegister;
import com.lornelia.netbar.entities.RechargeForResults;
import com.lornelia.netbar.entities.RechargePageInfo;
import com.lornelia.netbar.entities.SearchGame;
import com.lornelia.netbar.entities.ServiceDetail;
import com.lornelia.netbar.entities.ServiceList;
import com.lornelia.netbar.entities.Tag;
import com.lornelia.netbar.entities.UpLoad;
import com.lornelia.netbar.entities.Update;
import com.lornelia.netbar.entities.UserInfo;
import com.lornelia.netbar.entities.VideoTutorial;
import com.lornelia.netbar.network.BaseResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Retrofit service of the older screens (ApiRequest). Every form carries its "auth" signature;
 * the server answers {status, message, data}.
 */
public interface Api {

    /**
     * The LoginRegister payload arrives in data; the map is sent field by field as it stands.
     */
    @FormUrlEncoded
    @POST("api/login")
    Observable<BaseResponse<LoginRegister>> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/register")
    Observable<BaseResponse<LoginRegister>> register(@FieldMap Map<String, String> params);

    /**
     * Raw BaseResponse: data has no declared type, so callers learn little beyond success, because
     * failures never reach them as a parsed envelope.
     */
    @FormUrlEncoded
    @POST("api/sendMsg")
    Observable<BaseResponse> sendMsg(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/modifyUserPwd")
    Observable<BaseResponse> modifyPassword(@FieldMap Map<String, String> params);

    /**
     * Ad is parsed as the whole answer, not wrapped in BaseResponse<Ad>, so Ad's own class decides
     * which envelope fields are read.
     */
    @FormUrlEncoded
    @POST("api/fetchAdvertise")
    Observable<Ad> ad(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/fetchServicesList")
    Observable<ServiceList> servicesList(@FieldMap Map<String, String> params);

    /**
     * Parsed into VideoTutorial, which is its own envelope; the tutorials are in getData().
     */
    @FormUrlEncoded
    @POST("api/fetchCourse")
    Observable<VideoTutorial> videoTutorial(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/fetchServiceInfo")
    Observable<ServiceDetail> serviceDetail(@FieldMap Map<String, String> params);

    /**
     * The answer's data is one Update.
     */
    @FormUrlEncoded
    @POST("api/update")
    Observable<BaseResponse<Update>> update(@FieldMap Map<String, String> params);

    /**
     * Not form-encoded: the caller builds the whole MultipartBody, file part and signed text parts
     * included, and Retrofit sends it unchanged.
     */
    @POST("api/modifyAvatar")
    Observable<BaseResponse<UpLoad>> uploadAvatar(@Body MultipartBody body);

    /**
     * The search page's tag rows, each Tag carrying its games.
     */
    @FormUrlEncoded
    @POST("api/tag")
    Observable<BaseResponse<List<Tag>>> tag(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/fetchUserInfo")
    Observable<UserInfo> getUserInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/login_out")
    Observable<BaseResponse> loginOut(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/checkUserYzm")
    Observable<BaseResponse> checkUserMobile(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/modifyUserMobile")
    Observable<BaseResponse> changeMobile(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/modifyUserProfile")
    Observable<BaseResponse> changeNickName(@FieldMap Map<String, String> params);

    /** A game request: screenshots (image[] parts) and the signed text parts. */
    @Multipart
    @POST("api/uploadGameInfo")
    Observable<BaseResponse> uploadGameInfo(@PartMap Map<String, RequestBody> images,
                                            @Part("access_user_token") RequestBody userToken,
                                            @Part("title") RequestBody title,
                                            @Part("introduce") RequestBody introduce,
                                            @Part("remark") RequestBody remark,
                                            @Part("nonce") RequestBody nonce,
                                            @Part("auth") RequestBody auth);

    /**
     * Matches come back as a list in data; SearchGameActivity.onSearchResult shows an empty list
     * as a no-result toast.
     */
    @FormUrlEncoded
    @POST("api/searchGame")
    Observable<BaseResponse<List<SearchGame>>> searchGame(@FieldMap Map<String, String> params);

    /**
     * Code login, one-key login and partner login all return the same CommonLogin payload type.
     */
    @FormUrlEncoded
    @POST("api/yzmLogin")
    Observable<BaseResponse<CommonLogin>> verificationCodeLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/checkVerifyCode")
    Observable<BaseResponse> checkVerifyCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/checkSliderVerify")
    Observable<BaseResponse<CheckSliderVerify>> checkSliderVerify(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/oauthLogin")
    Observable<BaseResponse<CommonLogin>> oneKeyLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/qqWxLogin")
    Observable<BaseResponse<CommonLogin>> partnerLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/checkBind")
    Observable<BaseResponse<CheckPartnerAccountBind>> checkPartnerAccountBind(@FieldMap Map<String, String> params);

    /**
     * Parsed straight into RechargePageInfo; MemberActivity.loadData reads its banner, user info
     * and offers.
     */
    @FormUrlEncoded
    @POST("api/getRechargePageInfo")
    Observable<RechargePageInfo> getRechargePageInfo(@FieldMap Map<String, String> params);

    /**
     * Parsed directly as RechargeForResults, with no generic envelope.
     */
    @FormUrlEncoded
    @POST("api/prepayment")
    Observable<RechargeForResults> prepayment(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/getExpensesRecord")
    Observable<BaseResponse<ExpensesRecordDetail>> getExpensesRecord(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/getRechargeRes")
    Observable<GetRechargeRes> getRechargeRes(@FieldMap Map<String, String> params);

    /**
     * BaseResponse<Object>: data is left in Gson's default form (map, list, number or string), so
     * callers must inspect it themselves.
     */
    @FormUrlEncoded
    @POST("api/yunvipcheck")
    Observable<BaseResponse<Object>> getYunVipStatus(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/shareSuccess")
    Observable<BaseResponse<Object>> shareSuccess(@FieldMap Map<String, String> params);
}
