/*
 * A list entry for an official keyboard that holds a name, a hint and an optional tip. getType
 * always returns 2, the same list type that KeyboardConfigNew assigns to official and rocker
 * keyboards.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

public class OfficalKeyboard implements IVKeyboardListBean {
    private String officalHint ;

    private String officalName ;

    /**
     * The constructor does not set tip, so it stays null until setTip is called.
     */
    private String tip;

    public OfficalKeyboard(String officalName,String officalHint) {
        this.officalName = officalName;
        this.officalHint = officalHint;
    }

    public String getOfficalHint() {
        return officalHint;
    }

    public String getOfficalName() {
        return officalName;
    }

    public String getTip() {
        return tip;
    }

    public void setOfficalHint(String officalHint) {
        this.officalHint = officalHint;
    }

    public void setOfficalName(String officalName) {
        this.officalName = officalName;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    @Override
    public int getType() {
        // Returns a fixed 2, so an entry of this class always reports the same list type, whatever
        // its fields hold.
        return 2;
    }
}
