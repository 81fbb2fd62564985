/*
 * Stand-in for youth Banner (com.youth.banner:banner 1.4.x): not served by any registry.
 * What a tap on a page reports to, with the page's index in the image list.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
