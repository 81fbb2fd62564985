/*
 * Parses a connect answer into one flat data object whose fields serve every outcome. Which fields
 * carry meaning depends on the status, so read the status before the data.
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;
import com.lornelia.cloudpcsdk.cloudpc.utils.INoProGuard;

/**
 * Answer to a connect request. Its status is one of DLPcCallBack.ConnectServiceCallBack's codes:
 * 200 a machine was given (cid, c_type, order_no, ip, port), 240 the user was put in the queue
 * (queue_num, queue_assist, product_name), others a refusal with a message.
 */
public class ConnectServiceRes extends BaseResponse {

    /**
     * Stays null unless the parser fills it, so check it before reading any field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements INoProGuard {
        private String cid;
        /**
         * Int fields default to 0 when a key is absent, so a 0 here cannot be told apart from a
         * missing value.
         */
        private int c_type;
        private String order_no;
        private String ip;
        private int port;
        /**
         * Arrives together with ip and port, as in GetIpRes.
         */
        private String sid;
        /**
         * Meaningful for a queued answer; in other outcomes it reads whatever the parser left, 0
         * by default.
         */
        private int queue_num;
        private int queue_assist;
        private String product_name;

        public String getCid() {
            return cid;
        }

        public int getC_type() {
            return c_type;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getIp() {
            return ip;
        }

        public int getPort() {
            return port;
        }

        public String getSid() {
            return sid;
        }

        public int getQueue_num() {
            return queue_num;
        }

        public int getQueue_assist() {
            return queue_assist;
        }

        public String getProduct_name() {
            return product_name;
        }
    }
}
