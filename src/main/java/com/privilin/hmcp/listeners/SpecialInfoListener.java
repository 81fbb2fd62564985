/*
 * Success returns a URL together with an IP; failure returns a message.
 */
package com.privilin.hmcp.listeners;

public interface SpecialInfoListener {
    void onSuccess(String url, String ip);

    void onFail(String msg);
}
