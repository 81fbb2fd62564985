/*
 * Wraps the app's Retrofit API behind one request object. Each endpoint method asks the DLApi
 * proxy for a Call and passes it to one of three toRequest overloads. Those overloads check
 * connectivity, may record the call in a static list, set the callback's loading flag, call
 * onBefore, then enqueue the call and forward its result. The static calls list is shared by every
 * instance, so callCancel can stop requests started anywhere, either all of them or those whose
 * URL contains a given substring. Hosts are read from SharedPreferences with BaseURL defaults. A
 * few methods bypass toRequest: price and multi-service status go through the DLPcApi singleton,
 * and getUserServiceStatus enqueues and decrypts on its own.
 */
package com.lornelia.netbar.network;

import android.content.Context;
import android.util.Log;

import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.BaseRequest;
import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.base.BaseURL;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.AD;
import com.lornelia.netbar.bean.AccountBean;
import com.lornelia.netbar.bean.ActivationCodeRes;
import com.lornelia.netbar.bean.AllProduct;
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
import com.lornelia.netbar.bean.UserServiceState;
import com.lornelia.netbar.bean.UserState;
import com.lornelia.netbar.bean.VideoTutorial;
import com.lornelia.netbar.utils.GsonUtil;
import com.lornelia.netbar.utils.MD5.ChannelUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.net.NetUtil;
import com.lornelia.netbar.utils.other.log.DLog;
import com.lornelia.netbar.widget.DLToast;
import com.meituan.android.walle.WalleChannelReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes itself as BaseRequest's type argument; the getApiClass and getApiEnvironment overrides
 * below supply the API interface class and the base URL for that parent.
 */
public class DLMainRequest extends BaseRequest<DLMainRequest> {
    public static int tag = 0;
    private String TAG = "DLMainRequest";
    private Context mContext;
    private Call mCall = null;
    private String url = "";
    /**
     * Built once in the constructor; every endpoint method below takes its Call from this proxy.
     */
    private final DLApi mApi;
    /**
     * Static, so it is shared by all DLMainRequest instances. It stays null until the first
     * addCalls, which is why both callCancel methods return early on null.
     */
    public static List<Call> calls;
    private HashMap<String, String> params;

    public DLMainRequest(Context context) {
        this.mContext = context;
        // build() is inherited from BaseRequest. It is asked for the same DLApi class that
        // getApiClass reports.
        mApi = build().getApi(DLApi.class);
    }

    @Override
    public Class getApiClass() {
        return DLApi.class;
    }

    @Override
    public String getApiEnvironment() {
        // The cast needs the value stored under request_url to be a String. BaseURL.getBaseUrl()
        // is passed to SPUtils as the default for when nothing is stored.
        return (String) SPUtils.get(DLApplication.getAppContext(), "request_url", BaseURL.getBaseUrl());
    }


    public static String getHost() {
        // Static, so it can be used without an instance. It reads request_static_url with
        // BaseURL.getMStaticUrl() as the default, the same pattern getApiEnvironment uses.
        return (String) SPUtils.get(DLApplication.getAppContext(), "request_static_url", BaseURL.getMStaticUrl());
    }

    public static String getAppName(){
        return DLApplication.getAppContext().getString(R.string.app_name);
    }

    public static String  getChannel(){
        // The Walle channel reader is tried first. Only a null result falls through to
        // ChannelUtil, so an empty string from Walle is returned as is.
        String channel = WalleChannelReader.getChannel(DLApplication.getAppContext());
        if(channel==null){
            channel = ChannelUtil.getChannel(DLApplication.getAppContext());
        }
        return channel;
    }

    public static String getH5StaticHost() {
        // Same lookup pattern, with key request_static_url_h5 and BaseURL.getH5BaseUrl() as the
        // default.
        return (String) SPUtils.get(DLApplication.getAppContext(), "request_static_url_h5", BaseURL.getH5BaseUrl());
    }


