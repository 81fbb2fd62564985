package com.lornelia.netbar.ad;

import android.app.Activity;
import android.content.Context;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.AD;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.utils.DisplayUtil;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.GsonUtil;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.cache.ACache;
import com.lornelia.netbar.utils.cache.UserInfoCache;

import java.util.HashMap;
import java.util.List;

/**
 * Sends ad requests to the server and passes the results to caller callbacks. For some positions
 * it also caches the returned ads locally.
 */
public class AdManger {

    /**
     * Created lazily by getManger and then shared. Only the Context from the first call is kept.
     */
    private static AdManger accountManger;

    /**
     * 广告的显示位置
     */

    //首页广告轮播
    public static final String Ad_Position_Home = "2";
    //开机启动页
    public static final String Ad_Position_Splash = "1";
    //充值页-活动轮播
    public static final String Ad_Position_Home_Charge = "4";
    //连接页广告
    public static final String Ad_Position_Server = "3";
    //充值页-服务单
    public static final String Ad_Position_ServiceAD = "6";

    /**
     * 广告的类型
     */
    //首页广告Banner
    public static final String Ad_Type_HomeBanner = "1";

    //首页广告浮层
    public static final String Ad_Type_HomeFloat = "2";

    private Context context;

    public AdManger(Context context) {
        this.context = context;
    }


    /**
     * Every later call returns the same instance, whatever context is passed in. Splash requests
     * later cast this stored context to Activity.
     */
    public static AdManger getManger(Context context) {
        if (accountManger == null) {
            accountManger = new AdManger(context);
        }
        return accountManger;
    }

    /**
     * 广告
     */
    public void getAdInfo(String position, String ad_type, String type, final BaseCallBack.HomeCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("position", position);
        params.put("ad_type", ad_type);
        params.put("mark", Constant.mark + "");
        params.put("share_type", "1");
        params.put("visual_group", UserInfoCache.isIsVip() ? "1" : "2");// 1 vip  2 普通 此参数是为了看不同的广告位
        // The auth value is built from the map as filled at this point. Any parameter added after
        // this line is not seen by AuthUtil.getAuth.
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));
        DLRequestManger.Api(context).getAdInfo(params, new ResponseCallback<AD>() {

            @Override
            public void onSuccess(AD ad) {
                // For the splash position, KEY_AD_STATE stores whether a usable splash ad came
                // back. A null response, null data or an empty list stores false, and any
                // non-empty list stores true.
                if (Ad_Position_Splash.equals(position)) {
                    if (ad == null || ad.getData() == null || ad.getData().isEmpty()) {
                        SPUtils.put(context, "KEY_AD_STATE", false);
                    } else {
                        SPUtils.put(context, "KEY_AD_STATE", true);
                    }
                }
                // When ad is non-null but its data is null or empty, neither onAdResult nor onFail
                // is called. The caller gets no callback in that case.
                if (ad != null) {
                    List<AD.DataBean> data = ad.getData();
                    if (data != null && !data.isEmpty()) {
                        // The stored context is cast to Activity to read the window size, so
                        // splash requests need an Activity as the first context. The image is
                        // downloaded at full window width and height.
                        if (position.equals(Ad_Position_Splash)) {
                            //下载开机启动页
                            GlideUtils.downloadImg(context.getApplicationContext(), data.get(0).getAd_image(),
                                    DisplayUtil.getWindowWidth((Activity) context), DisplayUtil.getWindowHeight((Activity) context));
                            // Only the first ad is cached for the splash screen. It is cached as
                            // JSON under Splash_Ad_Key.
                            String JsonString = GsonUtil.ToJsonString(data.get(0));
                            ACache.getInstance().put("Splash_Ad_Key", JsonString);
                        }
                        // For the charge-page banner, again only the first entry is cached.
                        if (position.equals(Ad_Position_Home_Charge) && ad_type.equals(Ad_Type_HomeBanner)) {
                            //保存充值界面活动廣告
                            String JsonString = GsonUtil.ToJsonString(data.get(0));
                            ACache.getInstance().put("Home_Banner_Key", JsonString);
                        }
                        if (position.equals(Ad_Position_Home) && ad_type.equals(Ad_Type_HomeBanner)) {
                            //保存首页Banner廣告
                            String JsonString = GsonUtil.ToJsonString(data);
                            ACache.getInstance().put("Home_Banners_Key", JsonString);
                        }
                        // type is passed back unchanged, so one callback can tell which request
                        // this result belongs to.
                        callBack.onAdResult(type, data);
                    }
                } else{
                    callBack.onFail(context.getString(R.string.homedata_geterr));
                }
            }


            @Override
            public void onFail(String msg, int code) {
                // The server error code is dropped, and only the message reaches the caller.
                callBack.onFail(msg);
            }
        });
    }

    /**
     * Works like getAdInfo but adds sid to the request and caches nothing. Every outcome goes
     * through onServiceAdResult.
     */
    public void getServiceAd(String position, String ad_type, String sid, final BaseCallBack.ConnectServiceCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("position", position);
        params.put("ad_type", ad_type);
        params.put("mark", Constant.mark + "");
        params.put("sid", sid);
        params.put("share_type", "1");
        params.put("visual_group", UserInfoCache.isIsVip() ? "1" : "2");// 1 vip  2 普通 此参数是为了看不同的广告位
        // As in getAdInfo, sid is put before auth is computed, so it is included in the signed
        // map.
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));
        DLRequestManger.Api(context).getAdInfo(params, new ResponseCallback<AD>() {
            @Override
            public void onSuccess(AD ad) {
                // A null response, an empty list and a request failure all report null. The caller
                // therefore only needs a null check to tell "no ads" from a real result.
                if (ad != null) {
                    List<AD.DataBean> data = ad.getData();
                    if (data != null && !data.isEmpty()) {
                        callBack.onServiceAdResult(data);
                    } else {
                        callBack.onServiceAdResult(null);
                    }
                } else {
                    callBack.onServiceAdResult(null);
                }
            }

            @Override
            public void onFail(String msg, int code) {
                callBack.onServiceAdResult(null);
            }
        });
    }

}
