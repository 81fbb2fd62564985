/*
 * Builds each page of a home-screen image banner from a resource item. It loads the item's master
 * image with a card placeholder and makes a tap open either the connection screen or a web page,
 * depending on the item's type.
 */
package com.lornelia.netbar.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.bean.HomeData;
import com.lornelia.netbar.ui.activity.connect.v3.ConnectActivity;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.widget.DLToast;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.to.aboomy.banner.HolderCreator;

public class BannerImageAdapter implements HolderCreator {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String moduleName;
    private String tabId;

    public BannerImageAdapter(String moduleName, String tabId) {
        this.moduleName = moduleName;
        this.tabId = tabId;
    }


    @Override
    public View createView(Context context, int position, Object bean) {
        // Robust patch hook: a patch-supplied view replaces the normal inflation.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(position), bean}, this, changeQuickRedirect, false, 1410, new Class[]{Context.class, Integer.TYPE, Object.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_home_banner, null);
        ImageView ivBannerBgNew = (ImageView) inflate.findViewById(R.id.iv_banner_bg_new);
        // A null item gets the bare layout, with no image load and no click handler.
        if (bean != null) {
            // Items must be ResourceBean; this cast throws ClassCastException for any other type.
            final HomeData.DataBean.ModuleBean.ResourceBean convertBean = (HomeData.DataBean.ModuleBean.ResourceBean) bean;
            GlideUtils.loadUrl(context, ((HomeData.DataBean.ModuleBean.ResourceBean) bean).getMaster_img(), ivBannerBgNew, R.drawable.shape_card_default_placeholder);
            ivBannerBgNew.setOnClickListener(view -> {
                if (PatchProxy.proxy(new Object[]{convertBean, context, view}, null, changeQuickRedirect, true, 1411, new Class[]{HomeData.DataBean.ModuleBean.ResourceBean.class, Context.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Type 0 goes to the connection screen with click_url as its argument; every other
                // type value opens click_url in a web view.
                if (convertBean.getType() == 0) {
                    // When is_subscribe is 3, a toast with the weihu_hint string is shown and the
                    // connection screen is not opened.
                    if (convertBean.getIs_subscribe() == 3) {//是否维护
                        DLToast.getInsance(context).toast(context.getString(R.string.weihu_hint));
                        return;
                    }
                    ConnectActivity.startActivity(context, convertBean.getClick_url());
                } else {
                    WebViewActivity.startActivity(context, convertBean.getTitle(), convertBean.getClick_url(), false);
                }
            });
        }
        return inflate;
    }
}