    /**
     * Creates the shared list lazily and appends with no duplicate check. Nothing here removes
     * finished calls, so entries stay until one of the callCancel methods clears the list.
     */
    public void addCalls(Call call){
        if (calls == null) {
            calls = new ArrayList<>();
        }
        calls.add(call);
    }
    /**
     * Cancels every tracked call that is not already canceled, then empties the list. For example,
     * with three calls tracked and one already canceled, two get cancel() and the list ends at
     * size zero. The toRequest failure handlers check isCanceled, so these cancellations do not
     * reach the ResponseCallback.
     */
    public static void callCancel(){
        if (calls == null) {
            return;
        }
        if (calls.size()>0){
            for (Call call:calls){
                if (!call.isCanceled()){
                    // Logs the whole request, serialized with GsonUtil, before cancelling it.
                    Log.d("lmmwell","请求取消了"+ GsonUtil.ToJsonString(call.request()));
                    call.cancel();
                }
            }
            calls.clear();
        }
    }
    /**
     * Cancels by substring match on the full request URL rather than exact equality. Passing
     * "user/info" cancels every tracked call whose URL contains that text, whatever its host or
     * query string.
     */
    public static void callCancel(String url){
        if (calls == null) {
            return;
        }
        if (calls.size()>0){
            for (Call call:calls){
                // A failure while reading one call's URL is logged and skipped, so the loop goes
                // on to the remaining calls.
                try{
                    String callUrl=call.request().url().toString();
                    // Calls that are already canceled are left alone. Any call whose URL does not
                    // contain the substring keeps running.
                    if (!call.isCanceled()&&callUrl.contains(url)){
                        DLog.d("lmmwell", "请求取消了"+"" + " url is"+callUrl+ " size is "+calls.size());
                        call.cancel();
                    }
                }catch (Exception e){
                    DLog.d("lmmwell", e.getMessage());
                }

            }
            // Unlike callCancel(), this does not always clear the list. Cancelled entries stay
            // tracked until the list holds more than 50 calls. For example, 30 entries remain
            // after cancelling, while 51 entries are all dropped, including calls that did not
            // match and are still running.
            if (calls.size()>50){
                calls.clear();
            }
        }
    }

    /**
     * 登录
     *
     * @param map
     * @param callback
     */
    public void login(final HashMap<String, String> map, final ResponseCallback<LoginRegister> callback) {

        // Uses the three-argument toRequest with showLoading false, the pattern most endpoint
        // methods below follow. The call is tracked, so callCancel can stop it.
        toRequest(false, mApi.login(map), callback);

    }

    /**
     * 一键登录
     */
    public void onKeyLogin(HashMap<String, String> map, final ResponseCallback<CommonLogin> callback) {

        toRequest(false, mApi.oneKeyLogin(map), callback);

    }

    /**
     * 退出登录
     *
     * @param map
     * @param callback
     */
    public void loginOut(HashMap<String, String> map, final ResponseCallback<BaseResponse> callback) {

        toRequest(false, mApi.loginOut(map), callback);

    }

    /**
     * 验证码登录
     */
    public void verificationCodeLogin(final HashMap<String, String> map, final ResponseCallback<CommonLogin> callback) {
        toRequest(false, mApi.verificationCodeLogin(map), callback);
    }

    /**
     * 发送短信
     */
    public void getPhoneCode(final HashMap<String, String> map, final ResponseCallback<BaseResponse> callback) {
        toRequest(false, mApi.getPhoneCode(map), callback);
    }

    /**
     * 验证手机号是否存在
     *
     * @param map
     * @param callback
     */
    public void checkAccountState(HashMap<String, String> map, ResponseCallback<BaseResponse> callback) {
        toRequest(false, mApi.checkAccountBind(map), callback);
    }

    /**
     * 绑定手机号并登录
     *
     * @param map
     * @param callback
     */
    public void bindPhoneAndLogin(HashMap<String, String> map, ResponseCallback<BaseResponse> callback) {
        toRequest(false, mApi.bindPhoneAndLogin(map), callback);
    }

    /**
     * 校验短信验证码
     *
     * @param map
     * @param callback
     */
    public void checkVerifyCode(HashMap<String, String> map, ResponseCallback<BaseResponse> callback) {
        // The two-argument toRequest also passes false to isShowLoading. It differs only in that
        // its no-network toast uses R.string.dl_no_net instead of R.string.no_net.
        toRequest(mApi.checkVerifyCode(map), callback);
    }

    public void getYunVipStatus(HashMap<String, String> map, ResponseCallback<UserInfo> callback) {
        toRequest(false, mApi.getYunVipStatus(map), callback);
    }

    /**
     * Goes through the DLPcApi singleton with loading turned off. No connectivity check is made
     * here, nothing is added to calls, and no ResponseCallback hooks run; the result arrives only
     * through the PriceCallBack.
     */
    public void doGetServicePrice(Context context, List<String> ids, DLPcCallBack.PriceCallBack callBack){
        DLPcApi.getInstance().setShowLoading(false).getPrice(context,ids,callBack);
    }

