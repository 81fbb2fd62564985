/*
 * Sends account-related reports and checks to the backend: the push registration id for a user, a
 * login report that retries on failure, and an activation-code check. Each request is a HashMap of
 * string fields. An "auth" value is added last, as an MD5 of AuthUtil.getAuth over the fields
 * already in the map. dologLogin reads the partner data and the stored user name, builds its
 * fields in doLogLoginParams and re-calls itself from its failure callback. The retry counter and
 * the reported-once flag live on the shared instance returned by getManger.
 */
package com.lornelia.netbar.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.chosen.cameraview.utils.DeviceUtil;
import com.lornelia.base.components.AppInfo;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.ActivationCodeRes;
import com.lornelia.netbar.bean.PartnerData;
import com.lornelia.netbar.bean.PushBean;
import com.lornelia.netbar.bean.Submit;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.obtaren.DLAnalyUtil;
import com.lornelia.netbar.utils.cache.ACache;
import com.lornelia.netbar.utils.cache.UserInfoCache;
import com.lornelia.netbar.utils.net.NetUtil;
import com.lornelia.netbar.utils.other.ApkInfoUtil;
import com.lornelia.netbar.utils.other.PartnerUtil;
import com.lornelia.netbar.utils.other.log.DLog;
import com.lornelia.netbar.utils.other.userstate.DLCallBack;
import com.lornelia.netbar.utils.other.userstate.DLTrunkApi;

import java.util.HashMap;

public class UserInfoApi {
    private Context context;
    private static UserInfoApi instance;
    /**
     * Counts failed login reports since the last success; dologLogin's callbacks raise it, reset
     * it on success and use it to stop retrying.
     */
    private int ifLoginFaile = 0;//记录登录上报失败次数
    /**
     * Set after the first successful login report, so the "login_log_success" analytics event is
     * sent at most once per instance.
     */
    private boolean ifUpload=false;//登录上报成功只上报一次

    public UserInfoApi(Context context) {
        this.context = context;

    }

    /**
     * Lazily creates one shared instance; the context given on the first call is kept, and
     * contexts passed on later calls are ignored.
     */
    public static UserInfoApi getManger(Context context){
        if (instance == null) instance = new UserInfoApi(context);
        return instance;
    }

