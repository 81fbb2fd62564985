/*
 * Parses a status answer as a list of per-product entries. Each entry's status, mode and
 * is_duration are strings, so callers compare them as text, for example "1".equals(getStatus()),
 * not as numbers.
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;
import com.lornelia.cloudpcsdk.cloudpc.utils.INoProGuard;

import java.util.List;

/**
 * State of the user's cloud PCs for the product codes asked about, one entry per product.
 */
public class MultipleServiceStatus extends BaseResponse {

    /**
     * Null unless the parser fills it; an empty list simply has no entries.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements INoProGuard {
        /**
         * Matches an entry to the product code it answers for; entries come in the answer's order.
         */
        private String productcode;
        private String status;
        private String cid;
        /**
         * An int, so a missing platform reads as 0.
         */
        private int c_type;
        private String mode;
        /**
         * Also a string, so a missing key reads as null, not "0".
         */
        private String is_duration;

        public String getProductcode() {
            return productcode;
        }

        /**
         * "1" running, "2" restarting.
         */
        public String getStatus() {
            return status;
        }

        /**
         * Id of the running instance (the "docker id" exit and restart take).
         */
        public String getCid() {
            return cid;
        }

        /**
         * Platform of the running instance.
         */
        public int getC_type() {
            return c_type;
        }

        /**
         * How the service is used: "0" normal, "1" overnight.
         */
        public String getMode() {
            return mode;
        }

        /**
         * Consume type: "1" when charged by time.
         */
        public String getIs_duration() {
            return is_duration;
        }
    }
}