    /**
     * 获取用户服务状态
     *
     * @param map
     * @param callBack
     */
    public void getUserServiceStatus(HashMap<String, String> map, final BaseCallBack.GetUserServiceState callBack) {
        // Enqueues directly instead of going through toRequest. There is no connectivity check and
        // no onBefore, and the call is never added to calls, so callCancel cannot cancel it.
        mApi.getUserServiceStatus(map).enqueue(new Callback<UserState>() {
            @Override
            public void onResponse(Call<UserState> call, Response<UserState> response) {
                // The state comes AES-encrypted in data, as from the admin server (DLTrunkApi).
                if (response.body() != null && response.body().getData() != null) {
                    // Decrypts the data string with EncryptUtil.decryptAES, then parses the
                    // resulting JSON into UserServiceState with Gson before handing it to
                    // onResult.
                    callBack.onResult(GsonUtil.GsonToBean(EncryptUtil.decryptAES(response.body().getData(), "YOUR_AES_KEY"), UserServiceState.class));
                } else {
                    callBack.onFail(response.message());
                }
            }

            @Override
            public void onFailure(Call<UserState> call, Throwable t) {
                // Fires for transport failures, passing the throwable's toString text as the
                // message.
                callBack.onFail(t.toString());
            }
        });
    }

    /**
     * 修改密码
     *
     * @param map
     * @param callback
     */
    public void updatePwd(HashMap<String, String> map, ResponseCallback<BaseResponse> callback){
        toRequest(false, mApi.updatePassword(map), callback);
    }

    public void getUserInfo(HashMap<String, String> map, ResponseCallback<UserInfo> callback) {
        toRequest(false, mApi.getUserInfo(map), callback);
    }

    public void getAdInfo(HashMap<String, String> map, ResponseCallback<AD> callback) {
        toRequest(false, mApi.getAdInfo(map), callback);
    }

    public void getServiceInfo(HashMap<String, String> map, ResponseCallback<ServiceList> callback) {
        toRequest(false, mApi.getServicesList(map), callback);
    }

    /**
     * Like doGetServicePrice, this bypasses the calls list and the ResponseCallback flow. The
     * DLPcApi singleton runs with loading off, and statuses for all the given ids come back
     * through one MultipleServiceStatusCallBack.
     */
    public void doGetServiceStatus(Context context, ArrayList<String> ids, DLPcCallBack.MultipleServiceStatusCallBack callBack){
        DLPcApi.getInstance().setShowLoading(false).getMultipleServiceStatus(context,ids,callBack);
    }

    public void getVideoInfo(HashMap<String, String> map, ResponseCallback<VideoTutorial> callback) {
        toRequest(false, mApi.getVideoInfo(map), callback);
    }

    public void getServiceDetailInfo(HashMap<String, String> map, ResponseCallback<ServiceDetail> callback) {
        toRequest(false, mApi.getServiceDetailInfo(map), callback);
    }

    public void upLoadAvatar(MultipartBody body, ResponseCallback<UpLoad> callback) {
        // Posts the multipart body through the two-argument overload. Like updateNickName,
        // checkUserMobile, changeMoblie and modifyPassword below, it shows the dl_no_net toast
        // when offline.
        toRequest(mApi.uploadAvatar(body), callback);
    }

    public void updateNickName(HashMap<String,String> map, ResponseCallback<BaseResponse> callback){
        toRequest(mApi.updateNickName(map),callback);
    }

    public void checkUserMobile(HashMap<String,String> map, ResponseCallback<BaseResponse> callback){
        toRequest(mApi.checkUserMobile(map),callback);
    }

    public void changeMoblie(HashMap<String,String> map, ResponseCallback<BaseResponse> callback){
        toRequest(mApi.changeMobile(map),callback);
    }

    public void modifyPassword(HashMap<String,String> map, ResponseCallback<BaseResponse> callback){
        toRequest(mApi.modifyPassword(map),callback);
    }

    public void update(HashMap<String, String> map, ResponseCallback<Update> callback){
        toRequest(false,mApi.update(map),callback);
    }

    public void submitUserDeviceInfo(HashMap<String, String> map, ResponseCallback<Submit> callback){
        toRequest(false,mApi.submitPushRegisterId(map),callback);
    }

    public void uploadLoginLog(HashMap<String, String> map, ResponseCallback<Update> callback){
        toRequest(false,mApi.logLogin(map),callback);
    }


