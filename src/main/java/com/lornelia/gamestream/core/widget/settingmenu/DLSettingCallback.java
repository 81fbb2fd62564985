/*
 * Groups the two interfaces the setting menu talks through. The menu calls OnGetUserInfo's methods
 * as the user picks items or moves sliders. For the balance it passes a DLUserInfoCallBack, and
 * the host answers through onMoneyResult rather than a return value.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.widget.SeekBar;

/**
 * Callbacks of the in-stream setting menu, implemented by the host app.
 */
public class DLSettingCallback {

    /**
     * Answers the menu's request for the user's balance.
     */
    public interface DLUserInfoCallBack {
        void onMoneyResult(String money);
    }

    /**
     * What the user chose in the setting menu.
     */
    public interface OnGetUserInfo {
        /**
         * The host answers by calling onMoneyResult on the passed callback with the balance as
         * text.
         */
        void getUserPrice(DLUserInfoCallBack callBack);

        void onBackHomeSelected();

        void onLogoutSelected();

        void onDiscountSelected();

        void onKeyBordSelected();

        void onSwitchSelected();

        void onAiKeyBordSelcted(boolean isShow);

        void onViberateSelcted(boolean enable);

        void onAvdioSelected(boolean isShow);

        void onFullSceenSelected();

        void onRealTimeMonitor(boolean enable);

        void onPrictueQui(int quality);

        void onUseMode(int mode);

        void onFellState(int state);

        void onGuideUseType(int type);

        void onRechargeSelected();

        /**
         * Carries the SeekBar event as is, plus speedUpType so the host can tell which slider
         * moved.
         */
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser, int speedUpType);

        void onStopTrackingTouch(SeekBar seekBar, int progress);

        void onUserHelpSelected();

        void onTaskSelected();
    }
}
