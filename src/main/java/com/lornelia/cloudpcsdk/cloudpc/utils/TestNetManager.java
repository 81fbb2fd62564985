/*
 * Runs a one-shot line test. startTestNet asks the API for the line groups, measures every line on
 * a new background thread, then posts the list of reachable lines back to the main thread and
 * uploads it. Each create call makes its own instance with its own main-thread Handler and API
 * object, so separate runs share no state. A failure of either request is only logged at debug
 * level, and nothing is reported back to the caller.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lornelia.cloudpcsdk.cloudpc.api.DLTestServerApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnGetTestServerListListener;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnUploadUseableListener;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerDelayData;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerInfoNew;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.UseableIdc;
import com.lornelia.cloudpcsdk.cloudpc.network.api.ApiResponse;
import com.lornelia.cloudpcsdk.sunmoonlib.util.DebugLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The network test run when the app opens: fetches the lines of the user's products, measures
 * each, and tells the platform which ones are reachable (and how fast) so it can pick lines.
 */
public class TestNetManager {

    private static final String TAG = "TestNetManager";
    /**
     * Bound to the main looper, so the upload started from the worker thread runs on the UI
     * thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final DLTestServerApi mApi = new DLTestServerApi();

    private TestNetManager() {
    }

    public static TestNetManager create() {
        return new TestNetManager();
    }

    public void startTestNet(Activity activity) {
        mApi.doGetTestServerList("", false, new OnGetTestServerListListener() {
            @Override
            public void onSuccess(final TestServerDelayData data, boolean isHandSet) {
                // When the response carries no list, nothing is measured or uploaded.
                if (data == null || data.getData() == null) {
                    return;
                }
                // Measuring runs on its own named thread so that the callback's thread is not held
                // while each line is probed.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final List<UseableIdc> useable = measure(data.getData());
                        // Posting back means upload, and the API call it makes, start on the main
                        // thread.
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                upload(useable);
                            }
                        });
                    }
                }, "TestNetManager").start();
            }

            @Override
            public void onFail(boolean isShowToast, String msg) {
                DebugLogger.debug(TAG, "no line list: " + msg);
            }
        });
    }

    /**
     * Flattens the groups into UseableIdc entries of group resid, line id and delay; a group whose
     * line list is null is skipped.
     */
    private static List<UseableIdc> measure(List<TestServerInfoNew> groups) {
        List<UseableIdc> useable = new ArrayList<>();
        for (TestServerInfoNew group : groups) {
            if (group.getIdc_list() == null) {
                continue;
            }
            for (TestServerInfoNew.IdcListBean idc : group.getIdc_list()) {
                // Only lines with an address are measured, and the result is stored back on the
                // bean; a line without an address keeps the delay it came with.
                if (idc.hasAddress()) {
                    idc.setDelay(NetDelayUtil.measure(idc.getIp(), idc.getPort()));
                }
                int delay = idc.getDelay();
                // A negative delay drops the line as unreachable; e.g. delays 30, -1 and 80 yield
                // two entries, for 30 and 80.
                if (delay >= 0) {
                    useable.add(new UseableIdc(group.getResid(), idc.getId(), delay));
                }
            }
        }
        return useable;
    }

    private void upload(List<UseableIdc> useable) {
        // The auto-select setting is read when the upload starts, after measuring has finished, so
        // a change made while the test runs is what gets sent.
        mApi.doUploadUseableIdcList("", useable, UserInfoCache.isAutoSelectIdc(), true, new OnUploadUseableListener() {
            @Override
            public void onSuccess(ApiResponse<List<SelectedIdcData>> res, String msg, boolean isAuto, boolean isFromTest) {
                // The resid logged is whatever the static DLBaseTag value holds when the callback
                // runs.
                DebugLogger.debug(TAG, "lines uploaded, resid " + DLBaseTag.mProduct_code_resid + ": " + msg);
            }

            @Override
            public void onFail(boolean isShowToast, String msg) {
                DebugLogger.debug(TAG, "upload failed: " + msg);
            }
        });
    }
}