    /**
     * 用户注册提交信息
     */
    public void submit(String uname) {
        PushBean pushBean = null;
        // Any exception while reading the cached push data is swallowed, leaving pushBean null so
        // the method returns below.
        try {
            pushBean = ACache.getPushBean();
        } catch (Exception e) {

        }
        if (pushBean == null) {
            Log.e("submit", "PushBean为空 ");
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        // The four fields are filled only when device, user name and push id are all non-empty.
        if (!TextUtils.isEmpty(pushBean.getDevice()) && !TextUtils.isEmpty(uname)&&!TextUtils.isEmpty(pushBean.getPushId())) {
            hashMap.put("type", "set_pushRegisterId");
            hashMap.put("uname", uname);
            hashMap.put("registrationId", pushBean.getPushId());
            hashMap.put("device", pushBean.getDevice());
            // "auth" is put after the other fields because it is computed from the map's current
            // contents.
            hashMap.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(hashMap)));
            DLog.d("push", "后台传递token" + pushBean.getPushId());
            DLog.d("push给后台的", hashMap.toString());
            Log.e("PUSH",""+pushBean.getPushId());
        }
        // Both outcomes are only logged; nothing is returned to the caller.
        DLRequestManger.Api(context).submitUserDeviceInfo(hashMap, new ResponseCallback<Submit>() {
            @Override
            public void onSuccess(Submit res) {
                Log.d("submit", "返回值" + res.getMessage());
                Log.e("submit", "设置成功");

            }

            @Override
            public void onFail(String err, int errCode) {
                Log.d("submit", "返回值" + err);
                Log.e("submit", "非法访问");

            }
        });
    }

    /**
     * 上报登录，失败时重试
     */
    public void dologLogin(final String type){
        PartnerData partnerDate = PartnerUtil.getPartnerData ( context );
        // Without partner data or a stored "user_name" the report is skipped entirely, with no
        // retry.
        if ( partnerDate == null ) {
            Log.d("logapi","PartnerDate=null");
            return;
        }
        String userName=(String)SPUtils.get(context,"user_name","");
        if (TextUtils.isEmpty(userName)){
            Log.d("logapi","userName=null");
            return;
        }
        // The parameters are rebuilt on every attempt, so each retry carries fresh network, VIP
        // and auth values.
        DLTrunkApi.getInstance ( ).UpLoginLog (doLogLoginParams(type,userName,partnerDate), new DLCallBack.UpLogLoginCallBack ( ) {
            @Override
            public void onSuccess(com.lornelia.netbar.bean.Log res) {
                Log.e("logapi","设置成功：重试次数"+ifLoginFaile);
                if (!ifUpload){
                    DLAnalyUtil.put ( context, "login_log_success", "login_result", "登录上报成功，重试次数：" + ifLoginFaile );
                }
                // Resetting here means a later failure sequence gets a full set of retries again.
                ifLoginFaile=0;
                ifUpload=true;
            }

            @Override
            public void onFail(String err) {
                ifLoginFaile++;
                Log.e("logapi","设置失败："+err);
                // The counter is raised before this check. Example: failures 1 through 10 each
                // call dologLogin again. The 11th consecutive failure makes the count 11 and
                // stops, so there are at most 11 attempts.
                if (ifLoginFaile <= 10) {
                    dologLogin(type);
                } else {
                    // ifLoginFaile-1 is the number of retries made. With the count at 11 this
                    // reports 10 retries after the first attempt.
                    DLAnalyUtil.put ( context, "login_log_fail", "login_result", "登录上报失败原因：" + err+"当前重试上报次数:"+(ifLoginFaile-1));
                }
            }
        } );
    }

    /**
     * 登录上报参数
     */
    private HashMap<String,String> doLogLoginParams(String type,String userName,PartnerData partnerDate){
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", type);
        hashMap.put("uname", userName);
        hashMap.put("mark", "1");
        hashMap.put("partner",partnerDate.getPartnalId());
        hashMap.put("channelcode", partnerDate.getChannelId ());
        // "1" when NetUtil.getNetType returns 1, "2" for every other value.
        hashMap.put("nstatus", NetUtil.getNetType ( DLApplication.getAppContext() )==1?"1":"2");
        hashMap.put("device", DeviceUtil.getDeviceModel() );
        hashMap.put("version", String.valueOf ( ApkInfoUtil.getVersionCode ( DLApplication.getAppContext(),
                DLApplication.getAppContext().getPackageName() ) ));
        // "udid" and "device_no" receive the same device id.
        hashMap.put("udid", com.lornelia.netbar.utils.MD5.AuthUtil.getDevice_IMEI_Id (DLApplication.getAppContext()) );
        hashMap.put ( "device_no",com.lornelia.netbar.utils.MD5.AuthUtil.getDevice_IMEI_Id (DLApplication.getAppContext()));
        hashMap.put ( "vip_status", UserInfoCache.isIsVip () ? "1" : "0" );
        hashMap.put ( "appkey", "YOUR_APP_KEY" );
        hashMap.put ( "oaid", com.lornelia.netbar.utils.MD5.AuthUtil.getOaid());
        // Must stay the last put so that every field above is included in the auth digest.
        hashMap.put ( "auth", com.lornelia.netbar.utils.MD5.EncryptUtil.MD5 ( com.lornelia.netbar.utils.MD5.AuthUtil.getAuth ( hashMap ) ) );
        return hashMap;
    }

    public void doAppAuthCheck(String et_text, final BaseCallBack.OnAppAuthCheckListener listener){
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("deviceInfo", CommonUtils.getDeviceModelName());
        hashMap.put("activationCode", et_text);
        // The auth digest covers only deviceInfo and activationCode, which are put before it.
        hashMap.put("auth", com.lornelia.netbar.utils.MD5.EncryptUtil.MD5(AuthUtil.getAuth(hashMap)));
        DLRequestManger.Api ( context ).openDubugMode ( hashMap, new ResponseCallback<ActivationCodeRes> ( ) {
            @Override
            public void onSuccess(ActivationCodeRes res) {
                // A response without data counts as failure, and the listener then gets the
                // server_err string instead of a result.
                if (res != null && res.getData () != null) {
                    listener.onAppAuthCheck ( true, res, "" );
                } else {
                    listener.onAppAuthCheck ( false, null, AppInfo.getContext ().getResources ().getString ( R.string.server_err ) );
                }
            }

            @Override
            public void onFail(String err, int errCode) {
                // Network or server failures pass the error text through unchanged, with a null
                // result.
                listener.onAppAuthCheck ( false, null,err);
            }
        } );
    }
}
