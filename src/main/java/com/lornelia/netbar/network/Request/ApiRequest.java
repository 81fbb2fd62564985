/*
 * Sends the app's HTTP calls through an `Api` interface that the base class builds, and returns
 * results to caller-supplied callbacks. Most endpoint methods hand the endpoint's Observable to
 * `execute`, which binds it to the lifecycle fields from `BaseRequest` through `RxHelper`. A few
 * methods also set a cache key, type and strategy on this instance before calling `executeCache`,
 * so a cached response can be delivered before or instead of the network result. `uploadUserImg`
 * builds a signed multipart body for the avatar upload.
 */
package com.lornelia.netbar.network.Request;

import io.reactivex.Observable;

import com.lornelia.netbar.DLApplication;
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
import com.lornelia.netbar.network.RxHelper;
import com.lornelia.netbar.network.api.Api;
import com.lornelia.netbar.network.subsciber.CacheDataCallback;
import com.lornelia.netbar.network.subsciber.DataCallback;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.RandomUtils;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.encrypt.EncryptUtil;
import com.zchu.rxcache.stategy.CacheStrategy;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ApiRequest extends BaseRequest<ApiRequest>{

    /**
     * Created once per instance when the field initializer runs, and shared by every endpoint
     * method of that instance.
     */
    private final Api mApi = build().getApi(Api.class);

    public static final String HostTest = "https://test.host.example"; //测试环境
    public static final String HostRelease = "https://release.host.example"; //正式环境
    private String TAG = "ApiRequest";

    /**
     * The raw Observable is composed with `RxHelper.handlerResult` using the base class's
     * lifecycle and subject fields, then subscribed directly with the callback.
     */
    public void execute(Observable observable, DataCallback callback){
        observable.compose(RxHelper.handlerResult(mActivityLifecycle, mPublishSubject)).subscribe(callback);
    }

    /**
     * Upstream work runs on the io scheduler, because in RxJava the `subscribeOn` nearest the
     * source takes effect. `observeOn` then delivers every callback event on the Android main
     * thread.
     */
    public void executeCache(Observable observable,CacheDataCallback callback){
        observable.compose(getCacheObservable()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(callback);
    }

    @Override
    public String getApiEnvironment() {

        // Reads the stored `app_host` preference, defaulting to the string "release" when nothing
        // has been saved.
        String host = (String) SPUtils.get(DLApplication.getAppContext(),"app_host","release");

        switch (host){
            case Release:
                return HostRelease;
            case Test:
                return HostTest;
            // Any value that matches neither constant is returned unchanged, so a full host URL
            // stored under `app_host` is used directly as the environment.
            default:
                return  host;
        }

    }

    @Override
    protected Class getApiClass() {
        return Api.class;
    }

    /**
     * These plain methods pass the caller's map to the matching `Api` endpoint unchanged and never
     * touch the cache settings.
     */
    public void login(HashMap<String,String> map,DataCallback<BaseResponse<LoginRegister>> callback){
        execute(mApi.login(map), callback);
    }

    public void register(HashMap map,DataCallback<BaseResponse<LoginRegister>> callback){
        execute(mApi.register(map),callback);
    }

    public void getCode(HashMap map,DataCallback<BaseResponse> callback){
        execute(mApi.sendMsg(map),callback);
    }

    public void modifyPassword(HashMap map,DataCallback<BaseResponse> callback){
        execute(mApi.modifyPassword(map),callback);
    }

    /**
     * Synchronized so that two `ad` calls on the same instance cannot interleave their
     * cache-setter calls with each other's `executeCache`.
     */
    public synchronized void ad(HashMap map, CacheDataCallback<Ad> callback){
        // The Observable is created before validation. If the early return below is taken, it is
        // never subscribed and the callback never fires.
        Observable<Ad> observable = mApi.ad(map);
        // Both values are cast to String, so a non-String value under these keys throws
        // `ClassCastException`.
        String position = (String) map.get("position");
        String visual_group = (String) map.get("visual_group");

        if(position== null || visual_group == null){
            return;
        }
        // The recharge-page ad is cached per visual group. For example, a `visual_group` of "7"
        // gives the key "Home_Charge7", and the cached copy is delivered alongside the remote
        // result.
        if(position.equals("4")){ //充值页专用
            setCacheStrategy(CacheStrategy.cacheAndRemote());
            setCacheKey("Home_Charge"+visual_group);
        }
        else if(position.equals("2")){
           String ad_type = (String) map.get("ad_type");
            if(ad_type!=null){
                if(ad_type.equals("3")){ //游戏弹窗专属缓存
                    // Dialog banners use only the remote result, though they still get their own
                    // per-group key.
                    setCacheStrategy(CacheStrategy.onlyRemote());
                    setCacheKey("Home_Dialog_Banner"+visual_group);
                }
                else if(ad_type.equals("1")){ //顶部轮播条专属缓存
                    setCacheStrategy(CacheStrategy.cacheAndRemote());
                    setCacheKey("Home_Top_Banner"+visual_group);

                }
            }
        }
        else if(position.equals("1")){ //启动页专用缓存
            // Splash ads always come from the network. Any other position value skips every
            // branch, so the key and strategy are whatever this instance already held.
            setCacheStrategy(CacheStrategy.onlyRemote());
            setCacheKey("Splash_Banner"+visual_group);
        }
        // The cache type is set on every path that reaches execution, whichever branch was taken.
        setCacheType(Ad.class);
        executeCache(observable,callback);

    }

    /**
     * The key is the fixed string "serviceList", so calls with different parameter maps read and
     * overwrite the same cache entry.
     */
    public void servicesList(HashMap map,CacheDataCallback<ServiceList> callback){
        Observable<ServiceList> observable = mApi.servicesList(map);
        setCacheKey("serviceList");
        setCacheType(ServiceList.class);
        setCacheStrategy(CacheStrategy.cacheAndRemote());
        executeCache(observable,callback);

    }

    public void videoTutorial(HashMap map,CacheDataCallback<VideoTutorial> callback){
        Observable<VideoTutorial> observable = mApi.videoTutorial(map);
        // The same fixed-key rule applies here: one cache entry for "videoTutorial", whatever
        // filters the map holds.
        setCacheKey("videoTutorial");
        setCacheStrategy(CacheStrategy.cacheAndRemote());
        setCacheType(VideoTutorial.class);
        executeCache(observable,callback);

    }
    //租赁服务详情
    public void serviceDetail(HashMap map, DataCallback<ServiceDetail> callback){
        execute(mApi.serviceDetail(map),callback);
    }
    //版本更新
    public void update(HashMap map, DataCallback<BaseResponse<Update>> callback){
        execute(mApi.update(map),callback);
    }
    //修改用户头像
    public void upLoadAvatar(MultipartBody body, DataCallback<BaseResponse<UpLoad>> callback){
        execute(mApi.uploadAvatar(body),callback);
    }
    //获取可选标签列表
    public void tagData(HashMap map, DataCallback<BaseResponse<List<Tag>>> callback){
        execute(mApi.tag(map),callback);
    }
    //获取用户信息
    public void getUserInfo(HashMap map, DataCallback<UserInfo> callback){
        execute(mApi.getUserInfo(map),callback);
    }
    //注销退出
    public void loginOut(HashMap map, DataCallback<BaseResponse> callback){
        execute(mApi.loginOut(map),callback);
    }
    //检验旧手机号
    public void checkUserMobile(HashMap map, DataCallback<BaseResponse> callback){
        execute(mApi.checkUserMobile(map),callback);
    }
    //修改手机号
    public void changeMobile(HashMap map, DataCallback<BaseResponse> callback){
        execute(mApi.changeMobile(map),callback);
    }
    //修改昵称
    public void changeNickName(HashMap map, DataCallback<BaseResponse> callback){
        execute(mApi.changeNickName(map),callback);
    }
    //上传游戏配置
    public void uploadGameInfo(HashMap<String, RequestBody> uploadGameParam , RequestBody userToken,  RequestBody title, RequestBody introduce, RequestBody remark, RequestBody nonce, RequestBody auth,DataCallback<BaseResponse> callback) {
        execute(mApi.uploadGameInfo(uploadGameParam, userToken, title, introduce, remark, nonce, auth),callback);
    }
    //搜索游戏
    public void searchGame(HashMap map, DataCallback<BaseResponse<List<SearchGame>>> callback){
        execute(mApi.searchGame(map),callback);
    }
    //验证码登录
    public void verificationCodeLogin(HashMap map, DataCallback<BaseResponse<CommonLogin>> callback){
        execute(mApi.verificationCodeLogin(map),callback);
    }
    //校验图片验证码
    public void checkVerifyCode(HashMap map, DataCallback<BaseResponse> callback){
        execute(mApi.checkVerifyCode(map),callback);
    }
    //校验滑动验证码
    public void checkSliderVerify(HashMap map, DataCallback<BaseResponse<CheckSliderVerify>> callback){
        execute(mApi.checkSliderVerify(map),callback);
    }
    //一键登录/注册
    public void oneKeyLogin(HashMap map, DataCallback<BaseResponse<CommonLogin>> callback){
        execute(mApi.oneKeyLogin(map),callback);
    }
    //第三方渠道登录
    public void partnerLogin(HashMap map, DataCallback<BaseResponse<CommonLogin>> callback){
        execute(mApi.partnerLogin(map),callback);
    }
    //检测第三方渠道账号绑定状态
    public void checkPartnerAccountState(HashMap map, DataCallback<BaseResponse<CheckPartnerAccountBind>> callback){
        execute(mApi.checkPartnerAccountBind(map),callback);
    }
    //获取充值档位
    public void getRechargeStall(HashMap map, DataCallback<RechargePageInfo> callback){
        execute(mApi.getRechargePageInfo(map),callback);
    }
    //预充值
    public void recharge(HashMap map, DataCallback<RechargeForResults> callback){
        execute(mApi.prepayment(map),callback);
    }
    //获取消费记录
    public void getExpensesRecord(HashMap map, DataCallback<BaseResponse<ExpensesRecordDetail>> callback){
        execute(mApi.getExpensesRecord(map),callback);
    }
    //发起充值回调的接口
    public void getRechargeRes(HashMap map, DataCallback<GetRechargeRes> callback){
        execute(mApi.getRechargeRes(map),callback);
    }
    //是否拥有云端的权限
    public void getYunVipStatus(HashMap map, DataCallback<BaseResponse<Object>> callback){
        execute(mApi.getYunVipStatus(map),callback);
    }
    //分享成功进行统计消耗
    public void shareSuccess(HashMap map, DataCallback<BaseResponse<Object>> callback){
        execute(mApi.shareSuccess(map),callback);
    }
    /**
     * Builds a multipart form whose `auth` part signs only the token and nonce. The image file is
     * not part of the signature.
     */
    public static MultipartBody uploadUserImg(File file){
        Map<String,String> map2 = new HashMap<>();
        // Falls back to an empty token when no user is stored, and the request is still built and
        // signed with it.
        String user_token = (String) SPUtils.get(DLApplication.getAppContext(),"user_token","");
        // A fresh 40-character letter-and-digit nonce is generated on each call, so two uploads
        // never reuse the same signature inputs.
        String nonce = RandomUtils.getRandomOfLetterAndNumber(40);
        // `map2` holds exactly the two text values sent as form parts, so the server can recompute
        // `auth` from the fields it receives.
        map2.put("access_user_token",user_token);
        map2.put("nonce",nonce);
        MultipartBody body = new MultipartBody.Builder()

                .setType(MultipartBody.FORM)
                .addFormDataPart("access_user_token",user_token)
                .addFormDataPart("nonce",nonce)
                .addFormDataPart("auth", EncryptUtil.MD5(AuthUtil.getAuth(map2)))
                .addFormDataPart("avatar", file.getName(), RequestBody.create(okhttp3.MediaType.parse("image/*"), file))
                .build();

        return body;
    }
}
