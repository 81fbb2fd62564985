/*
 * Runs the connect screen's server actions. It checks the network, the stored login token and the
 * forced-update flag, then hands server detail, status, price, connect, restart, fix and exit
 * requests to a ConnectModel, whose results arrive through the ConnectServiceCallBack given at
 * construction. Connecting is a chain: an occupancy check through getServiceUsingState, an
 * optional IDC selection or rollback through DLTestServerApi, the signed ensured-type request, and
 * finally cModel.connectService. The instance holds the selected IDC data between calls, and both
 * getEnsuredType and the status lookup overwrite DLBaseTag's consume type.
 */
package com.lornelia.netbar.ui.activity.connect;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.cloudpc.api.DLTestServerApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnSimpleListener;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServiceData;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.lornelia.netbar.R;
import com.lornelia.netbar.account.AccountManger;
import com.lornelia.netbar.account.GlobalSettingManager;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.AccountDB;
import com.lornelia.netbar.bean.EnsureData;
import com.lornelia.netbar.bean.Game;
import com.lornelia.netbar.bean.Monthly;
import com.lornelia.netbar.bean.ServiceDetail;
import com.lornelia.netbar.bean.UserInfo;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.network.exception.ExceptionHandle;
import com.lornelia.netbar.ui.activity.MobileGameStreamActivity.MobileGameStreamActivity;
import com.lornelia.netbar.ui.activity.connect.v3.ConnectActivity;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.cache.ACache;
import com.lornelia.netbar.utils.datebase.SQLIteManager;
import com.lornelia.netbar.utils.net.NetUtil;
import com.lornelia.netbar.utils.other.log.DLog;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;
import com.lornelia.netbar.widget.dialog.MessageDialog;
import com.lornelia.netbar.widget.dialog.yebuzu.MonthlyNotEnoughDialog;
import com.lornelia.netbar.widget.dialog.yebuzu.WangbiNotEnoughDialog;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConnectPresent {

    /**
     * Used for string resources, SharedPreferences reads, toasts, loading views, dialogs and
     * starting activities, so it must be able to host dialogs.
     */
    private Context context;
    /**
     * Performs the server requests; most public actions end in a call on this model.
     */
    private ConnectModel cModel ;
    /**
     * Receives model results. It stays null with the one-argument constructor, so methods that
     * pass or call it, such as setFavoriteState, need the two-argument constructor.
     */
    private BaseCallBack.ConnectServiceCallBack connectServiceCallBack;
    private DLTestServerApi dlTestServerApi;
    private boolean isNeedSetIdcInfo = false;
    /**
     * When non-null, connectService applies this IDC through doSetSelectedIdc before the
     * ensured-type step. When null, it takes the rollback check instead.
     */
    private SelectedIdcData selectedIdcData;
    /**
     * Operation codes passed to the model so results can be told apart: EXITSERVICE goes with
     * exitService and FIXSERVICE with fixService.
     */
    public static final int EXITSERVICE = 1;
    public static final int RESTARTSERVICE = 3;
    public static final int FIXSERVICE = 2;
    public static final int RESEATSERVICE = 4;

    /**
     * Leaves connectServiceCallBack null, so model calls that take the member callback receive
     * null.
     */
    public ConnectPresent(Context context) {
        this.context = context;
        cModel = new ConnectModel(context);
        dlTestServerApi = new DLTestServerApi();
    }

    public ConnectPresent(Context context, BaseCallBack.ConnectServiceCallBack connectServiceCallBack) {
        this.context = context;
        this.connectServiceCallBack = connectServiceCallBack;
        dlTestServerApi = new DLTestServerApi();
        cModel = new ConnectModel(context);

    }


    /**
     * 获取服务器详情
     */
    public void getServiceDeatil(String gameid) {
        // The empty-id check comes first, so a missing id gets its own message even when offline.
        if (TextUtils.isEmpty(gameid)) {
            toast(context.getString(R.string.get_sid_err));
            return;
        } else if (!NetUtil.isNetAvailable(context)) {
            toast(context.getString(R.string.no_net));
            return;
        }
        // Detail and announcement are requested back to back without waiting, and both report to
        // the same callback in whatever order they return.
        cModel.getServiceDeatil(gameid, connectServiceCallBack);
        getServiceAd(gameid);

    }

    /**
     * 获取服务器公告
     */
    public void getServiceAd(String gameid) {
        cModel.getServiceAd(gameid, connectServiceCallBack);
    }

    public void setNeedSetIdcInfo(boolean needSetIdcInfo) {
        isNeedSetIdcInfo = needSetIdcInfo;
    }

    /**
     * Stores the IDC that the next connectService applies. Passing null sends the next connect
     * through the rollback check instead.
     */
    public void setSelectedIdcData(SelectedIdcData selectedIdcData) {
        this.selectedIdcData = selectedIdcData;
    }

    /**
     * 连接服务器
     */
    public void connectService(final String pCode, final List<ServiceData> mServiceData, final ServiceData.MainGameInfo mainGameInfo, final String gameid, final boolean isExprience) {
        if (!NetUtil.isNetAvailable(context)) {
            toast(context.getString(R.string.no_net));
            return;
        }
        // The token is read under a key taken from a string resource. An empty value means no
        // login, and ExceptionHandle.tokenInvalid handles it without starting any request.
        String token = (String) SPUtils.get(context, context.getString(R.string.auth_token), "");
        if (TextUtils.isEmpty(token)) {
            ExceptionHandle.tokenInvalid();
            return;
        } else if ((Boolean) SPUtils.get(context, "must_update", false)) {
            toast(context.getString(R.string.hint_need_update));
            return;
        }
        // The loading view opened here is closed by each failure or in-use branch below. On the
        // success path, cModel.connectService is reached with the view still open.
        startLoading();
        getServiceUsingState(new BaseCallBack.OnServiceUsingState() {
            @Override
            public void OnServiceUsingState(boolean isUsing) {
                // If a server is already in use, nothing else in the chain runs.
                if (isUsing) {
                    stopLoading();
                    toast(context.getString(R.string.dl_has_use));
                    return;
                }
                // Three paths lead to startEnsuredType: an explicit IDC is applied first, or the
                // IDC mode is rolled back first when isNeedRollBackIdc says so, or the step is
                // skipped and the chain goes straight on.
                if (selectedIdcData != null) {
                    dlTestServerApi.doSetSelectedIdc(selectedIdcData, "", true, new OnSimpleListener() {
                        @Override
                        public void onSuccess(int requestCode, String... params) {
                            startEnsuredType(pCode, mServiceData, mainGameInfo, gameid, isExprience);
                        }

                        @Override
                        public void onFail(int requestCode, boolean needUpdate, String msg) {
                            toast(msg);
                            stopLoading();
                        }
                    });
                } else {
                    // When a rollback is needed, select-IDC mode is switched on before ensuring. A
                    // failure there shows the server message and stops the chain.
                    if (dlTestServerApi.isNeedRollBackIdc("")) {
                        dlTestServerApi.setSelectIdcMode(true, new OnSimpleListener() {
                            @Override
                            public void onSuccess(int requestCode, String... params) {
                                startEnsuredType(pCode, mServiceData, mainGameInfo, gameid, isExprience);
                            }

                            @Override
                            public void onFail(int requestCode, boolean needUpdate, String msg) {
                                stopLoading();
                                toast(msg);
                            }
                        });
                    } else {
                        startEnsuredType(pCode, mServiceData, mainGameInfo, gameid, isExprience);
                    }

                }
            }

            @Override
            public void OnAgeLimitState(boolean isLimit) {
                // Under the age limit, only the loading view is closed. The connect chain doesn't
                // continue from this callback.
                if (isLimit) {
                    stopLoading();

                }

            }
        });
    }

    /**
     * 连接内测服务器
     */
    public void connectNeightService(final String pCode, final List<ServiceData> mServiceData, final ServiceData.MainGameInfo mainGameInfo, final boolean isExprience) {
        // Skips the network, token, IDC and ensured-type steps. Once the occupancy check is clear,
        // it goes straight to cModel.connectNeightService.
        if ((Boolean) SPUtils.get(context, "must_update", false)) {
            toast(context.getString(R.string.hint_need_update));
            return;
        }
        getServiceUsingState(new BaseCallBack.OnServiceUsingState() {
            @Override
            public void OnServiceUsingState(boolean isUsing) {
                if (isUsing) {
                    stopLoading();
                    toast(context.getString(R.string.dl_has_use));
                    return;
                }
                cModel.connectNeightService(pCode, mServiceData, mainGameInfo, isExprience);
            }

            @Override
            public void OnAgeLimitState(boolean isLimit) {
                if (isLimit) {
                    stopLoading();
                }
            }


        });
    }

    /**
     * 获取key值连接服务器
     */
    public void startEnsuredType(final String pCode, final List<ServiceData> mServiceData, final ServiceData.MainGameInfo mainGameInfo, final String gameid, final boolean isExprience) {
        // In experience mode, a response that names a game makes the method suggest that game
        // instead of connecting. For example, gameId "123" with is_vip 1 closes loading and shows
        // the VIP hint, with no connection made. An empty gameId, or any non-experience call,
        // connects through the model.
        getEnsuredType(isExprience, gameid, new ResponseCallback<EnsureData>() {
            @Override
            public void onSuccess(EnsureData response) {
                if (isExprience) {
                    if (response != null&& response.getData()!=null&&!TextUtils.isEmpty(response.getData().getGameId())){
                        stopLoading();
                        showSuggestGame(response.getData().getGameId(), response.getData().getIs_vip() == 1);
                    }else {
                        cModel.connectService(pCode, mServiceData, mainGameInfo, isExprience);
                    }
                } else {
                    cModel.connectService(pCode, mServiceData, mainGameInfo, isExprience);
                }
            }

            @Override
            public void onFail(String msg, int code) {
                toast(msg);
                stopLoading();
            }
        });
    }

    /**
     * Button 1 only closes the dialog. Button 2 closes it and opens ConnectActivity for the
     * suggested game id, not the one the user picked.
     */
    private void showSuggestGame(String gameid, boolean vip) {
        final HintDialog dialog = new HintDialog(context);
        dialog.setBtnName(StringUtils.getString(R.string.cancel), StringUtils.getString(R.string.action_to_use));
        if (vip)
            dialog.setHint(StringUtils.getString(R.string.suggest_vip_game));
        else
            dialog.setHint(StringUtils.getString(R.string.suggest_not_vip_game));
        dialog.setOnHintBtnClickedListener(i -> {
            if (i == 1) {
                dialog.dismiss();
            } else if (i == 2) {
                dialog.dismiss();
                ConnectActivity.startActivity(context, gameid);
            }
        });
        dialog.show();
    }

    /**
     * 获取ensured类型
     */
    public void getEnsuredType(boolean isExperience, String gameId, ResponseCallback<EnsureData> callback) {
        // The request is signed: AuthUtil.getAuth runs over the token and game_id entries, the
        // result is MD5-hashed, and only then is "auth" added, so the signature never covers
        // itself.
        HashMap<String, String> map = new HashMap<>();
        map.put("access_user_token", (String) SPUtils.get(context, "user_token", ""));
        map.put("game_id", gameId);

        String auth = AuthUtil.getAuth(map);
        auth = EncryptUtil.MD5(auth);
        map.put("auth", auth);
        DLRequestManger.Api(context).getEnsuredType(map, new ResponseCallback<EnsureData>() {
            @Override
            public void onSuccess(EnsureData response) {
                // When the response is null, neither callback is invoked.
                if (response != null) {

                    // In experience mode the consume type is forced to "0". Otherwise the server's
                    // consume_type is stored as a string in DLBaseTag for later connection steps.
                    if (isExperience) {
                        DLBaseTag.setConsume_type("0");
                    } else {
                        DLBaseTag.setConsume_type(response.getData().getConsume_type() + "");
                    }
                    // Popup 1 outside experience mode counts as a failure. The caller gets
                    // onFail("", 0), so startEnsuredType toasts an empty message and closes
                    // loading, and a balance dialog is then chosen from the cached monthly info.
                    if (response.getData().getPopup() == 1 && !isExperience) {
                        callback.onFail("", 0);
                        String monthly_racharge_info = ACache.getInstance().getAsString("app_channel_monthly");
                        // With no cached monthly info, or info that parses to no data, no balance
                        // dialog appears. An isMonthlyCard of 0 shows the coin-shortage dialog,
                        // and any other value shows the monthly-card one.
                        if (!TextUtils.isEmpty(monthly_racharge_info)) {
                            Monthly monthly = new Gson().fromJson(monthly_racharge_info, Monthly.class);
                            if (monthly != null && monthly.getData() != null) {
                                if (monthly.getData().getIsMonthlyCard() == 0) {
                                    new WangbiNotEnoughDialog(context).show();
                                } else {
                                    new MonthlyNotEnoughDialog(context).show();
                                }
                            }
                        }

                    } else {
                        callback.onSuccess(response);
                    }
                }
            }

            @Override
            public void onFail(String msg, int code) {
                callback.onFail(msg, code);
            }


        });
    }

    /**
     * 重启服务器
     */
    public void restartService(List<MultipleServiceStatus.DataBean> mDatas) {
        // Restarts the given servers. The result is reported to the member callback.
        cModel.restartService(mDatas, connectServiceCallBack);
    }

    /**
     * 退出服务
     */
    public void exitService(List<MultipleServiceStatus.DataBean> dataBeans) {
        // Sends EXITSERVICE with the request so the callback can tell an exit result from other
        // operations.
        cModel.exitService(dataBeans, EXITSERVICE, connectServiceCallBack);
    }

    /**
     * 一键修复
     */
    public void fixService(List<MultipleServiceStatus.DataBean> dataBeans) {
        // Only null is rejected. An empty list passes to the model unchanged.
        if (dataBeans == null) {
            toast(context.getString(R.string.fix_err));
            return;
        } else if (!NetUtil.isNetAvailable(context)) {
            toast(context.getString(R.string.no_net));
            return;
        }
        cModel.fixService(context, dataBeans, FIXSERVICE, connectServiceCallBack);
    }

    /**
     * 重装服务器
     */
    public void resetNetghtService(List<MultipleServiceStatus.DataBean> dataBeans) {
        cModel.resetNetghtService(dataBeans, connectServiceCallBack);
    }

    /**
     * 服务器状态
     */

    public void getServiceState(Game.DataBean gamedata, BaseCallBack.OnServiceStateCallBack callBack, boolean isNeedDelay) {
        // Returns silently, without calling callBack, when gamedata is null or has no product
        // codes.
        if (gamedata == null) {
            return;
        }
        String pfree = gamedata.getProduct_code_free();
        String ppay = gamedata.getProduct_code_pay();
        String pspare = gamedata.getProduct_code_spare();
        // Codes are collected in the order free, pay, spare, and null or empty ones are skipped.
        // For example, free "A", pay "" and spare "C" give [A, C].
        final ArrayList<String> serverCodeList = new ArrayList<>();
        if (pfree != null && !TextUtils.isEmpty(pfree)) {
            serverCodeList.add(pfree);
        }
        if (ppay != null && !TextUtils.isEmpty(ppay)) {
            serverCodeList.add(ppay);
        }
        if (pspare != null && !TextUtils.isEmpty(pspare)) {
            serverCodeList.add(pspare);
        }
        if (serverCodeList.isEmpty()) {
            return;
        }
        // The delayed path waits 200 ms on a Handler bound to the calling thread's looper, so that
        // thread must have a Looper.
        if (isNeedDelay) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getServiceState(serverCodeList, callBack);
                }
            }, 200);
        } else {
            getServiceState(serverCodeList, callBack);

        }

    }

    /**
     * Outside experience mode, getEnsuredType runs first. It updates the consume type and may show
     * a balance dialog, and the HMY state is queried only if it succeeds. Experience mode queries
     * the state directly.
     */
    public void getHMYUseState(BaseCallBack.OnHMYGameCodesCallBack callBack, String gameId, boolean isExprience) {
        if (!isExprience) {
            getEnsuredType(isExprience, gameId, new ResponseCallback<EnsureData>() {
                @Override
                public void onSuccess(EnsureData response) {
                    GlobalSettingManager.getManger(context).getHMYUseState(callBack);
                }

                @Override
                public void onFail(String msg, int code) {
                    // This also runs in the popup case, where msg is empty.
                    toast(msg);
                    stopLoading();
                }
            });
        } else {

            GlobalSettingManager.getManger(context).getHMYUseState(callBack);
        }
    }

    /**
     * The first entry's is_duration becomes the global consume type. callBack always receives
     * data, even when it is null, empty or isSuccess is false.
     */
    private void getServiceState(ArrayList<String> serverCodeList, final BaseCallBack.OnServiceStateCallBack callBack) {
        cModel.getServiceStatus(context, serverCodeList, new DLPcCallBack.MultipleServiceStatusCallBack() {
            @Override
            public void onResult(boolean isSuccess, List<MultipleServiceStatus.DataBean> data) {
                if (data != null && !data.isEmpty()) {
                    MultipleServiceStatus.DataBean bean = data.get(0);
                    if (bean != null) {
                        DLBaseTag.setConsume_type(bean.getIs_duration() + "");
                    }
                }
                callBack.onServiceResult(data);
            }
        });
    }

    public void checkFixedServcieResult(final List<MultipleServiceStatus.DataBean> mDatas) {
        // Acts only after a fix has flagged ConnectActivity.hasFixedService.
        if (ConnectActivity.hasFixedService) {
            String time = SPController.getInstance().getString("key_last_fixed_service_time", "");
            if (TextUtils.isEmpty(time)) {
                return;
            }
            // The stored value must be a decimal millisecond count, otherwise parseLong throws
            // NumberFormatException.
            long t = Long.parseLong(time);
            long interval = System.currentTimeMillis() - t;
            // The window is 15 minutes, which is 900000 ms. A fix 10 minutes ago gives 600000 <
            // 900000, so the dialog shows and the flag is cleared so it is asked only once. After
            // the window, the flag stays set and nothing is shown.
            long outTime = 1000 * 60 * 15;
            if (interval < outTime) {
                ConnectActivity.hasFixedService = false;
                HintDialog hintDialog = new HintDialog(context);
                final HintDialog dialog = new HintDialog(context);
                dialog.setBtnName(context.getString(R.string.tip_action_fixed_success), context.getString(R.string.tip_action_fixed_failed));
                dialog.setHint(context.getString(R.string.prompt_to_ask_if_the_problem_is_solved));
                dialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                    @Override
                    public void onHintBtnClicked(int i) {
                        // Button 2 carries the "fix failed" label, so it restarts the same servers
                        // and logs XF_03. Button 1, "fixed", only logs XF_02.
                        if (i == 2) {
                            restartService(mDatas);
                            MobclickAgent.onEvent(context, "XF_03");
                        } else if (i == 1) {
                            MobclickAgent.onEvent(context, "XF_02");
                        }
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * 获取服务器价格
     */
    public void getServicePrice(ServiceDetail serviceDetail) {
        // serviceDetail and its data must be non-null. Codes go in as normal then advanced, empty
        // ones are dropped, and an empty list is still sent to the model.
        ArrayList<String> list = new ArrayList<>();
        String pfree = serviceDetail.getData().getDalong_code_normal();
        String ppay = serviceDetail.getData().getDalong_code_advanced();
        if (pfree != null && !TextUtils.isEmpty(pfree)) {
            list.add(pfree);
        }
        if (ppay != null && !TextUtils.isEmpty(ppay)) {
            list.add(ppay);
        }
        cModel.getServicePrice(serviceDetail, list, connectServiceCallBack);
    }

    public void doGetNeightMode(ServiceDetail.DataBean gamedata) {

        if (gamedata == null) {
            return;
        }
        // Codes are gathered as advanced, normal, then test, skipping empty ones, and joined with
        // commas. For example, advanced "X", normal "" and test "Z" give "X,Z".
        ArrayList<String> mList = new ArrayList<>();
        if (gamedata.getDalong_code_advanced() != null && !TextUtils.isEmpty(gamedata.getDalong_code_advanced())) {
            mList.add(gamedata.getDalong_code_advanced());
        }

        if (gamedata.getDalong_code_normal() != null && !TextUtils.isEmpty(gamedata.getDalong_code_normal())) {
            mList.add(gamedata.getDalong_code_normal());
        }
        if (gamedata.getDalong_code_test() != null && !TextUtils.isEmpty(gamedata.getDalong_code_test())) {
            mList.add(gamedata.getDalong_code_test());
        }
        String codes = "";
        for (int i = 0; i < mList.size(); i++) {
            String item = mList.get(i);
            if (i == 0) {
                codes += item;
            } else {
                codes += "," + item;
            }
        }
        // With no codes at all, the method only logs. No request is sent and the callback is never
        // called.
        if (TextUtils.isEmpty(codes)) {
            DLog.d("well_lmm", "编码为空，请刷新页面重试");
            return;
        }
        cModel.getUserServiceState(codes, connectServiceCallBack);

    }

    public void getUserinfo() {
        AccountManger.getManger(context).getAccountInfo(context, false, new BaseCallBack.OnUserInfoListener() {
            @Override
            public void onResult(boolean isSuccess, UserInfo data) {
            }
        });
    }

    public void findGamesById(String gameid, final String gamename, String con_type) {
        if (!TextUtils.isEmpty(gameid) && !TextUtils.isEmpty(gamename) && TextUtils.isEmpty(con_type)) {

        }
    }

    public void findGamesById(String gameid, final String gamename, String con_type, boolean iBind) {
        if (!TextUtils.isEmpty(gameid) && !TextUtils.isEmpty(gamename) && TextUtils.isEmpty(con_type)) {

        }
    }


    /**
     * 获取游戏信息
     */
    public void getGameInfo(String game_id, BaseCallBack.OnGameInfoCallBack callBack) {
        // An empty id shows a toast, and callBack is never invoked.
        if (TextUtils.isEmpty(game_id)) {
            toast(context.getString(R.string.get_data_fail));
            return;
        }
        cModel.getGameInfo(game_id, callBack);
    }

    /**
     * 判断账户是否绑定
     */
    public boolean ifAccountHave(int gameId) {
        // Looks up the locally stored binding for this game id. The game counts as bound only if
        // the stored account name is non-empty.
        if (TextUtils.isEmpty(gameId + "")) {
            return false;
        }
        boolean hasAccount = false;
        try {
            AccountDB db = SQLIteManager.getManger(context).findGameById(gameId);
            if (db != null) {
                hasAccount = !TextUtils.isEmpty(db.getAccountName());
            }
        } catch (Exception e) {
            Log.d("lmmconnect", e.toString());
        }
        return hasAccount;
    }

    /**
     * 判断是否绑定过账户
     */
    public boolean isHaveAccount() {
        // Any stored account row counts, whether or not its name is filled in.
        List<AccountDB> dbs = SQLIteManager.getManger(context).getAllAccount();

        return dbs != null && !dbs.isEmpty();
    }

    /**
     * 判断ensured类型，针对手游
     */
    public void checkMobileEnsure(String game_id) {
        // Runs the mobile ensured check with the member callback, but only after the occupancy
        // check finds no server in use.
        getServiceUsingState(new BaseCallBack.OnServiceUsingState() {
            @Override
            public void OnServiceUsingState(boolean isUsing) {
                if (isUsing) {
                    stopLoading();
                    toast(context.getString(R.string.dl_has_use));
                } else {
                    cModel.checkMobileEnsure(game_id, connectServiceCallBack);
                }
            }

            @Override
            public void OnAgeLimitState(boolean isLimit) {
                if (isLimit) {
                    stopLoading();
                }
            }
        });
    }

    /**
     * Unlike the one-argument form, this opens the loading view and calls the model directly with
     * the caller's callback, with no occupancy check.
     */
    public void checkMobileEnsure(String game_id, BaseCallBack.ConnectServiceCallBack callBack) {
        startLoading();
        cModel.checkMobileEnsure(game_id, callBack);
    }

    /**
     * 海马云登出
     */

    public void doHMYLogout(BaseCallBack.ConnectServiceCallBack callBack) {
        cModel.doHMYLogout(callBack);
    }

    /**
     * 判断服务器是否被占用
     */
    public void getServiceUsingState(BaseCallBack.OnServiceUsingState onServiceUsingState) {
        // Every connect path goes through this check. isUsing true means a server is already
        // occupied, and a separate callback reports the age limit.
        cModel.getServiceUsingState(onServiceUsingState);
    }

    /**
     * 返回结果回调
     */
    public void doResult(boolean isSuccess, int code, String msg) {
        // Forwards a finished operation's outcome to the model.
        cModel.doResult(isSuccess, code, msg);
    }

    /**
     * Toasts go through the DLToast instance for this context.
     */
    public void toast(String msg) {
        DLToast.getInsance(context).toast(msg);
    }

    public void startLoading() {
        LoadingViewUtil.generate(context).show();
    }

    public void stopLoading() {
        LoadingViewUtil.generate(context).dismiss();
    }

    public void startMobileConnect(final BaseResponse baseResponse, final Game.DataBean serviceDetail) {
        getServiceUsingState(new BaseCallBack.OnServiceUsingState() {
            @Override
            public void OnServiceUsingState(boolean isUsing) {
                // The loading view is dismissed before branching, in both cases. Status 200 asks
                // for confirmation with the server message. Confirming waits 1500 ms behind a
                // loading view before opening the stream, using the Privilin fields from
                // serviceDetail. Any other status shows the recharge hint instead.
                stopLoading();
                if (isUsing) {
                    toast(context.getString(R.string.dl_has_use));
                } else {
                    // baseResponse must be non-null, because its message and status decide between
                    // the confirm dialog and the recharge hint.
                    String msg = baseResponse.getMessage();
                    if (baseResponse.getStatus() == 200) {
                        final MessageDialog hintDialog = new MessageDialog(context);
                        hintDialog.setHint(msg);
                        hintDialog.setBtnName(StringUtils.getString(R.string.cancel), StringUtils.getString(R.string.ok));
                        hintDialog.setOnHintBtnClickedListener(new MessageDialog.OnHintBtnClickedListener() {
                            @Override
                            public void onHintBtnClicked(int i) {
                                // Button 2 confirms, and any other button only dismisses the
                                // dialog.
                                if (i == 2) {
                                    startLoading();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            stopLoading();
                                            MobileGameStreamActivity.startActivity(context, serviceDetail.getPrivilin_package_name(), serviceDetail.getPrivilin_access_key(), "", serviceDetail.getGame_id() + "", serviceDetail.getPrivilin_access_key_id(), false, false);

                                        }
                                    }, 1500);
                                } else {
                                    hintDialog.dismiss();
                                }
                            }
                        });
                        hintDialog.show();
                    } else {
                        showHintDialog(msg);
                    }
                }
            }

            @Override
            public void OnAgeLimitState(boolean isLimit) {

            }


        });
    }

    /**
     * Button 2 opens the recharge page in a WebViewActivity titled with member_charge. Any other
     * button closes the dialog.
     */
    public void showHintDialog(String msg) {
        final HintDialog hintDialog = new HintDialog(context);
        hintDialog.setHint(msg);
        hintDialog.setBtnName(StringUtils.getString(R.string.cancel), StringUtils.getString(R.string.ok));
        hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int i) {
                if (i == 2) {
                    WebViewActivity.startActivity(context, StringUtils.getString(R.string.member_charge), Constant.Url.RECHARGE_URL, false);
                } else {
                    hintDialog.dismiss();
                }
            }
        });
        hintDialog.show();
    }


    public void setFavoriteState(String gameid, String mType) {
        // When offline, the callback still receives a failure with an empty message straight away,
        // so the caller always gets a result.
        if (!NetUtil.isNetAvailable(context)) {
            toast(context.getString(R.string.no_net));
            connectServiceCallBack.onFavoriteResult(false, "");
            return;
        }
        cModel.setFavoriteState(gameid, mType, connectServiceCallBack);
    }

    private void changeIdcInfo(String pcode, SelectedIdcData selectedIdcData) {
    }
}
