/*
 * Checks the first registration step's input and, when it passes, starts VerifyPhoneActivity with
 * the phone number and password. Each failing check shows a style-2 tip through the view and
 * stops. The two document methods just open bundled HTML assets in WebViewActivity.
 */
package com.lornelia.netbar.app.account.register;

import android.os.Bundle;
import android.text.TextUtils;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.presenter.BasePresenter;
import com.lornelia.netbar.module.Action0;
import com.lornelia.netbar.module.Action1;
import com.lornelia.netbar.module.validator.RulesFactory;
import com.lornelia.netbar.module.validator.Validator;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;

import java.util.HashMap;

public class RegisterActivityP extends BasePresenter<RegisterContract.View> implements RegisterContract.Presenter {

    /**
     * These keys name the entries both in the map from RegisterActivity and in the Bundle that
     * VerifyPhoneActivity reads back, so one constant ties all three together.
     */
    public static String InputMobile = "InputMobile";
    public static String InputPwd = "InputPwd";

    @Override
    public void gotoNext(HashMap<String, String> map) {
        if (map == null) {
            return;
        }
        final String phoneNum = map.get(InputMobile);
        // The phone must be exactly 11 characters: "12345" fails here, and so would a 12-character
        // input.
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
            getView().showTipMsg(getString(R.string.input_phoneNum), 2, -1);
            return;
        }
        final String pwd = map.get(InputPwd);

        Validator validator = new Validator();
        if (TextUtils.isEmpty(pwd)) {
            getView().showTipMsg(getString(R.string.input_userPsw), 2, -1);
            return;
        }
        // Both length rules share one hint text and report through the same snackbar call, so a
        // too-short password and a too-long one get the same tip.
        validator.addRule(RulesFactory.createCharSequenceMinLengthRule(pwd, 7, getString(R.string.input_userPswHint),
                new Action1<String>() {
                    @Override
                    public void call(String message) {
                        getView().showTipMsg(message, 2, -1);
                    }
                }));
        validator.addRule(RulesFactory.createCharSequenceMaxLengthRule(pwd, 15, getString(R.string.input_userPswHint),
                new Action1<String>() {
                    @Override
                    public void call(String message) {
                        getView().showTipMsg(message, 2, -1);
                    }
                }));
        // The action given to validate copies the checked values into a Bundle under the same keys
        // and opens VerifyPhoneActivity.
        validator.validate(new Action0() {
            @Override
            public void call() {
                Bundle bundle = new Bundle();
                bundle.putString(InputMobile, phoneNum);
                bundle.putString(InputPwd, pwd);
                getView().startActivity(VerifyPhoneActivity.class, bundle);
            }
        });
    }

    /**
     * 隐私声明
     */
    public void showPrivacyStatement() {
        WebViewActivity.startActivity(getView().getContext(), getString(R.string.register_privace_statement), "file:///android_asset/privacyPolicy.htm", false);
    }

    /**
     * 服务条款
     */
    public void showServiceTerms() {
        WebViewActivity.startActivity(getView().getContext(), getString(R.string.register_service_terms), "file:///android_asset/serviceClause.htm", false);
    }


}
