/*
 * Backs the mine screen: it loads the account profile, asks the server for the QQ state and the
 * unread message count, and shows a dialog that leads either to the app-store page or to a
 * customer-service chat. Each data result goes back through the one BaseCallBack.UserInfoCallBack
 * the caller passes in, and only on success; the failure branches do nothing, so the callback may
 * never fire. Server requests are signed by adding an "auth" entry computed from the other
 * parameters. customerServiceUtil is created on the first cancel tap in the dialog and then
 * reused.
 */
package com.lornelia.netbar.ui.fargment.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obtaren.ObtarenAgent;
import com.lornelia.netbar.R;
import com.lornelia.netbar.account.AccountManger;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.MessageCount;
import com.lornelia.netbar.bean.QQState;
import com.lornelia.netbar.bean.UserInfo;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.net.NetUtil;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.dialog.single.IDialog;
import com.lornelia.netbar.widget.dialog.single.SingleDialog;
import com.lornelia.netbar.widget.kf5.CustomerServiceUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class MineModel {

    /**
     * Used for every request, toast, dialog, analytics call and activity start in this class.
     */
    private Context context;

    public MineModel(Context context) {
        this.context = context;
    }

    /**
     * Null until the first cancel tap in the app-store dialog; it is kept afterwards and shared by
     * every dialog this model shows.
     */
    private CustomerServiceUtil customerServiceUtil;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Delegates to AccountManger.getAccountInfo. On success it passes userInfo to callBack first
     * and then reports the profile to ObtarenAgent; on failure neither happens.
     */
    public void getUserInfo(final BaseCallBack.UserInfoCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 1862, new Class[]{BaseCallBack.UserInfoCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        AccountManger.getManger(context).getAccountInfo(context, false, new BaseCallBack.OnUserInfoListener() {

            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onResult(boolean isSuccess, UserInfo userInfo) {
                if (PatchProxy.proxy(new Object[]{new Byte((byte) (isSuccess ? 1 : 0)), userInfo}, this, changeQuickRedirect, false, 1868, new Class[]{boolean.class, UserInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                if(isSuccess) {
                    // The caller is notified before the analytics map is built, so the screen
                    // update does not wait on profile reporting.
                    callBack.onResult(userInfo);
                    UserInfo.DataBean info = userInfo.getData();
                    //上报用户资料到统计平台
                    Map<String,Object> map = new HashMap<>();
                    // String.valueOf turns a null field into the text "null" rather than throwing
                    // or leaving the key out.
                    map.put("uname",String.valueOf(info.getUsername()));
                    map.put("nickname",String.valueOf(info.getNickname()));
                    map.put("phonenumber",String.valueOf(info.getMobile()));
                    // Member only when vip_status is exactly 1; any other value, such as 0 or 2,
                    // is reported as false.
                    map.put("ismember",info.getVip_status() == 1 ? true:false);
                    // Prefixes the level number, so a user_vip of 3 is sent as "VIP3".
                    map.put("membershiplevel","VIP"+String.valueOf(info.getUser_vip()));
                    // Both credit values are passed as their getters return them, without String
                    // conversion.
                    map.put("cloudbean",info.getExtcredits2());
                    map.put("growthvalue",info.getExtcredits5());
                    ObtarenAgent.profileSet(context,map);
                }
            }
        });
    }

    /**
     * Shows msg through the DLToast instance obtained for this context.
     */
    private void toast(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1863, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        DLToast.getInsance(context).toast(msg);
    }

    /**
     * 前往应用商城
     */
    public void toAppStore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1864, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Builds and shows the dialog at once. The three click handlers are attached in
        // onBuildChildView after dialog_to_app_store is inflated, so the ids they look up must
        // exist in that layout.
        new SingleDialog.Builder(context)
                .setCancelable(true)
                .setCancelableOutSide(true)
                .setWindowBackgroundP(0.5f)
                .setPadding(45)
                .setWidthPerHeight(0.725f)
                .setDialogView(R.layout.dialog_to_app_store)
                .setBuildChildListener(new IDialog.OnBuildListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onBuildChildView(final IDialog dialog, View view, int layoutRes) {
                        if (PatchProxy.proxy(new Object[]{dialog, view, new Integer(layoutRes)}, this, changeQuickRedirect, false, 1869, new Class[]{IDialog.class, View.class, int.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A tap on the root area that no child button consumes just closes the
                        // dialog.
                        view.findViewById(R.id.ll_dialog_rootview).setOnClickListener(new View.OnClickListener() {

                            public static ChangeQuickRedirect changeQuickRedirect;
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1870, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                dialog.dismiss();
                            }
                        });
                        view.findViewById(R.id.btn_action_cancel).setOnClickListener(new View.OnClickListener() {

                            public static ChangeQuickRedirect changeQuickRedirect;
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1871, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // The dialog is dismissed first, so it closes even when the
                                // network check below fails.
                                dialog.dismiss();
                                // Because tracking sits inside the null check, the "0" event is
                                // sent only on the first cancel tap for this model; later taps
                                // reuse customerServiceUtil and skip tracking.
                                if (customerServiceUtil == null) {
                                    //上报统计数据
                                    HashMap<String, Object> map=new HashMap<>();
                                    map.put("tab_mine_comment_with_award_action","0");
                                    ObtarenAgent.track(context, "tab_mine_comment_with_award", map);
                                    customerServiceUtil = new CustomerServiceUtil();
                                }
                                // When offline, a no_net toast is shown and the chat is not
                                // opened; customerServiceUtil is already created by this point.
                                if (!NetUtil.isNetAvailable(context)) {
                                    toast(context.getString(R.string.no_net));
                                    return;
                                }
                                // Starts the chat from the tapped view's context rather than the
                                // model's context.
                                customerServiceUtil.toKF5ChatActivity(v.getContext());
                            }
                        });
                        view.findViewById(R.id.btn_action_ok).setOnClickListener(new View.OnClickListener() {

                            public static ChangeQuickRedirect changeQuickRedirect;
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1872, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                dialog.dismiss();
                                try {
                                    //上报统计数据
                                    HashMap<String, Object> map=new HashMap<>();
                                    map.put("tab_mine_comment_with_award_action","1");
                                    ObtarenAgent.track(context, "tab_mine_comment_with_award", map);
                                    Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when
                                    // context is not an Activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // If startActivity throws, for example because no app handles
                                    // the market scheme, the catch ends the tap with nothing
                                    // shown.
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Requests the QQ state and forwards it to callBack.onQQState.
     */
    public void getQQStateInfo(final BaseCallBack.UserInfoCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 1865, new Class[]{BaseCallBack.UserInfoCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "QQ");
        // getAuth receives the map before the auth key is added, so any new parameter has to be
        // put above this line to be passed into it.
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));
        DLRequestManger.Api(context)
                .getQQState(params, new ResponseCallback<QQState>() {

                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onSuccess(QQState state) {
                        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 1873, new Class[]{QQState.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A null body is ignored, and onFail below does nothing, so the callback
                        // sees only non-null successes.
                        if (state != null) {
                            callBack.onQQState(state);
                        }
                    }

                    @Override
                    public void onFail(String errMsg, int errCode) {

                    }
                });
    }

    /**
     * Requests the unread counts and reports their sum through callBack.onMessageCount.
     */
    public void getNotReadMessageCount(final BaseCallBack.UserInfoCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 1866, new Class[]{BaseCallBack.UserInfoCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("mark", "1");
        // The stored user_name is read from SPUtils, with "" used when none is saved.
        params.put("username", (String) SPUtils.get(context, "user_name", ""));
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));
        DLRequestManger.Api(context)
                .getNotReadMessageCount(params, new ResponseCallback<MessageCount>() {

                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onSuccess(MessageCount messageCount) {
                        if (PatchProxy.proxy(new Object[]{messageCount}, this, changeQuickRedirect, false, 1875, new Class[]{MessageCount.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (messageCount != null) {
                            // Adds the two counts, so 3 activity and 2 notice messages give
                            // onMessageCount(5).
                            callBack.onMessageCount(messageCount.getData().getActivity_count() + messageCount.getData().getNotice_count());
                        }
                    }

                    @Override
                    public void onFail(String errMsg, int errCode) {
                    }
                });
    }

}
