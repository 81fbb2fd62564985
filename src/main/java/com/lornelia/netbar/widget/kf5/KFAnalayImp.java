/*
 * Implements the kf5 help-center callbacks for the app. Tracking events are forwarded unchanged to
 * DLAnalyUtil, and a feedback request opens WebViewActivity on the feedback URL with an empty
 * title.
 */
package com.lornelia.netbar.widget.kf5;

import android.content.Context;

import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.utils.obtaren.DLAnalyUtil;
import com.kf5.sdk.helpcenter.callback.HelpCenterCallback;

import java.util.Map;

public class KFAnalayImp implements HelpCenterCallback {
    @Override
    public void ObtarenTrack(Context context, String item, Map<String, Object> map) {
        DLAnalyUtil.putMap(context, item, map);
    }

    @Override
    public void startFeedBackView(Context context) {
        WebViewActivity.startActivity(context, "", Constant.Url.FEEDBACK_URL, false);
    }
}
