/*
 * Stand-in for FlycoDialog (com.flyco.dialog:FlycoDialog_Lib 1.3.x): not served by any registry.
 * What a tap on a dialog button reports to.
 */
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
