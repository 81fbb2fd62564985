/*
 * Starts the two customer-service screens from any context. The kf5 chat activity opens directly;
 * the help pages open as a web page in the app's browser activity, titled from a string resource.
 */
package com.lornelia.netbar.widget.kf5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.kf5.sdk.im.ui.KF5ChatActivity;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;

/**
 * Opens customer service: the kf5 chat screen, or the help pages (the kf5 help-center screen is not
 * part of the app, so help opens the help and feedback web page).
 */
public class CustomerServiceUtil {

    public CustomerServiceUtil() {
    }

    /** Starts the chat with customer service. */
    public void toKF5ChatActivity(Context context) {
        Intent intent = new Intent(context, KF5ChatActivity.class);
        // The platform refuses to start an activity from a non-activity context without NEW_TASK,
        // so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Shows the help and feedback page in the in-app browser. */
    public void toHelpCenterActivity(Context context) {
        WebViewActivity.startActivity(context, context.getString(R.string.toolkit_help_center),
                Constant.Url.FEEDBACK_URL, false);
    }
}
