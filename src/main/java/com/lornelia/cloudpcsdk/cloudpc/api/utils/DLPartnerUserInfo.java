/*
 * Holds the user profile used for the SDK's self-login: a required user name plus optional
 * nickname, avatar URL, VIP, email, phone and token strings. It is built only through the nested
 * Builder, whose constructor takes the user name and whose chained setters fill in the rest.
 * build() passes every value to the private constructor, and the built object has getters but no
 * setters.
 */
package com.lornelia.cloudpcsdk.cloudpc.api.utils;

/**
 * 用于自登录使用的信息，类似连接的参数
 */

public class DLPartnerUserInfo {
    /**
     * The constructor reassigns every field from the Builder, so these initial values are always
     * replaced, including by null if a setter was given null.
     */
    private String userName = "";
    private String nickName = "";
    private String userImgUrl = "";
    private String userVIP = "";
    private String userEmail = "";
    private String userPhoneNum = "";
    private String userToken = "";

    private DLPartnerUserInfo(Builder builder) {
        this.userName = builder.userName;
        this.nickName = builder.nickName;
        this.userImgUrl = builder.userImgUrl;
        this.userVIP = builder.userVIP;
        this.userEmail = builder.userEmail;
        this.userPhoneNum = builder.userPhoneNum;
        this.userToken = builder.userToken;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserImgUrl() {
        return userImgUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoneNum() {
        return userPhoneNum;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getUserVIP() {
        return userVIP;
    }


    public static class Builder {
        private String userName = "";
        private String nickName = "";
        private String userImgUrl = "";
        private String userVIP = "";
        private String userEmail = "";
        private String userPhoneNum = "";
        private String userToken = "";

        /**
         * The user name is the only value the Builder demands up front. It is stored as given
         * without a check, so a null or empty name reaches the built object.
         */
        public Builder(String userName) {
            this.userName = userName;
        }

        /**
         * Each call makes a new object from the Builder's current values, so the Builder can be
         * reused for further instances.
         */
        public DLPartnerUserInfo build() {
            return new DLPartnerUserInfo(this);
        }

        public Builder setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public Builder setUserEmail(String userEmail) {
            this.userEmail = userEmail;
            return this;
        }

        public Builder setUserImgUrl(String userImgUrl) {
            this.userImgUrl = userImgUrl;
            return this;
        }

        public Builder setUserPhoneNum(String userPhoneNum) {
            this.userPhoneNum = userPhoneNum;
            return this;
        }

        public Builder setUserToken(String userToken) {
            this.userToken = userToken;
            return this;
        }

        public Builder setUserVIP(String userVIP) {
            this.userVIP = userVIP;
            return this;
        }

    }

}
