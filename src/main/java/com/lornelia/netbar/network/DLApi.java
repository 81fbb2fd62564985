/*
 * Declares the app's server endpoints as a Retrofit service: each method yields a Call that, once
 * executed or enqueued, sends a POST to its path and converts the response body into the declared
 * type. All but two methods are form-url-encoded, turning each entry of the given map into a form
 * field; doUploadFile and uploadAvatar instead send a caller-built MultipartBody unchanged. Paths
 * starting with a slash resolve against the host root, the others against the base URL's path,
 * which only differs when that base URL has a path of its own.
 */
package com.lornelia.netbar.network;

import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.bean.AD;
import com.lornelia.netbar.bean.AccountBean;
import com.lornelia.netbar.bean.ActivationCodeRes;
import com.lornelia.netbar.bean.AllProduct;
import com.lornelia.netbar.bean.CheckAccountBind;
import com.lornelia.netbar.bean.CommonLogin;
import com.lornelia.netbar.bean.ConnectState;
import com.lornelia.netbar.bean.DiscoverData;
import com.lornelia.netbar.bean.EditBean;
import com.lornelia.netbar.bean.EnsureData;
import com.lornelia.netbar.bean.FixData;
import com.lornelia.netbar.bean.Game;
import com.lornelia.netbar.bean.GameBean;
import com.lornelia.netbar.bean.GameType;
import com.lornelia.netbar.bean.HistoryPlay;
import com.lornelia.netbar.bean.HomeData;
import com.lornelia.netbar.bean.HomeModule;
import com.lornelia.netbar.bean.Issue;
import com.lornelia.netbar.bean.LoginRegister;
import com.lornelia.netbar.bean.LogoutState;
import com.lornelia.netbar.bean.MessageCount;
import com.lornelia.netbar.bean.MessageData;
import com.lornelia.netbar.bean.Monthly;
import com.lornelia.netbar.bean.News;
import com.lornelia.netbar.bean.QQState;
import com.lornelia.netbar.bean.QQWXState;
import com.lornelia.netbar.bean.SearchBean;
import com.lornelia.netbar.bean.SearchRecent;
import com.lornelia.netbar.bean.ServiceDetail;
import com.lornelia.netbar.bean.ServiceList;
import com.lornelia.netbar.bean.Submit;
import com.lornelia.netbar.bean.Subscribe;
import com.lornelia.netbar.bean.TagBean;
import com.lornelia.netbar.bean.TagsGame;
import com.lornelia.netbar.bean.UpLoad;
import com.lornelia.netbar.bean.Update;
import com.lornelia.netbar.bean.UploadFile;
import com.lornelia.netbar.bean.UserAuth;
import com.lornelia.netbar.bean.UserInfo;
import com.lornelia.netbar.bean.UserState;
import com.lornelia.netbar.bean.VideoTutorial;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DLApi {
    /**
     * Retrofit rejects a null map, null key or null value with an IllegalArgumentException when
     * the request is built; an empty map still posts, as a form body with no fields.
     */
    @FormUrlEncoded
    @POST("api/login")
    Call<LoginRegister> login(@FieldMap Map<String, String> map);

    /**
     * No Call does anything until executed or enqueued, and each Call can run only once; a retry
     * needs clone() or a fresh call of the method.
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/user_service_status")
    Call<UserState> getUserServiceStatus(@FieldMap Map<String, String> map);

    /**
     * Object leaves the response untyped, so callers receive whatever the configured converter
     * builds for a generic value.
     */
    @FormUrlEncoded
    @POST("api/v1/app/loginLog")
    Call<Object> logLogin(@FieldMap Map<String, String> map);

    /**
     * Path resolution example: with a base URL whose path is /x/, this leading-slash path is sent
     * to /api/login_out on the host, while login's api/login goes to /x/api/login.
     */
    @FormUrlEncoded
    @POST("/api/login_out")
    Call<BaseResponse> loginOut(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getIssue")
    Call<Issue> getIssue(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/channelInfo")
    Call<BaseResponse> runTest(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/arkProfileSet")
    Call<BaseResponse> setWebAnalysis(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/globleSetting")
    Call<QQState> getQQConfig(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/sendMsg")
    Call<BaseResponse> getPhoneCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/registration")
    Call<Submit> submitPushRegisterId(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/setGameCollect")
    Call<BaseResponse> setFavorite(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/messageCenter/fetchUserMessage")
    Call<MessageData> getMessageData(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/messageCenter/fetchUserMessageNotReadCount")
    Call<MessageCount> getNotReadMessageCount(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/messageCenter/setUserMessageRead")
    Call<BaseResponse> setMessageRead(@FieldMap Map<String, String> map);

    /**
     * Not form-url-encoded: the MultipartBody is the whole request body, so the caller must build
     * its parts; Retrofit rejects a null body with an IllegalArgumentException.
     */
    @POST("api/uploadFile")
    Call<UploadFile> doUploadFile(@Body MultipartBody requestBody);

    @FormUrlEncoded
    @POST("/api/update")
    Call<Update> update(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/api/fetchCourse")
    Call<VideoTutorial> getVideoInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/api/fetchAdvertise")
    Call<AD> getAdInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/api/fetchUserInfo")
    Call<UserInfo> getUserInfo(@FieldMap Map<String, String> map);

    /**
     * oneKeyLogin, verificationCodeLogin and bindPhoneAndLogin all parse into CommonLogin, so one
     * login result type serves the three flows.
     */
    @FormUrlEncoded
    @POST("/api/oauthLogin")
    Call<CommonLogin> oneKeyLogin(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/api/yzmLogin")
    Call<CommonLogin> verificationCodeLogin(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/api/checkUserYzm")
    Call<BaseResponse> checkUserMobile(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/api/checkVerifyCode")
    Call<BaseResponse> checkVerifyCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/api/modifyUserMobile")
    Call<BaseResponse> changeMobile(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/api/modifyUserProfile")
    Call<BaseResponse> updateNickName(@FieldMap Map<String, String> map);

    /**
     * Same multipart rule as doUploadFile, but posted to a host-root path and read as an UpLoad.
     */
    @POST("/api/modifyAvatar")
    Call<UpLoad> uploadAvatar(@Body MultipartBody requestBody);

    /**
     * updatePassword and modifyPassword post to the same endpoint with the same shape; any
     * difference lies only in the fields each caller puts in the map.
     */
    @FormUrlEncoded
    @POST("/api/modifyUserPwd")
    Call<BaseResponse> updatePassword(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/api/modifyUserPwd")
    Call<BaseResponse> modifyPassword(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/api/fetchServicesList")
    Call<ServiceList> getServicesList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/api/fetchServiceInfo")
    Call<ServiceDetail> getServiceDetailInfo(@FieldMap Map<String, String> map);

    /**
     * Reuses the UserInfo response type of getUserInfo, so both calls parse into the same bean.
     */
    @FormUrlEncoded
    @POST("/api/yunvipcheck")
    Call<UserInfo> getYunVipStatus(@FieldMap Map<String, String> map);

    /**
     * Version prefixes are set per endpoint: this home call uses v3 while many others use v2, so
     * each path must be changed on its own.
     */
    @FormUrlEncoded
    @POST("api/v3/getIndex")
    Call<HomeData> getHomeModeInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v2/getSubscribe")
    Call<Subscribe> getGameSubscribe(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v2/setSubscribe")
    Call<BaseResponse> setGameSubscribe(@FieldMap Map<String, String> map);

    /**
     * The v3 play-history path is read as HistoryPlay, while recentSearchGames below reads the v2
     * play-history path as SearchRecent.
     */
    @FormUrlEncoded
    @POST("api/v3/getPlayHistory")
    Call<HistoryPlay> getPlayHistory(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v2/news")
    Call<DiscoverData> getDiscoverInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v2/news/detail")
    Call<News> getPostDetail(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v2/news/pv")
    Call<BaseResponse> uploadNewsView(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v2/getCategoryGames")
    Call<GameType> getGameAllType(@FieldMap Map<String, String> map);

    /**
     * getTagGames and getFavoriteGames both parse into TagsGame, so one bean type covers both
     * results.
     */
    @FormUrlEncoded
    @POST("api/v2/getTagGames")
    Call<TagsGame> getTagGames(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v2/getAllTags")
    Call<TagBean> getAllTags(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v2/getCollectGames")
    Call<TagsGame> getFavoriteGames(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v2/getPlayHistory")
    Call<SearchRecent> recentSearchGames(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v2/searchGame")
    Call<SearchBean> searchGames(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/userFreeConsume")
    Call<BaseResponse> uploadFreeGame(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getPatches")
    Call<FixData> getPatchData(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/checkUserAsset")
    Call<EnsureData> getEnsuredType(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v2/getGameInfo")
    Call<Game> getGameInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v2/getAllGame")
    Call<AllProduct> getAllProduct(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v2/applyGame")
    Call<BaseResponse> supportGames(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v2/increHotGame")
    Call<BaseResponse> uploadEditTextGame(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v2/getHotGame")
    Call<EditBean> getEditTextGame(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v2/setPlayHistory")
    Call<BaseResponse> uploadPlayHistory(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/checkUnderAge")
    Call<ConnectState> checkUnderAge(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/qqWxBindCheck")
    Call<QQWXState> getQQAndWXInfo(@FieldMap Map<String, String> map);

    /**
     * Leading-slash path, unlike the neighbouring bind and unbind calls, so it resolves against
     * the host root while they follow the base URL path.
     */
    @FormUrlEncoded
    @POST("/api/qqWxLogin")
    Call<CommonLogin> bindPhoneAndLogin(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/qqWxBind")
    Call<BaseResponse> bindQQAndWX(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/qqWxUnBind")
    Call<BaseResponse> disBindQQAndWX(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/setComment")
    Call<BaseResponse> setComment(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v2/getGameByCode")
    Call<GameBean> getGameByProduct(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/checkWriteOff")
    Call<LogoutState> checkWriteOff(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/writeOff")
    Call<BaseResponse> doLogoutAccount(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/debug")
    Call<ActivationCodeRes> openDebugMode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v2/bindWechat")
    Call<BaseResponse> setWxAuthorBind(@FieldMap Map<String, String> map);

    /**
     * getModuleGame and getGameAllType both parse into GameType although they post to different
     * paths.
     */
    @FormUrlEncoded
    @POST("api/v2/getModuleGames")
    Call<GameType> getModuleGame(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/youthModel/check")
    Call<UserAuth> checkUserIDMode(@FieldMap Map<String, String> map);

    /**
     * The next four calls share one v2 subpath; only getHMYUseState reads a typed Game body, the
     * other three read a BaseResponse.
     */
    @FormUrlEncoded
    @POST("api/v2/haima/getPlayGame")
    Call<Game> getHMYUseState(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v2/haima/releaseInstance")
    Call<BaseResponse> doHMYLogout(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v2/haima/getRefundMsg")
    Call<BaseResponse> getHMYLogoutHint(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v2/haima/checkUserIsPlay")
    Call<BaseResponse> checkUserIsPlay(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v2/getCategory")
    Call<HomeModule> getHomeTabInfo(@FieldMap Map<String, String> map);

    /**
     * Another host-root path, like the profile and password calls above, so it ignores any path on
     * the base URL.
     */
    @FormUrlEncoded
    @POST("/api/checkBind")
    Call<CheckAccountBind> checkAccountBind(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v2/getAutoLoginGame")
    Call<AccountBean> getCanAccountGames(@FieldMap Map<String, String> map);

    /**
     * No fields are added by this interface itself; anything every request needs must arrive in
     * the map or from how the Retrofit instance is built.
     */
    @FormUrlEncoded
    @POST("api/v3/checkIsMonthlyCard")
    Call<Monthly> getIsMonthlyCard(@FieldMap Map<String, String> map);
}