    public void openDubugMode(HashMap<String,String> map, ResponseCallback<ActivationCodeRes> callback){
        toRequest(false,mApi.openDebugMode(map),callback);
    }

    public void chcekUserIDState(HashMap<String,String> map, ResponseCallback<UserAuth> callback){
        toRequest(false,mApi.checkUserIDMode(map),callback);
    }

    public void getQQState(HashMap<String, String> map, ResponseCallback<QQState> callback) {
        // Uses the four-argument overload with addCalls false, so this request is never tracked
        // and callCancel cannot reach it. getGameByProduct, checkUnderAge and getPatchData do the
        // same.
        toRequest(false, mApi.getQQConfig(map), false, callback);
    }

    public void doBindQQAndWX(HashMap<String, String> map, ResponseCallback<BaseResponse>  callback) {
        toRequest(false, mApi.bindQQAndWX(map), callback);
    }

    public void getQQAndWXState(HashMap<String, String> map, ResponseCallback<QQWXState> callback) {
        toRequest(false, mApi.getQQAndWXInfo(map), callback);
    }

    public void disBindQQAndWX(HashMap<String, String> map, ResponseCallback<BaseResponse>  callback) {
        toRequest(mApi.disBindQQAndWX(map), callback);
    }


    /**
     * Unlike the other endpoint methods, this takes a plain Map, so any Map implementation can be
     * passed straight to the API.
     */
    public void getMessageData(Map<String, String> map, ResponseCallback<MessageData>  callback) {
        toRequest(false, mApi.getMessageData(map), callback);
    }

    public void setMessageRead(Map<String, String> map, ResponseCallback<BaseResponse>  callback) {
        toRequest(false, mApi.setMessageRead(map), callback);
    }

    public void getNotReadMessageCount(HashMap<String, String> map, ResponseCallback<MessageCount>  callback) {
        toRequest(false, mApi.getNotReadMessageCount(map), callback);
    }

    public void runTest(HashMap<String, String> map, ResponseCallback<BaseResponse>  callback) {
        // The only endpoint method here that passes true for showLoading. What that flag does is
        // left to the ResponseCallback.
        toRequest(true, mApi.runTest(map), callback);
    }

    public void getHomeTabs(HashMap<String, String> map, ResponseCallback<HomeModule>  callback) {
        toRequest(false, mApi.getHomeTabInfo(map), callback);
    }

    public void getHomeData(HashMap<String, String> map, ResponseCallback<HomeData>  callback) {
        toRequest(false, mApi.getHomeModeInfo(map), callback);
    }

    public void getGameInfo(HashMap<String, String> map, ResponseCallback<Game>  callback) {
        toRequest(false, mApi.getGameInfo(map), callback);
    }

    public void getGameAllType(HashMap<String, String> map, ResponseCallback<GameType>  callback) {
        toRequest(false, mApi.getGameAllType(map), callback);
    }

    public void getModuleGame(HashMap<String, String> map, ResponseCallback<GameType>  callback) {
        toRequest(false, mApi.getModuleGame(map), callback);
    }

    public void getDiscoverInfo(HashMap<String, String> map, ResponseCallback<DiscoverData>  callback) {
        toRequest(false, mApi.getDiscoverInfo(map), callback);
    }

    public void uploadNewVies(HashMap<String, String> map, ResponseCallback<BaseResponse>  callback) {
        toRequest(false, mApi.uploadNewsView(map), callback);
    }

    public void uploadPlayHistory(HashMap<String, String> map, ResponseCallback<BaseResponse>  callback) {
        toRequest(false, mApi.uploadPlayHistory(map), callback);
    }

    public void searchGames(HashMap<String, String> map, ResponseCallback<SearchBean> callback) {
        toRequest(false, mApi.searchGames(map), callback);
    }

    public void recentSearchGames(HashMap<String, String> map, ResponseCallback<SearchRecent> callback) {
        toRequest(false, mApi.recentSearchGames(map), callback);
    }

    public void supportGames(HashMap<String, String> map, ResponseCallback<BaseResponse>  callback) {
        toRequest(false, mApi.supportGames(map), callback);
    }

    public void getAllProduct(HashMap<String, String> map, ResponseCallback<AllProduct> callback) {
        toRequest(false, mApi.getAllProduct(map), callback);
    }

