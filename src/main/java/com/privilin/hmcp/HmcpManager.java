/*
 * Singleton front door of the client. init stores the access key id and channel in static fields
 * of ErrorLogger, clears the initialised flag when they change, and hands the work to
 * CloudSession.init. getResolutionList returns whatever CloudSession holds at the moment of the
 * call.
 */
package com.privilin.hmcp;

import android.content.Context;
import android.os.Bundle;

import com.privilin.hmcp.beans.Resolution;
import com.privilin.hmcp.listeners.InitListener;
import com.privilin.hmcp.utils.ErrorLogger;

import java.util.List;

/**
 * Entry point of the streaming client for the app: init with the access key id and channel, then
 * play through HmcpVideoView; the resolutions of the playing game are here afterwards.
 */
public class HmcpManager {

    /** Bundle key of the access key id. */
    public static final String ACCESS_KEY_ID = "accessKeyId";
    /** Bundle key of the channel id. */
    public static final String CHANNEL_ID = "channelId";

    private static volatile HmcpManager instance;

    /**
     * Double-checked creation on a volatile field gives one instance across threads.
     */
    public static HmcpManager getInstance() {
        if (instance == null) {
            synchronized (HmcpManager.class) {
                if (instance == null) {
                    instance = new HmcpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the access key id and channel of the bundle for every later request, then initialises
     * the client (device id and configuration). The listener gets success or the failure text.
     */
    public void init(Bundle bundle, Context context, InitListener listener) {
        String accessKeyId = bundle == null ? null : bundle.getString(ACCESS_KEY_ID);
        String channelId = bundle == null ? null : bundle.getString(CHANNEL_ID);
        // Credentials are taken only when both are non-empty; otherwise the cached pair stays
        // unchanged and init proceeds with it.
        if (accessKeyId != null && !accessKeyId.isEmpty() && channelId != null && !channelId.isEmpty()) {
            if (!accessKeyId.equals(ErrorLogger.cachedAccessKeyId) || !channelId.equals(ErrorLogger.cachedChannelId)) {
                // A new key or channel forces a fresh device id and configuration fetch; the same
                // pair keeps an existing initialisation.
                CloudSession.initialized = false;
            }
            ErrorLogger.cachedAccessKeyId = accessKeyId;
            ErrorLogger.cachedChannelId = channelId;
        }
        try {
            CloudSession.getInstance().init(context, listener);
        } catch (RuntimeException e) {
            listener.fail(e.getMessage());
        }
    }

    /** The resolutions offered for the game being played. */
    public List<Resolution> getResolutionList() {
        return CloudSession.getInstance().getResolutionList();
    }
}
