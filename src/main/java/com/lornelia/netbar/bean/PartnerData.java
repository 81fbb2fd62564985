/*
 * Groups three partner identifiers, appKey, partnalId and channelId, as Strings with plain getters
 * and setters.
 */
package com.lornelia.netbar.bean;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Unlike the other beans it does not extend BaseResponse, and its fields stay null until set.
 */
public class PartnerData {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String appKey;
    private String partnalId;
    private String channelId;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getPartnalId() {
        return partnalId;
    }

    public void setPartnalId(String partnalId) {
        this.partnalId = partnalId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