    public void getGameByProduct(HashMap<String, String> map, ResponseCallback<GameBean> callback) {
        // Not tracked. Cancelling by URL or cancelling all calls leaves this request running.
        toRequest(false, mApi.getGameByProduct(map), false, callback);
    }


    public void getEditGame(HashMap<String, String> map, ResponseCallback<EditBean> callback) {
        toRequest(false, mApi.getEditTextGame(map), callback);
    }

    public void uploadEditGame(HashMap<String, String> map, ResponseCallback<BaseResponse> callback) {
        toRequest(false, mApi.uploadEditTextGame(map), callback);
    }

    public void getCanAccountGames(HashMap<String, String> map, ResponseCallback<AccountBean> callback) {
        toRequest(false, mApi.getCanAccountGames(map), callback);
    }

    public void setGameSubscribe(HashMap<String, String> map, ResponseCallback<BaseResponse> callback) {
        toRequest(false, mApi.setGameSubscribe(map), callback);
    }

    public void getGameSubscribe(HashMap<String, String> map, ResponseCallback<Subscribe> callback) {
        toRequest(false, mApi.getGameSubscribe(map), callback);
    }


    public void setWxAuthorBind(HashMap<String, String> map, ResponseCallback<BaseResponse> callback) {
        toRequest(false, mApi.setWxAuthorBind(map), callback);
    }

    public void checkUserIsPlay(HashMap<String, String> map, ResponseCallback<BaseResponse> callback) {
        toRequest(false, mApi.checkUserIsPlay(map), callback);
    }

    public void getHMYUseState(HashMap<String, String> map, ResponseCallback<Game> callback) {
        toRequest(false, mApi.getHMYUseState(map), callback);
    }
    public void getHMYLogoutHint(HashMap<String, String> map, ResponseCallback<BaseResponse> callback) {
        toRequest(false, mApi.getHMYLogoutHint(map), callback);
    }

    public void doHMYLogout(HashMap<String, String> map, ResponseCallback<BaseResponse> callback) {
        toRequest(false, mApi.doHMYLogout(map), callback);
    }

    public void getEnsuredType(HashMap<String, String> map, ResponseCallback<EnsureData> callback) {
        toRequest(false, mApi.getEnsuredType(map), callback);
    }

    public void getPostDetail(HashMap<String, String> map, ResponseCallback<News> callback) {
        toRequest(false, mApi.getPostDetail(map), callback);
    }

    public void uploadFreeGame(HashMap<String, String> map, ResponseCallback<BaseResponse> callback) {
        toRequest(false, mApi.uploadFreeGame(map), callback);
    }

    public void getIssue(HashMap<String, String> map, ResponseCallback<Issue> callback) {
        toRequest(false, mApi.getIssue(map), callback);
    }

    public void setIssuesComment(HashMap<String, String> map, ResponseCallback<BaseResponse> callback) {
        toRequest(false, mApi.setComment(map), callback);
    }

    public void setFavorite(HashMap<String, String> map, ResponseCallback<BaseResponse> callback) {
        toRequest(false, mApi.setFavorite(map), callback);
    }

    public void getTagGames(HashMap<String,String> map, ResponseCallback<TagsGame> callback) {
        toRequest(false, mApi.getTagGames(map), callback);
    }

    public void getFavoriteGames(HashMap<String,String> map, ResponseCallback<TagsGame> callback) {
        toRequest(false, mApi.getFavoriteGames(map), callback);
    }

    public void doLogoutAccount(HashMap<String,String> map, ResponseCallback<BaseResponse> callback) {
        toRequest(false, mApi.doLogoutAccount(map), callback);
    }

    public void doUploadFile(MultipartBody body, ResponseCallback<UploadFile> callback) {
        // Sends the multipart body through the tracked three-argument overload without a loading
        // indicator. avatar upload instead uses the two-argument overload.
        toRequest(false, mApi.doUploadFile(body), callback);
    }

    public void checkWriteOff(HashMap<String,String> map, ResponseCallback<LogoutState> callback) {
        toRequest(false, mApi.checkWriteOff(map), callback);
    }

    public void setWebAnalysis(HashMap<String,String> map, ResponseCallback<BaseResponse> callback) {
        toRequest(false, mApi.setWebAnalysis(map), callback);
    }

    public void checkUnderAge(HashMap<String,String> map, ResponseCallback<ConnectState> callback) {
        // Untracked like getQQState, so this check still completes even when other requests are
        // cancelled.
        toRequest(false, mApi.checkUnderAge(map), false, callback);
    }

