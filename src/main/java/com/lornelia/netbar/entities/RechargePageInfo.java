/*
 * Response body for the recharge page: a Keyboard, a banner string, the user's balance and VIP
 * data, and the list of recharge options. Accessor names differ from field names, with userinfo
 * behind getUserInfo and list behind getRechargeStallInfoList.
 */
package com.lornelia.netbar.entities;

import com.lornelia.netbar.network.BaseResponse;

import java.util.List;

public class RechargePageInfo extends BaseResponse<RechargePageInfo> {
    private Keyboard keyboard;
    private String banner;
    //用户相关信息
    private RechargePageUserInfo userinfo;
    //充值规格
    private List<RechargeStallInfo> list;

    public Keyboard getKeyboard() {
        return keyboard;
    }

    public void setKeyboard(Keyboard keyboard) {
        this.keyboard = keyboard;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public RechargePageUserInfo getUserInfo() {
        return userinfo;
    }

    public void setUserInfo(RechargePageUserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public List<RechargeStallInfo> getRechargeStallInfoList() {
        // Returns the stored list itself, so changes a caller makes are seen by this object.
        return list;
    }

    public void setRechargeStallInfoList(List<RechargeStallInfo> list) {
        this.list = list;
    }
}
