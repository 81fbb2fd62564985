/*
 * Extends WebApi so that a notification code of 0 posts a sticky Mine_Refresh event.
 */
package com.lornelia.netbar.utils.obtaren;

import android.app.Activity;

import com.lornelia.cloudpcsdk.cloudpc.module.webview.WebApi;
import com.lornelia.netbar.bean.MessageEvent;
import com.lornelia.netbar.utils.ActivityManger;

import org.greenrobot.eventbus.EventBus;

public class SDKWebViewApiHandle extends WebApi {
    @Override
    public void notification(int code) {
        super.notification(code);
        if (code == 0) {
            Activity menuActivity = ActivityManger.getManger().get("MenuActivity");
            // The event is posted only while an activity registered under the key MenuActivity
            // exists and is not finishing.
            if (menuActivity != null && !menuActivity.isFinishing()) {
                // Sticky, so a subscriber that registers after this post still gets the latest
                // event.
                EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.EventCode.Mine_Refresh, null));

            }

        }
    }

    @Override
    public int getChennlType() {
        return 0;
    }
}
