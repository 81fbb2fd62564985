/*
 * Fetches remote configuration values, stores them in local preferences (SPUtils, SPController,
 * ACache), records analytics events through DLAnalyUtil, and finds the game tied to the user's
 * active cloud-PC service. Most request methods build a parameter map and then add an "auth"
 * entry, which is the MD5 of AuthUtil.getAuth over the entries already in the map, so "auth" is
 * always inserted last. The config methods send a "type" key to the same getQQState endpoint and
 * store the returned value string under a local key. On failure or an empty value they keep
 * whatever was stored before. getAllGameCodes chains three asynchronous calls: the product list,
 * then getServiceStatus on every collected code, then getGameByProduct for the first active
 * product, and every dead end reports null to the listener.
 */
package com.lornelia.netbar.account;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.JsonUtils;
import com.lornelia.base.db.SPController;
import com.lornelia.base.util.ConfigFromApp;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.AllProduct;
import com.lornelia.netbar.bean.Game;
import com.lornelia.netbar.bean.GameBean;
import com.lornelia.netbar.bean.Monthly;
import com.lornelia.netbar.bean.QQState;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.utils.GsonUtil;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.ChannelUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.obtaren.DLAnalyUtil;
import com.lornelia.netbar.utils.cache.ACache;
import com.lornelia.netbar.utils.other.userstate.DLTrunkApi;
import com.meituan.android.walle.WalleChannelReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 全局初始化配置
 */

public class GlobalSettingManager {

    /**
     * Used for every request, preference access and analytics call; fixed at construction and
     * never replaced.
     */
    private Context context;

    /**
     * Created by the first getManger call and then reused, so the Context passed on later calls is
     * ignored.
     */
    private static GlobalSettingManager instance;
    /**
     * Public, so callers can also build separate instances outside the shared one, each with its
     * own Context.
     */
    public GlobalSettingManager(Context context) {
        this.context = context;
    }
    /**
     * Returns the shared instance, creating it with this context only when none exists yet.
     */
    public static GlobalSettingManager getManger(Context context) {
        if (instance == null) {
            instance = new GlobalSettingManager(context);
        }
        return instance;
    }
    /**
     * Asks the config endpoint for the value keyed by the app's distribution channel and stores it
     * as the "fra_mine_share_state" flag.
     */
    public void setGlobalStateInfo(){
        HashMap<String, String> map = new HashMap<>();
        // An empty value from WalleChannelReader.getChannel falls back to ChannelUtil.getChannel, so the "type" sent is
        // never empty unless both sources are.
        String type = WalleChannelReader.getChannel(context);
        map.put("type",TextUtils.isEmpty(type)?ChannelUtil.getChannel(context):type);
        // The signature covers only the "type" entry, because "auth" is put into the map after it
        // is computed.
        String auth = EncryptUtil.MD5(AuthUtil.getAuth(map));
        map.put("auth", auth);

        // Failures are ignored, so the previously stored flag stays in effect.
        DLRequestManger.Api(context).getQQState(map, new ResponseCallback<QQState>() {
            @Override
            public void onFail(String msg, int code) {

            }

            @Override
            public void onSuccess(QQState result) {
                if (result != null) {
                    String state = result.getData().getValue();
                    // An empty value returns before any write, keeping the old flag.
                    if (TextUtils.isEmpty(state)) {
                        return;
                    }

                    // Only an exact "0" stores false; "1" and any other non-empty value such as
                    // "2" store true.
                    if (state.equals("1")) {
                        SPUtils.put(context, "fra_mine_share_state", true);
                    } else if (state.equals("0")) {
                        SPUtils.put(context, "fra_mine_share_state", false);
                    } else {
                        SPUtils.put(context, "fra_mine_share_state", true);
                    }
                }
            }
        });

    }

    /**
     * 设置签到的地址
     */
    public void setGlobalSignInfo() {
        HashMap<String, String> map = new HashMap<>();
        // Requests the sign-in page address; the returned value is stored unchanged under
        // "key_sign_url".
        String type = "sign_url";
        map.put("type",type);
        String auth = EncryptUtil.MD5(AuthUtil.getAuth(map));
        map.put("auth", auth);
        DLRequestManger.Api(context).getQQState(map, new ResponseCallback<QQState>() {
            @Override
            public void onFail(String msg, int code) {

            }

            @Override
            public void onSuccess(QQState result) {
                if (result != null) {
                    String state = result.getData().getValue();
                    if (TextUtils.isEmpty(state)) {
                        return;
                    }
                    // Overwrites the stored address each time a non-empty value arrives.
                    SPUtils.put(context,"key_sign_url",state);
                }
            }
        });

    }

