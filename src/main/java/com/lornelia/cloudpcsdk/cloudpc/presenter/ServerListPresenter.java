/*
 * Loads the delay-test lines from the platform and hands them to the view. It then times a TCP
 * connect to each line on one background thread and asks the view to redraw when all are timed.
 * Every request puts the stored user name and token into a map and signs that map last. The view
 * owns the list: the presenter iterates a copy, but writes delays into the same entry objects, so
 * a plain refresh shows them.
 */
package com.lornelia.cloudpcsdk.cloudpc.presenter;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.bean.TestDelayServerData;
import com.lornelia.cloudpcsdk.cloudpc.bean.TestServerInfo;
import com.lornelia.cloudpcsdk.cloudpc.contract.ServerListContract;
import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;
import com.lornelia.cloudpcsdk.cloudpc.network.DLHttpUtils;
import com.lornelia.cloudpcsdk.cloudpc.network.ResponseCallback;
import com.lornelia.cloudpcsdk.cloudpc.network.RetrofitUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.AuthEncryptUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.AuthParamUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.NetDelayUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.PrefUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.token.TokenUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.basemvp.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter of the delay-test page: loads the lines, measures the delay to each on a background
 * thread, and moves the user to another line.
 */
public class ServerListPresenter extends BasePresenter<ServerListContract.ContractView> {

    /**
     * Brings the end of the background test back to the main thread, where mTesting is cleared and
     * the view is touched.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * True from the start of a test until its main-thread callback runs. It is volatile, so the
     * clear made on the main thread is seen by the next caller.
     */
    private volatile boolean mTesting;

    private Map<String, String> userParams() {
        Map<String, String> map = new HashMap<>();
        // The stored phone number is the user name; when none is stored, an empty string is sent.
        map.put("uname", (String) PrefUtil.get(getContext(), "UserPhoneNum", ""));
        map.put("token", TokenUtil.getToken());
        return map;
    }

    public void requestServerList() {
        Map<String, String> map = userParams();
        // auth is signed over uname and token only, and is added after signing so it does not sign
        // itself.
        map.put("auth", AuthEncryptUtil.encrypt(AuthParamUtil.buildSignString(map)));
        new DLHttpUtils.Builder(getContext(), DLHttpUtils.TYPE_API).thisShowLoading(true).build()
                .request(RetrofitUtil.createApi().getDelayServerList(map), new ResponseCallback() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (mView == null) return;
                        // The data is shown first because testDelay takes its lines back from the
                        // view, not from the response.
                        mView.showServerData((TestDelayServerData) response);
                        testDelay(mView.getServerList());
                    }

                    @Override
                    public void onFail(String msg, int code) {
                        toast(msg);
                    }
                });
    }

    /**
     * Measures every line again; the view refreshes once all are done.
     */
    public void testDelay(List<TestServerInfo> servers) {
        // A call made while a test is running is dropped, not queued, so its lines are not timed
        // again until a later call.
        if (servers == null || servers.isEmpty() || mTesting) {
            return;
        }
        mTesting = true;
        // Looping over a copy keeps the loop independent of changes to the view's list. The
        // entries are shared, so delays land in the objects the view shows.
        final List<TestServerInfo> copy = new ArrayList<>(servers);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (TestServerInfo info : copy) {
                    // Lines without an address keep their previous delay. Lines are timed one
                    // after another, so each unreachable line adds up to two seconds; three
                    // unreachable lines add about six.
                    if (info.hasAddress()) {
                        info.setDelay(NetDelayUtil.measure(info.getIp(), info.getPort()));
                    }
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mTesting = false;
                        if (mView != null) {
                            mView.refreshList();
                        }
                    }
                });
            }
        }, "ServerDelayTest").start();
    }

    public void changeServer(final TestServerInfo server) {
        if (server == null) {
            return;
        }
        Map<String, String> map = userParams();
        // A null id is sent as an empty string, but the view still receives the id as it is.
        map.put("server_id", server.getId() == null ? "" : server.getId());
        map.put("auth", AuthEncryptUtil.encrypt(AuthParamUtil.buildSignString(map)));
        new DLHttpUtils.Builder(getContext(), DLHttpUtils.TYPE_API).thisShowLoading(true).build()
                .request(RetrofitUtil.createApi().changeServer(map), new ResponseCallback() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (mView != null) {
                            mView.updateServer(server.getId());
                        }
                        toast(getString(R.string.dl_setting_succ));
                    }

                    @Override
                    public void onFail(String msg, int code) {
                        toast(msg);
                    }
                });
    }

    /**
     * Skips a missing context and null or empty messages, so a failure without text shows nothing.
     */
    private void toast(String msg) {
        if (getContext() != null && msg != null && !msg.isEmpty()) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
