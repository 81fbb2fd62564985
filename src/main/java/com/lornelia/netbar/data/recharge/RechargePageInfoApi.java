/*
 * Wraps three recharge requests: loading the recharge page's options, creating a recharge for a
 * pay type and amount, and querying a result by pay code. Each one turns the DataCallback outcome
 * into a listener call of (success flag, data). The stored username and the mark string resource
 * feed the first two requests. Each map is signed by putting auth last, as the MD5 of
 * AuthUtil.getAuth over the fields already present. All three call showLoading(false) and cast its
 * result to ApiRequest to reach the endpoint.
 */
package com.lornelia.netbar.data.recharge;

import android.content.Context;

import com.lornelia.netbar.R;
import com.lornelia.netbar.app.account.OnPostListener;
import com.lornelia.netbar.app.account.OnRechargeForResultsListener;
import com.lornelia.netbar.app.account.OnRechargePageInfoListener;
import com.lornelia.netbar.entities.GetRechargeRes;
import com.lornelia.netbar.entities.RechargeForResults;
import com.lornelia.netbar.entities.RechargePageInfo;
import com.lornelia.netbar.network.DLHttpUtils;
import com.lornelia.netbar.network.Request.ApiRequest;
import com.lornelia.netbar.network.exception.ApiException;
import com.lornelia.netbar.network.subsciber.DataCallback;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.encrypt.EncryptUtil;

import java.util.HashMap;

/**
 * 账户充值相关Api
 */

public class RechargePageInfoApi {


    /**
     * 获取充值页面相关信息
     *
     * @param context 上下文对象
     */
    public void getRechargePageInfo(final Context context, final OnRechargePageInfoListener listener) {

        // The only signed fields are username and mark; no nonce is added to this request.
        HashMap<String, String> params = new HashMap<>();

        /*拼装参数*/
        params.put("username", (String) SPUtils.get(context, "username", ""));
        // mark comes from a string resource, so the context must be able to reach app resources.
        params.put("mark", context.getResources().getString(R.string.mark));
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));

        ((ApiRequest) DLHttpUtils.Api().showLoading(false))
                .getRechargeStall(params, new DataCallback<RechargePageInfo>() {
                    @Override
                    public void onSuccess(RechargePageInfo response) {
                        // The listener receives response.getData(), not the whole response; on
                        // failure it gets false and null, so it must handle a null payload.
                        listener.onResult(true, response.getData());
                    }

                    @Override
                    public void onFail(ApiException e) {
                        listener.onResult(false, null);
                    }
                });

    }


    /**
     * 获取充值交易码
     *
     * @param context          上下文对象
     * @param payType          支付渠道
     * @param money            充值金额
     * @param act              活动
     * @param resultsListener
     */
    public void recharge(Context context, String payType, int money, int act,
                         final OnRechargeForResultsListener resultsListener) {


        final HashMap<String, String> params = new HashMap<>();

        /*拼装参数*/
        params.put("paytype", payType);
        // The username key here is uname, not username as in getRechargePageInfo; money and act
        // are sent as decimal strings, for example money 50 becomes "50".
        params.put("uname", (String) SPUtils.get(context, "username", ""));
        params.put("act_mode", String.valueOf(act));
        params.put("money", String.valueOf(money));
        params.put("mark", context.getResources().getString(R.string.mark));
        // uniquely goes in before auth is computed, so it is part of the signed fields.
        params.put("uniquely", "");
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));

        ((ApiRequest) DLHttpUtils.Api().showLoading(false))
                .recharge(params, new DataCallback<RechargeForResults>() {
                    @Override
                    public void onFail(ApiException e) {
                        resultsListener.onResult(false, null);
                    }

                    @Override
                    public void onSuccess(RechargeForResults response) {
                        // This follows the page-info request's contract: data on success, null on
                        // failure.
                        resultsListener.onResult(true, response.getData());
                    }
                });
    }


    /**
     * 根据交易码查询订单状态
     *
     * @param payCode 交易码
     */
    public void getRechargeRes(String payCode, final OnPostListener<GetRechargeRes> postListener) {

        /*拼装参数*/
        HashMap<String, String> params = new HashMap<>();
        // Only paycode is signed, and no username or mark is sent with this request.
        params.put("paycode", payCode);
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));


        ((ApiRequest) DLHttpUtils.Api().showLoading(false))
                .getRechargeRes(params, new DataCallback<GetRechargeRes>() {
                    @Override
                    public void onFail(ApiException e) {
                        postListener.onResult(false, null);
                    }

                    @Override
                    public void onSuccess(GetRechargeRes response) {
                        // The whole GetRechargeRes is passed on here, not its getData(), so this
                        // listener sees the full response.
                        postListener.onResult(true, response);
                    }
                });
    }
}
