/*
 * Three int values for the recharge page user: VIP status, remaining net currency held in ext2,
 * and VIP grade; each reads 0 when unset, so 0 and a missing value look alike.
 */
package com.lornelia.netbar.entities;

public class RechargePageUserInfo {
    //用户VIP渠道
    private int vip_status;
    //剩余网币
    private int ext2;
    //用户VIP等级
    private int vipGrade;

    public int getVip_status() {
        return vip_status;
    }

    public void setVip_status(int vip_status) {
        this.vip_status = vip_status;
    }

    public int getExt2() {
        return ext2;
    }

    public void setExt2(int ext2) {
        this.ext2 = ext2;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    public void setVipGrade(int vipGrade) {
        this.vipGrade = vipGrade;
    }
}
