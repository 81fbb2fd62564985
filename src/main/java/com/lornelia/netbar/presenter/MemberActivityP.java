/*
 * Presenter for the recharge screen that loads recharge page info, starts a payment and then asks
 * the server for the result. recharge branches on the pay type the server returns. Type 5 runs the
 * Alipay PayTask on a new thread and hands the pay code back through mHandler, which calls
 * getRechargeRes. Type 6 builds a WeChat PayReq from decrypted order fields and sends it to the
 * WeChat app, and this class does not handle its result. isCurrency, saved on each successful
 * order, decides which congratulation the view shows.
 */
package com.lornelia.netbar.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.lornelia.netbar.Contract.RechargePageInfoContract;
import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.presenter.BasePresenter;
import com.lornelia.netbar.data.recharge.RechargePageInfoApi;
import com.lornelia.netbar.utils.encrypt.EncryptUtil;
import com.lornelia.netbar.widget.Toast.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class MemberActivityP extends BasePresenter<RechargePageInfoContract.View> implements RechargePageInfoContract.Presenter {
    private RechargePageInfoApi rechargePageInfoApi;
    /**
     * The Message what value that marks payment completions on mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private IWXAPI api;
    /**
     * Set when an order succeeds and read later by getRechargeRes; a second order placed before
     * the first result arrives replaces it.
     */
    private int isCurrency;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Only the pay code from the bundle is used; the PayTask result map placed in
                    // msg.obj is not read, so the server is asked for the outcome either way.
                    String payCode = msg.getData().getString(DLApplication.getAppContext().getResources().getString(R.string.pay_code));
                    getRechargeRes(payCode);
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate() {
        super.onCreate();
        rechargePageInfoApi = new RechargePageInfoApi();
    }


    @Override
    public void getRechargePageInfo(Context context) {
        rechargePageInfoApi.getRechargePageInfo(context, (isSuccess, rechargePageInfo) -> {
            if (isSuccess) {
                if (isViewAttached()) {
                    getView().loadData(rechargePageInfo);
                }
            }
        });
    }


    @Override
    public void recharge(String pay_type, int pay_price, int isCurrency) {
        rechargePageInfoApi.recharge((Context) getView(), pay_type, pay_price, isCurrency, (isSuccess, getRechargeResPrice) -> {
            if (isSuccess) {
                this.isCurrency = isCurrency;
                if (getRechargeResPrice.getPaytype() == 5) {
                    Runnable payRunnable = () -> {
                        // This runs on the worker thread started below; the view is cast to
                        // Activity for PayTask, and the order string is decrypted with EncryptUtil
                        // before payV2.
                        PayTask alipay = new PayTask((Activity) getView());
                        Map<String, String> result = alipay.payV2(EncryptUtil.decrypt(getRechargeResPrice.getAlipaydata()), true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        Bundle bundle = new Bundle();
                        bundle.putString(DLApplication.getAppContext().getResources().getString(R.string.pay_code), getRechargeResPrice.getPaycode());
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else if (getRechargeResPrice.getPaytype() == 6) {
                    api = WXAPIFactory.createWXAPI((Context) getView(), "YOUR_WECHAT_APP_ID");
                    // Each failed check shows a toast and returns before any request is sent, so
                    // no result is fetched for that attempt.
                    if (!api.isWXAppInstalled()) {
                        ToastUtils.show(getString(R.string.please_install_we_chat));
                        return;
                    }
                    if (api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
                        ToastUtils.show(getString(R.string.please_install_last_we_chat));
                        return;
                    }

                    PayReq request = new PayReq();
                    request.appId = EncryptUtil.decrypt(getRechargeResPrice.getWxdata().getAppid());
                    request.partnerId = EncryptUtil.decrypt(getRechargeResPrice.getWxdata().getPartnerid());
                    request.prepayId = EncryptUtil.decrypt(getRechargeResPrice.getWxdata().getPrepayid());
                    request.packageValue = EncryptUtil.decrypt(getRechargeResPrice.getWxdata().getPackages());
                    request.nonceStr = EncryptUtil.decrypt(getRechargeResPrice.getWxdata().getNoncestr());
                    request.timeStamp = EncryptUtil.decrypt(String.valueOf(getRechargeResPrice.getWxdata().getTimestamp()));
                    request.sign = EncryptUtil.decrypt(getRechargeResPrice.getWxdata().getSign());
                    // extData joins the pay code, the price and isCurrency with underscores; for
                    // example, code A, price 30 and isCurrency 0 give A_30_0.
                    request.extData = getRechargeResPrice.getPaycode() + "_" + pay_price + "_" + String.valueOf(this.isCurrency);
                    api.sendReq(request);
                }
            }
        });
    }

    /**
     * 获取充值结果
     *
     * @param pay_code 支付单号
     */
    @Override
    public void getRechargeRes(String pay_code) {
        rechargePageInfoApi.getRechargeRes(pay_code, (isSuccess, getRechargeRes) -> {
            if (isSuccess) {
                ToastUtils.show("充值成功！");
                if (!isViewAttached()) {
                    return;
                }
                // isCurrency 0 shows the member message, 5 or 7 shows the coin message, and any
                // other value shows only the toast.
                if (isCurrency == 0) {//开通会员
                    // The view is only used here while it is still attached.
                    getView().showCongratulationsBecomeMember(true);
                } else if (isCurrency == 5 || isCurrency == 7) {//充值币
                    getView().showCongratulationsBecomeMember(false);
                }
            } else {
                ToastUtils.show("充值失败！");
            }
        });
    }

}