    public void getAllTags(HashMap<String,String> map, ResponseCallback<TagBean> callback) {
        toRequest(false, mApi.getAllTags(map), callback);
    }

    public void getPatchData(HashMap<String,String> map, ResponseCallback<FixData> callback) {
        // Also untracked. A callCancel made while this request is pending does not stop it.
        toRequest(false, mApi.getPatchData(map), false, callback);
    }

    public void getPlayHistory(HashMap<String,String> map, ResponseCallback<HistoryPlay> callback) {
        toRequest(false, mApi.getPlayHistory(map), callback);
    }

    public void getIsMonthlyCard(HashMap<String,String> map, ResponseCallback<Monthly> callback) {
        toRequest(false, mApi.getIsMonthlyCard(map), callback);
    }

    /**************************************************************************
     *
     *                          以上是接口调用的方法
     *
     **************************************************************************/
    public void toRequest(Call call, final ResponseCallback callback) {
        // Connectivity is checked before anything else. When offline, the call is never enqueued,
        // and neither onBefore nor any other ResponseCallback method runs; the user sees only the
        // toast.
        if (NetUtil.isNetAvailable(mContext)) {
            // Recorded before enqueue, so a callCancel made right after this method returns can
            // still find the call.
            addCalls(call);
            // This overload always turns the loading indicator off, whatever the caller wants.
            callback.isShowLoading(false);
            // Runs before enqueue, so the callback's preparation happens before any response or
            // failure can arrive.
            callback.onBefore(mContext);
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    // Every HTTP response, whether success or error status, goes to onResponse.
                    // Telling them apart is left to the ResponseCallback.
                    callback.onResponse(call, response);
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    // Failures from cancelled calls are dropped without calling back, so the
                    // cancel methods above do not trigger error handling.
                    if (!call.isCanceled()) {
                        callback.onFailure(call, t);
                    }
                }
            });
        } else {
            // The offline message uses R.string.dl_no_net, while the other two overloads use
            // R.string.no_net.
            DLToast.getInsance(mContext).toast(mContext.getString(R.string.dl_no_net));
        }
    }

    /**
     * Same flow as the two-argument overload, but the caller chooses the loading flag and the call
     * is always tracked.
     */
    public void toRequest(boolean showLoading, Call call, final ResponseCallback callback) {
        if (NetUtil.isNetAvailable(mContext)) {
            addCalls(call);
            callback.isShowLoading(showLoading);
            callback.onBefore(mContext);
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    // Success and HTTP error responses both reach onResponse without any filtering
                    // here.
                    callback.onResponse(call, response);
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    // Logs every failure, including ones caused by cancellation, before the cancel
                    // check decides whether to forward it.
                    Log.d("lmm", "失败了" + t.getMessage());
                    // A cancelled call is only logged. Other failures reach callback.onFailure.
                    if (call.isCanceled()) {
                        DLog.d("lmm", "请求取消了");
                    } else {
                        callback.onFailure(call, t);
                    }
                }
            });
        } else {
            // The callback is never invoked when offline, so a caller waiting on it gets no
            // completion signal.
            DLToast.getInsance(mContext).toast(mContext.getString(R.string.no_net));
        }
    }

    /**
     * The addCalls flag decides whether the call joins the shared list. When false, neither
     * callCancel overload can cancel this request.
     */
    public void toRequest(boolean showLoading, Call call, boolean addCalls, final ResponseCallback callback) {
        if (NetUtil.isNetAvailable(mContext)) {
            // Skipping registration also keeps the call out of the list-size count that
            // callCancel(String) compares with 50.
            if(addCalls){
            addCalls(call);
            }
            callback.isShowLoading(showLoading);
            // onBefore still runs for untracked calls, so the callback sequence matches the other
            // overloads.
            callback.onBefore(mContext);
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    callback.onResponse(call, response);
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    // Uses DLog here, where the three-argument overload uses android.util.Log for
                    // the same failure message.
                    DLog.d("lmm", "失败了" + t.getMessage());
                    // Cancellation can only come from code holding this Call, since the calls list
                    // does not when addCalls is false. Such failures are still swallowed here.
                    if (call.isCanceled()) {
                        DLog.d("lmm", "请求取消了");
                    } else {
                        callback.onFailure(call, t);
                    }
                }
            });
        } else {
            // Shows the same R.string.no_net toast as the three-argument overload.
            DLToast.getInsance(mContext).toast(mContext.getString(R.string.no_net));
        }
    }

}
