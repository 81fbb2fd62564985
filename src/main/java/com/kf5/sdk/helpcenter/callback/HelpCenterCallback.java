/*
 * Callbacks the host app supplies: one records a named event with a map of values, the other opens
 * a feedback screen.
 */
package com.kf5.sdk.helpcenter.callback;

import android.content.Context;

import java.util.Map;

/**
 * What the host app does for the customer-service module: record an analytics event and open its
 * feedback page.
 */
public interface HelpCenterCallback {

    void ObtarenTrack(Context context, String item, Map<String, Object> map);

    void startFeedBackView(Context context);
}
