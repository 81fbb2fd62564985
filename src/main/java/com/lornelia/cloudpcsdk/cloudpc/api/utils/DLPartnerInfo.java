/*
 * Carries the partner's SDK configuration: ids, app key, channel, encryption key and feature
 * flags. It is assembled through the nested Builder and then read through getters. The Builder
 * starts from defaults, each setter records one value and returns the same Builder for chaining,
 * and build() copies the current values into a new DLPartnerInfo. After construction only
 * appVersion can still be changed; the other fields have no setter on the built object.
 */
package com.lornelia.cloudpcsdk.cloudpc.api.utils;

public class DLPartnerInfo {

    private final  String partnerId;
    private final  String appKey;
    private final  String channelId;
    private final  boolean haveAccountSystem;
    private final  String encryptioKey;
    private boolean isDlPay;
    private String appVersion;
    private boolean useNativeCustomerService;

    private DLPartnerInfo(Builder builder) {
        this.appKey = builder.appKey;
        this.appVersion = builder.appVersion;
        this.partnerId = builder.partnerId;
        this.channelId = builder.channelId;
        this.haveAccountSystem = builder.haveAccountSystem;
        this.encryptioKey = builder.encryptioKey;
        this.isDlPay = builder.isDlPay;
        this.useNativeCustomerService=builder.mUseNativeCustomerService;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getEncryptioKey() {
        return encryptioKey;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public boolean isDlPay() {
        return isDlPay;
    }

    public boolean isHaveAccountSystem() {
        return haveAccountSystem;
    }

    /**
     * The only mutator on the built object; it overwrites the version copied from the Builder.
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public boolean useNativeCustomerService(){
        return useNativeCustomerService;
    }

    /**
     * Defaults: the four identifier strings are empty, appVersion is null, haveAccountSystem and
     * isDlPay are true, and mUseNativeCustomerService is false. Setters store whatever is passed,
     * null included, without checks.
     */
    public static class Builder {
        private String appKey = "";
        private String appVersion;

        private String partnerId = "";
        private String channelId = "";

        private boolean haveAccountSystem = true;
        private String encryptioKey = "";
        private boolean isDlPay = true;
        private boolean mUseNativeCustomerService;

        public Builder() {

        }

        /**
         * Each call returns a fresh object holding the values set so far. One Builder can
         * therefore produce several instances, and later setter calls do not reach objects already
         * built.
         */
        public DLPartnerInfo build() {
            return new DLPartnerInfo(this);
        }

        public String getAppVersion() {
            return appVersion;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setDlPay(boolean dlPay) {
            isDlPay = dlPay;
            return this;

        }

        public Builder setEncryptioKey(String encryptioKey) {
            this.encryptioKey = encryptioKey;
            return this;
        }

        public Builder setHaveAccountSystem(boolean haveAccountSystem) {
            this.haveAccountSystem = haveAccountSystem;
            return this;
        }

        public Builder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public Builder setUseNativeCustomerService(boolean mUseNativeCustomerService) {
            this.mUseNativeCustomerService=mUseNativeCustomerService;
            return this;
        }
    }
}
