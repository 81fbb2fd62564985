/*
 * User profile response body, extending BaseResponse typed with itself: username, mobile, nickname
 * and avatar strings plus int VIP status, new VIP level, net currency and growth value. toString
 * lists all eight fields in declaration order.
 */
package com.lornelia.netbar.entities;

import com.lornelia.netbar.network.BaseResponse;

public class UserInfo extends BaseResponse<UserInfo> {

    private String username;
    private String mobile;
    /**
     * vip_status and user_vip are separate ints; nothing here keeps them in step.
     */
    private int vip_status;
    private String nickname;
    private int user_vip; // 新vip
    private String useravatar;
    /**
     * Int counters read 0 when missing, so a zero balance and an absent value look the same.
     */
    private int extcredits2;// 网币
    private int extcredits5;//成长值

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

    public int getVip_status() {
        return vip_status;
    }

    public void setVip_status(int vip_status) {
        this.vip_status = vip_status;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getUser_vip() {
        return user_vip;
    }

    public void setUser_vip(int user_vip) {
        this.user_vip = user_vip;
    }

    public String getUseravatar() {
        return useravatar;
    }

    public void setUseravatar(String useravatar) {
        this.useravatar = useravatar;
    }

    public int getExtcredits2() {
        return extcredits2;
    }

    public void setExtcredits2(int extcredits2) {
        this.extcredits2 = extcredits2;
    }

    public int getExtcredits5() {
        return extcredits5;
    }

    public void setExtcredits5(int extcredits5) {
        this.extcredits5 = extcredits5;
    }

    /**
     * The mobile number appears in full in the output, so every printed UserInfo carries it.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "username='" + username + '\'' +
                ", mobile='" + mobile + '\'' +
                ", vip_status=" + vip_status +
                ", nickname='" + nickname + '\'' +
                ", user_vip=" + user_vip +
                ", useravatar='" + useravatar + '\'' +
                ", extcredits2=" + extcredits2 +
                ", extcredits5=" + extcredits5 +
                '}';
    }
}
