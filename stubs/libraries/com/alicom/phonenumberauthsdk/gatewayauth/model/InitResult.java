/*
 * Stand-in for the older Aliyun number-auth SDK (com.alicom.phonenumberauthsdk.gatewayauth), a
 * sign-in service: a plain stand-in. What init() found out about the device.
 */
package com.alicom.phonenumberauthsdk.gatewayauth.model;

public class InitResult {
    private boolean can4GAuth;

    public boolean isCan4GAuth() {
        return can4GAuth;
    }

    public void setCan4GAuth(boolean can4GAuth) {
        this.can4GAuth = can4GAuth;
    }
}
