/*
 * Checks user input for the bind-phone screen and forwards it to BPModel. doBindPhone packs the
 * phone number, code, uid, platform type and partner JSON into a PartnerLoginInfo, shows a loading
 * view and starts the bind. The view closes that loading view through stopLoading when the
 * LoginAndRegCallBack fires. getPhoneCode checks the number and the network before asking BPModel
 * for a code.
 */
package com.lornelia.netbar.ui.activity.bindphone;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.blankj.utilcode.util.JsonUtils;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.bean.PartnerLoginInfo;
import com.lornelia.netbar.utils.net.NetUtil;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;
import com.lornelia.netbar.widget.loading.loading.LoadingUtil;

public class BPPresent {

    private BPModel bpModel;

    private Context context;
    private LoadingUtil fix_dialog;
    /**
     * Receives the bind result; BPModel calls it directly, not through this class.
     */
    private BaseCallBack.LoginAndRegCallBack loginCall;

    public BPPresent(Context context,  BaseCallBack.LoginAndRegCallBack loginCall) {
        this.context = context;
        bpModel = new BPModel(context);
        this.loginCall = loginCall;
    }

    /**
     * 绑定手机号
     */
    public void doBindPhone(String phoneNum, String code,String uid,String type,String userjson) {
        // openid is read out of the partner JSON, and the same raw JSON is also sent as the
        // encoded user info.
        String openid = JsonUtils.getString(userjson, "openid");
        PartnerLoginInfo mPartnerLoginInfo = new PartnerLoginInfo();
        mPartnerLoginInfo.setEncodePartnerUserInfo(userjson);
        mPartnerLoginInfo.setPlatform(type);
        mPartnerLoginInfo.setUid(uid);
        mPartnerLoginInfo.setOpenid(openid);
        mPartnerLoginInfo.setMobile(phoneNum);
        mPartnerLoginInfo.setCode(code);
        // Checks run in the order phone, code, then partner data; the first failure shows its
        // toast and returns before any loading view or request.
        if (mPartnerLoginInfo.getMobile() == null || TextUtils.isEmpty(mPartnerLoginInfo.getMobile())) {
            DLToast.getInsance(context).toast("请输入您的手机号");
            return;
        } else if (mPartnerLoginInfo.getCode() == null || TextUtils.isEmpty(mPartnerLoginInfo.getCode())) {
            DLToast.getInsance(context).toast("请输您的入验证码");
            return;
        } else if (mPartnerLoginInfo.getEncodePartnerUserInfo() == null || TextUtils.isEmpty(mPartnerLoginInfo.getEncodePartnerUserInfo())
                || mPartnerLoginInfo.getUid() == null || TextUtils.isEmpty(mPartnerLoginInfo.getUid())
                || mPartnerLoginInfo.getPlatform() == null || TextUtils.isEmpty(mPartnerLoginInfo.getPlatform())) {
            DLToast.getInsance(context).toast("参数异常,绑定失败请重试");
            return;
        }
        // Shown only after validation passes; BindPhoneActivity dismisses it in onSuccess, onFaile
        // and onDestroy.
        startLoading();
        bpModel.bindPhoneAndLogin(true, mPartnerLoginInfo, loginCall);
    }

    /**
     * 获取验证码
     */
    public void getPhoneCode(String phoneNum, TextView codeView) {
        if (TextUtils.isEmpty(phoneNum)) {
            DLToast.getInsance(context).toast(context.getString(R.string.input_cant_empty));
            return;
        }
        // Checked after the empty test, so an empty field reports input_cant_empty even when
        // offline.
        if (!NetUtil.isNetAvailable(context)) {
            DLToast.getInsance(context).toast(context.getString(R.string.no_net));
            return;
        }
        // Only an 11-character number is sent, with type yzmLogin; a 10-digit entry, for example,
        // gets the input_phoneNum toast instead.
        if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11) {
            bpModel.getPhoneCode(phoneNum, "yzmLogin", codeView);
        } else {
            DLToast.getInsance(context).toast(context.getString(R.string.input_phoneNum));
        }
    }

    public void startLoading() {
        // LoadingViewUtil.generate(context) is called again for each show and dismiss, always with
        // the same context.
        LoadingViewUtil.generate(context).show();
    }

    public void stopLoading() {
        LoadingViewUtil.generate(context).dismiss();
    }
}
