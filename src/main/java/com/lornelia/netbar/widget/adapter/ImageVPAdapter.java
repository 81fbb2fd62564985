/*
 * Feeds a ViewPager three fixed guide images, one page per entry of RES_IDS. Each page is inflated
 * and attached in instantiateItem, which returns the page view itself as the pager key;
 * isViewFromObject matches by identity against that key and destroyItem detaches the same view, so
 * all three methods must keep treating the view as the key.
 */
package com.lornelia.netbar.widget.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lornelia.netbar.R;
import com.lornelia.netbar.utils.GlideUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Description: 引导页数据适配器
 */
public class ImageVPAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int[] RES_IDS = {R.mipmap.guide_01, R.mipmap.guide_02, R.mipmap.guide_03};

    @Override
    public int getCount() {
        return RES_IDS.length;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect,
                false, 2937, new Class[]{ViewGroup.class, int.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Inflated with a null parent because container.addView attaches it below; the cast
        // assumes the layout's root is a LinearLayout.
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_first_splash_image, null);
        ImageView imageView = rootView.findViewById(R.id.iv_first_splash);
        // position always lies in 0..2 here, since getCount bounds the pager to RES_IDS.length.
        GlideUtils.loadResource(container.getContext(), RES_IDS[position], imageView);
        container.addView(rootView);
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 2938,
                new Class[]{ViewGroup.class, int.class, Object.class}, void.class).isSupported) {
            return;
        }
        container.removeView((LinearLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
