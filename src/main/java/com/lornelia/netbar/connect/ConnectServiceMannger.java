/*
 * Starts a cloud game session for one game id and keeps the state of that attempt in instance
 * fields. connect fetches signed game info and builds a ServiceData and MainGameInfo, using a
 * saved account record when one applies. For game type 1 it goes to the mobile stream path;
 * otherwise it asks the cloud PC SDK which of the game's product codes are already running and
 * passes the result to setServiceState. setServiceState records the running and restarting state
 * from the first status entry, then either shows a two-button dialog (the second button leads to
 * connectNightService) or calls startConnect directly. startConnect reconnects to the running
 * service or opens a new one with the free or pay code, sometimes after a rent dialog, so it and
 * connectNightService rely on connect having filled the fields and the presenter on the same
 * instance.
 */
package com.lornelia.netbar.connect;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.obtaren.ObtarenAgent;
import com.blankj.utilcode.util.StringUtils;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.base.util.ConfigFromApp;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcProviderApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServiceData;
import com.lornelia.cloudpcsdk.cloudpc.utils.Cache;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.account.AccountManger;
import com.lornelia.netbar.account.GlobalSettingManager;
import com.lornelia.netbar.base.BaseData;
import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.base.BaseTag;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.AccountDB;
import com.lornelia.netbar.bean.EnsureData;
import com.lornelia.netbar.bean.Game;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.network.exception.ExceptionHandle;
import com.lornelia.netbar.ui.activity.MobileGameStreamActivity.MobileGameStreamActivity;
import com.lornelia.netbar.ui.activity.connect.ConnectPresent;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.Utils;
import com.lornelia.netbar.utils.obtaren.DLAnalyUtil;
import com.lornelia.netbar.utils.datebase.SQLIteManager;
import com.lornelia.netbar.utils.net.NetUtil;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A fresh instance starts with using, mRestarting, isMustRent and isTime_slot_status false and
 * serviceTypeToUse at -1; every later step reads what earlier steps wrote into these fields.
 */
public class ConnectServiceMannger {
    private Context context;
    private String productCode;
    private static ConnectServiceMannger instance;
    private ConnectPresent mConnectPresent;
    /**
     * Status entries returned for the game's product codes; only the first entry is read, and it
     * sets usingCode, mRestarting and the mode flag.
     */
    private List<MultipleServiceStatus.DataBean> UsingService;
    /**
     * Set when the first status entry reports "2"; while true, startConnect shows the restarting
     * hint and connectNightService returns without connecting. An empty status list leaves it
     * unchanged.
     */
    private boolean mRestarting = false;
    private ServiceData mServiceData;
    /**
     * Product code of the first running service; the reconnect branches pass it to the SDK in
     * place of productCode.
     */
    private String usingCode;
    /**
     * True once the status list has at least one entry; it selects the reconnect branch and,
     * together with isTime_slot_status, decides whether the choice dialog appears.
     */
    private boolean using = false;
    /**
     * Set true when the first status entry's mode is "1"; nothing in this class sets it back to
     * false.
     */
    private boolean ifShowNeightDialog = false;

    /**
     * Start mode copied from the game info; modes 2, 4 and 5 go through the rent-or-own-account
     * choice, and mode 2 also requires a spare product code.
     */
    private int serviceTypeToUse = -1;
    /**
     * Recomputed only when the start mode is 2, 4 or 5; for any other mode it keeps its previous
     * value.
     */
    private boolean isMustRent = false;
    private boolean isTime_slot_status = false;
    /**
     * Holds at most the single current ServiceData; each branch clears and refills it before
     * handing it to the SDK or the presenter. connect passes this same list object into
     * setServiceState.
     */
    private List<ServiceData> mServiceList = new ArrayList<>();
    /**
     * The no-account branch of connect sets this to null, after which the blank ServiceData built
     * for an empty game mark carries a null extra.
     */
    private GameAccountInfo.Extra mGameAccountExtra = new GameAccountInfo.Extra();
    /**
     * Account details copied from the saved record; sent with every new connection and used as the
     * fallback when Cache has nothing stored for usingCode.
     */
    private ServiceData.MainGameInfo mMainGameInfo = new ServiceData.MainGameInfo();
    private SelectedIdcData selectedIdcData;