    /**
     * 设置分享的信息
     */
    public void setGlobalShareInfo(){
        HashMap<String, String> map = new HashMap<>();
        String type = "activity_share";
        // Requests the share configuration, whose value is a JSON string carrying "name" and "url"
        // fields.
        map.put("type",type);
        String auth = EncryptUtil.MD5(AuthUtil.getAuth(map));
        map.put("auth", auth);

        DLRequestManger.Api(context).getQQState(map, new ResponseCallback<QQState>() {
            @Override
            public void onFail(String msg, int code) {

            }

            @Override
            public void onSuccess(QQState result) {
                if (result != null){
                    String state = result.getData().getValue();
                    if (TextUtils.isEmpty(state)){
                        return;
                    }
                    // Both fields are read from the same value string and stored separately as the
                    // share title and share URL.
                    String title = JsonUtils.getString(state,"name");
                    String url = JsonUtils.getString(state,"url");
                    SPUtils.put(context,"key_share_title",title);
                    SPUtils.put(context,"key_share_url",url);
                }
            }
        });
    }

    /**
     * 设置一键登录的信息
     */
    public void setGlobalOnePhoneInfo() {
        HashMap<String, String> map = new HashMap<>();
        String type = "one_phone_token";
        // Requests the one-click phone login token and stores it under the same key name,
        // "one_phone_token".
        map.put("type", type);
        String auth = EncryptUtil.MD5(AuthUtil.getAuth(map));
        map.put("auth", auth);
        DLRequestManger.Api(context).getQQState(map, new ResponseCallback<QQState>() {
            @Override
            public void onFail(String msg, int code) {
                
            }
            @Override
            public void onSuccess(QQState result) {
                if (result != null) {
                    String state = result.getData().getValue();
                    if (TextUtils.isEmpty(state)){
                        return;
                    }
                    SPUtils.put(context,"one_phone_token",state);
                }
            }
        });
    }
    /**
     * 是否显示新手引导
     */
    public void setIsShowGuide() {
        HashMap<String, String> map = new HashMap<>();
        String type = "is_show_guide";
        // Requests whether the novice guide should be shown.
        map.put("type", type);
        String auth = EncryptUtil.MD5(AuthUtil.getAuth(map));
        map.put("auth", auth);
        DLRequestManger.Api(context).getQQState(map, new ResponseCallback<QQState>() {
            @Override
            public void onFail(String msg, int code) {
                
            }
            @Override
            public void onSuccess(QQState result) {
                if (result != null) {
                    String state = result.getData().getValue();
                    if (TextUtils.isEmpty(state)){
                        return;
                    }
                    // Only the value "1" turns the guide on; any other non-empty value turns it
                    // off, and an empty value leaves the setting as it was.
                    SPController.getInstance().setBooleanValue("key_enter_novice",state.equals("1"));
                }
            }
        });
    }

    /**埋点，带服务模式和页面分类*/
    public void setProductCodeAnalyas(String code,String defaultCode,String pageName,String mode,String pageTag){
        // Analytics event that carries the service mode and page category; an empty code is
        // replaced by defaultCode.
        Map<String, Object> map = new HashMap<>();
        map.put("productCode",TextUtils.isEmpty(code)?defaultCode:code);
        map.put("pagename",pageName);
        // The page category is the stored tab title under "home_tab_title" plus pageTag, so
        // pageTag "2" reads "home_tab_title2"; a missing title sends "".
        String tagType = SPController.getInstance().getString("home_tab_title"+pageTag,"");
        map.put("string_type",tagType);
        map.put("service_mode", mode);
        // Both overloads log under the same event name, "productCode", and differ only in the
        // fields they attach.
        DLAnalyUtil.putMap(context,"productCode",map);
    }

    /**埋点，带游戏分类*/
    public void setProductCodeAnalyas(String code,String pageName,String tagType){
        // Unlike the other overload, an empty code is sent as is, with no fallback.
        Map<String, Object> map = new HashMap<>();
        map.put("productCode",code);
        map.put("pagename",pageName);
        map.put("game_cate", tagType);
        DLAnalyUtil.putMap(context,"productCode",map);
    }

    public void setRequestUrlInfo(){
        // Delegates to DLTrunkApi with this manager's Context.
        DLTrunkApi.getInstance().setRequestUrlInfo(context);
    }

