/*
 * Pairs a device String with a pushId and renders both in toString, with the text first routed
 * through a Robust patch check.
 */
package com.lornelia.netbar.bean;

import com.lornelia.cloudpcsdk.cloudpc.utils.INoProGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PushBean implements INoProGuard {

    public PushBean(String device, String pushId) {
        this.device = device;
        this.pushId = pushId;
    }

    public String getDevice() {
        return device;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public void setDevice(String device) {
        this.device = device;
    }

    private String device;

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    private String pushId;

    @Override
    public String toString() {
        // When a Robust patch is installed for this method, PatchProxy reports isSupported, and
        // the patched result is returned instead of the text built below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 179, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Quotes each value: with device "a" and pushId "b" the result is PushBean{device='a',
        // pushId='b'}, and a null value prints as 'null'.
        return "PushBean{" +
                "device='" + device + '\'' +
                ", pushId='" + pushId + '\'' +
                '}';
    }

}
