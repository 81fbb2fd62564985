/*
 * Holds an app key, a partner id spelled partnalId and a channel id as strings with plain
 * accessors; each is null until its setter runs.
 */
package com.lornelia.netbar.entities;

public class PartnerData {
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
