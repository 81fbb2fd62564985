/*
 * Validates a login request and runs it through AccountManger, then on success moves the app to
 * the home screen and closes every other tracked activity. Checks run in a fixed order (network
 * first, then user name, then password), so only the first failing one is shown as a tip. The
 * account result comes back through a callback, which is why each reply first checks that the view
 * is still attached.
 */
package com.lornelia.netbar.app.account.login;

import android.app.Activity;
import android.text.TextUtils;

import com.lornelia.netbar.R;
import com.lornelia.netbar.app.account.AccountManger;
import com.lornelia.netbar.app.account.ILoginCallBack;
import com.lornelia.netbar.app.home.HomeActivity;
import com.lornelia.netbar.base.presenter.BasePresenter;
import com.lornelia.netbar.utils.ActivityManger;
import com.lornelia.netbar.utils.NetUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public class LoginActivityP extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    public LoginActivityP(){}

    @Override
    public void login(String userName, String pwd) {
        if (!NetUtil.isNetAvailable(getView().getContext())) {
            getView().showTipMsg(getString(R.string.no_net), 2, -1);
            return;
        }
        if (userName == null || TextUtils.isEmpty(userName)) {
            getView().showTipMsg(getString(R.string.input_userName), 2, -1);
            return;
        }
        if (pwd == null || TextUtils.isEmpty(pwd)) {
            getView().showTipMsg(getString(R.string.input_userPsw), 2, -1);
            return;
        }

        // State 1 means success and leads to the home screen, state 2 shows the returned message,
        // and any other state is ignored without feedback.
        AccountManger.getManger().login(getView().getContext(), userName, pwd, new ILoginCallBack() {
            @Override
            public void onResult(int state, String message) {
                if (isViewAttached()) {
                    if (1 == state) {
                        toHomeAct();
                    } else if (2 == state) {
                        getView().showTipMsg(message, 2, -1);
                    }
                }
            }
        });

    }

    private void toHomeAct() {
        getView().collapseKeyboard();
        getView().startActivity(HomeActivity.class,null);
        // Finishes each tracked activity that is not a HomeActivity, including this login screen,
        // so Back cannot return to it; entries whose activity has already been collected are
        // skipped.
        HashMap<String, WeakReference<Activity>> actHashMap = ActivityManger.getManger().getAll();
        Iterator<String> iterator = actHashMap.keySet().iterator();
        while (iterator.hasNext()){
            String key = iterator.next();
            Activity act = actHashMap.get(key).get();
            if(act!=null){
                if(!(act instanceof HomeActivity)) act.finish();
            }
        }
    }
}
