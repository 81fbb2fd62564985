/*
 * Builds a signed form map for switching queue assist, posts it with a loading indicator, and
 * reports the outcome to the view. The view gets the parsed reply on success, or null and the
 * error text on failure.
 */
package com.lornelia.cloudpcsdk.cloudpc.presenter;

import com.lornelia.cloudpcsdk.cloudpc.bean.SetQueueAssistRes;
import com.lornelia.cloudpcsdk.cloudpc.contract.QueueContract;
import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;
import com.lornelia.cloudpcsdk.cloudpc.network.DLHttpUtils;
import com.lornelia.cloudpcsdk.cloudpc.network.ResponseCallback;
import com.lornelia.cloudpcsdk.cloudpc.network.RetrofitUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.AuthEncryptUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.AuthParamUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.token.TokenUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.basemvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter of the queue-assist page: switches queue assist on the platform.
 */
public class QueueAssistPresenter extends BasePresenter<QueueContract.QueueAssistView> {

    public void setQueueAssist(String phone, boolean open) {
        Map<String, String> map = new HashMap<>();
        // A null phone is sent as an empty name rather than left out, so the map always has the
        // three signed fields.
        map.put("uname", phone == null ? "" : phone);
        map.put("token", TokenUtil.getToken());
        map.put("queue_assist", open ? "1" : "0");
        // auth is computed last, over uname, token and queue_assist, so the signature itself is
        // never part of the signed text.
        map.put("auth", AuthEncryptUtil.encrypt(AuthParamUtil.buildParamString(map)));
        new DLHttpUtils.Builder(getContext(), DLHttpUtils.TYPE_API).thisShowLoading(true).build()
                .request(RetrofitUtil.createApi().setQueueAssist(map), new ResponseCallback() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (mView != null) {
                            // The cast holds because the callback receives the body of
                            // setQueueAssist, typed SetQueueAssistRes. The mView check skips the
                            // update once the page has detached.
                            mView.onQueueAssistResult(true, (SetQueueAssistRes) response, response.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String msg, int code) {
                        if (mView != null) {
                            mView.onQueueAssistResult(false, null, msg);
                        }
                    }
                });
    }
}
