/*
 * Requests ad info for slot "1", the splash slot per the method comment, from the AdManger
 * singleton; no user info is fetched despite the method name.
 */
package com.lornelia.netbar.data.start;

import android.content.Context;

import com.lornelia.netbar.module.ad.AdManger;

public class SplashApi {

    /**
     * 广告位图片 开屏——1
     * @param mContext
     */
    public void doGetUserInfo(Context mContext) {
        AdManger.getInstance().getAdInfo(mContext, "1", "1");
    }
}
