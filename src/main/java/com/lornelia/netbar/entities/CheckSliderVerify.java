/*
 * Carries the server's is_slider flag as a string, to be compared with the "1" show and "0" hide
 * constants.
 */
package com.lornelia.netbar.entities;

public class CheckSliderVerify {
    public static final String ShowVerificationDialog="1";//显示验证码
    public static final String NoShowVerificationDialog="0";//不显示验证码
    /**
     * Null until set, which matches neither constant.
     */
    private String is_slider;

    public CheckSliderVerify() {
    }

    public String getIs_slider() {
        return is_slider;
    }

    public void setIs_slider(String is_slider) {
        this.is_slider = is_slider;
    }
}
