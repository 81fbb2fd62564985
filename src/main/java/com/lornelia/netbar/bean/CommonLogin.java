/*
 * Carries a login answer as a BaseResponse with one nested DataBean. Callers read the account
 * fields through getData(), which stays null when no data was set.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;

/**
 * Answer of a phone login (one-key, SMS code, partner + phone): the account, its tokens and whether
 * it was registered just now (is_register 1).
 */
public class CommonLogin extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Account fields of the answer. The int fields default to 0 when never set, so is_register and
     * code both read 0 unless filled in.
     */
    public static class DataBean {
        private int code;
        private String username;
        private String mobile;
        private String token;
        /**
         * Two separate token strings sit side by side. Each has its own getter and setter, and
         * neither is derived from the other.
         */
        private String auth_token;
        private int is_register;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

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

        public int getIs_register() {
            return is_register;
        }

        public void setIs_register(int is_register) {
            this.is_register = is_register;
        }
    }
}
