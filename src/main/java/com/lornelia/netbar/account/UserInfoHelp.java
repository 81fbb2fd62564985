/*
 * Serves the in-stream settings menu as its DLSettingCallback.OnGetUserInfo. Two of the callbacks
 * act. getUserPrice fetches account info through AccountManger and passes the user's extcredits2
 * value back as text. onBackHomeSelected posts a sticky content-reload event on the default
 * EventBus. The remaining menu callbacks and the sticky subscriber closeFloat have empty bodies. A
 * short toast helper uses the stored context.
 */
package com.lornelia.netbar.account;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.Toast;

import com.lornelia.gamestream.core.widget.settingmenu.DLSettingCallback;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.bean.MessageEvent;
import com.lornelia.netbar.bean.UserInfo;
import com.lornelia.netbar.utils.annotation.BindEventBus;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@BindEventBus
public class UserInfoHelp implements DLSettingCallback.OnGetUserInfo {
    private Context context;

    public UserInfoHelp(Context context) {
        this.context = context;
    }

    @Override
    public void getUserPrice(final DLSettingCallback.DLUserInfoCallBack dlUserInfoCallBack) {
        // When the lookup fails or returns null, dlUserInfoCallBack is never called, so the menu
        // receives no money value.
        AccountManger.getManger(context).getAccountInfo(context, false, new BaseCallBack.OnUserInfoListener() {
            @Override
            public void onResult(boolean isSuccess, UserInfo res) {
                if (isSuccess && res!=null) {
                    // extcredits2 is converted with String.valueOf before it is handed to
                    // onMoneyResult.
                    dlUserInfoCallBack.onMoneyResult(String.valueOf(res.getData().getExtcredits2()));
                }
            }
        });
    }

    @Override
    public void onBackHomeSelected() {
        // Posting it sticky keeps the event in EventBus, so subscribers that register after this
        // call still receive the reload request.
        EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.EventCode.Event_Code_Content_Reload, null));
    }

    @Override
    public void onLogoutSelected() {

    }

    @Override
    public void onDiscountSelected() {

    }

    @Override
    public void onKeyBordSelected() {

    }

    @Override
    public void onSwitchSelected() {

    }

    @Override
    public void onAiKeyBordSelcted(boolean isShow) {

    }

    @Override
    public void onViberateSelcted(boolean enable) {

    }

    @Override
    public void onAvdioSelected(boolean isShow) {

    }

    @Override
    public void onFullSceenSelected() {

    }

    @Override
    public void onRealTimeMonitor(boolean enable) {

    }

    @Override
    public void onPrictueQui(int newName) {

    }

    @Override
    public void onUseMode(int newName) {

    }

    @Override
    public void onFellState(int newName) {

    }

    @Override
    public void onGuideUseType(int newName) {

    }

    @Override
    public void onRechargeSelected() {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser, int SpeedUpType) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar, int progress) {

    }

    @Override
    public void onUserHelpSelected() {

    }

    @Override
    public void onTaskSelected() {

    }

    /**
     * Receives sticky MessageEvents on the main thread, including one posted before this object
     * registered; the body does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void closeFloat(MessageEvent messageEvent){ } 

    public void toast(String text) {
        Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
    }
}
