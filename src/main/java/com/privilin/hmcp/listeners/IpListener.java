/*
 * Address lookup result: the IPv4 text on success, or a failure message.
 */
package com.privilin.hmcp.listeners;

public interface IpListener {
    void onSuccess(String ipv4);

    void onFail(String msg);
}
