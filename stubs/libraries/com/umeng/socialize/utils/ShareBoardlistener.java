/*
 * Stand-in for UMeng share/auth (com.umeng.socialize), a sign-in and share service: a plain stand-in.
 * What the share board reports the tapped platform to.
 */
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media);
}
