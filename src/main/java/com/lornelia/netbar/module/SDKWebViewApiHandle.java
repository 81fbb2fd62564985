/*
 * Hooks web page notifications into the app: a type 0 notification posts a Mine_Refresh event
 * while the home activity is open, and other types only reach the base class.
 */
package com.lornelia.netbar.module;

import android.app.Activity;

import com.lornelia.cloudpcsdk.cloudpc.module.webview.WebApi;
import com.lornelia.netbar.entities.MessageEvent;
import com.lornelia.netbar.utils.ActivityManger;

import org.greenrobot.eventbus.EventBus;

public class SDKWebViewApiHandle extends WebApi {
    @Override
    public void notification(int type) {
        super.notification(type);
        if (type == 0) {
            Activity activity = ActivityManger.getManger().get("HomeActivity");
            // The event is sticky, so a subscriber that registers after this post still receives
            // it; nothing is posted when no live HomeActivity is tracked.
            if (activity != null && !activity.isFinishing()) {
                EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.EventCode.Mine_Refresh, null));
            }
        }
    }

    @Override
    public int getChennlType() {
        return 0;
    }


}
