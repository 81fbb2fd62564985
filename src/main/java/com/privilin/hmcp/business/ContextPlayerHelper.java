/*
 * Thin subclass of HmcpRequestManager that adds no behaviour: both constructors pass the context
 * and SaaS listener straight up, one with a ConnectionManager and the other with a
 * RequestManagerListener.
 */
package com.privilin.hmcp.business;

import android.content.Context;

import com.privilin.hmcp.listeners.RequestManagerListener;

public class ContextPlayerHelper extends HmcpRequestManager {


    public ContextPlayerHelper(Context context, HmcpRequestManager.SaasListener saasListener, ConnectionManager connectionManager) {
        super(context, saasListener,connectionManager);
    }

    public ContextPlayerHelper(Context context, HmcpRequestManager.SaasListener saasListener, RequestManagerListener gamepadManager) {
        super(context, saasListener,gamepadManager);
    }

}
