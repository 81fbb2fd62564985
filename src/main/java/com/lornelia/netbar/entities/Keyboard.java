/*
 * Plain ints for the keypad; is_show is a flag, not a boolean, and min_money and max_money are
 * bounds the caller must enforce, since nothing here checks an amount against them.
 */
package com.lornelia.netbar.entities;

/**
 * The recharge page's own-amount keypad: whether it is offered and the amounts it accepts.
 */
public class Keyboard {
    private int is_show;
    private int min_money;
    private int max_money;

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public int getMin_money() {
        return min_money;
    }

    public void setMin_money(int min_money) {
        this.min_money = min_money;
    }

    public int getMax_money() {
        return max_money;
    }

    public void setMax_money(int max_money) {
        this.max_money = max_money;
    }
}
