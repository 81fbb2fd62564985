/*
 * Holds fixed host addresses for release, spare, test, pre-release and dev environments, plus
 * environment name strings. The three getters each return a release host and take no input.
 */
package com.lornelia.netbar.base;

/**
 * 记录URL的公共类
 */
public class BaseURL {
    /**
     * 正式环境URL
     */
    public static final String HostReleaseURl = "https://wap.gameportal.example";

    /**
     * Release static host, returned by getH5BaseUrl.
     */
    public static final String HostStaticReleaseURl = "https://g.gameportal.example";

    /**
     * Release host returned by getMStaticUrl.
     */
    public static final String HostStaticReleaseMURl = "https://m.gameportal.example";

    /**
     * 整套外网备用环境Url
     */
    public static final String HostSpareUrl = "https://wapss.gameportal.example";

    /**
     * 测试环境URL
     */
    public static final String HostTestUrl = "https://waptest.gameportal.example";

    public static final String HostStaticTestUrl = "https://gtest.gameportal.example";

    /**
     * Same host as HostTestUrl, unlike HostStaticTestUrl.
     */
    public static final String HostStaticTestMUrl = "https://waptest.gameportal.example";

    /**
     * 预发布环境URL
     */
    public static final String HostPreUrl = "https://wappre.gameportal.example";

    public static final String HostStaticPreUrl = "https://gpre.gameportal.example";

    /**
     * Same host as HostPreUrl.
     */
    public static final String HostStaticPreMUrl = "https://wappre.gameportal.example";

    public static final String HostDevUrl = "https://wapdev.gameportal.example";

    public static final String test = "test";
    public static final String dev = "dev";
    /**
     * The value is "preRelease", not "pre", so comparisons must use this string.
     */
    public static final String pre = "preRelease";
    public static final String release = "release";

    /**
     * Always returns the release host; no environment constant is consulted.
     */
    public static String getBaseUrl() {
        return HostReleaseURl;
    }

    public static String getH5BaseUrl() {
        return HostStaticReleaseURl;
    }

    public static String getMStaticUrl() {
        return HostStaticReleaseMURl;
    }

}
