/*
 * Parses a queue-place answer; onQueueInfoListener and OnServiceConnectListener receive it whole,
 * and the place is read through getData().
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;
import com.lornelia.cloudpcsdk.cloudpc.utils.INoProGuard;

/**
 * The user's place in the queue for a cloud PC:
 * {"status":200,"data":{"in_queue":true,"queue_num":5,"queue_assist":0,"productcode":".."}}.
 */
public class QueueInfoData extends BaseResponse {

    /**
     * Stays null unless the parser fills it, so check getData() before reading its fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements INoProGuard {
        /**
         * A boolean, so an answer without in_queue reads as false.
         */
        private boolean in_queue;
        private int queue_num;
        private int queue_assist;
        /**
         * Names the product the queue place belongs to.
         */
        private String productcode;

        public boolean isIn_queue() {
            return in_queue;
        }

        /**
         * People ahead of the user, the user included.
         */
        public int getQueue_num() {
            return queue_num;
        }

        /**
         * 1 while queue assist (take the machine automatically when the wait ends) is on.
         */
        public int getQueue_assist() {
            return queue_assist;
        }

        public String getProductcode() {
            return productcode;
        }
    }
}