    /**获取所有的产品id*/
    public void getAllGameCodes(final BaseCallBack.OnUserAuthStateListener callBack) {
        HashMap<String, String> map = new HashMap<>();
        // An absent user name is sent as "", and the auth value is then computed over that empty
        // name.
        String user_name = (String) SPUtils.get(context,"user_name","");
        map.put("uname", user_name);
        String auth = EncryptUtil.MD5(AuthUtil.getAuth(map));
        map.put("auth", auth);

        DLRequestManger.Api(context).getAllProduct(map, new ResponseCallback<AllProduct>() {
            @Override
            public void onFail(String msg, int code) {
                callBack.onAllGameCodesCallBack(null);
            }

            @Override
            public void onSuccess(AllProduct result) {
                if (result != null) {
                    List<AllProduct.DataBean> data = result.getData();
                    // An empty product list, or one whose codes are all empty, reports null (no
                    // machine in use).
                    if (data != null && data.size()>0){
                        // Codes are gathered in the order free, pay, spare for each product,
                        // skipping empty ones and keeping duplicates; products {free "A", pay ""}
                        // and {free "B", pay "C"} give [A, B, C].
                        ArrayList<String> allproductCodes = new ArrayList();
                        for(int i=0; i<data.size(); i++) {
                            String product_code_free = data.get(i).getProduct_code_free();
                            String product_code_pay = data.get(i).getProduct_code_pay();
                            String product_code_spare = data.get(i).getProduct_code_spare();
                            if (!TextUtils.isEmpty(product_code_free)){
                                allproductCodes.add(product_code_free);
                            }
                            if (!TextUtils.isEmpty(product_code_pay)){
                                allproductCodes.add(product_code_pay);
                            }
                            if (!TextUtils.isEmpty(product_code_spare)){
                                allproductCodes.add(product_code_spare);
                            }
                        }

                        // Skips the status query when no product had any code.
                        if (!allproductCodes.isEmpty()) {
                            // Passes the manager's own Context field, not a caller's.
                            getServiceStatus(context, allproductCodes, new DLPcCallBack.MultipleServiceStatusCallBack() {
                                @Override
                                public void onResult(boolean isError, List<MultipleServiceStatus.DataBean> result) {
                                    // No machine in use (an empty or null list) reports null.
                                    if (result != null) {
                                        if (!result.isEmpty()) {
                                            //拿第一个产品code去请求游戏
                                            String product_code = result.get(0).getProductcode();
                                            // If that product code is empty, getGameByProduct
                                            // returns without calling back, so the listener
                                            // receives nothing in this case.
                                            getGameByProduct(callBack, product_code);
                                        } else {
                                            callBack.onAllGameCodesCallBack(null);
                                        }
                                    } else {
                                        callBack.onAllGameCodesCallBack(null);
                                    }
                                }
                            });
                        } else {
                            callBack.onAllGameCodesCallBack(null);
                        }
                    } else {
                        callBack.onAllGameCodesCallBack(null);
                    }
                } else {
                    callBack.onAllGameCodesCallBack(null);
                }

            }
        });

    }
    /**
     * 获取HMY使用的游戏信息
     * @param callBack
     */
    public void getHMYUseState(final BaseCallBack.OnUserAuthStateListener callBack){
        // Reports the user's current game through the auth-state listener, rebuilt as a GameBean
        // that carries only game_id and image_list.
        HashMap<String, String> map = new HashMap<>();
        String user_token = (String) SPUtils.get(context,"user_token","");
        // The stored user token, or "" when none is saved, is the only signed parameter.
        map.put("access_user_token", user_token);
        String auth = EncryptUtil.MD5(AuthUtil.getAuth(map));
        map.put("auth", auth);
        DLRequestManger.Api(context).getHMYUseState(map, new ResponseCallback<Game>() {
            @Override
            public void onFail(String msg, int code) {
                callBack.onHMYGameCodesCallBack(null);
            }

            @Override
            public void onSuccess(Game result) {
                if (result != null){
                    if (result.getData() != null){
                        // A new GameBean is built instead of passing the Game object, because this
                        // listener's callback receives a GameBean.
                        GameBean gameBean = new GameBean();
                        GameBean.DataBean data = new GameBean.DataBean();
                        data.setGame_id(result.getData().getGame_id());
                        data.setImage_list(result.getData().getImage_list());
                        gameBean.setData(data);
                        callBack.onHMYGameCodesCallBack(gameBean);
                    }else {
                        callBack.onHMYGameCodesCallBack(null);
                    }
                }else {
                    callBack.onHMYGameCodesCallBack(null);
                }
            }
        });
    }


