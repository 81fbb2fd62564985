/*
 * Runs the server side of the cloud-PC connect screen. It fetches service details, prices, ads and
 * game info. It connects or overnight-connects a service, and it exits, restarts, repairs or
 * resets the user's current container. Connect requests go straight to the provider SDK when
 * login_type is true; otherwise a VIP status check runs first. Every connect result ends in
 * doResult, which turns result codes into toasts, dialogs or the recharge page, and results reach
 * the screen only through the BaseCallBack listener each method receives. The instance keeps the
 * last productCode, the latest HintDialog, the logout hint text and a using flag, and it pairs its
 * own loading view across asynchronous callbacks.
 */
package com.lornelia.netbar.ui.activity.connect;

import android.content.Context;
import android.text.TextUtils;

import com.obtaren.ObtarenAgent;
import com.blankj.utilcode.util.StringUtils;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcProviderApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServiceData;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServicePrice;
import com.lornelia.cloudpcsdk.cloudpc.utils.loading.DlLoadingUtil;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.lornelia.dlbaselib.util.MyLog;
import com.lornelia.netbar.R;
import com.lornelia.netbar.account.GlobalSettingManager;
import com.lornelia.netbar.account.YunVipStatusApi;
import com.lornelia.netbar.ad.AdManger;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.ConnectState;
import com.lornelia.netbar.bean.Game;
import com.lornelia.netbar.bean.GameBean;
import com.lornelia.netbar.bean.GetVipStatusRes;
import com.lornelia.netbar.bean.ServiceDetail;
import com.lornelia.netbar.bean.UserAuth;
import com.lornelia.netbar.bean.UserServiceState;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.network.exception.ExceptionHandle;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.utils.GsonUtil;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.MD5.RandomUtils;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.obtaren.DLAnalyUtil;
import com.lornelia.netbar.utils.other.log.DLog;
import com.lornelia.netbar.utils.other.userstate.DLTrunkApi;
import com.lornelia.netbar.utils.other.userstate.GetUserServiceState;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;
import com.lornelia.netbar.widget.dialog.MessageDialog;
import com.lornelia.netbar.widget.dialog.userAuth.UserAuthDialog;
import com.lornelia.netbar.widget.dialog.userAuth.UserNotAuthDialog;
import com.lornelia.netbar.widget.floatball.FloatMananer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnectModel {

    /**
     * Only connectService and connectNeightService assign this. doResult and fixService read it,
     * so until a connect call is made it is null.
     */
    private String productCode;
    /**
     * Replaced each time restartService, doConnect or doTipRestart builds a dialog, so only the
     * most recent dialog is referenced.
     */
    private HintDialog mHintDialog;
    /**
     * Default prompt text for doHMYLogout. A non-empty server message overwrites it, and the new
     * text stays for later calls on the same instance.
     */
    private String hint = "您确定注销游戏吗";
    private Context context;
    /**
     * Shared by the two nested callbacks in checkIsUsing, which resets it to false at the start of
     * every check.
     */
    private boolean isHaveUsing = false;

    public ConnectModel(Context context) {
        this.context = context;
    }

    /**
     * Requests details for sid using the signed parameters from getServiceDetailParams. A
     * successful but null response is dropped, so the callback then gets neither onServiceResult
     * nor onfail.
     */
    public void getServiceDeatil(String sid, final BaseCallBack.ConnectServiceCallBack callBack) {

        DLRequestManger.Api(context).getServiceDetailInfo(getServiceDetailParams(sid), new ResponseCallback<ServiceDetail>() {
            @Override
            public void onSuccess(ServiceDetail response) {
                if (null != response) {
                    callBack.onServiceResult(response);
                }
            }

            @Override
            public void onFail(String msg, int code) {
                callBack.onfail(msg);
            }
        });
    }

    /**
     * Starts a session for productCode, and an empty code does nothing at all. When login_type is
     * true, the consume type is set to "0" and the SDK connects at once. Otherwise the VIP status
     * decides: 200 opens partner VIP first and connects only if that succeeds, 201 or 202 connect
     * directly, and any other status shows the server message or a generic error.
     */
    public void connectService(final String productCode, List<ServiceData> mServiceData, ServiceData.MainGameInfo mainGameInfo, boolean login_type) {
        if(!TextUtils.isEmpty(productCode)){
            // The consume type is set only on the direct path, so the VIP path keeps whatever
            // value DLBaseTag already holds.
            if(login_type) DLBaseTag.setConsume_type("0");
            // Stored before the asynchronous call so that doResult can log the product code when
            // the SDK answers.
            this.productCode = productCode;
            if(login_type){
                // The SDK's own loading display is switched off here, so this class's startLoading
                // and stopLoading drive the loading view instead.
                DLPcProviderApi.getInstance().setShowLoading(false).connectService(context, productCode,mServiceData,mainGameInfo, new DLPcCallBack.ConnectServiceCallBack() {
                    @Override
                    public void onResult(boolean b, int i, String s) {
                        doResult(b,i,s);
                    }
                });
            }else{
                new YunVipStatusApi().getYunVipStatus(context,new BaseCallBack.OnPostListener<GetVipStatusRes>() {
                    @Override
                    public void onResult(boolean b, GetVipStatusRes res) {
                        // A null response counts as a server error, whatever the success flag
                        // says.
                        if (res==null){
                            stopLoading();
                            toast(context.getString(R.string.server_err));
                            return;
                        }
                        if (b){
                            // Example: status 200 goes through partnerOpenVipStatus before
                            // connecting, while 201 or 202 skip that step and connect straight
                            // away.
                            if (res.getStatus() == 200){
                                DLPcProviderApi.getInstance().partnerOpenVipStatus(context, new DLPcCallBack.OpenPartnerVipCallBack() {
                                    @Override
                                    public void onResult(boolean b, String s) {
                                        if(b){
                                            DLPcProviderApi.getInstance().setShowLoading(false).connectService(context, productCode,mServiceData,mainGameInfo, new DLPcCallBack.ConnectServiceCallBack() {
                                                @Override
                                                public void onResult(boolean b, int i, String s) {
                                                    doResult(b,i,s);
                                                }
                                            });
                                        }else{
                                            // Both the SDK loading dialog and this class's loading
                                            // view are dismissed, since either one may be showing.
                                            DlLoadingUtil.generate(context).dismiss();
                                            stopLoading();
                                            if (TextUtils.isEmpty(s)){
                                                toast(context.getString(R.string.server_err));
                                            }else if(s.contains("JSON")||s.contains("at line")){
                                                toast(context.getString(R.string.server_err));
                                            }else{
                                                toast(s);
                                            }
                                        }
                                    }
                                });
                            }else if(res.getStatus() == 201||res.getStatus() == 202){
                                DLPcProviderApi.getInstance().setShowLoading(false).connectService(context, productCode,mServiceData,mainGameInfo, new DLPcCallBack.ConnectServiceCallBack() {
                                    @Override
                                    public void onResult(boolean b, int i, String s) {
                                        doResult(b,i,s);
                                    }
                                });
                            }else{
                                // Any other status from a successful check ends the attempt, and
                                // the server's message is preferred over the generic error.
                                DlLoadingUtil.generate(context).dismiss();
                                stopLoading();
                                if (!TextUtils.isEmpty(res.getMessage())){
                                    toast(res.getMessage());
                                }else{
                                    toast(context.getString(R.string.server_err));
                                }

                            }
                        }else{
                            // A false flag means the status request itself failed; the response
                            // message is shown if there is one.
                            stopLoading();
                            if (!TextUtils.isEmpty(res.getMessage())){
                                toast(res.getMessage());
                            }else{
                                toast(context.getString(R.string.server_err));
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Loads the ad for sid with the fixed arguments "6" and "1". The callback goes to AdManger
     * unchanged, so results never pass through this class.
     */
    public void getServiceAd(String sid, BaseCallBack.ConnectServiceCallBack back) {
        AdManger.getManger(context).getServiceAd("6", "1", sid, back);
    }

    /**
     * Asks for confirmation, then restarts the first container in usingService. Only button 2
     * acts, and a null or empty list makes that button do nothing. The outcome reaches the
     * callback as operation type 3, and the SDK message is toasted whether the restart succeeds or
     * fails.
     */
    public void restartService(List<MultipleServiceStatus.DataBean> usingService, BaseCallBack.ConnectServiceCallBack callBack) {

        mHintDialog = new HintDialog(context);
        mHintDialog.setBtnName(context.getString(R.string.click_wrong), context.getString(R.string.exit_login));
        mHintDialog.setHint(context.getString(R.string.exit_restart));
        mHintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int btnId) {
                switch (btnId) {
                    case 2:
                        if (null == usingService || usingService.isEmpty()) {
                            return;
                        }
                        // Only the first entry is used. Its container id and its integer c_type,
                        // sent as decimal text, identify it to the SDK.
                        MultipleServiceStatus.DataBean data = usingService.get(0);
                        int platform = data.getC_type();
                        String dockerId = data.getCid();
                        DLPcApi.getInstance().restart(context, dockerId, platform + "", new DLPcCallBack.RestartCallBack() {
                            @Override
                            public void onResult(boolean b, String s) {
                                DLog.d("lmmconnect"," b is " +b + " s is"+s);
                                if (b){
                                    toast(s);
                                    callBack.onOperationResult(true, 3);
                                }else{
                                    callBack.onOperationResult(false, 3);
                                    toast(s);
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
        mHintDialog.show();
    }

    /**
     * Logs a logout event, shows the loading view, then exits the first container in usingService.
     * The callback receives the SDK's success flag together with the caller's own type value.
     */
    public void exitService(List<MultipleServiceStatus.DataBean> usingService, final int type, final BaseCallBack.ConnectServiceCallBack callBack) {
        Map<String,Object> map = new HashMap<>();
        map.put("service_logout_event_position","1");
        ObtarenAgent.track(AppInfo.getContext(),"service_logout",map);
        startLoading();
        // A null or empty list shows a fixed toast and returns before any SDK call, so the
        // callback is never invoked.
        if (null == usingService || usingService.isEmpty()) {
            toast("UsingService is null");
            return;
        }
        MultipleServiceStatus.DataBean dataBean = usingService.get(0);
        int platform = dataBean.getC_type();
        String dockerId = dataBean.getCid();
        DLPcApi.getInstance().setShowLoading(false).exitService(context, dockerId, platform + "", new DLPcCallBack.ExitServiceCallBack() {
            @Override
            public void onResult(boolean b, String s) {
                stopLoading();
                if(b){
                    callBack.onOperationResult(true, type);
                }else{
                    callBack.onOperationResult(false, type);
                }
            }
        });
    }

    /**
     * Repairs the first container. It records repair analytics, then resets the service. On
     * success it shows the finish dialog from doConnect, and on failure it offers a restart
     * through doTipRestart. The list must hold at least one entry, because get(0) runs before any
     * check.
     */
    public void fixService(Context context, List<MultipleServiceStatus.DataBean> usingService, final int type, final BaseCallBack.ConnectServiceCallBack callBack) {
        MultipleServiceStatus.DataBean data = usingService.get(0);
        // String.valueOf on an int never gives an empty string, so only the dockerId half of the
        // check below can fail.
        String platform = String.valueOf(data.getC_type());

        String dockerId = data.getCid();
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("product_code",data.getProductcode());
        // The server IP and IDC are read from preferences keyed by the stored productCode plus
        // fixed suffixes, not by this container's own product code.
        map.put("zswk_serverIp", SPController.getInstance().getString( productCode+"sdk_connect_ip",""));
        map.put("zswk_idc",SPController.getInstance().getString( productCode+"sdk_connect_sid",""));
        DLAnalyUtil.putMap(context,"repair",map);
        // Without a container id, only the analytics record above happens; no loading view, no
        // reset and no callback.
        if (!TextUtils.isEmpty(dockerId) && !TextUtils.isEmpty(platform)) {
            startLoading();
            //重置服务
            DLPcApi.getInstance().resetService(AppInfo.getContext(),  dockerId,new DLPcCallBack.ResetCallBack() {
                @Override
                public void onResult(boolean b, String s) {
                    stopLoading();
                    if (b) { //修复成功
                        doConnect(context, type, callBack);
                    } else { //修复失败
                        doTipRestart(usingService, callBack);
                    }
                }
            });
            // This event is logged as soon as the reset is requested, before its result arrives.
            MobclickAgent.onEvent(context,"XF_01");
        }
    }

    /**
     * Overnight version of connectService. It follows the same VIP branching but calls
     * overNightService, always sets the consume type to "0", and shows the loading view before
     * anything else, so every failure branch dismisses it.
     */
    public void connectNeightService(final String productCode, List<ServiceData> mServiceData, ServiceData.MainGameInfo mainGameInfo, boolean login_type) {
        if(!TextUtils.isEmpty(productCode)){
            this.productCode = productCode;
            DLBaseTag.setConsume_type("0");
            startLoading();
            if(login_type){
                DLPcProviderApi.getInstance().setShowLoading(false).overNightService(context, productCode,mServiceData,mainGameInfo, new DLPcCallBack.ConnectServiceCallBack() {
                    @Override
                    public void onResult(boolean b, int i, String s) {
                        doResult(b,i,s);
                    }
                });
            }else{
                new YunVipStatusApi().getYunVipStatus(context,new BaseCallBack.OnPostListener<GetVipStatusRes>() {
                    @Override
                    public void onResult(boolean b, GetVipStatusRes res) {
                        if (res==null){
                            toast(context.getString(R.string.server_err));
                            stopLoading();
                            return;
                        }
                        if (b){
                            if (res.getStatus() == 200){
                                DLPcProviderApi.getInstance().setShowLoading(false).partnerOpenVipStatus(context, new DLPcCallBack.OpenPartnerVipCallBack() {
                                    @Override
                                    public void onResult(boolean b, String s) {
                                        if(b){
                                            DLPcProviderApi.getInstance().setShowLoading(false).overNightService(context, productCode,mServiceData,mainGameInfo, new DLPcCallBack.ConnectServiceCallBack() {
                                                @Override
                                                public void onResult(boolean b, int i, String s) {
                                                    doResult(b,i,s);
                                                }
                                            });
                                        }else{
                                            // Unlike connectService, any non-empty message is
                                            // toasted exactly as received, with no filtering of
                                            // parse-error text.
                                            if (TextUtils.isEmpty(s)){
                                                stopLoading();
                                                toast(context.getString(R.string.server_err));
                                            }else{
                                                stopLoading();
                                                toast(s);
                                            }

                                        }
                                    }
                                });
                            }else if(res.getStatus() == 201||res.getStatus() == 202){
                                DLPcProviderApi.getInstance().setShowLoading(false).overNightService(context, productCode,mServiceData,mainGameInfo, new DLPcCallBack.ConnectServiceCallBack() {
                                    @Override
                                    public void onResult(boolean b, int i, String s) {
                                        doResult(b,i,s);
                                    }
                                });
                            }else{
                                stopLoading();
                                if (!TextUtils.isEmpty(res.getMessage())){
                                    toast(res.getMessage());
                                }else{
                                    toast(context.getString(R.string.server_err));
                                }

                            }
                        }else{
                            stopLoading();
                            if (!TextUtils.isEmpty(res.getMessage())){
                                toast(res.getMessage());
                            }else{
                                toast(context.getString(R.string.server_err));
                            }
                        }
                    }
                });
            }
            }

    }

    /**
     * Resets the first container and reports the SDK flag as operation type 4. A null or empty
     * list reports failure and shows a toast without calling the SDK.
     */
    public void resetNetghtService(List<MultipleServiceStatus.DataBean> usingService, final BaseCallBack.ConnectServiceCallBack callBack) {
        if (null == usingService || usingService.isEmpty()) {
            callBack.onOperationResult(false, 4);
            stopLoading();
            toast(context.getString(R.string.reset_fail));
            return;
        }
        startLoading();
        MultipleServiceStatus.DataBean data = usingService.get(0);
        String dockerId = data.getCid();
        // The SDK's message is ignored; only the success flag reaches the caller.
        DLPcApi.getInstance().setShowLoading(false).resetService(context, dockerId, new DLPcCallBack.GetChangeServiceCallBack() {
            @Override
            public void onResult(boolean b, String s) {
                callBack.onOperationResult(b, 4);
                stopLoading();
            }
        });
    }

    /**
     * Handles every connect and overnight result. On success it hides the float ball, clears
     * loading and logs the product code; code 301 then shows the loading view again and 303 hides
     * it. On failure, the listed codes map to a toast, token invalidation, a recharge prompt or
     * page, or only a log line, and unlisted codes do nothing further.
     */
    public void doResult(boolean b, int code, String s){
        if (b) {
            FloatMananer.hide();
            stopLoading();
            Map<String,Object> map = new HashMap<>();
            // Concatenating with "" turns a null productCode into the text "null" instead of
            // throwing.
            map.put("productCode",productCode+"");
            ObtarenAgent.track(AppInfo.getContext(),"productCode",map);

            switch (code) {
                case 301:
                    startLoading();
                    break;
                case 303:
                    stopLoading();
                    break;
            }
        } else {
            // Code 250 is the only failure that leaves the loading view showing, and no case below
            // handles it.
            if (code != 250) stopLoading();
            switch (code) {
                case 230://sdk token失效
                    toast(context.getString(R.string.sdk_token_Invalid));
                    // The token-expired toast is shown before the shared invalid-token handling
                    // runs.
                    ExceptionHandle.tokenInvalid();
                    break;
                case 210://余额不足

                    // A server message replaces the default balance text; only a null or empty s
                    // falls back to it. Example: code 210 with an empty s shows the
                    // insufficient-balance string, and pressing button 2 logs the event and opens
                    // the recharge page.
                    String hintText = TextUtils.isEmpty(s) ? context.getString(R.string.insufficient_balance) : s;

                    HintDialog dialog = new HintDialog(context);
                    dialog.setBtnName(context.getString(R.string.dl_action_cancel), context.getString(R.string.to_recharge));
                    dialog.setHint(hintText);
                    dialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                        @Override
                        public void onHintBtnClicked(int btnId) {
                            switch (btnId) {
                                case 2:
                                    Map<String,Object> map = new HashMap<>();
                                    map.put("CE_event_position","2");
                                    map.put("pagename",StringUtils.getString(R.string.member_charge));
                                    ObtarenAgent.track(AppInfo.getContext(),"tab_CE_button",map);

                                    WebViewActivity.startActivity(context, context.getString(R.string.member_charge), Constant.Url.RECHARGE_URL,false);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    dialog.show();

                    break;
                case 241://排队中
                    DLog.e("排队中");
                    break;
                case 240://进入排队
                    DLog.e("进入排队");
                    break;
                // Codes 220 and 221 share one network-error toast.
                case 220:
                case 221:
                    toast(context.getString(R.string.net_err));
                    break;
                case 280://打开充值页面
                    // Unlike 210, code 280 opens the recharge page directly, with no prompt.
                    WebViewActivity.startActivity(context, context.getString(R.string.member_charge), Constant.Url.RECHARGE_URL,false);
                    break;
                case 302:
                    stopLoading();
                    break;
                case 304:
                    toast(s);
                    stopLoading();
                    break;
                // Code 270 also dismisses the SDK loading dialog, since the earlier stopLoading
                // only closes this class's loading view.
                case 270:
                    toast(s);
                    DlLoadingUtil.generate(context).dismiss();
                    break;
                default:
                    break;
            }

        }


    }


    /**
     * Always uses the context given to the constructor, even in methods that take their own
     * context parameter.
     */
    private void toast(String message) {
        DLToast.getInsance(context).toast(message);
    }

    /**
     * Asks for the status of several container ids in one request. The SDK callback is passed
     * through unchanged, so this class never sees the result.
     */
    public void getServiceStatus(Context context, ArrayList<String> cids, DLPcCallBack.MultipleServiceStatusCallBack callBack) {
        DLPcApi.getInstance().setShowLoading(false).getMultipleServiceStatus(context, cids, callBack);
    }

    /**
     * Fetches prices for ids and hands them back together with the given serviceDetail so the
     * caller can pair the two. A failure or a null price is dropped without any callback.
     */
    public void getServicePrice(final ServiceDetail serviceDetail, List<String> ids, final BaseCallBack.ConnectServiceCallBack callBack) {
        DLRequestManger.Api(context).doGetServicePrice(context, ids, new DLPcCallBack.PriceCallBack() {
            @Override
            public void onResult(boolean b, ServicePrice servicePrice) {
                if (b && null != servicePrice) {
                    callBack.onSetServicePrice(serviceDetail, servicePrice);
                }
            }
        });
    }

    /**
     * Shows the repair-finished dialog. Confirming with button 2 stores the current time in
     * milliseconds under key_last_fixed_service_time and reports success for type; cancelling
     * reports nothing.
     */
    public void doConnect(final Context context, final int type, final BaseCallBack.ConnectServiceCallBack callBack) {
        mHintDialog = new HintDialog(context);
        mHintDialog.setBtnName(context.getString(R.string.click_wrong), context.getString(R.string.connect_service_button));
        mHintDialog.setHint(context.getString(R.string.tip_fix_service_finish));
        mHintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int btnId) {
                switch (btnId) {
                    case 2:
                        SPController.getInstance().setStringValue("key_last_fixed_service_time", String.valueOf(System.currentTimeMillis()));
                        callBack.onOperationResult(true, type);
                        break;
                    default:
                        break;
                }
            }
        });
        mHintDialog.show();
    }

    /**
     * Shown when a repair fails. Confirming leads into restartService, which opens its own
     * confirmation before restarting, so the user confirms twice.
     */
    public void doTipRestart(final List<MultipleServiceStatus.DataBean> usingService, final BaseCallBack.ConnectServiceCallBack callBack) {
        mHintDialog = new HintDialog(context);
        mHintDialog.setBtnName(context.getString(R.string.click_wrong), context.getString(R.string.exit_login));
        mHintDialog.setHint(context.getString(R.string.tip_fixing_error));
        mHintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int btnId) {
                switch (btnId) {
                    case 2:
                        restartService(usingService, callBack);
                        break;
                    default:
                        break;
                }
            }
        });
        mHintDialog.show();
    }

    /**
     * 获取用户的服务使用情况
     * */
    public void getUserServiceState(final String productCode, final BaseCallBack.ConnectServiceCallBack callBack){
        // Auth is computed while the map holds only productCode and uname, so the signature covers
        // just those two fields.
        HashMap<String,String> dataMap = new HashMap<>();
        dataMap.put("productCode",productCode);
        dataMap.put("uname",(String) SPUtils.get(context, "user_name",""));
        dataMap.put("auth",EncryptUtil.MD5(AuthUtil.getAuth(dataMap)));

        HashMap<String,String> params = new HashMap<>();
        params.put("en_w",EncryptUtil.MD5("AES2"));
        // The signed map is sent only as AES-encrypted JSON inside data; its fields are not sent
        // separately.
        params.put("data",EncryptUtil.encryptAES(GsonUtil.ToJsonString(dataMap),"totalControlSecret"));

        DLTrunkApi.getInstance().getUserServiceState(params, new GetUserServiceState() {
            @Override
            public void onResult(UserServiceState result) {
                // A null result or a null callback only writes a log line. Because onFail below is
                // empty, a failed request gives the caller no signal.
                if (null != result && null != callBack){
                    callBack.setUserServiceState(result);
                }else {
                    MyLog.d("well_lmm","userServiceState is null");
                }
            }

            @Override
            public void onFail(String msg) {

            }


        });

    }

    /**
     * 获取游戏信息
     * */
    public void getGameInfo(String gameId, final BaseCallBack.OnGameInfoCallBack callBack){
        // is_v3 is always "1". Auth is added last so that the three fields before it are covered
        // by the signature.
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", gameId);
        params.put("is_v3","1");
        params.put("uname", (String) SPUtils.get(context, "user_name", ""));
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));
        DLRequestManger.Api(context).getGameInfo(params, new ResponseCallback<Game>() {
            @Override
            public void onSuccess(Game response) {
                callBack.onGameResult(response);
            }

            @Override
            public void onFail(String msg, int code) {
                // A failure is reported as a null game, so onGameResult must accept null.
                callBack.onGameResult(null);
            }
        });

    }

    /**
     * Builds signed detail parameters. type is always "3", and a new 40-character random
     * letter-and-digit nonce is added before auth, so repeated calls for the same sid normally
     * sign different inputs.
     */
    private HashMap getServiceDetailParams(String sid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", sid);
        params.put("type", "3");
        params.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));
        return params;
    }

    /**
     * Calls are not counted, so a single stopLoading closes the view no matter how many
     * startLoading calls came before it.
     */
    private void startLoading() {
        LoadingViewUtil.generate(context).show();
    }

    private void stopLoading() {
        LoadingViewUtil.generate(context).dismiss();
    }

    /**
     * 检查用户是否正在游玩该游戏
     * */
    public void checkMobileEnsure(String productCode, final BaseCallBack.ConnectServiceCallBack callBack){
        // The productCode argument is sent as game_id together with the stored user token. Success
        // passes the whole response to the callback, and failure passes only the message.
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", productCode);
        params.put("access_user_token", (String) SPUtils.get(context, "user_token", ""));
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));
        DLRequestManger.Api(context).checkUserIsPlay(params, new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                callBack.onMobileEnsureResult(response);
            }

            @Override
            public void onFail(String msg, int code) {
                callBack.onMobileEnsureFail(msg);
            }
        });
    }

    /**
     * HMY 的登出操作
     * */
    public void doHMYLogout(final BaseCallBack.ConnectServiceCallBack callBack){
        // Logout happens in two steps. The first request fetches only the prompt text and a
        // status: status 202 reports success at once with no dialog, and anything else opens a
        // confirmation dialog whose button 2 sends the real logout request.
        startLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_user_token", (String) SPUtils.get(context, "user_token", ""));
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));
        DLRequestManger.Api(context).getHMYLogoutHint(params, new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                stopLoading();
                if (null != response){
                    if (!TextUtils.isEmpty(response.getMessage())){
                        // Saved to the field, so a later call that gets no server message shows
                        // this text instead of the default.
                        hint = response.getMessage();
                    }
                    if (response.getStatus() == 202){//直接退出
                        callBack.onOperationResult(true,1);
                        return;
                    }
                }
                // Also reached when the response is null; the dialog then shows whatever hint is
                // currently stored.
                MessageDialog hintDialog = new MessageDialog(context);
                hintDialog.setHint(hint);
                hintDialog.setBtnName(StringUtils.getString(R.string.cancel),StringUtils.getString(R.string.ok));
                hintDialog.setOnHintBtnClickedListener(new MessageDialog.OnHintBtnClickedListener() {
                    @Override
                    public void onHintBtnClicked(int btnId) {
                        // Any button other than 2 just closes the dialog, without a callback.
                        if (btnId != 2){
                            hintDialog.dismiss();
                            return;
                        }
                        startLoading();
                        // The same params map, with its auth already computed, is reused for the
                        // logout request.
                        DLRequestManger.Api(context).doHMYLogout(params, new ResponseCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse response) {
                                stopLoading();
                                // Only status 200 counts as success. A null response produces no
                                // callback, though the loading view is already hidden.
                                if (null != response){
                                    if (response.getStatus() == 200){
                                        callBack.onOperationResult(true,1);
                                    }else {
                                        callBack.onOperationResult(false,1);
                                    }
                                }

                            }

                            @Override
                            public void onFail(String msg, int code) {
                                stopLoading();
                                toast(msg);
                                callBack.onOperationResult(false,1);
                            }
                        });
                    }
                });
                hintDialog.show();
            }

            @Override
            public void onFail(String msg, int code) {
                // A failed prompt request only hides the loading view, with no toast and no
                // callback.
                stopLoading();
            }
        });
    }

    /**
     * 获取用户当前的服务使用状态
     * */
    public void getServiceUsingState(BaseCallBack.OnServiceUsingState listener){
        // Checks real-name and age status first. Code 200 continues to checkIsUsing, 201 shows the
        // auth dialog and reports the age limit, and 202 shows the not-authenticated dialog. Only
        // the 201 path notifies the listener right away.
        startLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_user_token", (String) SPUtils.get(context, "user_token", ""));
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));
        DLRequestManger.Api(context).checkUnderAge(params, new ResponseCallback<ConnectState>() {
            @Override
            public void onSuccess(ConnectState response) {
                //判断实名认证，年龄限制状态

                if(200 == response.getData().getCode()){
                    checkIsUsing(listener);
                }
                // These are separate ifs, but they all compare the same code, so at most one of
                // them can match.
                if(201 == response.getData().getCode()){
                    stopLoading();
                    new UserAuthDialog(context).show();
                    listener.OnAgeLimitState(true);
                }
                if(202 == response.getData().getCode()){
                    stopLoading();
                    new UserNotAuthDialog(context).show();
                }
            }

            @Override
            public void onFail(String msg, int code) {
                stopLoading();
                toast(msg);
            }
        });
    }

    /**
     * 检测服务是否使用中
     * */
    private void checkIsUsing(BaseCallBack.OnServiceUsingState listener) {
        // Reset first, because the field keeps its value from any earlier check on this instance.
        isHaveUsing = false;
        // Runs two lookups one after the other. Data from either one sets the flag, and the
        // listener is told only after both have answered. Example: data from the first lookup and
        // null from the second gives true; null from both gives false.
        GlobalSettingManager.getManger(context).getAllGameCodes(new BaseCallBack.OnUserAuthStateListener() {
            @Override
            public void onResult(UserAuth.DataBean bean) {

            }

            @Override
            public void onAllGameCodesCallBack(GameBean bean) {
                if (null != bean && null != bean.getData()){
                    isHaveUsing = true;
                }
                // Started inside the first callback so that the listener gets exactly one call
                // that combines both results.
                GlobalSettingManager.getManger(context).getHMYUseState(new BaseCallBack.OnHMYGameCodesCallBack() {
                    @Override
                    public void onHMYGameCodesCallBack(Game bean) {
                        if (null != bean && null != bean.getData()){
                            isHaveUsing = true;
                        }
                        listener.OnServiceUsingState(isHaveUsing);
                    }
                });

            }

            @Override
            public void onHMYGameCodesCallBack(GameBean bean) {

            }
        });
    }

    /**
     * 收藏or取消收藏
     * */
    public void setFavoriteState(final String type, String productCode,final BaseCallBack.ConnectServiceCallBack callBack){
        // type is sent as is_del and returned to the callback unchanged, so the caller can tell
        // which action a result belongs to. On success, the response body is ignored.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_user_token", (String) SPUtils.get(context, "user_token", ""));
        params.put("is_del",type);
        params.put("game_id", productCode);
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));
        DLRequestManger.Api(context).setFavorite(params, new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                callBack.onFavoriteResult(true,type);
            }

            @Override
            public void onFail(String msg, int code) {
                callBack.onFavoriteResult(false,type);
            }
        });
    }


}
