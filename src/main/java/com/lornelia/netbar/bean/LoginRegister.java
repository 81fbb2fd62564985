/*
 * Wraps a BaseResponse whose DataBean holds the account name, the mobile number and two tokens.
 * Unlike the phone-login answer, it has no code or is_register field.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;

/**
 * Answer of a login: the account and its tokens.
 */
public class LoginRegister extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String username;
        private String mobile;
        /**
         * token and auth_token are separate strings with their own getters. Both stay null when
         * the answer lacks them, so check each before use.
         */
        private String token;
        private String auth_token;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getAuth_token() {
            return auth_token;
        }

        public void setAuth_token(String auth_token) {
            this.auth_token = auth_token;
        }
    }
}
