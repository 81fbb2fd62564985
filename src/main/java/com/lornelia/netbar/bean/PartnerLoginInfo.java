/*
 * Gathers the fields of one partner login request as plain strings with getters and setters and no
 * checks. The caller sets platform, uid, openid and the JSON profile before sending, and adds
 * mobile and code only in the phone-binding case.
 */
package com.lornelia.netbar.bean;

/**
 * A QQ/WeChat login to send: platform ("3" QQ, "4" WeChat), uid/openid, the profile as JSON and,
 * when a phone is bound with it, the phone and its SMS code.
 */
public class PartnerLoginInfo {
    private String platform;
    private String uid;
    private String openid;
    /**
     * Holds the profile already turned into a string, for example a PartnerLoginUserInfo written
     * as JSON; this class does no encoding itself.
     */
    private String encodePartnerUserInfo;
    private String mobile;
    private String code;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getEncodePartnerUserInfo() {
        return encodePartnerUserInfo;
    }

    public void setEncodePartnerUserInfo(String encodePartnerUserInfo) {
        this.encodePartnerUserInfo = encodePartnerUserInfo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
