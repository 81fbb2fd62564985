/*
 * Plain holder of a partner account's profile with getters and setters only; its fields keep the
 * snake-case spelling, such as screen_name and profile_image_url, and its accessors keep that
 * spelling too.
 */
package com.lornelia.netbar.bean;

/**
 * Profile of a QQ/WeChat account, sent as JSON with the partner login.
 */
public class PartnerLoginUserInfo {
    /**
     * uid and openid repeat the ids also set on PartnerLoginInfo; nothing here keeps the two in
     * step.
     */
    private String uid;
    private String openid;
    private String screen_name;
    private String profile_image_url;
    private String gender;
    /**
     * expires_in is a String, not a number; it holds whatever text was set and is not converted.
     */
    private String expires_in;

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

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }
}
