/*
 * Polls the server for queue info every 10 seconds on the main thread and passes each result to a
 * listener. startPolling posts a task that reschedules itself and calls requestQueueInfo. Each
 * answer goes to handleQueueInfo, which forwards it and records the queue state while the user is
 * queued. Once the user is no longer queued it calls stopPolling, which also tells
 * DLProviderIntefaceManager that queueing finished.
 */
package com.lornelia.cloudpcsdk.cloudpc.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseCallBack;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.bean.QueueInfoData;
import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;
import com.lornelia.cloudpcsdk.cloudpc.network.DLHttpUtils;
import com.lornelia.cloudpcsdk.cloudpc.network.ResponseCallback;
import com.lornelia.cloudpcsdk.cloudpc.provider.mannger.DLProviderIntefaceManager;
import com.lornelia.cloudpcsdk.cloudpc.utils.AuthEncryptUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.AuthParamUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.PrefUtil;

import java.util.HashMap;

public class QueueInfoPoller {
    private Context context;
    private DLBaseCallBack.onQueueInfoListener queueListener;
    private Handler timer;
    private Runnable pollTask;

    public QueueInfoPoller(Context context, DLBaseCallBack.onQueueInfoListener queueListener) {
        this.context = context;
        this.queueListener = queueListener;
    }

    public void requestQueueInfo() {
        // When DLBaseTag.isIdcSelect is set, polling stops and the flag is cleared, yet this
        // request still goes out. Its result is delivered, but nothing restarts polling.
        if (DLBaseTag.isIdcSelect) {
            stopPolling();
            DLBaseTag.setIsIdcSelect(false);
        }
        String uname = (String) PrefUtil.get(context, "UserPhoneNum", "");

        HashMap<String, String> params = new HashMap<>();
        params.put("uname", uname);
        // auth is computed over params while it holds only uname, then added.
        params.put("auth", AuthEncryptUtil.encrypt(AuthParamUtil.buildParamString(params)));
        new DLHttpUtils.Builder(context, 0)
                .thisShowLoading(false)
                .build()
                .getQueueInfo(params, new ResponseCallback() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        QueueInfoData data = (QueueInfoData) response;
                        handleQueueInfo(data);
                    }

                    @Override
                    public void onFail(String msg, int code) {

                    }
                });
    }


    public void startPolling() {
        // Each call replaces timer and pollTask, so stopPolling can remove only the task from the
        // latest call.
        timer = new Handler(Looper.getMainLooper());
        pollTask = new Runnable() {
            @Override
            public void run() {
                // The next run is scheduled before the request, so requests go out every 10
                // seconds whether or not earlier ones answered; the first run happens at once
                // through post.
                timer.postDelayed(this, 10000);
                requestQueueInfo();
            }
        };
        if (timer != null) {
            // 每 10 s 请求一次
            timer.post(pollTask);
        }
    }

    public void stopPolling() {
        if (timer != null && pollTask != null) {
            timer.removeCallbacks(pollTask);
        }
        // Runs even if polling was never started.
        DLProviderIntefaceManager.getInstance().setQueueFinish();
    }

    private void handleQueueInfo(QueueInfoData queueInfos) {

        if (null != queueInfos) {
            if (null != queueListener) {
                // The listener sees every result. While the user is queued, the state is saved on
                // each poll; otherwise polling stops, though a request already sent can still
                // answer.
                queueListener.onResult(queueInfos);
                if (queueInfos.getData().isIn_queue()) {

                    DLProviderIntefaceManager.getInstance().setQueueState(context, queueInfos);
                }
                if (!queueInfos.getData().isIn_queue()) {
                    stopPolling();
                }
            }
        }
    }
}
