/*
 * Gson-mapped answer to switching queue assist, with the envelope from BaseResponse.
 * getQueue_assist reads 0 when the key is absent, since 0 is the int's default.
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;
import com.lornelia.cloudpcsdk.cloudpc.utils.INoProGuard;

/**
 * Answer to switching queue assist: {"data":{"queue_assist":1}}.
 */
public class SetQueueAssistRes extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements INoProGuard {
        private int queue_assist;

        public int getQueue_assist() {
            return queue_assist;
        }
    }
}
