/*
 * Fetches ads for a screen position and routes them. Splash ads are preloaded and cached, home
 * dialog ads go straight to HomeActivity, and home and charge banners are posted as sticky events
 * for later subscribers. The single shared instance holds no state; every call builds and signs
 * its own request.
 */
package com.lornelia.netbar.module.ad;

import android.app.Activity;
import android.content.Context;

import com.lornelia.netbar.app.home.HomeActivity;
import com.lornelia.netbar.entities.Ad;
import com.lornelia.netbar.entities.MessageEvent;
import com.lornelia.netbar.network.DLHttpUtils;
import com.lornelia.netbar.network.exception.ApiException;
import com.lornelia.netbar.network.subsciber.CacheDataCallback;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.DisplayUtil;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.GsonUtil;
import com.lornelia.netbar.utils.cache.ACache;
import com.lornelia.netbar.utils.cache.UserInfoCache;
import com.lornelia.netbar.utils.encrypt.EncryptUtil;
import com.lornelia.netbar.utils.log.MLog;
import com.lornelia.netbar.widget.Toast.ToastUtils;
import com.lornelia.netbar.widget.loading.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AdManger {
    /**
     * Position codes sent as the position parameter; the response handler takes no action for
     * position 3.
     */
    public static final String Ad_Position_Splash = "1";
    public static final String Ad_Position_Home= "2";
    public static final String Ad_Position_Server= "3";
    public static final String Ad_Position_Home_Charge= "4";

    /**
     * ad_type codes; they only steer routing when position is the home position.
     */
    public static final String Ad_Type_HomeBanner= "1";
    public static final String Ad_Type_HomeDialog= "3";

    private AdManger(){ }
    private static AdManger adManger;
    public static AdManger getInstance(){
        if (adManger == null){
            synchronized (AdManger.class){
                if (adManger == null){
                    adManger  = new AdManger();
                }
            }
        }
        return  adManger;
    }

    /**
     * mContext must be an Activity for the splash position and a HomeActivity for the home dialog
     * type, since the success handler casts it.
     */
    public void getAdInfo(Context mContext, String position, String adType){
        HashMap<String, String> map = new HashMap<>();
        map.put("position", position);
        map.put("ad_type", adType);//1首页banner
        map.put("visual_group", UserInfoCache.isIsVip() ? "1" : "2");//1VIP，2普通，
        // auth is added last so it is computed over position, ad_type and visual_group.
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        DLHttpUtils.Api().ad(map, new CacheDataCallback<Ad>() {
            @Override
            public void onSuccess(Ad ad) {
                // The loading dialog is cancelled on every success, whether or not any ads came
                // back.
                LoadingDialog.cancel();

                // getData is cast to a raw List whose items are treated as Ad objects; a null or
                // empty list ends here with no event.
                List list = (List) ad.getData();
                if (list == null || list.isEmpty()){
                    return;
                }
                if (position.equals(Ad_Position_Splash)){
                    // Only the first splash ad is used: its image is downloaded at the window size
                    // and its JSON is cached under Splash_Ad_Key.
                    GlideUtils.downloadImg(mContext.getApplicationContext(), ((Ad) list.get(0)).getAd_image(), DisplayUtil.getWindowWidth((Activity) mContext), DisplayUtil.getWindowHeight((Activity) mContext));
                    String adJson = GsonUtil.ToJsonString(list.get(0));
                    ACache.getInstance().put("Splash_Ad_Key", adJson);
                }else if (position.equals(Ad_Position_Home)){
                    if (adType.equals(Ad_Type_HomeDialog)){
                        ((HomeActivity)mContext).showDialogBanner(list);
                    }else if (adType.equals(Ad_Type_HomeBanner)){
                        MLog.e("AdManger发送事件 "+ MessageEvent.EventCode.AdCode_HomeFragment);
                        EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.EventCode.AdCode_HomeFragment, list));
                    }

                }else if (position.equals(Ad_Position_Home_Charge)){
                    // For the charge position the ad type is not consulted.
                    EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.EventCode.AdCode_HomeChargeBanner,list));
                }
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }
}