    /**
     * Same request as the overload above, but the Game result is handed to the listener unchanged
     * whenever its data is present.
     */
    public void getHMYUseState(final BaseCallBack.OnHMYGameCodesCallBack callBack){
        HashMap<String, String> map = new HashMap<>();
        String user_token = (String) SPUtils.get(context,"user_token","");
        map.put("access_user_token", user_token);
        String auth = EncryptUtil.MD5(AuthUtil.getAuth(map));
        map.put("auth", auth);
        DLRequestManger.Api(context).getHMYUseState(map, new ResponseCallback<Game>() {
            @Override
            public void onFail(String msg, int code) {
                callBack.onHMYGameCodesCallBack(null);
            }

            @Override
            public void onSuccess(Game result) {
                if (result != null){
                    if (result.getData() != null){
                        callBack.onHMYGameCodesCallBack(result);
                    }else {
                        callBack.onHMYGameCodesCallBack(null);
                    }
                }else {
                    callBack.onHMYGameCodesCallBack(null);
                }
            }
        });
    }

    /**
     * 查询给定产品列表的服务状态
     */
    public void getServiceStatus(Context context,ArrayList<String> productCode, DLPcCallBack.MultipleServiceStatusCallBack mStatusCallBack) {
        // Turns off the SDK's loading indicator before the query; the SDK then calls
        // mStatusCallBack with the error flag and the status list.
        DLPcApi.getInstance().setShowLoading(false).getMultipleServiceStatus(context, productCode, mStatusCallBack);
    }

    /**
     * 根据产品code获取游戏
     * @param productCode
     */
    public void getGameByProduct(final BaseCallBack.OnUserAuthStateListener callback,String productCode){
        // An empty code returns at once without a request and without calling back.
        if (TextUtils.isEmpty(productCode)){
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("productCode", productCode);
        String user_name = (String) SPUtils.get(context,"user_name","");
        // Signs productCode and uname together, both added before "auth".
        map.put("uname", user_name);
        String auth = EncryptUtil.MD5(AuthUtil.getAuth(map));
        map.put("auth", auth);

        DLRequestManger.Api(context).getGameByProduct(map, new ResponseCallback<GameBean>() {
            @Override
            public void onFail(String msg, int code) {
                callback.onAllGameCodesCallBack(null);
            }

            @Override
            public void onSuccess(GameBean result) {
                if (result != null) {
                    // Any non-null response is forwarded as is, without checking its contents.
                    callback.onAllGameCodesCallBack(result);
                }else {
                    callback.onAllGameCodesCallBack(null);
                }
            }
        });
    }

    /**
     * 设置服务首次进入状态
     * @param isFirstEnter
     */
    public void setServiceEnterState(boolean isFirstEnter){
        // A pending "key_service_is_by_assisit" mark forces first-enter to true whatever
        // isFirstEnter says, and is cleared so it applies only once; with the mark set and
        // isFirstEnter false, true is stored.
        boolean isBy = (boolean) SPUtils.get(context,"key_service_is_by_assisit",false);
        if (isBy){
            ConfigFromApp.IS_FIRST_LOGIN = true;
            SPUtils.put(context,"key_service_is_first_enter",true);
            SPUtils.put(context,"key_service_is_by_assisit",false);
        }else {
            // Otherwise the in-memory ConfigFromApp.IS_FIRST_LOGIN and the stored
            // "key_service_is_first_enter" both take isFirstEnter, keeping the two in step.
            ConfigFromApp.IS_FIRST_LOGIN = isFirstEnter;
            SPUtils.put(context,"key_service_is_by_assisit",false);
            SPUtils.put(context,"key_service_is_first_enter",isFirstEnter);
        }
    }

    public void getIsMonthlyCard(){
        HashMap<String, String> map = new HashMap<>();
        // No request parameters, so the auth value is computed over an empty map.
        String auth = EncryptUtil.MD5(AuthUtil.getAuth(map));
        map.put("auth", auth);

        DLRequestManger.Api(context).getIsMonthlyCard(map, new ResponseCallback<Monthly>() {
            @Override
            public void onFail(String msg, int code) {

            }

            @Override
            public void onSuccess(Monthly result) {
                if (result != null){
                    // Stores the card flag as an int under "key_recharge_type".
                    SPController.getInstance().setIntValue("key_recharge_type", result.getData().getIsMonthlyCard());
                    //更新月卡状态
                    String json = GsonUtil.ToJsonString(result);
                    // The whole response is also cached as JSON under "app_channel_monthly", so
                    // cached readers see the full object, not just the flag.
                    ACache.getInstance().put("app_channel_monthly",json);

                }
            }
        });
    }
}
