/*
 * Parses a partner sign-in answer: BaseResponse's fields plus one data object holding the account
 * name, token, mobile number and VIP flag, all read-only.
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;
import com.lornelia.cloudpcsdk.cloudpc.utils.INoProGuard;

/**
 * Answer to signing a partner user in to the platform: the platform account and its token.
 */
public class CheckPartnerUserRes extends BaseResponse {

    /**
     * Stays null unless the parser fills it, so check getData() before reading its fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements INoProGuard {
        private String uname;
        private String token;
        private String mobile;
        /**
         * A primitive, so an answer without vip reads as false.
         */
        private boolean vip;

        public String getUname() {
            return uname;
        }

        public String getToken() {
            return token;
        }

        public String getMobile() {
            return mobile;
        }

        public boolean isVip() {
            return vip;
        }
    }
}