    /**
     * Game id as text, set in connect's success callback; getParams and the presenter calls read
     * it, so they only make sense after that callback.
     */
    private String mPageGameID = "";
    private ArrayList<String> serverCodeList;
    /**
     * Null until startConnect or connectNightService picks a code; true means the free code was
     * chosen, false means the pay code or no code.
     */
    private Boolean experience;

    public ConnectServiceMannger(Context context) {
        this.context = context;
    }

    /**
     * Builds a new manager on every call instead of reusing one, and records the newest one in the
     * static field, so each caller gets its own per-attempt state.
     */
    public static ConnectServiceMannger getManger(Context context) {
        ConnectServiceMannger manager = new ConnectServiceMannger(context);
        instance = manager;
        return manager;
    }


    /**
     * mServiceCode is sent as game_id. The loading view is shown first; each failure path
     * dismisses it through toast or stopLoading.
     */
    public void connect(String mServiceCode) {
        startLoading();
        //如果SDK 没有初始化 需要先初始化
        if (!BaseTag.isInitGameStream) {
            AccountManger.SDK.init(DLApplication.getApplication());
        }

        ConfigFromApp.IS_FIRST_LOGIN= false;
        // A new presenter per call; every later callback and startConnect use it, so startConnect
        // before connect would find it null.
        mConnectPresent = new ConnectPresent(context);

        HashMap<String, String> map = new HashMap<>();
        map.put("game_id", mServiceCode);
        map.put("uname", (String) SPUtils.get(context, "user_name", ""));
        // The signature is taken over the map as it stands, so any field added after getAuth is
        // not covered; its MD5 is then added under "auth".
        final String auth = AuthUtil.getAuth(map);
        map.put("auth", EncryptUtil.MD5(auth));

        DLRequestManger.Api(context).getGameInfo(map, new ResponseCallback<Game>() {
            @Override
            public void onSuccess(final Game response) {
                if (response != null && response.getData() != null) {
                    final Game.DataBean serviceDetail = response.getData();
                    if (serviceDetail == null) {
                        toast("启动失败，请重试");
                        stopLoading();
                        return;
                    }
                    // A subscribe state of 3 stops the flow with the weihu_hint text.
                    if (serviceDetail.getIs_subscribe() == 3) {
                        toast(StringUtils.getString(R.string.weihu_hint));
                        stopLoading();
                        return;
                    }

                    mPageGameID = serviceDetail.getGame_id() + "";
                    final String free = serviceDetail.getProduct_code_free();
                    final String pay = serviceDetail.getProduct_code_pay();
                    final String spare = serviceDetail.getProduct_code_spare();

                    // Codes are gathered in the order free, pay, spare, skipping null or empty
                    // ones; for example free "", pay "P1", spare "S1" gives ["P1", "S1"].
                    final ArrayList<String> codes = new ArrayList<>();
                    if (free != null && !TextUtils.isEmpty(free)) {
                        codes.add(free);
                    }
                    if (pay != null && !TextUtils.isEmpty(pay)) {
                        codes.add(pay);
                    }
                    if (spare != null && !TextUtils.isEmpty(spare)) {
                        codes.add(spare);
                    }

                    // With no product codes the only game type that can go on is 1 (the mobile
                    // stream path). For other types this shows a hint and stops loading before
                    // returning.
                    if (codes.isEmpty() && serviceDetail.getGame_type() != 1) {
                        toast(StringUtils.getString(R.string.product_empty));
                        return;
                    }
                    // Appending to "" turns a null mark into the text "null", so only a truly
                    // empty mark takes the else branch below.
                    final String server_name = serviceDetail.getGame_mark() + "";

                    final String icon = serviceDetail.getImage_code();

                    // A time_slot_in of 1 is what later makes setServiceState show the choice
                    // dialog when nothing is running.
                    isTime_slot_status = serviceDetail.getTime_slot_in() == 1;

                    serviceTypeToUse = serviceDetail.getStart_mode();

                    mMainGameInfo.setStartMode(serviceTypeToUse);

                    if (2 == serviceTypeToUse || 4 == serviceTypeToUse || 5 == serviceTypeToUse) {
                        if (1 == serviceDetail.getForce_rent())
                            isMustRent = true;
                        else
                            isMustRent = false;
                    }

                    // An IDC choice is passed to the presenter only when the game carries an IDC id
                    // and its title.
                    if (!TextUtils.isEmpty(serviceDetail.getProduct_code_idcid()) && !TextUtils.isEmpty(serviceDetail.getProduct_code_idc_title())) {
                        selectedIdcData = new SelectedIdcData();
                        selectedIdcData.setTitle(serviceDetail.getProduct_code_idc_title());
                        selectedIdcData.setSelect_idc(serviceDetail.getProduct_code_idcid());
                        selectedIdcData.setResid(serviceDetail.getProduct_code_resid() + "");
                        mConnectPresent.setSelectedIdcData(selectedIdcData);
                    }
                    if (!TextUtils.isEmpty(server_name)) {
                        // The saved record is used only when it exists and the SP flag
                        // "key_account_state" plus the game id is true; otherwise the session
                        // starts with a blank account.
                        final AccountDB db = SQLIteManager.getManger(context).findGameById(serviceDetail.getGame_id());
                        final boolean accountState = db != null && getAccountState(serviceDetail.getGame_id() + "");
                        if (db != null && accountState) {
                            SPUtils.put(context, "key_service_is_use_account_help", true);
                            mMainGameInfo.setSelectGameMode(db.getStartMode());
                            mMainGameInfo.setGameMark(db.getGamemark());
                            mMainGameInfo.setGameAccount(db.getAccountName());
                            mMainGameInfo.setGamePwd(db.getPassword());
                            mMainGameInfo.setGetGameExtra(db.getGameExtra());
                            mServiceData = new ServiceData(server_name, icon, serviceTypeToUse, isMustRent, serviceDetail.getProduct_code_spare(), db.getAccountName(), db.getPassword(), db.getGameExtra());
                        } else {
                            // No usable record: the extra is cleared on both mMainGameInfo and the
                            // field, and the ServiceData gets empty account and password.
                            mMainGameInfo.setGetGameExtra(null);
                            mGameAccountExtra = null;
                            mServiceData = new ServiceData(server_name, icon, serviceTypeToUse, isMustRent, serviceDetail.getProduct_code_spare(), "", "", mGameAccountExtra);
                        }
                        mServiceList.clear();
                        mServiceList.add(mServiceData);

                    } else {
                        // With an empty mark the game id falls back to
                        // BaseData.currSelectedGameID, which must be a decimal integer or parseInt
                        // throws NumberFormatException. If no record is found, mServiceData keeps
                        // whatever it held before, and that value goes into the list.
                        if (!TextUtils.isEmpty(BaseData.currSelectedGameID)) {
                            //判断本地数据库 是否有账号密码信息
                            AccountDB db = SQLIteManager.getManger(context).findGameById(Integer.parseInt(BaseData.currSelectedGameID));
                            if (db != null) {
                                SPUtils.put(context, "key_service_is_use_account_help", true);
                                mMainGameInfo.setSelectGameMode(db.getStartMode());
                                mMainGameInfo.setGameMark(db.getGamemark());
                                mMainGameInfo.setGameAccount(db.getAccountName());
                                mMainGameInfo.setGamePwd(db.getPassword());
                                mMainGameInfo.setGetGameExtra(db.getGameExtra());

                                GameAccountInfo.Extra extra = db.getGameExtra();

                                // The extra is dropped when it is null or its district name is
                                // empty; for example an extra with districtname "" leaves
                                // ServiceData with a null extra, while mMainGameInfo keeps the
                                // record's extra unchanged.
                                if (extra != null) {
                                    //区服名称为空时设置为null
                                    String districtname = extra.getDistrictname();
                                    if (TextUtils.isEmpty(districtname)) {
                                        extra = null;
                                    }
                                } else {
                                    extra = null;
                                }
                                mServiceData = new ServiceData(db.getGamemark(), "", serviceTypeToUse, isMustRent, serviceDetail.getProduct_code_spare(), db.getAccountName(), db.getPassword(), extra);


                            }
                        } else {
                            // No selected game either: blank ServiceData with rent forced off, and
                            // the account-help flag stored as false.
                            mServiceData = new ServiceData("", "", serviceTypeToUse, false, serviceDetail.getProduct_code_spare(), "", "", mGameAccountExtra);
                            SPUtils.put(context, "key_service_is_use_account_help", false);
                        }
                        mServiceList.clear();
                        mServiceList.add(mServiceData);
                    }

                    // Game type 1 skips the product-code status query. getEnsuredType runs with
                    // experience false, then the stream either starts directly or waits for a
                    // server play check.
                    if (serviceDetail.getGame_type() == 1) {
                        mConnectPresent.getEnsuredType(false, mPageGameID, new ResponseCallback<EnsureData>() {
                            @Override
                            public void onSuccess(EnsureData response) {
                                if (serviceDetail.getIs_play() == 1) {
                                    //可以直接开通
                                    //这里不用请求接口，直接进入游戏
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            stopLoading();
                                            MobileGameStreamActivity.startActivity(context, serviceDetail.getPrivilin_package_name(), serviceDetail.getPrivilin_access_key(), serviceDetail.getPrivilin_cid(), serviceDetail.getGame_id() + "", serviceDetail.getPrivilin_access_key_id(), false, true);
                                        }
                                    }, 1500);

                                } else
                                    DLRequestManger.Api(context).checkUserIsPlay(getParams(), new ResponseCallback<BaseResponse>() {
                                        @Override
                                        public void onSuccess(BaseResponse response) {
                                            if (response == null) {
                                                stopLoading();
                                                return;
                                            }
                                            mConnectPresent.startMobileConnect(response, serviceDetail);
                                        }

                                        @Override
                                        public void onFail(String s, int failCode) {
                                            mConnectPresent.showHintDialog(s);
                                            stopLoading();
                                        }
                                    });
                            }

                            @Override
                            public void onFail(String map, int code) {
                                toast(map);
                            }
                        });
                    } else
                        DLPcApi.getInstance().setShowLoading(false).getMultipleServiceStatus(context, codes, new DLPcCallBack.MultipleServiceStatusCallBack() {
                            @Override
                            public void onResult(boolean isSuccess, List<MultipleServiceStatus.DataBean> dataBeans) {
                                setServiceState(mServiceList, dataBeans, serviceDetail);
                            }
                        });

                } else {
                    toast(context.getString(R.string.connect_fails));
                }
            }

