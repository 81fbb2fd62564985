/*
 * Parses an answer that carries one IDC address (ip, port and sid) under data, on top of
 * BaseResponse's own fields.
 */
package com.lornelia.cloudpcsdk.cloudpc.api.callback;

import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;
import com.lornelia.cloudpcsdk.cloudpc.utils.INoProGuard;

/**
 * Address of the machine room (IDC) a product connects through: {"data":{"ip":..,"port":..,"sid":..}}.
 */
public class GetIpRes extends BaseResponse {

    /**
     * Stays null unless the parser fills it, so callers check getData() before they read the
     * address.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements INoProGuard {
        private String ip;
        /**
         * An int, so an answer without a port reads as 0.
         */
        private int port;
        private String sid;

        public String getIp() {
            return ip;
        }

        public int getPort() {
            return port;
        }

        public String getSid() {
            return sid;
        }
    }
}
