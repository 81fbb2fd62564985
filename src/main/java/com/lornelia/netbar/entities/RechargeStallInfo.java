/*
 * One recharge option: amounts as ints, descriptive strings and an order value. Several accessors
 * are named differently from their fields, as noted below, so renaming either side needs its
 * partner checked.
 */
package com.lornelia.netbar.entities;

public class RechargeStallInfo {

    private int recharge_num;
    private int pay_money;
    /**
     * Read and written through getGiftGrowthValue and setGiftGrowthValue.
     */
    private int extra_ext5;
    /**
     * Read and written through getGiftNetCurrency and setGiftNetCurrency; ext7 pairs with net
     * currency and ext5 with growth value, not the other way round.
     */
    private int extra_ext7;
    /**
     * Exposed as getLeftIcon and setLeftIcon.
     */
    private String corner_icon;
    private String desc;
    /**
     * Exposed as getGift and setGift.
     */
    private String gift_desc;
    /**
     * A string, exposed as getBeVipGrade and setBeVipGrade.
     */
    private String be_vip;
    /**
     * Plain int with no sorting done here; reads 0 when unset.
     */
    private int order;

    public int getRecharge_num() {
        return recharge_num;
    }

    public void setRecharge_num(int recharge_num) {
        this.recharge_num = recharge_num;
    }

    public int getPay_money() {
        return pay_money;
    }

    public void setPay_money(int pay_money) {
        this.pay_money = pay_money;
    }

    public int getGiftNetCurrency() {
        return extra_ext7;
    }

    public void setGiftNetCurrency(int extra_ext7) {
        this.extra_ext7 = extra_ext7;
    }

    public int getGiftGrowthValue() {
        return extra_ext5;
    }

    public void setGiftGrowthValue(int extra_ext5) {
        this.extra_ext5 = extra_ext5;
    }

    public String getBeVipGrade() {
        return be_vip;
    }

    public void setBeVipGrade(String be_vip) {
        this.be_vip = be_vip;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getGift() {
        return gift_desc;
    }

    public void setGift(String gift_desc) {
        this.gift_desc = gift_desc;
    }

    public String getLeftIcon() {
        return corner_icon;
    }

    public void setLeftIcon(String corner_icon) {
        this.corner_icon = corner_icon;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