            @Override
            public void onFail(String map, int code) {
                toast(map);
            }
        });

    }

    /**
     * Turns the status list into the using and restart state, then chooses between the time-slot
     * dialog and startConnect.
     */
    private void setServiceState(final List<ServiceData> mServiceList, final List<MultipleServiceStatus.DataBean> data, final Game.DataBean mServiceDetail) {

        // A null or empty list only sets using to false; mRestarting, usingCode and the mode flag
        // keep earlier values.
        if (data != null && !data.isEmpty()) {
            UsingService = data;
            if (!UsingService.isEmpty()) {
                using = true;
                //设置悬浮球引导 key
                SPController.getInstance().setBooleanValue("key_guide_suspension_ball_view", true);

                // Only the first entry counts; for example entries A with status "2" and B with
                // status "1" give usingCode A and mRestarting true.
                usingCode = UsingService.get(0).getProductcode();

                MultipleServiceStatus.DataBean dataBean = UsingService.get(0);
                String status = dataBean.getStatus();

                String mode = dataBean.getMode();

                if ("1".equals(mode))
                    ifShowNeightDialog = true;
                //判断服务器是否重启
                if (!TextUtils.isEmpty(status) && status.equals("2")) {
                    mRestarting = true;
                } else if (!TextUtils.isEmpty(status) && status.equals("1")) {
                    mRestarting = false;
                } else {
                    mRestarting = false;
                }
            }
        } else {
            using = false;
        }

        // A time-slot game with nothing running dismisses loading and waits for the user: button 2
        // takes the night path, button 1 the normal path, and cancelling ends the flow. In every
        // other case startConnect runs at once.
        if (isTime_slot_status && !using) {
            stopLoading();
            final HintDialog dialog = new HintDialog(context);
            dialog.setHint(StringUtils.getString(R.string.hint_baoshi));
            dialog.setBtnName(StringUtils.getString(R.string.dl_no), StringUtils.getString(R.string.dl_yes));
            dialog.setCancelable(true);
            dialog.setOnTouchOutsideCanceled(true);
            dialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                @Override
                public void onHintBtnClicked(int i) {
                    if (i == 2) {
                        ConnectServiceMannger.this.connectNightService(mServiceDetail, ConnectServiceMannger.this.mServiceList);
                    } else if (i == 1) {
                        startConnect(mServiceDetail, ConnectServiceMannger.this.mServiceList);
                    }
                }
            });
            dialog.show();
        } else
            startConnect(mServiceDetail, mServiceList);
    }

    /**
     * 启动连接
     */
    public void startConnect(final Game.DataBean mServiceDetail, List<ServiceData> serviceList) {
        // Stops before anything else while the service restarts or the network is down; both
        // toasts also dismiss loading.
        if (mRestarting) {
            toast(StringUtils.getString(R.string.restarting_hint));
            return;
        }
        if (!NetUtil.isNetAvailable(context)) {
            toast(StringUtils.getString(R.string.no_net));
            return;
        }

        // The free code wins over the pay code. For example free "F1" and pay "P1" give
        // productCode "F1", experience true, and SP key "F1connect_mode" set to "1"; pay alone
        // writes "2".
        if (!TextUtils.isEmpty(mServiceDetail.getProduct_code_free())) {
            productCode = mServiceDetail.getProduct_code_free();
            experience = true;
            SPController.getInstance().setStringValue(productCode + "connect_mode", "1");
        } else if (!TextUtils.isEmpty(mServiceDetail.getProduct_code_pay())) {
            productCode = mServiceDetail.getProduct_code_pay();
            experience = false;
            SPController.getInstance().setStringValue(productCode + "connect_mode", "2");
        } else {
            experience = false;
            toast(StringUtils.getString(R.string.product_empty));
            stopLoading();
            return;
        }


        if (TextUtils.isEmpty(productCode)) {
            productCode = null;
            toast(StringUtils.getString(R.string.product_empty));
            stopLoading();
            return;
        }
        // Mode 2 cannot start without a spare code, because the own-account choice below connects
        // with that code.
        if (serviceTypeToUse == 2 && TextUtils.isEmpty(mServiceDetail.getProduct_code_spare())) {
            toast(StringUtils.getString(R.string.product_empty));
            stopLoading();
            return;
        }

        // Shown again because the checks above may have dismissed it; startLoading re-checks the
        // network itself.
        startLoading();

        // Reconnect branch for a service already running under usingCode: account details come
        // from Cache for that code when present, and a cached game mark wins over the game info's
        // mark. Otherwise mMainGameInfo is sent.
        if (using && !TextUtils.isEmpty(usingCode) && mServiceData != null) {
            GlobalSettingManager.getManger(context).setServiceEnterState(false);
            final ServiceData.MainGameInfo mUsingMainGameInfo;
            if (Cache.getAccountMainInfo(usingCode) != null) {
                mUsingMainGameInfo = Cache.getAccountMainInfo(usingCode);
                mServiceData.setGameExtra(mUsingMainGameInfo.getGetGameExtra());

                String mGameMark = mServiceDetail.getGame_mark();
                if (!TextUtils.isEmpty(mUsingMainGameInfo.getGameMark())) {
                    mGameMark = mUsingMainGameInfo.getGameMark();
                }
                mServiceData.setGameMark(mGameMark);
                mServiceData.setServiceMode(serviceTypeToUse);
                mServiceData.setGame_Account(mUsingMainGameInfo.getGameAccount());
                mServiceData.setGame_Pwd(mUsingMainGameInfo.getGamePwd());
                mServiceData.setSpareServiceCode(mServiceDetail.getProduct_code_spare());
            } else {
                mUsingMainGameInfo = mMainGameInfo;
                mServiceData.setServiceMode(serviceTypeToUse);
                mServiceData.setGameMark(mServiceDetail.getGame_mark());
                mServiceData.setSpareServiceCode(mServiceDetail.getProduct_code_spare());
            }

            mServiceList.clear();
            mServiceList.add(mServiceData);
            // A paid session must first pass getEnsuredType; a free one sets consume type "0" and
            // connects at once. Both report back through the presenter's doResult.
            if (!experience) {
                mConnectPresent.getEnsuredType(experience, mPageGameID, new ResponseCallback<EnsureData>() {
                    @Override
                    public void onSuccess(EnsureData response) {
                        DLPcProviderApi.getInstance().setShowLoading(false).connectService(context, usingCode, mServiceList, mUsingMainGameInfo, new DLPcCallBack.ConnectServiceCallBack() {

                            @Override
                            public void onResult(boolean isSuccess, int countError, String msg) {
                                mConnectPresent.doResult(isSuccess, countError, msg);
                            }
                        });
                    }

                    @Override
                    public void onFail(String map, int code) {
                        toast(map);
                        stopLoading();
                    }

                });
            } else {
                DLBaseTag.setConsume_type("0");
                DLPcProviderApi.getInstance().setShowLoading(false).connectService(context, usingCode, mServiceList, mUsingMainGameInfo, new DLPcCallBack.ConnectServiceCallBack() {

                    @Override
                    public void onResult(boolean isSuccess, int countError, String msg) {
                        mConnectPresent.doResult(isSuccess, countError, msg);
                    }
                });
            }

            // The return keeps the new-session path below from also running for a service that is
            // already in use.
            return;
        }

        if (mServiceDetail != null && mServiceData != null) {
            // New-session path: enter state is set true, the opposite of the reconnect branch, and
            // a "connect" event with type "0" is tracked.
            GlobalSettingManager.getManger(context).setServiceEnterState(true);
            Map<String, Object> map = new HashMap<>();
            map.put("connect_event_type", "0");
            map.put("type", "图标");
            map.put("pagename", mServiceDetail.getName());
            ObtarenAgent.track(AppInfo.getContext(), "connect", map);
            // Rent-capable modes dismiss loading first. Unless renting is forced, a dialog offers
            // button 2 (rent, connect with productCode) or button 1 (own account, connect with the
            // spare code); forced renting connects with productCode and shows no dialog.
            if (serviceTypeToUse == 2 || serviceTypeToUse == 4 || serviceTypeToUse == 5) {
                stopLoading();
                if (!isMustRent) {
                    final HintDialog dialog = new HintDialog(context);
                    dialog.setHint(StringUtils.getString(R.string.hint_rent));
                    dialog.setBtnName(StringUtils.getString(R.string.use_my_hint), StringUtils.getString(R.string.use_rent_hint));
                    dialog.setCancelable(true);
                    dialog.setOnTouchOutsideCanceled(true);

                    dialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                        @Override
                        public void onHintBtnClicked(int i) {
                            if (i == 2) {
                                mServiceData.setRentMode(true);
                                startLoading();
                                mServiceList.clear();
                                mServiceList.add(mServiceData);
                                DLAnalyUtil.put(context, "rentaccount_act", "rentaccount_action", "1");
                                mConnectPresent.connectService(productCode, mServiceList, mMainGameInfo, mPageGameID, experience);
                            } else if (i == 1) {
                                mServiceData.setRentMode(false);
                                mServiceList.clear();
                                mServiceList.add(mServiceData);
                                startLoading();
                                DLAnalyUtil.put(context, "rentaccount_act", "rentaccount_action", "2");
                                mConnectPresent.connectService(mServiceDetail.getProduct_code_spare(), mServiceList, mMainGameInfo, mPageGameID, experience);
                            }
                        }
                    });
                    dialog.show();
                } else {
                    mServiceData.setRentMode(true);
                    startLoading();
                    mServiceList.clear();
                    mServiceList.add(mServiceData);
                    DLAnalyUtil.put(context, "rentaccount_act", "rentaccount_action", "1");
                    mConnectPresent.connectService(productCode, mServiceList, mMainGameInfo, mPageGameID, experience);

                }
            } else {
                // Other start modes connect straight through the presenter with the chosen code
                // and no rent choice.
                mConnectPresent.connectService(productCode, mServiceList, mMainGameInfo, mPageGameID, experience);

            }
            return;
        }

        // Reached when mServiceData is null, for example when the selected-game lookup in connect
        // found no record on a fresh instance.
        toast(StringUtils.getString(R.string.get_data_fail));
    }

    /**
     * 开通夜间服务器的流程
     *
     * @param mServiceDetail
     */
    private void connectNightService(final Game.DataBean mServiceDetail, final List<ServiceData> serviceList) {
        if (TextUtils.isEmpty((String) SPUtils.get(context, StringUtils.getString(R.string.auth_token), ""))) {
            ExceptionHandle.tokenInvalid();
            return;
        }

        // Returns without a toast while restarting; loading has not been shown yet at this point.
        if (mRestarting) {
            return;
        }

        startLoading();

        // Reconnect branch as in startConnect, but through overNightService and with no
        // getEnsuredType step for paid sessions.
        if (using && !TextUtils.isEmpty(usingCode) && serviceList != null) {

            startLoading();
            GlobalSettingManager.getManger(context).setServiceEnterState(false);
            final ServiceData.MainGameInfo mUsingMainGameInfo;
            if (Cache.getAccountMainInfo(usingCode) != null) {
                mUsingMainGameInfo = Cache.getAccountMainInfo(usingCode);
                mServiceData.setGameExtra(mUsingMainGameInfo.getGetGameExtra());

                String mGameMark = mServiceDetail.getGame_mark();
                if (!TextUtils.isEmpty(mUsingMainGameInfo.getGameMark())) {
                    mGameMark = mUsingMainGameInfo.getGameMark();
                }
                mServiceData.setGameMark(mGameMark);
                mServiceData.setServiceMode(serviceTypeToUse);
                mServiceData.setGame_Account(mUsingMainGameInfo.getGameAccount());
                mServiceData.setGame_Pwd(mUsingMainGameInfo.getGamePwd());
                mServiceData.setSpareServiceCode(mServiceDetail.getProduct_code_spare());
            } else {
                mUsingMainGameInfo = mMainGameInfo;
                mServiceData.setServiceMode(serviceTypeToUse);
                mServiceData.setGameMark(mServiceDetail.getGame_mark());
                mServiceData.setSpareServiceCode(mServiceDetail.getProduct_code_spare());
            }
            mServiceList.clear();
            mServiceList.add(mServiceData);
            DLPcProviderApi.getInstance().setShowLoading(false).overNightService(context, usingCode, serviceList, mUsingMainGameInfo, new DLPcCallBack.ConnectServiceCallBack() {

                @Override
                public void onResult(boolean isSuccess, int countError, String msg) {
                    mConnectPresent.doResult(isSuccess, countError, msg);
                }
            });
            return;
        }

        if (mServiceDetail != null && serviceList != null) {
            // Same free-before-pay choice as startConnect; these early returns toast, which
            // dismisses the loading started above.
            if (!TextUtils.isEmpty(mServiceDetail.getProduct_code_free())) {
                productCode = mServiceDetail.getProduct_code_free();
                experience = true;
            } else if (!TextUtils.isEmpty(mServiceDetail.getProduct_code_pay())) {
                productCode = mServiceDetail.getProduct_code_pay();
                experience = false;
            } else if (!TextUtils.isEmpty(mServiceDetail.getProduct_code_free()) && !TextUtils.isEmpty(mServiceDetail.getProduct_code_pay())) {
                productCode = mServiceDetail.getProduct_code_free();
                experience = true;
            } else {
                experience = false;
                toast(StringUtils.getString(R.string.product_empty));
                return;
            }

            if (TextUtils.isEmpty(productCode)) {
                productCode = null;
                toast(StringUtils.getString(R.string.product_empty));
                return;
            }

            if (serviceTypeToUse == 2 && TextUtils.isEmpty(mServiceDetail.getProduct_code_spare())) {
                toast(StringUtils.getString(R.string.product_empty));
                return;
            }

            // The event is tracked with type "2" and connect_mode is stored as "3", after all
            // checks pass; the presenter's night call takes no page game id.
            Map<String, Object> map = new HashMap<>();
            map.put("connect_event_type", "2");
            map.put("type", "图标");
            map.put("pagename", mServiceDetail.getName());
            ObtarenAgent.track(AppInfo.getContext(), "connect", map);

            SPController.getInstance().setStringValue(productCode + "connect_mode", "3");
            mConnectPresent.connectNeightService(productCode, mServiceList, mMainGameInfo, experience);
            return;
        }
        toast(StringUtils.getString(R.string.get_data_fail));
    }


    /**
     * 上传使用记录
     *
     * @param code
     */
    public void uploadUseGameData(String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("productCode", code);//云机的产品代码
        map.put("uname", (String) SPUtils.get(context, "user_name", ""));
        final String auth = AuthUtil.getAuth(map);
        map.put("auth", EncryptUtil.MD5(auth));
        DLRequestManger.Api(context).uploadPlayHistory(map, new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse pager) {

            }

            @Override
            public void onFail(String map, int code) {

            }
        });
    }

    /**
     * Same as uploadUseGameData but signed with the user token and the product code; the outcome
     * is ignored.
     */
    public void uploadFreeGame(String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_user_token", (String) SPUtils.get(context, "user_token", ""));
        map.put("product_code", code);
        final String auth = AuthUtil.getAuth(map);
        map.put("auth", EncryptUtil.MD5(auth));
        DLRequestManger.Api(context).uploadFreeGame(map, new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse pager) {

            }

            @Override
            public void onFail(String map, int code) {

            }
        });
    }


    /**
     * Every toast also dismisses the loading view, which is why many failure paths call toast and
     * then return without calling stopLoading.
     */
    private void toast(String msg) {
        DLToast.getInsance(context).toast(msg);
        stopLoading();
    }

    /**
     * When offline it shows the no_net toast, which also dismisses the view, and never shows the
     * loading view.
     */
    private void startLoading() {
        if (!NetUtil.isNetAvailable(context)) {
            toast(StringUtils.getString(R.string.no_net));
            return;
        }
        LoadingViewUtil.generate(context).show();
    }

    private void stopLoading() {
        LoadingViewUtil.generate(context).dismiss();
    }

    /**
     * 提示打开悬浮窗权限
     */
    private void showOpenFloat() {
        final HintDialog dialog = new HintDialog(context);
        dialog.setBtnName(StringUtils.getString(R.string.wait_to_use), StringUtils.getString(R.string.open_now));
        dialog.setHint(StringUtils.getString(R.string.open_float_queue_hint));
        dialog.setOnHintBtnClickedListener(i -> {
            if (i == 1) {
                dialog.dismiss();
            } else if (i == 2) {
                dialog.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Utils.start6FloatPermission(context);
                } else {
                    Utils.start4FloatPermission(context);
                }
            }
        });
        dialog.show();
    }


    /**
     * Reads the SP boolean "key_account_state" plus the id, defaulting to false; an empty id is
     * false without a lookup.
     */
    private boolean getAccountState(String gameID) {
        if (!TextUtils.isEmpty(gameID)) {
            return (boolean) SPUtils.get(context, "key_account_state" + gameID, false);
        }
        return false;
    }

    /**
     * Signed parameters for the play check, signed the same way as connect's request; game_id is
     * mPageGameID, so this is only meaningful after connect's success callback set it.
     */
    private HashMap<String, String> getParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("game_id", mPageGameID);
        map.put("access_user_token", (String) SPUtils.get(context, "user_token", ""));
        final String auth = AuthUtil.getAuth(map);
        map.put("auth", EncryptUtil.MD5(auth));
        return map;
    }

}
