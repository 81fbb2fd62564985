/*
 * Reply to the configure call: retry settings as text, key/value lists, the quality lists, loading
 * tips, adverts and intro images.
 */
package com.privilin.hmcp.beans;

import java.util.List;

public class ConfigureResponse extends BaseResponse {
    public String retryConfig;
    public String customRetryConfig;
    public List<ConfigItem> shareConfigs;
    public List<ConfigItem> configs;
    public List<ConfigEntry> configDics;
    public List<Resolution> webrtcResolutions;
    public List<Resolution> resolutions;
    public List<TipsInfo> tips;
    public List<AdvertInfo> adverts;
    public List<IntroImageInfo> introImages;
    /**
     * An int, unlike the text bit rates of Resolution, so it stays 0 when the reply leaves it out.
     */
    public int minimumBitRate;
    public AddressConfig addressConfig;
}
